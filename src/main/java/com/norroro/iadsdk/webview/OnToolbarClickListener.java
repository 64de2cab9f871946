package com.norroro.iadsdk.webview;

import android.view.View;

/**
 * 工具栏按钮点击
 */
public abstract class OnToolbarClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onToolbarClick(v);
    }

    public abstract void onToolbarClick(View v);
}
