/*
 * Builds one scrolling page made of a header row, one row per withdrawal order, a footer row, and
 * then rows of recommended materials shown two per row. Orders come in through
 * setMaterialOrderList and materials through setMaterialList, which pairs them into groups.
 * getItemViewType, getItemCount and onBindViewHolder all use the same position arithmetic derived
 * from getOrderSize and getMaterialSize. With 3 orders and 5 materials, for example, the groups
 * are [m0,m1], [m2,m3] and [m4], so there are 8 rows: 0 is the header, 1 to 3 are orders, 4 is the
 * footer and 5 to 7 are materials. Clicks on the header, order and material rows are forwarded to
 * whichever listeners are set, and a null listener ignores the click.
 */
package com.melveto.android.ui.withdrawal.my.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melveto.android.R;
import com.melveto.android.api.model.MaterialDto;
import com.melveto.android.api.model.MaterialOrderDto;
import com.melveto.android.ui.base.BaseTrackerViewHolder;
import com.melveto.android.ui.material.viewholder.MaterialRecommendViewHolder;
import com.melveto.android.ui.withdrawal.my.listener.OnMyWithdrawalCourseClickListener;
import com.melveto.android.ui.withdrawal.my.listener.OnOrderClickListener;
import com.melveto.android.ui.withdrawal.my.listener.OnRecommendationClickListener;
import com.melveto.android.ui.withdrawal.my.viewholder.MyWithdrawalEmptyViewHolder;
import com.melveto.android.ui.withdrawal.my.viewholder.MyWithdrawalFooterViewHolder;
import com.melveto.android.ui.withdrawal.my.viewholder.MyWithdrawalHeaderViewHolder;
import com.melveto.android.ui.withdrawal.my.viewholder.MyWithdrawalOrderViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的提现订单列表 Adapter
 */
