/*
 * Exercises withdrawing the member's balance by a preset amount and by a ticket, the refusals
 * before and from the server, Alipay account checks and the withdrawal history. Every test starts
 * from the app's start through openWithdrawal, which returns only once the content is visible and
 * the loading dialog has closed. bindAlipayIfAsked binds an account only when the screen shows its
 * bind link, so a test passes whether or not one is already bound. Amounts are compared with
 * server.balance in hundredths, so 1000 is 10.00.
 */
package com.melveto.android.ui.withdrawal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.melveto.android.AppHarness;
import com.melveto.android.R;
import com.melveto.android.api.model.TransferOrder;
import com.melveto.android.config.UserManager;
import com.melveto.android.ui.login.WeChatApp;
import com.melveto.android.ui.main.MainActivity;
import com.melveto.android.ui.withdrawal.by.ticket.WithdrawalByTicketActivity;
import com.melveto.android.ui.withdrawal.detail.WithdrawalDetailActivity;
import com.melveto.android.ui.withdrawal.detail.adapter.WithdrawalDetailAdapter;
import com.melveto.android.ui.withdrawal.ticket.WithdrawalTicketActivity;
import com.melveto.android.utils.StringUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Withdrawal of the balance by amount and by ticket, and the withdrawal history. */
public class WithdrawalTest extends AppHarness {
    private static final String MEMBER = "13800000000";

    /** From the app's start: User tab, "withdraw". */
    private static WithdrawalActivity openWithdrawal() {
        MainActivity main = startAs(MEMBER);
        ((BottomNavigationView) main.findViewById(R.id.bv_main)).setSelectedItemId(R.id.nav_user);
        waitUntil(() -> main.findViewById(R.id.btn_user_withdrawal) != null);
        click(main.findViewById(R.id.btn_user_withdrawal));
        WithdrawalActivity withdrawal = next(main, WithdrawalActivity.class);
        // Both conditions are needed: the content can be visible while the loading dialog is still
        // up, and taps then would happen mid-load.
        waitUntil(() -> withdrawal.findViewById(R.id.cl_withdrawal).getVisibility() == View.VISIBLE
                && !withdrawal.mLoadingDialog.isShowing());
        return withdrawal;
    }

    /** Binds the member's Alipay account through the screen's dialog when the screen asks for one. */
    private static void bindAlipayIfAsked(Activity screen, int bindLink, int accountView) {
        // When the bind link is hidden an account is already bound, and it is kept.
        if (screen.findViewById(bindLink).getVisibility() != View.VISIBLE) return;
        click(screen.findViewById(bindLink));
        // Relies on the click having shown the bind dialog synchronously, so it is the latest one.
        Dialog bind = ShadowDialog.getLatestDialog();
        ((TextView) bind.findViewById(R.id.et_bind_alipay_account)).setText("demo@mail.example");
        ((TextView) bind.findViewById(R.id.et_bind_alipay_name)).setText("演示");
        click(bind.findViewById(R.id.btn_bind_alipay));
        // The account view appearing is taken as the sign that the binding went through.
        waitUntil(() -> screen.findViewById(accountView).getVisibility() == View.VISIBLE);
    }

