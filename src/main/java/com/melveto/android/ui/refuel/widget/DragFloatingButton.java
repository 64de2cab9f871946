/*
 * A floating action button the user can drag around inside its parent, which still acts as an
 * ordinary click when the finger barely moves. The view installs itself as its own touch listener.
 * A press records the finger's screen position and its offset from the view. Each move places the
 * view at finger plus offset, clamped inside the parent less the margins. Release either performs
 * a click or animates the view to the nearer left or right edge, using the parent width stored
 * during the last move.
 */
package com.melveto.android.ui.refuel.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class DragFloatingButton extends FloatingActionButton implements View.OnTouchListener {

    // 按下时视图位置与手指位置的偏移
    private float dX;
    private float dY;

    // 移动距离小于该值时视为点击
    private static final float CLICK_DRAG_TOLERANCE = 10;
    /**
     * Screen coordinates of the press, compared with the release point to tell a tap from a drag.
     */
    private float downRawX, downRawY;

    /**
     * Refreshed on every move and read on release to pick the snap side and its target, so a
     * release with no preceding move reuses whatever value was stored before.
     */
    private int parentWidth;

    public DragFloatingButton(Context context) {
        super(context);
        init();
    }

    public DragFloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragFloatingButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * All three constructors route here, so dragging works whether the button is created in code
     * or inflated from XML.
     */
    private void init() {
        setOnTouchListener(this);
    }

    /**
     * 触摸监听程序，我们可以检测用户手指是向上、向下还是移动。
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // The cast assumes the parent gives this view margin layout params; any other params type
        // throws a ClassCastException on the first touch.
        final ViewGroup.MarginLayoutParams marginLp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        switch (motionEvent.getAction()) {

            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                downRawX = motionEvent.getRawX();
                downRawY = motionEvent.getRawY();
                // Raw coordinates are screen based while getX is parent based, so the offset
                // bridges the two. Pressing at rawX 300 with the view at x 100 gives dX -200, and
                // a move to rawX 350 yields x 150.
                dX = view.getX() - downRawX;
                dY = view.getY() - downRawY;
                break;

            case MotionEvent.ACTION_MOVE:

                int viewWidth = view.getWidth();
                int viewHeight = view.getHeight();

                View viewParent = (View) view.getParent();
                parentWidth = viewParent.getWidth();
                int parentHeight = viewParent.getHeight();
                // 此代码确保视图不会完全移动出父视图
                float newX = motionEvent.getRawX() + dX;
                newX = Math.max(marginLp.leftMargin, newX); // Don't allow the FAB past the left hand side of the parent
                // Example: parent 1080 wide, view 168 wide, right margin 32 gives a maximum x of
                // 880; left margin 32 gives a minimum of 32.
                newX = Math.min(parentWidth - viewWidth - marginLp.rightMargin, newX); // Don't allow the FAB past the right hand side of the parent

                float newY = motionEvent.getRawY() + dY;
                newY = Math.max(marginLp.topMargin, newY); // Don't allow the FAB past the top of the parent
                newY = Math.min(parentHeight - viewHeight - marginLp.bottomMargin, newY); // Don't allow the FAB past the bottom of the parent

                // A zero duration applies the new position at once while still going through the
                // view's animator.
                view.animate()
                        .x(newX)
                        .y(newY)
                        .setDuration(0)
                        .start();
                break;

            case MotionEvent.ACTION_UP:
                setPressed(false);
                float upRawX = motionEvent.getRawX();
                float upRawY = motionEvent.getRawY();

                float upDX = upRawX - downRawX;
                float upDY = upRawY - downRawY;

                // 移动距离很小时当作点击处理
                if (Math.abs(upDX) < CLICK_DRAG_TOLERANCE && Math.abs(upDY) < CLICK_DRAG_TOLERANCE) {
                    return performClick();

                } else {

                    // 松手后吸附到最近的左右边缘
                    if (motionEvent.getRawX() >= parentWidth / 2f) {
                        animate()
                                .setInterpolator(new DecelerateInterpolator())
                                .setDuration(500)
                                .xBy(parentWidth - getWidth() - getX())
                                .start();
                    } else {
                        // The left snap animates the "x" property straight to 0, so the left
                        // margin is not kept here.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "x", new float[]{getX(), 0});
                        animator.setInterpolator(new DecelerateInterpolator());
                        animator.setDuration(500);
                        animator.start();
                    }
                    return true; // 在移动后消耗。
                }

            default:
                // Other actions, such as a cancel, fall through to the button's normal touch
                // handling.
                return super.onTouchEvent(motionEvent);
        }
        // Consuming the press and moves keeps the rest of the gesture coming to this listener.
        return true;
    }
}
