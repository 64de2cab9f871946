/*
 * Receives the identifier SDK's OAID result and passes it on as a string, possibly empty, to the
 * listener. The listener must be an OAIdResultHandler, since it is cast to one. A result first
 * cancels and clears any pending timer. An unsupported device or a null supplier reports "".
 */
package com.norroro.lib.promotion.oaid;

import android.os.CountDownTimer;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.norroro.lib.promotion.OAIdResultHandler;

import java.util.concurrent.TimeUnit;

public class OAIdHelper implements IIdentifierListener {

    /**
     * 超时失败计时器
     */
    public CountDownTimer timer;
    /**
     * 5000 ms timeout with 1000 ms ticks.
     */
    public final long timeoutMillis = TimeUnit.SECONDS.toMillis(5);
    public final long intervalMillis = TimeUnit.SECONDS.toMillis(1);

    /**
     * oaid获取状态回调
     */
    public OAIdListener listener;

    public OAIdHelper(OAIdListener listener) {
        this.listener = listener;
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        // With no listener, the method returns before the timer is cancelled, so a running timer
        // is left untouched.
        if (listener == null) {
            Log.w("OAIdHelper", "onSupport: callbackListener is null");
            return;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        String oaid = "";
        if (idSupplier == null) {
            Log.w("OAIdHelper", "onSupport: supplier is null");
            ((OAIdResultHandler) listener).onSuccess(oaid);
            return;
        }

        // getOAID is called only when support is reported; otherwise the empty string is sent.
        if (idSupplier.isSupported()) {
            oaid = idSupplier.getOAID();
        }

        ((OAIdResultHandler) listener).onSuccess(oaid);
    }
}
