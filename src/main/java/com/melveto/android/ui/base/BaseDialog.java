/*
 * Dialog base that lets several show and dismiss listeners coexist. The constructor registers the
 * dialog itself as the platform's single listener. The overridden setters only append to lists,
 * and onShow and onDismiss pass each event to every stored listener in the order it was added.
 */
package com.melveto.android.ui.base;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 解决 Dialog 多个 OnShowListener 或 OnDismissListener 监听时只能监听最后一个的 BUG
 */
public abstract class BaseDialog extends AppCompatDialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

    private List<DialogInterface.OnShowListener> mOnShowListenerList = new ArrayList<>();
    private List<DialogInterface.OnDismissListener> mOnDismissListenerList = new ArrayList<>();

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        // Must use the super setters here, because the overridden ones below only add to the lists
        // and never reach the platform dialog.
        super.setOnShowListener(this);
        super.setOnDismissListener(this);
    }

    @Override
    public void setOnShowListener(@Nullable OnShowListener listener) {
        // Listeners are never removed or de-duplicated, so adding the same listener twice makes it
        // run twice.
        mOnShowListenerList.add(listener);
    }

    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        mOnDismissListenerList.add(listener);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (!mOnShowListenerList.isEmpty()) {
            // The size is read once, so a listener added from inside a callback is not called in
            // this same pass.
            int length = mOnShowListenerList.size();
            for (int i = 0; i < length; i++) {
                mOnShowListenerList.get(i).onShow(dialog);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (!mOnDismissListenerList.isEmpty()) {
            // Same forwarding as onShow, with the list size also fixed before the loop.
            int length = mOnDismissListenerList.size();
            for (int i = 0; i < length; i++) {
                mOnDismissListenerList.get(i).onDismiss(dialogInterface);
            }
        }
    }
}
