/*
 * Shows the header row of the free-purchase list: the material's picture, title, struck-through
 * market price, three price labels and a scrolling Banner of names. bind fills all views from a
 * MaterialDto and rebuilds the banner adapter each time, tying it to the given lifecycle owner.
 * Clicks on the instructions view arrive through the ButterKnife-bound onInstructionsClicked and
 * go to whichever listener was set last.
 */
package com.melveto.android.ui.free.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveto.android.R;
import com.melveto.android.api.model.MaterialDto;
import com.melveto.android.ui.free.adapter.FreePurchaseUserAdapter;
import com.melveto.android.ui.free.listener.OnInstructionsClickListener;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.TextViewUtils;
import com.melveto.android.utils.glide.GlideApp;
import com.youth.banner.Banner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FreePurchaseHeaderViewHolder extends RecyclerView.ViewHolder {

    /**
     * Pool of single-character names fed to the banner, one per page.
     */
    private static final String[] FIRST_NAME = {"王", "李", "张", "刘", "陈", "杨", "黄", "赵", "吴", "周", "徐", "孙", "马", "朱", "胡", "郭", "何", "高", "林", "郑", "谢", "罗", "梁", "宋"
            , "唐", "许", "韩", "冯", "邓", "曹", "彭", "曾", "肖", "田", "董", "袁", "潘", "于", "蒋", "蔡", "余", "杜", "叶", "程", "苏", "魏", "吕", "丁", "任", "沈", "姚", "卢", "姜", "崔"
            , "钟", "谭", "陆", "汪", "范", "金", "石", "廖", "贾", "夏", "韦", "付", "方", "白", "邹", "孟", "熊", "秦", "邱", "江", "尹", "薛", "闫", "段", "雷", "侯", "龙", "史", "陶", "黎"
            , "贺", "顾", "毛", "郝", "龚", "邵", "万", "钱", "严", "覃", "武", "戴", "莫", "孔", "向", "汤"};

    @BindView(R.id.iv_free_purchase_header_img)
    ImageView mIvImg;
    @BindView(R.id.tv_free_purchase_user)
    Banner<String, FreePurchaseUserAdapter> mUserBanner;
    @BindView(R.id.tv_free_purchase_market_price)
    TextView mTvMarketPrice;
    @BindView(R.id.tv_material_detail_header_title)
    TextView mTvTitle;
    @BindView(R.id.tv_free_purchase_coupon)
    TextView mTvCoupon;
    @BindView(R.id.tv_free_purchase_price_after_discount)
    TextView mTvPriceAfterDiscount;
    @BindView(R.id.tv_free_purchase_cash_back)
    TextView mTvCashBack;

    /**
     * Null until setOnInstructionsClickListener is called; clicks are dropped until then.
     */
    private OnInstructionsClickListener mOnInstructionsClickListener;

    public FreePurchaseHeaderViewHolder(View itemView) {
        super(itemView);
        // Fills the @BindView fields and wires the @OnClick method; without this call they stay
        // null.
        ButterKnife.bind(this, itemView);
    }

    public void bind(LifecycleOwner owner, MaterialDto material) {
        // A null material leaves whatever the recycled row showed before.
        if (material == null) {
            return;
        }
        GlideApp.with(mIvImg).load(material.getPicUrl()).placeholder(R.drawable.img_placeholder_square).error(R.drawable.img_placeholder_square).into(mIvImg);
        mTvMarketPrice.setText(String.format("%s %s", itemView.getContext().getString(R.string.free_purchase_market_price), StringUtils.formatPrice(material.getZkFinalPrice())));
        // Strikes through the market price, which is taken from getZkFinalPrice.
        TextViewUtils.addDeleteLine(mTvMarketPrice);
        mTvTitle.setText(material.getTitle());
        // Formatted once and then used for the coupon, the price after discount and the cash back,
        // each with the currency symbol string in front.
        String price = StringUtils.formatPrice(material.getMicroCardPrice());
        mTvCoupon.setText(String.format("%s%s", itemView.getContext().getString(R.string.symbol_rmb), price));
        mTvPriceAfterDiscount.setText(String.format("%s%s", itemView.getContext().getString(R.string.symbol_rmb), price));
        mTvCashBack.setText(String.format("%s%s", itemView.getContext().getString(R.string.symbol_rmb), price));
        // Arrays.asList writes through to FIRST_NAME, so the shuffle reorders the shared static
        // array in place and each bind starts from the previous order.
        List<String> firstNameList = Arrays.asList(FIRST_NAME);
        Collections.shuffle(firstNameList);
        // A new adapter is set on every bind, and the banner is registered as an observer of the
        // owner's lifecycle each time.
        mUserBanner.setAdapter(new FreePurchaseUserAdapter(firstNameList)).addBannerLifecycleObserver(owner);
    }

    public void setOnInstructionsClickListener(OnInstructionsClickListener onInstructionsClickListener) {
        mOnInstructionsClickListener = onInstructionsClickListener;
    }

    @OnClick(R.id.tv_free_purchase_instructions)
    public void onInstructionsClicked() {
        if (mOnInstructionsClickListener != null) {
            mOnInstructionsClickListener.onInstructionsClicked();
        }
    }
}
