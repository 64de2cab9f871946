/*
 * Small bitmap helpers: picking an image record by type from a list, probing whether a file
 * decodes as a bitmap, and encoding a bitmap to PNG bytes.
 */
package com.melveto.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melveto.android.api.model.PrivilegeImgDto;
import com.melveto.android.log.Logger;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class ImageUtils {
    private static final String TAG = "ImageUtils";

    /**
     * Returns the first entry whose getImgType equals type; a null list or no match returns null.
     */
    public static PrivilegeImgDto getPrivilegeImageByType(List<PrivilegeImgDto> list, int type) {
        if (list != null) {
            for (PrivilegeImgDto img : list) {
                if (img.getImgType() == type) {
                    return img;
                }
            }
        }
        return null;
    }

    /**
     * 判断图片是否损坏
     */
    public static boolean isImageBroken(String imageFile) {
        boolean isBroken;
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(imageFile);
            // 解码失败时 bitmap 为 null，getWidth 会抛出异常
            bitmap.getWidth();
            // The bitmap is decoded only to test readability, so its pixel memory is released at
            // once.
            bitmap.recycle();
            isBroken = false;
        } catch (Exception e) {
            isBroken = true;
        }
        return isBroken;
    }

    /**
     * bitmap转换成字节数组
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean isRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Encodes as PNG; all bytes are already in the stream after compress, so recycling the
        // bitmap afterwards does not affect the returned array.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (isRecycle) {
            bmp.recycle();
        }
        byte[] byteArray = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return byteArray;
    }
}
