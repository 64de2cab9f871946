package com.melveto.android.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

/**
 * 富文本构建：with(textView) 开始，append 追加一段文字，其后的 set* 作用于这段文字，create 设置到 TextView。
 */
public class SpanUtils {

    private final TextView mTextView;
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    private CharSequence mText = "";
    private Integer mForegroundColor;
    private int mFontSizePx = -1;
    private Typeface mTypeface;
    private boolean mBold;
    private ClickableSpan mClickSpan;

    private SpanUtils(TextView textView) {
        mTextView = textView;
    }

    public static SpanUtils with(TextView textView) {
        return new SpanUtils(textView);
    }

    /**
     * 追加一段文字；之前的一段按已设置的样式写入
     */
    public SpanUtils append(CharSequence text) {
        applyLast();
        mText = text;
        return this;
    }

    public SpanUtils setForegroundColor(@ColorInt int color) {
        mForegroundColor = color;
        return this;
    }

    /**
     * @param isSp true 时 size 的单位为 sp，否则为 px
     */
    public SpanUtils setFontSize(int size, boolean isSp) {
        if (isSp) {
            mFontSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                    mTextView.getResources().getDisplayMetrics());
        } else {
            mFontSizePx = size;
        }
        return this;
    }

    public SpanUtils setTypeface(Typeface typeface) {
        mTypeface = typeface;
        return this;
    }

    public SpanUtils setBold() {
        mBold = true;
        return this;
    }

    /**
     * 可点击的文字，TextView 需要 LinkMovementMethod 才能响应点击
     */
    public SpanUtils setClickSpan(ClickableSpan clickSpan) {
        mClickSpan = clickSpan;
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    /**
     * 写入最后一段并设置到 TextView
     */
    public SpannableStringBuilder create() {
        applyLast();
        mTextView.setText(mBuilder);
        return mBuilder;
    }

    private void applyLast() {
        if (mText != null && mText.length() > 0) {
            int start = mBuilder.length();
            mBuilder.append(mText);
            int end = mBuilder.length();
            int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
            if (mForegroundColor != null) {
                mBuilder.setSpan(new ForegroundColorSpan(mForegroundColor), start, end, flag);
            }
            if (mFontSizePx != -1) {
                mBuilder.setSpan(new AbsoluteSizeSpan(mFontSizePx), start, end, flag);
            }
            if (mTypeface != null) {
                mBuilder.setSpan(new CustomTypefaceSpan(mTypeface), start, end, flag);
            }
            if (mBold) {
                mBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, flag);
            }
            if (mClickSpan != null) {
                mBuilder.setSpan(mClickSpan, start, end, flag);
            }
        }
        // 样式只作用于一段文字
        mForegroundColor = null;
        mFontSizePx = -1;
        mTypeface = null;
        mBold = false;
        mClickSpan = null;
    }

    private static class CustomTypefaceSpan extends MetricAffectingSpan {
        private final Typeface mTypeface;

        CustomTypefaceSpan(Typeface typeface) {
            mTypeface = typeface;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setTypeface(mTypeface);
        }

        @Override
        public void updateMeasureState(@NonNull TextPaint tp) {
            tp.setTypeface(mTypeface);
        }
    }
}
