/*
 * Shows the order-confirmation screen for a privilege purchase and submits the order. Each start()
 * overload packs the intent, and IS_FLASH_SALE_PRIVILEGE chooses between the regular path (a
 * privilege plus an optional ticket) and the flash-sale path (a sale id plus a flash-sale item).
 * initData reads these extras into fields. initView renders the account, prices and ticket from
 * those fields, and it runs again whenever the shared selected-ticket LiveData changes. Submit
 * checks login, user status and account, then calls the matching view-model request and opens
 * payment with the returned order id.
 */
package com.melveto.android.ui.order.submit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveto.android.R;
import com.melveto.android.api.model.FlashSalePrivilege;
import com.melveto.android.api.model.Privilege;
import com.melveto.android.api.model.Ticket;
import com.melveto.android.api.response.SubmitFlashSaleOrderResponse;
import com.melveto.android.api.response.SubmitPrivilegeOrderResponse;
import com.melveto.android.config.UserManager;
import com.melveto.android.constants.SourcePosition;
import com.melveto.android.log.Logger;
import com.melveto.android.ui.base.BaseActivity;
import com.melveto.android.ui.login.LoginActivity;
import com.melveto.android.ui.main.user.ticket.TicketActivity;
import com.melveto.android.ui.payment.comfirm.PaymentConfirmActivity;
import com.melveto.android.ui.widget.PrivilegeDialog;
import com.melveto.android.ui.widget.SpToolbar;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.ViewUtils;

/**
 * 提交订单
 */
public class SubmitOrderActivity extends BaseActivity {

    private static final String TAG = "SubmitOrderActivity";

    /**
     * Regular purchase: the flag is false, and the chosen ticket, which may be null, goes as
     * SELECTED_TICKET for the first render.
     */
    public static void start(Activity activity, SourcePosition sp, String rechargeAccount, Privilege privilege, Ticket ticket) {
        Intent starter = new Intent(activity, SubmitOrderActivity.class);
        starter.putExtra("SOURCE_POSITION", sp);
        starter.putExtra("RECHARGE_ACCOUNT", rechargeAccount);
        starter.putExtra("IS_FLASH_SALE_PRIVILEGE", false);
        starter.putExtra("PRIVILEGE", privilege);
        starter.putExtra("SELECTED_TICKET", ticket);
        activity.startActivity(starter);
    }

    /**
     * Flash-sale purchase: no ticket extra is sent. The observer in initData forces mCurrentTicket
     * to null on this path, and submitFlashSaleOrder takes no ticket.
     */
    public static void start(Activity activity, SourcePosition position, String rechargeAccount, int flashSaleId, FlashSalePrivilege privilege) {
        Intent starter = new Intent(activity, SubmitOrderActivity.class);
        starter.putExtra("SOURCE_POSITION", position);
        starter.putExtra("RECHARGE_ACCOUNT", rechargeAccount);
        starter.putExtra("IS_FLASH_SALE_PRIVILEGE", true);
        starter.putExtra("FLASH_SALE_ID", flashSaleId);
        starter.putExtra("FLASH_SALE_PRIVILEGE", privilege);
        activity.startActivity(starter);
    }

    @BindView(R.id.sp_toolbar_submit_order)
    SpToolbar mSpToolbar;
    @BindView(R.id.tv_submit_order_name)
    TextView mTvName;
    @BindView(R.id.tv_submit_order_recharge_account_hint)
    TextView mTvRechargeAccountHint;
    @BindView(R.id.tv_submit_order_recharge_account)
    TextView mTvRechargeAccount;
    @BindView(R.id.tv_submit_order_privilege_name)
    TextView mTvPrivilegeName; // 商品名称
    @BindView(R.id.tv_submit_order_origin_price)
    TextView mTvOriginPrice; // 商品原价
    @BindView(R.id.tv_submit_order_discount)
    TextView mTvDiscount; // 折扣
    @BindView(R.id.tv_submit_order_ticket_hint)
    TextView mTvTicketHint; // 折扣券提示
    @BindView(R.id.tv_submit_order_ticket)
    TextView mTvTicket; // 折扣券金额
    @BindView(R.id.tv_submit_order_price)
    TextView mTvPrice; // 支付价格

    private SubmitOrderViewModel mViewModel;
    /**
     * Passed to the status dialog on submit. It is null if the extra is missing or the cast fails.
     */
    private SourcePosition mPosition;
    private boolean mIsFlashSale;
    private String mRechargeAccount;
    /**
     * Holds the flash-sale item id on the flash-sale path and the privilege id otherwise, and is
     * sent as the item in the submit request.
     */
    private int mCurrentPrivilegeId;
    /**
     * On the flash-sale path this holds the FlashSalePrivilege too, so initView and the payment
     * screen read one field on both paths.
     */
    private Privilege mPrivilege;
    /**
     * Its amount is subtracted from the pay price, and its customer ticket id goes with a regular
     * order. It starts from the intent and is replaced by the LiveData value.
     */
    private Ticket mCurrentTicket;
    private int mFlashSaleId;

