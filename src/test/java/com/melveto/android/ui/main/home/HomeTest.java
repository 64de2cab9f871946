/*
 * Exercises the home tab of the main screen against the test server. It covers category pages from
 * the page list and the type grid, retry after a failed page list, paging the feed to its end, and
 * links behind the membership and login gates. It also covers the toolbar, banner, theme and
 * floating block, the stay countdown started from the task page, and tracking uploads. Helpers
 * find the HomeFragment among the main screen's fragments, and each page among its child fragments
 * by the page id in their PAGE_INFO argument. The tracking tests read the server's recorded
 * batches through sent. One of them hooks RxJava's single-subscribe plugin to log new records
 * while an upload's answer is on its way.
 */
package com.melveto.android.ui.main.home;

import static com.melveto.android.ui.main.Screens.MEMBER;
import static com.melveto.android.AppHarness.find;
import static com.melveto.android.ui.main.Screens.main;
import static com.melveto.android.ui.main.Screens.visit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melveto.android.AppHarness;
import com.melveto.android.R;
import com.melveto.android.api.model.PageInfo;
import com.melveto.android.api.response.CommonTrackingResponse;
import com.melveto.android.config.UserManager;
import com.melveto.android.constants.PrivilegeParams;
import com.melveto.android.ui.login.LoginActivity;
import com.melveto.android.ui.main.MainActivity;
import com.melveto.android.ui.main.Screens;
import com.melveto.android.ui.material.MaterialDetailActivity;
import com.melveto.android.ui.privilege.PrivilegeDetailActivity;
import com.melveto.android.ui.search.SearchActivity;
import com.melveto.android.ui.web.WebActivity;
import com.melveto.android.ui.widget.x5.X5WebView;
import com.melveto.android.track.Tracker;
import com.melveto.android.track.constants.TraceEvent;
import com.melveto.android.ui.widget.x5.jsbridge.SuperCardBridge;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Home tab: category pages, feed, links behind the gates, toolbar and floating block, stay task, tracking. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // one sign-in after another, as the login screen allows
public class HomeTest extends AppHarness {

    @Test
    public void categoryPagesFromTheServerOpenFromTabsAndGrid() {
        MainActivity main = main(MEMBER);
        HomeFragment home = home(main);
        // Tapping the tab titled with this category moves the home pager to item 2.
        tap(await(main, "数码"));
        assertEquals(2, home.mVpHome.getCurrentItem());

        // The toggle shows the full category grid; picking an entry hides it again and jumps to
        // that category's item, 5 here.
        click(home.mIvTypeToggle);
        assertEquals(View.VISIBLE, home.mClHomeTypeGrid.getVisibility());
        // Lets the grid lay out its entries before find searches them.
        idle();
        tap(find(home.mGvHomeMaterialTypeList, "美妆"));
        assertEquals(View.GONE, home.mClHomeTypeGrid.getVisibility());
        assertEquals(5, home.mVpHome.getCurrentItem());
        // page 6's feed: its materials list 106 below its blocks
        RecyclerView feed = feed(home, 6);
        // Waits for a row at position 4 to exist before scrolling to it, and then for the
        // material's title to be bound.
        waitUntil(() -> feed.getAdapter().getItemCount() > 4);
        feed.scrollToPosition(4);
        waitUntil(() -> find(feed, "氨基酸洗面奶 温和清洁 120g") != null);
    }

    @Test
    public void failedPageListShowsRetryThatLoadsTheCategories() {
        // Only the next request to the page list fails, with status 500 and this message, so the
        // retry reaches the server normally.
        server.failNext("sp/pageInfo/list", 500, "服务器繁忙");
        MainActivity main = main(MEMBER);
        HomeFragment home = home(main);
        waitUntil(() -> home.mCsvStatusView.getVisibility() == View.VISIBLE);
        // Only the end of the toast is fixed: it must end with the server's message.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("服务器繁忙"));
        pause();
        click(home.mCsvStatusView.findViewById(R.id.btn_status_action));
        // The status view hides once the retried list has loaded, and a category title then
        // appears.
        waitUntil(() -> home.mCsvStatusView.getVisibility() == View.GONE);
        await(main, "美食");
    }

    @Test
    public void feedShowsTheBlocksThenPagesThroughTheWholeMaterialsList() {
        MainActivity main = main(MEMBER);
        RecyclerView feed = feed(home(main), 1);
        await(main, "话费充值");
        // scrolling on loads page after page until the footer closes the list (list 101: 50 materials, 20 a page)
        for (int i = 0; i < 10 && feed.getAdapter().getItemViewType(feed.getAdapter().getItemCount() - 1) != 999; i++) {
            feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
            waitUntil(() -> !feed.isComputingLayout());
            pass(300);
        }
        // placeholder, 6 block rows (the floating and theme blocks are not rows), 50 materials, footer
        assertEquals(1 + 6 + 50 + 1, feed.getAdapter().getItemCount());
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        await(main, "商务休闲衬衫 免烫 长袖");
    }

