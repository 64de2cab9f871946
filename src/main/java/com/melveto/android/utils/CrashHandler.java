/*
 * A singleton that, once installed by init, becomes the process-wide default handler for uncaught
 * exceptions. It logs each throwable and then passes it on to whichever handler was installed
 * before it.
 */
package com.melveto.android.utils;

import com.melveto.android.log.Logger;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "CrashHandler";

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    private static class SingletonHolder {
        private static final CrashHandler INSTANCE = new CrashHandler();
    }

    public static synchronized CrashHandler getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init() {
        // The previous handler is read before this one replaces it, so it can still run
        // afterwards, for example to let the platform end the process.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Logger.e(TAG, e);
        // If there was no earlier handler, the exception is only logged.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(t, e);
        }
    }
}
