/*
 * Gives the phone binding result the full login shape, tokens and profile included.
 */
package com.melveto.android.api.response;

public class BindPhoneResponse extends LoginResponse {
}
