/*
 * Routes a coupon link to the shopping app that matches a material's numeric source code. It also
 * keeps a persisted flag for whether the user allowed launching other apps. The flag is set to
 * true only by the confirm button of showAssociationStartDialog. The dispatch methods themselves
 * do not read the flag, so callers check getAllowAssociationStart before dispatching if they need
 * it.
 */
package com.melveto.android.utils;

import android.app.Activity;
import android.content.DialogInterface;

import com.melveto.android.R;
import com.melveto.android.api.model.MaterialDto;
import com.melveto.android.thirdpart.utils.baichuan.AliBaiChuanTrade;
import com.melveto.android.thirdpart.utils.kepler.JDKepler;
import com.melveto.android.thirdpart.utils.pingduoduo.PingDuoDuoUtils;
import com.melveto.android.ui.web.WebActivity;
import com.melveto.android.ui.widget.NormalDialog;
import com.melveto.android.utils.mmkv.MMKVHelper;
import com.melveto.android.utils.mmkv.MMKVType;

public class CouponUrlDispatcher {

    /**
     * This store handle is fetched again in each flag accessor before use, so it is never read
     * before it is assigned.
     */
    private static MMKVHelper.MMKVProvider mMMKV;

    public static void dispatchCouponUrl(Activity activity, MaterialDto dto, String couponUrl) {
        dispatchCouponUrl(activity, dto.getMaterialsSource(), couponUrl);
    }

    public static void dispatchCouponUrl(Activity activity, int materialsSource, String couponUrl) {
        // Source 1 goes to jumpToTaoBao, 2 to jumpToPdd and 3 to jumpToJD. Any other value does
        // nothing.
        switch (materialsSource) {
            case 1:
                jumpToTaoBao(activity, couponUrl);
                break;
            case 2:
                jumpToPdd(activity, couponUrl);
                break;
            case 3:
                jumpToJD(activity, couponUrl);
                break;
            default:
                break;
        }
    }

    /**
     * This is package-private, and in this class it is called only with true, from the dialog's
     * positive button.
     */
    static void setAllowAssociationStart(boolean isAllow) {
        mMMKV = MMKVHelper.getInstance().getMMKV(MMKVType.COMMON);
        mMMKV.put("ALLOW_ASSOCIATION_START", isAllow);
    }

    public static boolean getAllowAssociationStart() {
        mMMKV = MMKVHelper.getInstance().getMMKV(MMKVType.COMMON);
        // The flag reads false until the user confirms in the dialog.
        return mMMKV.get("ALLOW_ASSOCIATION_START", false);
    }

    private static void jumpToTaoBao(Activity activity, String couponUrl) {
        AliBaiChuanTrade.jumpToTaoBao(activity, couponUrl);
    }

    private static void jumpToJD(Activity activity, String couponUrl) {
        JDKepler.jumpToJD(activity, couponUrl);
    }

    private static void jumpToPdd(Activity activity, String couponUrl) {
        // If the app is not installed, the link opens in the in-app WebActivity instead.
        if (AppUtils.checkPingDuoDuoExist(activity)) {
            PingDuoDuoUtils.jumpToPingDuoDuo(activity, couponUrl);
        } else {
            WebActivity.start(activity, null, couponUrl);
        }
    }

    /**
     * The dialog cannot be cancelled by back key or outside touch. The negative button only
     * dismisses it, leaving the stored flag unchanged.
     */
    public static void showAssociationStartDialog(final Activity activity) {
        new NormalDialog.Builder(activity)
                .setTitle(activity.getString(R.string.dialog_tips_title))
                .setMessage(activity.getString(R.string.material_detail_association_start_app))
                .setCancelable(false)
                .setNegative(activity.getString(R.string.dialog_negative), DialogInterface::dismiss)
                .setPositive(activity.getString(R.string.material_detail_association_start_app_positive), dialog -> {
                    dialog.dismiss();
                    setAllowAssociationStart(true);
                })
                .build()
                .show();
    }
}
