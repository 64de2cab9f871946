/*
 * Feeds a RecyclerView with one header row followed by one row per image URL of a single
 * MaterialDto. getItemViewType maps position 0 to the header type and every other position to the
 * image type. onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the
 * holder back by the same type. The header row gets the lifecycle owner and the whole material,
 * and its instructions clicks are relayed to the listener stored here.
 */
package com.melveto.android.ui.free.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.melveto.android.R;
import com.melveto.android.api.model.MaterialDto;
import com.melveto.android.ui.free.listener.OnInstructionsClickListener;
import com.melveto.android.ui.free.viewholder.FreePurchaseHeaderViewHolder;
import com.melveto.android.ui.free.viewholder.FreePurchaseImageViewHolder;

import java.util.List;

public class FreePurchaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder; any type
     * other than VIEW_TYPE_HEADER inflates an image row.
     */
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_IMAGE = 2;

    private MaterialDto mMaterial;
    private OnInstructionsClickListener mOnInstructionsClickListener;
    private LifecycleOwner mOwner;

    public FreePurchaseAdapter(LifecycleOwner owner, MaterialDto material) {
        mOwner = owner;
        mMaterial = material;
    }

    public void setOnInstructionsClickListener(OnInstructionsClickListener onInstructionsClickListener) {
        mOnInstructionsClickListener = onInstructionsClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            return new FreePurchaseHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_free_purchase_header, parent, false));
        }
        return new FreePurchaseImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_free_purchase_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                FreePurchaseHeaderViewHolder headerViewHolder = (FreePurchaseHeaderViewHolder) holder;
                headerViewHolder.bind(mOwner, mMaterial);
                // The lambda reads mOnInstructionsClickListener at click time, so a listener set
                // after binding still gets clicks, and while it is null clicks are ignored.
                headerViewHolder.setOnInstructionsClickListener(() -> {
                    if (mOnInstructionsClickListener != null) {
                        mOnInstructionsClickListener.onInstructionsClicked();
                    }
                });
                break;
            case VIEW_TYPE_IMAGE:
                // Row 0 is the header, so row 1 holds image 0; with three URLs, rows 1 to 3 show
                // images 0 to 2 and only row 1 gets isFirst true.
                int imgPosition = position - 1;
                List<String> imgUrls = mMaterial.getImgUrls();
                // The null and size checks leave the row unbound if the list is null or shorter
                // than the row index implies.
                if (imgUrls != null && imgPosition < imgUrls.size()) {
                    FreePurchaseImageViewHolder imageViewHolder = (FreePurchaseImageViewHolder) holder;
                    imageViewHolder.bind(imgUrls.get(imgPosition), imgPosition == 0);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        List<String> imgUrls = mMaterial.getImgUrls();
        // One header plus one row per URL, so three URLs give 4 rows; a null list still yields the
        // header alone.
        return imgUrls != null ? imgUrls.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        }
        return VIEW_TYPE_IMAGE;
    }
}
