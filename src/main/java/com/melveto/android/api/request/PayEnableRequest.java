/*
 * Carries a source and an env. The env passed to the constructor always replaces the "APP"
 * default, even when it is null.
 */
package com.melveto.android.api.request;

public class PayEnableRequest extends BaseRequest {

    public PayEnableRequest(int source, String env) {
        this.source = source;
        this.env = env;
    }

    private int source;

    private String env = "APP";
}
