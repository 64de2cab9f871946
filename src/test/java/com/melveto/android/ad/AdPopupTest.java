/*
 * Drives the main screen against the stub server and checks the pop-up adverts it shows. Before
 * each test, the member's main screen opens and the test waits until the AD store's image map
 * holds a "remote" entry. It then closes any pop-up that showed and deletes the show records, so
 * each test starts as if nothing had been shown. Tests find dialogs through Screens.showing,
 * follow clicks through the next started intent, and reopen screens to check the 30-minute rules.
 */
package com.melveto.android.ad;

import static com.melveto.android.ui.main.Screens.MEMBER;
import static com.melveto.android.ui.main.Screens.main;
import static com.melveto.android.ui.main.Screens.showing;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melveto.android.AppHarness;
import com.melveto.android.R;
import com.melveto.android.ad.constant.ADContact;
import com.melveto.android.ad.ui.ADListDialog;
import com.melveto.android.ad.ui.ADPosterDialog;
import com.melveto.android.constants.MaterialParams;
import com.melveto.android.constants.PrivilegeParams;
import com.melveto.android.ui.login.LoginActivity;
import com.melveto.android.ui.main.MainActivity;
import com.melveto.android.ui.main.Screens;
import com.melveto.android.ui.main.user.ticket.TicketActivity;
import com.melveto.android.ui.material.MaterialDetailActivity;
import com.melveto.android.ui.privilege.PrivilegeDetailActivity;
import com.melveto.android.utils.mmkv.MMKVHelper;
import com.melveto.android.utils.mmkv.MMKVType;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

/** Pop-up ads of the main screen: fetched at start, images cached, chosen by mode and limits, shown on Home, User and exit, clicks follow their link. */
public class AdPopupTest extends AppHarness {
    @Before
    public void newDayWithTheAdImagesCached() {
        // the ads fetched at start have their images downloaded before they may show
        main(MEMBER);
        // A "remote" key in the stored mapping means at least one image record exists; the cache
        // test reads the first entry of this JSON array.
        waitUntil(() -> ad().get("AD_IMAGE_URL_MAPPER", "").contains("\"remote\""));
        dismissAny();
        // nothing shown yet today
        for (String key : ad().allKeys()) {
            // Only the per-contact records and AD_RECORD are removed; the image mapping stays, so
            // images remain cached across tests.
            if (key.startsWith("AD_CONTACT_RECORD_") || key.equals("AD_RECORD")) ad().remove(key);
        }
    }

    private static MMKVHelper.MMKVProvider ad() {
        return MMKVHelper.getInstance().getMMKV(MMKVType.AD);
    }

    @Test
    public void homeShowsAPopUpFromTheServerWhoseClickFollowsItsLinkOnceInItsInterval() {
        MainActivity main = main(MEMBER);
        // The server may answer with either kind of advert, so both branches are checked.
        Dialog ad = awaitAd();
        if (ad instanceof ADPosterDialog) {
            // advert 1: member day poster → privilege lists 3 and flash sale 1
            click(ad.findViewById(R.id.iv_dialog_ad_image));
            Intent detail = shadowOf(main).getNextStartedActivity();
            assertEquals(PrivilegeDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(Arrays.asList(3), ((PrivilegeParams) detail.getParcelableExtra("PRIVILEGE_PARAMS")).getPrivilegeListIdList());
        } else {
            // advert 2: three products, the first is material 1001
            waitUntil(() -> "纯棉短袖T恤 男女同款 宽松圆领".equals(text(ad, R.id.tv_dialog_ad_item_title_top)));
            click(ad.findViewById(R.id.cl_dialog_ad_item_top));
            Intent detail = shadowOf(main).getNextStartedActivity();
            assertEquals(1001, ((MaterialParams) detail.getParcelableExtra("MATERIAL_PARAMS")).getMaterialsId());
        }
        // Following the link closes the dialog.
        assertTrue(!ad.isShowing());

        // the Home contact waits 30 minutes between pop-ups
        main(MEMBER);
        // A short real-time wait gives a pop-up the chance to appear; none should, because the
        // show just recorded is within the interval.
        pass(500);
        assertNull(showing(ADPosterDialog.class));
        assertNull(showing(ADListDialog.class));
    }

    @Test
    public void adImagesAreKeptInTheCacheWithTheServersBytes() throws Exception {
        JsonObject image = JsonParser.parseString(ad().get("AD_IMAGE_URL_MAPPER", "")).getAsJsonArray().get(0).getAsJsonObject();
        String remote = image.get("remote").getAsString();
        // Remote image URLs are built from the stub server's base URL.
        assertTrue(remote, remote.startsWith(server.baseUrl() + "images/ad-"));
        try (InputStream served = new URL(remote).openStream()) {
            // The file at the cached "local" path must match the served bytes exactly.
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(new File(image.get("local").getAsString()).toPath()));
        }
    }

