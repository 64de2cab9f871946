/*
 * Shows the confirmation screen for paying an order that already exists, and drives the payment.
 * onCreate binds views and obtains the view model. It then reads the order id, privilege, optional
 * ticket, recharge account and flash-sale flag from the launching Intent, starts the query for
 * enabled pay channels, and fills in the name, prices and selected channel. A purchase click asks
 * the view model for pay parameters on the regular or flash-sale endpoint and hands them to the
 * third-party pay SDK. The outcome opens the order status or order detail screen, whose result
 * code is passed back to this screen's caller before it finishes.
 */
package com.melveto.android.ui.payment.comfirm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveto.android.R;
import com.melveto.android.api.model.PayParameter;
import com.melveto.android.api.model.Privilege;
import com.melveto.android.api.model.PrivilegeImgDto;
import com.melveto.android.api.model.Ticket;
import com.melveto.android.config.UserManager;
import com.melveto.android.thirdpart.ThirdPart;
import com.melveto.android.thirdpart.pay.ThirdPartPayException;
import com.melveto.android.thirdpart.pay.ThirdPartPayType;
import com.melveto.android.thirdpart.pay.callback.IThirdPartPayCallback;
import com.melveto.android.ui.base.BaseActivity;
import com.melveto.android.ui.login.LoginActivity;
import com.melveto.android.ui.order.detail.OrderDetailActivity;
import com.melveto.android.ui.order.status.OrderStatusActivity;
import com.melveto.android.ui.widget.SpToolbar;
import com.melveto.android.utils.ImageUtils;
import com.melveto.android.utils.JsonUtils;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.UIUtils;
import com.melveto.android.utils.glide.GlideApp;

import java.util.HashSet;
import java.util.List;

public class PaymentConfirmActivity extends BaseActivity {

	private static final String EXTRA_RECHARGE_ACCOUNT = "RECHARGE_ACCOUNT";
	private static final String EXTRA_IS_FLASH_SALE_PRIVILEGE = "IS_FLASH_SALE_PRIVILEGE";
	private static final String EXTRA_PRIVILEGE = "PRIVILEGE";
	private static final String EXTRA_SELECTED_TICKET = "SELECTED_TICKET";
	private static final String EXTRA_ORDER_ID = "ORDER_ID";

	/**
	 * Shared by the order status and order detail launches, so onActivityResult treats a return
	 * from either one the same way.
	 */
	private static final int REQUEST_CODE_ORDER_STATUS = 1015;

	private String mRechargeAccount;
	private boolean mIsFlashSale;

	private PaymentConfirmViewModel mViewModel;

	private Privilege mCurrentPrivilege;
	private Ticket mCurrentTicket;
	private String mCurrentOrderId;
	/**
	 * Starts null; initView's call to onWechatClicked sets it before any purchase click can read
	 * getId().
	 */
	private ThirdPartPayType mPayType;

	/**
	 * Opens this screen for a result: the caller receives RESULT_CANCELED after the toolbar back
	 * button, otherwise the code returned by the order status or detail screen.
	 */
	public static void startForResult(Activity activity, int requestCode, String rechargeAccount,
	                                  boolean isFlashSale, String orderId, Privilege privilege,
	                                  Ticket selectedTicket) {
		Intent intent = new Intent(activity, PaymentConfirmActivity.class);
		intent.putExtra(EXTRA_RECHARGE_ACCOUNT, rechargeAccount);
		intent.putExtra(EXTRA_IS_FLASH_SALE_PRIVILEGE, isFlashSale);
		intent.putExtra(EXTRA_ORDER_ID, orderId);
		intent.putExtra(EXTRA_PRIVILEGE, privilege);
		intent.putExtra(EXTRA_SELECTED_TICKET, selectedTicket);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_confirm);
		ButterKnife.bind(this);

		// Must be obtained before initData, because initPayEnable observes this view model's
		// query.
		mViewModel = new ViewModelProvider(this).get(PaymentConfirmViewModel.class);

