/*
 * Opens a URL in a web view page through the JD Kepler SDK, using default attach parameters. The
 * status and scheme callbacks are empty, and any exception thrown by the call is logged and
 * swallowed.
 */
package com.melveto.android.thirdpart.utils.kepler;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.Listener.OpenSchemeCallback;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.melveto.android.log.Logger;

public class JDKepler {

  private static final String TAG = "JDKepler";

  public static void jumpToJD(@NonNull Context context, @Nullable String url) {
    KeplerAttachParameter keplerAttachParameter = new KeplerAttachParameter();
    try {
      // The literal 15 is passed to the SDK unchanged; because both listeners are empty, callers
      // learn nothing about open status or scheme results.
      KeplerApiManager.getWebViewService().openAppWebViewPage(
          context,
          url,
          keplerAttachParameter,
          new OpenAppAction() {
            @Override
            public void onStatus(int status, String msg) {}
          },
          15,
          new OpenSchemeCallback() {
            @Override
            public void callback(String s) {}
          });
    } catch (Exception e) {
      // Callers get no signal of failure, only this log line.
      Logger.e(TAG, e);
    }
  }
}
