/*
 * Read-only holder of one privilege id plus lists of privilege and flash-sale ids; only getters
 * are exposed and nothing here assigns the fields.
 */
package com.melveto.android.ui.main.user.ticket.model;

import java.util.List;

public class TicketLinkContent {
    private int privilegeId;
    private List<Integer> privilegeListId;
    private List<Integer> flashSaleId;

    public int getPrivilegeId() {
        return privilegeId;
    }

    public List<Integer> getPrivilegeListId() {
        return privilegeListId;
    }

    public List<Integer> getFlashSaleId() {
        return flashSaleId;
    }
}
