/*
 * Standalone flash-sale session widget that inflates its own layout and styles itself from a
 * SeckillNode and the server clock. Each constructor inflates the layout into this view and binds
 * the two TextViews, so setData can be called right after construction. setData compares the
 * server time with the node's begin and end times, then sets the time text, the status text,
 * colors and an optional background, and records whether the session is running.
 */
package com.melveto.android.ui.sale.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.android.R;
import com.melveto.android.api.model.SeckillNode;
import com.melveto.android.utils.ServerTimer;
import com.melveto.android.utils.TimeUtils;

public class FlashSaleSession extends ConstraintLayout {

    @BindView(R.id.tv_flash_sale_session_time)
    TextView mTvSessionTime;

    @BindView(R.id.tv_flash_sale_session_status)
    TextView mTvSessionStatus;

    /**
     * False until setData finds the server time strictly inside the session. After that it holds
     * the result of the last branch taken.
     */
    private boolean currentSession;

    public FlashSaleSession(Context context) {
        super(context);

        init(context);
    }

    public FlashSaleSession(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public FlashSaleSession(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_flash_sale_session, this);
        ButterKnife.bind(this, view);
    }

    /**
     * If the server time equals the begin or end time exactly, no branch runs, and the text,
     * colors and currentSession keep their previous values.
     */
    public void setData(SeckillNode seckillNode) {
        ServerTimer serverTimer = ServerTimer.getInstance();
        if (serverTimer.getServerTime() > seckillNode.getBeginPartTime() && serverTimer.getServerTime() < seckillNode.getEndPartTime()) {
            currentSession = true;

            // 正在进行中
            setTime(seckillNode.getBeginPartTime(), -1);
            setStatus(R.string.flash_sale_status_ongoing, Color.parseColor("#FF5560"), R.drawable.shape_background_flash_sale_session_status);
        } else if (serverTimer.getServerTime() > seckillNode.getEndPartTime()) {
            currentSession = false;

            // 已结束
            setTime(seckillNode.getBeginPartTime(), Color.parseColor("#80FFFFFF"));
            setStatus(R.string.flash_sale_status_finished, Color.parseColor("#80FFFFFF"), 0);
        } else if (serverTimer.getServerTime() < seckillNode.getBeginPartTime()) {
            currentSession = false;

            // 未开始
            setTime(seckillNode.getBeginPartTime(), Color.parseColor("#80FFFFFF"));
            setStatus(R.string.flash_sale_not_start, Color.parseColor("#80FFFFFF"), 0);
        }
    }

    /**
     * 设置时间和颜色
     */
    public void setTime(long beginTime, int color) {
        mTvSessionTime.setText(TimeUtils.timestamp2DateString("HH:mm", beginTime));
        mTvSessionTime.setTextColor(color);
    }

    /**
     * 设置状态、颜色和TextView背景
     */
    public void setStatus(int status, int color, int background) {
        mTvSessionStatus.setText(status);
        mTvSessionStatus.setTextColor(color);
        // A background of 0 leaves whatever background the status view already has, rather than
        // clearing it.
        if (background != 0) {
            mTvSessionStatus.setBackgroundResource(background);
        }
    }

    public boolean isCurrentSession() {
        return currentSession;
    }
}
