/*
 * Carries a list id and a page number, both ints stored without range checks.
 */
package com.melveto.android.api.request;

public class MaterialListRequest extends BaseRequest {
    private int listId;
    private int page;

    public MaterialListRequest(int listId, int page){
        this.listId = listId;
        this.page = page;
    }
}
