/*
 * Keeps its text on one line and scrolls it as an endless marquee; start() turns the marquee on
 * and stop() switches to an ellipsis at the end.
 */
package com.melveto.android.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 实现跑马灯效果的文本控件
 */
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * Set by start() and cleared by stop(); isFocused() reports it, since TextView runs a marquee
     * only while it is focused.
     */
    private boolean isFocused;

    private void init() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        start();
    }

    public void start() {
        isFocused = true;
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A value of -1 repeats the marquee without end.
        setMarqueeRepeatLimit(-1);
    }

    public void stop() {
        isFocused = false;
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public boolean isFocused() {

        return isFocused || super.isFocused();

    }

}
