/*
 * Connects a MenuViewHolder to its layout: the constructor, which ButterKnife.bind finds by this
 * class's name, looks up the five container, image, title and subtitle views by id into four lists
 * and resolves the grey background color. unbind releases the four lists and may be called only
 * once.
 */
package com.melveto.android.ui.main.home.marketing.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.android.R;
import com.melveto.android.ui.widget.MarqueeTextView;

public class MenuViewHolder_ViewBinding implements Unbinder {
    private MenuViewHolder target;

    /**
     * Each list takes ids 1 to 5 in order, so index i in every list refers to the same button;
     * MenuViewHolder relies on this when it fills slot pos across all four lists.
     */
    public MenuViewHolder_ViewBinding(MenuViewHolder target, View source) {
        this.target = target;

        // Every lookup is required and throws IllegalStateException when an id is missing or has
        // another type, so each list ends up with exactly five views.
        target.mLlMenuList = Utils.listFilteringNull(new ConstraintLayout[]{
                Utils.findRequiredViewAsType(source, R.id.cl_menu_1, "field 'mLlMenuList'", ConstraintLayout.class),
                Utils.findRequiredViewAsType(source, R.id.cl_menu_2, "field 'mLlMenuList'", ConstraintLayout.class),
                Utils.findRequiredViewAsType(source, R.id.cl_menu_3, "field 'mLlMenuList'", ConstraintLayout.class),
                Utils.findRequiredViewAsType(source, R.id.cl_menu_4, "field 'mLlMenuList'", ConstraintLayout.class),
                Utils.findRequiredViewAsType(source, R.id.cl_menu_5, "field 'mLlMenuList'", ConstraintLayout.class),
        });
        
        target.mIvMenuImgList = Utils.listFilteringNull(new ImageView[]{
                Utils.findRequiredViewAsType(source, R.id.iv_menu_img_1, "field 'mIvMenuImgList'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_menu_img_2, "field 'mIvMenuImgList'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_menu_img_3, "field 'mIvMenuImgList'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_menu_img_4, "field 'mIvMenuImgList'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_menu_img_5, "field 'mIvMenuImgList'", ImageView.class),
        });
        
        // The titles are looked up as MarqueeTextView, so a layout that declares a plain TextView
        // at these ids fails the type check.
        target.mTvMenuTitleList = Utils.listFilteringNull(new MarqueeTextView[]{
                Utils.findRequiredViewAsType(source, R.id.tv_menu_title_1, "field 'mTvMenuTitleList'", MarqueeTextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_menu_title_2, "field 'mTvMenuTitleList'", MarqueeTextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_menu_title_3, "field 'mTvMenuTitleList'", MarqueeTextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_menu_title_4, "field 'mTvMenuTitleList'", MarqueeTextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_menu_title_5, "field 'mTvMenuTitleList'", MarqueeTextView.class),
        });
        
        target.mTvMenuSubtitleList = Utils.listFilteringNull(new TextView[]{
                Utils.findRequiredViewAsType(source, R.id.tv_menu_subtitle_1, "field 'mTvMenuSubtitleList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_menu_subtitle_2, "field 'mTvMenuSubtitleList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_menu_subtitle_3, "field 'mTvMenuSubtitleList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_menu_subtitle_4, "field 'mTvMenuSubtitleList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_menu_subtitle_5, "field 'mTvMenuSubtitleList'", TextView.class),
        });
        // The color is read straight from the source view's context; it is the same resource that
        // @BindColor names in MenuViewHolder.
        target.mPriceItemBackgroundColor = ContextCompat.getColor(source.getContext(),R.color.colorBackgroundGrey);
    }

    /**
     * After the first call target is null, so a second call throws; mPriceItemBackgroundColor and
     * the holder's page and list state are not touched.
     */
    public void unbind() {
        MenuViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mLlMenuList  = null;
            target.mIvMenuImgList = null;
            target.mTvMenuTitleList = null;
            target.mTvMenuSubtitleList = null;
        }
    }
}
