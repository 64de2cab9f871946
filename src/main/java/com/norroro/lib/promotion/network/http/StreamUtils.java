package com.norroro.lib.promotion.network.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

    /**
     * Reads the whole stream into memory. Returns null for null input; a read error is thrown to
     * the caller, and any partial data is discarded. Does not close is.
     */
    public static byte[] readBytes(InputStream is) throws IOException {
        if (is == null) return null;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        int len;
        try {
            while ((len = is.read(b)) != -1) {
                os.write(b, 0, len);
            }
            return os.toByteArray();
        } finally {
            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
