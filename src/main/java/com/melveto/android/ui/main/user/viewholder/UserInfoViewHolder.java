/*
 * Shows a user's income summary in a list row and walks the user through a chain of five overlay
 * guide steps. bind fills three amount views from an IntegralDto, or with zeros when it is null,
 * and sets the pending hint. setAmount draws each amount with its integer part larger than its
 * fraction. The guide is started only from bind, at most once per holder, and each step's
 * dismissal opens the next: total income, to be recorded, withdrawable, my-withdrawal button,
 * withdrawal button, then the finished listener. Clicks go to an optional listener set from
 * outside.
 */
package com.melveto.android.ui.main.user.viewholder;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindFont;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.binioter.guideview.Component;
import com.binioter.guideview.GuideBuilder;
import com.melveto.android.R;
import com.melveto.android.api.model.IntegralDto;
import com.melveto.android.log.Logger;
import com.melveto.android.ui.main.user.listener.OnGuideFinishedListener;
import com.melveto.android.ui.main.user.listener.OnUserWithdrawalClickListener;
import com.melveto.android.utils.SpanUtils;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.UIUtils;

public class UserInfoViewHolder extends RecyclerView.ViewHolder {

    private final static String TAG = "UserInfoViewHolder";

    @BindView(R.id.ll_user_total_income)
    LinearLayout mLlTotalIncomeContainer;

    @BindView(R.id.tv_user_total_income)
    TextView mTvTotalIncome;

    @BindView(R.id.ll_user_to_be_recorded)
    LinearLayout mLlToBeRecordContainer;

    @BindView(R.id.tv_user_to_be_recorded)
    TextView mTvToBeRecorded;

    @BindView(R.id.tv_user_to_be_recorded_hint)
    TextView mTvToBeRecordedHint;

    @BindView(R.id.ll_user_withdrawable)
    LinearLayout mLlWithdrawableContainer;

    @BindView(R.id.tv_user_withdrawable)
    TextView mTvWithdrawable;

    @BindView(R.id.btn_user_my_withdrawal)
    Button mBtnMyWithdrawal;

    @BindView(R.id.btn_user_withdrawal)
    Button mBtnUserWithdrawal;

    /**
     * Loaded by the binding class; every part of every amount is drawn in this typeface.
     */
    @BindFont(R.font.kelson_sans_ru_bold)
    Typeface mTfKelsonSansRuBold;

    /**
     * May stay null, in which case the click handlers do nothing.
     */
    private OnUserWithdrawalClickListener mOnUserWithdrawalClickListener;
    /**
     * Package-private; called only when the last guide step is dismissed.
     */
    OnGuideFinishedListener mOnGuideFinishedListener;
    /**
     * Per-holder flag, so a recycled holder that has already started the guide never starts it
     * again, even when bound to new data.
     */
    private boolean mGuideShowed;

    public UserInfoViewHolder(View itemView) {
        super(itemView);
        // Runs UserInfoViewHolder_ViewBinding, which fills the @BindView fields and the font and
        // wires the click handlers; none of them are set before this call.
        ButterKnife.bind(this, itemView);
        mGuideShowed = false;
    }

    /**
     * showed is the caller's own record of whether the guide was seen; the guide runs only when
     * both it and mGuideShowed are false.
     */
    public void bind(IntegralDto dto, boolean showed) {

        String totalIncome;
        String toBeRecorded;
        String withdrawable;

        if (dto != null) {
            totalIncome = StringUtils.formatPrice(dto.getTotalAmount());
            toBeRecorded = StringUtils.formatPrice(dto.getToBeRecorded());
            // A nonzero toBeDraw replaces the hint with the pending-count string in a highlight
            // color; zero, or a null dto below, restores the default hint in grey.
            if (dto.getToBeDraw() != 0) {
                mTvToBeRecordedHint.setText(mTvToBeRecordedHint.getContext()
                        .getString(R.string.user_pending, dto.getToBeDraw()));
                mTvToBeRecordedHint.setTextColor(Color.parseColor("#FF4F1E"));
            } else {
                mTvToBeRecordedHint.setText(mTvToBeRecordedHint.getContext().getString(R.string.user_to_be_recorded));
                mTvToBeRecordedHint.setTextColor(Color.parseColor("#9AA0A9"));
            }
            withdrawable = StringUtils.formatPrice(dto.getWithdrawable());
        } else {
            // A null dto still renders all three fields, each as the formatted value of 0.
            totalIncome = StringUtils.formatPrice(0L);
            toBeRecorded = StringUtils.formatPrice(0L);
            withdrawable = StringUtils.formatPrice(0L);

            mTvToBeRecordedHint.setText(mTvToBeRecordedHint.getContext().getString(R.string.user_to_be_recorded));
            mTvToBeRecordedHint.setTextColor(Color.parseColor("#9AA0A9"));
        }

        // All three go through the same split-and-style path, so the views always share one look.
        setAmount(mTvTotalIncome, totalIncome);
        setAmount(mTvToBeRecorded, toBeRecorded);
        setAmount(mTvWithdrawable, withdrawable);

        if (!showed && !mGuideShowed) {
            // The flag is set before the delayed post, so a rebind during the 500 ms wait does not
            // queue a second guide chain.
            mGuideShowed = true;
            showTotalIncomeGuide();
        }
    }

