/*
 * Redeems one transfer ticket, passed in the launching Intent, as a payout to WeChat or Alipay. On
 * creation it reads the ticket and fetches transfer details through the view model, and each
 * successful fetch runs initView to show the withdrawable balance and the channels the server
 * allows. Selecting a channel sets mCurrentChannel and swaps the button, the amount background and
 * the binding hint. The withdraw button will not submit until the chosen channel is bound; binding
 * goes through WeChat login or an Alipay account dialog. After a successful submission it
 * refreshes user info and then re-fetches details, with one loading dialog shared by all the
 * requests.
 */
package com.melveto.android.ui.withdrawal.by.ticket;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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

import com.melveto.android.R;
import com.melveto.android.api.ApiSubscriber;
import com.melveto.android.api.exception.ApiException;
import com.melveto.android.api.model.IntegralDto;
import com.melveto.android.api.model.TransferOrder;
import com.melveto.android.api.model.TransferTicket;
import com.melveto.android.api.response.LoginResponse;
import com.melveto.android.api.response.TransferDetailResponse;
import com.melveto.android.config.UserManager;
import com.melveto.android.thirdpart.ThirdPart;
import com.melveto.android.thirdpart.login.ThirdPartLoginException;
import com.melveto.android.thirdpart.login.ThirdPartLoginType;
import com.melveto.android.thirdpart.login.callback.IThirdPartLoginCallback;
import com.melveto.android.thirdpart.login.wx.WXLoginResponse;
import com.melveto.android.ui.base.BaseActivity;
import com.melveto.android.ui.withdrawal.detail.WithdrawalDetailActivity;
import com.melveto.android.ui.withdrawal.widget.BindAlipayDialog;
import com.melveto.android.ui.withdrawal.widget.WithdrawalLoadingDialog;
import com.melveto.android.utils.RegexUtils;
import com.melveto.android.utils.StringUtils;

import java.util.List;
import java.util.Locale;

public class WithdrawalByTicketActivity extends BaseActivity {
  //静态成员变量
  private static final int TRANSFER_ORDER_STATUS_PENDING = 1;
  /**
   * Together with the pending code above, these are the values compared against
   * TransferOrder.getOrderStatus() after a submission; any other status shows no toast.
   */
  private static final int TRANSFER_ORDER_STATUS_SUCCESS = 2;
  private static final int TRANSFER_ORDER_STATUS_FAILED = 3;
  /**
   * Channel codes. They are matched against the server's platform list, held in mCurrentChannel
   * and sent as the channel argument of transferByTicket.
   */
  private static final int WITHDRAWAL_CHANNEL_ALIPAY = 1;
  private static final int WITHDRAWAL_CHANNEL_WECHAT = 2;
  //View
  @BindView(R.id.cl_withdrawal_by_ticket) ConstraintLayout mClWithdrawalByTicket;
  @BindView(R.id.tv_withdrawal_by_ticket_balance) TextView mTvWithdrawalByTicketBalance;
  /**
   * Shown only while Alipay is selected and an account is on file in mResponse.
   */
  @BindView(R.id.tv_withdrawal_by_ticket_alipay_account) TextView mTvWithdrawalByTicketAlipayAccount;
  @BindView(R.id.cl_withdrawal_by_ticket_channel_wechat) ConstraintLayout mClWechatContainer;
  @BindView(R.id.cl_withdrawal_by_ticket_channel_alipay) ConstraintLayout mClAlipayContainer;
  /**
   * Shows the ticket amount. Its background changes with the selected channel, and its padding is
   * put back after each change.
   */
  @BindView(R.id.tv_withdrawal_by_ticket_amount) TextView mTvWithdrawalByTicketAmount;
  /**
   * Shared bind link; onBindClicked routes it by the selected channel.
   */
  @BindView(R.id.tv_withdrawal_by_ticket_bind) TextView mTvWithdrawalByTicketBind;
  /**
   * These two marks show which channel is selected; the channel handlers make exactly one of them
   * visible.
   */
  @BindView(R.id.iv_withdrawal_by_ticket_wechat) ImageView mIvWithdrawalByTicketWechat;
  @BindView(R.id.iv_withdrawal_by_ticket_alipay) ImageView mIvWithdrawalByTicketAlipay;
  @BindView(R.id.btn_withdrawal_by_ticket) Button mBtnWithdrawalByTicket;
  @BindView(R.id.tv_withdrawal_by_ticket_notice) TextView mTvWithdrawalByTicketNotice;

