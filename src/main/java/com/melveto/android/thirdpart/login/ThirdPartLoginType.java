/*
 * Supported login platforms, each carrying a fixed integer id returned by getId.
 */
package com.melveto.android.thirdpart.login;

public enum ThirdPartLoginType {

    WECHAT(1),
    TAOBAO(2),
    JD(3);

    private int id;

    ThirdPartLoginType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