    @Test
    public void whiteListedNonMemberAndGuestOpenBlocksThroughTheGates() {
        // a non-member passes where the block's white list names status 602
        MainActivity main = main("13911110001");
        pause();
        tap(await(main, "视频会员"));
        // visit fails unless the last started activity is a PrivilegeDetailActivity, and then
        // builds that screen from the same intent.
        ActivityController<PrivilegeDetailActivity> detail = visit(main, PrivilegeDetailActivity.class);
        PrivilegeParams params = detail.getIntent().getParcelableExtra("PRIVILEGE_PARAMS");
        // The block's link ids reach the detail screen unchanged in the PRIVILEGE_PARAMS extra.
        assertEquals(Arrays.asList(3, 4), params.getPrivilegeListIdList());
        assertEquals(Arrays.asList(1), params.getFlashSaleIdList());
        waitUntil(() -> find(detail.get(), "星河视频") != null || find(detail.get(), "青柚视频") != null);
        detail.pause().stop().destroy();

        // a product of the feed opens its detail
        RecyclerView feed = feed(home(main), 1);
        // With the placeholder at 0 and block rows at 1 to 6, row 8 is the second material, so its
        // tile is bound before the tap.
        feed.scrollToPosition(8);
        pause();
        tap(await(main, "抽纸 原木 3层 24包整箱"));
        Intent product = shadowOf(main).getNextStartedActivity();
        assertEquals(MaterialDetailActivity.class.getName(), product.getComponent().getClassName());

        // a guest is asked to log in first
        MainActivity guest = Screens.lookAround();
        pause();
        tap(await(guest, "话费充值"));
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void toolbarSearchNonMemberBannerFloatingBlockAndTheme() {
        MainActivity main = main("13911110001");
        HomeFragment home = home(main);
        click(main.findViewById(R.id.tv_home_toolbar_search));
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // non-member: the card banner shows and opens the card page
        assertEquals(View.VISIBLE, home.mClHomeNotification.getVisibility());
        click(main.findViewById(R.id.btn_home_notification_receive_card));
        Intent card = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), card.getComponent().getClassName());

