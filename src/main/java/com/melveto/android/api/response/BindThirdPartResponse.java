/*
 * Gives the third-party binding result the full login shape, tokens and profile included.
 */
package com.melveto.android.api.response;

public class BindThirdPartResponse extends LoginResponse {
}
