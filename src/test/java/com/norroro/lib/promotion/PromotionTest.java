package com.norroro.lib.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.melveto.android.config.AppConfig;
import com.melveto.android.ui.login.FreshStartHarness;
import com.norroro.lib.promotion.oaid.OAIdHelper;
import com.norroro.lib.promotion.oaid.StartDelayTimer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import stubserver.PromotionService;

/** The promotion library's reports, its OAID timeout and the terminal info the app sends on. */
public class PromotionTest extends FreshStartHarness {
    /** The keys AppConfig reads from getTerminalInfo. */
    private static final String[] KEYS = {"appId", "ch", "uid", "oaid", "androidId", "mac", "imei", "imsi",
            "appVer", "brand", "device", "osVer", "network", "sdkVer", "ua"};

    private static List<PromotionService.Report> reports(String path) {
        return PromotionService.received().stream().filter(r -> r.path.equals(path)).collect(Collectors.toList());
    }

    /** From the splash's consent: the init report (with the device data) and the active report carry this device's terminal. */
    @Test
    public void initAndActiveReportsCarryTheTerminal() {
        PromotionService.clear();
        startApp();
        waitUntil(() -> !reports(PromotionService.ACTIVE).isEmpty() && !reports(PromotionService.INIT).isEmpty());
        String uid = AppConfig.getInstance().getUid();
        JsonObject init = reports(PromotionService.INIT).get(0).json;
        assertEquals(uid, init.get("uid").getAsString());
        assertEquals("com.ralrotec.android", init.get("appId").getAsString());
        assertEquals(366, init.get("appVer").getAsInt());
        assertEquals("", init.get("oaid").getAsString());
        assertFalse(init.getAsJsonObject("environment").get("isRoot").getAsBoolean());
        PromotionService.Report active = reports(PromotionService.ACTIVE).get(0);
        assertEquals(uid, active.json.get("uid").getAsString());
        assertEquals(uid, active.headers.get("TerminalInfo-uid"));
    }

    /** getTerminalInfo answers at once, and the app's own requests carry what it answered under AppConfig's keys. */
    @Test
    public void terminalInfoAnswersAtOnceAndReachesTheAppsRequests() throws Exception {
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        JrPtManager.getInstance().getTerminalInfo(RuntimeEnvironment.getApplication(), answer::set);
        assertNotNull(answer.get());

        startApp();
        String uid = AppConfig.getInstance().getUid();
        assertEquals(answer.get().getString("uid"), uid);
        waitUntil(() -> server.device(uid) != null);
        JsonObject sent = server.device(uid);
        for (String key : KEYS) {
            if (answer.get().has(key)) {
                assertEquals(key, answer.get().get(key).toString(), sent.get(key).getAsString());
            } else {
                assertTrue(key, !sent.has(key) || sent.get(key).isJsonNull() || sent.get(key).getAsString().isEmpty());
            }
        }
    }

    /** When the device's identifier SDK never answers, the timer answers an empty OAID after five seconds. */
    @Test
    public void oaidTimeoutAnswersEmptyWhenTheDeviceGivesNone() {
        AtomicReference<String> oaid = new AtomicReference<>();
        OAIdHelper helper = new OAIdHelper((OAIdResultHandler) oaid::set);
        helper.timer = new StartDelayTimer(helper, helper.timeoutMillis, helper.intervalMillis);
        helper.timer.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(oaid.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("", oaid.get());
        assertNull(helper.timer);
    }
}
