/*
 * Returns a set of strings, so a caller can test whether a value is present.
 */
package com.melveto.android.api.response;

import java.util.HashSet;

public class PayEnableResponse extends BaseResponse {
    private HashSet<String> data;

    public HashSet<String> getData() {
        return data;
    }
}
