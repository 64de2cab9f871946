/*
 * Renders one row of a recommendation list that holds up to two material cards side by side, plus
 * an optional section title. ButterKnife.bind in the constructor fills the view fields, price
 * color and typeface, so bind can only follow construction. bind stores the page id, list id and
 * both materials, fills each present card through the shared set helpers, and installs its click
 * handlers. When the row is attached, the stored state drives one show event per present card. A
 * click on a card is passed to the registered listener and logged as a click event.
 */
package com.melveto.android.ui.material.viewholder;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindColor;
import butterknife.BindFont;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.Transformation;
import com.melveto.android.R;
import com.melveto.android.api.model.MaterialDto;
import com.melveto.android.log.Logger;
import com.melveto.android.track.Tracker;
import com.melveto.android.track.constants.TraceEvent;
import com.melveto.android.ui.base.BaseTrackerViewHolder;
import com.melveto.android.ui.material.listener.OnRecommendationClickListener;
import com.melveto.android.utils.SpanUtils;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.UIUtils;
import com.melveto.android.utils.ViewUtils;
import com.melveto.android.utils.glide.GlideApp;
import com.melveto.android.utils.glide.RoundedCornersTransformation;

public class MaterialRecommendViewHolder extends BaseTrackerViewHolder {

    /**
     * Log tag used when the styled price cannot be built and setPrice falls back to plain text.
     */
    private static final String TAG = "MaterialRecommendViewHolder";

    @BindView(R.id.cl_material_recommend_title)
    ConstraintLayout mClRecommendTitle;

    @BindView(R.id.tv_material_recommend_title)
    TextView mTvRecommendTitle;

    @BindView(R.id.cl_material_recommend_left)
    ConstraintLayout mClRecommendLeft;

    @BindView(R.id.iv_material_recommend_img_left)
    ImageView mIvImgLeft;

    @BindView(R.id.tv_material_recommend_title_left)
    TextView mTvTitleLeft;

    @BindView(R.id.tv_material_recommend_user_commission_left)
    TextView mTvUserCommissionLeft;

    @BindView(R.id.tv_material_recommend_sales_left)
    TextView mTvSalesLeft;

    @BindView(R.id.iv_material_recommend_source_left)
    ImageView mIvSourceLeft;

    @BindView(R.id.tv_material_recommend_market_price_left)
    TextView mTvMarketPriceLeft;

    @BindView(R.id.tv_material_recommend_price_left)
    TextView mTvPriceLeft;

    @BindView(R.id.cl_material_recommend_right)
    ConstraintLayout mClRecommendRight;

    @BindView(R.id.iv_material_recommend_img_right)
    ImageView mIvImgRight;

    @BindView(R.id.tv_material_recommend_title_right)
    TextView mTvTitleRight;

    @BindView(R.id.tv_material_recommend_user_commission_right)
    TextView mTvUserCommissionRight;

    @BindView(R.id.tv_material_recommend_sales_right)
    TextView mTvSalesRight;

    @BindView(R.id.iv_material_recommend_source_right)
    ImageView mIvSourceRight;

    @BindView(R.id.tv_material_recommend_market_price_right)
    TextView mTvMarketPriceRight;

    @BindView(R.id.tv_material_recommend_price_right)
    TextView mTvPriceRight;

    @BindColor(R.color.colorPriceText)
    int mPriceTextColor;

    @BindFont(R.font.kelson_sans_ru_bold)
    Typeface mTfKelsonSansRuBold;

    // Sentinel values meaning "not bound yet"
    private int mPageId = -999999999;
    /**
     * bind must replace both sentinels before onViewAttachedToWindow logs anything, so a real list
     * id of -1 would also suppress show logging.
     */
    private int mMaterialsListId = -1;
    /**
     * Kept so onViewAttachedToWindow can log show events after bind; either may be null when its
     * slot in the row is empty.
     */
    private MaterialDto mMaterialLeft;
    private MaterialDto mMaterialRight;

    /**
     * Read when a card is clicked rather than at bind time, so it may be set before or after bind;
     * while it is null, clicks are only logged.
     */
    private OnRecommendationClickListener mOnRecommendationClickListener;

    public MaterialRecommendViewHolder(View itemView) {
        super(itemView);
        // Must run before bind, which relies on the bound views, color and typeface.
        ButterKnife.bind(this, itemView);
    }

    public void setOnRecommendationClickListener(OnRecommendationClickListener listener) {
        mOnRecommendationClickListener = listener;
    }

