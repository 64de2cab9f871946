/*
 * Shows a countdown in seconds in one text view and reports each tick and the end to an optional
 * listener. The constructors inflate the layout and bind the text view. start() builds an Rx
 * interval chain: each emission becomes the seconds left, which is written to the view and passed
 * to the listener, and completion fires onFinished. stop() disposes the current chain, and start()
 * calls it first, so each new start replaces the countdown that was running.
 */
package com.melveto.android.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.android.R;
import com.melveto.android.utils.RxUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 页面倒计时View
 */
public class PageCountDownView extends ConstraintLayout {

    @BindView(R.id.tv_page_count_down)
    TextView mTvPageCountDown;

    private Disposable mDisposable;

    private CountDownListener mCountDownListener;

    public PageCountDownView(Context context) {
        this(context, null);
    }

    public PageCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_page_count_down, this);
        ButterKnife.bind(this, view);
        // Holds an empty container until the first start(), so a stop() before then disposes
        // nothing that matters.
        mDisposable = new CompositeDisposable();
    }

    @SuppressLint("DefaultLocale")
    public void start(final int seconds) {
        // Without this, a second start() would leave the old interval running, and two chains
        // would write to the same text view.
        stop();
        // interval emits 0, 1, 2, … one second apart, with the first value after one second;
        // take(seconds + 1) keeps seconds + 1 values. For seconds = 3 the view shows 3s, 2s, 1s,
        // 0s and then the chain completes.
        mDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .take(seconds + 1L)
                .compose(RxUtils.observableIOToMain())
                .doOnComplete(() -> {
                    if (mCountDownListener != null) {
                        mCountDownListener.onFinished();
                    }
                })
                .subscribe(seconds1 -> {
                    // The tick counts up from 0, so the first value gives seconds and the last
                    // gives 0.
                    int leftSeconds = (int) (seconds - seconds1);
                    mTvPageCountDown.setText(String.format(Locale.getDefault(), "%ds", leftSeconds));
                    if (mCountDownListener != null) {
                        mCountDownListener.onTick(leftSeconds);
                    }
                });
    }

    public void setCountdownListener(CountDownListener countDownListener) {
        mCountDownListener = countDownListener;
    }

    public void stop() {
        // The guard lets stop() run twice in a row without disposing again.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    public interface CountDownListener {
        void onTick(int second);

        void onFinished();
    }

}
