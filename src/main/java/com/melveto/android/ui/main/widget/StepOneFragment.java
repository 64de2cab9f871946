/*
 * First page of the withdrawal guide. It inflates its layout and forwards the next-step button
 * click to a listener set through a setter.
 */
package com.melveto.android.ui.main.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melveto.android.R;

/**
 * 提现引导第一页，“下一步”翻到第二页。
 */
public class StepOneFragment extends Fragment {

    /**
     * Held only in this field, not in arguments or saved state. A fragment recreated by the system
     * has no listener until the setter is called again, and until then its clicks do nothing.
     */
    private OnNextStepClickListener mOnNextStepClickListener;

    public static StepOneFragment newInstance() {
        return new StepOneFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_withdrawal_guide_step_one, container, false);
        // The field is read at click time, so the setter works whether it is called before or
        // after the view exists.
        view.findViewById(R.id.btn_withdrawal_guide_next_step).setOnClickListener(v -> {
            if (mOnNextStepClickListener != null) {
                mOnNextStepClickListener.onNextStepClicked();
            }
        });
        return view;
    }

    public void setOnNextStepClickListener(OnNextStepClickListener onNextStepClickListener) {
        mOnNextStepClickListener = onNextStepClickListener;
    }

    public interface OnNextStepClickListener {
        void onNextStepClicked();
    }
}
