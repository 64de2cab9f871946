/*
 * Wraps an Alibc Session, serialized to JSON with Gson when the object is constructed. getResult
 * returns that JSON string.
 */
package com.melveto.android.thirdpart.login.ali;

import com.ali.auth.third.core.model.Session;
import com.google.gson.Gson;
import com.melveto.android.thirdpart.login.AbstractThirdPartLoginResponse;

public class AliLoginResponse extends AbstractThirdPartLoginResponse {
    /**
     * Set once in the constructor and never changed.
     */
    private String result;

    public AliLoginResponse(Session session) {
        result = new Gson().toJson(session);
    }

    public String getResult() {
        return result;
    }
}
