/*
 * Enum of source positions, each carrying a fixed integer id from 1 to 5 that getId returns.
 */
package com.melveto.android.constants;

/**
 * 来源位置
 */

public enum SourcePosition {
    IMPOSE(1),    //导图
    MAIN(2),      //首页
    PRIVILEGE(3), //优惠中心
    MEMBER(4),    //会员详情
    USER(5);  //个人中心

    private int id;

    SourcePosition(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }
}
