/*
 * Holds the card-surface row: bind gets a composite card image from CardSurfaceMaker, sets it on
 * the image view, and picks the row background by card type.
 */
package com.melveto.android.ui.main.user.rights.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.android.R;
import com.melveto.android.ui.main.user.rights.utils.CardSurfaceMaker;
import com.melveto.android.utils.RxUtils;

import io.reactivex.rxjava3.core.Single;

public class CardSurfaceViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_card_rights_surface)
    ImageView mIvCardSurface;

    public CardSurfaceViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(final int cardType, final String cardNum) {
        // The bitmap is created when this line runs, then passed through RxUtils.singleIOToMain
        // before doOnSuccess sets it.
        Single.just(CardSurfaceMaker.makeCardSurface(itemView.getContext(), cardType, cardNum))
                .compose(RxUtils.singleIOToMain())
                .doOnSuccess(bitmap -> mIvCardSurface.setImageBitmap(bitmap))
                .subscribe();

        // Types 1 and 3 use colorCardSurface and type 2 uses white; any other value leaves the
        // background unchanged, even though the image falls back to NORMAL.
        switch (cardType) {
            // 电子卡
            case 1:
            // 普通卡
            case 3:
                itemView.setBackgroundResource(R.color.colorCardSurface);
                break;
            // 实体卡
            case 2:
                itemView.setBackgroundColor(Color.WHITE);
                break;
        }
    }
}
