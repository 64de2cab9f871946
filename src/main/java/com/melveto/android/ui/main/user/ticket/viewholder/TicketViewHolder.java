/*
 * Renders one ticket row and handles its use, select and detail-toggle taps. bind fills the text,
 * images and price spans from a Ticket and decides the active or gray look by comparing the
 * ticket's start and end with the server time read at bind. In select mode the check image toggles
 * an entry in a SparseBooleanArray that the caller owns, keyed by adapter position, and passes the
 * whole map to the checked-change listener. Listeners are read when a tap happens, so they can be
 * set before or after bind. The detail panel's open state carries over when the same ticket id is
 * bound again.
 */
package com.melveto.android.ui.main.user.ticket.viewholder;

import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveto.android.R;
import com.melveto.android.api.model.Ticket;
import com.melveto.android.log.Logger;
import com.melveto.android.ui.main.user.ticket.listener.OnTicketCheckedChangeListener;
import com.melveto.android.ui.main.user.ticket.listener.OnTicketClickListener;
import com.melveto.android.ui.widget.ToastCompat;
import com.melveto.android.utils.ServerTimer;
import com.melveto.android.utils.SpanUtils;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.TimeUtils;

import java.util.concurrent.TimeUnit;

public class TicketViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = "TicketViewHolder";
    @BindView(R.id.tv_ticket_detail)
    TextView mTvTicketDetail;
    @BindView(R.id.cl_ticket_detail)
    ConstraintLayout mClTicketDetail;
    @BindView(R.id.iv_ticket_header)
    ImageView mIvTicketHeader;
    @BindView(R.id.iv_ticket_content)
    ImageView mIvTicketContent;
    @BindView(R.id.tv_ticket_amount)
    TextView mTvTicketAmount;
    @BindView(R.id.tv_ticket_subtitle)
    TextView mTvTicketSubtitle;
    @BindView(R.id.tv_ticket_tag)
    TextView mTvTicketTag;
    @BindView(R.id.tv_ticket_title)
    TextView mTvTicketTitle;
    @BindView(R.id.tv_ticket_time)
    TextView mTvTicketTime;
    @BindView(R.id.tv_ticket_detail_title)
    TextView mTvTicketDetailTitle;
    @BindView(R.id.iv_ticket_detail_toggle)
    ImageView mIvTicketDetailToggle;
    @BindView(R.id.btn_ticket_use)
    Button mBtnTicketUse;
    @BindView(R.id.img_ticket_select)
    public ImageView mCbxTicketSelect;
    /**
     * Fixed at construction: when true, the use button is hidden and the select image shows for
     * valid tickets.
     */
    private boolean mSelectTicketMode = false;
    private OnTicketClickListener mOnTicketClickListener;
    private OnTicketCheckedChangeListener mOnTicketCheckedChangeListener;
    /**
     * Nothing in this class assigns it, so checking a ticket always clears the shared map first,
     * which makes selection single-choice.
     */
    private boolean isMultiSelect = false;
    /**
     * Caller-owned map, replaced on every bind; the select handler writes through this field, so
     * it updates whichever map the latest bind supplied.
     */
    private SparseBooleanArray mStateCheckedMap;
    /**
     * Customer ticket id from the previous bind; it is null until the first bind, which forces the
     * detail panel closed.
     */
    private Integer mBoundTicketId;

    public TicketViewHolder(View itemView, boolean selectTicketMode) {
        super(itemView);
        mSelectTicketMode = selectTicketMode;
        ButterKnife.bind(this, itemView);
    }

    /**
     * position is the key into the checked map, so it must match the adapter position the caller
     * uses when it reads the map back.
     */
    public void bind(Ticket ticket, int position, SparseBooleanArray mStateCheckedMap) {
        this.mStateCheckedMap = mStateCheckedMap;
        mTvTicketDetailTitle.setVisibility(StringUtils.isNullOrEmpty(ticket.getDetail()) ? View.GONE : View.VISIBLE);
        mIvTicketDetailToggle.setVisibility(StringUtils.isNullOrEmpty(ticket.getDetail()) ? View.GONE : View.VISIBLE);
        // A check change rebinds every row, which keeps an open panel; another ticket gets it closed.
        if (mBoundTicketId == null || mBoundTicketId != ticket.getCustomerTicketId()
                || StringUtils.isNullOrEmpty(ticket.getDetail())) {
            mClTicketDetail.setVisibility(View.GONE);
            mIvTicketDetailToggle.setImageResource(R.drawable.ic_order_detail_expandable_info_expand);
        }
        mBoundTicketId = ticket.getCustomerTicketId();
        mBtnTicketUse.setVisibility(mSelectTicketMode ? View.GONE : View.VISIBLE);

        mTvTicketDetail.setText(ticket.getDetail());
        // Captured once; both click handlers compare against this bound value rather than the
        // current time, so validity stays as it was until the row is bound again.
        long serverTime = ServerTimer.getInstance().getServerTime();
        boolean enable;
        // The bounds are strict, so a ticket exactly at its start or end time counts as not valid.
        if (ticket.getStartTime() < serverTime && ticket.getEndTime() > serverTime) {
            enable = true;
            mIvTicketHeader.setImageResource(R.drawable.img_ticket_header_red);
            // The ending artwork shows when less than 24 hours remain, e.g. 86,399,999 ms left
            // gives the ending image while exactly 86,400,000 ms gives the normal one.
            if (ticket.getEndTime() - serverTime < TimeUnit.DAYS.toMillis(1)) {
                mIvTicketContent.setImageResource(R.drawable.img_ticket_content_ending);
            } else {
                mIvTicketContent.setImageResource(R.drawable.img_ticket_content);
            }
            mCbxTicketSelect.setVisibility(mSelectTicketMode ? View.VISIBLE : View.GONE);
            mTvTicketTag.setEnabled(true);
            mBtnTicketUse.setText(R.string.ticket_use_now);
            mBtnTicketUse.setBackgroundResource(R.drawable.shape_background_ticket_use_enabled);
        } else {
            // Outside select mode, tickets not yet valid still look active
            enable = !mSelectTicketMode;
            // Invalid tickets can never be selected, because the select image is hidden for them.
            mCbxTicketSelect.setVisibility(View.GONE);
            mIvTicketContent.setImageResource(R.drawable.img_ticket_content);
            mIvTicketHeader.setImageResource(mSelectTicketMode ? R.drawable.img_ticket_header_gray : R.drawable.img_ticket_header_red);
            mTvTicketTag.setEnabled(!mSelectTicketMode);
            mBtnTicketUse.setText(R.string.ticket_use_later);
            mBtnTicketUse.setBackgroundResource(R.drawable.shape_background_ticket_use_disabled);
        }

        // The formatted price is split on the dot so the integer part is drawn at 30 and the dot
        // and fraction at 20, e.g. "12.50" becomes "12", "." and "50".
        String amount = StringUtils.formatPrice(ticket.getAmount());
        // The amount is red when the ticket is usable or the holder is outside select mode, and
        // gray otherwise.
        int color = Color.parseColor(enable ? "#EE583F" : "#BFBFBF");
        try {
            SpanUtils.with(mTvTicketAmount)
                    .append(itemView.getContext().getString(R.string.symbol_rmb))
                    .setForegroundColor(color)
                    .setFontSize(12, true)
                    .append(amount.split("\\.")[0])
                    .setForegroundColor(color)
                    .setFontSize(30, true)
                    .append(".")
                    .setForegroundColor(color)
                    .setFontSize(20, true)
                    .append(amount.split("\\.")[1])
                    .setForegroundColor(color)
                    .setFontSize(20, true)
                    .create();
        } catch (Exception e) {
            Logger.e(TAG, e);
            // Reached when the price has no dot, since index 1 of the split then throws; the
            // amount is then shown as plain text in a single color.
            mTvTicketAmount.setText(String.format("%s%s", itemView.getContext().getString(R.string.symbol_rmb), amount));
            mTvTicketAmount.setTextColor(color);
        }

        mTvTicketSubtitle.setText(ticket.getSubTitle());
        mTvTicketTag.setVisibility(StringUtils.isNullOrEmpty(ticket.getTag()) ? View.GONE : View.VISIBLE);
        mTvTicketTag.setText(ticket.getTag());
        mTvTicketTitle.setText(ticket.getTitle());
        // Start and end timestamps are formatted as yyyy-MM-dd and placed into the ticket_time
        // string.
        mTvTicketTime.setText(mTvTicketTime.getContext().getString(R.string.ticket_time, TimeUtils.timestamp2DateString("yyyy-MM-dd", ticket.getStartTime()), TimeUtils.timestamp2DateString("yyyy-MM-dd", ticket.getEndTime())));
        // With no listener set, a tap does nothing, not even the toast.
        mBtnTicketUse.setOnClickListener(v -> {
            if (mOnTicketClickListener != null) {
                if (ticket.getStartTime() < serverTime && ticket.getEndTime() > serverTime) {
                    mOnTicketClickListener.onTicketClicked(ticket);
                } else {
                    ToastCompat.makeText(v.getContext(), R.string.ticket_not_up_to_date, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // A position missing from the map counts as unchecked.
        changeCheckedStatus(mStateCheckedMap.get(position, false));
        if (mSelectTicketMode) {
            // Outside select mode no click listener is attached here, so the select image does
            // nothing.
            mCbxTicketSelect.setOnClickListener(v -> {
                if (mOnTicketCheckedChangeListener != null) {
                    if (ticket.getStartTime() < serverTime && ticket.getEndTime() > serverTime) {
                        // A checked entry is set to false rather than removed; the image itself
                        // changes only when bind runs again, since this handler only updates the
                        // map and reports it.
                        if (this.mStateCheckedMap.get(position)) {
                            this.mStateCheckedMap.put(position, false);
                        } else {
                            if (!isMultiSelect) {
                                // Single-choice: with position 2 checked, tapping position 5
                                // leaves the map as {5: true}.
                                this.mStateCheckedMap.clear();
                            }
                            this.mStateCheckedMap.put(position, true);
                        }
                        mOnTicketCheckedChangeListener.onCheckedChangeListener(this.mStateCheckedMap);
                    } else {
                        ToastCompat.makeText(v.getContext(), R.string.ticket_available_not, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private void changeCheckedStatus(boolean checked) {

        if (checked) {
            mCbxTicketSelect.setImageResource(R.drawable.img_ticket_checked);
        } else {
            // Resource id 0 clears the image, leaving no check mark.
            mCbxTicketSelect.setImageResource(0);
        }
    }

    public void setOnTicketClickListener(OnTicketClickListener mOnTicketClickListener) {
        this.mOnTicketClickListener = mOnTicketClickListener;
    }

    public void setmOnTicketCheckedChangeListener(OnTicketCheckedChangeListener mOnTicketCheckedChangeListener) {
        this.mOnTicketCheckedChangeListener = mOnTicketCheckedChangeListener;
    }

    /**
     * bind collapses this panel for another ticket, so the expanded state does not carry over
     * when the holder is reused.
     */
    @OnClick({R.id.tv_ticket_detail_title, R.id.iv_ticket_detail_toggle})
    public void onDetailClicked() {

        // The panel's visibility is its only open or closed state; the arrow icon is swapped to
        // match.
        if (mClTicketDetail.getVisibility() == View.VISIBLE) {
            mClTicketDetail.setVisibility(View.GONE);
            mIvTicketDetailToggle.setImageResource(R.drawable.ic_order_detail_expandable_info_expand);
        } else {
            mClTicketDetail.setVisibility(View.VISIBLE);
            mIvTicketDetailToggle.setImageResource(R.drawable.ic_order_detail_expandable_info_fold);
        }
    }
}
