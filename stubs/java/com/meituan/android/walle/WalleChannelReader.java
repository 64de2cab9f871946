// Stand-in for the Walle channel reader (com.meituan.android.walle.WalleChannelReader).
// A plain build carries no channel block in its signature, so there is no channel to read.
package com.meituan.android.walle;

import android.content.Context;

public class WalleChannelReader {

    public static String getChannel(Context context) {
        return null;
    }
}
