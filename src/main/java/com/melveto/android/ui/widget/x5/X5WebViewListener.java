/*
 * Callbacks from X5WebView to its host screen, covering page events, full-screen video, file
 * upload, reward videos, navigation requests and material auth. Every method has an empty default
 * except changeStatusBarColor, so an implementer must supply that one and can override only the
 * others it needs.
 */
package com.melveto.android.ui.widget.x5;

import android.net.Uri;

import com.melveto.android.api.model.MaterialsAuth;
import com.tencent.smtt.sdk.ValueCallback;

public interface X5WebViewListener {

    default void onPageFinished(String url) {
    }

    default void onReceiveTitle(String title) {
    }

    default void onLoadRewardVideo(int placeId) {
    }

    default void onShowRewardVideo(int placeId, String sign) {
    }

    default void onEnterFullScreen() {
    }

    default void onExistFullScreen() {
    }

    /**
     * X5WebView fills one callback slot: the single-Uri one from the older chooser path, or the
     * array one from onShowFileChooser. The other slot is null.
     */
    default void onUploadFile(String[] acceptTypes, ValueCallback<Uri> filePathCallback, ValueCallback<Uri[]>
            filePathsCallback) {
    }

    default void requestLogin() {

    }

    default void jumpToWithdrawal() {
    }

    //打开新的Webview页面
    default void onOpenNewWindow(String url) {

    }

    //关闭Webview页面 Activity
    default void onCloseCurrentWindow() {

    }

    /**
     * 跳转到指定页面
     *
     * @param pageId           页面
     * @param countDownSeconds 倒计时秒数
     */
    default void jumpToPage(int pageId, int countDownSeconds) {

    }

    default void showToolbar(boolean showToolbar) {

    }

    default void materialsAuth(MaterialsAuth materialsAuth) {

    }

    /**
     * The default of -1 matches what X5WebView returns when no listener is set.
     */
    default int getAuthNotifyCount(int materialsSource) {
        return -1;
    }

    default void addAuthNotifyCount(int materialsSource) {
    }

    /**
     * 跳转到卡券详情
     *
     * @param materialsSource 素材来源
     * @param url             链接
     */
    default void dispatchCouponUrl(int materialsSource, String url) {
    }

    void changeStatusBarColor(String color);

}
