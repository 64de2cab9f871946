/*
 * Base activity that sets a white status bar with dark icons when each screen is created. It also
 * offers toast helpers that send short and long messages, given as text or as a string resource,
 * through ToastCompat.
 */
package com.melveto.android.ui.base;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.melveto.android.ui.widget.ToastCompat;

/**
 * 无业务的Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs inside each subclass's super.onCreate call, so it happens before that subclass sets
        // its own content view.
        initStatusBar();
    }

    /**
     * 初始化沉浸式状态栏
     */
    public void initStatusBar() {
        ImmersionBar.with(this)
                .statusBarColorInt(Color.WHITE)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
    }

    public void showShortToast(@StringRes int stringResId) {
        // The resource is resolved here, so both overloads end in the same CharSequence path.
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
        // ToastCompat is the single place where every toast of these activities is built and
        // shown.
        ToastCompat.makeText(this, text, duration).show();
    }
}
