/*
 * Connects CardRightsActivity's annotated fields and click handlers to views in its layout, and
 * undoes that in unbind. The constructors look up each view by id and assign it to the activity
 * field. For the back icon and the action text, they also attach debounced listeners that call
 * onBackClicked and onActionClicked. unbind nulls the activity fields, removes both listeners and
 * may be called only once.
 */
package com.melveto.android.ui.main.user.rights;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class CardRightsActivity_ViewBinding implements Unbinder {
    private CardRightsActivity target;

    /**
     * Kept so that unbind can remove the listeners after the activity's fields are cleared.
     */
    private View mIvToolbarBackView;
    private View mTvToolbarActionView;

    public CardRightsActivity_ViewBinding(CardRightsActivity target) {
        // With only the activity given, lookups start from its window's decor view, so the content
        // view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public CardRightsActivity_ViewBinding(CardRightsActivity target, View source) {
        this.target = target;

        // Each required lookup throws an exception naming the field when the id is missing or the
        // view has another type.
        target.mClToolbar = Utils.findRequiredViewAsType(source, R.id.cl_card_rights_toolbar, "field 'mClToolbar'", ConstraintLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_card_rights_toolbar_back, "field 'mIvToolbarBack' and method 'onBackClicked'");
        target.mIvToolbarBack = Utils.castView(view, R.id.iv_card_rights_toolbar_back, "field 'mIvToolbarBack'", ImageView.class);
        mIvToolbarBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClicked();
            }
        });
        target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_card_rights_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_card_rights_toolbar_action, "field 'mTvToolbarAction' and method 'onActionClicked'");
        target.mTvToolbarAction = Utils.castView(view, R.id.tv_card_rights_toolbar_action, "field 'mTvToolbarAction'", TextView.class);
        mTvToolbarActionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionClicked(v);
            }
        });
        target.mRvPrivilege = Utils.findRequiredViewAsType(source, R.id.rv_card_rights_privilege, "field 'mRvPrivilege'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CardRightsActivity target = this.target;
        // A second call throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mClToolbar = null;
        target.mIvToolbarBack = null;
        target.mTvToolbarTitle = null;
        target.mTvToolbarAction = null;
        target.mRvPrivilege = null;

        mIvToolbarBackView.setOnClickListener(null);
        mIvToolbarBackView = null;
        mTvToolbarActionView.setOnClickListener(null);
        mTvToolbarActionView = null;
    }
}
