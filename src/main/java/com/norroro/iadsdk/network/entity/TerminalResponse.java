/*
 * Reply that adds only a message string to the inherited terminal field.
 */
package com.norroro.iadsdk.network.entity;

public class TerminalResponse extends BaseEntity {
    /**
     * 应答消息
     */
    public String message;
}
