/*
 * Shows a non-cancelable dialog, 90% of the screen width, with a large advert image and up to
 * three product rows taken from the advert's detail list. The constructor inflates and binds the
 * layout, then starts a Glide load of the main image scaled to that width; only after the image is
 * set does a posted setAdList fill the rows, because row sizes derive from the image view's
 * laid-out height. Row clicks and the close button both dismiss. The listener gets show, dismiss
 * and click callbacks, and the tracker logs one show and one click event per row with a page id
 * chosen from the contact.
 */
package com.melveto.android.ad.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.melveto.android.R;
import com.melveto.android.ad.ADListener;
import com.melveto.android.ad.constant.ADContact;
import com.melveto.android.ad.utils.ADImageHelper;
import com.melveto.android.api.model.AdvertDetailDto;
import com.melveto.android.api.model.AdvertDto;
import com.melveto.android.log.Logger;
import com.melveto.android.track.Tracker;
import com.melveto.android.track.constants.TraceEvent;
import com.melveto.android.utils.SpanUtils;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.UIUtils;
import com.melveto.android.utils.glide.GlideApp;

import java.security.MessageDigest;

public class ADListDialog extends AppCompatDialog {
    private static final String TAG = "ADListDialog";

    @BindView(R.id.iv_dialog_ad_image)
    ImageView mIvAdImage;
    /**
     * The six arrays are index-aligned: slot 0 is the top row, 1 the middle and 2 the bottom, so
     * index i of each array belongs to the same row.
     */
    @BindViews({R.id.cl_dialog_ad_item_top, R.id.cl_dialog_ad_item_middle, R.id.cl_dialog_ad_item_bottom})
    ConstraintLayout[] mClAdItems;
    @BindViews({R.id.iv_dialog_ad_item_image_top, R.id.iv_dialog_ad_item_image_middle, R.id.iv_dialog_ad_item_image_bottom})
    ImageView[] mIvAdItemImages;
    @BindViews({R.id.tv_dialog_ad_item_title_top, R.id.tv_dialog_ad_item_title_middle, R.id.tv_dialog_ad_item_title_bottom})
    TextView[] mTvAdItemTitles;
    @BindViews({R.id.tv_dialog_ad_item_coupon_price_top, R.id.tv_dialog_ad_item_coupon_price_middle, R.id.tv_dialog_ad_item_coupon_price_bottom})
    TextView[] mTvAdItemCouponPrices;
    @BindViews({R.id.tv_dialog_ad_item_goods_price_top, R.id.tv_dialog_ad_item_goods_price_middle, R.id.tv_dialog_ad_item_goods_price_bottom})
    TextView[] mTvAdItemGoodsPrices;
    @BindViews({R.id.tv_dialog_ad_item_sales_top, R.id.tv_dialog_ad_item_sales_middle, R.id.tv_dialog_ad_item_sales_bottom})
    TextView[] mTvAdItemSales;

    private Context mContext;
    /**
     * Dialog width in pixels; it is the target width of the scaled main image and the base for row
     * widths.
     */
    private int mWidth;
    /**
     * Height of the scaled main image, written inside the Glide transformation; row sizing reads
     * mIvAdImage.getHeight() rather than this field.
     */
    private int mHeight;
    private ADContact mAdContact;
    private AdvertDto mAdvert;
    private ADListener mADListener;

    public ADListDialog(@NonNull Context context,
                        ADContact contact,
                        AdvertDto advert,
                        ADListener listener) {
        super(context, R.style.DialogStyle);
        mContext = context;
        mAdContact = contact;
        mAdvert = advert;
        mADListener = listener;

        // Order matters: initView binds the views and computes mWidth, both of which initData
        // needs.
        initView(context);
        initData(mAdvert);
    }

    private void initView(@NonNull Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_ad_list, null);
        setContentView(contentView);
        // Binds against the inflated content view so the annotated fields are set before initData
        // touches mIvAdImage.
        ButterKnife.bind(this, contentView);

        // For example, a 1080 px wide screen gives 1080 * 0.9 = 972.
        mWidth = (int) (UIUtils.getScreenWidth(contentView.getContext()) * 0.9f);

