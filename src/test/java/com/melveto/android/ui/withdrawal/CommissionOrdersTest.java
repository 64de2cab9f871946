/*
 * Drives the earnings screen from the app's start as a seeded member and checks its order rows,
 * the source and status filters, receiving a commission, the recommendations under the list and
 * the monthly order history against the test server. Each test opens the screen afresh through
 * openMyWithdrawal, which waits until five order rows can be read. orders reads rows by scrolling
 * each adapter position into view, and withText finds a filter chip by its label. The expected
 * rows and months depend on seeded orders dated relative to today.
 */
package com.melveto.android.ui.withdrawal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.melveto.android.AppHarness;
import com.melveto.android.R;
import com.melveto.android.config.UserManager;
import com.melveto.android.constants.MaterialParams;
import com.melveto.android.ui.main.MainActivity;
import com.melveto.android.ui.material.MaterialDetailActivity;
import com.melveto.android.ui.withdrawal.my.MyWithdrawalActivity;
import com.melveto.android.ui.withdrawal.my.history.MyWithdrawalHistoryActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** My commission orders by source and status, receiving a commission, orders by month, recommendations. */
public class CommissionOrdersTest extends AppHarness {
    private static final String MEMBER = "13800000000";
    /**
     * Milliseconds in a day, 86,400,000; being long, it keeps daysAgo * DAY from overflowing int,
     * since 40 days is 3,456,000,000 and above Integer.MAX_VALUE.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /** From the app's start: User tab, "my earnings". */
    private static MyWithdrawalActivity openMyWithdrawal() {
        MainActivity main = startAs(MEMBER);
        ((BottomNavigationView) main.findViewById(R.id.bv_main)).setSelectedItemId(R.id.nav_user);
        // Waits because the User tab's views may not be in the view tree yet right after the tab
        // is selected.
        waitUntil(() -> main.findViewById(R.id.btn_user_my_withdrawal) != null);
        click(main.findViewById(R.id.btn_user_my_withdrawal));
        MyWithdrawalActivity screen = next(main, MyWithdrawalActivity.class);
        // Waiting for exactly five rows keeps the indexes used by the tests stable; orders scrolls
        // through the list on every call.
        waitUntil(() -> orders(screen).size() == 5);
        return screen;
    }

    private static RecyclerView list(MyWithdrawalActivity screen) {
        return screen.findViewById(R.id.rv_recycler_view);
    }

