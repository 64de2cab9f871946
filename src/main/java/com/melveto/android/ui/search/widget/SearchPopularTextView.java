/*
 * Styles a TextView as a popular-search keyword chip in code; all three constructors funnel into
 * init, so XML-inflated and directly created chips look alike. It matches the history chip's text
 * size, padding, margins and centring. It differs only in its background drawable and in its
 * colorText colour, which is read through the view's Resources rather than ContextCompat.
 */
package com.melveto.android.ui.search.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.melveto.android.R;
import com.melveto.android.utils.UIUtils;

public class SearchPopularTextView extends TextView {

    public SearchPopularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SearchPopularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchPopularTextView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {

        Resources resources = getResources();

        int textSize = 12;
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        setTextColor(resources.getColor(R.color.colorText));
        setBackgroundResource(R.drawable.shape_background_search_popular_keywords);
        // WRAP_CONTENT on both axes makes each chip hug its text plus padding, and the params are
        // FlexboxLayout's type, so a flex parent can use the dp2px(8) top and left margins set
        // below as gaps between chips.
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                                                                                 ConstraintLayout.LayoutParams.WRAP_CONTENT);
        ViewCompat.setPaddingRelative(this, UIUtils.dp2px(context, 13), UIUtils.dp2px(context, 7),
                                      UIUtils.dp2px(context, 13), UIUtils.dp2px(context, 7));
        layoutParams.topMargin = UIUtils.dp2px(context, 8);
        layoutParams.leftMargin = UIUtils.dp2px(context, 8);
        setLayoutParams(layoutParams);
        setGravity(Gravity.CENTER);

    }
}
