/*
 * Holds one filter tab: its position in the indicator, the order type id it queries and its label.
 */
package com.melveto.android.ui.order.list.user.model;

/**
 * @desc 订单指示器类型
 */
public class OrderTypeIndex {

    /**
     * Tab position, used to highlight the indicator.
     */
    private int index;
    /**
     * Order type id sent to the order list query.
     */
    private int typeId;
    private String typeName;

    public OrderTypeIndex(int index, int typeId, String typeName) {
        this.index = index;
        this.typeId = typeId;
        this.typeName = typeName;
    }

    public int getIndex() {
        return index;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }
}
