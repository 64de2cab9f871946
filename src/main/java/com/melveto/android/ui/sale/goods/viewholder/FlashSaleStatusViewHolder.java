/*
 * Shows the time left until the session's end part time and updates it every second. bind first
 * cancels any running countdown. It then either shows the finished text, or starts an interval
 * subscription that recomputes the remaining time from ServerTimer on each tick and stops itself
 * once that time runs out.
 */
package com.melveto.android.ui.sale.goods.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.android.R;
import com.melveto.android.api.model.SeckillNode;
import com.melveto.android.utils.RxUtils;
import com.melveto.android.utils.ServerTimer;
import com.melveto.android.utils.TimeUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 用途：限时抢购状态 ViewHolder
 */

public class FlashSaleStatusViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_flash_sale_countdown)
    TextView mTvCountdown;

    /**
     * The current countdown subscription; null before the first countdown starts.
     */
    private Disposable mDisposable;

    public FlashSaleStatusViewHolder(@NonNull View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void bind(SeckillNode seckillNode) {
        // 重新绑定时先停止上一次的倒计时
        stopCountDown();
        long serverTime = ServerTimer.getInstance().getServerTime();
        long leftTime = seckillNode.getEndPartTime() - serverTime;
        // If no time is left (zero or negative), the finished text is shown and no timer is
        // started.
        if (leftTime <= 0L) {
            mTvCountdown.setText(R.string.flash_sale_session_already_finished);
        } else {
            // The text is set right away because the interval's first tick only arrives after one
            // second.
            mTvCountdown.setText(mTvCountdown.getContext().getString(R.string.flash_sale_session_countdown, TimeUtils.countdownChinese(leftTime)));
            mDisposable = Observable.interval(1, TimeUnit.SECONDS)
                    .compose(RxUtils.observableIOToMain())
                    .subscribe(aLong -> {
                        // The remaining time is recomputed from the server clock on each tick
                        // rather than counted down, so missed ticks do not shift it. Example: end
                        // 10000 and server time 7500 leave 2500; the first tick after the clock
                        // passes 10000 shows the finished text and disposes the subscription.
                        long left = seckillNode.getEndPartTime() - ServerTimer.getInstance().getServerTime();
                        if (left <= 0L) {
                            mTvCountdown.setText(R.string.flash_sale_session_already_finished);
                            stopCountDown();
                        } else {
                            mTvCountdown.setText(mTvCountdown.getContext().getString(R.string.flash_sale_session_countdown, TimeUtils.countdownChinese(left)));
                        }
                    });
        }
    }

    public void stopCountDown() {
        // Does nothing when no countdown was started or it has already been disposed, so bind can
        // call it every time.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
