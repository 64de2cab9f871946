/*
 * Shows a web page in an X5WebView and connects it to the host activity. The page loads on the
 * first lazy load. Through the web view listener the page can set the status bar color and request
 * files. A file request opens a system chooser and keeps the page's callbacks until
 * onActivityResult answers them with the picked URIs or null. Orientation changes switch the
 * window between fullscreen and a white status bar, and resume, pause, back press and view
 * destruction are passed on to the web view.
 */
package com.melveto.android.ui.main.member;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import butterknife.BindView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.melveto.android.R;
import com.melveto.android.constants.Constants;
import com.melveto.android.constants.SourcePosition;
import com.melveto.android.log.Logger;
import com.melveto.android.ui.base.BaseFragment;
import com.melveto.android.ui.widget.x5.X5WebView;
import com.melveto.android.ui.widget.x5.X5WebViewListener;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.UrlUtils;
import com.tencent.smtt.sdk.ValueCallback;

public class MemberFragment extends BaseFragment {
    private static final String TAG = "MemberFragment";

    @BindView(R.id.x5WebView)
    X5WebView mX5WebView;

    /**
     * Pending single-file and multi-file callbacks from the page; each is set by onUploadFile and
     * cleared once answered.
     */
    private ValueCallback<Uri> mValueCallback;
    private ValueCallback<Uri[]> mValuesCallback;

    public MemberFragment() {
    }

    public static MemberFragment newInstance() {
        Bundle args = new Bundle();
        MemberFragment fragment = new MemberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        mX5WebView.onResume();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_member;
    }

    @Override
    protected boolean onLazyLoad() {
        initData();
        return true;
    }

    private void initData() {
        // Loading starts only here, so nothing loads before the first lazy load; the URL is the
        // constant with user info filled in for the member source position.
        mX5WebView.loadUrl(UrlUtils.replaceUserInfo(SourcePosition.MEMBER, Constants.URL_SUPER_CARD));
        mX5WebView.setX5WebViewListener(new X5WebViewListener() {
            @Override
            public void onReceiveTitle(String title) {
            }

            @Override
            public void changeStatusBarColor(String color) {
                // The page supplies the color string; reset drops earlier bar settings, and dark
                // font is used whatever color the page sends.
                ImmersionBar.with(getActivity())
                        .reset()
                        .statusBarDarkFont(true)
                        .statusBarColor(color)
                        .init();
            }

            @Override
            public void onUploadFile(String[] acceptType, ValueCallback<Uri> valueCallback, ValueCallback<Uri[]> valuesCallback) {
                openFileChooser(acceptType);
                mValueCallback = valueCallback;
                mValuesCallback = valuesCallback;
            }
        });
    }

    private void openFileChooser(String[] acceptType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // One accepted MIME type narrows the chooser; an extension or a list of types keeps any file.
        String mimeType = acceptType != null && acceptType.length == 1 ? acceptType[0] : null;
        intent.setType(mimeType != null && mimeType.contains("/") && !mimeType.contains(",") ? mimeType : "*/*");
        if (acceptType != null && acceptType.length > 1) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, acceptType);
        }
        // Request code 32701 is matched in onActivityResult to recognise the chooser's result.
        startActivityForResult(Intent.createChooser(intent, getString(R.string.web_select_file)), 32701);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape clears the forced-not-fullscreen flag and goes fullscreen with the status bar
        // hidden. Portrait reverses the flags and restores a white status bar with dark icons and
        // fitsSystemWindows. Other orientations change nothing, and a fragment with no activity is
        // skipped.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                if (getActivity() != null) {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    ImmersionBar.with(getActivity())
                            .reset()
                            .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                            .init();
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                if (getActivity() != null) {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    ImmersionBar.with(getActivity())
                            .reset()
                            .statusBarColorInt(Color.WHITE)
                            .statusBarDarkFont(true)
                            .fitsSystemWindows(true)
                            .init();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // With no pending callback there is nothing to answer, so unrelated results are ignored.
        if (mValueCallback == null && mValuesCallback == null) {
            return;
        }

        if (requestCode == 32701) {
            if (mValueCallback != null) {
                // A cancelled result, a missing Intent or no URI answers the callback with null.
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();

                mValueCallback.onReceiveValue(result);
                // Dropped after the single answer the callback expects, so a later result cannot
                // call it again.
                mValueCallback = null;
            }
            if (mValuesCallback != null) {
                // A cancelled result or no Intent answers the multi-value callback with null.
                if (data == null || resultCode != Activity.RESULT_OK) {
                    mValuesCallback.onReceiveValue(null);
                    mValuesCallback = null;
                    return;
                }

                // The data URI fills a one-entry array, and ClipData, when present, replaces it
                // with one entry per item: three items give a three-element array, and neither
                // present gives null.
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();

                Uri[] results = null;
                if (!StringUtils.isNullOrEmpty(dataString)) {
                    results = new Uri[]{Uri.parse(dataString)};
                }

                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                mValuesCallback.onReceiveValue(results);
                mValuesCallback = null;
            }
        }
    }

    /**
     * H5返回键按下的响应, webview是否需要后退
     */
    public boolean onBackPressed() {
        // Returns what the web view reports, or false after logging if that call throws.
        try {
            return mX5WebView.onBackPressed();
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        mX5WebView.onPause();
    }

    @Override
    public void onDestroyView() {
        // The web view is destroyed together with the fragment's view, before the superclass
        // handles the view teardown.
        mX5WebView.destroy();
        super.onDestroyView();
    }
}
