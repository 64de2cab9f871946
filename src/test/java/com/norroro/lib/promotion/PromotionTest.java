/*
 * Runs the promotion library under Robolectric, starting the app through FreshStartHarness
 * (startApp, waitUntil and server come from the harness), and checks five things: the init and
 * active reports captured by the stub PromotionService, the terminal info given to the app, the
 * OAID timeout, a report whose HTTP answer is cut off, and a shell command with large output on
 * both streams. PromotionService keeps what it receives in static state shared across tests, so
 * the one test that reads it clears it before starting the app. Timed steps run on the main
 * looper's clock, which tests advance or drain by hand. Steps on real threads are bounded by
 * 20-second waits.
 */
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
import com.norroro.lib.promotion.emulator.ExecResult;
import com.norroro.lib.promotion.emulator.PromotionUtils;
import com.norroro.lib.promotion.network.http.HttpCallback;
import com.norroro.lib.promotion.network.http.HttpPoster;
import com.norroro.lib.promotion.oaid.OAIdHelper;
import com.norroro.lib.promotion.oaid.StartDelayTimer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import stubserver.PromotionService;

/** The promotion library's reports, its OAID timeout and the terminal info the app sends on. */
public class PromotionTest extends FreshStartHarness {
    /** The keys AppConfig reads from getTerminalInfo. */
    private static final String[] KEYS = {"appId", "ch", "uid", "oaid", "androidId", "mac", "imei", "imsi",
            "appVer", "brand", "device", "osVer", "network", "sdkVer", "ua"};

    /**
     * Filters by exact path and collects into a new list on each call, so waitUntil can keep
     * polling it while reports arrive.
     */
    private static List<PromotionService.Report> reports(String path) {
        return PromotionService.received().stream().filter(r -> r.path.equals(path)).collect(Collectors.toList());
    }

    /** From the splash's consent: the init report (with the device data) and the active report carry this device's terminal. */
    @Test
    public void initAndActiveReportsCarryTheTerminal() {
        // Cleared first so reports left by earlier tests can neither satisfy the wait nor be the
        // one get(0) reads.
        PromotionService.clear();
        startApp();
        // Both lists must be non-empty, or get(0) on either would throw IndexOutOfBoundsException.
        waitUntil(() -> !reports(PromotionService.ACTIVE).isEmpty() && !reports(PromotionService.INIT).isEmpty());
        String uid = AppConfig.getInstance().getUid();
        JsonObject init = reports(PromotionService.INIT).get(0).json;
        assertEquals(uid, init.get("uid").getAsString());
        assertEquals("com.ralrotec.android", init.get("appId").getAsString());
        assertEquals(366, init.get("appVer").getAsInt());
        // The field must be present as an empty string: a missing key makes get return null, and
        // getAsString would then throw NullPointerException.
        assertEquals("", init.get("oaid").getAsString());
        assertFalse(init.getAsJsonObject("environment").get("isRoot").getAsBoolean());
        PromotionService.Report active = reports(PromotionService.ACTIVE).get(0);
        assertEquals(uid, active.json.get("uid").getAsString());
        // The uid travels twice: in the JSON body and as the TerminalInfo-uid header.
        assertEquals(uid, active.headers.get("TerminalInfo-uid"));
    }

    /** getTerminalInfo answers at once, and the app's own requests carry what it answered under AppConfig's keys. */
    @Test
    public void terminalInfoAnswersAtOnceAndReachesTheAppsRequests() throws Exception {
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        JrPtManager.getInstance().getTerminalInfo(RuntimeEnvironment.getApplication(), answer::set);
        // Checked right after the call returns, so the callback must have run synchronously inside
        // getTerminalInfo.
        assertNotNull(answer.get());

        startApp();
        String uid = AppConfig.getInstance().getUid();
        assertEquals(answer.get().getString("uid"), uid);
        waitUntil(() -> server.device(uid) != null);
        JsonObject sent = server.device(uid);
        for (String key : KEYS) {
            if (answer.get().has(key)) {
                // JSONObject.get gives an Object, so toString turns a number into its text; for
                // example, appVer 366 compares as "366" with the sent string. The key is the
                // failure message.
                assertEquals(key, answer.get().get(key).toString(), sent.get(key).getAsString());
            } else {
                // The order of checks matters: has guards get against null, and isJsonNull comes
                // before getAsString, which throws UnsupportedOperationException on a JSON null.
                assertTrue(key, !sent.has(key) || sent.get(key).isJsonNull() || sent.get(key).getAsString().isEmpty());
            }
        }
    }

