package com.melveto.android.ui.sale.goods.listener;

import com.melveto.android.api.model.SeckillGoods;

/**
 * 用途：限时抢购商品点击监听
 */

public interface OnGoodsClickListener {

    /**
     * 商品点击
     *
     * @param goods 点击的秒杀商品
     */
    void onGoodsClicked(SeckillGoods goods);
}
