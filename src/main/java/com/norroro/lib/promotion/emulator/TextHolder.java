/*
 * Holds one public string, set from the constructor's text argument.
 */
package com.norroro.lib.promotion.emulator;

public class TextHolder {
    public String value;

    public TextHolder(int totalLen, String text) {
        value = text;
    }

}
