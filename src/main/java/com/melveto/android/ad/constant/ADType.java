/*
 * Two ADType constants whose integer ids are 5 and 6, with a lookup from id to constant.
 */
package com.melveto.android.ad.constant;

public enum ADType {
    POSTER(5),
    LIST(6);

    private int id;

    ADType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Any id other than 5 or 6, including 0 to 4, finds no match and returns null.
     */
    public static ADType getADTypeById(int id) {
        for (ADType adType : ADType.values()) {
            if (adType.getId() == id) {
                return adType;
            }
        }
        return null;
    }
}