    @Test
    public void userTabShowsItsPosterWhichOpensTheTickets() {
        MainActivity main = main(MEMBER);
        // Closes the Home pop-up so that only the User tab's poster can appear next.
        dismissAny();
        click(main.findViewById(R.id.nav_user));
        // The cast fails if the User contact shows a list dialog instead of a poster.
        ADPosterDialog poster = (ADPosterDialog) awaitAd();
        click(poster.findViewById(R.id.iv_dialog_ad_image));
        assertEquals(TicketActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Drawn as the start command draws: the cached image is decoded from its file, and the three rows stand whole on it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backShowsTheExitAdOnceThenAsksToPressAgainToLeave() {
        MainActivity main = main(MEMBER);
        dismissAny();
        // The first back press on the main screen shows the exit advert rather than leaving.
        main.onBackPressed();
        ADListDialog exit = (ADListDialog) awaitAd();
        waitUntil(() -> "针织开衫外套 女 百搭".equals(text(exit, R.id.tv_dialog_ad_item_title_top)));
        // Lets layout and image decoding settle before the bounds below are measured.
        pass(300);
        View image = exit.findViewById(R.id.iv_dialog_ad_image);
        int[][] rows = {
                {R.id.cl_dialog_ad_item_top, R.id.tv_dialog_ad_item_coupon_price_top, R.id.tv_dialog_ad_item_goods_price_top},
                {R.id.cl_dialog_ad_item_middle, R.id.tv_dialog_ad_item_coupon_price_middle, R.id.tv_dialog_ad_item_goods_price_middle},
                {R.id.cl_dialog_ad_item_bottom, R.id.tv_dialog_ad_item_coupon_price_bottom, R.id.tv_dialog_ad_item_goods_price_bottom}};
        for (int[] row : rows) {
            View item = exit.findViewById(row[0]);
            // Every row must lie inside the image's vertical bounds.
            assertTrue(item.getTop() >= image.getTop() && item.getBottom() <= image.getBottom());
            // the coupon lies above the price inside the row
            assertTrue(exit.findViewById(row[1]).getBottom() <= exit.findViewById(row[2]).getTop());
        }
        click(exit.findViewById(R.id.cl_dialog_ad_item_top));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(MaterialDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3001, ((MaterialParams) detail.getParcelableExtra("MATERIAL_PARAMS")).getMaterialsId());

        // the exit advert waits 30 minutes before it shows again
        main.onBackPressed();
        // With the exit advert inside its interval, back shows the press-again toast and leaves
        // the screen open.
        assertEquals(main.getString(R.string.press_again_exit), ShadowToast.getTextOfLatestToast());
        assertTrue(!main.isFinishing());
        // A second press right after the toast finishes the screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void advertsThatNeedLoginArriveWhenTheUserLogsIn() {
        MainActivity guest = Screens.lookAround();
        dismissAny();
        // the ticket poster of the User tab needs login: a guest's adverts leave it out
        assertFalse(ADHelper.getInstance().show(guest, ADContact.USER, guest));
        click(guest.findViewById(R.id.nav_user));
        click(guest.findViewById(R.id.btn_user_login));
        Screens.signIn(next(guest, LoginActivity.class), MEMBER);
        // without a new start of the app
        waitUntil(() -> ADHelper.getInstance().show(guest, ADContact.USER, guest));
        assertTrue(showing(ADPosterDialog.class).isShowing());
    }

    private static Dialog awaitAd() {
        // Either dialog type counts as the advert.
        waitUntil(() -> showing(ADPosterDialog.class) != null || showing(ADListDialog.class) != null);
        Dialog poster = showing(ADPosterDialog.class);
        return poster != null ? poster : showing(ADListDialog.class);
    }

    /** Closes a pop-up the main screen showed on its start. */
    private static void dismissAny() {
        // Gives a start-up pop-up real time to appear before looking for it.
        pass(300);
        for (Class<? extends Dialog> type : Arrays.asList(ADPosterDialog.class, ADListDialog.class)) {
            Dialog d = showing(type);
            // Closes with the dialog's own close button; a type that is not showing is skipped.
            if (d != null) click(d.findViewById(R.id.iv_dialog_ad_close));
        }
    }
}
