/*
 * Looks up the three SplashActivity views by id and assigns them to its fields, then clears them
 * again in unbind.
 */
package com.melveto.android.ui.splash;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    public SplashActivity_ViewBinding(SplashActivity target) {
        // Without an explicit root, the views are searched under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not the expected type,
        // and its message names the field.
        target.mTvSplashSlogan = Utils.findRequiredViewAsType(source, R.id.tv_splash_slogan, "field 'mTvSplashSlogan'", TextView.class);
        target.mLlSplashAd = Utils.findRequiredViewAsType(source, R.id.ll_splash_ad, "field 'mLlSplashAd'", LinearLayout.class);
        target.mLlSplashAdContainer = Utils.findRequiredViewAsType(source, R.id.ll_splash_ad_container, "field 'mLlSplashAdContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SplashActivity target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvSplashSlogan = null;
        target.mLlSplashAd = null;
        target.mLlSplashAdContainer = null;
    }
}
