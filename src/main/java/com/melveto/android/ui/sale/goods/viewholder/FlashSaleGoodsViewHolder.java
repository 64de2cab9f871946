/*
 * Shows one flash-sale goods item: a discount badge, the image, the name, a status-dependent
 * progress and limit area, a struck-through original price and a styled landed price. bind stores
 * the node and the goods so that onGoodsClicked can pass the bound goods to the listener. That
 * method is wired to both the container and the button, and it only acts when the session status
 * is 2. The adapter sets the listener after each bind.
 */
package com.melveto.android.ui.sale.goods.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveto.android.R;
import com.melveto.android.api.model.SeckillGoods;
import com.melveto.android.api.model.SeckillNode;
import com.melveto.android.log.Logger;
import com.melveto.android.ui.sale.goods.listener.OnGoodsClickListener;
import com.melveto.android.utils.SpanUtils;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.TextViewUtils;
import com.melveto.android.utils.UIUtils;
import com.melveto.android.utils.glide.GlideApp;
import com.melveto.android.utils.glide.RoundedCornersTransformation;

import java.math.BigDecimal;

/**
 * 用途：限时抢购商品 ViewHolder
 */
public class FlashSaleGoodsViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = "FlashSaleGoodsViewHolde";

    @BindView(R.id.iv_flash_sale_goods)
    ImageView mIvGoods;
    @BindView(R.id.tv_flash_sale_goods_status)
    TextView mTvGoodsStatus;
    @BindView(R.id.tv_flash_sale_goods_name)
    TextView mTvGoodsName;
    @BindView(R.id.pb_flash_sale_goods_progress)
    ProgressBar mPbGoodsProgress;
    @BindView(R.id.tv_flash_sale_limit)
    TextView mTvLimit;
    @BindView(R.id.tv_flash_sale_goods_origin_price)
    TextView mTvOriginPrice;
    @BindView(R.id.tv_flash_sale_goods_price)
    TextView mTvPrice;
    @BindView(R.id.btn_flash_sale_goods)
    Button mBtnFlashSaleGoods;
    @BindView(R.id.tv_flash_sale_goods_discount)
    TextView mTvGoodsDiscount;

    /**
     * Set by bind and read by onGoodsClicked; null until the first bind.
     */
    private SeckillNode mSeckillNode;
    private SeckillGoods mSeckillGoods;
    private OnGoodsClickListener mOnGoodsClickListener;

    public FlashSaleGoodsViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(SeckillNode seckillNode, SeckillGoods seckill) {
        mSeckillNode = seckillNode;
        mSeckillGoods = seckill;

        // The badge appears only when the hand price is below the actual price; an equal or higher
        // hand price hides it.
        if (seckill.getHandPrice() < seckill.getActualPrice()) {
            // The ratio is floored to two decimals, multiplied by ten, then floored to one
            // decimal. Example: 7990 over 9990 is 0.7997..., which floors to 0.79 and gives 7.9.
            BigDecimal discount = new BigDecimal(seckill.getHandPrice())
                    .divide(new BigDecimal(seckill.getActualPrice()), 2, BigDecimal.ROUND_FLOOR)
                    .multiply(new BigDecimal(10))
                    .setScale(1, BigDecimal.ROUND_FLOOR);
            mTvGoodsDiscount.setVisibility(View.VISIBLE);
            mTvGoodsDiscount.setText(mTvGoodsDiscount.getContext().getString(R.string.flash_sale_discount, discount.toPlainString()));
        } else {
            mTvGoodsDiscount.setVisibility(View.GONE);
        }

        // The image gets 6 dp rounded bottom corners, and the same square placeholder is used
        // while loading and on error.
        GlideApp.with(mIvGoods)
                .load(seckill.getImageUrl())
                .transform(new RoundedCornersTransformation(
                        UIUtils.dp2px(itemView.getContext(), 6),
                        0.0F,
                        RoundedCornersTransformation.CornerType.BOTTOM))
                .placeholder(R.drawable.img_placeholder_square)
                .error(R.drawable.img_placeholder_square)
                .into(mIvGoods);

        mTvGoodsName.setText(seckill.getGoodsName());
        // Statuses 3, 4 and 1 differ only in their label: each fills the bar, disables the button
        // and shows the limit from the goods number. Any other status hides the label, enables the
        // button and shows the sold percentage.
        switch (seckillNode.getStatus()) {
            case 3:
                mTvGoodsStatus.setVisibility(View.VISIBLE);
                mTvGoodsStatus.setText(R.string.flash_sale_about_to_start);
                mPbGoodsProgress.setProgress(100);
                mBtnFlashSaleGoods.setEnabled(false);
                mTvLimit.setText(mTvLimit.getContext().getString(R.string.flash_sale_limit, seckill.getGoodsNumber()));
                break;
            case 4:
                mTvGoodsStatus.setVisibility(View.VISIBLE);
                mTvGoodsStatus.setText(R.string.flash_sale_not_start);
                mPbGoodsProgress.setProgress(100);
                mBtnFlashSaleGoods.setEnabled(false);
                mTvLimit.setText(mTvLimit.getContext().getString(R.string.flash_sale_limit, seckill.getGoodsNumber()));
                break;
            case 1:
                mTvGoodsStatus.setVisibility(View.VISIBLE);
                mTvGoodsStatus.setText(R.string.flash_sale_status_finished);
                mPbGoodsProgress.setProgress(100);
                mBtnFlashSaleGoods.setEnabled(false);
                mTvLimit.setText(mTvLimit.getContext().getString(R.string.flash_sale_limit, seckill.getGoodsNumber()));
                break;
            default:
                mTvGoodsStatus.setVisibility(View.GONE);
                // The bar value is clamped to 0..100, so 130 shows 100 and -5 shows 0; the sold
                // text below uses the raw value.
                mPbGoodsProgress.setProgress(Math.min(Math.max(0, seckill.getGoodsPercentage()), 100));
                mBtnFlashSaleGoods.setEnabled(true);
                mTvLimit.setText(mTvLimit.getContext().getString(R.string.flash_sale_sold, seckill.getGoodsPercentage()));
                break;
        }

        mTvOriginPrice.setText(String.format("%s%s", mTvOriginPrice.getContext().getString(R.string.symbol_rmb),
                StringUtils.formatPrice(seckill.getActualPrice())));
        // The strike-through is applied again on every bind.
        TextViewUtils.addDeleteLine(mTvOriginPrice);

        try {
            String price = StringUtils.formatPrice(seckill.getHandPrice());
            // Splits the formatted price into its integer and fraction parts so the integer is
            // drawn at size 18 and the rest at 12. If the formatted price has no dot, strings[1]
            // throws, the catch logs it, and create() is never reached.
            String[] strings = price.split("\\.");
            SpanUtils.with(mTvPrice)
                    .append(mTvPrice.getContext().getString(R.string.flash_sale_landed_price))
                    .setFontSize(12, true)
                    .append(mTvPrice.getContext().getString(R.string.symbol_rmb))
                    .setFontSize(12, true)
                    .append(strings[0])
                    .setFontSize(18, true)
                    .append(".")
                    .setFontSize(12, true)
                    .append(strings[1])
                    .setFontSize(12, true)
                    .create();

        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    public void setOnGoodsClickListener(OnGoodsClickListener onGoodsClickListener) {
        mOnGoodsClickListener = onGoodsClickListener;
    }

    @OnClick({R.id.cl_flash_sale_goods_container, R.id.btn_flash_sale_goods})
    public void onGoodsClicked() {
        // The container stays clickable even when the button is disabled, so this check is what
        // blocks clicks for any status other than 2.
        if (mSeckillNode.getStatus() != 2) {
            return;
        }
        if (mOnGoodsClickListener != null) {
            mOnGoodsClickListener.onGoodsClicked(mSeckillGoods);
        }
    }
}
