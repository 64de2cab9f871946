// Stand-in for AMap's navigation component (com.amap.api.navi.AmapNaviPage). There is no navigation engine or map
// here: showRouteActivity shows a plain dialog saying which route would be shown, computes no route and starts no
// navigation, and when the dialog is closed tells the callback that the component page was left (onExitPage).
package com.amap.api.navi;

import android.app.AlertDialog;
import android.content.Context;

public class AmapNaviPage {
    /** The SDK's page type for leaving the whole navigation component (PageType.COMPONENT). */
    private static final int PAGE_TYPE_COMPONENT = 2;
    private static AmapNaviPage sInstance;

    public static synchronized AmapNaviPage getInstance() {
        if (sInstance == null) {
            sInstance = new AmapNaviPage();
        }
        return sInstance;
    }

    public synchronized void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        String title = params.pageType == AmapPageType.NAVI ? "导航" : "路线规划";
        String message = "此处将显示从「" + params.start.getName() + "」到「" + params.end.getName()
                + "」的驾车路线（本构建不含导航引擎，不计算路线）。";
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("关闭", null)
                .setOnDismissListener(dialog -> callback.onExitPage(PAGE_TYPE_COMPONENT))
                .show();
    }
}
