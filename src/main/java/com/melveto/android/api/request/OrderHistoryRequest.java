/*
 * Carries an access token, a date string and a page number. The date's format is not checked here.
 */
package com.melveto.android.api.request;

public class OrderHistoryRequest extends BaseRequest {
    private String accessToken;
    private String date;
    private int page;

    public OrderHistoryRequest(String accessToken, String date, int page){
        this.accessToken = accessToken;
        this.date = date;
        this.page = page;
    }
}
