package com.melveto.android.thirdpart.utils.pingduoduo;

import android.content.Context;

import androidx.annotation.NonNull;

import com.melveto.android.log.Logger;
import com.melveto.android.utils.IntentUtils;

import java.net.URLEncoder;

public class PingDuoDuoUtils {

  private static final String TAG = "PingDuoDuoUtils";

  public static void jumpToPingDuoDuo(@NonNull Context context, String url) {
    boolean res =
        IntentUtils.handleUrl(
            context,
            "pddopen://?appkey=YOUR_PDD_APP_KEY&packageId=com.ralrotec.android"
                + "&backUrl="
                + encode("supercard://")
                + "&h5Url="
                + encode(url));
    if (!res) {
      Logger.e(TAG, "open pdd failed.");
    }
  }

  /**
   * Encodes as UTF-8 form data, so ':' and '/' become percent escapes and a space becomes '+';
   * after an exception it returns an empty string, which leaves that query parameter empty.
   */
  private static String encode(String string) {
    try {
      return URLEncoder.encode(string, "UTF-8");
    } catch (Exception e) {
      Logger.e(TAG, e);
    }
    return "";
  }
}