    /**
     * Returns the child with the given id, or null when the bound row has no such view; the ticket
     * test uses that null to tell the placeholder row apart.
     */
    private static View row(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void withdrawToBoundAlipayLowersTheServerBalance() {
        WithdrawalActivity withdrawal = openWithdrawal();
        long before = server.balance(MEMBER);
        // The screen's balance must equal the server's, formatted by the same
        // StringUtils.formatPrice.
        assertEquals(StringUtils.formatPrice(before), text(withdrawal, R.id.tv_withdrawal_balance));
        bindAlipayIfAsked(withdrawal, R.id.tv_withdrawal_bind, R.id.tv_withdrawal_alipay_account);
        FlexboxLayout amounts = withdrawal.findViewById(R.id.fl_withdrawal_amount);
        // No amount is tapped before withdrawing, so the first chip, 10.00, is the one taken: 1000
        // in balance units.
        assertEquals("10.00元", ((TextView) amounts.getFlexItemAt(0)).getText().toString());
        click(withdrawal.findViewById(R.id.btn_withdrawal));
        waitUntil(() -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before - 1000, server.balance(MEMBER));
        // The shown balance is expected to update to the lowered amount after success.
        waitUntil(() -> StringUtils.formatPrice(before - 1000).equals(text(withdrawal, R.id.tv_withdrawal_balance)));
    }

    @Test
    public void amountAboveTheBalanceIsRefusedWithTheServersMessage() {
        WithdrawalActivity withdrawal = openWithdrawal();
        bindAlipayIfAsked(withdrawal, R.id.tv_withdrawal_bind, R.id.tv_withdrawal_alipay_account);
        long before = server.balance(MEMBER);
        FlexboxLayout amounts = withdrawal.findViewById(R.id.fl_withdrawal_amount);
        // Chip 3 is 100.00, 10000 units, which this test expects to exceed the member's balance.
        assertEquals("100.00元", ((TextView) amounts.getFlexItemAt(3)).getText().toString());
        click(amounts.getFlexItemAt(3));
        click(withdrawal.findViewById(R.id.btn_withdrawal));
        waitUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, server.balance(MEMBER));
        // The button must still be clickable after the refusal, so the member can try again.
        assertTrue(withdrawal.findViewById(R.id.btn_withdrawal).isClickable());
    }

    @Test
    public void weChatMustBeBoundBeforeItTakesAWithdrawal() {
        WeChatApp.install();
        // the channel check that ends the screen's loading re-selects Alipay; it fails here so a tap can't race it
        server.failNext("popularize/pay/payPlatform/getUsablePlatform", 500, "渠道查询失败");
        WithdrawalActivity withdrawal = openWithdrawal();
        // String.valueOf turns a missing toast into "null" instead of throwing, and the wait makes
        // sure the channel check has ended before any tap.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("渠道查询失败"));
        long before = server.balance(MEMBER);
        click(withdrawal.findViewById(R.id.cl_withdrawal_channel_wechat));
        click(withdrawal.findViewById(R.id.btn_withdrawal));
        // Asserted without waiting: the refusal is expected on the tap itself, with the balance
        // untouched.
        assertEquals("请先绑定微信再提现", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.balance(MEMBER));
        // bind: WeChat answers with an auth code, the app binds it on the server
        click(withdrawal.findViewById(R.id.tv_withdrawal_bind));
        WeChatApp.authorize("wx-member-603");
        // Both conditions are awaited, because the user flag and the hidden bind link may update
        // at different times.
        waitUntil(() -> UserManager.getInstance().isBindWX()
                && withdrawal.findViewById(R.id.tv_withdrawal_bind).getVisibility() == View.GONE);
        click(withdrawal.findViewById(R.id.btn_withdrawal));
        // The default first amount again, 10.00 or 1000 units.
        waitUntil(() -> server.balance(MEMBER) == before - 1000);
    }

    @Test
    public void alipayAccountMustBeAPhoneNumberOrAnEmailAddress() {
        WithdrawalActivity withdrawal = openWithdrawal();
        // The account view also opens the bind dialog, so the check runs whether or not an account
        // is bound.
        click(withdrawal.findViewById(R.id.tv_withdrawal_alipay_account));
        Dialog bind = ShadowDialog.getLatestDialog();
        ((TextView) bind.findViewById(R.id.et_bind_alipay_account)).setText("demo");
        ((TextView) bind.findViewById(R.id.et_bind_alipay_name)).setText("演示");
        click(bind.findViewById(R.id.btn_bind_alipay));
        // "demo" is neither a phone number nor an e-mail address, so the dialog stays open with
        // the toast.
        assertEquals("请输入正确的支付宝账号（手机号或邮箱）", ShadowToast.getTextOfLatestToast());
        assertTrue(bind.isShowing());
    }

