/*
 * Exercises the user tab of the main screen and the card-rights and ticket screens reached from
 * it. The cases cover a member, a signed-in number without a card, a number with a sold but
 * unactivated card, and a guest. userTab signs in and selects the tab, and assertOpens clicks a
 * view and checks that exactly one screen started. awaitIn and awaitLattice poll the list until
 * the wanted row is bound, since rows appear only after scrolling. The guide test clears and
 * checks a flag in MMKV, and the card-rights test reads the shared MainPageIndex value.
 */
package com.melveto.android.ui.main.user;

import static com.melveto.android.ui.main.Screens.MEMBER;
import static com.melveto.android.AppHarness.find;
import static com.melveto.android.ui.main.Screens.main;
import static com.melveto.android.ui.main.Screens.showing;
import static com.melveto.android.ui.main.Screens.visit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melveto.android.AppHarness;
import com.melveto.android.R;
import com.melveto.android.api.model.MarketingBlockDto;
import com.melveto.android.api.model.Ticket;
import com.melveto.android.constants.Constants;
import com.melveto.android.constants.PrivilegeParams;
import com.melveto.android.ui.activation.ActivationActivity;
import com.melveto.android.ui.activation.success.ActivationSuccessActivity;
import com.melveto.android.ui.login.LoginActivity;
import com.melveto.android.ui.main.MainActivity;
import com.melveto.android.ui.main.MainPageIndex;
import com.melveto.android.ui.main.Screens;
import com.melveto.android.ui.main.home.marketing.viewholder.PlaceholderViewHolder;
import com.melveto.android.ui.main.user.adapter.UserItemAdapter;
import com.melveto.android.ui.main.user.rights.CardRightsActivity;
import com.melveto.android.ui.main.user.ticket.TicketActivity;
import com.melveto.android.ui.material.MaterialDetailActivity;
import com.melveto.android.ui.order.list.history.OrderHistoryActivity;
import com.melveto.android.ui.order.list.user.UserOrderListActivity;
import com.melveto.android.ui.privilege.PrivilegeDetailActivity;
import com.melveto.android.ui.settings.SettingsActivity;
import com.melveto.android.ui.web.WebActivity;
import com.melveto.android.ui.widget.PrivilegeDialog;
import com.melveto.android.ui.withdrawal.WithdrawalActivity;
import com.melveto.android.ui.withdrawal.my.MyWithdrawalActivity;
import com.melveto.android.utils.JsonUtils;
import com.melveto.android.utils.mmkv.MMKVHelper;
import com.melveto.android.utils.mmkv.MMKVType;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** User tab and the screens it opens in this area: card rights and tickets. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // one sign-in after another, as the login screen allows
public class UserTabTest extends AppHarness {

    @Test
    public void blockOfATypeTheUserPageHasNoRowForShowsAsAnEmptyRowAboveTheRecommendations() {
        MainActivity main = userTab(MEMBER);
        RecyclerView list = main.findViewById(R.id.rv_user);
        // Scrolling to the block row first and waiting for its lattice image makes sure the
        // server's blocks are bound before the list moves on to the recommendations.
        list.scrollToPosition(4);
        awaitLattice(list);
        list.scrollToPosition(6);
        awaitIn(list, "高腰直筒牛仔裤 女 春秋款");

        // block type 10 is the home theme, which the user page does not show
        MarketingBlockDto theme = JsonUtils.fromJson(
                "{\"marketingBlockId\":1,\"blockType\":10,\"needLogin\":false,\"blockDetailList\":[],\"whiteList\":[]}",
                MarketingBlockDto.class);
        ((UserItemAdapter) list.getAdapter()).setMarketingBlockList(Arrays.asList(theme));
        list.scrollToPosition(3);
        // Scrolling lays out on a later frame, so position 3 may have no holder until the wait
        // ends.
        waitUntil(() -> list.findViewHolderForAdapterPosition(3) != null);
        assertTrue(list.findViewHolderForAdapterPosition(3) instanceof PlaceholderViewHolder);
        list.scrollToPosition(5);
        // The recommendation is still found after the placeholder row, so an unknown block type
        // does not drop the recommendations below it.
        awaitIn(list, "高腰直筒牛仔裤 女 春秋款");
    }

