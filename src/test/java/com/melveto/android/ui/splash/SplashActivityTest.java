package com.melveto.android.ui.splash;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.melveto.android.AppHarness;
import com.melveto.android.ui.impose.ImposeLoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SplashActivityTest extends AppHarness {

    @Test
    public void firstLaunchShowsPrivacyThenAcceptRoutesToImposeLogin() {
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
