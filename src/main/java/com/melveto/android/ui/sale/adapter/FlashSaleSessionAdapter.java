package com.melveto.android.ui.sale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melveto.android.R;
import com.melveto.android.api.model.SeckillNode;
import com.melveto.android.ui.sale.listener.OnSessionClickListener;
import com.melveto.android.ui.sale.viewholder.FlashSaleSessionViewHolder;
import com.melveto.android.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal strip of sessions where each cell is a fifth of the screen wide, so five cells fill
 * the width.
 */
public class FlashSaleSessionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int mWidth;

    private List<SeckillNode> mSeckillNodeList;

    private int mSelectedIndex;

    private OnSessionClickListener mOnSessionClickListener;

    public FlashSaleSessionAdapter(Context context) {
        mWidth = UIUtils.getScreenWidth(context) / 5;
        mSeckillNodeList = new ArrayList<>();
    }

    public void setSeckillNodeList(List<SeckillNode> seckillNodeList) {
        mSeckillNodeList.clear();
        // Two null placeholders go at each end so that the first and last real session can sit in
        // the middle of five cells. Adapter position p is session index p - 2. For example, 3
        // sessions give 7 items, and position 2 is session 0. Null or empty input leaves the list
        // empty, with no placeholders.
        if (seckillNodeList != null && !seckillNodeList.isEmpty()) {
            mSeckillNodeList.addAll(seckillNodeList);
            mSeckillNodeList.add(0, null);
            mSeckillNodeList.add(0, null);
            mSeckillNodeList.add(null);
            mSeckillNodeList.add(null);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Takes a session index, not an adapter position.
     */
    public void setSelectedIndex(int selectedIndex) {
        mSelectedIndex = selectedIndex;
        this.notifyDataSetChanged();
    }

    public void setOnSessionClickListener(OnSessionClickListener onSessionClickListener) {
        mOnSessionClickListener = onSessionClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_flash_sale_session, parent, false);

        return new FlashSaleSessionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        params.width = mWidth;
        holder.itemView.setLayoutParams(params);

        if (mSeckillNodeList == null || mSeckillNodeList.isEmpty()) return;

        SeckillNode seckillNode = mSeckillNodeList.get(position);
        FlashSaleSessionViewHolder viewHolder = (FlashSaleSessionViewHolder) holder;
        viewHolder.bind(seckillNode, mSelectedIndex == position - 2);
        holder.itemView.setOnClickListener(view -> {
            // Placeholders are bound with a null node and ignore clicks.
            if (mOnSessionClickListener != null && seckillNode != null) {
                mOnSessionClickListener.onSessionClicked(position - 2, seckillNode);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSeckillNodeList == null ? 0 : mSeckillNodeList.size();
    }
}
