/*
 * Decodes a Base64 string with Android's DEFAULT flags, logging any failure and returning null
 * instead of throwing.
 */
package com.melveto.android.utils;

import android.util.Base64;

import com.melveto.android.log.Logger;

public class Base64Utils {

    private static final String TAG = "Base64Utils";


    public static byte[] decode(String base64Str) {
        try {
            return Base64.decode(base64Str, Base64.DEFAULT);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return null;
    }
}
