/*
 * Adds a strikethrough to a TextView by OR-ing the strike flag into its paint flags, keeping
 * existing ones.
 */
package com.melveto.android.utils;

import android.graphics.Paint;
import android.widget.TextView;

public class TextViewUtils {

    // 添加删除线
    public static void addDeleteLine(TextView textView) {
        textView.getPaint().setFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
