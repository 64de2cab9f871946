/*
 * Shows a two-page guide that cannot be cancelled, as a dialog fragment: onCreateView inflates a
 * ViewPager, wires the step pages' callbacks and hands the pages to a pager adapter, and onStart
 * sizes the window. Step one's callback slides the pager to page 1; step two's callback switches
 * the shared main page index to the user page and dismisses. The caller's optional dismiss
 * listener runs after the framework's own dismiss handling. The bound pager is valid only between
 * onCreateView and onDestroyView, where the binding is released.
 */
package com.melveto.android.ui.main.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melveto.android.R;
import com.melveto.android.ui.main.MainPageIndex;
import com.melveto.android.utils.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WithdrawalGuideDialog extends DialogFragment {
    @BindView(R.id.vp_dialog_withdrawal_guide_container)
    ViewPager mVpGuideContainer;

    private Unbinder mUnBinder;
    private OnDismissListener mOnDismissListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which happens after onCreate, so it
        // belongs here and not in onCreateView.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_dialog_withdrawal_guide, container, false);
        mUnBinder = ButterKnife.bind(this, view);
        StepOneFragment stepOneFragment = StepOneFragment.newInstance();
        StepTwoFragment stepTwoFragment = StepTwoFragment.newInstance();
        // Restored pages are reused by the adapter in place of the new ones, so they get listeners too.
        List<Fragment> stepFragments = new ArrayList<>(getChildFragmentManager().getFragments());
        stepFragments.add(stepOneFragment);
        stepFragments.add(stepTwoFragment);
        for (Fragment fragment : stepFragments) {
            if (fragment instanceof StepOneFragment) {
                ((StepOneFragment) fragment).setOnNextStepClickListener(() -> jumpToIndex(1));
            } else if (fragment instanceof StepTwoFragment) {
                ((StepTwoFragment) fragment).setOnGoToUserClickListener(() -> {
                    MainPageIndex.getInstance().setValue(MainPageIndex.INDEX_USER);
                    dismiss();
                });
            }
        }
        // Page order is fixed: position 0 is step one and position 1 is step two, which is what
        // jumpToIndex(1) depends on.
        StepAdapter stepAdapter = new StepAdapter(getChildFragmentManager(), Arrays.asList(stepOneFragment, stepTwoFragment));
        mVpGuideContainer.setAdapter(stepAdapter);
        // Back press and outside taps cannot close the guide; step two's button or the caller must
        // dismiss it.
        setCancelable(false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // The width is 80 percent of the screen width truncated to int, so 1080 px becomes
                // 864; the height is left as the window had it.
                layoutParams.width = (int) (UIUtils.getScreenWidth(mVpGuideContainer.getContext()) * 0.8f);
                window.setAttributes(layoutParams);
            }
        }
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.mOnDismissListener = listener;
    }

    private void jumpToIndex(int index) {
        // Passing true animates the slide instead of jumping straight to the page.
        mVpGuideContainer.setCurrentItem(index, true);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnBinder.unbind();
    }

    public interface OnDismissListener {
        void onDismiss(DialogInterface dialog);
    }

    private static class StepAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mStepFragmentList;

        public StepAdapter(@NonNull FragmentManager fm, List<Fragment> stepFragmentList) {
            // With this behavior only the visible page is resumed, while the other stays at most
            // started, so its resume-time work waits until it is swiped in.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.mStepFragmentList = stepFragmentList;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return mStepFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mStepFragmentList.size();
        }
    }
}