        // the theme block colours the toolbar
        waitUntil(() -> home.mIvToolbarBackground.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) home.mIvToolbarBackground.getBackground()).getColor() == 0xFFFF5A4E);

        // the floating block links to the task page
        waitUntil(() -> home.mIvHomeFloatingMarketingBlock.isShown() && home.mIvHomeFloatingMarketingBlock.hasOnClickListeners());
        pause();
        click(home.mIvHomeFloatingMarketingBlock);
        Intent task = shadowOf(main).getNextStartedActivity();
        // The block's link is the task page under the server's base URL, passed in WEB_URL.
        assertEquals(server.baseUrl() + "h5/task", task.getStringExtra("WEB_URL"));
    }

    @Test
    public void countdownOfAStayTaskFromTheTaskPageRunsOnItsHomePageAndRecordsTheStay() {
        MainActivity main = main(MEMBER);
        HomeFragment home = home(main);
        waitUntil(() -> home.mIvHomeFloatingMarketingBlock.isShown() && home.mIvHomeFloatingMarketingBlock.hasOnClickListeners());
        pause();
        click(home.mIvHomeFloatingMarketingBlock);
        WebActivity taskPage = next(main, WebActivity.class);
        SuperCardBridge bridge = supercard(taskPage);
        // the page asks the user to stay 2 s on the 数码 page
        bridge.jumpToPage("{\"pageId\":3,\"countDownSeconds\":2}");
        idle();
        // The jump finishes the task page and shows page 3 at pager item 2, with the countdown
        // visible.
        assertTrue(taskPage.isFinishing());
        assertEquals(2, home.mVpHome.getCurrentItem());
        assertEquals(View.VISIBLE, home.mPcdvCountDown.getVisibility());
        // The countdown hides once its 2 s have run.
        waitUntil(() -> home.mPcdvCountDown.getVisibility() == View.GONE);
        // The record is asked for with the signed-in customer id, and its pageIds must start with
        // 3 after the completed stay.
        String record = bridge.getTaskRecord("{\"userId\":" + UserManager.getInstance().getCustomerId() + "}");
        assertTrue(record, record.contains("\"pageIds\":[3"));
    }

    @Test
    public void exposuresAndPageViewsReachTheServerInTheNextBatch() {
        MainActivity main = main(MEMBER);
        await(main, "话费充值");
        // the uploader runs every 30 s
        long end = System.currentTimeMillis() + 35_000;
        while (System.currentTimeMillis() < end && !(sent("operate", "data", MENU_EXPOSURE) && sent("common", "params", PAGE_VIEW))) {
            pass(1000);
        }
        // The batches become the failure message, so a miss shows what did arrive.
        assertTrue(server.trackingBatches().toString(), sent("operate", "data", MENU_EXPOSURE));
        assertTrue(server.trackingBatches().toString(), sent("common", "params", PAGE_VIEW));
    }

    /** What is logged while an upload's request is in flight is not cleared with what it sent, but goes in the next. */
    @Test
    public void recordsLoggedDuringAnUploadGoInTheNextBatch() throws Exception {
        main(MEMBER);
        Tracker tracker = Tracker.getInstance();
        Set<Class<?>> answered = ConcurrentHashMap.newKeySet();
        // the page logs again just before each tracking answer reaches the uploader (the timer's uploads too)
        RxJavaPlugins.setOnSingleSubscribe((single, observer) -> !observer.getClass().getName().startsWith(Tracker.class.getName() + "$")
                ? observer : new SingleObserver<Object>() {
                    public void onSubscribe(Disposable d) {
                        observer.onSubscribe(d);
                    }

                    public void onSuccess(Object answer) {
                        // A common tracking answer triggers a new common record and any other
                        // answer a marketing-block record, both for page 902 and both logged
                        // before the uploader receives the answer.
                        if (answer instanceof CommonTrackingResponse) {
                            tracker.logCommon(TraceEvent.VIEW, 902);
                        } else {
                            tracker.logMarketingBlock(TraceEvent.SHOW, 902, 9);
                        }
                        observer.onSuccess(answer);
                        // Recorded after passing the answer on; two distinct answer classes mean
                        // both uploads have been answered.
                        answered.add(answer.getClass());
                    }

                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                });
        // uploadStatistics is private, so reflection calls it to upload at once instead of waiting
        // for the timer.
        Method upload = Tracker.class.getDeclaredMethod("uploadStatistics");
        upload.setAccessible(true);
        try {
            // The page 901 records form the first batch, and the 902 records are logged while it
            // is in flight.
            tracker.logMarketingBlock(TraceEvent.SHOW, 901, 9);
            tracker.logCommon(TraceEvent.VIEW, 901);
            upload.invoke(tracker);
            waitUntil(() -> answered.size() == 2);
        } finally {
            // Cleared in finally so that a timeout can't leave the hook on for later tests.
            RxJavaPlugins.setOnSingleSubscribe(null);
        }
        // A second upload must now carry the 902 records logged during the first.
        upload.invoke(tracker);
        waitUntil(() -> sent("operate", "data", "{\"pageId\":902,") && sent("common", "params", "{\"pageId\":902}"));
    }

    /** The exposure of the first menu entry of page 1 (block detail 6) and the view of page 1. */
    private static final String MENU_EXPOSURE = "{\"pageId\":1,\"detailId\":6,\"pv\":";
    private static final String PAGE_VIEW = "{\"pageId\":1}";

    /** Whether a batch of this kind arrived with an entry whose JSON field starts with this text. */
    private static boolean sent(String kind, String field, String start) {
        // Scans each recorded batch of this kind and each entry of its list, and returns false
        // when no such batch has arrived.
        for (JsonObject batch : server.trackingBatches()) {
            if (!kind.equals(batch.get("kind").getAsString())) continue;
            for (JsonElement entry : batch.getAsJsonArray("list")) {
                // The field's JSON is compared as text, so the prefix {"pageId":902, with its
                // comma also rules out an id such as 9020.
                if (entry.getAsJsonObject().get(field).getAsString().startsWith(start)) return true;
            }
        }
        return false;
    }

    /**
     * Fails the test rather than returning null when the main screen holds no home tab.
     */
    static HomeFragment home(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) return (HomeFragment) f;
        }
        throw new AssertionError("no home tab");
    }

    /** The feed of the home page with this id. */
    private static RecyclerView feed(HomeFragment home, int pageId) {
        // Waits until the page fragment exists with a view before reading its recycler view.
        waitUntil(() -> page(home, pageId) != null);
        return page(home, pageId).getView().findViewById(R.id.rv_recycler_view);
    }

    private static Fragment page(HomeFragment home, int pageId) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            // Each child fragment is expected to carry a PAGE_INFO argument, since it is read
            // without a null check.
            PageInfo info = f.getArguments().getParcelable("PAGE_INFO");
            // A page whose view is gone counts as absent, so callers keep waiting.
            if (info.getPageId() == pageId && f.getView() != null) return f;
        }
        return null;
    }

    private static SuperCardBridge supercard(WebActivity web) {
        X5WebView x5 = web.findViewById(R.id.x5WebView);
        // Takes the Android WebView behind the X5WebView and reads, from its Robolectric shadow,
        // the object registered under the JavaScript name supercard.
        return (SuperCardBridge) shadowOf((android.webkit.WebView) x5.getWebView().getView()).getJavascriptInterface("supercard");
    }
}
