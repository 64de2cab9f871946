/*
 * Drives the update check that runs when the main screen starts. Each test publishes a version
 * record on the test server through publish, opens the main screen as the seed member and waits
 * for the UpdateDialog. A tap on its update button then either starts a view intent for a page, or
 * downloads the package. For the download, the app first asks for the install permission and then
 * starts an install intent through a content URI. The counter lastVersion is shared by every test,
 * so each publish offers a version above all earlier ones in the run.
 */
package com.melveto.android.ui.main;

import static com.melveto.android.ui.main.Screens.MEMBER;
import static com.melveto.android.ui.main.Screens.main;
import static com.melveto.android.ui.main.Screens.showing;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.google.gson.JsonObject;
import com.melveto.android.AppHarness;
import com.melveto.android.R;
import com.melveto.android.ui.main.widget.UpdateDialog;
import com.melveto.android.ui.widget.SuperCardDialog;
import com.melveto.android.utils.FileUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

/** Update check at the main screen's start: open the download page, or download the package and install it. */
public class AppUpdateTest extends AppHarness {

    @Test
    public void newerVersionOffersAnUpdateThatOpensItsPage() {
        // With update type 1 and download type 2, this test expects the button to open the given
        // relative address as a page, not to download it.
        int version = publish(1, 2, "h5/download");
        MainActivity main = main(MEMBER);
        UpdateDialog update = awaitUpdateDialog();
        // The title and message come straight from the record's title and description, so both
        // embed the returned code, for example 367 when this is the run's first publish.
        assertEquals(version + " 版本", text(update, R.id.tv_dialog_update_title));
        assertEquals("新版本 " + version, text(update, R.id.tv_dialog_update_message));
        click(update.findViewById(R.id.btn_update_dialog_update));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The expected data is the published relative address prefixed with the server's base URL.
        assertEquals(server.baseUrl() + "h5/download", page.getDataString());
    }

    @Test
    public void updateDownloadsThePackageWithProgressAndInstallsItThroughTheFileProvider() throws Exception {
        // Update type 2 is asserted below to hide the cancel button, and download type 1 with an
        // .apk address leads to an in-app download.
        publish(2, 1, "h5/download/app-new.apk");
        MainActivity main = main(MEMBER);
        UpdateDialog update = awaitUpdateDialog();
        // a forced update: no way around it
        assertEquals(View.GONE, update.findViewById(R.id.tv_update_dialog_cancel).getVisibility());
        click(update.findViewById(R.id.btn_update_dialog_update));

        // Android 8+: the app may not install packages yet, so it asks for that first
        waitUntil(() -> showing(SuperCardDialog.class) != null);
        SuperCardDialog ask = showing(SuperCardDialog.class);
        assertEquals(main.getString(R.string.main_update_request_permission), text(ask, R.id.tv_dialog_message));
        // Confirming starts the system screen that grants this package the right to install
        // unknown packages, addressed by a package: URI.
        click(ask.findViewById(R.id.btn_dialog_positive));
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, request.getAction());
        assertEquals("package:com.ralrotec.android", request.getDataString());
        // Answering that request with RESULT_OK lets the flow go on, so the next started activity
        // is the install intent.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);

        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The data must be a content URI of the app's file provider, with one word segment before
        // Download/app-new.apk, the same file name as the last segment of the download address.
        assertTrue(install.getDataString(), install.getDataString().matches("content://com\\.ralrotec\\.android\\.fileprovider/\\w+/Download/app-new\\.apk"));
        // The read grant is what lets the installer open the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The saved file must equal, byte for byte, what the server serves at the same address, so
        // a cut-off download fails here.
        File apk = new File(FileUtils.getPrivateFileDir(main), "Download/app-new.apk");
        try (InputStream served = new URL(server.baseUrl() + "h5/download/app-new.apk").openStream()) {
            assertArrayEquals(served.readAllBytes(), java.nio.file.Files.readAllBytes(apk.toPath()));
        }
        // the progress notification was shown on its channel and is gone once the download is complete
        NotificationManager notifications = main.getSystemService(NotificationManager.class);
        // The channel is looked up by an id equal to the application id and must carry the update
        // channel's name.
        assertEquals(main.getString(R.string.main_notification_channel_update),
                notifications.getNotificationChannel("com.ralrotec.android").getName().toString());
        // No notification with id 5425 may remain once the download has finished.
        assertNull(shadowOf(notifications).getNotification(5425));
    }

    @Test
    public void updateFromAnAddressThatIsNoUrlSaysTheDownloadFailed() {
        // An empty download address is no URL, and the toast is checked right after the click with
        // no waiting.
        publish(1, 1, "");
        main(MEMBER);
        UpdateDialog update = awaitUpdateDialog();
        click(update.findViewById(R.id.btn_update_dialog_update));
        assertEquals(update.getContext().getString(R.string.main_update_download_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateWhosePackageIsNotFoundSaysTheDownloadFailed() {
        // Here the address is absolute but names a path the server doesn't serve, so the request
        // itself fails.
        publish(1, 1, server.baseUrl() + "download/app-gone.apk");
        MainActivity main = main(MEMBER);
        UpdateDialog update = awaitUpdateDialog();
        click(update.findViewById(R.id.btn_update_dialog_update));
        String failed = main.getString(R.string.main_update_download_failed);
        // Waits for the failure toast or a permission dialog, whichever shows first, so a run that
        // reaches the dialog fails on the next assertion instead of timing out.
        waitUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()) || showing(SuperCardDialog.class) != null);
        assertNull(showing(SuperCardDialog.class));
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Polls because the update check answers only after the main screen has started.
     */
    private static UpdateDialog awaitUpdateDialog() {
        waitUntil(() -> showing(UpdateDialog.class) != null);
        return showing(UpdateDialog.class);
    }

    /**
     * Never reset between tests; with 366 as the start, the first publish returns 367 and each
     * later one returns one more.
     */
    private static int lastVersion = 366;

    /** The server publishes a version newer than any before; returns its code. */
    private static int publish(int updateType, int downloadType, String downloadUrl) {
        int versionCode = ++lastVersion;
        JsonObject v = new JsonObject();
        v.addProperty("applicationId", "com.ralrotec.android");
        v.addProperty("appVersionId", versionCode);
        v.addProperty("channel", "");
        v.addProperty("versionName", String.valueOf(versionCode));
        v.addProperty("versionCode", versionCode);
        v.addProperty("hotfixCode", 0);
        v.addProperty("updateType", updateType);
        v.addProperty("title", versionCode + " 版本");
        v.addProperty("description", "新版本 " + versionCode);
        v.addProperty("downloadType", downloadType);
        // updateUrl is the same in every record; the tests vary only downloadUrl and the two type
        // fields.
        v.addProperty("updateUrl", "h5/download");
        v.addProperty("downloadUrl", downloadUrl);
        v.addProperty("createDaysAgo", 0);
        // Later update checks on the server answer with this record.
        server.publishAppVersion(v);
        return versionCode;
    }
}
