/*
 * Decides whether the app has root-level file access by writing a marker string into a file under
 * /data and reading it back. The check passes only if the read returns exactly the text written.
 * Other file contents, or any I/O error, give false. The nested holder creates one shared instance
 * lazily, and isRooted synchronizes on the instance so concurrent checks don't interleave.
 */
package com.norroro.lib.promotion.emulator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class RootChecker {

    public final boolean isRooted() {
        synchronized (this) {
            boolean hasRoot;
            String initValue = "test_ok";
            try {
                FileOutputStream initFSO = new FileOutputStream("/data/su_test");
                initFSO.write(initValue.getBytes());
                initFSO.close();
                hasRoot = true;
            } catch (Exception ignored) {
                hasRoot = false;
            }

            // the file is read back even if writing it failed
            String testValue = null;
            File testFile = new File("/data/su_test");
            try (FileInputStream initFSI = new FileInputStream(testFile)) {
                byte[] bytes = new byte[1024];
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                int len = 0;
                while ((len = initFSI.read(bytes)) > 0) {
                    bout.write(bytes, 0, len);
                }
                testValue = new String(bout.toByteArray());
            } catch (Exception ignored) {

            }
            return initValue.equals(testValue);
        }
    }

    //静态内部类，相对于饿汉模式，静态内部类延迟初始化
    public static class SingletonHolder {
        public static final RootChecker INSTANCE = new RootChecker();
    }
}
