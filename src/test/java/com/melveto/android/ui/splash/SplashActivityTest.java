package com.melveto.android.ui.splash;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.melveto.android.AppHarness;
import com.melveto.android.R;
import com.melveto.android.ui.impose.ImposeLoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SplashActivityTest extends AppHarness {

    @Test
    public void firstLaunchShowsPrivacyThenAcceptRoutesToImposeLogin() {
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.btn_dialog_positive).performClick();
        idle();
        waitUntil(splash::isFinishing);
        ImposeLoginActivity impose = next(splash, ImposeLoginActivity.class);
        assertTrue(impose.getWindow().getDecorView().isShown());
    }
}
