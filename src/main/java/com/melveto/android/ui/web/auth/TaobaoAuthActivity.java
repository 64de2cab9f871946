/*
 * Runs an external authorization page in a WebView and reports success back to the caller.
 * initData fills user placeholders into the authorization URL and passes it, with the WebView and
 * both clients, to AliBaiChuanTrade.jumpToTaobao. The WebViewClient checks each finished page.
 * Once a page contains the app's redirect address but is not the authorization page carrying it as
 * a parameter, the activity sets RESULT_OK and finishes. The WebView is resumed, paused and
 * destroyed along with the activity.
 */
package com.melveto.android.ui.web.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.android.R;
import com.melveto.android.api.ServerAddress;
import com.melveto.android.log.Logger;
import com.melveto.android.thirdpart.utils.baichuan.AliBaiChuanTrade;
import com.melveto.android.ui.base.BaseActivity;
import com.melveto.android.ui.widget.SpToolbar;
import com.melveto.android.utils.UrlUtils;

public class TaobaoAuthActivity extends BaseActivity {
    private static final String TAG = "TaobaoAuthActivity";

    /**
     * Carries a {USER_CUSTOMER_ID} placeholder that UrlUtils.replaceUserInfo fills in. The base
     * URL is read once, when the class loads.
     */
    private static final String AUTH_REDIRECT_URL = ServerAddress.getInstance().getBaseUrl() +  "sp/customer/taobaoUserAuth?customerId={USER_CUSTOMER_ID}";
    /**
     * The redirect address is appended unencoded as the last query parameter, redirect_uri.
     */
    private static final String TAOBAO_AUTH_URL = "https://oauth.m.taobao.com/authorize?client_id=YOUR_CLIENT_ID&view=wap&response_type=code&state=1212&redirect_uri=" + AUTH_REDIRECT_URL;

    @BindView(R.id.sp_toolbar_taobao_auth)
    SpToolbar mSpToolbar;

    @BindView(R.id.wv_taobao_auth)
    WebView mWebView;

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            // The authorization page itself contains the redirect address after "&redirect_uri=",
            // so that marker excludes it. Only a page holding the filled redirect address without
            // the marker counts as success. Leaving by the toolbar back icon sets no result.
            if (!url.contains("&redirect_uri=") && url.contains(UrlUtils.replaceUserInfo(null, AUTH_REDIRECT_URL))) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    };

    public static void start(Context context) {
        context.startActivity(new Intent(context, TaobaoAuthActivity.class));
    }

    /**
     * Use this variant when the caller needs the RESULT_OK signal in onActivityResult.
     */
    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, TaobaoAuthActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_taobao_auth);

        // Binding must follow setContentView, because the views are looked up in the window.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        // The toolbar's back action just finishes, so the caller gets no RESULT_OK.
        mSpToolbar.setOnToolbarBackClickListener(this::finish);
    }

    private void initData() {
        String authUrl = UrlUtils.replaceUserInfo(null, TAOBAO_AUTH_URL);
        Logger.i("bindTaobao authUrl", authUrl);
        AliBaiChuanTrade.jumpToTaobao(this, authUrl, mWebView, mWebViewClient, new WebChromeClient());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy; the bound fields are not cleared here.
        mWebView.destroy();
    }
}
