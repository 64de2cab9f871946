/*
 * A toolbar row with a title text and a back icon. The title comes from the first styled attribute
 * in XML or from setToolbarTitle, and back clicks go to an optional listener. init inflates and
 * binds before reading the attribute, because setToolbarTitle writes to the bound text view.
 */
package com.melveto.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveto.android.R;
import com.melveto.android.utils.StringUtils;

/**
 * 封装Toolbar 减少冗余代码
 */
public class SpToolbar extends ConstraintLayout {

    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;

    private OnToolbarBackClickListener mOnToolbarBackClickListener;

    public SpToolbar(Context context) {
        this(context, null);
    }

    public SpToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_toolbar_sp, this);
        ButterKnife.bind(this, view);
        // attrs is null when built from code with one argument. Then no attribute is found,
        // getString returns null and the layout's title stays.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpToolbar, 0, 0);
        // first attribute of the SpToolbar styleable: the title
        setToolbarTitle(typedArray.getString(0));
        // The TypedArray must be recycled after use, and the value is read before this.
        typedArray.recycle();
    }

    public void setToolbarTitle(String title) {
        // A null or empty title is ignored, so this cannot clear the text; passing "" keeps the
        // previous title.
        if (!StringUtils.isNullOrEmpty(title)) {
            mTvToolbarTitle.setText(title);
        }
    }

    public void setOnToolbarBackClickListener(OnToolbarBackClickListener listener) {
        mOnToolbarBackClickListener = listener;
    }

    @OnClick(R.id.iv_toolbar_back)
    public void onBackClicked() {
        // A back click with no listener does nothing; the toolbar does not close anything itself.
        if (mOnToolbarBackClickListener != null) {
            mOnToolbarBackClickListener.onBackClicked();
        }
    }

    public interface OnToolbarBackClickListener {
        void onBackClicked();
    }

}
