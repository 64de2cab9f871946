/*
 * Draws one card in the privilege list, either a plain privilege or a flash sale entry, picked by
 * the wrapper's type. Both kinds show a tag, name and formatted price, and pick a background by
 * privilege type and selection. Plain privileges also show a crossed original price. Flash sales
 * instead compare server time, stock and the sale window to choose between an ongoing label and a
 * notice with the next start time. A card click goes to whichever listener the adapter set.
 */
package com.melveto.android.ui.privilege.viewholder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.android.R;
import com.melveto.android.api.model.FlashSale;
import com.melveto.android.api.model.FlashSalePrivilege;
import com.melveto.android.api.model.Privilege;
import com.melveto.android.ui.privilege.listener.OnPrivilegeFlashSaleClickListener;
import com.melveto.android.ui.privilege.model.PrivilegeFlashSale;
import com.melveto.android.ui.privilege.model.PrivilegeFlashSaleItem;
import com.melveto.android.ui.widget.MarqueeTextView;
import com.melveto.android.utils.ServerTimer;
import com.melveto.android.utils.SpanUtils;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.TextViewUtils;
import com.melveto.android.utils.TimeUtils;

/**
 * This is a plain object stored in the row's tag by PrivilegeFlashSaleAdapter, not a RecyclerView
 * holder.
 */
public class PrivilegeFlashSaleViewHolder {

    @BindView(R.id.cl_privilege_container)
    ConstraintLayout mClPrivilegeContainer;
    @BindView(R.id.tv_privilege_tag)
    MarqueeTextView mTvPrivilegeTag;
    @BindView(R.id.tv_privilege_name)
    MarqueeTextView mTvPrivilegeName;
    @BindView(R.id.tv_privilege_price)
    TextView mTvPrivilegePrice;
    @BindView(R.id.tv_privilege_original_price)
    TextView mTvPrivilegeOriginalPrice;
    @BindView(R.id.ll_privilege_flash_sale)
    LinearLayout mLlPrivilegeFlashSale;
    @BindView(R.id.tv_privilege_flash_sale_ongoing)
    TextView mTvPrivilegeFlashSaleOngoing;
    @BindView(R.id.tv_privilege_flash_sale_out_of_limit)
    TextView mTvPrivilegeFlashSaleOutOfLimit;
    @BindView(R.id.tv_privilege_flash_sale_permanent_notice)
    TextView mTvPrivilegeFlashSalePermanentNotice;

    /**
     * These pairs back privilege type 1 (first pair) and type 2 (card pair), each in a selected
     * and an unselected form.
     */
    @BindDrawable(R.drawable.shape_background_privilege_selected)
    Drawable mBackgroundSelected;
    @BindDrawable(R.drawable.shape_background_privilege_unselected)
    Drawable mBackgroundUnselected;
    @BindDrawable(R.drawable.ic_privilege_card_selected)
    Drawable mBackgroundCardSelected;
    @BindDrawable(R.drawable.ic_privilege_card_unselected)
    Drawable mBackgroundCardUnselected;

    @BindColor(R.color.colorTextPrivilegeItem)
    int mTextColorPrivilegeItem;

    @BindString(R.string.privilege_detail_flash_sale_today)
    String mToday;
    @BindString(R.string.privilege_detail_flash_sale_tomorrow)
    String mTomorrow;

    private OnPrivilegeFlashSaleClickListener mOnPrivilegeFlashSaleClickListener;

    /**
     * ButterKnife fills every annotated view, drawable, color and string from this row view before
     * bind is used.
     */
    public PrivilegeFlashSaleViewHolder(View view) {
        ButterKnife.bind(this, view);
    }

