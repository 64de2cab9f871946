package com.melveto.android.ui.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;
import androidx.test.platform.app.InstrumentationRegistry;

import com.melveto.android.AppHarness;
import com.melveto.android.R;
import com.melveto.android.config.UserManager;
import com.melveto.android.ui.impose.ImposeLoginActivity;
import com.melveto.android.ui.login.LoginActivity;
import com.melveto.android.utils.DialogManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** What an eye and a finger do on the main screens: sign in, leave the main screen, pop-ups, pull to refresh. */
public final class Screens {
    /** The seed's member (status 603, physical card 20240001). */
    public static final String MEMBER = "13800000000";

    private Screens() {
    }

    private static MainActivity current;
    /** When a login code was last asked for: the login screen offers a new one only 60 s later, whatever the phone. */
    private static long codeSent;

    /** From the app's start to the main screen as this user (signing in, if another user is signed in). */
    public static MainActivity start(String phone) {
        leaveMain();
        boolean signIn = !phone.equals(UserManager.getInstance().getPhone());
        if (signIn) {
            // another user's main screen would come up first, with whatever it shows
            UserManager.getInstance().logout();
            awaitNewCode();
        }
        current = AppHarness.startAs(phone);
        if (signIn) {
            codeSent = System.currentTimeMillis();
        }
        // the screens started on the way there are open already
        while (shadowOf(current).getNextStartedActivity() != null) {
            AppHarness.idle();
        }
        return current;
    }

    /** Signs in on this login screen once it offers a new code. */
    public static void signIn(LoginActivity login, String phone) {
        awaitNewCode();
        AppHarness.login(login, phone);
        codeSent = System.currentTimeMillis();
    }

    private static void awaitNewCode() {
        if (codeSent + 61_000 > System.currentTimeMillis()) {
            AppHarness.pass(codeSent + 61_000 - System.currentTimeMillis());
        }
    }

    /** The main screen as this user, with the first-start withdrawal guide closed if it shows. */
    public static MainActivity main(String phone) {
        MainActivity main = start(phone);
        DialogFragment guide = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("WITHDRAWAL_GUIDE");
        if (guide != null && guide.getDialog() != null && guide.getDialog().isShowing()) {
            guide.dismiss();
            AppHarness.idle();
        }
        return main;
    }

    /** The main screen signed out: "look around" on the login gate. */
    public static MainActivity lookAround() {
        leaveMain();
        UserManager.getInstance().logout();
        ImposeLoginActivity impose = (ImposeLoginActivity) AppHarness.startApp();
        AppHarness.click(impose.findViewById(R.id.tv_impose_login_look_around));
        current = AppHarness.next(impose, MainActivity.class);
        return current;
    }

    /**
     * The main screen is single-task: the one a test opened before goes to the background (stops) with its pop-ups
     * closed, so only the newest one follows the app's state, as on a device.
     */
    private static void leaveMain() {
        DialogManager.getInstance().destroy();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) dialog.dismiss();
        }
        if (current != null && current.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
            instrumentation.callActivityOnPause(current);
            instrumentation.callActivityOnStop(current);
        }
        AppHarness.idle();
    }

    /** The showing dialog of this type, or null. */
    public static <T extends Dialog> T showing(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) return type.cast(dialog);
        }
        return null;
    }

    /** A finger pulls the view down by most of the screen and lets go. */
    public static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, 10 + i * 40, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 21 * 16, MotionEvent.ACTION_UP, x, 10 + 20 * 40, 0));
        AppHarness.idle();
    }

    /** Opens the screen the given one started, for a look; the test closes it again (Back) through the controller. */
    public static <T extends Activity> ActivityController<T> visit(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " started, got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup();
    }
}
