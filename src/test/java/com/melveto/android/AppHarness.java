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

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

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
        pass(1100);
    }

    /** Lets this much real time pass while the main looper runs (timers, downloads). */
    public static void pass(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            long stop = Math.min(end, System.currentTimeMillis() + 10_000);
            waitUntil(() -> System.currentTimeMillis() >= stop);
        }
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
        return find(root, shown -> shown.equals(text));
    }

    /** The first shown text view, depth first, whose text the test wants, or null. */
    public static TextView find(View root, Predicate<String> wanted) {
        if (root instanceof TextView && root.isShown() && wanted.test(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView hit = find(((ViewGroup) root).getChildAt(i), wanted);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    public static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** Waits until the screen shows the text, and returns its view; on failure, says what the screen shows. */
    public static TextView await(Activity activity, String text) {
        try {
            waitUntil(() -> find(activity, text) != null);
        } catch (AssertionError e) {
            StringBuilder shown = new StringBuilder();
            texts(activity.getWindow().getDecorView(), shown);
            throw new AssertionError("\"" + text + "\" not shown; shown: " + shown);
        }
        return find(activity, text);
    }

    private static void texts(View root, StringBuilder out) {
        if (!root.isShown()) return;
        if (root instanceof TextView) out.append('[').append(((TextView) root).getText()).append(']');
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) texts(((ViewGroup) root).getChildAt(i), out);
        }
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The start of a screen of the given kind that the app asks for next (waiting for it). Starts of other screens
     * before it are passed over: Robolectric never destroys finished screens, so one that still watches the login
     * state may start the main screen again.
     */
    public static Intent started(Activity from, Class<? extends Activity> type) {
        Intent[] started = new Intent[1];
        waitUntil(() -> {
            for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (type.getName().equals(intent.getComponent().getClassName())) {
                    started[0] = intent;
                    return true;
                }
            }
            return false;
        }, "no " + type.getSimpleName() + " started from " + from.getClass().getSimpleName());
        return started[0];
    }

    /** Starts the screen of the expected kind that the app asked Android to start (see started). */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        return launch(expected, started(from, expected));
    }

    /** A call to the stub server's API as any client makes it; the server's answer. */
    public static JsonObject post(String path, JsonObject body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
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
        // the screen's own cooldown runs on the looper's clock, so it can outlast the real minute waited for
        waitUntil(() -> login.findViewById(R.id.tv_login_verification_code).isEnabled());
        // an earlier sign-in's code stays on the server until this send replaces it
        String earlier = server.smsCode(phone, 2);
        click(login.findViewById(R.id.tv_login_verification_code));
        waitUntil(() -> server.smsCode(phone, 2) != null && !server.smsCode(phone, 2).equals(earlier));
        type(login, R.id.et_login_verification_code, server.smsCode(phone, 2));
        click(login.findViewById(R.id.cbx_login_tos));
        click(login.findViewById(R.id.btn_login));
        waitUntil(login::isFinishing);
    }

    /** From the app's start to the main screen as the given user; another user signs out first. */
    public static MainActivity startAs(String phone) {
        if (UserManager.getInstance().isLoggedIn() && !phone.equals(UserManager.getInstance().getPhone())) {
            UserManager.getInstance().logout();
        }
        Activity first = startApp();
        if (first instanceof MainActivity && phone.equals(UserManager.getInstance().getPhone())) {
            return (MainActivity) first;
        }
        // the splash renewed another user's stored session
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
