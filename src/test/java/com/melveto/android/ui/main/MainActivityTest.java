/*
 * Exercises the main screen's shell against the test server: bottom-bar tabs, the search offered
 * for copied text and the cases that suppress it, the one-time notification prompt, the
 * first-start withdrawal guide, and opened pushes. Each test reaches the main screen through
 * Screens (main, start or lookAround), which signs in when the user changes and stops the
 * previously opened main screen. A push is built by handing its extras to PushMessageReceiver and
 * capturing the main-screen intent it starts. That intent is then either delivered to the live
 * screen as a new intent or used to launch a fresh MainActivity.
 */
package com.melveto.android.ui.main;

import static com.melveto.android.ui.main.Screens.MEMBER;
import static com.melveto.android.ui.main.Screens.main;
import static com.melveto.android.ui.main.Screens.showing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.melveto.android.AppHarness;
import com.melveto.android.R;
import com.melveto.android.push.PushMessageReceiver;
import com.melveto.android.ui.login.LoginActivity;
import com.melveto.android.ui.main.widget.ClipboardDialog;
import com.melveto.android.ui.main.widget.FxViewPager;
import com.melveto.android.ui.privilege.PrivilegeDetailActivity;
import com.melveto.android.ui.search.result.SearchResultActivity;
import com.melveto.android.ui.web.WebActivity;
import com.melveto.android.ui.widget.SuperCardDialog;
import com.melveto.android.utils.mmkv.MMKVHelper;
import com.melveto.android.utils.mmkv.MMKVType;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import cn.jpush.android.api.NotificationMessage;

