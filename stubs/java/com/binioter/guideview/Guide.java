// Stand-in for GuideView's guide (com.binioter.guideview.Guide): a dimmed cover over the
// activity's decor view with a rounded hole around the target and the components placed beside
// it. A tap anywhere dismisses it.
package com.binioter.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class Guide {
    private static final int ANCHOR_LEFT = 1;
    private static final int ANCHOR_RIGHT = 2;
    private static final int ANCHOR_TOP = 3;
    private static final int ANCHOR_BOTTOM = 4;
    private static final int FIT_START = 16;
    private static final int FIT_END = 32;

    private final GuideBuilder mBuilder;
    private MaskView mMaskView;

    Guide(GuideBuilder builder) {
        mBuilder = builder;
    }

    public void show(Activity activity) {
        if (mMaskView != null) {
            return;
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        int[] decorLocation = new int[2];
        decorView.getLocationInWindow(decorLocation);
        RectF target = new RectF();
        if (mBuilder.mTargetView != null) {
            int[] location = new int[2];
            mBuilder.mTargetView.getLocationInWindow(location);
            float left = location[0] - decorLocation[0];
            float top = location[1] - decorLocation[1];
            target.set(left - mBuilder.mPaddingLeft, top - mBuilder.mPaddingTop,
                    left + mBuilder.mTargetView.getWidth() + mBuilder.mPaddingRight,
                    top + mBuilder.mTargetView.getHeight() + mBuilder.mPaddingBottom);
        }
        mMaskView = new MaskView(activity, target, mBuilder.mAlpha, mBuilder.mCorner);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component component : mBuilder.mComponents) {
            mMaskView.addComponent(component.getView(inflater), component);
        }
        mMaskView.setOnClickListener(v -> dismiss());
        decorView.addView(mMaskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (mBuilder.mOnVisibilityChangedListener != null) {
            mBuilder.mOnVisibilityChangedListener.onShown();
        }
    }

    /**
     * This dismiss is private, unlike the library's Guide, which offers a public dismiss() so
     * callers can close the guide themselves.
     */
    private void dismiss() {
        if (mMaskView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) mMaskView.getParent();
        if (parent != null) {
            parent.removeView(mMaskView);
        }
        mMaskView = null;
        if (mBuilder.mOnVisibilityChangedListener != null) {
            mBuilder.mOnVisibilityChangedListener.onDismiss();
        }
    }

    private static class MaskView extends ViewGroup {
        private final RectF mTarget;
        private final int mCorner;
        private final Paint mCoverPaint = new Paint();
        private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final List<Component> mComponents = new ArrayList<>();

        MaskView(Context context, RectF target, int alpha, int corner) {
            super(context);
            mTarget = target;
            mCorner = corner;
            mCoverPaint.setColor(alpha << 24);
            mHolePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setWillNotDraw(false);
            setClickable(true);
        }

        void addComponent(View view, Component component) {
            mComponents.add(component);
            addView(view);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(width, height);
            for (int i = 0; i < getChildCount(); i++) {
                measureChild(getChildAt(i), MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            float density = getResources().getDisplayMetrics().density;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                Component component = mComponents.get(i);
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                float left;
                float top;
                switch (component.getAnchor()) {
                    case ANCHOR_LEFT:
                        left = mTarget.left - w;
                        top = align(component.getFitPosition(), mTarget.top, mTarget.bottom, h);
                        break;
                    case ANCHOR_RIGHT:
                        left = mTarget.right;
                        top = align(component.getFitPosition(), mTarget.top, mTarget.bottom, h);
                        break;
                    case ANCHOR_TOP:
                        top = mTarget.top - h;
                        left = align(component.getFitPosition(), mTarget.left, mTarget.right, w);
                        break;
                    case ANCHOR_BOTTOM:
                        top = mTarget.bottom;
                        left = align(component.getFitPosition(), mTarget.left, mTarget.right, w);
                        break;
                    default:
                        top = mTarget.top + (mTarget.height() - h) / 2;
                        left = mTarget.left + (mTarget.width() - w) / 2;
                        break;
                }
                int x = (int) (left + component.getXOffset() * density);
                int y = (int) (top + component.getYOffset() * density);
                child.layout(x, y, x + w, y + h);
            }
        }

        private static float align(int fit, float start, float end, int size) {
            if (fit == FIT_START) {
                return start;
            }
            if (fit == FIT_END) {
                return end - size;
            }
            return start + (end - start - size) / 2;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawRect(0, 0, getWidth(), getHeight(), mCoverPaint);
            canvas.drawRoundRect(mTarget, mCorner, mCorner, mHolePaint);
            canvas.restoreToCount(layer);
        }
    }
}
