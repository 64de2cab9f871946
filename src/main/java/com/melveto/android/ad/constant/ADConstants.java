/*
 * String key constants for ad info, image URL mappings, contact records and ad records, shared so
 * every caller uses identical key text.
 */
package com.melveto.android.ad.constant;

public class ADConstants {
    public static final String KEY_AD_INFO = "AD_INFO";
    public static final String KEY_AD_IMAGE_URL_MAPPER = "AD_IMAGE_URL_MAPPER";
    public static final String KEY_AD_CONTACT_RECORD = "AD_CONTACT_RECORD";
    public static final String KEY_AD_RECORD = "AD_RECORD";

}
