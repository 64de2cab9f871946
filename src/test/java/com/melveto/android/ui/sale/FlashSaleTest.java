package com.melveto.android.ui.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melveto.android.R;
import com.melveto.android.constants.MaterialParams;
import com.melveto.android.ui.material.MaterialDetailActivity;
import com.melveto.android.ui.material.ShopHarness;
import com.melveto.android.ui.web.WebActivity;

import org.junit.Test;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

public class FlashSaleTest extends ShopHarness {
    /** The seed's sessions start at these hours; the first goods of each session, and the product it links to. */
    private static final int[] SESSION_HOURS = {0, 8, 12, 16, 20};
    private static final String[] FIRST_GOODS = {"加绒保暖卫衣 男士 冬季", "冰丝家居服套装 夏季", "女士小白鞋 厚底 增高", "手机支架 桌面 可折叠", "无线鼠标 静音 办公"};
    private static final long[] FIRST_GOODS_PRODUCT = {1003, 1005, 3002, 2003, 1010};

    /** The session running now on the device's clock (the server's sessions are today's, by the hour). */
    private static int ongoingSession() {
        int hour = LocalTime.now().getHour();
        int index = 0;
        while (index + 1 < SESSION_HOURS.length && SESSION_HOURS[index + 1] <= hour) {
            index++;
        }
        return index;
    }

    private static FlashSaleActivity openFlashSale() {
        tapHomeEntry("13800000000", "限时秒杀");
        return nextScreen(FlashSaleActivity.class);
    }

    /** Home's 限时秒杀 (link type 4) lists today's sessions, selects the ongoing one, whose goods open their product. */
    @Test
    public void homeEntryShowsOngoingSessionGoodsThatOpenTheirProduct() {
        FlashSaleActivity sale = openFlashSale();
        int session = ongoingSession();
        waitUntil(() -> findText(root(sale), FIRST_GOODS[session]) != null);
        // the strip scrolls the ongoing session to the middle of its five cells; empty cells pad the day's ends
        List<String> cells = new ArrayList<>();
        for (int i = session - 2; i <= session + 2; i++) {
            cells.add(i < 0 || i >= SESSION_HOURS.length ? "" : String.format("%02d:00", SESSION_HOURS[i]));
        }
        waitUntil(() -> cells.equals(texts(root(sale), R.id.tv_flash_sale_session_time).subList(0, 5)));
        tapText(sale, FIRST_GOODS[session]);
        Intent product = started(screen(MaterialDetailActivity.class));
        MaterialParams params = product.getParcelableExtra("MATERIAL_PARAMS");
        assertEquals(FIRST_GOODS_PRODUCT[session], params.getMaterialsId());
    }

    /**
     * Another session tapped in the strip shows its own goods, labelled (about to start, or finished after the last
     * session), and they do not open; the rules open the rules page.
     */
    @Test
    public void otherSessionGoodsAreLabelledAndDoNotOpen() {
        FlashSaleActivity sale = openFlashSale();
        int ongoing = ongoingSession();
        waitUntil(() -> findText(root(sale), FIRST_GOODS[ongoing]) != null);
        int other = ongoing + 1 < SESSION_HOURS.length ? ongoing + 1 : 0;
        tapText(sale, String.format("%02d:00", SESSION_HOURS[other]));
        waitUntil(() -> findText(root(sale), FIRST_GOODS[other]) != null);
        String label = sale.getString(other == 0 ? R.string.flash_sale_status_finished : R.string.flash_sale_about_to_start);
        View row = findText(root(sale), FIRST_GOODS[other]);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        assertEquals(label, ((TextView) row.findViewById(R.id.tv_flash_sale_goods_status)).getText().toString());
        tapText(sale, FIRST_GOODS[other]);
        assertNull(started(ANY_BUT_MAIN));

        click(sale.findViewById(R.id.tv_flash_sale_rules));
        Intent rules = started(screen(WebActivity.class));
        assertEquals("https://cdn.h5.shop.example/transport/purchaseRule", rules.getStringExtra("WEB_URL"));
    }
}