    /**
     * Either material may be null, and a null one hides its card. Because holders are recycled,
     * every view in a present card is set again on each call, commission visibility included, so
     * nothing from a previous item stays on screen.
     */
    public void bind(int pageId,
                     int listId,
                     String title,
                     MaterialDto materialLeft,
                     MaterialDto materialRight,
                     boolean showTitle) {

        mPageId = pageId;
        mMaterialsListId = listId;
        mMaterialLeft = materialLeft;
        mMaterialRight = materialRight;

        mClRecommendTitle.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        mTvRecommendTitle.setText(title);

        // Built once per bind and shared by both image loads: 8 dp converted to pixels, applied to
        // the top corners of each picture.
        Transformation<Bitmap> transformation = new RoundedCornersTransformation(
                UIUtils.dp2px(itemView.getContext(), 8), 0.0F, RoundedCornersTransformation.CornerType.TOP);

        if (materialLeft != null) {
            mClRecommendLeft.setVisibility(View.VISIBLE);
            setImage(mIvImgLeft, materialLeft.getPicUrl(), transformation);
            setTitle(mTvTitleLeft, materialLeft.getTitle());
            if (materialLeft.getUserCommission() > 0) {
                mTvUserCommissionLeft.setVisibility(View.VISIBLE);
                setUserCommission(mTvUserCommissionLeft, materialLeft.getUserCommission());
            } else {
                mTvUserCommissionLeft.setVisibility(View.GONE);
            }
            setSales(mTvSalesLeft, materialLeft.getVolume());
            setMarketPrice(mIvSourceLeft, mTvMarketPriceLeft,
                    materialLeft.getMaterialsSource(),
                    materialLeft.getZkFinalPrice());
            // The shown price is the card price minus the member commission, so 5000 - 300 gives
            // 4700 before formatting. A zero commission leaves the card price unchanged.
            setPrice(mTvPriceLeft, materialLeft.getMicroCardPrice() - materialLeft.getUserCommission());

            // The lambda captures the bind arguments listId, pageId and materialLeft, so each
            // later bind installs a fresh listener instead of reusing stale data. The fast-click
            // check drops repeated taps before either the callback or the click log runs.
            mClRecommendLeft.setOnClickListener(v -> {
                if (ViewUtils.isFastClick()) {
                    return;
                }
                if (mOnRecommendationClickListener != null) {
                    mOnRecommendationClickListener.onRecommendationClicked(listId, materialLeft);
                }
                // Logged even when no listener is set, with the same fixed 2 argument that the
                // show events in onViewAttachedToWindow use.
                Tracker.getInstance().logMaterial(
                        TraceEvent.CLICK,
                        pageId,
                        2,
                        listId,
                        materialLeft.getMaterialsId());
            });
        } else {
            mClRecommendLeft.setVisibility(View.GONE);
        }

        // Same steps as the left card, applied to the right-hand views.
        if (materialRight != null) {
            mClRecommendRight.setVisibility(View.VISIBLE);
            setImage(mIvImgRight, materialRight.getPicUrl(), transformation);
            setTitle(mTvTitleRight, materialRight.getTitle());
            if (materialRight.getUserCommission() > 0) {
                mTvUserCommissionRight.setVisibility(View.VISIBLE);
                setUserCommission(mTvUserCommissionRight, materialRight.getUserCommission());
            } else {
                mTvUserCommissionRight.setVisibility(View.GONE);
            }
            setSales(mTvSalesRight, materialRight.getVolume());
            setMarketPrice(mIvSourceRight, mTvMarketPriceRight,
                    materialRight.getMaterialsSource(),
                    materialRight.getZkFinalPrice());
            setPrice(mTvPriceRight, materialRight.getMicroCardPrice() - materialRight.getUserCommission());

            mClRecommendRight.setOnClickListener(v -> {
                if (ViewUtils.isFastClick()) {
                    return;
                }
                if (mOnRecommendationClickListener != null) {
                    mOnRecommendationClickListener.onRecommendationClicked(listId, materialRight);
                }
                Tracker.getInstance().logMaterial(
                        TraceEvent.CLICK,
                        pageId,
                        2,
                        listId,
                        materialRight.getMaterialsId());
            });
        } else {
            mClRecommendRight.setVisibility(View.GONE);
        }

    }

