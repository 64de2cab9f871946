/*
 * Four ADContact constants, each carrying a fixed integer id from 1 to 4 that getADContactById
 * maps back to its constant.
 */
package com.melveto.android.ad.constant;

public enum ADContact {
    MAIN(1),
    PRIVILEGE(2),
    USER(3),
    EXIT(4);

    private int id;

    ADContact(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Linear scan over values(); an id with no match, such as 0 or 5, returns null, so callers
     * must check the result.
     */
    public static ADContact getADContactById(int id) {
        for (ADContact adContact : ADContact.values()) {
            if (adContact.getId() == id) {
                return adContact;
            }
        }
        return null;
    }
}
