/*
 * Carries an access token and a page number. The page number is not range-checked.
 */
package com.melveto.android.api.request;

public class TransferHistoryRequest extends BaseRequest {
    private String accessToken;
    private int page;

    public TransferHistoryRequest(String accessToken, int page){
        this.accessToken = accessToken;
        this.page = page;
    }
}
