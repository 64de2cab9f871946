// Stand-in for the Tencent X5 SDK browser-UI client contract (com.tencent.smtt.export.external.interfaces.IX5WebChromeClient):
// only its full-screen view callback, which the app uses.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {

    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
