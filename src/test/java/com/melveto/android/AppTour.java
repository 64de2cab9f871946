package com.melveto.android;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.melveto.android.ui.impose.ImposeLoginActivity;
import com.melveto.android.ui.login.LoginActivity;
import com.melveto.android.ui.main.MainActivity;
import com.melveto.android.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command's runner (not a test): starts the stub server, then the app from its launcher, walks from the
 * privacy dialog to the main screen's tabs as a user would, and saves a screenshot of each screen it reaches in
 * target/screenshots. Robolectric is the host, so the walk runs as a JUnit scenario.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTour extends AppHarness {
    private static final File SHOTS = new File("target/screenshots");
    private static int shotCount;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppTour.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Robolectric leaves its main thread running
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void tour() {
        System.out.println("stub server: " + server.baseUrl());
        SplashActivity splash = launch(SplashActivity.class, new android.content.Intent(android.content.Intent.ACTION_MAIN));
        shot(splash, "splash");
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            shot(privacy.getWindow().getDecorView(), "privacy-dialog");
            click(privacy.findViewById(R.id.btn_dialog_positive));
        }
        waitUntil(splash::isFinishing);
        ImposeLoginActivity impose = next(splash, ImposeLoginActivity.class);
        shot(impose, "impose-login");
        click(impose.findViewById(R.id.btn_impose_login));
        LoginActivity login = next(impose, LoginActivity.class);
        shot(login, "login");
        login(login, "13800000000");
        waitUntil(impose::isFinishing);
        MainActivity main = next(impose, MainActivity.class);
        pass(3000); // pending loads and images arrive before the screenshot
        shot(main, "main-home");
        BottomNavigationView tabs = main.findViewById(R.id.bv_main);
        tabs.setSelectedItemId(R.id.nav_privilege);
        pass(3000);
        shot(main, "main-privilege");
        tabs.setSelectedItemId(R.id.nav_user);
        pass(3000);
        shot(main, "main-user");
    }

    private static void shot(Activity activity, String name) {
        shot(activity.getWindow().getDecorView(), name);
    }

    private static void shot(View view, String name) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        SHOTS.mkdirs();
        File file = new File(SHOTS, String.format("%02d-%s.png", ++shotCount, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        System.out.println("screen: " + name + " -> " + file.getPath());
    }
}
