/*
 * Pull-to-refresh header with no child views; its whole appearance is its background colour.
 * Construction sets a minimum height and applies the normal card colour. setCardType can be called
 * again whenever the card type changes.
 */
package com.melveto.android.ui.main.user.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.melveto.android.ui.main.user.rights.utils.CardSurfaceMaker;
import com.melveto.android.utils.UIUtils;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * 个人中心的下拉刷新头：下拉时露出与卡面顶部（cl_user_card_top）同色的区域，像把卡面向上拉长。
 * 实体卡为金色，其他卡为默认的银灰色，颜色与 shape_background_user_card_top_golden / _sliver 相同。
 */
public class CardRefreshHeader extends SimpleComponent implements RefreshHeader {

    /**
     * Parsed once when the class loads and shared by every instance.
     */
    private static final int COLOR_CARD_GOLDEN = Color.parseColor("#FFE9C47E");
    private static final int COLOR_CARD_SILVER = Color.parseColor("#FF4A5363");

    public CardRefreshHeader(Context context) {
        this(context, null);
    }

    public CardRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The header has no children, so a wrap_content height would measure 0.
        setMinimumHeight(UIUtils.dp2px(context, 80));
        // Starts with the silver colour so the header is painted before any card type is known.
        setCardType(CardSurfaceMaker.CardType.NORMAL);
    }

    public void setCardType(CardSurfaceMaker.CardType cardType) {
        // Only PHYSICAL gets gold; every other value, null included, gets silver.
        setBackgroundColor(cardType == CardSurfaceMaker.CardType.PHYSICAL ? COLOR_CARD_GOLDEN : COLOR_CARD_SILVER);
    }
}
