/*
 * Renders one product material as a card and reports it to the tracker. The card shows the image,
 * title, optional coupon and member commission, source icon, market price, styled card price and
 * sales volume. bind copies the page id, container type, list id and material into fields, and
 * onViewAttachedToWindow uses those fields for a SHOW event. bind then fills every view and
 * installs a click handler, which passes the list id and material to the optional listener before
 * logging CLICK. A null material leaves all views and fields from any earlier bind unchanged.
 */
package com.melveto.android.ui.main.home.marketing.viewholder;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindFont;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.melveto.android.R;
import com.melveto.android.api.model.MaterialDto;
import com.melveto.android.log.Logger;
import com.melveto.android.track.Tracker;
import com.melveto.android.track.constants.TraceEvent;
import com.melveto.android.ui.base.BaseTrackerViewHolder;
import com.melveto.android.ui.main.home.marketing.listener.OnMaterialClickListener;
import com.melveto.android.utils.SpanUtils;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.UIUtils;
import com.melveto.android.utils.ViewUtils;
import com.melveto.android.utils.glide.GlideApp;
import com.melveto.android.utils.glide.RoundedCornersTransformation;

import java.util.List;

public class MaterialViewHolder extends BaseTrackerViewHolder {
    private static final String TAG = "MaterialViewHolder";

    @BindView(R.id.iv_material_img)
    ImageView mIvImg;

    @BindView(R.id.tv_material_title)
    TextView mTvTitle;

    /**
     * The coupon header and coupon text are toggled together as a pair. mTvCoupon binds the second
     * of them again so that its text can be set.
     */
    @BindViews({ R.id.tv_material_coupon_header, R.id.tv_material_coupon_content })
    List<View> mCouponViews;

    @BindView(R.id.tv_material_coupon_content)
    TextView mTvCoupon;

    @BindView(R.id.tv_material_user_commission)
    TextView mTvUserCommission;

    @BindView(R.id.iv_material_source)
    ImageView mIvSource;

    @BindView(R.id.tv_material_market_price)
    TextView mTvMarketPrice;

    @BindView(R.id.tv_material_price)
    TextView mTvPrice;

    @BindView(R.id.tv_material_sales)
    TextView mTvSales;

    @BindColor(R.color.colorPriceText)
    int mPriceTextColor;

    @BindFont(R.font.kelson_sans_ru_bold)
    Typeface mTfKelsonSansRuBold;

    /**
     * These start as sentinels meaning not bound. SHOW is logged only when the page id has left
     * this value, the list id is not -1, and a material is set.
     */
    private int                 mPageId    = -999999999;
    private int                 mContainerType;
    private int                 mMaterialsListId = -1;
    private MaterialDto         mMaterial;
    private OnMaterialClickListener mOnMaterialClickListener;

