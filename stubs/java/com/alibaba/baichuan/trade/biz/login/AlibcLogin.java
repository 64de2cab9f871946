// Stand-in for the Baichuan Taobao login (com.alibaba.baichuan.trade.biz.login.AlibcLogin).
// showLogin signs in one fixed stand-in account at once; logout signs it out.
package com.alibaba.baichuan.trade.biz.login;

import com.ali.auth.third.core.model.Session;

public class AlibcLogin {
    private static final int LOGIN_SUCCESS = 2;
    private static final String STAND_IN_USER_ID = "2200000001";

    private static final AlibcLogin INSTANCE = new AlibcLogin();

    private Session session;

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return session != null;
    }

    public Session getSession() {
        return session;
    }

    /**
     * The library opens Taobao's login page and calls back after the user acts, and may report
     * failure. This stub shows no page and never calls onFailure.
     */
    public void showLogin(AlibcLoginCallback callback) {
        Session signedIn = new Session();
        signedIn.userid = STAND_IN_USER_ID;
        signedIn.nick = "tb" + STAND_IN_USER_ID;
        signedIn.openId = "openid-" + STAND_IN_USER_ID;
        signedIn.openSid = "opensid-" + STAND_IN_USER_ID;
        signedIn.avatarUrl = "";
        session = signedIn;
        if (callback != null) {
            callback.onSuccess(LOGIN_SUCCESS, signedIn.openId, signedIn.nick);
        }
    }

    public void logout(AlibcLoginCallback callback) {
        session = null;
        if (callback != null) {
            callback.onSuccess(0, null, null);
        }
    }
}
