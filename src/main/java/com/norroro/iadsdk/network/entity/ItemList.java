/*
 * Wraps a list of ItemInfo entries; the list may be null.
 */
package com.norroro.iadsdk.network.entity;

import java.util.List;

public class ItemList {
    public List<ItemInfo> items;
}
