/*
 * Shows the free-purchase page for one material and turns a tap on either receive text into a
 * commission order that opens a coupon. initData reads the activity id and MaterialParams from the
 * intent and asks FreePurchaseViewModel for the material detail. On success it stores the material
 * in mMaterial, fills the list and the receive bar, and logs view events. onReceiveClicked needs
 * mMaterial and sends the order. The order's auth list can then send the user to login or to
 * platform authorization instead of the coupon URL. After Taobao or JD authorization succeeds, the
 * receive flow runs again with the first receive text.
 */
package com.melveto.android.ui.free;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindAnim;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.melveto.android.R;
import com.melveto.android.api.model.MaterialDto;
import com.melveto.android.api.model.MaterialsAuth;
import com.melveto.android.api.response.CommissionOrderResponse;
import com.melveto.android.config.UserManager;
import com.melveto.android.constants.Constants;
import com.melveto.android.constants.MaterialParams;
import com.melveto.android.thirdpart.ThirdPart;
import com.melveto.android.thirdpart.login.ThirdPartLoginException;
import com.melveto.android.thirdpart.login.ThirdPartLoginType;
import com.melveto.android.thirdpart.login.ali.AliLoginResponse;
import com.melveto.android.thirdpart.login.callback.IThirdPartLoginCallback;
import com.melveto.android.thirdpart.login.jd.JDLoginResponse;
import com.melveto.android.track.Tracker;
import com.melveto.android.track.constants.TraceEvent;
import com.melveto.android.ui.base.BaseActivity;
import com.melveto.android.ui.free.adapter.FreePurchaseAdapter;
import com.melveto.android.ui.login.LoginActivity;
import com.melveto.android.ui.material.widget.CommissionDialog;
import com.melveto.android.ui.web.WebActivity;
import com.melveto.android.ui.web.auth.TaobaoAuthActivity;
import com.melveto.android.utils.CouponUrlDispatcher;
import com.melveto.android.utils.SpanUtils;
import com.melveto.android.utils.StringUtils;

import java.util.List;
import java.util.Locale;

public class FreePurchaseActivity extends BaseActivity {

    @BindView(R.id.rv_free_purchase)
    RecyclerView mRvFreePurchase;
    /**
     * First receive text; it is also passed as the tapped view whenever the receive flow is re-run
     * after Taobao or JD authorization.
     */
    @BindView(R.id.tv_free_purchase_receive_1)
    TextView mTvFreePurchaseReceive;
    @BindView(R.id.ll_free_purchase_receive)
    LinearLayout mLlFreePurchaseReceive;
    /**
     * Overlay shown and hidden together with the instructions panel by toggleFreePurchaseNotice.
     */
    @BindView(R.id.v_free_purchase_mask)
    View mVMask;
    @BindView(R.id.cl_free_purchase_instructions)
    ConstraintLayout mClFreePurchaseInstructions;

    /**
     * The in and out animations come in pairs, and toggleFreePurchaseNotice picks one of each pair
     * from its show flag.
     */
    @BindAnim(R.anim.anim_bottom_in)
    Animation mBottomInAnim;
    @BindAnim(R.anim.anim_bottom_out)
    Animation mBottomOutAnim;
    @BindAnim(R.anim.anim_fade_in)
    Animation mMaskShowAnim;
    @BindAnim(R.anim.anim_fade_out)
    Animation mMaskHideAnim;

    /**
     * Stays -1 when the intent lacks the extra; otherwise it is sent with every commission order.
     */
    private int mActivityId;
    private MaterialParams mMaterialParams;
    /**
     * Null until the detail request succeeds with a material; the receive flow only shows a toast
     * while it is null.
     */
    private MaterialDto mMaterial;

    private FreePurchaseViewModel mViewModel;

    /**
     * A new dialog is created on every LOADING result; SUCCESS, ERROR and onDestroy dismiss it if
     * it is showing.
     */
    private CommissionDialog mCommissionDialog;

