/*
 * Wraps a list of card entries; each entry holds a card number, a password and a deadline stored
 * as a long.
 */
package com.melveto.android.api.model;

import java.util.List;

/**
 * 卡密信息
 */
public class PrivilegeCard {

    /** 密卡列表 */
    private List<Card> CardList;

    /**
     * Returns the field CardList, whose name starts with a capital letter. Any tool that matches
     * on field names sees CardList, not cardList.
     */
    public List<Card> getCardList() {
        return CardList;
    }

    public static class Card {
        /** 密卡卡号 */
        private String cardNumber;
        /** 密卡密码 */
        private String cardPwd;
        /** 截止日期 */
        private long cardDeadLine;

        public String getCardNumber() {
            return cardNumber;
        }

        public String getCardPwd() {
            return cardPwd;
        }

        public long getCardDeadLine() {
            return cardDeadLine;
        }
    }
}
