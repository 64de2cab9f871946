/*
 * Inflates an image, a text and an action button into this layout and switches them among preset
 * states. The states are loading, network error with a retry button, an empty order list with an
 * optional buy button, and empty search results. Each state method sets the image and text and
 * shows or hides the button. Button taps are throttled and passed to a single listener, which is
 * not told which state was showing, so the caller has to track that.
 */
package com.melveto.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveto.android.R;
import com.melveto.android.utils.ViewUtils;

/**
 * 内容状态视图
 */
public class ContentStatusView extends ConstraintLayout {

    public interface OnActionClickListener {
        void onActionClicked();
    }

    @BindView(R.id.iv_status_img)
    ImageView mIvStatus;

    @BindView(R.id.tv_status_text)
    TextView mTvStatus;

    @BindView(R.id.btn_status_action)
    Button mBtnAction;

    /**
     * Null until set, in which case taps do nothing.
     */
    private OnActionClickListener mOnActionClickListener;

    public ContentStatusView(Context context) {
        this(context, null);
    }

    public ContentStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        // With a non-null root, the inflater attaches the layout to this view and returns this
        // view, so the binding below targets this view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_content_status_view, this);

        ButterKnife.bind(this, view);
    }

    public void loading() {
        // The loading state reuses the empty-list image.
        mIvStatus.setImageResource(R.drawable.img_empty_list);
        mTvStatus.setText(R.string.view_content_status_loading);
        mBtnAction.setVisibility(GONE);
    }

    public void retry() {
        mIvStatus.setImageResource(R.drawable.img_error);
        mTvStatus.setText(R.string.view_content_status_network_error);
        mBtnAction.setVisibility(VISIBLE);
        mBtnAction.setText(R.string.view_content_status_retry);
    }

    public void orderListEmpty(boolean canBuy) {
        mIvStatus.setImageResource(R.drawable.img_empty_list);
        mTvStatus.setText(R.string.order_list_empty);
        mBtnAction.setVisibility(canBuy ? VISIBLE : GONE);
        mBtnAction.setText(R.string.view_content_status_buy);
    }

    public void searchResultListEmpty() {
        mIvStatus.setImageResource(R.drawable.img_empty_list);
        mTvStatus.setText(R.string.search_result_empty);
        mBtnAction.setVisibility(GONE);
    }

    public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
        mOnActionClickListener = onActionClickListener;
    }

    @OnClick(R.id.btn_status_action)
    public void onActionClicked() {
        // A tap is ignored when ViewUtils.isFastClick() returns true; this check comes on top of
        // the debouncing done in the binding class.
        if (ViewUtils.isFastClick()) {
            return;
        }

        if (mOnActionClickListener != null) {
            mOnActionClickListener.onActionClicked();
        }
    }
}
