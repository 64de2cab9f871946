/*
 * A singleton queue that shows BaseDialogs one at a time. The head of the queue is the dialog on
 * screen. Dismissing it removes it from the queue and shows the next one. destroy empties the
 * queue and closes the current dialog.
 */
package com.melveto.android.utils;

import com.melveto.android.log.Logger;
import com.melveto.android.ui.base.BaseDialog;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DialogManager {

    private static final String TAG = "DialogManager";

    private DialogManager() {
    }

    private static class SingletonHolder {
        private static final DialogManager INSTANCE = new DialogManager();
    }

    public static DialogManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private Queue<BaseDialog> mDialogQueue = new ConcurrentLinkedQueue<>();
    private BaseDialog mCurrentDialog;

    public void addToQueue(BaseDialog dialog) {
        // This replaces any dismiss listener the dialog already had, so each dismissal moves the
        // queue forward.
        dialog.setOnDismissListener(dialog1 -> next());
        mDialogQueue.add(dialog);
        // A size below 2 means the queue was empty before this add, so the dialog shows at once;
        // otherwise it waits its turn.
        if (mDialogQueue.size() < 2) {
            startNext();
        }
    }

    private void startNext() {
        if (mDialogQueue.isEmpty()) return;
        try {
            // element only reads the head without removing it; the dialog stays queued until it is
            // dismissed or fails to show.
            mCurrentDialog = mDialogQueue.element();
            mCurrentDialog.show();
        } catch (Exception e) {
            // A dialog that cannot be shown is removed, and the next one is tried.
            Logger.d(TAG, "Unable to show queued dialog: " + e);
            mCurrentDialog = null;
            next();
        }
    }

    private void removeTop() {
        mDialogQueue.poll();
    }

    private void next() {
        removeTop();
        startNext();
    }

    public void destroy() {
        if (!mDialogQueue.isEmpty()) {
            // The queue is cleared before dismissing, so the dismiss listener's next call finds
            // nothing left to show.
            mDialogQueue.clear();
        }
        if (mCurrentDialog != null) {
            mCurrentDialog.dismiss();
            mCurrentDialog = null;
        }
    }
}