    public void setOnUserWithdrawalClickListener(OnUserWithdrawalClickListener listener) {
        mOnUserWithdrawalClickListener = listener;
    }

    public void setOnGuideFinishedListener(OnGuideFinishedListener listener) {
        mOnGuideFinishedListener = listener;
    }

    /**
     * Splits the text at the first dot and styles the parts: for "12.50", "12" gets size 20 and
     * "." and "50" get size 14, all in colorText and the bold font. SpanUtils is handed the view
     * itself, so no setText follows on this path.
     */
    private void setAmount(TextView view, String amount) {
        try {
            String[] array = amount.split("\\.");
            SpanUtils.with(view)
                    .append(array[0])
                    .setFontSize(20, true)
                    .setForegroundColor(ContextCompat.getColor(view.getContext(), R.color.colorText))
                    .setTypeface(mTfKelsonSansRuBold)
                    .append(".")
                    .setFontSize(14, true)
                    .setForegroundColor(ContextCompat.getColor(view.getContext(), R.color.colorText))
                    .setTypeface(mTfKelsonSansRuBold)
                    .append(array[1])
                    .setFontSize(14, true)
                    .setForegroundColor(ContextCompat.getColor(view.getContext(), R.color.colorText))
                    .setTypeface(mTfKelsonSansRuBold)
                    .create();
        } catch (Exception e) {
            // Text with no dot makes array[1] throw; the error is logged and the unstyled string
            // is shown instead, so a row is never left blank.
            Logger.e(TAG, e);
            view.setText(amount);
        }
    }

    /**
     * The three amount texts and the my-withdrawal button all lead to the same callback.
     */
    @OnClick({R.id.tv_user_total_income, R.id.tv_user_to_be_recorded, R.id.tv_user_withdrawable, R.id.btn_user_my_withdrawal})
    public void onMyWithdrawalClicked() {
        if (mOnUserWithdrawalClickListener != null) {
            mOnUserWithdrawalClickListener.onMyWithdrawalClicked();
        }
    }

    @OnClick(R.id.btn_user_withdrawal)
    public void onWithdrawalClicked() {
        if (mOnUserWithdrawalClickListener != null) {
            mOnUserWithdrawalClickListener.onWithdrawalClicked();
        }
    }

