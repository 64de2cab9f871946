/*
 * A placeholder for failed loads with a retry button that forwards clicks to an optional listener.
 * It inflates its layout into itself and binds the click handler. When no listener is set, clicks
 * do nothing.
 */
package com.melveto.android.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveto.android.R;

/**
 * 页面数据加载错误重新点击重试View
 */
public class RetryView extends LinearLayout {

    private OnRetryClickListener mOnRetryClickListener;

    public RetryView(Context context) {
        this(context, null);
    }

    public RetryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RetryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        @SuppressLint({"Recycle", "InflateParams"})
        View view = LayoutInflater.from(context).inflate(R.layout.layout_retry_view, this);
        ButterKnife.bind(this, view);
    }

    public void setOnRetryClickListener(OnRetryClickListener retryClickListener) {
        mOnRetryClickListener = retryClickListener;
    }

    @OnClick(R.id.btn_error_retry)
    public void onRetryClicked() {
        // Clicks before setOnRetryClickListener, or after it is set to null, are ignored.
        if (mOnRetryClickListener != null) {
            mOnRetryClickListener.onRetryClicked();
        }
    }

    public interface OnRetryClickListener {
        void onRetryClicked();
    }

}
