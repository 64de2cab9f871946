/*
 * Exposes the same coupon URL and material authorisation list as the commission order result,
 * under its own type.
 */
package com.melveto.android.api.response;

public class ActivityCommissionOrderResponse extends CommissionOrderResponse {
}