    /** The order rows, each as "title|action", scrolled to one by one. */
    private static List<String> orders(MyWithdrawalActivity screen) {
        RecyclerView list = list(screen);
        List<String> rows = new ArrayList<>();
        // Starts at 1 because adapter position 0 is the header, so orders().get(i) is adapter
        // position i + 1.
        for (int position = 1; position < list.getAdapter().getItemCount(); position++) {
            View row = row(list, position);
            TextView title = row.findViewById(R.id.tv_my_withdrawal_order_title);
            // The first row without an order title ends the scan. With five orders that is the
            // footer at position 6; with no orders it is position 1, giving an empty list.
            if (title == null) break;
            rows.add(title.getText() + "|" + ((TextView) row.findViewById(R.id.tv_my_withdrawal_order_action)).getText());
        }
        return rows;
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, so
        // the row is scrolled to and awaited first.
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The view showing the text; in a list, its row (which takes the clicks). */
    private static View withText(View root, String text) {
        // contentEquals compares the displayed CharSequence directly, so styled text matches too.
        // The search is depth-first and returns the first match in child order.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                // Inside a RecyclerView it returns the item view that holds the match instead of
                // the text itself, so the click lands on the row.
                if (found != null) return root instanceof RecyclerView ? ((ViewGroup) root).getChildAt(i) : found;
            }
        }
        return null;
    }

    @Test
    public void receivingASettledCommissionMovesItIntoTheWithdrawableBalance() {
        MyWithdrawalActivity screen = openMyWithdrawal();
        // Balances are in hundredths, so 245 below is 2.45.
        long before = server.balance(MEMBER);
        // 12 days ago, settled, not yet received: 2.45 commission
        assertEquals("纯棉短袖T恤 男女同款 宽松圆领|领取佣金", orders(screen).get(2));
        // Adapter position 3 is orders().get(2), the settled order checked just above.
        click(row(list(screen), 3).findViewById(R.id.tv_my_withdrawal_order_action));
        waitUntil(() -> server.balance(MEMBER) == before + 245);
        // the app reloads the user's earnings after receiving
        waitUntil(() -> UserManager.getInstance().getIntegral().getWithdrawable() == before + 245);
    }

    @Test
    public void ordersAreFilteredBySourceAndStatus() {
        MyWithdrawalActivity screen = openMyWithdrawal();
        assertEquals("手机支架 桌面 可折叠|已完成", orders(screen).get(1));
        click(withText(screen.findViewById(R.id.rv_my_withdrawal_material_source), "拼多多"));
        // The filtered list comes back from the server later, so the test waits for it to shrink
        // to one row.
        waitUntil(() -> orders(screen).size() == 1);
        assertEquals("手机支架 桌面 可折叠|已完成", orders(screen).get(0));
        // PDD and invalid: none, the footer says so
        click(withText(screen.findViewById(R.id.mi_my_withdrawal_order_type), "已失效"));
        waitUntil(() -> orders(screen).isEmpty());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_my_withdrawal_order_empty).getVisibility());
        assertEquals("暂无相关订单", ((TextView) screen.findViewById(R.id.tv_my_withdrawal_order_empty)).getText().toString());
        // all sources and invalid: the order that lapsed 35 days ago
        click(withText(screen.findViewById(R.id.rv_my_withdrawal_material_source), "全部"));
        waitUntil(() -> orders(screen).size() == 1);
        assertEquals("一次性洗脸巾 加厚 3卷|已失效", orders(screen).get(0));
    }

    @Test
    public void recommendationsOfPage18OpenTheProduct() {
        MyWithdrawalActivity screen = openMyWithdrawal();
        RecyclerView list = list(screen);
        // header, 5 orders, footer, then the first materials list of page 18 two by two
        waitUntil(() -> ((TextView) row(list, 7).findViewById(R.id.tv_material_recommend_title_left)).length() > 0);
        // The row is looked up again after the wait because the holder may have been rebound
        // meanwhile.
        View row = row(list, 7);
        click(row.findViewById(R.id.cl_material_recommend_left));
        // Robolectric records the intent instead of launching the activity, so its target and
        // extras can be checked directly.
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(MaterialDetailActivity.class.getName(), detail.getComponent().getClassName());
        MaterialParams params = detail.getParcelableExtra("MATERIAL_PARAMS");
        assertEquals(18, params.getPageId());
        assertEquals(1004, params.getMaterialsId());
    }

    @Test
    public void historyOpensOnThisMonthsOrders() {
        MyWithdrawalActivity screen = openMyWithdrawal();
        click(screen.findViewById(R.id.tv_my_withdrawal_toolbar_history));
        MyWithdrawalHistoryActivity history = next(screen, MyWithdrawalHistoryActivity.class);
        // One instant serves both the year label and the month test, so the two can't disagree
        // near a month's end.
        Date now = new Date();
        assertEquals(new SimpleDateFormat("yyyy年").format(now),
                ((TextView) history.findViewById(R.id.tv_withdrawal_order_history_year)).getText().toString());
        // the seeded orders were created 2, 6, 12, 35 and 40 days ago, newest first
        String[] titles = {"手撕面包 早餐 整箱 2斤", "手机支架 桌面 可折叠", "纯棉短袖T恤 男女同款 宽松圆领",
                "一次性洗脸巾 加厚 3卷", "氨基酸洗面奶 温和清洁 120g"};
        int[] daysAgo = {2, 6, 12, 35, 40};
        SimpleDateFormat month = new SimpleDateFormat("yyyyMM");
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            // A title is expected only if its creation day is in the current month. On the 10th,
            // for example, the orders from 2 and 6 days ago qualify, and the one from 12 days ago
            // falls in the previous month.
            if (month.format(new Date(now.getTime() - daysAgo[i] * DAY)).equals(month.format(now))) expected.add(titles[i]);
        }
        GridView months = history.findViewById(R.id.gv_withdrawal_order_history_month);
        waitUntil(() -> months.getChildCount() == 12);
        // "M" gives the month as 1 to 12 without padding; subtracting 1 gives the grid index, so
        // March is cell 2.
        click(months.getChildAt(Integer.parseInt(new SimpleDateFormat("M").format(now)) - 1)
                .findViewById(R.id.tv_order_history_month));
        RecyclerView list = history.findViewById(R.id.rv_recycler_view);
        View empty = history.findViewById(R.id.csv_status_view);
        // With no seeded order in this month, the status view must show. Otherwise it must be
        // hidden, and the titles must match newest first.
        waitUntil(() -> expected.isEmpty() ? empty.getVisibility() == View.VISIBLE
                : empty.getVisibility() == View.GONE && titlesOf(list).equals(expected));
    }

    private static List<String> titlesOf(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Reads only the attached child views in on-screen order, not the adapter, so it reports
        // what is actually laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_my_withdrawal_order_title)).getText().toString());
        }
        return titles;
    }
}
