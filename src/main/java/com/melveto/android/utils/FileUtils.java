/*
 * Resolves app-private storage directories and offers small helpers that test, measure, write and
 * read files. The two directory getters prefer external app storage and fall back to internal
 * storage. The path and stream helpers log exceptions and report failure through their return
 * value (false, a partial size or null) instead of throwing, and each works alone on what the
 * caller passes in.
 */
package com.melveto.android.utils;

import android.content.Context;
import android.os.Environment;

import com.melveto.android.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * Uses the external files directory only when external storage reports mounted and the call
     * itself yields a non-null directory; otherwise it returns the internal files directory.
     */
    public static File getPrivateFileDir(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalFilesDir(null) != null) {
            return context.getExternalFilesDir(null);
        } else {
            return context.getFilesDir();
        }
    }

    /**
     * Same rule as getPrivateFileDir, applied to the external and internal cache directories.
     */
    public static File getPrivateCacheDir(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalCacheDir() != null) {
            return context.getExternalCacheDir();
        } else {
            return context.getCacheDir();
        }
    }

    /**
     * 检查文件或文件夹是否存在
     */
    public static boolean checkExist(String path, boolean isDir) {
        // When isDir is true the result is true only for an existing directory; when false, only
        // for an existing regular file. A missing path gives false either way, because the else
        // branch runs isFile, which is false for it.
        boolean res = false;
        try {
            File dir = new File(path);
            res = dir.exists();
            if (res && isDir) {
                res = dir.isDirectory();
            } else {
                res = dir.isFile();
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
            return false;
        }
        return res;
    }

    /**
     * 获取目录或文件大小
     *
     * @return long
     */
    public static long getFolderSize(File dir) {
        // Sums file lengths recursively, e.g. a directory with a 10-byte file and a subdirectory
        // holding a 5-byte file yields 15. A plain file or unreadable directory gives null from
        // listFiles and counts as 0, and an exception mid-walk logs and returns the sum reached so
        // far.
        long size = 0;
        try {
            File[] fileList = dir.listFiles();
            if (fileList == null) return 0;
            for (File aFileList : fileList) {
                if (aFileList.isDirectory()) {
                    size = size + getFolderSize(aFileList);
                } else {
                    size = size + aFileList.length();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return size;
    }

    /**
     * 写入文件
     */
    public static boolean writeTo(String filePath, InputStream in) {
        boolean res = false;
        FileOutputStream out = null;
        try {
            // Creates the file or truncates an existing one; the parent directory must already
            // exist, otherwise opening fails and false is returned.
            out = new FileOutputStream(new File(filePath));
            byte[] buff = new byte[1024 * 4];
            int len;
            while ((len = in.read(buff)) != -1) {
                out.write(buff, 0, len);
            }
            // Set only after the input reaches end of stream; the caller keeps ownership of in,
            // which this method does not close.
            res = true;
        } catch (Exception e) {
            Logger.e(TAG, e);
        } finally {
            // Flushing and closing in finally releases the file handle whether the copy succeeded
            // or failed.
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    Logger.e(TAG, e);
                }
            }
        }
        return res;
    }

    /**
     * 读取文件
     */
    public static byte[] readFrom(String filePath) {
        InputStream is = null;
        byte[] bytes;
        try {
            is = new FileInputStream(filePath);
            // The buffer is sized by available() and filled by a single read call; any exception,
            // including a missing file, returns null.
            bytes = new byte[is.available()];
            is.read(bytes);
        } catch (Exception e) {
            Logger.e(TAG, e);
            return null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception ex) {
                Logger.e(TAG, ex);
            }
        }
        return bytes;
    }
}
