/*
 * Fills the material detail header from a MaterialDto: product image, source icon and label,
 * market price, styled final price, optional member commission, sales volume, title, optional
 * remark, and an optional coupon block with its expiry date. ButterKnife.bind in the constructor
 * connects the annotated views, color and font before bind is ever called. Taps on either coupon
 * view go through onCouponClicked to the OnCouponClickListener set most recently, which the
 * adapter replaces on every bind.
 */
package com.melveto.android.ui.material.viewholder;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindFont;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveto.android.R;
import com.melveto.android.api.model.MaterialDto;
import com.melveto.android.log.Logger;
import com.melveto.android.ui.material.listener.OnCouponClickListener;
import com.melveto.android.utils.SpanUtils;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.TimeUtils;
import com.melveto.android.utils.glide.GlideApp;

public class MaterialDetailHeaderViewHolder extends RecyclerView.ViewHolder {

    /**
     * Cut to 23 characters, which fits the length limit that older Android releases place on log
     * tags.
     */
    private static final String TAG = "MaterialDetailHeaderVie";

    @BindView(R.id.iv_material_detail_header_img) ImageView mIvImg;
    @BindView(R.id.iv_material_detail_header_source) ImageView mIvSource;
    @BindView(R.id.tv_material_detail_header_market_price) TextView mTvMarketPrice;
    @BindView(R.id.tv_material_detail_header_title) TextView mTvTitle;
    @BindView(R.id.tv_material_detail_header_remark) TextView mTvRemark;
    @BindView(R.id.tv_material_detail_header_price) TextView mTvPrice;
    @BindView(R.id.tv_material_detail_user_commission) TextView mTvUserCommission;
    @BindView(R.id.tv_material_detail_header_sales) TextView mTvSales;
    @BindView(R.id.tv_material_detail_coupon_amount) TextView mTvCouponAmount;
    @BindView(R.id.tv_material_detail_coupon_expire_date) TextView mTvCouponExpireDate;
    @BindView(R.id.cl_material_detail_coupon_content) ConstraintLayout mClCouponContent;

    @BindColor(R.color.colorPriceText) int mPriceTextColor;
    @BindFont(R.font.kelson_sans_ru_bold) Typeface mTfKelsonSansRuBold;

    /**
     * Null until the adapter sets it, and taps are dropped while it is null.
     */
    private OnCouponClickListener mOnCouponClickListener;