    /** When the device's identifier SDK never answers, the timer answers an empty OAID after five seconds. */
    @Test
    public void oaidTimeoutAnswersEmptyWhenTheDeviceGivesNone() {
        AtomicReference<String> oaid = new AtomicReference<>();
        // The cast gives the method reference its target type.
        OAIdHelper helper = new OAIdHelper((OAIdResultHandler) oaid::set);
        helper.timer = new StartDelayTimer(helper, helper.timeoutMillis, helper.intervalMillis);
        helper.timer.start();
        // The two steps bracket the five-second timeout: 4900 ms falls short of it, and 200 ms
        // more makes 5100 ms, past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(oaid.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("", oaid.get());
        // After answering, the helper clears its own timer.
        assertNull(helper.timer);
    }

    /** A report whose answer breaks off in its body fails; it is not taken as an empty success. */
    @Test
    public void reportWhoseAnswerBreaksOffFails() throws Exception {
        List<String> calls = new ArrayList<>();
        // Port 0 takes any free port. The backlog of 1 serves the single connection this test
        // makes.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            Thread answer = new Thread(() -> {
                try (Socket client = socket.accept()) {
                    client.getInputStream().read(new byte[8192]);
                    // The chunk header 100 is hex for 256 bytes, but only the 7 bytes of {"code"
                    // follow before the socket closes, so the body ends in the middle of the
                    // chunk.
                    client.getOutputStream().write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n100\r\n{\"code\"")
                            .getBytes(StandardCharsets.UTF_8));
                } catch (IOException ignored) {
                }
            });
            answer.start();
            // The test starts and joins the poster's worker thread itself.
            Thread report = new HttpPoster("http://127.0.0.1:" + socket.getLocalPort() + "/report", "{}", null,
                    new HttpCallback.StringCallback() {
                        @Override
                        public void onSuccess(String data) {
                            calls.add("success " + data);
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            calls.add("failure " + code);
                        }
                    }).worker;
            report.start();
            // The bounded joins let a hang fail the assertion instead of blocking the run.
            report.join(20_000);
            answer.join(20_000);
        }
        // Runs anything the poster posted to the main looper, so callbacks delivered there are
        // recorded before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one callback: a failure with code 0 and no success.
        assertEquals(Arrays.asList("failure 0"), calls);
    }

    /** A command whose output fills the pipes, on stdout and on stderr, ends with all of it read. */
    @Test
    public void commandWithMoreOutputThanAPipeHoldsEnds() throws Exception {
        ExecutorService shell = Executors.newSingleThreadExecutor();
        try {
            // Each half turns 100000 zero bytes into 100000 letters, a on stdout and b on stderr.
            // That is more than a pipe buffer holds, so a reader that drained stdout to its end
            // before stderr would wait forever on a process blocked writing stderr.
            ExecResult result = shell.submit(() -> PromotionUtils.execCommand(
                    "head -c 100000 /dev/zero | tr '\\0' a; head -c 100000 /dev/zero | tr '\\0' b >&2", false, true))
                    .get(20, TimeUnit.SECONDS);
            assertEquals(0, result.exitCode);
            // tr adds no newline, so the lengths equal the byte counts exactly.
            assertEquals(100000, result.output.length());
            assertEquals(100000, result.errorMsg.length());
        } finally {
            // shutdownNow interrupts the worker if it is still stuck after the timeout.
            shell.shutdownNow();
        }
    }
}
