/*
 * ViewPager whose swipe handling is switched on or off by a single flag, which is read on every
 * touch event.
 */
package com.melveto.android.ui.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可关闭手势滑动的 ViewPager。默认不能滑动（首页的 tab 只能点击切换），setSlideEnabled(true) 后可以滑动；
 * setCurrentItem 不受影响。
 */
public class FxViewPager extends ViewPager {

    private boolean mSlideEnabled = false;

    public FxViewPager(Context context) {
        super(context);
    }

    public FxViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideEnabled(boolean slideEnabled) {
        mSlideEnabled = slideEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the flag is false, && short-circuits, so ViewPager never sees the event, starts no
        // drag and leaves the touch to other views.
        return mSlideEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mSlideEnabled && super.onTouchEvent(ev);
    }
}
