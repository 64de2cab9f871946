/*
 * Empty JD login response; a successful JD login carries no data.
 */
package com.melveto.android.thirdpart.login.jd;

import com.melveto.android.thirdpart.login.AbstractThirdPartLoginResponse;

public class JDLoginResponse extends AbstractThirdPartLoginResponse {
    public JDLoginResponse() {
    }
}
