/*
 * Adds no fields, so callers only read what the base response holds.
 */
package com.melveto.android.api.response;

public class CancelOrderResponse extends BaseResponse {
}
