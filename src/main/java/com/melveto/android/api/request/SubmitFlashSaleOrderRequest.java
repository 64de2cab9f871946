/*
 * Carries an access token, flash sale id, flash sale item id and recharge account. It does not
 * extend BaseRequest, so its instances hold no terminal info, and the constructor stores every
 * value unchecked.
 */
package com.melveto.android.api.request;

/*
 * 闪购下单
 */
public class SubmitFlashSaleOrderRequest  {
    /**
     * 访问Token
     */
    private String accessToken;
    /**
     * 闪购ID
     */
    private int flashSaleId;
    /**
     * 闪购详情ID
     */
    private int flashSaleItemId;
    public SubmitFlashSaleOrderRequest(String accessToken,int flashSaleId,int flashSaleItemId,String rechargeAccount) {
        this.accessToken = accessToken;
        this.flashSaleId = flashSaleId;
        this.flashSaleItemId = flashSaleItemId;
        this.rechargeAccount = rechargeAccount;
    }

    /**
     * 充值账号
     */
    private String rechargeAccount;

}