    private PrivilegeDialog mPrivilegeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_order);
        ButterKnife.bind(this);

        mViewModel = new ViewModelProvider(this).get(SubmitOrderViewModel.class);

        // A wrong type in the extra throws ClassCastException; the exception is logged and
        // mPosition stays null.
        try {
            mPosition = (SourcePosition) getIntent().getSerializableExtra("SOURCE_POSITION");
        } catch (final Exception e) {
            Logger.e(TAG, e);
        }

        // initData must run first because initView reads the fields it fills. If initData finishes
        // the activity, initView still wires the back button, then returns because mPrivilege is
        // null.
        initData();
        initView();
    }

    private void initData() {
        mRechargeAccount = getIntent().getStringExtra("RECHARGE_ACCOUNT");
        // The default is true, so an intent without this flag takes the flash-sale branch and
        // closes unless FLASH_SALE_PRIVILEGE is present.
        mIsFlashSale = getIntent().getBooleanExtra("IS_FLASH_SALE_PRIVILEGE", true);

        if (mIsFlashSale) {
            // 限时抢购
            final FlashSalePrivilege privilege = getIntent().getParcelableExtra("FLASH_SALE_PRIVILEGE");
            if (privilege == null) {
                showShortToast(R.string.submit_order_id_error);
                finish();
                return;
            }
            mFlashSaleId = getIntent().getIntExtra("FLASH_SALE_ID", -1);
            mCurrentPrivilegeId = privilege.getFlashSaleItemId();
            mPrivilege = privilege;
        } else {
            // 普通充值
            final Privilege privilege = getIntent().getParcelableExtra("PRIVILEGE");
            mPrivilege = privilege;
            if (privilege == null) {
                showShortToast(R.string.submit_order_id_error);
                finish();
                return;
            }
            mCurrentPrivilegeId = privilege.getPrivilegeId();
            mCurrentTicket = getIntent().getParcelableExtra("SELECTED_TICKET");
        }

        // 当前选中的优惠券
        UserManager.getInstance().getSelectedTicketLiveData().observe(this, ticket -> {
            // LiveData delivers its current value once the activity starts. A ticket already held
            // by UserManager therefore replaces the intent's ticket, and each later selection
            // re-renders through initView.
            mCurrentTicket = mIsFlashSale ? null : ticket;
            initView();
        });
    }

    /**
     * Every text and visibility is rebuilt from the fields, so calling it again is enough to
     * refresh the screen.
     */
    private void initView() {
        mSpToolbar.setOnToolbarBackClickListener(this::finish);
        if (mPrivilege == null) {
            return;
        }
        // Type 1 requires a recharge account. Without one, a toast shows and the price views keep
        // their layout values; submit repeats this check.
        if (mPrivilege.getPrivilegeType() == 1
                && StringUtils.isNullOrEmpty(mRechargeAccount)) {
            showShortToast(R.string.error_order);
            return;
        }

        mTvName.setText(mPrivilege.getBrandName());
        // 充值账号
        if (!StringUtils.isNullOrEmpty(mRechargeAccount)) {
            mTvRechargeAccountHint.setVisibility(View.VISIBLE);
            mTvRechargeAccount.setVisibility(View.VISIBLE);
            mTvRechargeAccount.setText(mRechargeAccount);
        } else {
            mTvRechargeAccountHint.setVisibility(View.GONE);
            mTvRechargeAccount.setVisibility(View.GONE);
        }
        // 商品名称
        mTvPrivilegeName.setText(StringUtils.splice(mPrivilege.getBrandName(), mPrivilege.getSpecificationsName(), mPrivilege.getPrivilegeName()));
        // 原价格
        String originPrice = StringUtils.formatPrice(mPrivilege.getOriginalPrice());
        mTvOriginPrice.setText(String.format("%s%s", getString(R.string.symbol_rmb), originPrice));
        // 折扣
        String discount = StringUtils.formatPrice(mPrivilege.getOriginalPrice() - mPrivilege.getPrice());
        // The discount is the original price minus the selling price. The ticket is shown on its
        // own line and is not part of this figure.
        mTvDiscount.setText(String.format("%s%s", getString(R.string.symbol_rmb), discount));

        // Example: original price 1000, price 800 and a ticket amount of 150 give a discount of
        // formatPrice(200) and a pay price of formatPrice(650). With no ticket, the amount stays 0
        // and the pay price is formatPrice(800).
        long ticketAmount = 0L;
        // 选中的优惠券金额
        if (mCurrentTicket != null) {
            mTvTicketHint.setVisibility(View.VISIBLE);
            mTvTicket.setVisibility(View.VISIBLE);
            ticketAmount = mCurrentTicket.getAmount();
            mTvTicket.setText(String.format("-%s%s", getString(R.string.symbol_rmb), StringUtils.formatPrice(ticketAmount)));
        } else {
            mTvTicketHint.setVisibility(View.GONE);
            mTvTicket.setVisibility(View.GONE);
        }

        // 支付价格，如果有选中优惠券，则需要算上优惠券
        String price = StringUtils.formatPrice(mPrivilege.getPrice() - ticketAmount);
        mTvPrice.setText(String.format("%s%s", getString(R.string.symbol_rmb), price));
    }

    @OnClick({R.id.tv_submit_order_ticket_hint, R.id.tv_submit_order_ticket})
    public void onTicketClicked() {
        // This check adds to the debouncing already applied by the click binding.
        if (ViewUtils.isFastClick()) {
            return;
        }
        // onActivityResult acts only on 0x3F7, so the result of this request triggers nothing
        // there. The screen changes only when the selected-ticket LiveData does.
        TicketActivity.startForResult(this, mPrivilege.getPrivilegeId(), 32705, mCurrentTicket);
    }

    @OnClick(R.id.cl_submit_order)
    public void onSubmitOrderClicked(View view) {
        // Disabling the view blocks repeat submits while a request is pending. Each early return
        // and each SUCCESS or ERROR result enables it again; any other status leaves it disabled.
        view.setClickable(false);
        // 检查登录
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.start(this);
            view.setClickable(true);
            return;
        }
        // 检查用户状态，只有状态 601 或 603 可以继续提交订单
        if (UserManager.getInstance().getUserStatus() != 601 && UserManager.getInstance().getUserStatus() != 603) {
            // 不符合条件：弹窗
            mPrivilegeDialog = new PrivilegeDialog.Builder(this)
                    .setSourcePosition(mPosition)
                    .setUserStatus(UserManager.getInstance().getUserStatus())
                    .setBindPhone(UserManager.getInstance().isBindPhone())
                    .build();
            // Only the dialog is shown for other statuses, and no request is sent.
            mPrivilegeDialog.show();
            view.setClickable(true);

            return;
        }

        if (mPrivilege == null) {
            showShortToast(R.string.error_recharge_info);
            view.setClickable(true);
            return;
        }

        // 充值类型为 1 时，充值账号不能为空
        if (mPrivilege.getPrivilegeType() == 1 && StringUtils.isNullOrEmpty(mRechargeAccount)) {
            showShortToast(R.string.error_recharge_account);
            view.setClickable(true);
            return;
        }

        if (!mIsFlashSale) {
            // Sends the ticket's customer ticket id, or 0 when no ticket is selected.
            mViewModel.submitPrivilegeOrder(
                    UserManager.getInstance().getAccessToken(),
                    mCurrentPrivilegeId,
                    mRechargeAccount,
                    mCurrentTicket != null ? mCurrentTicket.getCustomerTicketId() : 0).observe(this, result -> {
                switch (result.getStatus()) {
                    case SUCCESS: {
                        final SubmitPrivilegeOrderResponse response = result.getData();
                        // A null or empty order id counts as failure even on SUCCESS. Otherwise
                        // payment opens with request code 0x3F7, the flash-sale flag false and the
                        // current ticket.
                        if (!StringUtils.isNullOrEmpty(response.getPrivilegeOrderId())) {
                            // 去支付
                            PaymentConfirmActivity.startForResult(this, 0x3F7,
                                    mRechargeAccount, false, response.getPrivilegeOrderId(), mPrivilege, mCurrentTicket);
                        } else {
                            showShortToast(R.string.submit_order_id_error);
                        }
                        view.setClickable(true);
                        break;
                    }
                    case ERROR: {
                        showShortToast(result.getMsg());
                        view.setClickable(true);
                        break;
                    }
                    default: {
                        break;
                    }
                }
                });
        } else {
            // The flash-sale request sends the sale id and item id but no ticket. Payment opens
            // with the flag true and a null ticket.
            mViewModel.submitFlashSaleOrder(
                    UserManager.getInstance().getAccessToken(),
                    mFlashSaleId,
                    mCurrentPrivilegeId,
                    mRechargeAccount).observe(this, result -> {
                switch (result.getStatus()) {
                    case SUCCESS: {
                        final SubmitFlashSaleOrderResponse response = result.getData();
                        if (!StringUtils.isNullOrEmpty(response.getOrderId())) {
                            // 去支付
                            PaymentConfirmActivity.startForResult(this, 0x3F7,
                                    mRechargeAccount, true, response.getOrderId(), mPrivilege, null);
                        } else {
                            showShortToast(R.string.submit_order_id_error);
                        }
                        view.setClickable(true);
                        break;
                    }
                    case ERROR: {
                        showShortToast(result.getMsg());
                        view.setClickable(true);
                        break;
                    }
                    default:
                        break;
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 支付页返回后关闭当前页面（结果码 4 除外）
        if (requestCode == 0x3F7 && resultCode != 4) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing keeps its window from outliving the activity.
        if (mPrivilegeDialog != null && mPrivilegeDialog.isShowing()) {
            mPrivilegeDialog.dismiss();
            mPrivilegeDialog = null;
        }
    }
}
