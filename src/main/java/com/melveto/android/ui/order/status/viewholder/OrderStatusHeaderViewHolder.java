/*
 * Fills the top row of the order-status list from a PrivilegeOrder: a status icon, title and hint
 * picked by order status, then the product image, a combined title and the price. The adapter
 * calls bind with the same order it gives the order-info row. Here each status gets a title plus a
 * hint, while the order-info row uses short labels for the same status codes.
 */
package com.melveto.android.ui.order.status.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.android.R;
import com.melveto.android.api.model.PrivilegeImgDto;
import com.melveto.android.api.model.PrivilegeOrder;
import com.melveto.android.utils.ImageUtils;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.glide.GlideApp;

public class OrderStatusHeaderViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_order_status_icon)
    ImageView mIvOrderStatusIcon;
    @BindView(R.id.tv_order_status_title)
    TextView mTvOrderStatusTitle;
    @BindView(R.id.tv_order_status_hint)
    TextView mTvOrderStatusHint;
    @BindView(R.id.iv_order_status_privilege_icon)
    ImageView mIvOrderStatusPrivilegeIcon;
    @BindView(R.id.tv_order_status_privilege_title)
    TextView mTvOrderStatusPrivilegeTitle;
    @BindView(R.id.tv_order_status_privilege_price)
    TextView mTvOrderStatusPrivilegePrice;

    public OrderStatusHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(PrivilegeOrder privilegeOrder) {
        // A null order returns at once and leaves every view unchanged.
        if (privilegeOrder == null) {
            return;
        }

        // Handles status codes 2, 3, 5 and 6; any other value leaves the icon, title and hint as
        // they were.
        switch (privilegeOrder.getOrderStatus()) {
            case 2:
                mIvOrderStatusIcon.setImageResource(R.drawable.ic_order_status_recharging);
                mTvOrderStatusTitle.setText(R.string.order_status_recharging);
                mTvOrderStatusHint.setText(R.string.order_status_recharging_hint);
                break;
            case 3:
                mIvOrderStatusIcon.setImageResource(R.drawable.ic_order_status_refund);
                mTvOrderStatusTitle.setText(R.string.order_status_recharge_failed_refunding);
                mTvOrderStatusHint.setText(R.string.order_status_recharge_failed_refunding_hint);
                break;
            // Status 5 shares the refund icon with status 3 but uses the refund-success texts.
            case 5:
                mIvOrderStatusIcon.setImageResource(R.drawable.ic_order_status_refund);
                mTvOrderStatusTitle.setText(R.string.order_status_refund_success);
                mTvOrderStatusHint.setText(R.string.order_status_refund_success_hint);
                break;
            case 6:
                mIvOrderStatusIcon.setImageResource(R.drawable.ic_order_status_success);
                mTvOrderStatusTitle.setText(R.string.order_status_recharge_success);
                mTvOrderStatusHint.setText(R.string.order_status_recharge_success_hint);
                break;
            default:
                break;
        }

        // Looks up the image of type 1 in the order's image list; when none is found, the icon
        // view is not loaded at all.
        PrivilegeImgDto privilegeImage = ImageUtils.getPrivilegeImageByType(privilegeOrder.getImgList(), 1);
        if (privilegeImage != null) {
            // Glide shows the square placeholder while loading and the same drawable if the load
            // fails.
            GlideApp.with(mIvOrderStatusPrivilegeIcon)
                    .load(privilegeImage.getImgUrl())
                    .error(R.drawable.img_placeholder_square)
                    .placeholder(R.drawable.img_placeholder_square)
                    .into(mIvOrderStatusPrivilegeIcon);
        }
        // StringUtils.splice joins brand, specification name and privilege name into one title.
        mTvOrderStatusPrivilegeTitle.setText(StringUtils.splice(
                privilegeOrder.getBrandName(),
                privilegeOrder.getPrivilegeSpecificationsName(),
                privilegeOrder.getPrivilegeName()));
        // The price text is the symbol string resource followed directly by
        // StringUtils.formatPrice of the order price.
        mTvOrderStatusPrivilegePrice.setText(String.format("%s%s", itemView.getContext().getString(R.string.symbol_rmb),
                StringUtils.formatPrice(privilegeOrder.getPrice())));
    }
}