    @Test
    public void memberProfileCardAndEarningsFromTheServerAndRefresh() {
        MainActivity main = userTab(MEMBER);
        assertEquals("演示会员", text(main, R.id.tv_user_nickname));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_user_level).getVisibility());
        // The card number is shown with spaces between groups, so they are stripped before
        // comparing.
        assertEquals("卡号20240001", text(main, R.id.tv_user_card_text_bottom).replace(" ", ""));
        // The server keeps the balance in cents and the tab shows yuan with two decimals; 12345
        // becomes "123.45" in the default locale.
        assertEquals(String.format("%.2f", server.balance(MEMBER) / 100.0), text(main, R.id.tv_user_withdrawable));

        // Refreshing through the fragment's layout reloads everything. Only the success toast is
        // checked.
        fragment(main).mSrlRefreshLayout.autoRefresh();
        waitUntil(() -> main.getString(R.string.user_refresh_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void earningsOrdersAndSettingsRowsOpenTheirScreens() {
        MainActivity main = userTab(MEMBER);
        assertOpens(main, R.id.btn_user_my_withdrawal, MyWithdrawalActivity.class);
        assertOpens(main, R.id.btn_user_withdrawal, WithdrawalActivity.class);
        // assertOpens returns the started intent, so its extras can be checked too.
        Intent unpaid = assertOpens(main, R.id.tv_user_order_unpaid, UserOrderListActivity.class);
        // The default of 0 makes a missing extra fail rather than pass; the unpaid row must pass
        // 2.
        assertEquals(2, unpaid.getIntExtra("ORDER_GATHER_STATUS", 0));
        assertOpens(main, R.id.tv_user_order_history, OrderHistoryActivity.class);
        // a member's card is active already
        assertOpens(main, R.id.tv_user_settings_activation, ActivationSuccessActivity.class);
        assertOpens(main, R.id.tv_user_settings_ticket, TicketActivity.class);
        assertEquals("http://feedback.example/feedback",
                assertOpens(main, R.id.tv_user_settings_feedback, WebActivity.class).getStringExtra("WEB_URL"));
        assertOpens(main, R.id.tv_user_settings_settings, SettingsActivity.class);
    }

    @Test
    public void signedOutUserTabOffersLoginAndSendsRowsThere() {
        MainActivity guest = Screens.lookAround();
        click(guest.findViewById(R.id.nav_user));
        // With nobody signed in, the nickname slot falls back to the app name.
        assertEquals(guest.getString(R.string.app_name), text(guest, R.id.tv_user_nickname));
        assertEquals(View.VISIBLE, guest.findViewById(R.id.btn_user_login).getVisibility());
        // Rows that need an account start the login screen instead of their own.
        assertOpens(guest, R.id.tv_user_settings_ticket, LoginActivity.class);
        assertOpens(guest, R.id.tv_user_order_all, LoginActivity.class);
    }

    @Test
    public void firstVisitWalksTheFiveStepSpotlightGuideOnce() {
        // Removing the flag makes this run behave like a first visit, so the guide is shown.
        MMKVHelper.getInstance().getMMKV(MMKVType.COMMON).remove("USER_WITHDRAWAL_GUIDE_SHOWED");
        MainActivity main = userTab(MEMBER);
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        // The decor view's child count before the guide is the baseline. Each guide step adds
        // exactly one overlay child on top of it.
        int plain = decor.getChildCount();
        for (int step = 1; step <= 5; step++) {
            waitUntil(() -> decor.getChildCount() == plain + 1);
            // Clicking the overlay advances to the next step, and idle runs the queued work that
            // replaces the overlay.
            click(decor.getChildAt(plain));
            idle();
        }
        // After 700 ms the last overlay must be gone, and the flag must be stored as true.
        pass(700);
        assertEquals(plain, decor.getChildCount());
        assertTrue(MMKVHelper.getInstance().getMMKV(MMKVType.COMMON).get("USER_WITHDRAWAL_GUIDE_SHOWED", false));

        // A second visit with the flag set adds no overlay in the same 700 ms.
        MainActivity again = userTab(MEMBER);
        ViewGroup decor2 = (ViewGroup) again.getWindow().getDecorView();
        int count = decor2.getChildCount();
        pass(700);
        assertEquals(count, decor2.getChildCount());
    }

    @Test
    public void page16RecommendationsAndBlocksOpenTheirLinksBehindTheMembershipGate() {
        MainActivity main = userTab(MEMBER);
        RecyclerView list = main.findViewById(R.id.rv_user);
        list.scrollToPosition(6);
        pause();
        // Position 6 holds the first recommendations. Tapping one opens its product detail.
        tap(awaitIn(list, "高腰直筒牛仔裤 女 春秋款"));
        Intent product = shadowOf(main).getNextStartedActivity();
        assertEquals(MaterialDetailActivity.class.getName(), product.getComponent().getClassName());

        // the ticket block needs login, and membership as it has no white list
        list.scrollToPosition(4);
        pause();
        // The lattice image at position 4 is the ticket block. A member passes both the login and
        // membership checks, so the ticket screen starts.
        click(awaitLattice(list));
        assertEquals(TicketActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        MainActivity nonMember = userTab("13933330001");
        RecyclerView list2 = nonMember.findViewById(R.id.rv_user);
        list2.scrollToPosition(4);
        pause();
        click(awaitLattice(list2));
        // A signed-in number without a card gets the membership dialog from the same block, and
        // nothing is started.
        PrivilegeDialog dialog = showing(PrivilegeDialog.class);
        assertNotNull(dialog);
        assertNull(shadowOf(nonMember).getNextStartedActivity());
        dialog.dismiss();
    }

    @Test
    public void cardRightsShowTheCardAndPage23RightsThatOpenTheirPrivilege() {
        MainActivity main = userTab(MEMBER);
        click(main.findViewById(R.id.btn_user_card_rights));
        CardRightsActivity rights = next(main, CardRightsActivity.class);
        ImageView surface = rights.findViewById(R.id.iv_card_rights_surface);
        // The card surface image loads asynchronously, so the test waits until a bitmap is set.
        waitUntil(() -> surface.getDrawable() instanceof BitmapDrawable);
        await(rights, "话费流量");
        await(rights, "美食饮品");
        // a member with an active physical card has nothing to buy or activate
        assertEquals(View.GONE, rights.findViewById(R.id.tv_card_rights_toolbar_action).getVisibility());

        pause();
        tap(await(rights, "星河视频"));
        ActivityController<PrivilegeDetailActivity> detail = visit(rights, PrivilegeDetailActivity.class);
        // Tapping a right passes that right's privilege list id, 3, through the same parcelable
        // the privilege tab uses.
        assertEquals(Arrays.asList(3), ((PrivilegeParams) detail.getIntent().getParcelableExtra("PRIVILEGE_PARAMS")).getPrivilegeListIdList());
        detail.pause().stop().destroy();

        pause();
        click(rights.findViewById(R.id.tv_card_rights_privilege_more));
        // The "more" link finishes this screen and stores the privilege tab index in the shared
        // MainPageIndex, which is what is checked here.
        assertTrue(rights.isFinishing());
        assertEquals(MainPageIndex.INDEX_PRIVILEGE, (int) MainPageIndex.getInstance().getValue());
    }

    @Test
    public void purchaseOrActivationIsTheCardRightsActionForOthers() {
        // without a card: buy one
        CardRightsActivity none = cardRights("13933330001");
        TextView buy = none.findViewById(R.id.tv_card_rights_toolbar_action);
        // For a number without a card, the toolbar action reads as purchase and opens the card's
        // web page.
        assertEquals(none.getString(R.string.card_rights_purchase), buy.getText().toString());
        click(buy);
        assertEquals(Constants.URL_SUPER_CARD, shadowOf(none).getNextStartedActivity().getStringExtra("WEB_URL"));

        // 13900000001 holds a sold physical card not yet activated (601)
        CardRightsActivity sold = cardRights("13900000001");
        TextView action = sold.findViewById(R.id.tv_card_rights_toolbar_action);
        // For the sold, unactivated card the action reads as activation and starts the activation
        // screen.
        assertEquals(sold.getString(R.string.card_rights_activation), action.getText().toString());
        click(action);
        assertEquals(ActivationActivity.class.getName(), shadowOf(sold).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void couponsListTheValidTicketsAndOneOpensItsPrivilege() {
        MainActivity main = userTab(MEMBER);
        click(main.findViewById(R.id.tv_user_settings_ticket));
        ActivityController<TicketActivity> screen = visit(main, TicketActivity.class);
        TicketActivity tickets = screen.get();
        await(tickets, "视频会员立减券");
        TextView title = await(tickets, "话费立减券");
        // The title's direct parent may not hold the button, so the loop climbs ancestors until
        // one contains the use-now label; that ancestor is the ticket's row.
        View row = (View) title.getParent();
        while (find(row, main.getString(R.string.ticket_use_now)) == null) row = (View) row.getParent();
        click(find(row, main.getString(R.string.ticket_use_now)));
        ActivityController<PrivilegeDetailActivity> detail = visit(tickets, PrivilegeDetailActivity.class);
        PrivilegeParams params = detail.getIntent().getParcelableExtra("PRIVILEGE_PARAMS");
        assertEquals(Arrays.asList(1), params.getPrivilegeListIdList());
        // The chosen ticket travels with the privilege params alongside list id 1, so the detail
        // screen knows which coupon applies.
        Ticket ticket = params.getTicket();
        assertEquals("话费立减券", ticket.getTitle());
        detail.pause().stop().destroy();
        // The inner detail screen is torn down before the ticket screen that started it.
        screen.pause().stop().destroy();
    }

    private static CardRightsActivity cardRights(String phone) {
        MainActivity main = userTab(phone);
        click(main.findViewById(R.id.btn_user_card_rights));
        // next returns the card-rights activity that the click started from the main screen.
        return next(main, CardRightsActivity.class);
    }

    private static MainActivity userTab(String phone) {
        MainActivity main = main(phone);
        click(main.findViewById(R.id.nav_user));
        return main;
    }

    static UserFragment fragment(MainActivity main) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserFragment) return (UserFragment) f;
        }
        // Reaching here means no UserFragment is attached, so the test fails with a message rather
        // than a null dereference.
        throw new AssertionError("no user tab");
    }

    /** Taps the view and checks the screen it started; returns the start. */
    private static Intent assertOpens(Activity from, int viewId, Class<? extends Activity> screen) {
        click(from.findViewById(viewId));
        // getNextStartedActivity consumes the intent it returns.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // After one intent is consumed, an empty queue proves the click started exactly one
        // screen.
        assertNull(shadowOf(from).peekNextStartedActivity());
        return started;
    }

    private static TextView awaitIn(View root, String text) {
        waitUntil(() -> find(root, text) != null);
        // The view is looked up again after the wait, because the lambda cannot hand back what it
        // found.
        return find(root, text);
    }

    private static View awaitLattice(RecyclerView list) {
        waitUntil(() -> list.findViewById(R.id.iv_long_lattice_img) != null);
        // findViewById returns the first lattice image among all bound rows, so the caller scrolls
        // first to choose which block is bound.
        return list.findViewById(R.id.iv_long_lattice_img);
    }
}
