/*
 * Holds the account state returned after sign-in. It covers the access and refresh token pair,
 * profile and membership data, binding flags, points, material authorisations and a ticket list.
 * Subclasses reuse this shape for phone binding, third-party binding, third-party login and
 * customer info. Only the two tokens and the material list have setters, so every other field
 * stays as it was when the object was filled.
 */
package com.melveto.android.api.response;

import com.melveto.android.api.model.IntegralDto;
import com.melveto.android.api.model.MaterialsAuth;
import com.melveto.android.api.model.Ticket;

import java.util.List;

public class LoginResponse extends BaseResponse {

    private String accessToken; //accessToken，访问令牌

    private String refreshToken; //refreshToken，刷新令牌

    private int userStatus; //用户状态

    private String phone; //注册手机号

    private int coinNum; //羽币额度

    private String levelName; //会员级别名

    private int levelType; //会员级别

    private long customerId; //用户id

    private int cardType; //oilStation卡类型

    private String cardNum; //oilStation卡号

    private String nickname;

    private String avatar; //用户头像

    private boolean bindWechat; //是否绑定微信

    private boolean bindTaoBao; //是否绑定淘宝

    private boolean bindPhone; //是否绑定手机

    private IntegralDto integral;

    private List<MaterialsAuth> materialsAuthList;

    private List<Ticket> ticketList;//额度奖券列表

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * The two token setters let the held pair be replaced while the profile fields keep their
     * values.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * Boxes the primitive int, so the result is never null, and an unset status reads as 0.
     */
    public Integer getUserStatus() {
        return userStatus;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Boxed from an int as well, so a missing amount comes back as 0, not null.
     */
    public Integer getCoinNum() {
        return coinNum;
    }

    public String getLevelName() {
        return levelName;
    }

    public Integer getLevelType() {
        return levelType;
    }

    public long getCustomerId() {
        return customerId;
    }

    /**
     * Unlike the status, coin and level getters, this returns a primitive int.
     */
    public int getCardType() {
        return cardType;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isBindWechat() {
        return bindWechat;
    }

    public boolean isBindTaoBao() {
        return bindTaoBao;
    }

    public boolean isBindPhone() {
        return bindPhone;
    }

    public IntegralDto getIntegral() {
        return integral;
    }

    public List<MaterialsAuth> getMaterialsAuthList() {
        return materialsAuthList;
    }

    /**
     * Swaps in the given list reference as is, without copying it.
     */
    public void setMaterialsAuthList(List<MaterialsAuth> materialsAuthList) {
        this.materialsAuthList = materialsAuthList;
    }

    public List<Ticket> getTicketList() {
        return ticketList;
    }
}
