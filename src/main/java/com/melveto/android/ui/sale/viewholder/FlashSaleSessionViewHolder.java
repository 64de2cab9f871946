/*
 * Renders one flash-sale session in a RecyclerView row. bind writes the session's start time as
 * HH:mm and a status label chosen from its status code, then applies either the highlighted style
 * or the dimmed style depending on whether the row is the current session. A null node blanks the
 * row.
 */
package com.melveto.android.ui.sale.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.android.R;
import com.melveto.android.api.model.SeckillNode;
import com.melveto.android.utils.TimeUtils;

public class FlashSaleSessionViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_flash_sale_session_time)
    TextView mTvSessionTime;

    @BindView(R.id.tv_flash_sale_session_status)
    TextView mTvSessionStatus;

    public FlashSaleSessionViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * Clears the text and the status background for a null node. A recycled holder would otherwise
     * keep the previous session's content.
     */
    public void bind(SeckillNode seckillNode, boolean currentSession) {
        if (seckillNode == null) {
            mTvSessionTime.setText("");
            mTvSessionStatus.setText("");
            mTvSessionStatus.setBackgroundResource(0);
            return;
        }

        setTime(seckillNode.getBeginPartTime());
        // Statuses 2 and 0, and any other unlisted code, fall through to the ongoing label.
        switch (seckillNode.getStatus()) {
            case 1:
                setStatus(R.string.flash_sale_status_finished);
                break;
            case 3:
                setStatus(R.string.flash_sale_about_to_start);
                break;
            case 4:
                setStatus(R.string.flash_sale_not_start);
                break;
            default:
                setStatus(R.string.flash_sale_status_ongoing);
                break;
        }

        // The highlighted row gets white time text and a status pill with a background. Other rows
        // get text with an alpha of 0x80 (about half opacity) and the background removed, so a
        // recycled row does not keep the pill.
        if (currentSession) {
            mTvSessionTime.setTextColor(Color.WHITE);

            mTvSessionStatus.setTextColor(Color.parseColor("#FF5560"));
            mTvSessionStatus.setBackgroundResource(R.drawable.shape_background_flash_sale_session_status);
        } else {
            mTvSessionTime.setTextColor(Color.parseColor("#80FFFFFF"));

            mTvSessionStatus.setTextColor(Color.parseColor("#80FFFFFF"));
            mTvSessionStatus.setBackgroundResource(0);
        }
    }

    public void setTime(long timestamp) {
        mTvSessionTime.setText(TimeUtils.timestamp2DateString("HH:mm", timestamp));
    }

    public void setStatus(int resId) {
        mTvSessionStatus.setText(resId);
    }
}
