/*
 * Abstract base that gives each subclass a public terminal field.
 */
package com.norroro.iadsdk.network.entity;

public abstract class BaseEntity {
    /**
     * 终端信息
     */
    public TerminalInfo terminal;
}
