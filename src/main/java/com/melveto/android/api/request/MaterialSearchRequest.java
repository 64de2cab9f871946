/*
 * Carries an access token, search keyword, sort string, integer source and page number. The
 * constructor stores each one as passed, with no defaults and no validation.
 */
package com.melveto.android.api.request;

public class MaterialSearchRequest extends BaseRequest {
    private String accessToken;
    private String keyword;
    private String sort;
    private int source;
    private int page;

    public MaterialSearchRequest(String accessToken, String keyword, String sort, int source, int page){
        this.accessToken = accessToken;
        this.keyword = keyword;
        this.sort = sort;
        this.source = source;
        this.page = page;
    }
}