        Window window = getWindow();
        // getWindow can return null; the dialog then keeps its style's width, though mWidth is
        // still used for the image and rows.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = mWidth;
            window.setAttributes(params);
        }

        // Back presses and outside touches cannot close the dialog; only the close button or a row
        // click calls dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setOnShowListener(dialog -> {
            if (mADListener != null) {
                mADListener.onShow();
            }
        });
        setOnDismissListener(dialog -> {
            if (mADListener != null) {
                mADListener.onDismiss();
            }
        });
    }

    /**
     * A null advert skips the image load, so setAdList never runs and no row is filled.
     */
    private void initData(AdvertDto advert) {
        if (advert == null) {
            return;
        }

        mAdvert = advert;

        GlideApp.with(mIvAdImage)
                .load(ADImageHelper.getInstance().getADImage(mAdvert))
                .transform(new BitmapTransformation() {
                    @Override
                    protected Bitmap transform(@NonNull BitmapPool pool,
                                               @NonNull Bitmap toTransform,
                                               int outWidth,
                                               int outHeight) {
                        float scale = (float) mWidth / (float) toTransform.getWidth();
                        mHeight = (int) (scale * (float) toTransform.getHeight());
                        return Bitmap.createScaledBitmap(toTransform, mWidth, mHeight, true);
                    }

                    @Override
                    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
                        messageDigest.update(("ADListDialog.image.width." + mWidth).getBytes(Key.CHARSET));
                    }
                })
                .placeholder(R.drawable.img_placeholder_slim)
                .error(R.drawable.img_placeholder_slim)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource,
                                                @Nullable Transition<? super Drawable> transition) {
                        mIvAdImage.setImageDrawable(resource);
                        // Posted so it runs after the view has laid out with the new drawable,
                        // since setAdList sizes rows from mIvAdImage.getHeight().
                        mIvAdImage.post(() -> setAdList());
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * Fills rows in list order up to mClAdItems.length slots; null items are skipped without using
     * a slot, so a list [a, null, b] puts a in the top row and b in the middle.
     */
    private void setAdList() {
        if (mAdvert.getAdvertDetailList() == null || mAdvert.getAdvertDetailList().isEmpty()) {
            return;
        }

        int count = 0;

        for (final AdvertDetailDto item : mAdvert.getAdvertDetailList()) {
            // Stops once every slot is used; later details are neither shown nor tracked.
            if (count >= mClAdItems.length) {
                return;
            }

            if (item == null) {
                continue;
            }

            GlideApp.with(mIvAdItemImages[count])
                    .load(ADImageHelper.getInstance().getADImage(item))
                    .placeholder(R.drawable.img_placeholder_square)
                    .error(R.drawable.img_placeholder_square)
                    .into(mIvAdItemImages[count]);

            // An empty or null title leaves the text view's existing text in place.
            if (!StringUtils.isNullOrEmpty(item.getTitle())) {
                mTvAdItemTitles[count].setText(item.getTitle());
            }

            mTvAdItemCouponPrices[count].setText(mTvAdItemCouponPrices[count].getContext()
                    .getString(R.string.coupon_placeholder, StringUtils.formatCoupon(item.getCouponPrice())));

            // A string such as "12.90" splits into "12" and "90", drawn large and small around a
            // bold dot; a string with no dot makes prices[1] throw, and a null string makes split
            // throw, both landing in the plain-text fallback below.
            String goodsPriceStr = StringUtils.formatPrice(item.getGoodsPrice());
            try {
                String[] prices = goodsPriceStr.split("\\.");
                SpanUtils.with(mTvAdItemGoodsPrices[count])
                        .append(mTvAdItemGoodsPrices[count].getContext().getString(R.string.after_coupon_symbol))
                        .setFontSize(10, true)
                        .append(prices[0])
                        .setFontSize(18, true)
                        .setBold()
                        .append(".")
                        .setBold()
                        .append(prices[1])
                        .setFontSize(10, true)
                        .setBold()
                        .create();
            } catch (Exception e) {
                Logger.e(TAG, e);
                // Fallback shows the symbol followed by the unsplit price string.
                mTvAdItemGoodsPrices[count].setText(String.format("%s%s",
                        mTvAdItemGoodsPrices[count].getContext().getString(R.string.after_coupon_symbol),
                        goodsPriceStr));
            }

            mTvAdItemSales[count].setText(String.format("%s%s",
                    mTvAdItemSales[count].getContext().getString(R.string.sold),
                    StringUtils.formatQuantity(item.getSales())));

            ConstraintLayout clItem = mClAdItems[count];
            clItem.setVisibility(View.VISIBLE);
            // Each row is 80% of the dialog width and 20% of the main image's laid-out height;
            // with mWidth 972 and height 1296 that is 777 by 259 px.
            ViewGroup.LayoutParams params = clItem.getLayoutParams();
            if (params != null) {
                params.width = (int) (mWidth * 0.8);
                params.height = (int) (mIvAdImage.getHeight() * 0.2);
            }
            clItem.setLayoutParams(params);

            // Only when the third slot is filled does the bottom row get a bottom margin of 5% of
            // the image height, 64 px for a 1296 px image.
            if (count == mClAdItems.length - 1) {
                ConstraintLayout clParent = (ConstraintLayout) clItem.getParent();
                ConstraintSet set = new ConstraintSet();
                // Cloning the parent's current constraints means applying the set changes only
                // this margin.
                set.clone(clParent);
                set.setMargin(R.id.cl_dialog_ad_item_bottom,
                        ConstraintSet.BOTTOM,
                        (int) (mIvAdImage.getHeight() * 0.05));
                set.applyTo(clParent);
            }

            clItem.setOnClickListener(v -> {
                // Disabled at once so a second tap cannot report a duplicate click before dismiss
                // takes effect.
                v.setClickable(false);
                if (mADListener != null) {
                    mADListener.onClick(mAdvert, item);
                }

                Tracker.getInstance()
                        .logMarketingBlock(TraceEvent.CLICK, getPageId(mAdContact), item.getAdvertDetailId());

                dismiss();
            });

            // Logs one show event per filled row as it is bound, with the same page id and detail
            // id the click event uses.
            Tracker.getInstance()
                    .logMarketingBlock(TraceEvent.SHOW, getPageId(mAdContact), item.getAdvertDetailId());

            count += 1;
        }
    }

    @Override
    public void show() {
        // Skips showing when the context is null, as it is after dismiss, or is a finishing
        // Activity; non-Activity contexts only need to be non-null.
        if (mContext != null
                && (!(mContext instanceof Activity) || !((Activity) mContext).isFinishing())) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Dropping the context releases the reference and turns any later show() into a no-op, so
        // a dismissed dialog cannot be shown again.
        mContext = null;
    }

    /**
     * Wired by the view binding through a debouncing click listener on the close view.
     */
    @OnClick(R.id.iv_dialog_ad_close)
    public void onCloseClicked() {
        dismiss();
    }

    /**
     * Maps the contact to the page id sent with tracking events: PRIVILEGE 25, USER 26, EXIT 27,
     * and MAIN 24; contact must not be null, since switching on null throws.
     */
    private int getPageId(@NonNull ADContact contact) {
        switch (contact) {
            case PRIVILEGE:
                return 25;
            case USER:
                return 26;
            case EXIT:
                return 27;
            default:
                return 24;
        }
    }
}
