/*
 * Returns customer details in the login result shape, so the same token and profile getters apply.
 */
package com.melveto.android.api.response;

public class CustomerInfoResponse extends LoginResponse {
}