public class MyWithdrawalOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 默认的 order type
     */
    public static final int DEFAULT_ORDER_TYPE_ALL = 0;
    /**
     * header view type
     */
    private static final int VIEW_TYPE_HEADER   = 1;
    /**
     * order view type
     */
    private static final int VIEW_TYPE_ORDER    = 2;
    /**
     * footer view type
     */
    private static final int VIEW_TYPE_FOOTER   = 3;
    /**
     * material view type
     */
    private static final int VIEW_TYPE_MATERIAL = 4;
    /**
     * 订单类型
     */
    private int                   mOrderType;
    /**
     * 订单列表
     */
    private List<MaterialOrderDto> mMaterialOrderList;
    /**
     * 物料列表 每项最多包括两个 MaterialDto
     */
    private List<List<MaterialDto>> mMaterialList;
    /**
     * 点击课程事件
     */
    private OnMyWithdrawalCourseClickListener mOnMyWithdrawalCourseClickListener;
    /**
     * 点击订单事件
     */
    private OnOrderClickListener mOnOrderClickListener;
    /**
     * 点击推荐事件
     */
    private OnRecommendationClickListener mOnRecommendationClickListener;
    /**
     * pageId 标识所在的 page
     */
    private int mPageId;
    /**
     * 素材列表 id
     */
    private int mMaterialsListId;

    /**
     * Both ids are stored only so they can be passed to each material row's bind; mOrderType stays
     * 0, the same value as DEFAULT_ORDER_TYPE_ALL, until setMaterialOrderList runs.
     */
    public MyWithdrawalOrderAdapter(int pageId, int materialsListId) {
        this.mPageId = pageId;
        mMaterialsListId = materialsListId;
    }

    /**
     * 设置订单数据
     *
     * @param orderType        订单类型
     * @param materialOrderList 订单数据
     */
    public void setMaterialOrderList(int orderType, List<MaterialOrderDto> materialOrderList) {
        mOrderType = orderType;
        mMaterialOrderList = materialOrderList;
        // A full refresh is needed because changing the order count moves the footer and every
        // material row.
        notifyDataSetChanged();
    }

    /**
     * 设置数据，按每两个分为一组
     *
     * @param materialList 物料数据
     */
    public void setMaterialList(List<MaterialDto> materialList) {
        // A null or empty input returns early without clearing or notifying, so any groups set
        // earlier are still shown.
        if (materialList == null || materialList.isEmpty()) {
            return;
        }
        // Each call replaces the grouping entirely instead of appending to it.
        mMaterialList = new ArrayList<>();
        for (int i = 0; i < materialList.size(); i++) {
            List<MaterialDto> one = new ArrayList<>(2);
            one.add(materialList.get(i));
            // An odd-length list leaves its last group with one element; 5 materials give groups
            // of sizes 2, 2 and 1.
            if ((i + 1) < materialList.size()) {
                one.add(materialList.get(i + 1));
            }
            mMaterialList.add(one);
            // Together with the loop's own increment this moves i forward by two per pass, so each
            // material lands in exactly one group.
            i++;
        }

        notifyDataSetChanged();
    }

    /**
     * 设置点击课程事件
     *
     * @param listener listener
     */
    public void setOnCourseClickListener(OnMyWithdrawalCourseClickListener listener) {
        mOnMyWithdrawalCourseClickListener = listener;
    }

    /**
     * 设置点击订单事件
     *
     * @param listener listener
     */
    public void setOnOrderClickListener(OnOrderClickListener listener) {
        mOnOrderClickListener = listener;
    }

    /**
     * 设置点击推荐事件
     *
     * @param listener listener
     */
    public void setOnRecommendationClickListener(OnRecommendationClickListener listener) {
        mOnRecommendationClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so each constant maps to one layout and holder
        // class.
        switch (viewType) {
            case VIEW_TYPE_HEADER: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_withdrawal_header, parent, false);
                return new MyWithdrawalHeaderViewHolder(itemView);
            }
            case VIEW_TYPE_ORDER: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_withdrawal_order, parent, false);
                return new MyWithdrawalOrderViewHolder(itemView);
            }
            case VIEW_TYPE_FOOTER: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_withdrawal_footer, parent, false);
                return new MyWithdrawalFooterViewHolder(itemView);
            }
            case VIEW_TYPE_MATERIAL: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_material_recommend, parent, false);
                return new MaterialRecommendViewHolder(itemView);
            }
            // Positions outside the known ranges get a bare View, so unexpected types still
            // produce a holder.
            default:
                return new MyWithdrawalEmptyViewHolder(new View(parent.getContext()));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position rather than read from the holder so that the
        // offsets below match the current data.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_HEADER: {
                ((MyWithdrawalHeaderViewHolder) holder).setOnMyWithdrawalCourseClickListener(() -> {
                    if (mOnMyWithdrawalCourseClickListener != null) {
                        mOnMyWithdrawalCourseClickListener.onMyWithdrawalCourseClicked();
                    }
                });
                break;
            }
            case VIEW_TYPE_ORDER: {
                // Position 0 is the header, which makes order rows start at 1, for example
                // position 3 maps to order index 2.
                int orderPosition = position - 1;
                // The bound check skips binding when the index is past the current order list.
                if (orderPosition < getOrderSize()) {
                    MyWithdrawalOrderViewHolder orderViewHolder = ((MyWithdrawalOrderViewHolder) holder);
                    orderViewHolder.bind(mMaterialOrderList.get(orderPosition));
                    orderViewHolder.setOnOrderClickListener(order -> {
                        if (mOnOrderClickListener != null) {
                            mOnOrderClickListener.onOrderClicked(order);
                        }
                    });
                }
                break;
            }
            // The footer receives whether there are no orders, together with the current order
            // type, so it can render based on both.
            case VIEW_TYPE_FOOTER: {
                ((MyWithdrawalFooterViewHolder) holder).bind(getOrderSize() == 0, mOrderType);
                break;
            }
            case VIEW_TYPE_MATERIAL: {
                // The header, the orders and the footer come before the materials; with 3 orders,
                // position 6 gives 6 - 1 - 3 - 1 = 1, the second group.
                int materialListPosition = position - 1 - getOrderSize() - 1;
                // Nothing is bound when there are no groups, and the holder keeps whatever it
                // showed before.
                if (mMaterialList == null || mMaterialList.size() == 0) {
                    return;
                }
                List<MaterialDto> materialDtoList = mMaterialList.get(materialListPosition);
                MaterialDto        leftMaterial = null, rightMaterial = null;
                // A one-element group leaves rightMaterial null, which happens for the last group
                // of an odd-length list.
                if (materialDtoList != null && !materialDtoList.isEmpty()) {
                    leftMaterial = materialDtoList.get(0);
                    if (materialDtoList.size() > 1) {
                        rightMaterial = materialDtoList.get(1);
                    }
                }
                MaterialRecommendViewHolder materialRecommendViewHolder = ((MaterialRecommendViewHolder) holder);
                // The final argument is true only for the first material row, at position
                // orderSize + 2, for example position 5 when there are 3 orders.
                materialRecommendViewHolder.bind(mPageId, mMaterialsListId, holder.itemView.getContext().getString(R.string.my_withdrawal_collection), leftMaterial, rightMaterial, position == (1 + getOrderSize() + 1));
                // The holder's click callback is rebound on every bind and passes its position and
                // item straight through to the adapter's listener.
                materialRecommendViewHolder.setOnRecommendationClickListener((position1, item) -> {
                    if (mOnRecommendationClickListener != null) {
                        mOnRecommendationClickListener.onRecommendationClicked(position1, item);
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The header and the footer always count, so an empty adapter still reports 2 rows.
        return 1 + getOrderSize() + 1 + getMaterialSize();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        }
        // This is the footer's position; every position before it, apart from 0, is an order.
        int orderPosition = 1 + getOrderSize();
        if (position < orderPosition) {
            return VIEW_TYPE_ORDER;
        }
        if (position == orderPosition) {
            return VIEW_TYPE_FOOTER;
        }
        // This value is one past the last material row, which sets the upper bound of the material
        // range.
        int materialPosition = orderPosition + 1 + getMaterialSize();
        if (position < materialPosition) {
            return VIEW_TYPE_MATERIAL;
        }
        // Out-of-range positions fall back to the default type, which onCreateViewHolder handles
        // with its empty holder.
        return super.getItemViewType(position);
    }

    /**
     * 获取订单数量
     *
     * @return 订单数量
     */
    private int getOrderSize() {
        // A null order list counts as zero, so the layout math works before any data arrives.
        return mMaterialOrderList != null ? mMaterialOrderList.size() : 0;
    }

    /**
     * 获取物料分组数量
     *
     * @return 物料分组数量
     */
    private int getMaterialSize() {
        // Counts groups, not materials, because each group occupies one row.
        return mMaterialList != null ? mMaterialList.size() : 0;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only holders that extend BaseTrackerViewHolder are told when they are attached.
        if (holder instanceof BaseTrackerViewHolder) {
            ((BaseTrackerViewHolder) holder).onViewAttachedToWindow();
        }
    }
}
