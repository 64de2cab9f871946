/*
 * Connects an UpdateDialog to its inflated view: the constructor looks up the title, message and
 * cancel views by id, stores them in the dialog's fields, and routes taps on the cancel text and
 * update button to onCancelClicked and onUpdateClicked. unbind reverses all of it and may run only
 * once.
 */
package com.melveto.android.ui.main.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class UpdateDialog_ViewBinding implements Unbinder {
    private UpdateDialog target;

    private View cancelView;
    private View updateView;

    public UpdateDialog_ViewBinding(UpdateDialog dialog) {
        // Uses the window's decor view as the search root; UpdateDialog itself binds against its
        // own inflated layout through the two-argument form.
        this(dialog, dialog.getWindow().getDecorView());
    }

    public UpdateDialog_ViewBinding(final UpdateDialog target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(
                source, R.id.tv_dialog_update_title, "field 'mTvTitle'", TextView.class);
        target.mTvMessage = Utils.findRequiredViewAsType(
                source, R.id.tv_dialog_update_message, "field 'mTvMessage'", TextView.class);

        View view;
        // The cancel view is fetched once and serves both the field and the click binding.
        view = Utils.findRequiredView(source, R.id.tv_update_dialog_cancel, "field 'mTvCancel' and method 'onCancelClicked'");
        target.mTvCancel = Utils.castView(view, R.id.tv_update_dialog_cancel, "field 'mTvCancel'", TextView.class);
        cancelView = view;
        // The debouncing listener drops further taps until the main thread re-enables it, so a
        // quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_update_dialog_update, "method 'onUpdateClicked'");
        updateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUpdateClicked();
            }
        });
    }

    @Override
    public void unbind() {
        UpdateDialog target = this.target;

        // A second unbind finds the target already cleared and throws instead of touching the
        // nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mTvTitle = null;
        target.mTvMessage = null;
        target.mTvCancel = null;

        cancelView.setOnClickListener(null);
        cancelView = null;

        updateView.setOnClickListener(null);
        updateView = null;
    }
}
