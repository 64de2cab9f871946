/*
 * Opens a named file from the app's assets directory as a stream.
 */
package com.melveto.android.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.melveto.android.log.Logger;

import java.io.InputStream;

public class AssetsUtils {

    private static final String TAG = "AssetsUtils";

    /**
     * 读取asset目录下文件
     *
     * @return content
     */
    public static InputStream read(Context context, String name) {
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;
        try {
            // If the asset cannot be opened, the error is logged and null is returned; a non-null
            // stream must be closed by the caller.
            inputStream = assetManager.open(name);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return inputStream;
    }
}
