// Stand-in for Android-PickerView's time picker (com.bigkoo.pickerview.view.TimePickerView):
// a bottom panel with a title bar (cancel, title, submit) and a year and/or month wheel, shown over
// the decor view. Submit hands the chosen date to the listener; cancel or a tap outside closes it.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView {
    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    private final PickerOptions mPickerOptions;
    private final ViewGroup mDecorView;
    private final FrameLayout mRootView;
    private final Calendar mSelected = Calendar.getInstance();
    private NumberPicker mYearPicker;
    private NumberPicker mMonthPicker;

    public TimePickerView(PickerOptions pickerOptions) {
        mPickerOptions = pickerOptions;
        mDecorView = pickerOptions.decorView != null ? pickerOptions.decorView
                : (ViewGroup) ((Activity) pickerOptions.context).getWindow().getDecorView()
                .findViewById(android.R.id.content);
        if (pickerOptions.date != null) {
            mSelected.setTime(pickerOptions.date.getTime());
        }
        mRootView = createView();
    }

    private FrameLayout createView() {
        PickerOptions options = mPickerOptions;
        Context context = options.context;
        int padding = dp(15);

        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0x60000000);
        root.setClickable(true);
        root.setOnClickListener(v -> dismiss());

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setClickable(true);
        root.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(options.bgColorTitle);
        content.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(44)));

        TextView cancel = new TextView(context);
        cancel.setText(options.textContentCancel);
        cancel.setTextColor(options.textColorCancel);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.textSizeSubmitCancel);
        cancel.setPadding(padding, 0, padding, 0);
        cancel.setGravity(Gravity.CENTER);
        cancel.setOnClickListener(v -> dismiss());
        titleBar.addView(cancel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        TextView title = new TextView(context);
        title.setText(options.textContentTitle);
        title.setTextColor(options.textColorTitle);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.textSizeTitle);
        title.setGravity(Gravity.CENTER);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));

        TextView submit = new TextView(context);
        submit.setText(options.textContentConfirm);
        submit.setTextColor(options.textColorConfirm);
        submit.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.textSizeSubmitCancel);
        submit.setPadding(padding, 0, padding, 0);
        submit.setGravity(Gravity.CENTER);
        submit.setOnClickListener(v -> returnData());
        titleBar.addView(submit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        content.addView(wheels, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        int startYear = options.startDate != null ? options.startDate.get(Calendar.YEAR) : DEFAULT_START_YEAR;
        int endYear = options.endDate != null ? options.endDate.get(Calendar.YEAR) : DEFAULT_END_YEAR;
        int year = Math.min(Math.max(mSelected.get(Calendar.YEAR), startYear), endYear);
        mSelected.set(Calendar.YEAR, year);
        // Only year and month wheels are ever built: type[2] to type[5] (day, hours, minutes,
        // seconds) are ignored, unlike Android-PickerView, which adds those columns when their
        // flags are true.
        if (options.type[0]) {
            mYearPicker = createWheel(startYear, endYear, year);
            mYearPicker.setOnValueChangedListener((picker, oldValue, newValue) -> updateMonthRange(newValue));
            wheels.addView(mYearPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        if (options.type[1]) {
            mMonthPicker = createWheel(1, 12, mSelected.get(Calendar.MONTH) + 1);
            wheels.addView(mMonthPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            updateMonthRange(year);
        }
        return root;
    }

    private NumberPicker createWheel(int min, int max, int value) {
        // Wheels here ignore itemsVisibleCount, dividerColor and textColorOut, which the library's
        // own wheel view applies.
        NumberPicker picker = new NumberPicker(mPickerOptions.context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setWrapSelectorWheel(false);
        // Below Android Q the center text color and content size are not applied, unlike the
        // library's wheel, which uses them on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextColor(mPickerOptions.textColorCenter);
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mPickerOptions.textSizeContent,
                    mPickerOptions.context.getResources().getDisplayMetrics()));
        }
        return picker;
    }

    /**
     * Keeps the month wheel inside the range for the chosen year.
     */
    private void updateMonthRange(int year) {
        if (mMonthPicker == null) {
            return;
        }
        PickerOptions options = mPickerOptions;
        int min = options.startDate != null && options.startDate.get(Calendar.YEAR) == year
                ? options.startDate.get(Calendar.MONTH) + 1 : 1;
        int max = options.endDate != null && options.endDate.get(Calendar.YEAR) == year
                ? options.endDate.get(Calendar.MONTH) + 1 : 12;
        int month = Math.min(Math.max(mMonthPicker.getValue(), min), max);
        // Widened first, so that min never passes max while the bounds change.
        mMonthPicker.setMinValue(1);
        mMonthPicker.setMaxValue(12);
        mMonthPicker.setMinValue(min);
        mMonthPicker.setMaxValue(max);
        mMonthPicker.setValue(month);
    }

    private void returnData() {
        if (mYearPicker != null) {
            mSelected.set(Calendar.YEAR, mYearPicker.getValue());
        }
        if (mMonthPicker != null) {
            mSelected.set(Calendar.MONTH, mMonthPicker.getValue() - 1);
        }
        if (mPickerOptions.timeSelectListener != null) {
            // The view argument is always null in this stub, while Android-PickerView passes the
            // clicked view.
            mPickerOptions.timeSelectListener.onTimeSelect(mSelected.getTime(), null);
        }
        dismiss();
    }

    private int dp(int value) {
        return (int) (value * mPickerOptions.context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        mDecorView.addView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mRootView.requestFocus();
    }

    public boolean isShowing() {
        return mRootView.getParent() != null;
    }

    public void dismiss() {
        if (isShowing()) {
            mDecorView.removeView(mRootView);
        }
    }
}
