/*
 * Three ADMode constants with fixed integer ids 0, 1 and 2, plus a lookup from id back to
 * constant.
 */
package com.melveto.android.ad.constant;

public enum ADMode {
    PROBABILITY(0),
    ROTATION(1),
    PRIORITY(2);

    private int id;

    ADMode(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Linear scan over values(); any id outside 0 to 2, for example 3 or -1, returns null.
     */
    public static ADMode getADModeById(int id) {
        for (ADMode adMode : ADMode.values()) {
            if (adMode.getId() == id) {
                return adMode;
            }
        }
        return null;
    }
}