    /**
     * The extra keys "ACTIVITY_ID" and "MATERIAL_PARAMS" must match the ones initData reads, and
     * materialsId travels inside MaterialParams.
     */
    public static void start(Context context,
                             int pageId, int containerType, int containerId,
                             int activityId, long materialsId) {
        MaterialParams params = new MaterialParams(pageId, containerType, containerId, materialsId);
        Intent intent = new Intent(context, FreePurchaseActivity.class);
        intent.putExtra("ACTIVITY_ID", activityId);
        intent.putExtra("MATERIAL_PARAMS", params);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_purchase);
        // Binding must come before initData, because the detail callback fills the bound views.
        ButterKnife.bind(this);
        initData();
    }

    @Override
    public void initStatusBar() {
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                .init();
    }

    private void initData() {
        // ViewModelProvider returns the same ViewModel to a re-created activity, so the
        // disposables it holds outlive a rotation.
        mViewModel = new ViewModelProvider(this).get(FreePurchaseViewModel.class);
        mActivityId = getIntent().getIntExtra("ACTIVITY_ID", -1);
        // A missing id stops here, before any detail request, so mMaterial stays null and receive
        // taps only show a toast.
        if (mActivityId == -1) {
            showShortToast(R.string.free_purchase_activity_id_error);
            return;
        }
        mMaterialParams = getIntent().getParcelableExtra("MATERIAL_PARAMS");
        if (mMaterialParams == null) {
            showShortToast(R.string.material_detail_error);
            return;
        }
        getMaterialDetail(mMaterialParams.getMaterialsId());
    }

    private void getMaterialDetail(long materialsId) {
        // Each call gets a new LiveData observed for this activity's lifecycle; LOADING falls into
        // the default branch and shows nothing.
        mViewModel.getMaterialDetail(materialsId)
                .observe(this, result -> {
                    switch (result.getStatus()) {
                        case SUCCESS:
                            MaterialDto materialDto = result.getData().getMaterialDto();
                            mMaterial = materialDto;
                            // A null material skips setMaterial, the only place that makes the
                            // receive bar visible.
                            if (mMaterial == null) {
                                showShortToast(R.string.material_detail_error);
                                return;
                            }
                            setMaterial(mMaterial);
                            break;
                        case ERROR:
                            showShortToast(result.getMsg());
                            break;
                        default:
                            break;
                    }
                });
    }

    private void setMaterial(MaterialDto material) {
        // The adapter's instructions callback opens the bottom instructions panel.
        FreePurchaseAdapter adapter = new FreePurchaseAdapter(this, material);
        adapter.setOnInstructionsClickListener(() ->
                toggleFreePurchaseNotice(true));

        mRvFreePurchase.setLayoutManager(new LinearLayoutManager(this));
        mRvFreePurchase.setAdapter(adapter);

        mLlFreePurchaseReceive.setVisibility(View.VISIBLE);
        // One formatted price fills both strings, so the 13-size line and the 10-size line always
        // show the same amount.
        String microCardPrice = StringUtils.formatPrice(material.getMicroCardPrice());
        SpanUtils.with(mTvFreePurchaseReceive)
                .append(getString(R.string.free_purchase_receive_coupon, microCardPrice))
                .setFontSize(13, true).setForegroundColor(Color.WHITE)
                .append(getString(R.string.free_purchase_first_order_cash_back, microCardPrice))
                .setFontSize(10, true).setForegroundColor(Color.WHITE)
                .create();

        // Page and container come from the intent's MaterialParams, and the material id comes from
        // the loaded detail.
        Tracker.getInstance().logMaterial(
                TraceEvent.VIEW,
                mMaterialParams.getPageId(),
                mMaterialParams.getContainerType(),
                mMaterialParams.getContainerId(),
                material.getMaterialsId()
        );

        Tracker.getInstance().logCommon(
                TraceEvent.VIEW,
                22
        );
    }

    @OnClick(R.id.iv_free_purchase_back)
    public void onBackClicked() {
        finish();
    }

    @OnClick(R.id.iv_free_purchase_flow_close)
    public void onFlowCloseClicked() {
        toggleFreePurchaseNotice(false);
    }

    @OnClick(R.id.tv_free_purchase_rules)
    public void onRulesClicked() {
        WebActivity.start(this, null, Constants.URL_FREE_PURCHASE_RULES);
    }

    /**
     * The panel and the overlay always move in the same direction. Each animation starts before
     * the visibility change, so the parent still draws the view while it slides or fades out.
     */
    private void toggleFreePurchaseNotice(boolean show) {
        mClFreePurchaseInstructions.setEnabled(show);
        mClFreePurchaseInstructions.startAnimation(show ? mBottomInAnim : mBottomOutAnim);
        mClFreePurchaseInstructions.setVisibility(show ? View.VISIBLE : View.GONE);

        mVMask.startAnimation(show ? mMaskShowAnim : mMaskHideAnim);
        mVMask.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.tv_free_purchase_receive_1, R.id.tv_free_purchase_receive_2})
    public void onReceiveClicked(View view) {
        // The tapped view stays unclickable until SUCCESS or ERROR arrives, so repeated taps
        // cannot send duplicate orders while one is pending.
        view.setClickable(false);

        // This path re-enables the view at once, because no request is made.
        if (mMaterial == null) {
            showShortToast(R.string.material_detail_error);
            view.setClickable(true);
            return;
        }
        mViewModel.createCommissionOrder(
                        UserManager.getInstance().getAccessToken(),
                        mActivityId,
                        mMaterial.getMaterialsId(),
                        mMaterialParams.getPageId(),
                        mMaterialParams.getContainerType(),
                        mMaterialParams.getContainerId()
                )
                .observe(this, result -> {
                    switch (result.getStatus()) {
                        case LOADING:
                            // The dialog is labelled with the material's source platform.
                            mCommissionDialog = new CommissionDialog(this);
                            mCommissionDialog.setPlatform(mMaterial.getMaterialsSource());
                            mCommissionDialog.show();
                            break;
                        case SUCCESS:
                            // The check covers a result that arrives when no dialog was created or
                            // it was already closed.
                            if (mCommissionDialog != null && mCommissionDialog.isShowing()) {
                                mCommissionDialog.dismiss();
                            }
                            CommissionOrderResponse data = result.getData();
                            // A true result means the user was sent to login or authorization, so
                            // the coupon URL is not opened on this pass.
                            if (!handleAuthStatus(data.getMaterialsAuthList())) {
                                CouponUrlDispatcher.dispatchCouponUrl(this, mMaterial, data.getCouponUrl());
                            }
                            view.setClickable(true);
                            break;
                        case ERROR:
                            if (mCommissionDialog != null && mCommissionDialog.isShowing()) {
                                mCommissionDialog.dismiss();
                            }
                            showShortToast(result.getMsg());
                            view.setClickable(true);
                            break;
                        default:
                            break;
                    }
                });
    }

    /**
     * Returns true only when it has redirected the user. The first auth entry whose source equals
     * the material's decides: it must be unauthorized and carry the force flag. For example, with
     * entries for sources 2 and 1, a material from source 1 uses the second entry; if that entry
     * is unauthorized and forced and the user is logged in, forceAuth runs and the method returns
     * true.
     */
    private boolean handleAuthStatus(List<MaterialsAuth> materialsAuthList) {
        // The list is stored before the null and empty checks, so even a null or empty list
        // replaces the saved auth state.
        UserManager.getInstance().setMaterialsAuth(materialsAuthList);
        if (materialsAuthList == null || materialsAuthList.isEmpty()) {
            return false;
        }
        MaterialsAuth target = null;
        for (MaterialsAuth materialsAuth : materialsAuthList) {
            // The loop breaks on the first match, so later entries for the same source are
            // ignored.
            if (materialsAuth.getMaterialsSource() == mMaterial.getMaterialsSource()) {
                target = materialsAuth;
                break;
            }
        }
        if (target == null) {
            return false;
        }
        // An authorized entry or an unforced one returns false, and the caller opens the coupon.
        if (target.getAuthStatus() != UserManager.AUTH_STATUS_AUTHORIZED && target.getForceAuth() == UserManager.FORCE_AUTH) {
            if (!UserManager.getInstance().isLoggedIn()) {
                LoginActivity.start(this);
                return true;
            }
            forceAuth(target);
            return true;
        }
        return false;
    }

    // Materials source: 1 = Taobao, 2 = PDD, 3 = JD
    private void forceAuth(MaterialsAuth auth) {
        // Any other source value does nothing here, yet handleAuthStatus has already decided to
        // return true, so no coupon URL is opened.
        switch (auth.getMaterialsSource()) {
            case 1:
                bindTaobao();
                break;
            case 3:
                bindJD();
                break;
            case 2:
                bindPdd(auth.getAuthUrl());
                break;
            default:
                break;
        }
    }

    private void bindTaobao() {
        // A successful login only starts TaobaoAuthActivity; the coupon is retried in
        // onActivityResult, and only when that screen returns RESULT_OK.
        ThirdPart.getInstance().login(this, ThirdPartLoginType.TAOBAO,
                new IThirdPartLoginCallback<AliLoginResponse>() {
                    @Override
                    public void onSuccess(AliLoginResponse response) {
                        TaobaoAuthActivity.startForResult(FreePurchaseActivity.this,
                                32702);
                    }

                    @Override
                    public void onFailure(ThirdPartLoginException e) {
                        // A message is shown as "message: code", for example "timeout: 5"; an
                        // empty or null message falls back to error_unknown with the code.
                        String msg = e.getMessage();
                        if (!StringUtils.isNullOrEmpty(msg)) {
                            showShortToast(String.format(Locale.getDefault(), "%s: %d", msg, e.getCode()));
                        } else {
                            msg = getString(R.string.error_unknown, e.getCode());
                            showShortToast(msg);
                        }
                    }

                    // Nothing to undo here, because the receive view was already re-enabled when
                    // the order succeeded.
                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void bindJD() {
        ThirdPart.getInstance().login(this, ThirdPartLoginType.JD,
                new IThirdPartLoginCallback<JDLoginResponse>() {
                    @Override
                    public void onSuccess(JDLoginResponse response) {
                        // JD needs no extra screen, so the receive flow is re-run as soon as login
                        // succeeds.
                        onReceiveClicked(mTvFreePurchaseReceive);
                    }

                    @Override
                    public void onFailure(ThirdPartLoginException e) {
                        String msg = e.getMessage();
                        if (!StringUtils.isNullOrEmpty(msg)) {
                            showShortToast(String.format(Locale.getDefault(), "%s: %d", msg, e.getCode()));
                        } else {
                            msg = getString(R.string.error_unknown, e.getCode());
                            showShortToast(msg);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void bindPdd(String authUrl) {
        // The authorization URL comes from the server's auth entry, and nothing in this class
        // re-runs the receive flow after the web page closes.
        WebActivity.start(this, null, authUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Taobao auth finished: retry receiving the coupon
            case 32702:
                // Any other result leaves the page as it is; the user can tap receive again.
                if (resultCode == RESULT_OK) {
                    onReceiveClicked(mTvFreePurchaseReceive);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when its activity is destroyed leaks its window, so it is
        // dismissed here.
        if (mCommissionDialog != null && mCommissionDialog.isShowing()) {
            mCommissionDialog.dismiss();
            mCommissionDialog = null;
        }
    }

}
