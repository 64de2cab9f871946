/*
 * Connects the phone binding layout to BindPhoneActivity. It fills the activity's four view
 * fields, attaches text watchers to the two inputs, sets debouncing click listeners on five views
 * and loads two colors. Each view it touches is also kept in a field here, so unbind can detach
 * exactly the watchers and listeners it added and null the activity's view fields; unbind may run
 * only once.
 */
package com.melveto.android.ui.bind;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
    private BindPhoneActivity target;

    private View view7f0a01b1;

    private View view7f0a0162;

    /**
     * The watcher instance is kept so unbind can remove this same object from the phone field.
     */
    private TextWatcher view7f0a0162TextWatcher;

    private View view7f0a0161;

    private TextWatcher view7f0a0161TextWatcher;

    private View view7f0a055d;

    private View view7f0a007f;

    private View view7f0a01b0;

    private View view7f0a055b;

    public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
        // Uses the decor view as the root, so each id must already exist in the window after
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, with this description
        // naming the field and method in its message.
        view = Utils.findRequiredView(source, R.id.et_bind_phone_phone, "field 'mEtPhone' and method 'onPhoneChanged'");
        // castView checks that the found view is an EditText before it is stored in the activity's
        // field.
        target.mEtPhone = Utils.castView(view, R.id.et_bind_phone_phone, "field 'mEtPhone'", EditText.class);
        view7f0a0162 = view;
        view7f0a0162TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                // Only onTextChanged is forwarded, with the field's current text; the before and
                // after callbacks do nothing.
                target.onPhoneChanged(p0);
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(view7f0a0162TextWatcher);
        // The code field gets a field and the text watcher that enables "bind".
        view = Utils.findRequiredView(source, R.id.et_bind_phone_verification_code, "field 'mEtVerificationCode' and method 'onVerificationCodeChanged'");
        target.mEtVerificationCode = Utils.castView(view, R.id.et_bind_phone_verification_code, "field 'mEtVerificationCode'", EditText.class);
        view7f0a0161 = view;
        view7f0a0161TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                // Every edit of the code field re-evaluates whether the bind button is enabled.
                target.onVerificationCodeChanged(p0);
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(view7f0a0161TextWatcher);
        view = Utils.findRequiredView(source, R.id.tv_bind_phone_verification_code, "field 'mTvVerificationCode' and method 'onGetVerificationCodeClicked'");
        target.mTvVerificationCode = Utils.castView(view, R.id.tv_bind_phone_verification_code, "field 'mTvVerificationCode'", TextView.class);
        view7f0a055d = view;
        // DebouncingOnClickListener drops a click that arrives before the main thread has run
        // again after the previous accepted click, so a fast double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The handler receives the clicked view, which is the same object as
                // mTvVerificationCode, and toggles its clickability.
                target.onGetVerificationCodeClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_bind_phone, "field 'mBtnBindPhone' and method 'onBindPhoneClicked'");
        target.mBtnBindPhone = Utils.castView(view, R.id.btn_bind_phone, "field 'mBtnBindPhone'", Button.class);
        view7f0a007f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the button itself so the handler can block and restore its clickability.
                target.onBindPhoneClicked(p0);
            }
        });
        // Cancel, clear and problem are only clicked and never read, so they get no field on the
        // activity.
        view = Utils.findRequiredView(source, R.id.iv_bind_phone_cancel, "method 'onCancelClicked'");
        view7f0a01b0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_bind_phone_clear, "method 'onClearClicked'");
        view7f0a01b1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClearClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_bind_phone_problem, "method 'onBindPhoneProblemClicked'");
        view7f0a055b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBindPhoneProblemClicked();
            }
        });
        // Both colors are resolved once from the root view's context and stored as plain ints on
        // the activity.
        Context context = source.getContext();
        target.mTextColor = ContextCompat.getColor(context, R.color.colorTextIsPhone);
        target.mTextColorIsPhone = ContextCompat.getColor(context, R.color.colorTextIsNotPhone);
    }

    @Override
    public void unbind() {
        // Copied into a local so the activity's fields can still be cleared through it after
        // this.target is nulled.
        BindPhoneActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these lines the activity's view fields are null, so it must not use them once
        // unbind has run.
        target.mEtPhone = null;
        target.mEtVerificationCode = null;
        target.mTvVerificationCode = null;
        target.mBtnBindPhone = null;

        ((TextView) view7f0a0162).removeTextChangedListener(view7f0a0162TextWatcher);
        // The watcher is removed from the same view it was added to before both references are
        // dropped.
        view7f0a0162TextWatcher = null;
        view7f0a0162 = null;
        ((TextView) view7f0a0161).removeTextChangedListener(view7f0a0161TextWatcher);
        view7f0a0161TextWatcher = null;
        view7f0a0161 = null;
        // Removing each click listener releases the anonymous class that refers to the activity.
        view7f0a055d.setOnClickListener(null);
        view7f0a055d = null;
        view7f0a007f.setOnClickListener(null);
        view7f0a007f = null;
        view7f0a01b0.setOnClickListener(null);
        view7f0a01b0 = null;
        view7f0a01b1.setOnClickListener(null);
        view7f0a01b1 = null;
        view7f0a055b.setOnClickListener(null);
        view7f0a055b = null;
    }
}
