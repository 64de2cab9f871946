/*
 * Fills one brand cell (tag, icon, title, subtitle) from a PrivilegeBrandDto and reports when the
 * cell is shown and tapped. It is a plain holder around an item view, not a
 * RecyclerView.ViewHolder. Each bind of a non-null brand logs a SHOW event and installs a click
 * handler that calls the listener and then logs a CLICK event. The listener field is read only at
 * tap time.
 */
package com.melveto.android.ui.main.privilege.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.android.R;
import com.melveto.android.api.model.PrivilegeBrandDto;
import com.melveto.android.api.model.PrivilegeImgDto;
import com.melveto.android.track.Tracker;
import com.melveto.android.track.constants.TraceEvent;
import com.melveto.android.ui.main.privilege.listener.OnPrivilegeBrandClickListener;
import com.melveto.android.utils.ImageUtils;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.ViewUtils;
import com.melveto.android.utils.glide.GlideApp;
import com.melveto.android.utils.glide.GlideRequests;

public class PrivilegeBrandViewHolder {

    @BindView(R.id.tv_privilege_brand_tag)
    TextView mTvTag;
    @BindView(R.id.iv_privilege_brand_icon)
    ImageView mIvIcon;
    @BindView(R.id.tv_privilege_brand_title)
    TextView mTvTitle;
    @BindView(R.id.tv_privilege_brand_subtitle)
    TextView mTvSubTitle;

    private View mItemView;

    private OnPrivilegeBrandClickListener mOnPrivilegeBrandClickListener;

    public PrivilegeBrandViewHolder(View itemView) {
        mItemView = itemView;
        ButterKnife.bind(this, itemView);
    }

    /**
     * The click handler captures brandDto and both ids, so a tap reports the values from the
     * latest bind.
     */
    public void bind(int pageId, int privilegeCategoryId, PrivilegeBrandDto brandDto) {
        // For a null brand the click listener is cleared, and no event is logged.
        if (brandDto == null) {
            mItemView.setOnClickListener(null);
            mTvTag.setVisibility(View.GONE);
            GlideApp.with(mIvIcon)
                    .load(R.drawable.img_placeholder_square)
                    .circleCrop()
                    .into(mIvIcon);
            mTvTitle.setText(null);
            mTvSubTitle.setText(null);
        } else {
            // An empty or null tag is hidden with INVISIBLE, which keeps its space, while a null
            // brand uses GONE.
            mTvTag.setVisibility(StringUtils.isNullOrEmpty(brandDto.getBrandTag()) ? View.INVISIBLE : View.VISIBLE);
            mTvTag.setText(brandDto.getBrandTag());
            // The icon comes from the brand's image of type 1. When that lookup returns null, the
            // square placeholder is shown circle-cropped in place of the remote image.
            PrivilegeImgDto privilegeBrandImg = ImageUtils.getPrivilegeImageByType(brandDto.getImageList(), 1);
            GlideRequests glideRequests = GlideApp.with(mIvIcon);
            (privilegeBrandImg != null ?
                    glideRequests
                            .load(privilegeBrandImg.getImgUrl())
                            .placeholder(R.drawable.img_placeholder_square)
                            .error(R.drawable.img_placeholder_square) :
                    glideRequests
                            .load(R.drawable.img_placeholder_square)
                            .circleCrop())
                    .into(mIvIcon);
            mTvTitle.setText(brandDto.getBrandName());
            mTvSubTitle.setText(brandDto.getBrandSubTitle());

            mItemView.setOnClickListener(v -> {
                // Taps that ViewUtils.isFastClick flags are dropped before both the listener call
                // and the CLICK event.
                if (ViewUtils.isFastClick()) {
                    return;
                }
                if(mOnPrivilegeBrandClickListener!=null) {
                    mOnPrivilegeBrandClickListener.onPrivilegeBrandClicked(privilegeCategoryId, brandDto);
                }
                Tracker.getInstance().logPrivilege(TraceEvent.CLICK, pageId, 4, privilegeCategoryId, brandDto.getPrivilegeBrandId());
            });

            // This is logged on every bind of a non-null brand, so binding the same brand again
            // logs SHOW again.
            Tracker.getInstance().logPrivilege(TraceEvent.SHOW, pageId, 4, privilegeCategoryId, brandDto.getPrivilegeBrandId());
        }
    }

    public void setOnPrivilegeBrandClickListener(OnPrivilegeBrandClickListener onPrivilegeBrandClickListener) {
        mOnPrivilegeBrandClickListener = onPrivilegeBrandClickListener;
    }
}
