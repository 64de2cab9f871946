package com.melveto.android.ui.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melveto.android.AppHarness;
import com.melveto.android.config.UserManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** What a finger and an eye do on the order screens, and a look at the server's side of an order. */
public final class Screens {
    private Screens() {
    }

    /** Waits until the screen shows the text, and returns its view. */
    public static TextView see(Activity activity, String text) {
        AppHarness.waitUntil(() -> AppHarness.find(activity, text) != null);
        return AppHarness.find(activity, text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The screen of the given kind the app asks for next (waiting for it), skipping any other it started before. */
    public static Intent started(Activity from, Class<? extends Activity> type) {
        Intent[] hit = new Intent[1];
        AppHarness.waitUntil(() -> {
            Intent intent;
            while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
                if (intent.getComponent().getClassName().equals(type.getName())) {
                    hit[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return hit[0];
    }

    public static <T extends Activity> T open(Activity from, Class<T> type) {
        return AppHarness.launch(type, started(from, type));
    }

    /** The order as the server keeps it, read with the signed-in user's token. */
    public static JsonObject serverOrder(String orderId) {
        JsonObject body = new JsonObject();
        body.addProperty("accessToken", UserManager.getInstance().getAccessToken());
        body.addProperty("orderId", orderId);
        return post("sp/order/privilege/orderDetail", body).getAsJsonObject("privilegeOrder");
    }

    public static JsonObject post(String path, JsonObject body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("app.server.url") + path).openConnection();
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
}
