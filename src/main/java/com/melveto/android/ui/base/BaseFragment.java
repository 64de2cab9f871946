/*
 * Base fragment that inflates the subclass's layout and binds its views with ButterKnife. It
 * reports page start and page end to Umeng analytics on resume and pause, and it calls a lazy-load
 * step on each resume until that step reports success. The unbinder from onCreateView is released
 * in onDestroyView, and the loaded flag is cleared in onDestroy.
 */
package com.melveto.android.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melveto.android.ui.main.home.marketing.MarketingBlockListFragment;
import com.melveto.android.ui.widget.ToastCompat;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {

    private static final String TAG = "BaseFragment";

    private Unbinder mUnBinder;
    private boolean mIsLoaded;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View contentView = inflater.inflate(getContentView(), container, false);
        // The unbinder is kept for onDestroyView; it is only set once onCreateView has run.
        mUnBinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any class whose simple name contains MarketingBlockListFragment's simple name skips the
        // page-start call. This is a substring match, so other names that include that text are
        // skipped too; onPause applies the same test.
        if (!getClass().getSimpleName().contains(MarketingBlockListFragment.class.getSimpleName()))
            MobclickAgent.onPageStart(getClass().getName());
        if (!mIsLoaded) {
            // The flag takes whatever onLazyLoad returns, so a false result means the load is
            // tried again on the next resume.
            mIsLoaded = onLazyLoad();
        }
    }

    /**
     * 在 {@link Fragment#onResume()} 中调用，直到返回 true 为止，
     * 避免再次显示时反复加载数据
     *
     * @return 是否加载完成
     */
    protected abstract boolean onLazyLoad();

    @LayoutRes
    protected abstract int getContentView();

    public void showShortToast(@StringRes int stringResId) {
        showShortToast(getString(stringResId));
    }

    public void showShortToast(CharSequence text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public void showLongToast(@StringRes int stringResId) {
        showLongToast(getString(stringResId));
    }

    public void showLongToast(CharSequence text) {
        showToast(text, Toast.LENGTH_LONG);
    }

    private void showToast(CharSequence text, int duration) {
        // A fragment with no context is not attached, so the toast is skipped rather than built
        // without one.
        if (getContext() != null) {
            ToastCompat.makeText(getContext(), text, duration).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!getClass().getSimpleName().contains(MarketingBlockListFragment.class.getSimpleName()))
            MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound view fields are cleared, so subclasses must not use them once
        // the view is destroyed.
        mUnBinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mIsLoaded = false;
    }
}
