package com.melveto.android.ui.login;

import android.app.Activity;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.melveto.android.AppHarness;
import com.melveto.android.config.UserManager;

import org.junit.After;
import org.junit.Before;

/**
 * AppHarness for tests that each begin signed out and close the screens they opened, as a user leaving the
 * app does. Closed screens keep their late pop-up ads to themselves (the ad dialogs skip finishing
 * activities), so none opens over the next test's launch screen.
 */
public abstract class FreshStartHarness extends AppHarness {

    @Before
    public void signOut() {
        UserManager.getInstance().logout();
    }

    @After
    public void closeScreens() {
        for (Stage stage : new Stage[]{Stage.CREATED, Stage.STARTED, Stage.RESUMED, Stage.PAUSED, Stage.STOPPED}) {
            for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                activity.finish();
            }
        }
    }
}