    @Test
    public void withdrawalTicketPaysItsAmountOnceOnly() {
        WithdrawalActivity withdrawal = openWithdrawal();
        long before = server.balance(MEMBER);
        click(withdrawal.findViewById(R.id.cl_withdrawal_ticket));
        WithdrawalTicketActivity tickets = next(withdrawal, WithdrawalTicketActivity.class);
        RecyclerView list = tickets.findViewById(R.id.rv_withdrawal_ticket);
        // the list shows an empty row until the tickets arrive
        waitUntil(() -> row(list, 0, R.id.tv_withdrawal_ticket_amount) != null);
        assertEquals("1.00", ((TextView) row(list, 0, R.id.tv_withdrawal_ticket_amount)).getText().toString());
        assertEquals("新人提现券", ((TextView) row(list, 0, R.id.tv_withdrawal_ticket_title)).getText().toString());
        click(row(list, 0, R.id.btn_withdrawal_ticket_use));
        WithdrawalByTicketActivity byTicket = next(tickets, WithdrawalByTicketActivity.class);
        waitUntil(() -> byTicket.findViewById(R.id.cl_withdrawal_by_ticket).getVisibility() == View.VISIBLE);
        assertEquals("1.00元", text(byTicket, R.id.tv_withdrawal_by_ticket_amount));
        bindAlipayIfAsked(byTicket, R.id.tv_withdrawal_by_ticket_bind, R.id.tv_withdrawal_by_ticket_alipay_account);
        click(byTicket.findViewById(R.id.btn_withdrawal_by_ticket));
        waitUntil(() -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));
        // The ticket is worth 1.00, so exactly 100 units leave the balance.
        assertEquals(before - 100, server.balance(MEMBER));
        // the ticket list now shows it used, and it can't be chosen again
        click(withdrawal.findViewById(R.id.cl_withdrawal_ticket));
        // A fresh ticket list is opened from the withdrawal screen, so the ticket's state comes
        // from the server again.
        RecyclerView again = next(withdrawal, WithdrawalTicketActivity.class).findViewById(R.id.rv_withdrawal_ticket);
        waitUntil(() -> "已使用".equals(((TextView) row(again, 0, R.id.btn_withdrawal_ticket_use)).getText().toString()));
        assertFalse(row(again, 0, R.id.btn_withdrawal_ticket_use).isEnabled());
    }

    @Test
    public void historyListsEveryWithdrawalNewestFirst() {
        WithdrawalActivity withdrawal = openWithdrawal();
        click(withdrawal.findViewById(R.id.tv_withdrawal_toolbar_detail));
        WithdrawalDetailActivity detail = next(withdrawal, WithdrawalDetailActivity.class);
        RecyclerView list = detail.findViewById(R.id.rv_withdrawal_detail);
        WithdrawalDetailAdapter adapter = (WithdrawalDetailAdapter) list.getAdapter();
        waitUntil(() -> adapter.getItemCount() >= 2);
        // the next page is asked for at once (the list is short); it adds nothing twice
        pass(1500);
        List<TransferOrder> shown = adapter.getCurrentList();
        Set<String> ids = new HashSet<>();
        for (TransferOrder order : shown) {
            // HashSet.add returns false for an id already seen, so any order shown twice fails
            // here.
            assertTrue(ids.add(order.getTransferOrderId()));
        }
        // the seeded withdrawals (20.00 fifteen days ago, 30.00 thirty days ago) come last
        int last = adapter.getItemCount() - 1;
        assertEquals("-30.00", ((TextView) row(list, last, R.id.tv_withdrawal_detail_amount)).getText().toString());
        assertEquals("demo@mail.example", ((TextView) row(list, last, R.id.tv_withdrawal_detail)).getText().toString());
        assertEquals("-20.00", ((TextView) row(list, last - 1, R.id.tv_withdrawal_detail_amount)).getText().toString());
        assertEquals("已到账", ((TextView) row(list, last, R.id.tv_withdrawal_detail_status)).getText().toString());
    }
}
