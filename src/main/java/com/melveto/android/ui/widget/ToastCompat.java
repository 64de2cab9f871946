/*
 * Creates a Toast and keeps it. On one API level only, it uses reflection to replace the Handler
 * inside the Toast's private TN object with a SafeHandler that forwards each message and swallows
 * BadTokenException. show() simply shows the kept Toast.
 */
package com.melveto.android.ui.widget;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.melveto.android.log.Logger;

import java.lang.reflect.Field;

/**
 * Toast 包装：Android 7.1 上 Toast 显示时窗口 token 可能已失效而抛 BadTokenException 导致崩溃，
 * 这里把 Toast 内部 TN 的 Handler 包一层捕获该异常。其他版本与 Toast 相同。
 */
public class ToastCompat {

    private static final String TAG = "ToastCompat";

    private final Toast mToast;

    private ToastCompat(Toast toast) {
        mToast = toast;
    }

    public static ToastCompat makeText(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        // N_MR1 is API level 25; because the test is an equality, every other level is left
        // unhooked.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            hookHandler(toast);
        }
        return new ToastCompat(toast);
    }

    public static ToastCompat makeText(Context context, @StringRes int resId, int duration) {
        return makeText(context, context.getResources().getText(resId), duration);
    }

    public void show() {
        mToast.show();
    }

    private static void hookHandler(Toast toast) {
        try {
            // mTN and mHandler are private framework fields. If either is missing or inaccessible,
            // the catch logs the error and the Toast is shown without the wrapper.
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            Handler handler = (Handler) handlerField.get(tn);
            // Replacing the field makes TN deliver its messages to SafeHandler, which still passes
            // them to the original handler.
            handlerField.set(tn, new SafeHandler(handler));
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    private static class SafeHandler extends Handler {
        private final Handler mImpl;

        SafeHandler(Handler impl) {
            // Uses the original handler's looper, so messages run on the same thread as before.
            super(impl.getLooper());
            mImpl = impl;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Only BadTokenException is caught; any other exception from the original handler
                // still propagates.
                mImpl.handleMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                Logger.e(TAG, e);
            }
        }
    }
}