    /**
     * Each bind resets the views its branch touches, because the same holder is reused for rows of
     * either type.
     */
    public void bind(final PrivilegeFlashSale item, boolean selected) {
        switch (item.getType()) {
            case PrivilegeFlashSale.TYPE_PRIVILEGE: {
                final Privilege privilege = item.getPrivilege();
                if (privilege != null) {
                    // The tag is hidden when its text is null or empty, and re-enabled in case a
                    // flash sale row had disabled it.
                    mTvPrivilegeTag.setVisibility(StringUtils.isNullOrEmpty(privilege.getTag()) ? View.GONE : View.VISIBLE);
                    mTvPrivilegeTag.setText(privilege.getTag());
                    mTvPrivilegeTag.setEnabled(true);
                    mTvPrivilegeName.setText(privilege.getPrivilegeName());

                    // Builds the price as the currency symbol at size 9 followed by the formatted
                    // price in bold at size 16, both in the item text color.
                    SpanUtils.with(mTvPrivilegePrice)
                            .append(mTvPrivilegePrice.getContext().getString(R.string.symbol_rmb))
                            .setFontSize(9, true).setForegroundColor(mTextColorPrivilegeItem)
                            .append(StringUtils.formatPrice(privilege.getPrice()))
                            .setBold()
                            .setFontSize(16, true).setForegroundColor(mTextColorPrivilegeItem)
                            .create();

                    mTvPrivilegeOriginalPrice.setVisibility(View.VISIBLE);
                    mTvPrivilegeOriginalPrice.setText(String.format("%s:%s",
                            mTvPrivilegeOriginalPrice.getContext().getString(R.string.privilege_detail_origin_price),
                            StringUtils.formatPrice(privilege.getOriginalPrice())));
                    // The original price label is made visible again, since a flash sale row sets
                    // it to INVISIBLE.
                    TextViewUtils.addDeleteLine(mTvPrivilegeOriginalPrice);

                    // Only types 1 and 2 set a background; any other type leaves the background
                    // from the previous bind.
                    switch (privilege.getPrivilegeType()) {
                        case 1:
                            mClPrivilegeContainer.setBackground(selected ? mBackgroundSelected : mBackgroundUnselected);
                            break;
                        case 2:
                            mClPrivilegeContainer.setBackground(selected ? mBackgroundCardSelected : mBackgroundCardUnselected);
                            break;
                    }
                }

                // The flash sale block is hidden for plain privileges.
                mLlPrivilegeFlashSale.setVisibility(View.GONE);

                break;
            }
            case PrivilegeFlashSale.TYPE_FLASH_SALE_ITEM: {
                PrivilegeFlashSaleItem privilegeFlashSaleItem = item.getFlashSaleItem();
                if (privilegeFlashSaleItem != null) {
                    // Nothing in this branch is redrawn unless both the sale and its privilege are
                    // present.
                    if (privilegeFlashSaleItem.getFlashSale() != null && privilegeFlashSaleItem.getFlashSalePrivilege() != null) {
                        FlashSale flashSale = privilegeFlashSaleItem.getFlashSale();
                        FlashSalePrivilege flashSalePrivilege = privilegeFlashSaleItem.getFlashSalePrivilege();

                        mTvPrivilegeTag.setVisibility(StringUtils.isNullOrEmpty(flashSalePrivilege.getTag()) ? View.GONE : View.VISIBLE);
                        mTvPrivilegeTag.setText(flashSalePrivilege.getTag());

                        // Server time is used here, not the device clock, for every time check
                        // below.
                        long now = ServerTimer.getInstance().getServerTime();

                        mTvPrivilegeName.setText(flashSalePrivilege.getPrivilegeName());
                        SpanUtils.with(mTvPrivilegePrice)
                                .append(mTvPrivilegePrice.getContext().getString(R.string.symbol_rmb))
                                .setFontSize(9, true).setForegroundColor(mTextColorPrivilegeItem)
                                .append(StringUtils.formatPrice(flashSalePrivilege.getPrice()))
                                .setBold()
                                .setFontSize(16, true).setForegroundColor(mTextColorPrivilegeItem)
                                .create();

                        mLlPrivilegeFlashSale.setVisibility(View.VISIBLE);

                        long flashSaleStartTime = flashSale.getStartTime();
                        long flashSaleEndTime = flashSale.getEndTime();

                        // The tag is greyed out when stock is 0 or the sale is over. At now equal
                        // to the end time the tag stays enabled, while the check below already
                        // shows the notice.
                        if (flashSalePrivilege.getStock() == 0 || now > flashSaleEndTime) {
                            mTvPrivilegeTag.setEnabled(false);
                        } else {
                            mTvPrivilegeTag.setEnabled(true);
                        }

                        // The sale counts as ongoing only when stock is not 0 and start <= now <
                        // end. For example, start 10:00, end 12:00, now 11:00 and stock 5 shows
                        // the ongoing label; now 12:30 shows the notice.
                        if (flashSalePrivilege.getStock() == 0 || flashSale.getStartTime() > now || now >= flashSaleEndTime) {
                            // The out-of-limit label is shown only for zero stock, not for a sale
                            // that has not started or has ended.
                            if (flashSalePrivilege.getStock() == 0) {
                                mTvPrivilegeFlashSaleOutOfLimit.setVisibility(View.VISIBLE);
                            } else {
                                mTvPrivilegeFlashSaleOutOfLimit.setVisibility(View.GONE);
                            }
                            mTvPrivilegeFlashSalePermanentNotice.setVisibility(View.VISIBLE);
                            // The notice shows the start time as HH:mm, labelled with mToday when
                            // the start falls on the same day as now and with mTomorrow for any
                            // other day. For example, now at 09:00 and a start at 20:00 that day
                            // gives the today label and 20:00.
                            mTvPrivilegeFlashSalePermanentNotice.setText(mTvPrivilegeFlashSalePermanentNotice.getContext()
                                    .getString(R.string.privilege_detail_flash_sale_permanent_notice,
                                            TimeUtils.isSameDay(now, flashSale.getStartTime()) ? mToday : mTomorrow,
                                            TimeUtils.timestamp2DateString("HH:mm", flashSale.getStartTime())));
                            mTvPrivilegeFlashSaleOngoing.setVisibility(View.GONE);
                        } else {
                            // In the ongoing case both notices are hidden so a recycled row shows
                            // only the ongoing label.
                            mTvPrivilegeFlashSaleOutOfLimit.setVisibility(View.GONE);
                            mTvPrivilegeFlashSalePermanentNotice.setVisibility(View.GONE);
                            mTvPrivilegeFlashSaleOngoing.setVisibility(View.VISIBLE);
                        }

                        // Same background choice as for plain privileges, using the flash sale
                        // privilege's type.
                        switch (flashSalePrivilege.getPrivilegeType()) {
                            case 1:
                                mClPrivilegeContainer.setBackground(selected ? mBackgroundSelected : mBackgroundUnselected);
                                break;
                            case 2:
                                mClPrivilegeContainer.setBackground(selected ? mBackgroundCardSelected : mBackgroundCardUnselected);
                                break;
                        }
                    }
                }

                // INVISIBLE keeps the original price's space in the layout while hiding it for
                // flash sale rows.
                mTvPrivilegeOriginalPrice.setVisibility(View.INVISIBLE);

                break;
            }
        }

        // The click passes the whole wrapper item, so the listener can check its type. The
        // listener field is read at click time, which lets the adapter set it after bind.
        mClPrivilegeContainer.setOnClickListener(view -> {
            if (mOnPrivilegeFlashSaleClickListener != null) {
                mOnPrivilegeFlashSaleClickListener.onPrivilegeFlashSaleClicked(item);
            }
        });
    }

    public void setOnPrivilegeFlashSaleClickListener(OnPrivilegeFlashSaleClickListener onPrivilegeFlashSaleClickListener) {
        mOnPrivilegeFlashSaleClickListener = onPrivilegeFlashSaleClickListener;
    }
}
