/*
 * Exercises search from home: the hot-word and history page, then the results page with its source
 * tabs, sorts, paging and authorisation reminder. Before every test, locally stored choices are
 * forgotten, so reminder counting starts afresh. Most tests sign in with a phone number of their
 * own. The results tests wait for the reminder and skip it before reading titles. Searches start
 * either from the toolbar field via openSearch or through searchFromHome, and resulting screens
 * are inspected through the Intent that started them rather than a live activity.
 */
package com.melveto.android.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;

import com.melveto.android.R;
import com.melveto.android.ui.main.MainActivity;
import com.melveto.android.ui.material.MaterialDetailActivity;
import com.melveto.android.ui.material.ShopHarness;
import com.melveto.android.ui.search.result.SearchResultActivity;
import com.melveto.android.ui.search.result.adapter.SearchResultAdapter;
import com.melveto.android.ui.search.result.repo.SearchResultListItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchTest extends ShopHarness {
    /** The authorisation reminders the device counted start afresh. */
    @Before
    public void freshInstall() {
        // Without this, counts stored on the device by an earlier test could suppress the reminder
        // that later tests wait for.
        forgetLocalChoices();
    }

    private static SearchActivity openSearch(String phone) {
        MainActivity main = startAs(phone);
        click(main.findViewById(R.id.tv_home_toolbar_search));
        return nextScreen(SearchActivity.class);
    }

    /** The server's hot words show; tapping one searches it and keeps it in the history. */
    @Test
    public void hotWordSearchesAndGoesIntoHistory() {
        SearchActivity search = openSearch("13800000000");
        ViewGroup popular = search.findViewById(R.id.fl_search_popular_container);
        // Waits for all eight hot words, since they arrive from the server asynchronously.
        waitUntil(() -> popular.getChildCount() == 8);
        tapText(search, "蓝牙耳机");
        // The keyword reaches the results screen only as the SEARCH_KEYWORD extra.
        assertEquals("蓝牙耳机", started(screen(SearchResultActivity.class)).getStringExtra("SEARCH_KEYWORD"));
        // The history section becomes visible once it holds at least one entry.
        assertTrue(search.findViewById(R.id.ll_search_history).isShown());
        assertNotNull(findText(search.findViewById(R.id.fl_search_history_container), "蓝牙耳机"));
    }

    /** Results by keyword (Taobao, most sold first), the authorisation reminder, then a product opens. */
    @Test
    public void resultsBySourceAndSortOpenAProduct() {
        SearchResultActivity results = searchFromHome(startAs("13900000021"), "数码");
        // The reminder appears over the first load; skipping it is needed before reading titles.
        waitUntil(() -> authReminder() != null);
        skipAuthReminder();
        waitUntil(() -> texts(root(results), R.id.tv_material_title).size() >= 3);
        assertEquals(Arrays.asList("Type-C数据线 1米 编织 2条装", "无线蓝牙耳机 入耳式 长续航", "20000毫安充电宝 快充 大容量"),
                texts(root(results), R.id.tv_material_title).subList(0, 3));

        // Switching source reloads the list, so the test waits for the first title to change.
        click(results.findViewById(R.id.cp_search_source_jindong));
        waitUntil(() -> texts(root(results), R.id.tv_material_title).toString().startsWith("[便携蓝牙音箱"));
        tapText(results, "机械键盘");
        MaterialDetailActivity detail = nextScreen(MaterialDetailActivity.class);
        waitUntil(() -> findText(root(detail), "机械键盘 青轴 有线 87键") != null);
    }

    /** The history keeps the ten newest keywords, newest first and each once; an empty keyword is refused; delete clears it. */
    @Test
    public void historyKeepsTenNewestOnceAndClears() {
        MainActivity main = startAs("13900000022");
        click(main.findViewById(R.id.tv_home_toolbar_search));
        SearchActivity search = nextScreen(SearchActivity.class);
        // Clearing first makes the list start empty, whatever the account already held.
        click(search.findViewById(R.id.iv_search_history_delete));
        // Eleven keywords overflow the limit of ten, so 词1 is dropped and 词11 down to 词2 remain.
        for (int i = 1; i <= 11; i++) {
            search(search, R.id.et_search_keywords, "词" + i);
        }
        // Repeating 词5 moves it to the front instead of adding a copy: 词11…词6, 词5, 词4…词2 becomes
        // 词5, 词11…词6, 词4…词2, still ten.
        search(search, R.id.et_search_keywords, "词5");
        assertEquals(Arrays.asList("词5", "词11", "词10", "词9", "词8", "词7", "词6", "词4", "词3", "词2"), historyTags(search));

        assertEquals("词5", started(screen(SearchResultActivity.class)).getStringExtra("SEARCH_KEYWORD"));
        // An empty keyword gives only a toast; the next assertion checks that no new screen
        // started.
        search(search, R.id.et_search_keywords, "");
        assertEquals(search.getString(R.string.search_keywords_empty), ShadowToast.getTextOfLatestToast());
        assertNull(started(ANY_BUT_MAIN));

        click(search.findViewById(R.id.iv_search_history_delete));
        assertFalse(search.findViewById(R.id.ll_search_history).isShown());
        click(search.findViewById(R.id.tv_search_cancel));
        assertTrue(search.isFinishing());
        click(main.findViewById(R.id.tv_home_toolbar_search));
        // A freshly opened search page still shows no history, so the delete outlasts the screen
        // it was made on.
        assertFalse(nextScreen(SearchActivity.class).findViewById(R.id.ll_search_history).isShown());
    }

    /**
     * Tags are read in child order, which is the display order, newest first.
     */
    private static List<String> historyTags(SearchActivity search) {
        List<String> tags = new ArrayList<>();
        ViewGroup container = search.findViewById(R.id.fl_search_history_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            tags.add(((TextView) container.getChildAt(i)).getText().toString());
        }
        return tags;
    }

    /** Scrolling on loads the next page (20 a page) until the server has no more, then the list ends with its footer. */
    @Test
    public void scrollingLoadsPagesToTheEnd() {
        SearchResultActivity results = searchFromHome(startAs("13900000023"), "包邮");
        waitUntil(() -> !texts(root(results), R.id.tv_material_title).isEmpty());
        skipAuthReminder();
        RecyclerView list = results.findViewById(R.id.rv_recycler_view);
        waitUntil(() -> {
            // Each poll scrolls to the last row to trigger the next page, and stops once the
            // footer appears; 23 products at 20 a page need two loads.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return findText(root(results), results.getString(R.string.search_result_footer)) != null;
        });
        // the 23rd and last Taobao product with this keyword, by sales
        assertNotNull(findText(root(results), "鲜榨橙汁 1L*4瓶"));
    }

    /**
     * Price sorts dearest first, and a second tap cheapest first; the Taobao reminder shows on the first two loads only
     * (the server's notify count).
     */
    @Test
    public void priceSortTogglesAndReminderStopsAtNotifyCount() {
        SearchResultActivity results = searchFromHome(startAs("13900000024"), "数码");
        // The first load shows the reminder, and the reload after the price tap shows it again:
        // two loads in all.
        waitUntil(() -> authReminder() != null);
        skipAuthReminder();
        click(results.findViewById(R.id.cl_search_result_sort_price));
        waitUntil(() -> authReminder() != null);
        skipAuthReminder();
        waitUntil(() -> texts(root(results), R.id.tv_material_title).toString().startsWith("[无线蓝牙耳机"));
        assertEquals(Arrays.asList("无线蓝牙耳机 入耳式 长续航", "智能手环 心率 睡眠监测", "20000毫安充电宝 快充 大容量"),
                texts(root(results), R.id.tv_material_title).subList(0, 3));

        // A second tap on the same sort flips it to cheapest first.
        click(results.findViewById(R.id.cl_search_result_sort_price));
        waitUntil(() -> texts(root(results), R.id.tv_material_title).toString().startsWith("[Type-C数据线"));
        assertEquals(Arrays.asList("Type-C数据线 1米 编织 2条装", "平板电脑保护套 防摔", "无线鼠标 静音 办公"),
                texts(root(results), R.id.tv_material_title).subList(0, 3));
        // This third load exceeds the notify count of two, so no reminder appears.
        assertNull(authReminder());
    }

    /** Authorising Taobao from the results' reminder goes through the authorisation page and reloads, now without a reminder. */
    @Test
    public void taobaoAuthorisationFromResultsReloadsWithoutReminder() {
        SearchResultActivity results = searchFromHome(startAs("13900000026"), "数码");
        waitUntil(() -> authReminder() != null && !texts(root(results), R.id.tv_material_title).isEmpty());
        RecyclerView list = results.findViewById(R.id.rv_recycler_view);
        SearchResultAdapter adapter = (SearchResultAdapter) list.getAdapter();
        // The current PagedList reference is kept so that a reload can be detected by identity,
        // because a reload submits a new list.
        PagedList<SearchResultListItem> first = adapter.getCurrentList();
        click(authReminder().findViewById(R.id.btn_dialog_auth_notify));
        authoriseTaobao(results);
        // Waits for a different, non-empty list, meaning the results reloaded after authorisation.
        waitUntil(() -> adapter.getCurrentList() != first && !adapter.getCurrentList().isEmpty());
        assertNull(authReminder());
    }
}
