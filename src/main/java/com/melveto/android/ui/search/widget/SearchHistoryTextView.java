/*
 * Styles a TextView as a search-history keyword chip entirely in code, so each of its three
 * constructors, whether the view is inflated from XML or created directly, ends in the same init
 * call. The chip gets a 12sp text size, the colorTextGray colour, its background drawable, padding
 * and centred gravity. It also gets FlexboxLayout layout params that carry its wrap-content size
 * and margins into a flex container.
 */
package com.melveto.android.ui.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.melveto.android.R;
import com.melveto.android.utils.UIUtils;

public class SearchHistoryTextView extends TextView {

    public SearchHistoryTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SearchHistoryTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchHistoryTextView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {

        int textSize = 12;
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        setTextColor(ContextCompat.getColor(context, R.color.colorTextGray));
        setBackgroundResource(R.drawable.shape_background_search_history_keywords);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                                                                                 ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // Relative padding puts dp2px(13) on start and end and dp2px(7) on top and bottom, so the
        // horizontal insets follow right-to-left layouts, while the leftMargin below stays on the
        // physical left.
        ViewCompat.setPaddingRelative(this, UIUtils.dp2px(context, 13), UIUtils.dp2px(context, 7),
                                      UIUtils.dp2px(context, 13), UIUtils.dp2px(context, 7));
        layoutParams.topMargin = UIUtils.dp2px(context, 8);
        layoutParams.leftMargin = UIUtils.dp2px(context, 8);
        setLayoutParams(layoutParams);
        setGravity(Gravity.CENTER);

    }
}