  //Resource
  @BindDrawable(R.drawable.shape_background_button_withdrawal_alipay) Drawable mWithdrawalAlipay;
  /**
   * Button backgrounds for the two channels; the two drawables below are the matching amount
   * backgrounds.
   */
  @BindDrawable(R.drawable.shape_background_button_withdrawal_wechat) Drawable mWithdrawalWechat;
  @BindDrawable(R.drawable.img_background_withdrawal_alipay) Drawable mSelectedAmountAlipay;
  @BindDrawable(R.drawable.img_background_withdrawal_wechat) Drawable mSelectedAmountWechat;
  //成员变量
  private WithdrawalByTicketViewModel mViewModel;
  //声明一个绑定支付宝账号的dialog
  private BindAlipayDialog mBindAlipayDialog;
  /**
   * Set once in initData from the Intent extra and read for the amount and the ticket id.
   */
  private TransferTicket mTransferTicket;
  /**
   * Stays 0 until initView selects a channel; afterwards it holds one of the WITHDRAWAL_CHANNEL_*
   * codes.
   */
  private int mCurrentChannel;
  //声明加载dialog
  WithdrawalLoadingDialog mLoadingDialog;
  /**
   * Latest transfer details; null until the first successful fetch. bindAlipay writes a newly
   * bound account into it so onAlipayClicked can show that account without a re-fetch.
   */
  private TransferDetailResponse mResponse;

