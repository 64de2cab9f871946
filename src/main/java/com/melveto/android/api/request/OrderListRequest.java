/*
 * Its two constructors fill different fields. The first sets type and material source and leaves
 * time null. The second sets time and leaves both int fields at 0.
 */
package com.melveto.android.api.request;

public class OrderListRequest extends BaseRequest {
    private String accessToken;
    private int type;
    private int materialsSource;
    private String time;

    public OrderListRequest(String accessToken, int type, int materialsSource){
        this.accessToken = accessToken;
        this.type = type;
        this.materialsSource = materialsSource;
    }

    public OrderListRequest(String accessToken, String time){
        this.accessToken = accessToken;
        this.time = time;
    }

}
