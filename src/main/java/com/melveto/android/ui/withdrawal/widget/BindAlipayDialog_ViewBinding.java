/*
 * Wires BindAlipayDialog's view fields and its two click handlers to views in its layout, and
 * undoes that wiring. The one-argument constructor searches the dialog's window decor view. Each
 * required lookup throws if the id is missing or the view has the wrong type, and the description
 * string names the field or method in that error. Both handlers are wrapped in debouncing
 * listeners, and unbind may run only once.
 */
package com.melveto.android.ui.withdrawal.widget;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class BindAlipayDialog_ViewBinding implements Unbinder {
    private BindAlipayDialog target;

    /**
     * These keep the two clicked views so that unbind can detach their listeners.
     */
    private View view7f0a007e;
    private View view7f0a01af;

    public BindAlipayDialog_ViewBinding(BindAlipayDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public BindAlipayDialog_ViewBinding(final BindAlipayDialog target, View source) {
        this.target = target;

        View view;
        target.mEtBindAlipayAccount = Utils.findRequiredViewAsType(source, R.id.et_bind_alipay_account, "field 'mEtBindAlipayAccount'", EditText.class);
        target.mEtBindAlipayName = Utils.findRequiredViewAsType(source, R.id.et_bind_alipay_name, "field 'mEtBindAlipayName'", EditText.class);
        // The bind button is looked up once, then serves both as the mBtnBindAlipay field and as
        // the target of the onBindAlipayClicked listener.
        view = Utils.findRequiredView(source, R.id.btn_bind_alipay, "field 'mBtnBindAlipay' and method 'onBindAlipayClicked'");
        target.mBtnBindAlipay = Utils.castView(view, R.id.btn_bind_alipay, "field 'mBtnBindAlipay'", Button.class);
        view7f0a007e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBindAlipayClicked();
            }
        });
        // The close icon has no field; it is only looked up so that onCloseClicked can be
        // attached.
        view = Utils.findRequiredView(source, R.id.iv_bind_alipay_close, "method 'onCloseClicked'");
        view7f0a01af = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseClicked();
            }
        });
    }

    @Override
    public void unbind() {
        BindAlipayDialog target = this.target;
        // Clearing target makes a second unbind call throw instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtBindAlipayAccount = null;
        target.mEtBindAlipayName = null;
        target.mBtnBindAlipay = null;

        view7f0a007e.setOnClickListener(null);
        view7f0a007e = null;
        view7f0a01af.setOnClickListener(null);
        view7f0a01af = null;
    }
}
