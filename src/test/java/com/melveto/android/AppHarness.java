package com.melveto.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.melveto.android.config.UserManager;
import com.melveto.android.ui.impose.ImposeLoginActivity;
import com.melveto.android.ui.login.LoginActivity;
import com.melveto.android.ui.main.MainActivity;
import com.melveto.android.ui.splash.SplashActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the app as Android would: the manifest's application, androidx.startup's eager initializers, then screens
 * started from the launcher and from each other, against the stub server in this JVM. Each test class runs in a
 * process of its own (surefire forks per class), so app state carries over only between the tests of one class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppHarness {
    protected static StubServer server;

    @Before
    public void startProcess() {
        if (server == null) {
            server = StubServer.start(Integer.getInteger("stub.port", 0));
        }
        System.setProperty("app.server.url", server.baseUrl());
        // Android runs the manifest's content providers at process start
        Robolectric.setupContentProvider(InitializationProvider.class, "com.ralrotec.android.androidx-startup");
    }

    /** Runs the main looper (and its due timers) until the condition holds, while the IO threads do their work. */
    public static void waitUntil(BooleanSupplier condition) {
        waitUntil(condition, "timed out waiting");
    }

    public static void waitUntil(BooleanSupplier condition, String failure) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError(failure);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The app drops a second tap within a second of wall-clock time (ViewUtils.isFastClick); a user waits that long. */
    public static void pause() {
        long end = System.currentTimeMillis() + 1100;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A click as a finger gives it; the looper runs after it, so debounced listeners take the next one. */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** A finger on the view: the view under it that listens for clicks takes it, else the nearest one around it. */
    public static void tap(View view) {
        View target = listener(view);
        if (target == null) {
            target = view;
            while (!target.hasOnClickListeners()) target = (View) target.getParent();
        }
        click(target);
    }

    private static View listener(View view) {
        if (view.hasOnClickListeners()) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View hit = listener(((ViewGroup) view).getChildAt(i));
            if (hit != null) return hit;
        }
        return null;
    }

    public static void type(Activity activity, int editTextId, String text) {
        ((EditText) activity.findViewById(editTextId)).setText(text);
        idle();
    }

    /** The shown text view whose text is exactly the given one, or null. */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView hit = find(((ViewGroup) root).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    public static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Starts the screen of the expected kind that the app asked Android to start (waiting for it). Starts of other
     * screens before it are passed over: Robolectric never destroys finished screens, so one that still watches the
     * login state may start the main screen again.
     */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        waitUntil(() -> {
            for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (expected.getName().equals(intent.getComponent().getClassName())) {
                    started[0] = intent;
                    return true;
                }
            }
            return false;
        }, "no " + expected.getSimpleName() + " started from " + from.getClass().getSimpleName());
        return launch(expected, started[0]);
    }

    /** The launcher's screen: accepts the privacy dialog when it shows, then follows the splash to its route. */
    public static Activity startApp() {
        SplashActivity splash = launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && ((ContextWrapper) dialog.getContext()).getBaseContext() == splash) {
                click(dialog.findViewById(R.id.btn_dialog_positive));
            }
        }
        waitUntil(splash::isFinishing);
        Intent route = shadowOf(splash).getNextStartedActivity();
        if (route.getComponent().getClassName().equals(MainActivity.class.getName())) {
            return launch(MainActivity.class, route);
        }
        return launch(ImposeLoginActivity.class, route);
    }

    /** Signs in on the login screen with the code the server sent, as a user reads it from the SMS. */
    public static void login(LoginActivity login, String phone) {
        type(login, R.id.et_login_phone, phone);
        click(login.findViewById(R.id.tv_login_verification_code));
        waitUntil(() -> server.smsCode(phone, 2) != null);
        type(login, R.id.et_login_verification_code, server.smsCode(phone, 2));
        click(login.findViewById(R.id.cbx_login_tos));
        click(login.findViewById(R.id.btn_login));
        waitUntil(login::isFinishing);
    }

    /** From the app's start to the main screen as the given user. */
    public static MainActivity startAs(String phone) {
        Activity first = startApp();
        if (first instanceof MainActivity && phone.equals(UserManager.getInstance().getPhone())) {
            return (MainActivity) first;
        }
        if (first instanceof MainActivity) {
            UserManager.getInstance().logout();
            first = startApp();
        }
        ImposeLoginActivity impose = (ImposeLoginActivity) first;
        click(impose.findViewById(R.id.btn_impose_login));
        login(next(impose, LoginActivity.class), phone);
        waitUntil(impose::isFinishing);
        return next(impose, MainActivity.class);
    }
}
