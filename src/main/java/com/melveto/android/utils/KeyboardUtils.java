/*
 * Clipboard and soft-keyboard helpers built on Android system services. The clipboard methods log
 * exceptions raised while reading or writing clips and fall back to false, an empty string or
 * doing nothing.
 */
package com.melveto.android.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.melveto.android.log.Logger;

public class KeyboardUtils {
    private static final String TAG = "KeyboardUtils";

    /**
     * Copy string to clipboard
     */
    public static boolean copyToClipboard(Context context, String value) {
        // True only when the clipboard service exists and setting the clip did not throw.
        boolean flag = false;
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData data = ClipData.newPlainText("text", value);
            if (clipboard != null) {
                clipboard.setPrimaryClip(data);
                flag = true;
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return flag;
    }

    /**
     * Returns the text of the first clip item, or "" when there is no service, no clip, no items,
     * or empty text; an item with no text also gives "".
     */
    public static String getClipBoard(Context context) {
        String strBlank = "";
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null && clipboard.hasPrimaryClip()) {
                ClipData clipData = clipboard.getPrimaryClip();
                if (clipData != null && clipData.getItemCount() > 0) {
                    CharSequence charSequence = clipData.getItemAt(0).getText();
                    if (!TextUtils.isEmpty(charSequence)) {
                        return charSequence.toString();
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return strBlank;
    }

    /**
     * Acts only when a primary clip exists: it sets the current clip back once, then replaces it
     * with a plain-text clip whose label and text are both empty.
     */
    public static void clearClipboard(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null && clipboard.hasPrimaryClip()) {
            try {
                ClipData clipData = clipboard.getPrimaryClip();
                clipboard.setPrimaryClip(clipData);
                ClipData data = ClipData.newPlainText("", "");
                clipboard.setPrimaryClip(data);
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
        }
    }

    /**
     * 隐藏软件盘
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view should be attached to a window; flag 0 passes
        // no hide conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 强制隐藏键盘
    }
}
