// Stand-in for the MSA OAID SDK entry point (com.bun.miitmdid.core.MdidSdkHelper).
// This device supports no OAID: InitSdk returns the "device not supported" code and the listener
// hears, on the main thread after InitSdk has returned, a supplier that says so.
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {
    private static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener != null) {
            IdSupplier supplier = new IdSupplier() {
                @Override
                public boolean isSupported() {
                    return false;
                }

                @Override
                public String getOAID() {
                    return "";
                }
            };
            new Handler(Looper.getMainLooper()).post(() -> listener.OnSupport(false, supplier));
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