    public MaterialDetailHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * A null material returns at once and leaves whatever the holder showed before on screen.
     */
    public void bind(MaterialDto material) {
        if (material == null) {
            return;
        }
        // image
        GlideApp.with(mIvImg)
                .load(material.getPicUrl())
                .placeholder(R.drawable.img_placeholder_square)
                .error(R.drawable.img_placeholder_square)
                .into(mIvImg);
        // source of price
        int materialsSource = material.getMaterialsSource();
        // Defaults used when the source matches none of the three cases: icon resource 0 and an
        // empty label.
        String sourceLabel = "";
        int sourceIconId = 0;
        switch (materialsSource) {
            case 1: // taobao
                sourceIconId = R.drawable.ic_material_source_taobao;
                sourceLabel = itemView.getContext().getString(R.string.price_taobao);
                break;
            case 2: // pinduoduo
                sourceIconId = R.drawable.ic_material_source_pinduoduo;
                sourceLabel = itemView.getContext().getString(R.string.price_pinduoduo);
                break;
            case 3: // jindong
                sourceIconId = R.drawable.ic_material_source_jindong;
                sourceLabel = itemView.getContext().getString(R.string.price_jindong);
                break;
        }
        mIvSource.setImageResource(sourceIconId);
        // market price
        mTvMarketPrice.setText(String.format("%s %s %s",
                itemView.getContext().getString(R.string.symbol_rmb),
                StringUtils.formatPrice(material.getZkFinalPrice()),
                sourceLabel));
        // price
        String price = StringUtils.formatPrice(material.getMicroCardPrice() - material.getUserCommission());
        // The shown price is microCardPrice minus userCommission. Its formatted text is split at
        // the dot so the whole part can be drawn larger than the dot and the decimals, so a
        // formatted "12.50" becomes "12", ".", "50". If the text has no dot, index 1 throws and
        // the catch block falls back to plain text.
        try {
            SpanUtils.with(mTvPrice)
                    .append(itemView.getContext().getString(R.string.symbol_rmb))
                    .setForegroundColor(mPriceTextColor)
                    .setFontSize(13, true)
                    .append(price.split("\\.")[0])
                    .setTypeface(mTfKelsonSansRuBold)
                    .setForegroundColor(mPriceTextColor)
                    .setFontSize(20, true)
                    .append(".")
                    .setTypeface(mTfKelsonSansRuBold)
                    .setForegroundColor(mPriceTextColor)
                    .setFontSize(13, true)
                    .append(price.split("\\.")[1])
                    .setTypeface(mTfKelsonSansRuBold)
                    .setForegroundColor(mPriceTextColor)
                    .setFontSize(13, true)
                    .create();
        } catch (Exception e) {
            // Any failure while building the spans, including a price string without a decimal
            // point, is logged, and the plain currency symbol and price are shown instead.
            Logger.e(TAG, e);
            mTvPrice.setText(String.format("%s%s", itemView.getContext().getString(R.string.symbol_rmb), price));
        }
        // user commission
        if (material.getUserCommission() > 0) {
            // The commission line is shown only for a positive commission; zero or a negative
            // value hides it.
            mTvUserCommission.setVisibility(View.VISIBLE);
            mTvUserCommission.setText(mTvUserCommission.getContext().getString(
                    R.string.member_commission,
                    StringUtils.formatPrice(material.getUserCommission())));
        } else {
            mTvUserCommission.setVisibility(View.GONE);
        }
        // sales
        mTvSales.setText(String.format("%s\n%s",
                itemView.getContext().getString(R.string.sold),
                StringUtils.formatQuantity(material.getVolume())));
        // title
        mTvTitle.setText(material.getTitle());
        // remark
        if (!StringUtils.isNullOrEmpty(material.getRemark())) {
            // The remark is hidden when it is null or empty, so no blank line is left in the
            // layout.
            mTvRemark.setVisibility(View.VISIBLE);
            mTvRemark.setText(material.getRemark());
        } else {
            mTvRemark.setVisibility(View.GONE);
        }
        // coupon
        if (material.getCouponAmount() > 0) {
            // The whole coupon block is shown only for a positive coupon amount; otherwise it is
            // hidden and none of its text is updated.
            mClCouponContent.setVisibility(View.VISIBLE);
            SpanUtils.with(mTvCouponAmount)
                    .append(itemView.getContext().getString(R.string.symbol_rmb))
                    .setForegroundColor(mPriceTextColor)
                    .setFontSize(16, true)
                    .append(StringUtils.formatCoupon(material.getCouponAmount()))
                    .setForegroundColor(mPriceTextColor)
                    .setBold()
                    .setFontSize(26, true)
                    .append(" ")
                    .append(itemView.getContext().getString(R.string.material_detail_coupon))
                    .setForegroundColor(mPriceTextColor)
                    .setFontSize(16, true)
                    .create();
            // The coupon end time is formatted as a yyyy-MM-dd date inside the timeout string
            // resource.
            mTvCouponExpireDate.setText(itemView.getContext().getString(
                    R.string.material_detail_coupon_timeout,
                    TimeUtils.timestamp2DateString("yyyy-MM-dd", material.getCouponEndTime())));
        } else {
            mClCouponContent.setVisibility(View.GONE);
        }
    }

    public void setOnCouponClickListener(OnCouponClickListener listener) {
        mOnCouponClickListener = listener;
    }

    /**
     * Two separate views, the coupon content and the coupon footer, both send taps to this one
     * handler.
     */
    @OnClick({ R.id.iv_material_detail_coupon_content, R.id.iv_material_detail_coupon_footer })
    public void onCouponClicked() {
        if (mOnCouponClickListener != null) {
            mOnCouponClickListener.onCouponClicked();
        }
    }

}
