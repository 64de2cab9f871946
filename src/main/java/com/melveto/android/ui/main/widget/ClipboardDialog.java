/*
 * Dialog built in its constructor from a layout, with its window width scaled to the screen.
 * setClipboardText fills both the label and a stored copy of the text. The search button passes
 * that stored copy to the listener, and the close icon only dismisses the dialog.
 */
package com.melveto.android.ui.main.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melveto.android.R;
import com.melveto.android.ui.base.BaseDialog;
import com.melveto.android.utils.UIUtils;

/**
 * 剪贴板搜索提示：显示剪贴板里的文字，点“搜索”把这段文字交给监听者，点关闭或返回键关闭。
 */
public class ClipboardDialog extends BaseDialog {

    private final TextView mTvClipboardText;

    /**
     * Kept apart from the label so that search hands over exactly the string last passed to
     * setClipboardText, or null if that was never called.
     */
    private String mClipboardText;
    private OnSearchClickListener mOnSearchClickListener;

    public ClipboardDialog(Context context) {
        super(context, R.style.DialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_clipboard, null);
        setContentView(view);
        Window window = getWindow();
        // getWindow() can return null, in which case the dialog keeps its default width.
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // 80% of the screen width, as the other dialogs.
            layoutParams.width = (int) (UIUtils.getScreenWidth(context) * 0.8f);
            window.setAttributes(layoutParams);
        }
        mTvClipboardText = view.findViewById(R.id.tv_dialog_clipboard_text);
        // Search does not dismiss the dialog; closing it after a search is up to the listener.
        view.findViewById(R.id.btn_dialog_clipboard_search).setOnClickListener(v -> {
            if (mOnSearchClickListener != null) {
                mOnSearchClickListener.onSearchClicked(mClipboardText);
            }
        });
        view.findViewById(R.id.iv_dialog_clipboard_close).setOnClickListener(v -> dismiss());
    }

    public void setClipboardText(String clipboardText) {
        mClipboardText = clipboardText;
        mTvClipboardText.setText(clipboardText);
    }

    public void setOnSearchClickListener(OnSearchClickListener onSearchClickListener) {
        mOnSearchClickListener = onSearchClickListener;
    }

    public interface OnSearchClickListener {
        void onSearchClicked(String text);
    }
}
