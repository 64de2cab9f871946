/*
 * Second page of the withdrawal guide. Its only action, the go-to-user button, is passed to a
 * listener supplied through a setter.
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
 * 提现引导第二页，“去个人中心”交给监听者处理。
 */
public class StepTwoFragment extends Fragment {

    /**
     * Not kept in arguments or saved state. After the system recreates the fragment, this stays
     * null until the setter runs again, and the button does nothing.
     */
    private OnGoToUserClickListener mOnGoToUserClickListener;

    public static StepTwoFragment newInstance() {
        return new StepTwoFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_withdrawal_guide_step_two, container, false);
        // Reads the field when tapped, so the listener can be set at any point in the view's life.
        view.findViewById(R.id.btn_withdrawal_guide_go_to_user).setOnClickListener(v -> {
            if (mOnGoToUserClickListener != null) {
                mOnGoToUserClickListener.onGoToUserClicked();
            }
        });
        return view;
    }

    public void setOnGoToUserClickListener(OnGoToUserClickListener onGoToUserClickListener) {
        mOnGoToUserClickListener = onGoToUserClickListener;
    }

    public interface OnGoToUserClickListener {
        void onGoToUserClicked();
    }
}
