// Stand-in for the JD Kepler SDK sign-in listener: the outcome of KeplerApiManager.login.
package com.kepler.jd.Listener;

public interface LoginListener {
    void authSuccess(Object result);

    void authFailed(int errorCode);
}
