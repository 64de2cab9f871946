/*
 * Connects ActivationActivity to its layout: it finds each view by id, stores it in the activity's
 * field, and attaches listeners that forward events to the activity's handlers. Each of the four
 * edit texts gets a TextWatcher that calls its matching handler on every text change, and both
 * buttons get debounced click listeners. Each view and watcher is also kept in a field of this
 * binding, so unbind can detach exactly what was attached and null the activity's fields. unbind
 * may run only once; a second call throws.
 */
package com.melveto.android.ui.activation;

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
import com.melveto.android.ui.widget.SpToolbar;

public class ActivationActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value means the bindings have already been released.
     */
    private ActivationActivity target;

    /**
     * Each view field is paired with the watcher attached to it, so unbind can remove that exact
     * listener instance.
     */
    private View view7f0a015c;
    private TextWatcher view7f0a015cTextWatcher;
    private View view7f0a015d;
    private TextWatcher view7f0a015dTextWatcher;
    private View view7f0a015f;
    private TextWatcher view7f0a015fTextWatcher;
    private View view7f0a007c;
    private View view7f0a015e;
    private TextWatcher view7f0a015eTextWatcher;
    private View view7f0a007b;

    public ActivationActivity_ViewBinding(ActivationActivity target) {
        // Uses the window's decor view as the root, so lookups search the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each required lookup throws with a message naming the field and method if the id is missing
     * under source, and castView then checks the view's type before it is stored in the activity.
     */
    public ActivationActivity_ViewBinding(final ActivationActivity target, View source) {
        this.target = target;

        View view;
        target.mSpToolbar = Utils.findRequiredViewAsType(source, R.id.sp_toolbar_activation, "field 'mSpToolbar'", SpToolbar.class);
        view = Utils.findRequiredView(source, R.id.et_activation_card_holder_name, "field 'mEtCardHolderName' and method 'onCardHolderNameChanged'");
        target.mEtCardHolderName = Utils.castView(view, R.id.et_activation_card_holder_name, "field 'mEtCardHolderName'", EditText.class);
        view7f0a015c = view;
        // Only onTextChanged forwards, and it runs after the new text is already in the field, so
        // the handler reads current contents once per edit.
        view7f0a015cTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onCardHolderNameChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(view7f0a015cTextWatcher);
        view = Utils.findRequiredView(source, R.id.et_activation_card_number, "field 'mEtCardNumber' and method 'onCardNumberChanged'");
        target.mEtCardNumber = Utils.castView(view, R.id.et_activation_card_number, "field 'mEtCardNumber'", EditText.class);
        view7f0a015d = view;
        view7f0a015dTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onCardNumberChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(view7f0a015dTextWatcher);
        view = Utils.findRequiredView(source, R.id.et_activation_verification_code, "field 'mEtVerificationCode' and method 'onVerificationCodeChanged'");
        target.mEtVerificationCode = Utils.castView(view, R.id.et_activation_verification_code, "field 'mEtVerificationCode'", EditText.class);
        view7f0a015f = view;
        view7f0a015fTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onVerificationCodeChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(view7f0a015fTextWatcher);
        view = Utils.findRequiredView(source, R.id.btn_activation_get_verification_code, "field 'mBtnGetVerificationCode' and method 'onGetVerificationCodeClicked'");
        target.mBtnGetVerificationCode = Utils.castView(view, R.id.btn_activation_get_verification_code, "field 'mBtnGetVerificationCode'", Button.class);
        view7f0a007c = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has moved past
        // the current one, so a double tap cannot send two code requests in one frame.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGetVerificationCodeClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_activation_phone, "field 'mEtPhone' and method 'onPhoneNumberChanged'");
        target.mEtPhone = Utils.castView(view, R.id.et_activation_phone, "field 'mEtPhone'", EditText.class);
        view7f0a015e = view;
        view7f0a015eTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onPhoneNumberChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(view7f0a015eTextWatcher);
        view = Utils.findRequiredView(source, R.id.btn_activation_activate, "field 'mBtnActive' and method 'onActiveClicked'");
        target.mBtnActive = Utils.castView(view, R.id.btn_activation_activate, "field 'mBtnActive'", Button.class);
        view7f0a007b = view;
        // Same debouncing for the activate button; the activity also blocks clicks on its own
        // while its bind request is pending.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onActiveClicked(p0);
            }
        });
        // Resolves the color from the view's context through ContextCompat, filling the field the
        // activity marks with @BindColor.
        Context context = source.getContext();
        target.mTextColor = ContextCompat.getColor(context, R.color.colorText);
    }

    @Override
    public void unbind() {
        ActivationActivity target = this.target;
        // A second unbind finds target already null and throws; target is copied to a local first
        // so the activity's fields can still be cleared below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the activity's view fields so it keeps no references to released views; mTextColor
        // is a primitive and is left as is.
        target.mSpToolbar = null;
        target.mEtCardHolderName = null;
        target.mEtCardNumber = null;
        target.mEtVerificationCode = null;
        target.mBtnGetVerificationCode = null;
        target.mEtPhone = null;
        target.mBtnActive = null;

        ((TextView) view7f0a015c).removeTextChangedListener(view7f0a015cTextWatcher);
        // Watcher and view fields are nulled after removal so the binding itself holds nothing
        // from the layout.
        view7f0a015cTextWatcher = null;
        view7f0a015c = null;
        ((TextView) view7f0a015d).removeTextChangedListener(view7f0a015dTextWatcher);
        view7f0a015dTextWatcher = null;
        view7f0a015d = null;
        ((TextView) view7f0a015f).removeTextChangedListener(view7f0a015fTextWatcher);
        view7f0a015fTextWatcher = null;
        view7f0a015f = null;
        // A view has a single click listener, so setting null removes it, whereas each text
        // watcher has to be removed by its own instance.
        view7f0a007c.setOnClickListener(null);
        view7f0a007c = null;
        ((TextView) view7f0a015e).removeTextChangedListener(view7f0a015eTextWatcher);
        view7f0a015eTextWatcher = null;
        view7f0a015e = null;
        view7f0a007b.setOnClickListener(null);
        view7f0a007b = null;
    }
}
