/*
 * Runs a withdrawal screen: it loads the transfer detail, lays out the amount options as
 * selectable tiles, lets the user pick WeChat or Alipay, bind an account for that channel, and
 * submit a transfer. Data flows from getTransferDetail into initView, which sorts the units,
 * builds the tiles, shows the channels the server lists and then queries which pay channels are
 * enabled, hiding the rest. The chosen channel and amount live in mCurrentChannel and
 * mCurrentUnit, and setWithdrawalAmount repaints the tiles from them, so a change to either must
 * be followed by that call. Each request reports LOADING, SUCCESS or ERROR to an observer that
 * drives the shared loading dialog, and a successful transfer refreshes user info before reloading
 * the detail, which rebuilds the screen.
 */
package com.melveto.android.ui.withdrawal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayout;
import com.melveto.android.R;
import com.melveto.android.api.ApiSubscriber;
import com.melveto.android.api.exception.ApiException;
import com.melveto.android.api.model.IntegralDto;
import com.melveto.android.api.model.TransferOrder;
import com.melveto.android.api.model.TransferUnit;
import com.melveto.android.api.response.LoginResponse;
import com.melveto.android.api.response.TransferDetailResponse;
import com.melveto.android.config.UserManager;
import com.melveto.android.constants.Constants;
import com.melveto.android.thirdpart.ThirdPart;
import com.melveto.android.thirdpart.login.ThirdPartLoginException;
import com.melveto.android.thirdpart.login.ThirdPartLoginType;
import com.melveto.android.thirdpart.login.callback.IThirdPartLoginCallback;
import com.melveto.android.thirdpart.login.wx.WXLoginResponse;
import com.melveto.android.track.Tracker;
import com.melveto.android.track.constants.TraceEvent;
import com.melveto.android.ui.base.BaseActivity;
import com.melveto.android.ui.web.WebActivity;
import com.melveto.android.ui.withdrawal.detail.WithdrawalDetailActivity;
import com.melveto.android.ui.withdrawal.ticket.WithdrawalTicketActivity;
import com.melveto.android.ui.withdrawal.widget.BindAlipayDialog;
import com.melveto.android.ui.withdrawal.widget.WithdrawalLoadingDialog;
import com.melveto.android.utils.RegexUtils;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.UIUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class WithdrawalActivity extends BaseActivity {
    /**
     * Channel codes sent to transfer and transferBind and matched against the platform list in the
     * transfer detail; mCurrentChannel holds one of them once a channel is picked.
     */
    private static final int WITHDRAWAL_CHANNEL_ALIPAY = 1;
    private static final int WITHDRAWAL_CHANNEL_WECHAT = 2;

    /**
     * Order status codes compared with the TransferOrder returned by a transfer; any other status
     * value shows no toast.
     */
    private static final int TRANSFER_ORDER_STATUS_PENDING = 1;
    private static final int TRANSFER_ORDER_STATUS_SUCCESS = 2;
    private static final int TRANSFER_ORDER_STATUS_FAILED = 3;

    private WithdrawalViewModel mViewModel;

    /**
     * ButterKnife fills these views and the drawables below in onCreate, so they are null until
     * ButterKnife.bind has run.
     */
    @BindView(R.id.cl_withdrawal)
    ConstraintLayout mClWithdrawal;
    @BindView(R.id.tv_withdrawal_balance)
    TextView mTvWithdrawalBalance;
    @BindView(R.id.fl_withdrawal_amount)
    FlexboxLayout mFlWithdrawalAmount;
    @BindView(R.id.cl_withdrawal_channel_alipay)
    ConstraintLayout mClAlipayContainer;
    @BindView(R.id.cl_withdrawal_channel_wechat)
    ConstraintLayout mClWechatContainer;
    @BindView(R.id.iv_withdrawal_wechat)
    ImageView mIvWithdrawalWechat;
    @BindView(R.id.iv_withdrawal_alipay)
    ImageView mIvWithdrawalAlipay;
    @BindView(R.id.btn_withdrawal)
    Button mBtnWithdrawal;
    @BindView(R.id.tv_withdrawal_notice)
    TextView mTvWithdrawalNotice;
    @BindView(R.id.tv_withdrawal_alipay_account)
    TextView mTvWithdrawalAlipayAccount;
    @BindView(R.id.tv_withdrawal_bind)
    TextView mTvWithdrawalBind;

    /**
     * The selected tile takes the drawable of the current channel and every other tile takes the
     * unselected shape.
     */
    @BindDrawable(R.drawable.img_background_withdrawal_alipay)
    Drawable mSelectedAmountAlipay;
    @BindDrawable(R.drawable.img_background_withdrawal_wechat)
    Drawable mSelectedAmountWechat;
    @BindDrawable(R.drawable.shape_background_button_withdrawal_amount_unselected)
    Drawable mUnselectedAmount;

    /**
     * Backgrounds for the submit button, swapped whenever the channel changes.
     */
    @BindDrawable(R.drawable.shape_background_button_withdrawal_wechat)
    Drawable mWithdrawalWechat;
    @BindDrawable(R.drawable.shape_background_button_withdrawal_alipay)
    Drawable mWithdrawalAlipay;

    /**
     * Last loaded transfer detail; initView sets it only after the integral check passes, and
     * bindAlipay writes a newly bound account into it in place.
     */
    private TransferDetailResponse mResponse;
    private BindAlipayDialog mBindAlipayDialog;
    WithdrawalLoadingDialog mLoadingDialog;

    /**
     * Zero until initView or a click selects a channel; while it is zero onBindClicked does
     * nothing and neither bind check in onWithdrawalClicked runs.
     */
    private int mCurrentChannel;
    /**
     * Selected amount, matched by reference against each tile's tag; it is null on first load and
     * is cleared after a successful transfer, so initView then picks the lowest-position unit.
     */
    private TransferUnit mCurrentUnit;

    public static void start(Context context) {
        context.startActivity(new Intent(context, WithdrawalActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind so the views exist, and binding must
        // come before initData because the detail result fills those views.
        setContentView(R.layout.activity_withdrawal);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // A provider scoped to this activity returns the same view model instance across
        // configuration changes.
        mViewModel = new ViewModelProvider(this).get(WithdrawalViewModel.class);
        // The dialog is created before the first request because the LOADING status shows it.
        mLoadingDialog = new WithdrawalLoadingDialog(this);
        getTransferDetail();
        Tracker.getInstance().logCommon(TraceEvent.VIEW, 19);
    }

    private void initView(TransferDetailResponse response) {
        IntegralDto integral = UserManager.getInstance().getIntegral();
        // Without the cached integral the balance cannot be shown, so the screen stays hidden and
        // mResponse keeps its previous value.
        if (integral == null) {
            showShortToast(R.string.withdrawal_info_error);
            return;
        }
        mResponse = response;
        mTvWithdrawalBalance.setText(StringUtils.formatPrice(integral.getWithdrawable()));
        List<Integer> transferPlatformList = response.getTransferPlatformList();
        List<TransferUnit> transferUnitList = response.getTransferUnitList();
        if (transferPlatformList != null && !transferPlatformList.isEmpty()
                && transferUnitList != null && !transferUnitList.isEmpty()) {
            // Sorts the response's own list in place by ascending position, so tiles appear in
            // that order and the first one becomes the default selection.
            Collections.sort(transferUnitList, (o1, o2) -> Integer.compare(o1.getPosition(), o2.getPosition()));
            mFlWithdrawalAmount.removeAllViews();
            for (TransferUnit unit : transferUnitList) {
                // Only the first unit of the sorted list is taken, and only when nothing is
                // selected yet.
                if (mCurrentUnit == null) mCurrentUnit = unit;
                TextView view = createWithdrawalAmount(unit);
                mFlWithdrawalAmount.addView(view);
            }
            // WeChat is applied first and Alipay second, so when both platforms are listed Alipay
            // ends up selected; each call also repaints the tiles.
            if (transferPlatformList.contains(WITHDRAWAL_CHANNEL_WECHAT)) {
                mClWechatContainer.setVisibility(View.VISIBLE);
                onWechatClicked();
            }
            if (transferPlatformList.contains(WITHDRAWAL_CHANNEL_ALIPAY)) {
                mClAlipayContainer.setVisibility(View.VISIBLE);
                onAlipayClicked();
            }
            mClWithdrawal.setVisibility(View.VISIBLE);
            // The enabled-channel query runs after the containers are shown because it keeps a
            // channel only if its container is already visible.
            getPayEnable();
        } else showShortToast(R.string.withdrawal_info_error);
    }

    /**
     * 返回上页
     */
    @OnClick(R.id.tv_toolbar_back)
    public void onBackClicked() {
        finish();
    }

    /**
     * 提现明细
     */
    @OnClick(R.id.tv_withdrawal_detail)
    public void onDetailClicked() {
        WithdrawalDetailActivity.start(this);
    }

    /**
     * 绑定支付宝或微信
     */
    @OnClick(R.id.tv_withdrawal_bind)
    public void onBindClicked() {
        // The bind link acts on whichever channel is selected; Alipay opens the account dialog and
        // WeChat starts authorization.
        if (mCurrentChannel == WITHDRAWAL_CHANNEL_ALIPAY) onBindAlipayAccountClicked();
        else if (mCurrentChannel == WITHDRAWAL_CHANNEL_WECHAT) bindWechat();
    }

    /**
     * 绑定支付宝账号
     */
    @OnClick(R.id.tv_withdrawal_alipay_account)
    public void onBindAlipayAccountClicked() {
        mBindAlipayDialog = new BindAlipayDialog(this);
        // The dialog closes and the bind request is sent only when the account passes the phone or
        // e-mail check; otherwise the dialog stays open and a toast asks again.
        mBindAlipayDialog.setOnBindAlipayClickListener((account, name) -> {
            if (RegexUtils.isPhone(account) || RegexUtils.isEmail(account)) {
                mBindAlipayDialog.dismiss();
                bindAlipay(account, name);
            } else showShortToast(R.string.withdrawal_account_error);
        });
        mBindAlipayDialog.show();
    }

    /**
     * 选择微信提现
     */
    @OnClick(R.id.cl_withdrawal_channel_wechat)
    public void onWechatClicked() {
        mCurrentChannel = WITHDRAWAL_CHANNEL_WECHAT;
        mIvWithdrawalWechat.setVisibility(View.VISIBLE);
        mIvWithdrawalAlipay.setVisibility(View.GONE);
        setWithdrawalAmount();
        mBtnWithdrawal.setText(R.string.withdrawal_channel_wechat);
        mBtnWithdrawal.setBackground(mWithdrawalWechat);
        mTvWithdrawalAlipayAccount.setVisibility(View.GONE);
        // The first state comes from the cached flag; the observer below then updates the notice
        // whenever the bound flag changes, for example after bindThirdPart succeeds.
        if (UserManager.getInstance().isBindWX()) {
            mTvWithdrawalBind.setVisibility(View.GONE);
            mTvWithdrawalNotice.setText(R.string.withdrawal_channel_wechat);
            mTvWithdrawalNotice.setTextColor(ContextCompat.getColor(this, R.color.colorTextWithdrawalBind));
        } else {
            mTvWithdrawalBind.setVisibility(View.VISIBLE);
            mTvWithdrawalBind.setText(R.string.withdrawal_bind);
            mTvWithdrawalNotice.setText(R.string.withdrawal_bind_notice_wechat);
            mTvWithdrawalNotice.setTextColor(Color.parseColor("#E41919"));
        }
        // Each call adds an observer tied to this activity's lifecycle; onAlipayClicked removes
        // this activity's observers from the same LiveData so WeChat notice text does not
        // overwrite the Alipay state.
        UserManager.getInstance().isBindWXLiveData().observe(this, isBind -> {
            if (isBind) {
                mTvWithdrawalNotice.setText(R.string.withdrawal_channel_wechat);
                mTvWithdrawalNotice.setTextColor(ContextCompat.getColor(this, R.color.colorTextWithdrawalBind));

            } else {
                mTvWithdrawalBind.setVisibility(View.VISIBLE);
                mTvWithdrawalBind.setText(R.string.withdrawal_bind);
                mTvWithdrawalNotice.setText(R.string.withdrawal_bind_notice_wechat);
                mTvWithdrawalNotice.setTextColor(Color.parseColor("#E41919"));
            }
        });
    }

    /**
     * 选择支付宝提现
     */
    @OnClick(R.id.cl_withdrawal_channel_alipay)
    public void onAlipayClicked() {
        mCurrentChannel = WITHDRAWAL_CHANNEL_ALIPAY;
        mIvWithdrawalWechat.setVisibility(View.GONE);
        mIvWithdrawalAlipay.setVisibility(View.VISIBLE);
        setWithdrawalAmount();
        mBtnWithdrawal.setText(R.string.withdrawal_channel_alipay);
        mBtnWithdrawal.setBackground(mWithdrawalAlipay);
        // Alipay counts as bound when the detail carries a non-empty account; the account text
        // then replaces the bind link.
        if (mResponse != null && !StringUtils.isNullOrEmpty(mResponse.getAlipayAccount())) {
            mTvWithdrawalBind.setVisibility(View.GONE);
            mTvWithdrawalNotice.setText(R.string.withdrawal_channel_alipay);
            mTvWithdrawalNotice.setTextColor(ContextCompat.getColor(this, R.color.colorText));
            mTvWithdrawalAlipayAccount.setVisibility(View.VISIBLE);
            mTvWithdrawalAlipayAccount.setText(mResponse.getAlipayAccount());
        } else {
            mTvWithdrawalBind.setVisibility(View.VISIBLE);
            mTvWithdrawalBind.setText(R.string.withdrawal_bind);
            mTvWithdrawalNotice.setText(R.string.withdrawal_bind_notice_alipay);
            mTvWithdrawalNotice.setTextColor(Color.parseColor("#E41919"));
            mTvWithdrawalAlipayAccount.setVisibility(View.GONE);
        }
        UserManager.getInstance().isBindWXLiveData().removeObservers(this);
    }

    /**
     * 立即提现
     */
    @OnClick(R.id.btn_withdrawal)
    public void onWithdrawalClicked(View view) {
        // Turning off clickability stops a second submit while a request runs; every early return
        // and the SUCCESS and ERROR statuses turn it back on.
        view.setClickable(false);
        if (mCurrentUnit == null) {
            showShortToast(R.string.withdrawal_info_error);
            view.setClickable(true);
            return;
        }
        // The selected channel must be bound before submitting; if it is not, the bind prompt is
        // shown again and a toast asks the user to retry after binding.
        if (mCurrentChannel == WITHDRAWAL_CHANNEL_ALIPAY) {
            if (mResponse == null || StringUtils.isNullOrEmpty(mResponse.getAlipayAccount())) {
                mTvWithdrawalBind.setVisibility(View.VISIBLE);
                mTvWithdrawalBind.setText(R.string.withdrawal_bind);
                mTvWithdrawalNotice.setText(R.string.withdrawal_bind_notice_alipay);
                mTvWithdrawalNotice.setTextColor(Color.parseColor("#E41919"));
                mTvWithdrawalAlipayAccount.setVisibility(View.GONE);
                showShortToast(R.string.withdrawal_retry_after_bind_alipay);
                view.setClickable(true);
                return;
            }
        }
        if (mCurrentChannel == WITHDRAWAL_CHANNEL_WECHAT) {
            if (!UserManager.getInstance().isBindWX()) {
                mTvWithdrawalBind.setVisibility(View.VISIBLE);
                mTvWithdrawalBind.setText(R.string.withdrawal_bind);
                mTvWithdrawalNotice.setText(R.string.withdrawal_bind_notice_wechat);
                mTvWithdrawalNotice.setTextColor(Color.parseColor("#E41919"));
                showShortToast(R.string.withdrawal_retry_after_bind_wechat);
                view.setClickable(true);
                return;
            }
        }

        String accessToken = UserManager.getInstance().getAccessToken();
        // The request carries the channel code and the id of the selected unit.
        mViewModel.transfer(accessToken, mCurrentChannel, mCurrentUnit.getTransferUnitId()).observe(this, result -> {
            switch (result.getStatus()) {
                case LOADING:
                    // The dialog stays up through SUCCESS and is dismissed only when the user info
                    // refresh below returns.
                    mLoadingDialog.show();
                    break;
                case SUCCESS:
                    view.setClickable(true);
                    // Clearing the selection lets the reload pick the first unit again.
                    mCurrentUnit = null;
                    TransferOrder transferOrder = result.getData().getTransferOrder();
                    if (transferOrder != null) {
                        switch (transferOrder.getOrderStatus()) {
                            case TRANSFER_ORDER_STATUS_PENDING:
                                showShortToast(R.string.withdrawal_status_pending);
                                break;
                            case TRANSFER_ORDER_STATUS_SUCCESS:
                                showShortToast(R.string.withdrawal_status_success);
                                break;
                            case TRANSFER_ORDER_STATUS_FAILED:
                                showShortToast(R.string.withdrawal_status_failed);
                                break;
                        }
                    }
                    // The detail reload waits for this call; on error the old screen stays and
                    // only the message is shown.
                    UserManager.getInstance().getUserInfo(new ApiSubscriber<LoginResponse>() {
                        @Override
                        public void onSuccess(LoginResponse o) {
                            super.onSuccess(o);
                            // onDestroy may have set the dialog to null before this callback
                            // arrives.
                            if (mLoadingDialog != null) {
                                mLoadingDialog.dismiss();
                            }
                            getTransferDetail();
                        }

                        @Override
                        protected void onError(ApiException e) {
                            if (mLoadingDialog != null) {
                                mLoadingDialog.dismiss();
                            }
                            showShortToast(e.getMessage());
                        }
                    });
                    break;
                case ERROR:
                    view.setClickable(true);
                    mLoadingDialog.dismiss();
                    showShortToast(result.getMsg());
                    break;
            }
        });
    }

    /**
     * 前往券页面
     */
    @OnClick(R.id.tv_withdrawal_ticket)
    public void onTicketClicked() {
        WithdrawalTicketActivity.start(this);
    }

    /**
     * 提现规则说明
     */
    @OnClick(R.id.tv_withdrawal_rule)
    public void onRulesClicked() {
        // Opens the rules URL in the in-app web screen.
        WebActivity.start(this, null, Constants.URL_WITHDRAWAL_RULES);
    }

    /**
     * Each call observes a fresh result; SUCCESS hands the detail to initView, which rebuilds the
     * tiles and reapplies the channel state.
     */
    final void getTransferDetail() {
        String accessToken = UserManager.getInstance().getAccessToken();
        mViewModel.getTransferDetail(accessToken).observe(this, result -> {
            switch (result.getStatus()) {
                case LOADING:
                    mLoadingDialog.show();
                    break;
                case SUCCESS:
                    mLoadingDialog.dismiss();
                    initView(result.getData());
                    break;
                case ERROR:
                    mLoadingDialog.dismiss();
                    showShortToast(result.getMsg());
                    break;
            }
        });
    }

    private TextView createWithdrawalAmount(TransferUnit unit) {
        TextView view = new TextView(this);
        // Tile text is the unit amount passed through formatPrice and placed in the
        // withdrawal_unit string.
        view.setText(getString(R.string.withdrawal_unit, StringUtils.formatPrice(unit.getAmount())));
        view.setTextColor(ContextCompat.getColor(this, R.color.colorText));
        view.setOnClickListener(v -> {
            // The unit is read back from the tag set below, then the tiles are repainted so only
            // this one shows as selected.
            mCurrentUnit = (TransferUnit) v.getTag();
            setWithdrawalAmount();
        });
        view.setTag(unit);
        view.setGravity(Gravity.CENTER);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT, UIUtils.dp2px(this, 40));
        layoutParams.topMargin = UIUtils.dp2px(this, 8);
        // A basis of 49% of the line width fits two tiles per row; for example five units give
        // three rows with one tile in the last.
        layoutParams.setFlexBasisPercent(0.49f);
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * Repaints every tile from mCurrentUnit and mCurrentChannel; any channel other than WeChat,
     * including zero, gets the Alipay drawable on the selected tile.
     */
    private void setWithdrawalAmount() {
        int flexItemCount = mFlWithdrawalAmount.getFlexItemCount();
        for (int i = 0; i < flexItemCount; i++) {
            TextView flexItemAt = (TextView) mFlWithdrawalAmount.getFlexItemAt(i);
            TransferUnit tag = (TransferUnit) flexItemAt.getTag();
            // Padding is saved and restored because setBackground applies the padding of the new
            // drawable, which would shift the text as tiles swap drawables.
            int paddingStart = flexItemAt.getPaddingLeft();
            int paddingTop = flexItemAt.getPaddingTop();
            int paddingEnd = flexItemAt.getPaddingRight();
            int paddingBottom = flexItemAt.getPaddingBottom();
            // Reference equality: only the exact object held in mCurrentUnit counts as selected,
            // so a unit from an earlier response matches no tile.
            if (tag == mCurrentUnit)
                flexItemAt.setBackground(mCurrentChannel == WITHDRAWAL_CHANNEL_WECHAT ?
                        mSelectedAmountWechat : mSelectedAmountAlipay);
            else
                flexItemAt.setBackground(mUnselectedAmount);
            flexItemAt.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
        }
    }

    private void bindWechat() {
        // WeChat authorization returns a code that the overload below sends to the server for
        // binding.
        ThirdPart.getInstance().login(WithdrawalActivity.this,
                ThirdPartLoginType.WECHAT, new IThirdPartLoginCallback<WXLoginResponse>() {
                    @Override
                    public void onSuccess(WXLoginResponse response) {
                        bindWechat(response.getCode());
                    }

                    @Override
                    public void onFailure(ThirdPartLoginException e) {
                        String errorMsg = e.getMessage();
                        if (!StringUtils.isNullOrEmpty(errorMsg)) {
                            // Shows the message with the error code appended, for example a
                            // message "denied" with code -4 becomes "denied: -4".
                            showShortToast(String.format(Locale.getDefault(), "%s: %d", errorMsg, e.getCode()));
                        } else {
                            // With no message, the code alone is formatted into the error_unknown
                            // string.
                            String string = getString(R.string.error_unknown, e.getCode());
                            showShortToast(string);
                        }
                    }

                    @Override
                    public void onCancel() {
                        // 取消授权不需要给提示
                    }
                });
    }

    private void bindWechat(String code) {
        // On SUCCESS the WeChat selection is applied again so the notice and bind link reflect the
        // bound state.
        UserManager.getInstance().bindThirdPart(ThirdPartLoginType.WECHAT, code)
                .observe(WithdrawalActivity.this, result -> {
                    switch (result.getStatus()) {
                        case LOADING:
                            mLoadingDialog.show();
                            break;
                        case SUCCESS:
                            mLoadingDialog.dismiss();
                            onWechatClicked();
                            break;
                        case ERROR:
                            mLoadingDialog.dismiss();
                            showShortToast(result.getMsg());
                            break;
                    }
                });
    }

    private void bindAlipay(String account, String name) {
        String accessToken = UserManager.getInstance().getAccessToken();
        // Binds the Alipay account and name under the Alipay channel code using the current access
        // token.
        mViewModel.transferBind(accessToken, account, name, WITHDRAWAL_CHANNEL_ALIPAY)
                .observe(WithdrawalActivity.this, result -> {
                    switch (result.getStatus()) {
                        case LOADING:
                            mLoadingDialog.show();
                            break;
                        case SUCCESS:
                            mLoadingDialog.dismiss();
                            // A null or empty account in the result leaves the screen as it was,
                            // with only the dialog dismissed.
                            if (result.getData() == null || StringUtils.isNullOrEmpty(result.getData())) break;
                            // Storing the account in the loaded detail lets onAlipayClicked and
                            // onWithdrawalClicked treat Alipay as bound without reloading.
                            mResponse.setAlipayAccount(result.getData());
                            onAlipayClicked();
                            break;
                        case ERROR:
                            mLoadingDialog.dismiss();
                            showShortToast(result.getMsg());
                            break;
                    }
                });
    }

    private void getPayEnable() {
        // No LOADING case is handled, so this query does not show the loading dialog.
        mViewModel.queryPayEnable().observe(this, result -> {
            switch (result.getStatus()) {
                case ERROR:
                    showShortToast(result.getMsg());
                    break;
                case SUCCESS:
                    HashSet<String> data = result.getData().getData();
                    // No enabled channel hides both channel rows and the notices and disables the
                    // submit button with an error label.
                    if (data == null || data.isEmpty()) {
                        showShortToast(R.string.pay_enable_2_error);
                        mClAlipayContainer.setVisibility(View.GONE);
                        mClWechatContainer.setVisibility(View.GONE);
                        mTvWithdrawalBind.setVisibility(View.GONE);
                        mTvWithdrawalNotice.setVisibility(View.GONE);
                        mBtnWithdrawal.setEnabled(false);
                        mBtnWithdrawal.setText(R.string.withdrawal_channel_error);
                    } else {
                        // A channel stays only if the server set names it and initView already
                        // showed it; for example platforms 1 and 2 with the set holding only
                        // "WECHAT" hides Alipay and leaves WeChat selected.
                        if (data.contains("WECHAT") && mClWechatContainer.getVisibility() == View.VISIBLE) {
                            mClWechatContainer.setVisibility(View.VISIBLE);
                            onWechatClicked();
                        } else {
                            mClWechatContainer.setVisibility(View.GONE);
                        }
                        // Alipay is checked after WeChat, so when both remain Alipay ends up
                        // selected, matching initView.
                        if (data.contains("ALI") && mClAlipayContainer.getVisibility() == View.VISIBLE) {
                            mClAlipayContainer.setVisibility(View.VISIBLE);
                            onAlipayClicked();
                        } else {
                            mClAlipayContainer.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Open dialogs are dismissed so their windows do not outlive the activity; the loading
        // dialog is set to null only when it was showing.
        if (mBindAlipayDialog != null && mBindAlipayDialog.isShowing()) {
            mBindAlipayDialog.dismiss();
        }
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }
}