/** Main shell: tabs, clipboard search, notification prompt, withdrawal guide, opened pushes. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // one sign-in after another, as the login screen allows
public class MainActivityTest extends AppHarness {

    @Test
    public void bottomBarSwitchesBetweenHomePrivilegeAndUser() {
        MainActivity main = main(MEMBER);
        FxViewPager pager = main.findViewById(R.id.vp_main);
        click(main.findViewById(R.id.nav_user));
        // The pager's items are 0 home, 1 privilege and 2 user, as the three taps in this test
        // assert.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("演示会员", ((TextView) main.findViewById(R.id.tv_user_nickname)).getText().toString());
        click(main.findViewById(R.id.nav_privilege));
        assertEquals(1, pager.getCurrentItem());
        // Waiting for this text shows that the privilege tab loaded its data, not just that the
        // page switched.
        await(main, "话费流量");
        click(main.findViewById(R.id.nav_home));
        assertEquals(0, pager.getCurrentItem());
        // Switching back also leaves the shared MainPageIndex singleton holding the home index.
        assertEquals(MainPageIndex.INDEX_HOME, (int) MainPageIndex.getInstance().getValue());
    }

    @Test
    public void copiedTextOffersASearchThatOpensItsResults() {
        // The clip is set between two starts, so the clipboard check is made by the second start.
        main(MEMBER);
        clipboard().setPrimaryClip(ClipData.newPlainText("", "T恤"));
        MainActivity main = main(MEMBER);
        ClipboardDialog dialog = showing(ClipboardDialog.class);
        assertEquals("T恤", ((TextView) dialog.findViewById(R.id.tv_dialog_clipboard_text)).getText().toString());
        click(dialog.findViewById(R.id.btn_dialog_clipboard_search));
        // Searching closes the dialog and starts the results screen for the copied text.
        assertFalse(dialog.isShowing());
        SearchResultActivity results = next(main, SearchResultActivity.class);
        await(results, "纯棉短袖T恤 男女同款 宽松圆领");
        // The search also puts the text at the head of the SEARCH_HISTORY list in the common MMKV
        // store.
        List<String> history = MMKVHelper.getInstance().getMMKV(MMKVType.COMMON).get("SEARCH_HISTORY", (List<String>) null);
        assertEquals("T恤", history.get(0));
    }

    @Test
    public void numbersAndEmailsOnTheClipboardOfferNoSearchAndPersonalisationOffClearsIt() {
        main(MEMBER);
        // Neither a phone number nor, after it, an email address gets a search offer.
        clipboard().setPrimaryClip(ClipData.newPlainText("", "13800000000"));
        main(MEMBER);
        assertNull(showing(ClipboardDialog.class));
        clipboard().setPrimaryClip(ClipData.newPlainText("", "demo@mail.example"));
        main(MEMBER);
        assertNull(showing(ClipboardDialog.class));

        // With personalisation off, the start shows no offer and leaves the clipboard holding
        // empty text.
        MMKVHelper.getInstance().getMMKV(MMKVType.COMMON).put("PERSONALISE_SWITCH_STATUS", false);
        clipboard().setPrimaryClip(ClipData.newPlainText("", "耳机"));
        main(MEMBER);
        // Restored right after the start and before the assertions, so a failing assertion can't
        // leave personalisation off for later tests.
        MMKVHelper.getInstance().getMMKV(MMKVType.COMMON).put("PERSONALISE_SWITCH_STATUS", true);
        assertNull(showing(ClipboardDialog.class));
        assertEquals("", clipboard().getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void asksOnceToEnableNotificationsAndOpensTheirSettings() {
        // Removing the flag makes this the first time, and the prompt appears only while
        // notifications are off.
        MMKVHelper.getInstance().getMMKV(MMKVType.COMMON).remove("NOTIFICATION_SHOWED");
        notificationsEnabled(false);
        MainActivity main = main(MEMBER);
        SuperCardDialog ask = showing(SuperCardDialog.class);
        assertEquals(main.getString(R.string.dialog_notification_content),
                ((TextView) ask.findViewById(R.id.tv_dialog_message)).getText().toString());
        click(ask.findViewById(R.id.btn_dialog_positive));
        Intent settings = shadowOf(main).getNextStartedActivity();
        // The settings intent points at this app's notification page through the APP_PACKAGE
        // extra.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals("com.ralrotec.android", settings.getStringExtra("android.provider.extra.APP_PACKAGE"));

        // Notifications are still off but the flag is now stored, so a second start shows no
        // prompt.
        notificationsEnabled(false);
        main(MEMBER);
        assertNull(showing(SuperCardDialog.class));
    }

    @Test
    public void guideToWithdrawalsShowsOnFirstStartOnlyAndLeadsToTheUserTab() {
        // first start after installing
        MMKVHelper.getInstance().getMMKV(MMKVType.COMMON).remove("MAIN_WITHDRAWAL_GUIDE_SHOWED");
        // Screens.start rather than main, because main would close the guide before the test could
        // look at it.
        MainActivity main = Screens.start(MEMBER);
        DialogFragment guide = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("WITHDRAWAL_GUIDE");
        assertTrue(guide.getDialog().isShowing());
        click(guide.getDialog().findViewById(R.id.btn_withdrawal_guide_next_step));
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) guide.getDialog().findViewById(R.id.vp_dialog_withdrawal_guide_container)).getCurrentItem());
        click(guide.getDialog().findViewById(R.id.btn_withdrawal_guide_go_to_user));
        // Going to the user tab leaves the fragment with no dialog and moves the main pager to
        // item 2.
        assertNull(guide.getDialog());
        assertEquals(2, ((FxViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());

        // The flag stored at the first showing keeps the guide from being added on a later start.
        MainActivity again = Screens.start(MEMBER);
        assertNull(again.getSupportFragmentManager().findFragmentByTag("WITHDRAWAL_GUIDE"));
    }

    @Test
    public void openedPushReachesMainAndOpensItsLink() {
        MainActivity main = main(MEMBER);
        // needLogin 1 with link type 6; the linkContent JSON carries privilege list id 3 and flash
        // sale id 1, and the test expects a privilege detail screen for them.
        openPush(main, "{\"needLogin\":\"1\",\"linkType\":\"6\",\"linkContent\":\"{\\\"privilegeListId\\\":[3],\\\"flashSaleId\\\":[1]}\"}");
        ActivityController<PrivilegeDetailActivity> detail = Screens.visit(main, PrivilegeDetailActivity.class);
        await(detail.get(), "星河视频");
        // The visited screen is torn down so that it doesn't outlive the test.
        detail.pause().stop().destroy();
    }

    @Test
    public void pushOpenedWithNoMainScreenAliveOpensItsLinkFromTheMainScreenItCreates() {
        main(MEMBER);
        String page = server.baseUrl() + "h5/notice.html";
        // The push intent launches a fresh MainActivity instead of reaching the existing one, and
        // that screen must itself start a WebActivity with the link in WEB_URL.
        MainActivity created = launch(MainActivity.class, pushIntent("{\"needLogin\":\"0\",\"linkType\":\"2\",\"linkContent\":\"" + page + "\"}"));
        assertEquals(page, started(created, WebActivity.class).getStringExtra("WEB_URL"));
    }

    @Test
    public void signedOutUserOpeningAPushThatNeedsLoginIsAskedToLogIn() {
        MainActivity main = Screens.lookAround();
        // the login gate's start of the main screen carries no link: a guest isn't sent to log in by it
        assertNull(shadowOf(main).getNextStartedActivity());
        // Even with a white list in the extras, a guest opening a needLogin 1 push is sent to the
        // login screen.
        openPush(main, "{\"needLogin\":\"1\",\"whiteList\":\"602|x\",\"linkType\":\"9\",\"linkContent\":\"\"}");
        next(main, LoginActivity.class);
    }

    /** The user taps a notification: JPush hands it to the app's receiver, which brings up the main screen. */
    private static void openPush(MainActivity main, String extras) {
        // main is on top and single-top: Android hands it the intent
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, pushIntent(extras));
        // Lets the screen handle the intent and anything it starts before the test inspects
        // started activities.
        idle();
    }

    /** The start of the main screen that the app's receiver asks for. */
    private static Intent pushIntent(String extras) {
        NotificationMessage message = new NotificationMessage();
        message.notificationExtras = extras;
        // Runs the real receiver on the application context; the intent it starts is taken from
        // the application's shadow, and the test fails if it targets any activity other than
        // MainActivity.
        new PushMessageReceiver().onNotifyMessageOpened(RuntimeEnvironment.getApplication(), message);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static ClipboardManager clipboard() {
        return (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private static void notificationsEnabled(boolean enabled) {
        // The shadow notification manager lets the test report notifications as on or off without
        // a real system setting.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).setNotificationsEnabled(enabled);
    }
}
