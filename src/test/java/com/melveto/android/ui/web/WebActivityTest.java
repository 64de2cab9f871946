package com.melveto.android.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.melveto.android.AppHarness;
import com.melveto.android.R;
import com.melveto.android.config.AppConfig;
import com.melveto.android.config.UserManager;
import com.melveto.android.ui.main.MainActivity;
import com.melveto.android.ui.widget.x5.jsbridge.SuperCardBridge;

import org.junit.Test;

/** The H5 container with the user's details in the address, its toolbar and the "stay N seconds" task. */
public class WebActivityTest extends AppHarness {
    /** A new user: no card yet (status 602), so "activate" opens the card page. */
    static final String NEW_USER = "13912340046";

    /** From the app's start as a new user: User tab, settings row, "activate" → the card page. */
    static WebActivity openCardPage() {
        MainActivity main = startAs(NEW_USER);
        ((BottomNavigationView) main.findViewById(R.id.bv_main)).setSelectedItemId(R.id.nav_user);
        RecyclerView rows = main.findViewById(R.id.rv_user);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 2);
        rows.scrollToPosition(2);
        waitUntil(() -> main.findViewById(R.id.tv_user_settings_activation) != null);
        click(main.findViewById(R.id.tv_user_settings_activation));
        return next(main, WebActivity.class);
    }

    /** The system web view under the X5 stand-in. */
    static WebView page(WebActivity web) {
        return (WebView) web.mX5WebView.getWebView().getView();
    }

    /** A call the page makes on a bridge object, on a thread of its own as the web view's JavaBridge thread. */
    static void js(Runnable call) {
        Thread bridge = new Thread(call, "JavaBridge");
        bridge.start();
        try {
            bridge.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    @Test
    public void cardPageAddressCarriesTheUsersDetails() {
        WebActivity web = openCardPage();
        UserManager user = UserManager.getInstance();
        assertEquals(server.baseUrl() + "h5/super_card.html?channel=" + AppConfig.getInstance().getChannel()
                        + "&uuid=" + user.getUUID() + "&customerId=" + user.getCustomerId()
                        + "&accessToken=" + user.getAccessToken() + "&phone=" + NEW_USER + "&position=5",
                shadowOf(page(web)).getLastLoadedUrl());
    }

    @Test
    public void toolbarShowsTheTitleGoesBackInThePageAndCloses() {
        WebActivity web = openCardPage();
        WebView view = page(web);
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "开通会员卡");
        assertEquals("开通会员卡", ((TextView) web.findViewById(R.id.tv_toolbar_title)).getText().toString());
        shadowOf(view).setCanGoBack(true);
        click(web.findViewById(R.id.iv_toolbar_back));
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(web.isFinishing());
        shadowOf(view).setCanGoBack(false);
        click(web.findViewById(R.id.iv_toolbar_back));
        // close leaves even when the page could go back
        click(web.findViewById(R.id.iv_toolbar_close));
        assertTrue(web.isFinishing());
    }

    @Test
    public void stayingTheCountedSecondsRecordsTheTask() {
        WebActivity web = openCardPage();
        SuperCardBridge bridge = (SuperCardBridge) shadowOf(page(web)).getJavascriptInterface("supercard");
        // the task's keys come percent-encoded, as braces must be in an address
        String task = server.baseUrl() + "h5/task.html?from=card&%7BPAGE_ID%7D=15&%7BCOUNT_DOWN_SECONDS%7D=1";
        js(() -> bridge.openNewWindow("{\"url\":\"" + task + "\"}"));
        WebActivity taskPage = next(web, WebActivity.class);
        WebView view = page(taskPage);
        assertEquals(server.baseUrl() + "h5/task.html?from=card", shadowOf(view).getLastLoadedUrl());
        View countDown = taskPage.findViewById(R.id.pcdv_count_down);
        assertEquals(View.GONE, countDown.getVisibility());
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
        assertEquals(View.VISIBLE, countDown.getVisibility());
        waitUntil(() -> countDown.getVisibility() == View.GONE);
        String record = bridge.getTaskRecord("{\"userId\":" + UserManager.getInstance().getCustomerId() + "}");
        assertTrue(record, record.contains("\"pageIds\":[15]"));
    }
}
