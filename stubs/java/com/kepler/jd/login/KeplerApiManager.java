// Stand-in for the JD Kepler SDK manager (com.kepler.jd.login.KeplerApiManager).
// There is no JD app here: a page is handed to whatever views URLs (ACTION_VIEW), as the SDK's
// own H5 fallback would show it.
package com.kepler.jd.login;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.IOaidCallBck;
import com.kepler.jd.Listener.LoginListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.Listener.OpenSchemeCallback;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {
    private static final int STATUS_START = 1;
    private static final int STATUS_NO_JD_APP = 3;
    private static final int STATUS_URL_IS_NULL = -3003;
    private static final String STAND_IN_ACCOUNT = "jd-stand-in-user";

    private static final KeplerApiManager INSTANCE = new KeplerApiManager();

    /**
     * Nothing to set up here: reports success at once.
     */
    public static void asyncInitSdk(Application application, String appKey, String appSecret, String oaid,
                                    IOaidCallBck oaidCallBck, AsyncInitListener listener) {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /**
     * There is no JD app or authorisation page here: the stand-in account is signed in at once.
     */
    public void login(Activity activity, LoginListener listener) {
        if (listener != null) {
            listener.authSuccess(STAND_IN_ACCOUNT);
        }
    }

    public static KeplerApiManager getWebViewService() {
        return INSTANCE;
    }

    public void openAppWebViewPage(Context context, String url, KeplerAttachParameter parameter,
                                   OpenAppAction openAppAction, int timeout, OpenSchemeCallback schemeCallback) {
        if (url == null || url.isEmpty()) {
            if (openAppAction != null) {
                openAppAction.onStatus(STATUS_URL_IS_NULL, "url is null");
            }
            return;
        }
        if (openAppAction != null) {
            openAppAction.onStatus(STATUS_START, "start");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (openAppAction != null) {
            openAppAction.onStatus(STATUS_NO_JD_APP, "no JD app, opened as H5");
        }
    }
}