    private void showTotalIncomeGuide() {
        // Only the first step waits 500 ms on the container's queue. Later steps use post, so each
        // runs after the previous guide's dismiss callback has returned.
        mLlTotalIncomeContainer.postDelayed(() -> {
            GuideBuilder guideBuilder = new GuideBuilder();
            guideBuilder.setTargetView(mLlTotalIncomeContainer)
                    .setAlpha(204)
                    .setHighTargetCorner(UIUtils.dp2px(itemView.getContext(), 4))
                    .addComponent(makeComponent(R.drawable.img_user_withdrawal_guide_step_1,
                            4,
                            16,
                            -25,
                            5));
            // onShown does nothing. onDismiss always opens the next step, so dismissing any step
            // moves the chain forward.
            guideBuilder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                @Override
                public void onShown() {
                }

                @Override
                public void onDismiss() {
                    showToBeRecordGuide();
                }
            });
            com.binioter.guideview.Guide guide = guideBuilder.createGuide();
            // Needs the row's context to be an Activity; any other context throws
            // ClassCastException inside the posted runnable.
            guide.show((Activity) itemView.getContext());
        }, 500);
    }

    /**
     * Second step, reached only from the first step's dismissal; it uses the same overlay values
     * with its own image and placement.
     */
    final void showToBeRecordGuide() {
        mLlToBeRecordContainer.post(() -> {
            GuideBuilder guideBuilder = new GuideBuilder();
            guideBuilder.setTargetView(mLlToBeRecordContainer)
                    .setAlpha(204)
                    .setHighTargetCorner(UIUtils.dp2px(itemView.getContext(), 4))
                    .addComponent(makeComponent(R.drawable.img_user_withdrawal_guide_step_2,
                            4,
                            32,
                            0,
                            5));
            guideBuilder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                @Override
                public void onShown() {
                }

                @Override
                public void onDismiss() {
                    showWithdrawableGuide();
                }
            });
            com.binioter.guideview.Guide guide = guideBuilder.createGuide();
            guide.show((Activity) itemView.getContext());
        });
    }

    final void showWithdrawableGuide() {
        mLlWithdrawableContainer.post(() -> {
            GuideBuilder guideBuilder = new GuideBuilder();
            guideBuilder.setTargetView(mLlWithdrawableContainer)
                    .setAlpha(204)
                    .setHighTargetCorner(UIUtils.dp2px(itemView.getContext(), 4))
                    .addComponent(makeComponent(R.drawable.img_user_withdrawal_guide_step_3,
                            4,
                            48,
                            30,
                            5));
            guideBuilder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                @Override
                public void onShown() {
                }

                @Override
                public void onDismiss() {
                    showMyWithdrawalGuide();
                }
            });
            com.binioter.guideview.Guide guide = guideBuilder.createGuide();
            guide.show((Activity) itemView.getContext());
        });
    }

    final void showMyWithdrawalGuide() {
        mBtnMyWithdrawal.post(() -> {
            GuideBuilder guideBuilder = new GuideBuilder();
            // The two button steps pad the highlight by 20 at the top and bottom and 10 at the
            // sides. The three container steps use no padding.
            guideBuilder.setTargetView(mBtnMyWithdrawal)
                    .setAlpha(204)
                    .setHighTargetCorner(UIUtils.dp2px(itemView.getContext(), 4))
                    .setHighTargetPaddingTop(20)
                    .setHighTargetPaddingBottom(20)
                    .setHighTargetPaddingLeft(10)
                    .setHighTargetPaddingRight(10)
                    .addComponent(makeComponent(R.drawable.img_user_withdrawal_guide_step_4,
                            4,
                            16,
                            0,
                            5));
            guideBuilder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                @Override
                public void onShown() {
                }

                @Override
                public void onDismiss() {
                    showUserWithdrawalGuide();
                }
            });
            com.binioter.guideview.Guide guide = guideBuilder.createGuide();
            guide.show((Activity) itemView.getContext());
        });
    }

    final void showUserWithdrawalGuide() {
        mBtnUserWithdrawal.post(() -> {
            GuideBuilder guideBuilder = new GuideBuilder();
            guideBuilder.setTargetView(mBtnUserWithdrawal)
                    .setAlpha(204)
                    .setHighTargetCorner(UIUtils.dp2px(itemView.getContext(), 4))
                    .setHighTargetPaddingTop(20)
                    .setHighTargetPaddingBottom(20)
                    .setHighTargetPaddingLeft(10)
                    .setHighTargetPaddingRight(10)
                    .addComponent(makeComponent(R.drawable.img_user_withdrawal_guide_step_5,
                            4,
                            48,
                            0,
                            5));
            guideBuilder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                @Override
                public void onShown() {
                }

                @Override
                public void onDismiss() {
                    // End of the chain, and the only place the finished listener is called. A null
                    // listener ends the guide silently.
                    if (mOnGuideFinishedListener != null) {
                        mOnGuideFinishedListener.onGuideFinished();
                    }
                }
            });
            com.binioter.guideview.Guide guide = guideBuilder.createGuide();
            guide.show((Activity) itemView.getContext());
        });
    }

    /**
     * Wraps an image resource and four placement values into a guide Component. The values are
     * passed to the library unchanged, through the getters.
     */
    private Component makeComponent(int drawable, int anchor, int fit, int xOffset, int yOffset) {
        return new Component() {

            @Override
            public View getView(LayoutInflater inflater) {
                // A new ImageView from the row's context on each call, sized to its drawable.
                ImageView view = new ImageView(itemView.getContext());
                view.setImageResource(drawable);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                return view;
            }

            @Override
            public int getAnchor() {
                return anchor;
            }

            @Override
            public int getFitPosition() {
                return fit;
            }

            @Override
            public int getXOffset() {
                return xOffset;
            }

            @Override
            public int getYOffset() {
                return yOffset;
            }
        };
    }

}
