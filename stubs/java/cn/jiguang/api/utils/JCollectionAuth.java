// Stand-in for the JCore data-collection consent switch (cn.jiguang.api.utils.JCollectionAuth).
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    private static boolean sAuth;

    public static void setAuth(Context context, boolean auth) {
        sAuth = auth;
    }
}
