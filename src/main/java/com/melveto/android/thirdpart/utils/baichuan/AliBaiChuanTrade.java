/*
 * Opens a product URL through the Alibaba Baichuan trade SDK, asking for the native Taobao client
 * first. jumpToTaoBao is a shortcut that passes no WebView and new default clients to
 * jumpToTaobao. jumpToTaobao sets the show parameters and calls AlibcTrade.openByUrl, and the
 * outcome is only written to the log by an anonymous callback.
 */
package com.melveto.android.thirdpart.utils.baichuan;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.melveto.android.log.Logger;
import com.melveto.android.utils.JsonUtils;

public class AliBaiChuanTrade {

  private static final String TAG = "AliBaiChuanTrade";
  public static final String TAOBAOKE_PID = "YOUR_TAOBAOKE_PID";
  public static final String TAOBAOKE_AD_ZONE_ID = "YOUR_TAOBAOKE_AD_ZONE_ID";
  public static final String TAOBAOKE_APP_ID = "YOUR_TAOBAOKE_APP_ID";

  public static final String CLIENT_TYPE_TAOBAO = "taobao";
  /**
   * Passed to the SDK as the URL to return to from the opened client.
   */
  public static final String BACK_URL_ALI_SDK = "alisdk://";

  /**
   * Its name differs from jumpToTaobao only in letter case; this overload needs just the activity
   * and the URL.
   */
  public static void jumpToTaoBao(@NonNull Activity activity, String url) {
    jumpToTaobao(activity, url, null, new WebViewClient(), new WebChromeClient());
  }

  public static void jumpToTaobao(
      @NonNull Activity activity,
      String url,
      @Nullable WebView webView,
      @NonNull WebViewClient webViewClient,
      @NonNull WebChromeClient webChromeClient) {
    AlibcShowParams alibcShowParams = new AlibcShowParams();
    alibcShowParams.setOpenType(OpenType.Native);
    alibcShowParams.setClientType(CLIENT_TYPE_TAOBAO);
    alibcShowParams.setBackUrl(BACK_URL_ALI_SDK);
    // If the native client cannot open the page, the SDK loads it as an H5 page instead of
    // failing.
    alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
    AlibcTrade.openByUrl(
        activity,
        "",
        url,
        webView,
        webViewClient,
        webChromeClient,
        alibcShowParams,
        null,
        null,
        new AlibcTradeCallback() {
          @Override
          public void onTradeSuccess(AlibcTradeResult result) {
            // The result is serialized to JSON only for the debug log; nothing is returned to the
            // caller.
            Logger.d(TAG, "Trade Success: " + JsonUtils.toJson(result));
          }

          @Override
          public void onFailure(int code, String msg) {
            Logger.e(TAG, "openByUrl failure code: " + code + " msg: " + msg);
          }
        });
  }
}
