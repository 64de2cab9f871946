/*
 * Common base that bounds every login strategy's and callback's response type.
 */
package com.melveto.android.thirdpart.login;

public abstract class AbstractThirdPartLoginResponse {
}