		initData();
		initView();
	}

	@BindView(R.id.sp_toolbar_payment_confirm)
	SpToolbar mSpToolbar;
	@BindView(R.id.iv_payment_confirm_privilege_icon)
	ImageView mIvPrivilegeIcon;
	@BindView(R.id.tv_payment_confirm_privilege_name)
	TextView mTvPrivilegeName;
	@BindView(R.id.tv_payment_confirm_origin_price)
	TextView mTvOriginPrice;
	@BindView(R.id.tv_payment_confirm_discount)
	TextView mTvDiscount;
	@BindView(R.id.tv_payment_confirm_ticket_hint)
	TextView mTvTicketHint;
	@BindView(R.id.tv_payment_confirm_ticket)
	TextView mTvTicket;
	@BindView(R.id.tv_payment_confirm_price_confirm)
	TextView mTvPriceConfirm;
	@BindView(R.id.cl_payment_confirm_payment_channel_wechat)
	ConstraintLayout mClPaymentChannelWechat;
	@BindView(R.id.cl_payment_confirm_payment_channel_alipay)
	ConstraintLayout mClPaymentChannelAlipay;
	@BindView(R.id.iv_payment_confirm_payment_channel_wechat)
	ImageView mIvPaymentChannelWechat;
	@BindView(R.id.iv_payment_confirm_payment_channel_alipay)
	ImageView mIvPaymentChannelAlipay;
	@BindView(R.id.ll_payment_confirm_purchase)
	LinearLayout mLlPaymentConfirm;

	/**
	 * Any extra may be absent; the privilege and order id are null-checked later in initView and
	 * onPurchaseClicked.
	 */
	private void initData() {
		mRechargeAccount = getIntent().getStringExtra(EXTRA_RECHARGE_ACCOUNT);
		mIsFlashSale = getIntent().getBooleanExtra(EXTRA_IS_FLASH_SALE_PRIVILEGE, false);
		mCurrentOrderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
		mCurrentPrivilege = getIntent().getParcelableExtra(EXTRA_PRIVILEGE);
		mCurrentTicket = getIntent().getParcelableExtra(EXTRA_SELECTED_TICKET);

		// The channel query answers asynchronously, so its result can replace the WeChat default
		// chosen in initView.
		initPayEnable();
	}

	private void initView() {
		mSpToolbar.setOnToolbarBackClickListener(() -> {
			setResult(Activity.RESULT_CANCELED);
			finish();
		});

		// Selects WeChat as the default so that mPayType is set even if the channel query fails.
		onWechatClicked();

		// Privilege type 1 also requires a recharge account. On invalid data only a toast is
		// shown, and the screen stays open with its views unfilled.
		if (mCurrentPrivilege == null
			|| (mCurrentPrivilege.getPrivilegeType() == 1 && StringUtils.isNullOrEmpty(mRechargeAccount))
			|| mCurrentOrderId == null) {
			showShortToast(R.string.error_recharge_order_info);
			return;
		}

		// Privilege Info
		List<PrivilegeImgDto> privilegeImgList = mCurrentPrivilege.getImgList();
		if (privilegeImgList != null && !privilegeImgList.isEmpty()) {
			PrivilegeImgDto privilegeImgDto = ImageUtils.getPrivilegeImageByType(privilegeImgList, 1);
			if (privilegeImgDto != null) {
				// Loads at 56dp square, circle-cropped, with the square placeholder shown while
				// loading and on failure.
				GlideApp.with(this)
					.load(privilegeImgDto.getImgUrl())
					.override(UIUtils.dp2px(this, 56), UIUtils.dp2px(this, 56))
					.placeholder(R.drawable.img_placeholder_square)
					.error(R.drawable.img_placeholder_square)
					.circleCrop()
					.into(mIvPrivilegeIcon);
			}
		}
		String privilegeName = StringUtils.splice(mCurrentPrivilege.getBrandName(),
			mCurrentPrivilege.getSpecificationsName(), mCurrentPrivilege.getPrivilegeName());
		mTvPrivilegeName.setText(privilegeName);

		// Origin Price
		String originPriceValue = StringUtils.formatPrice(mCurrentPrivilege.getOriginalPrice());
		mTvOriginPrice.setText(String.format("%s%s", getString(R.string.symbol_rmb), originPriceValue));

		// Discount
		long discount = mCurrentPrivilege.getOriginalPrice() - mCurrentPrivilege.getPrice();
		// The discount is the original price minus the selling price, e.g. 1000 - 800 = 200,
		// formatted the same way as the other amounts.
		String discountValue = StringUtils.formatPrice(discount);
		mTvDiscount.setText(String.format("%s%s", getString(R.string.symbol_rmb), discountValue));

		// Ticket
		long amount = 0;
		// Without a ticket, amount stays 0 and both ticket rows are hidden; with one, its amount
		// is shown as a negative value.
		if (mCurrentTicket != null) {
			mTvTicketHint.setVisibility(View.VISIBLE);
			mTvTicket.setVisibility(View.VISIBLE);
			amount = mCurrentTicket.getAmount();
			String ticketValue = StringUtils.formatPrice(amount);
			mTvTicket.setText(String.format("-%s%s", getString(R.string.symbol_rmb), ticketValue));
		} else {
			mTvTicketHint.setVisibility(View.GONE);
			mTvTicket.setVisibility(View.GONE);
		}

		// Price Confirm
		long priceConfirm = mCurrentPrivilege.getPrice() - amount;
		// The payable amount is the selling price minus the ticket, e.g. 800 - 300 = 500; with no
		// ticket it equals the selling price.
		String priceConfirmValue = StringUtils.formatPrice(priceConfirm);
		mTvPriceConfirm.setText(String.format("%s%s", getString(R.string.symbol_rmb), priceConfirmValue));
	}

	/**
	 * Marks WeChat as the channel and returns early when it is already chosen. Also called from
	 * code for the default and from the channel query.
	 */
	@OnClick(R.id.cl_payment_confirm_payment_channel_wechat)
	public void onWechatClicked() {
		if (mPayType == ThirdPartPayType.WECHAT) {
			return;
		}

		mIvPaymentChannelWechat.setSelected(true);
		mIvPaymentChannelAlipay.setSelected(false);

		mPayType = ThirdPartPayType.WECHAT;
	}

	/**
	 * Mirrors onWechatClicked for Alipay, keeping the two image selections mutually exclusive.
	 */
	@OnClick(R.id.cl_payment_confirm_payment_channel_alipay)
	public void onAlipayClicked() {
		if (mPayType == ThirdPartPayType.ALIPAY) {
			return;
		}

		mIvPaymentChannelWechat.setSelected(false);
		mIvPaymentChannelAlipay.setSelected(true);

		mPayType = ThirdPartPayType.ALIPAY;
	}

	@OnClick(R.id.ll_payment_confirm_purchase)
	public void onPurchaseClicked(View clickableView) {
		// Disabled to block repeat submissions while a request is in flight; it is re-enabled on
		// the login redirect and on SUCCESS or ERROR.
		clickableView.setClickable(false);

		if (!UserManager.getInstance().isLoggedIn()) {
			LoginActivity.start(this);
			clickableView.setClickable(true);
			return;
		}

		if (mCurrentOrderId == null) {
			showShortToast(R.string.error_order_id);
			return;
		}

		// Regular and flash-sale orders use different view model calls; only the regular path
		// refreshes user info on success.
		if (!mIsFlashSale) {
			mViewModel.attemptPurchase(UserManager.getInstance().getAccessToken(), mCurrentOrderId,
				mPayType.getId()).observe(this, result -> {
				// Statuses other than SUCCESS and ERROR fall to default and leave the button
				// disabled until a final status arrives.
				switch (result.getStatus()) {
					case SUCCESS:
						// Refreshes the stored user info with a null callback, so nothing waits on
						// the refresh.
						UserManager.getInstance().getUserInfo(null);
						attemptPurchase(mPayType, result.getData());
						clickableView.setClickable(true);
						break;
					case ERROR:
						showShortToast(result.getMsg());
						clickableView.setClickable(true);
						break;
					default:
						break;
				}
			});
		} else {
			mViewModel.attemptFlashSalePurchase(UserManager.getInstance().getAccessToken(), mCurrentOrderId,
				mPayType.getId()).observe(this, result -> {
				switch (result.getStatus()) {
					case SUCCESS:
						attemptPurchase(mPayType, result.getData());
						clickableView.setClickable(true);
						break;
					case ERROR:
						showShortToast(result.getMsg());
						clickableView.setClickable(true);
						break;
					default:
						break;
				}
			});
		}
	}

	/**
	 * Shows only the channels the server reports. If both "WECHAT" and "ALI" are present, Alipay
	 * ends up selected because its click handler runs last. A null or empty set disables the
	 * purchase area; an error only shows a toast and keeps the WeChat default.
	 */
	private void initPayEnable() {
		mViewModel.queryPayEnable()
			.observe(this, result -> {
				switch (result.getStatus()) {
					case SUCCESS:
						HashSet<String> payEnables = result.getData().getData();
						if (payEnables == null || payEnables.isEmpty()) {
							showShortToast(R.string.pay_enable_error);
							mLlPaymentConfirm.setClickable(false);
							break;
						}
						if (payEnables.contains("WECHAT")) {
							mClPaymentChannelWechat.setVisibility(View.VISIBLE);
							onWechatClicked();
						}
						if (payEnables.contains("ALI")) {
							mClPaymentChannelAlipay.setVisibility(View.VISIBLE);
							onAlipayClicked();
						}
						break;
					case ERROR:
						showShortToast(result.getMsg());
						break;
					default:
						break;
				}
			});
	}

	/**
	 * Converts the pay parameters to the form each SDK channel takes: Alipay uses the sign string,
	 * WeChat the whole object serialized as JSON. An empty sign or JSON, or any other pay type,
	 * leaves payInfo empty, and the method stops with a toast.
	 */
	private void attemptPurchase(ThirdPartPayType payType, PayParameter payParameterDto) {
		String payInfo = null;
		switch (payType) {
			case ALIPAY:
				payInfo = payParameterDto.getSign();
				break;
			case WECHAT:
				payInfo = JsonUtils.toJson(payParameterDto);
				break;
			default:
				break;
		}

		if (StringUtils.isNullOrEmpty(payInfo)) {
			showShortToast(R.string.error_payment_purchase);
			return;
		}

		// A successful payment opens the order status screen; a failure shows any message and then
		// opens order detail. Both use the same request code. Cancel does nothing, so the user
		// stays here and can retry.
		ThirdPart.getInstance().pay(this, payType, payInfo, new IThirdPartPayCallback() {
			@Override
			public void onSuccess() {
				OrderStatusActivity.startForResult(PaymentConfirmActivity.this,
					REQUEST_CODE_ORDER_STATUS, mCurrentOrderId);
			}

			@Override
			public void onFailure(ThirdPartPayException e) {
				if (!StringUtils.isNullOrEmpty(e.getMessage())) {
					showShortToast(e.getMessage());
				}
				OrderDetailActivity.startForResult(PaymentConfirmActivity.this,
					REQUEST_CODE_ORDER_STATUS, mCurrentOrderId);
			}

			@Override
			public void onCancel() {

			}
		});
	}

	/**
	 * Passes the order screen's result code through to this screen's caller and closes, so the
	 * payment flow unwinds in one step.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_ORDER_STATUS) {
			setResult(resultCode);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(Activity.RESULT_CANCELED);
	}
}
