// Stand-in for AMap's map SDK set-up (com.amap.api.maps.MapsInitializer): the privacy consent calls. The stand-ins
// load no map data and send nothing, so there is nothing for the consent to switch on or off.
package com.amap.api.maps;

import android.content.Context;

public final class MapsInitializer {

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }
}
