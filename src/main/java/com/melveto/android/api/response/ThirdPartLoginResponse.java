/*
 * Gives the third-party login result the full login shape, tokens included.
 */
package com.melveto.android.api.response;

public class ThirdPartLoginResponse extends LoginResponse {
}