    /**
     * Placeholder and error use the same square drawable, so a failed load looks the same as one
     * still in progress.
     */
    private void setImage(ImageView imageView, String url, Transformation<Bitmap> transformation) {
        GlideApp.with(imageView)
                .load(url)
                .transform(transformation)
                .placeholder(R.drawable.img_placeholder_square)
                .error(R.drawable.img_placeholder_square)
                .into(imageView);
    }

    private void setTitle(TextView textView, String title) {
        textView.setText(title);
    }

    /**
     * Repeats the positive test made in bind, so it hides the view for zero or negative amounts;
     * the amount is formatted with formatPrice and inserted into the member_commission string.
     */
    private void setUserCommission(TextView textView, long commission) {
        if (commission > 0) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(textView.getContext().getString(
                    R.string.member_commission, StringUtils.formatPrice(commission)));
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Joins the sold label and the formatted volume with no separator, so any spacing has to come
     * from the string resource.
     */
    private void setSales(TextView textView, int volume) {
        String salesStr = String.format("%s%s",
                itemView.getContext().getString(R.string.sold),
                StringUtils.formatQuantity(volume));
        textView.setText(salesStr);
    }

    private void setMarketPrice(ImageView logoImageView,
                                TextView priceTextView,
                                int materialSource,
                                long price) {
        int logoRes;
        String source;
        // Source codes 1, 2 and 3 each select a logo drawable and a price label. Any other code
        // gives resource id 0 and an empty label, which leaves a trailing space in the formatted
        // text.
        switch (materialSource) {
            case 1:
                logoRes = R.drawable.ic_material_source_taobao;
                source = itemView.getContext().getString(R.string.price_taobao);
                break;
            case 2:
                logoRes = R.drawable.ic_material_source_pinduoduo;
                source = itemView.getContext().getString(R.string.price_pinduoduo);
                break;
            case 3:
                logoRes = R.drawable.ic_material_source_jindong;
                source = itemView.getContext().getString(R.string.price_jindong);
                break;
            default:
                logoRes = 0;
                source = "";
                break;
        }
        logoImageView.setImageResource(logoRes);

        // Currency symbol, formatted price and source label, separated by single spaces.
        String priceFormat = "%s %s %s";
        String priceString = String.format(priceFormat,
                itemView.getContext().getString(R.string.symbol_rmb),
                StringUtils.formatPrice(price),
                source);
        priceTextView.setText(priceString);
    }

    /**
     * Builds a spanned price in the price color: the currency symbol at 13 sp, the whole part at
     * 20 sp in the bold typeface, then the point and the fraction at 13 sp. For a formatted string
     * such as 12.50, the pieces are 12, the point and 50.
     */
    private void setPrice(TextView priceTextView, long price) {
        String priceString = StringUtils.formatPrice(price);
        // If formatPrice returns a string with no point, split yields one element and index 1
        // throws. The catch logs the error and shows the symbol and price as plain text instead.
        try {
            SpanUtils.with(priceTextView)
                    .append(itemView.getContext().getString(R.string.symbol_rmb))
                    .setForegroundColor(mPriceTextColor)
                    .setFontSize(13, true)
                    .append(priceString.split("\\.")[0])
                    .setTypeface(mTfKelsonSansRuBold)
                    .setForegroundColor(mPriceTextColor)
                    .setFontSize(20, true)
                    .append(".")
                    .setTypeface(mTfKelsonSansRuBold)
                    .setForegroundColor(mPriceTextColor)
                    .setFontSize(13, true)
                    .append(priceString.split("\\.")[1])
                    .setTypeface(mTfKelsonSansRuBold)
                    .setForegroundColor(mPriceTextColor)
                    .setFontSize(13, true)
                    .create();
        } catch (Exception e) {
            Logger.e(TAG, e);
            priceTextView.setText(String.format("%s%s",
                    itemView.getContext().getString(R.string.symbol_rmb), priceString));
        }
    }

    @Override
    public void onViewAttachedToWindow() {
        // Logs nothing until bind has replaced both sentinels. Each call logs again for the same
        // stored materials.
        if (mPageId != -999999999
                && mMaterialsListId != -1) {
            if (mMaterialLeft != null) {
                Tracker.getInstance().logMaterial(
                        TraceEvent.SHOW,
                        mPageId,
                        2,
                        mMaterialsListId,
                        mMaterialLeft.getMaterialsId());
            }
            if (mMaterialRight != null) {
                Tracker.getInstance().logMaterial(
                        TraceEvent.SHOW,
                        mPageId,
                        2,
                        mMaterialsListId,
                        mMaterialRight.getMaterialsId());
            }
        }
    }
}
