/*
 * Carries a list of seckill goods. The getter returns the stored list as is.
 */
package com.melveto.android.api.response;

import com.melveto.android.api.model.SeckillGoods;

import java.util.List;

public class SeckillGoodsResponse extends BaseResponse {

    private List<SeckillGoods> goodsList;

    public List<SeckillGoods> getGoodsList() {
        return goodsList;
    }
}
