/*
 * Connects the activity's annotated fields and click handlers to views found under a given root
 * view, and undoes this in unbind. The one-argument constructor uses the activity window's decor
 * view as that root. Each required lookup fails with a message naming the field or method when the
 * view is absent, and the four clickable views are kept so unbind can clear their listeners. The
 * four animations are loaded from the root view's context, and unbind leaves them set.
 */
package com.melveto.android.ui.withdrawal.my;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melveto.android.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MyWithdrawalActivity_ViewBinding implements Unbinder {
    private MyWithdrawalActivity target;

    /**
     * Held only so unbind can remove the click listener set on this view in the constructor.
     */
    private View view7f0a01f3;

    private View view7f0a05f1;

    private View view7f0a05e1;

    private View view7f0a0096;

    public MyWithdrawalActivity_ViewBinding(MyWithdrawalActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MyWithdrawalActivity_ViewBinding(final MyWithdrawalActivity target, View source) {
        this.target = target;

        View view;
        target.mSrlSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh_layout, "field 'mSrlSwipeRefresh'", SmartRefreshLayout.class);
        target.mRvWithdrawalOrder = Utils.findRequiredViewAsType(source, R.id.rv_recycler_view, "field 'mRvWithdrawalOrder'", RecyclerView.class);
        target.mRvMaterialSource = Utils.findRequiredViewAsType(source, R.id.rv_my_withdrawal_material_source, "field 'mRvMaterialSource'", RecyclerView.class);
        target.mMiOrderType = Utils.findRequiredViewAsType(source, R.id.mi_my_withdrawal_order_type, "field 'mMiOrderType'", MagicIndicator.class);
        target.mLlMyWithdrawalNotice = Utils.findRequiredViewAsType(source, R.id.ll_my_withdrawal_notice, "field 'mLlMyWithdrawalNotice'", LinearLayout.class);
        target.mTvMyWithdrawalNotice = Utils.findRequiredViewAsType(source, R.id.tv_my_withdrawal_notice, "field 'mTvMyWithdrawalNotice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_my_withdrawal_toolbar_back, "method 'onBackClicked'");
        view7f0a01f3 = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous one has been
        // released, so a rapid double tap on these controls runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBackClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_my_withdrawal_toolbar_history, "method 'onHistoryClicked'");
        view7f0a05f1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onHistoryClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_my_withdrawal_help, "method 'onHelpClicked'");
        view7f0a05e1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onHelpClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_my_withdrawal_notice, "method 'onNoticeClicked'");
        view7f0a0096 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onNoticeClicked();
            }
        });

        // Loading an animation needs a Context, which is taken from the root view.
        Context context = source.getContext();
        target.mSelectorShowAnim = AnimationUtils.loadAnimation(context, R.anim.anim_top_in);
        target.mSelectorHideAnim = AnimationUtils.loadAnimation(context, R.anim.anim_top_out);
        target.mMaskShowAnim = AnimationUtils.loadAnimation(context, R.anim.anim_fade_in);
        target.mMaskHideAnim = AnimationUtils.loadAnimation(context, R.anim.anim_fade_out);
    }

    @Override
    public void unbind() {
        MyWithdrawalActivity target = this.target;
        // A second unbind throws here instead of failing later on the already cleared view
        // references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSrlSwipeRefresh = null;
        target.mRvWithdrawalOrder = null;
        target.mRvMaterialSource = null;
        target.mMiOrderType = null;
        target.mLlMyWithdrawalNotice = null;
        target.mTvMyWithdrawalNotice = null;

        view7f0a01f3.setOnClickListener(null);
        view7f0a01f3 = null;
        view7f0a05f1.setOnClickListener(null);
        view7f0a05f1 = null;
        view7f0a05e1.setOnClickListener(null);
        view7f0a05e1 = null;
        view7f0a0096.setOnClickListener(null);
        view7f0a0096 = null;
    }
}