    public MaterialViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(int pageId, int containerType, int materialsListId, MaterialDto material) {
        if (material == null) {
            return;
        }

        mPageId = pageId;
        mContainerType = containerType;
        mMaterialsListId = materialsListId;
        mMaterial = material;

        // The image gets 6 dp rounded corners converted to pixels, and the square placeholder
        // covers both loading and failure.
        GlideApp.with(mIvImg)
                .load(material.getPicUrl())
                .transform(new RoundedCornersTransformation(UIUtils.dp2px(itemView.getContext(), 6), 0.0F))
                .placeholder(R.drawable.img_placeholder_square)
                .error(R.drawable.img_placeholder_square)
                .into(mIvImg);

        mTvTitle.setText(material.getTitle());

        // A coupon amount of zero or less hides both coupon views.
        if (material.getCouponAmount() > 0) {
            for (View view : mCouponViews) {
                view.setVisibility(View.VISIBLE);
            }

            mTvCoupon.setText(StringUtils.formatCoupon(material.getCouponAmount()));
        } else {
            for (View view : mCouponViews) {
                view.setVisibility(View.GONE);
            }
        }

        // The commission line appears only for a positive commission, formatted into the
        // member_commission string.
        if (material.getUserCommission() > 0) {
            mTvUserCommission.setVisibility(View.VISIBLE);
            mTvUserCommission.setText(
                    mTvUserCommission.getContext().getString(
                            R.string.member_commission,
                            StringUtils.formatPrice(material.getUserCommission())));
        } else {
            mTvUserCommission.setVisibility(View.GONE);
        }

        int materialsSource = material.getMaterialsSource();

        // For a source value other than 1, 2 or 3, neither variable changes, so no source-specific
        // icon or price label is chosen. The icon is then set with resource id 0.
        int sourceResource = 0;
        String priceSource = "";

        // 1: Taobao, 2: Pinduoduo, 3: Jingdong
        switch (materialsSource) {
            case 1:
                sourceResource = R.drawable.ic_material_source_taobao;
                priceSource = itemView.getContext().getString(R.string.price_taobao);

                break;

            case 3:
                sourceResource = R.drawable.ic_material_source_jindong;
                priceSource = itemView.getContext().getString(R.string.price_jindong);

                break;

            case 2:
                sourceResource = R.drawable.ic_material_source_pinduoduo;
                priceSource = itemView.getContext().getString(R.string.price_pinduoduo);

                break;
        }

        mIvSource.setImageResource(sourceResource);

        // 市场价
        mTvMarketPrice.setText(String.format("%s %s %s",
                                             itemView.getContext().getString(R.string.symbol_rmb),
                                             StringUtils.formatPrice(material.getZkFinalPrice()),
                                             priceSource));

        // 小卡价
        String priceFmt = StringUtils.formatPrice(material.getMicroCardPrice() - material.getUserCommission());

        // The card price is getMicroCardPrice() minus getUserCommission(); for example, 30 and 5
        // give 25 before formatting. The formatted text is split at the dot. If it reads "25.00",
        // the symbol_rmb string goes in at 13 sp, "25" in bold at 20 sp, and then "." and "00" at
        // 13 sp, all in the price colour. When the text has no dot, index 1 does not exist and the
        // exception goes to the catch.
        try {
            SpanUtils.with(mTvPrice)
                     .append(itemView.getContext().getString(R.string.symbol_rmb))
                     .setForegroundColor(mPriceTextColor)
                     .setFontSize(13, true)
                     .append(priceFmt.split("\\.")[0])
                     .setTypeface(mTfKelsonSansRuBold)
                     .setForegroundColor(mPriceTextColor)
                     .setFontSize(20, true)
                     .append(".")
                     .setTypeface(mTfKelsonSansRuBold)
                     .setForegroundColor(mPriceTextColor)
                     .setFontSize(13, true)
                     .append(priceFmt.split("\\.")[1])
                     .setTypeface(mTfKelsonSansRuBold)
                     .setForegroundColor(mPriceTextColor)
                     .setFontSize(13, true)
                     .create();
        } catch (Exception e) {
            // Any failure while building the spans is logged. The price is then shown unstyled, as
            // the symbol followed directly by the formatted price.
            Logger.e(TAG, e);

            mTvPrice.setText(String.format("%s%s", itemView.getContext().getString(R.string.symbol_rmb), priceFmt));
        }

        // The sold label and the formatted volume are shown on two lines.
        mTvSales.setText(
                String.format("%s\n%s",
                              itemView.getContext().getString(R.string.sold),
                              StringUtils.formatQuantity(material.getVolume())));

        // pageId and materialsListId are captured from this bind, while mContainerType is read
        // from the field when the click happens. Clicks flagged by ViewUtils.isFastClick() are
        // ignored.
        itemView.setOnClickListener(v -> {
            if (ViewUtils.isFastClick()) {
                return;
            }

            if (mOnMaterialClickListener != null) {
                mOnMaterialClickListener.onMaterialClicked(materialsListId, material);
            }

            // CLICK is logged even when no listener is set.
            Tracker.getInstance().logMaterial(TraceEvent.CLICK, pageId, mContainerType, materialsListId, material.getMaterialsId());
        });
    }

    public void setOnMaterialClickListener(OnMaterialClickListener onMaterialClickListener) {
        mOnMaterialClickListener = onMaterialClickListener;
    }

    @Override
    public void onViewAttachedToWindow() {
        // All three checks must pass, so a holder that bind skipped because of a null material
        // logs nothing. Each later call logs again.
        if (mPageId != -999999999 && mMaterialsListId != -1 && mMaterial != null) {
            Tracker.getInstance().logMaterial(TraceEvent.SHOW, mPageId, mContainerType, mMaterialsListId, mMaterial.getMaterialsId());
        }
    }
}
