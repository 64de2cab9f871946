// Stand-in for the Baichuan login callback (com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback).
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    /**
     * loginResult 2 means signed in; the two strings are the user's openId and nick.
     */
    void onSuccess(int loginResult, String openId, String userNick);

    void onFailure(int code, String msg);
}
