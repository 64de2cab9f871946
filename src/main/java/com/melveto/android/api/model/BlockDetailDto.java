/*
 * Holds one entry of a marketing block: title, position, image, link target and three free
 * extension strings, all read-only.
 */
package com.melveto.android.api.model;

public class BlockDetailDto {
    private int blockDetailId;
    private String title;
    private int position;
    /**
     * A nested object rather than a URL string; it may be null if the source omits it.
     */
    private Image image;
    private int linkType;
    private String linkContent;
    private String extend1;
    private String extend2;
    private String extend3;

    public int getBlockDetailId() {
        return blockDetailId;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }

    public Image getImage() {
        return image;
    }

    public int getLinkType() {
        return linkType;
    }

    public String getLinkContent() {
        return linkContent;
    }

    public String getExtend1() {
        return extend1;
    }

    public String getExtend2() {
        return extend2;
    }

    public String getExtend3() {
        return extend3;
    }
}
