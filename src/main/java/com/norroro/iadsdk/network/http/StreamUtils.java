package com.norroro.iadsdk.network.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {
    /**
     * Returns null for a null stream and an empty array for an empty stream; a read error is thrown
     * to the caller. The input stream is never closed here.
     */
    public static byte[] readAll(InputStream inputStream) throws IOException {
        if (inputStream == null) return null;
        byte[] data = null;
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            data = out.toByteArray();
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return data;
    }
}