  /**
   * Stores the ticket under the same key that initData reads back with getParcelableExtra.
   */
  public static void start(Context context, TransferTicket ticket) {
    Intent intent = new Intent(context, WithdrawalByTicketActivity.class);
    intent.putExtra("TRANSFER_TICKET", ticket);
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_withdrawal_by_ticket);
    // Views are bound before initData because the fetch it starts ends in initView, which writes
    // to them.
    ButterKnife.bind(this);
    initData();
  }

  /**
   * 初始化数据
   */
  private void initData() {
    // Without a ticket it returns before the view model and the loading dialog are created, so no
    // request is made.
    mTransferTicket = getIntent().getParcelableExtra("TRANSFER_TICKET");
    if (mTransferTicket == null) {
      showShortToast(R.string.withdrawal_info_error);
      return;
    }

    // Scoped to this activity, so the same view model instance survives configuration changes.
    mViewModel = new ViewModelProvider(this).get(WithdrawalByTicketViewModel.class);
    mLoadingDialog = new WithdrawalLoadingDialog(this);
    getTransferDetail();
  }

  /**
   * 初始化布局
   * @param response
   */
  private void initView(TransferDetailResponse response) {
    // Stored first, so the channel handlers called below read the new details.
    this.mResponse = response;
    // Cached user points. getUserInfo refreshes them after a withdrawal, and the re-fetch that
    // follows shows the new balance here.
    IntegralDto integral = UserManager.getInstance().getIntegral();
    if (integral == null) {
      showShortToast(R.string.withdrawal_info_error);
      return;
    }
    //给组件设置参数
    mTvWithdrawalByTicketBalance.setText(StringUtils.formatPrice(integral.getWithdrawable()));

    List<Integer> channelList = response.getTransferPlatformList();
    if (channelList == null || channelList.isEmpty()) {
      showShortToast(R.string.withdrawal_info_error);
      return;
    }

    // Order matters: when both codes are listed, for example [1, 2], onWechatClicked sets channel
    // 2 and then onAlipayClicked sets channel 1, so Alipay ends up selected.
    if (channelList.contains(WITHDRAWAL_CHANNEL_WECHAT)) {
      mClWechatContainer.setVisibility(View.VISIBLE);
      onWechatClicked();
    }
    if (channelList.contains(WITHDRAWAL_CHANNEL_ALIPAY)) {
      mClAlipayContainer.setVisibility(View.VISIBLE);
      onAlipayClicked();
    }
    // The container is made visible only after the balance and the channel checks have passed.
    mClWithdrawalByTicket.setVisibility(View.VISIBLE);
  }

  @OnClick(R.id.cl_withdrawal_back) public void onBackClicked() {
    finish();
  }

  @OnClick(R.id.tv_withdrawal_by_ticket_detail) public void onDetailClicked() {
    WithdrawalDetailActivity.start(this);
  }

  @OnClick(R.id.tv_withdrawal_by_ticket_bind) public void onBindClicked() {
    // With no channel selected (0), neither branch runs and the click does nothing.
    if (mCurrentChannel ==  WITHDRAWAL_CHANNEL_ALIPAY) {
      onBindAlipayAccountClicked();
    }else if (mCurrentChannel == WITHDRAWAL_CHANNEL_WECHAT) {
      bindWechat();
    }
  }

  /**
   * Each click builds a new dialog and replaces the reference, so onDestroy can dismiss only the
   * latest one.
   */
  @OnClick(R.id.tv_withdrawal_by_ticket_bind_alipay) public void onBindAlipayAccountClicked() {
    //弹出绑定支付宝账号的dialog,并设置绑定按钮点击监听
    mBindAlipayDialog = new BindAlipayDialog(this);
    mBindAlipayDialog.setOnBindAlipayClickListener((account, realName) -> {
      // The account must pass the phone or the email check; if it fails, a toast is shown and the
      // dialog stays open.
      if (!RegexUtils.isPhone(account) && !RegexUtils.isEmail(account)) {
        showShortToast(R.string.withdrawal_account_error);
        return;
      }
      // The dialog is closed before the request starts, so the loading dialog is not stacked over
      // it.
      mBindAlipayDialog.dismiss();
      bindAlipay(account, realName);
    });
    mBindAlipayDialog.show();
  }

  @OnClick(R.id.cl_withdrawal_by_ticket_channel_wechat) public void onWechatClicked() {
    mCurrentChannel = WITHDRAWAL_CHANNEL_WECHAT;
    mIvWithdrawalByTicketWechat.setVisibility(View.VISIBLE);
    mIvWithdrawalByTicketAlipay.setVisibility(View.GONE);
    mBtnWithdrawalByTicket.setText(R.string.withdrawal_channel_wechat);
    mBtnWithdrawalByTicket.setBackground(mWithdrawalWechat);

    mTvWithdrawalByTicketAmount.setText(
        getString(R.string.withdrawal_unit, StringUtils.formatPrice(mTransferTicket.getAmount())));
    // setBackground can replace the view's padding with the drawable's own padding, so the current
    // values are read first and set again afterwards.
    int leftPadding = mTvWithdrawalByTicketAmount.getPaddingLeft();
    int topPadding = mTvWithdrawalByTicketAmount.getPaddingTop();
    int rightPadding = mTvWithdrawalByTicketAmount.getPaddingRight();
    int bottomPadding = mTvWithdrawalByTicketAmount.getPaddingBottom();
    mTvWithdrawalByTicketAmount.setBackground(mSelectedAmountWechat);
    mTvWithdrawalByTicketAmount.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);

    // The Alipay account row is never shown while WeChat is selected.
    mTvWithdrawalByTicketAlipayAccount.setVisibility(View.GONE);
    // Sets the hint from the current binding flag. The observer below repeats the same two states
    // whenever the flag changes.
    if (UserManager.getInstance().isBindWX()) {
      mTvWithdrawalByTicketBind.setVisibility(View.GONE);
      mTvWithdrawalByTicketNotice.setText(R.string.withdrawal_channel_wechat);
      mTvWithdrawalByTicketNotice.setTextColor(
          ContextCompat.getColor(this, R.color.colorText));
    }else {
      mTvWithdrawalByTicketBind.setVisibility(View.VISIBLE);
      mTvWithdrawalByTicketBind.setText(R.string.withdrawal_bind);
      mTvWithdrawalByTicketNotice.setText(R.string.withdrawal_bind_notice_wechat);
      mTvWithdrawalByTicketNotice.setTextColor(Color.parseColor("#E41919"));
    }
    // Registered on every call and tied to this activity's lifecycle. onAlipayClicked removes it,
    // so WeChat binding changes stop touching the hint while Alipay is selected.
    UserManager.getInstance().isBindWXLiveData().observe(this, isBindWX -> {
      if (isBindWX) {
        mTvWithdrawalByTicketBind.setVisibility(View.GONE);
        mTvWithdrawalByTicketNotice.setText(R.string.withdrawal_channel_wechat);
        mTvWithdrawalByTicketNotice.setTextColor(
            ContextCompat.getColor(this, R.color.colorText));
      }else {
        mTvWithdrawalByTicketBind.setVisibility(View.VISIBLE);
        mTvWithdrawalByTicketBind.setText(R.string.withdrawal_bind);
        mTvWithdrawalByTicketNotice.setText(R.string.withdrawal_bind_notice_wechat);
        mTvWithdrawalByTicketNotice.setTextColor(Color.parseColor("#E41919"));
      }
    });
  }

  @OnClick(R.id.cl_withdrawal_by_ticket_channel_alipay) public void onAlipayClicked() {
    mCurrentChannel = WITHDRAWAL_CHANNEL_ALIPAY;
    mIvWithdrawalByTicketWechat.setVisibility(View.GONE);
    mIvWithdrawalByTicketAlipay.setVisibility(View.VISIBLE);
    mBtnWithdrawalByTicket.setText(R.string.withdrawal_channel_alipay);
    mBtnWithdrawalByTicket.setBackground(mWithdrawalAlipay);

    // Padding is saved here before the amount background is swapped, as in onWechatClicked.
    int leftPadding = mTvWithdrawalByTicketAmount.getPaddingLeft();
    int topPadding = mTvWithdrawalByTicketAmount.getPaddingTop();
    int rightPadding = mTvWithdrawalByTicketAmount.getPaddingRight();
    int bottomPadding = mTvWithdrawalByTicketAmount.getPaddingBottom();
    mTvWithdrawalByTicketAmount.setText(
        getString(R.string.withdrawal_unit, StringUtils.formatPrice(mTransferTicket.getAmount())));
    mTvWithdrawalByTicketAmount.setBackground(mSelectedAmountAlipay);
    mTvWithdrawalByTicketAmount.setPadding(leftPadding,
        topPadding, rightPadding, bottomPadding);

    // Without details or with an empty account, it shows the red bind prompt; otherwise it shows
    // the account on file.
    if (mResponse == null || StringUtils.isNullOrEmpty(mResponse.getAlipayAccount())) {
      mTvWithdrawalByTicketBind.setVisibility(View.VISIBLE);
      mTvWithdrawalByTicketBind.setText(R.string.withdrawal_bind);
      mTvWithdrawalByTicketNotice.setText(R.string.withdrawal_bind_notice_alipay);
      mTvWithdrawalByTicketNotice.setTextColor(Color.parseColor("#E41919"));
      mTvWithdrawalByTicketAlipayAccount.setVisibility(View.GONE);
    }else {
      mTvWithdrawalByTicketBind.setVisibility(View.GONE);
      mTvWithdrawalByTicketNotice.setText(R.string.withdrawal_channel_alipay);
      mTvWithdrawalByTicketNotice.setTextColor(
          ContextCompat.getColor(this, R.color.colorText));
      mTvWithdrawalByTicketAlipayAccount.setVisibility(View.VISIBLE);
      mTvWithdrawalByTicketAlipayAccount.setText(mResponse.getAlipayAccount());
    }
    // This removes every observer this activity holds on that LiveData, including all the ones
    // added by earlier WeChat selections.
    UserManager.getInstance().isBindWXLiveData().removeObservers(this);
  }

  @OnClick(R.id.btn_withdrawal_by_ticket) public void onWithdrawalClicked(View view) {
    // 防止重复点击
    view.setClickable(false);

    if (mCurrentChannel == WITHDRAWAL_CHANNEL_ALIPAY) {
      // Repeats onAlipayClicked's unbound state so the prompt is visible, then aborts with a
      // toast.
      if (mResponse == null || StringUtils.isNullOrEmpty(mResponse.getAlipayAccount())) {
        mTvWithdrawalByTicketBind.setVisibility(View.VISIBLE);
        mTvWithdrawalByTicketBind.setText(R.string.withdrawal_bind);
        mTvWithdrawalByTicketNotice.setText(R.string.withdrawal_bind_notice_alipay);
        mTvWithdrawalByTicketNotice.setTextColor(Color.parseColor("#E41919"));
        mTvWithdrawalByTicketAlipayAccount.setVisibility(View.GONE);
        showShortToast(R.string.withdrawal_retry_after_bind_alipay);
        view.setClickable(true);
        return;
      }
    }

    if (mCurrentChannel == WITHDRAWAL_CHANNEL_WECHAT) {
      // Reads the live binding flag, not a cached one, so a binding done since selection counts.
      if (!UserManager.getInstance().isBindWX()) {
        mTvWithdrawalByTicketBind.setVisibility(View.VISIBLE);
        mTvWithdrawalByTicketBind.setText(R.string.withdrawal_bind);
        mTvWithdrawalByTicketNotice.setText(R.string.withdrawal_bind_notice_wechat);
        mTvWithdrawalByTicketNotice.setTextColor(Color.parseColor("#E41919"));
        showShortToast(R.string.withdrawal_retry_after_bind_wechat);
        view.setClickable(true);
        return;
      }
    }

    // Each click observes a new LiveData and reacts to its LOADING, SUCCESS and ERROR states in
    // turn.
    mViewModel.transferByTicket(UserManager.getInstance().getAccessToken(), mCurrentChannel,
        mTransferTicket.getTicketId()).observe(this, dataResponse -> {
      switch (dataResponse.getStatus()) {
        case LOADING:
          mLoadingDialog.show();
          break;
        case SUCCESS:
          // A null order skips the status toast but still refreshes the user info.
          TransferOrder order = dataResponse.getData().getTransferOrder();
          if (order != null) {
            switch (order.getOrderStatus()){
              case TRANSFER_ORDER_STATUS_PENDING:
                showShortToast(R.string.withdrawal_status_pending);
                break;
              case TRANSFER_ORDER_STATUS_SUCCESS:
              showShortToast(R.string.withdrawal_status_success);
              break;
              case TRANSFER_ORDER_STATUS_FAILED:
              showShortToast(R.string.withdrawal_status_failed);
              break;
            default:
              break;
            }
          }
          // The loading dialog stays up until this refresh ends. On success, getTransferDetail
          // runs initView again, which reselects the channel and shows the updated balance.
          UserManager.getInstance().getUserInfo(new ApiSubscriber<LoginResponse>() {
            @Override public void onSuccess(LoginResponse loginResponse) {
              super.onSuccess(loginResponse);
              if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
              }
              getTransferDetail();
            }

            @Override protected void onError(ApiException e) {
              if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
              }
              showShortToast(e.getMessage());
            }
          });
          // Clickability comes back as soon as the refresh is started, not when it completes.
          view.setClickable(true);
          break;
        case ERROR:
          // The server's message is shown as is.
          mLoadingDialog.dismiss();
          showShortToast(dataResponse.getMsg());
          view.setClickable(true);
          break;
        default:
          break;
      }
    });
  }

  final void getTransferDetail() {
    // Each call observes a fresh LiveData. Every SUCCESS reruns initView, which resets the
    // selection by the rules there.
    mViewModel.getTransferDetail(
        UserManager.getInstance().getAccessToken()).observe(this, response->{
      switch (response.getStatus()) {
        case LOADING:
          mLoadingDialog.show();
          break;
        case SUCCESS:
          mLoadingDialog.dismiss();
          initView(response.getData());
          break;
        case ERROR:
          mLoadingDialog.dismiss();
          showShortToast(response.getMsg());
          break;
        default:
          break;
      }
    });
  }

  private void bindWechat() {
    // The callback only passes on the auth code; cancelling login leaves the screen unchanged.
    ThirdPart.getInstance().login(this, ThirdPartLoginType.WECHAT,
        new IThirdPartLoginCallback<WXLoginResponse>() {
          @Override public void onSuccess(WXLoginResponse wxLoginResponse) {
            bindWechat(wxLoginResponse.getCode());
          }

          @Override public void onFailure(ThirdPartLoginException e) {
            String msg = e.getMessage();
            if (!StringUtils.isNullOrEmpty(msg)) {
              // The message is joined with the numeric code, so message "denied" with code 3 shows
              // "denied: 3".
              showShortToast(
                  String.format(Locale.getDefault(), "%s: %d", msg, e.getCode()));
            } else {
              // With no message, the error_unknown string is formatted with the code alone.
              String toastStr = getString(R.string.error_unknown, e.getCode());
              showShortToast(toastStr);
            }
          }

          @Override public void onCancel() {
          }
        });
  }

  private void bindWechat(String authCode) {
    // The one-argument overload, which sends the WeChat auth code to UserManager to bind the
    // account.
    UserManager.getInstance()
        .bindThirdPart(ThirdPartLoginType.WECHAT, authCode)
        .observe(this, resource -> {
          switch (resource.getStatus()) {
            case LOADING:
              mLoadingDialog.show();
              break;
            case SUCCESS:
              mLoadingDialog.dismiss();
              // Reruns the WeChat selection so the hint reads the new binding flag and gets its
              // observer again.
              onWechatClicked();
              break;
            case ERROR:
              mLoadingDialog.dismiss();
              showShortToast(resource.getMsg());
              break;
            default:
              break;
          }
        });
  }

  private void bindAlipay(String account, String realName) {
    // The server replies with the bound account as a string.
    mViewModel.transferBind(UserManager.getInstance().getAccessToken(), account,
        realName, 1).observe(this, response ->{
      switch (response.getStatus()) {
        case LOADING:
          mLoadingDialog.show();
          break;
        case SUCCESS:
          mLoadingDialog.dismiss();
          // Empty or null data leaves the UI unchanged. Otherwise the account is saved into
          // mResponse, and onAlipayClicked switches to Alipay and shows it.
          if (response.getData() != null && !StringUtils.isNullOrEmpty(response.getData())) {
            mResponse.setAlipayAccount(response.getData());
            onAlipayClicked();
          }
          break;
        case ERROR:
          mLoadingDialog.dismiss();
          // On failure the dialog is already closed, so the user has to reopen it to try again.
          showShortToast(response.getMsg());
          break;
        default:
          break;
      }
    });
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Both dialogs are dismissed so their windows do not stay attached to the finished activity.
    if (mBindAlipayDialog != null && mBindAlipayDialog.isShowing()) {
      mBindAlipayDialog.dismiss();
    }
    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
      mLoadingDialog.dismiss();
      // Nulled so the getUserInfo callbacks, which check for null, skip dismissing it after
      // destruction.
      mLoadingDialog = null;
    }
  }


}
