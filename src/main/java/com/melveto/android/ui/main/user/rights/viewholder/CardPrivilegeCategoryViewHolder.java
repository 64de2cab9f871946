/*
 * Shows one privilege category as a title over a four-column grid of brand tiles, each with a
 * round icon and a name. bind stores the category and rebuilds the grid in a posted task, so the
 * grid's width is known when tiles are sized. Taps on tiles and on the more control are forwarded
 * to listeners that the adapter sets, and each accepted tile tap is also reported to Tracker. Each
 * time the adapter reports the holder attached, a SHOW event is logged for every brand of the
 * stored category.
 */
package com.melveto.android.ui.main.user.rights.viewholder;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveto.android.R;
import com.melveto.android.api.model.PrivilegeBrandDto;
import com.melveto.android.api.model.PrivilegeCategoryDto;
import com.melveto.android.api.model.PrivilegeImgDto;
import com.melveto.android.track.Tracker;
import com.melveto.android.track.constants.TraceEvent;
import com.melveto.android.ui.base.BaseTrackerViewHolder;
import com.melveto.android.ui.main.user.rights.listener.OnMorePrivilegeClickListener;
import com.melveto.android.ui.main.user.rights.listener.OnPrivilegeClickListener;
import com.melveto.android.utils.ImageUtils;
import com.melveto.android.utils.ViewUtils;
import com.melveto.android.utils.glide.GlideApp;

import java.util.List;

public class CardPrivilegeCategoryViewHolder extends BaseTrackerViewHolder {
    /**
     * Columns per grid row; it sets both tile placement and tile width.
     */
    private static final int MAX_COLUMN_COUNT = 4;

    @BindView(R.id.tv_card_rights_privilege)
    TextView mTvPrivilege;
    @BindView(R.id.gl_card_rights_privilege)
    GridLayout mGlPrivilege;

    private OnPrivilegeClickListener mOnPrivilegeClickListener;
    private OnMorePrivilegeClickListener mOnMorePrivilegeClickListener;

    /**
     * Kept so onViewAttachedToWindow can log impressions for the category last bound.
     */
    private PrivilegeCategoryDto mPrivilegeCategory;


    public CardPrivilegeCategoryViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setOnPrivilegeClickListener(OnPrivilegeClickListener onPrivilegeClickListener) {
        this.mOnPrivilegeClickListener = onPrivilegeClickListener;
    }

    public void setOnMorePrivilegeClickListener(OnMorePrivilegeClickListener onMorePrivilegeClickListener) {
        this.mOnMorePrivilegeClickListener = onMorePrivilegeClickListener;
    }

    public void bind(PrivilegeCategoryDto privilegeCategory) {
        if (privilegeCategory == null) {
            return;
        }
        // Stored before the brand-list check. A category with no brands therefore still replaces
        // the previous one for attach tracking, while the title and grid keep their earlier
        // content.
        mPrivilegeCategory = privilegeCategory;

        final List<PrivilegeBrandDto> brandList = privilegeCategory.getBrandList();
        if (brandList == null || brandList.isEmpty()) {
            return;
        }
        mTvPrivilege.setText(privilegeCategory.getTitle());

        // 等待布局完成后按网格宽度排列品牌
        mGlPrivilege.post(() -> {
            // Old tiles are removed first, because a recycled holder would otherwise keep the
            // previous category's brands.
            mGlPrivilege.removeAllViews();

            for (int i = 0; i < brandList.size(); i++) {

                PrivilegeBrandDto brandDto = brandList.get(i);
                View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_card_rights_privilege_brand, null);
                ImageView ivPrivilegeBrand = view.findViewById(R.id.iv_privilege_brand_icon);
                TextView tvPrivilegeBrand = view.findViewById(R.id.tv_privilege_brand_title);

                // 加载图片
                PrivilegeImgDto iconDto = ImageUtils.getPrivilegeImageByType(brandDto.getImageList(), 1);
                // ImageUtils picks the image of type 1 from the brand's list; when there is none,
                // no load is started for the icon view.
                if (iconDto != null) {
                    GlideApp.with(ivPrivilegeBrand).load(iconDto.getImgUrl())
                            .placeholder(R.drawable.img_placeholder_square)
                            .error(R.drawable.img_placeholder_square)
                            .circleCrop()
                            .into(ivPrivilegeBrand);
                }

                // 加载标题
                tvPrivilegeBrand.setText(brandDto.getBrandName());

                view.setOnClickListener(v -> {
                    // Rapid repeat taps are ignored, both for the listener and for tracking.
                    if (ViewUtils.isFastClick()) {
                        return;
                    }
                    if (mOnPrivilegeClickListener != null) {
                        mOnPrivilegeClickListener.onPrivilegeClicked(privilegeCategory.getPrivilegeCategoryId(), brandDto);
                    }
                    // Logged even when no listener is set.
                    Tracker.getInstance().logPrivilege(TraceEvent.CLICK, 23, 4, privilegeCategory.getPrivilegeCategoryId(), brandDto.getPrivilegeBrandId());
                });

                // Tiles are placed row by row: tile 5 lands in row floor(5 / 4.0) = 1 and column 5
                // % 4 = 1.
                int row = (int) Math.floor(i / (MAX_COLUMN_COUNT * 1.0));
                int column = i % MAX_COLUMN_COUNT;

                GridLayout.Spec rowSpec = GridLayout.spec(row);
                GridLayout.Spec columnSpec = GridLayout.spec(column);

                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
                // A quarter of the grid's measured width, less the params' horizontal margins; a
                // 400-pixel grid gives 100 before margins.
                layoutParams.width = mGlPrivilege.getWidth() / MAX_COLUMN_COUNT - layoutParams.rightMargin - layoutParams.leftMargin;
                layoutParams.setGravity(Gravity.CENTER);
                mGlPrivilege.addView(view, layoutParams);

            }
        });
    }

    @OnClick(R.id.tv_card_rights_privilege_more)
    public void onMorePrivilegeClicked() {
        // ButterKnife binds this method to the more control; quick repeats are dropped before the
        // listener is told.
        if (ViewUtils.isFastClick()) {
            return;
        }
        if (mOnMorePrivilegeClickListener != null) {
            mOnMorePrivilegeClickListener.onMorePrivilegeClicked();
        }
    }


    @Override
    public void onViewAttachedToWindow() {
        // Logs one SHOW event per brand each time the row is attached, so scrolling a row back
        // into view logs it again.
        if (mPrivilegeCategory != null) {
            List<PrivilegeBrandDto> brandList = mPrivilegeCategory.getBrandList();

            if (brandList != null && !brandList.isEmpty()) {

                for (PrivilegeBrandDto privilegeBrandDto : brandList) {
                    Tracker.getInstance().logPrivilege(TraceEvent.SHOW, 23, 4,
                            mPrivilegeCategory.getPrivilegeCategoryId(), privilegeBrandDto.getPrivilegeBrandId());
                }
            }
        }
    }
}
