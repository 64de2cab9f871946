/*
 * Wraps either a Privilege or a PrivilegeFlashSaleItem in one type, so both kinds can sit in the
 * same list and adapter. The type field tells PrivilegeFlashSaleViewHolder which one is set, and
 * the position is copied from the wrapped object when the wrapper is built.
 */
package com.melveto.android.ui.privilege.model;

import com.melveto.android.api.model.Privilege;

/**
 * 包装 Privilege 和 FlashSale 类型之后
 */
public class PrivilegeFlashSale {

    public static final int TYPE_PRIVILEGE = 1;
    public static final int TYPE_FLASH_SALE_ITEM = 2;

    /**
     * TYPE_PRIVILEGE means only privilege is set; TYPE_FLASH_SALE_ITEM means only
     * privilegeFlashSaleItem is set.
     */
    private int type;
    private Privilege privilege;
    private PrivilegeFlashSaleItem privilegeFlashSaleItem;
    private int position;

    /**
     * The constructors are private, so instances come only through the nested PrivilegeItem and
     * FlashSale classes. The argument must be non-null because getPosition is called on it.
     */
    private PrivilegeFlashSale(Privilege privilege) {
        this.type = TYPE_PRIVILEGE;
        this.privilege = privilege;
        // This copies the position once, so later changes to the Privilege's position are not seen
        // here.
        this.position = privilege.getPosition();
    }

    private PrivilegeFlashSale(PrivilegeFlashSaleItem privilegeFlashSaleItem) {
        this.type = TYPE_FLASH_SALE_ITEM;
        this.privilegeFlashSaleItem = privilegeFlashSaleItem;
        this.position = privilegeFlashSaleItem.getPosition();
    }

    public int getType() {
        return type;
    }

    public Privilege getPrivilege() {
        return privilege;
    }

    public int getPosition() {
        return position;
    }

    public PrivilegeFlashSaleItem getFlashSaleItem() {
        return privilegeFlashSaleItem;
    }

    public static class PrivilegeItem extends PrivilegeFlashSale {
        public PrivilegeItem(Privilege privilege) {
            super(privilege);
        }
    }

    public static class FlashSale extends PrivilegeFlashSale {
        public FlashSale(PrivilegeFlashSaleItem privilegeFlashSaleItem) {
            super(privilegeFlashSaleItem);
        }
    }
}
