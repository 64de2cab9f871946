/*
 * Shows one material's detail in a scrolling list and lets the user claim its coupon. start()
 * packs the page and container identifiers into a MaterialParams extra. onCreate reads it back,
 * builds the list, then loads the detail and a recommendation list through the view model. The
 * claim flow runs onGetCouponClicked, then a commission-order request, then handleAuthStatus.
 * handleAuthStatus may show an auth dialog or a platform login before the coupon url is
 * dispatched, and the success callbacks of those logins re-enter onGetCouponClicked. Scroll
 * position and the segment taps share the row layout: row 0 is the title, rows 1 to
 * getImageCount() are the images, and the next row starts the recommendations.
 */
package com.melveto.android.ui.material;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.melveto.android.R;
import com.melveto.android.api.model.MaterialDto;
import com.melveto.android.api.model.MaterialsAuth;
import com.melveto.android.api.response.CommissionOrderResponse;
import com.melveto.android.config.PageInfoHolder;
import com.melveto.android.config.UserManager;
import com.melveto.android.constants.MaterialParams;
import com.melveto.android.log.Logger;
import com.melveto.android.task.TaskHelper;
import com.melveto.android.thirdpart.ThirdPart;
import com.melveto.android.thirdpart.login.ThirdPartLoginException;
import com.melveto.android.thirdpart.login.ThirdPartLoginType;
import com.melveto.android.thirdpart.login.ali.AliLoginResponse;
import com.melveto.android.thirdpart.login.callback.IThirdPartLoginCallback;
import com.melveto.android.thirdpart.login.jd.JDLoginResponse;
import com.melveto.android.track.Tracker;
import com.melveto.android.track.constants.TraceEvent;
import com.melveto.android.ui.base.BaseActivity;
import com.melveto.android.ui.login.LoginActivity;
import com.melveto.android.ui.material.adapter.MaterialDetailAdapter;
import com.melveto.android.ui.material.widget.CommissionDialog;
import com.melveto.android.ui.web.WebActivity;
import com.melveto.android.ui.web.auth.TaobaoAuthActivity;
import com.melveto.android.ui.widget.AuthNotifyDialog;
import com.melveto.android.ui.widget.TopSmoothScroller;
import com.melveto.android.utils.CouponUrlDispatcher;
import com.melveto.android.utils.ServerTimer;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.TimeUtils;

import java.util.List;
import java.util.Locale;

public class MaterialDetailActivity extends BaseActivity {
    /**
     * Read from the intent in onCreate; every tracking call and the commission-order request take
     * their page and container ids from it.
     */
    private MaterialParams mMaterialParams;
    private MaterialDetailAdapter mMaterialDetailAdapter;
    private LinearLayoutManager mLayoutManager;
    private MaterialDetailViewModel mViewModel;
    /**
     * Null until the detail request succeeds, so the coupon flow checks it before use.
     */
    private MaterialDto mMaterialDto;
    private CommissionDialog mCommissionDialog;
    private AuthNotifyDialog mAuthNotifyDialog;

    @BindView(R.id.cl_material_detail_toolbar)
    ConstraintLayout mClMaterialDetailToolbar;
    @BindView(R.id.iv_material_detail_back)
    ImageView mIvMaterialDetailBack;

    @BindView(R.id.rv_material_detail)
    RecyclerView mRvMaterialDetail;

    @BindView(R.id.v_material_detail_get_coupon)
    View mViewGetCoupon;

    @BindView(R.id.tv_material_detail_coupon_amount)
    TextView mTvMaterialDetailCouponAmount;
    @BindView(R.id.tv_material_detail_coupon_expire_date)
    TextView mTvMaterialDetailCouponDate;
    @BindView(R.id.tv_material_detail_total_discount)
    TextView mTvMaterialDetailTotalDiscount;

    @BindView(R.id.tv_material_segment_title)
    TextView mTvMaterialSegmentTitle;
    @BindView(R.id.tv_material_segment_detail)
    TextView mTvMaterialSegmentDetail;
    @BindView(R.id.tv_material_segment_recommendation)
    TextView mTvMaterialSegmentRecommendation;
    @BindView(R.id.v_material_segment_title)
    View mVMaterialSegmentTitle;
    @BindView(R.id.v_material_segment_detail)
    View mVMaterialSegmentDetail;
    @BindView(R.id.v_material_segment_recommendation)
    View mVMaterialSegmentRecommendation;
    @BindColor(R.color.colorText)
    int mColorSegmentSelected;
    @BindColor(R.color.colorGray)
    int mColorSegmentUnselected;

    /**
     * Every value is carried in one parcelable extra under "MATERIAL_PARAMS", the same key
     * onCreate reads.
     */
    public static void start(Context context, int pageId, int type, int id, long materialsId) {
        MaterialParams materialParams = new MaterialParams(pageId, type, id, materialsId);
        Intent intent = new Intent(context, MaterialDetailActivity.class);
        intent.putExtra("MATERIAL_PARAMS", materialParams);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_detail);
        ButterKnife.bind(this);
        mViewModel = new ViewModelProvider(this).get(MaterialDetailViewModel.class);
        mMaterialParams = getIntent().getParcelableExtra("MATERIAL_PARAMS");
        // Without params, initView and initData are both skipped, so the activity stays open with
        // empty views after the toast.
        if (mMaterialParams == null) {
            showShortToast(R.string.material_detail_error);
            return;
        }
        initView();
        initData();
    }

    @Override
    public void initStatusBar() {
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                .init();
    }

    private void initView() {
        // The adapter gets the same list id that initData uses to fetch recommendations, looked up
        // from PageInfoHolder with the same key 21.
        mMaterialDetailAdapter = new MaterialDetailAdapter(21, PageInfoHolder.getInstance().getFirstMaterialsListId(21));
        mMaterialDetailAdapter.setOnCouponClickListener(() -> onGetCouponClicked(mViewGetCoupon));
        // A recommendation tap opens another instance of this activity for the tapped material,
        // passing the row position as the container id.
        mMaterialDetailAdapter.setOnRecommendationClickListener((position, materialDto) -> start(MaterialDetailActivity.this, 21, 2, position, materialDto.getMaterialsId()));
        mLayoutManager = new LinearLayoutManager(this);
        mRvMaterialDetail.setLayoutManager(mLayoutManager);
        mRvMaterialDetail.setAdapter(mMaterialDetailAdapter);
        mRvMaterialDetail.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running sum of vertical deltas, used as the scroll offset because the listener gets
            // only deltas. It returns to 0 only when the scrolls add up exactly to the starting
            // point.
            int totalY = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalY += dy;
                // Toolbar only shows once the list has been scrolled away from the top
                mClMaterialDetailToolbar.setVisibility(totalY == 0 ? View.GONE : View.VISIBLE);
                mIvMaterialDetailBack.setVisibility(totalY == 0 ? View.VISIBLE : View.GONE);
                // ImmersionBar is reset on every scroll event, then set up again. At the top the
                // status bar is hidden over the content; once scrolled it becomes white with dark
                // icons and fitsSystemWindows, so the toolbar sits below it.
                if (totalY == 0) {
                    ImmersionBar.with(MaterialDetailActivity.this)
                            .reset()
                            .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                            .init();
                } else {
                    ImmersionBar.with(MaterialDetailActivity.this)
                            .reset()
                            .statusBarColorInt(0xffffffff)
                            .fitsSystemWindows(true)
                            .statusBarDarkFont(true)
                            .init();
                }

                // The highlighted segment follows the first visible row. Row 0 selects the title,
                // rows 1 through getImageCount() select the detail, and anything else selects the
                // recommendation. That includes -1, returned when no row is visible.
                int firstPosition = mLayoutManager.findFirstVisibleItemPosition();
                if (firstPosition == 0) {
                    resetSegment();
                    setTitle(true);
                } else if (firstPosition > 0 && firstPosition <= mMaterialDetailAdapter.getImageCount()) {
                    resetSegment();
                    setDetail(true);
                } else {
                    resetSegment();
                    setRecommendation(true);
                }
            }
        });
        // Starts with no segment highlighted until the first scroll event picks one.
        resetSegment();
    }

    private void initData() {
        long materialsId = mMaterialParams.getMaterialsId();
        // An id of 0 means no usable material. Neither the detail nor the recommendation request
        // is made.
        if (materialsId == 0) {
            showShortToast(R.string.material_detail_error);
            return;
        }
        getMaterialDetail(materialsId);

        int materialListId = PageInfoHolder.getInstance().getFirstMaterialsListId(21);
        // -1 from PageInfoHolder means there is no list to show, so the recommendation section
        // stays empty.
        if (materialListId != -1) {
            getMaterialList(materialListId);
        }
    }

    private void getMaterialDetail(long materialsId) {
        // The observer runs for each status the LiveData emits. LOADING falls through the switch
        // unhandled, and a SUCCESS with null data is shown as an error toast.
        mViewModel.getMaterialDetail(materialsId).observe(this, dataResponse -> {
            switch (dataResponse.getStatus()) {
                case SUCCESS:
                    mMaterialDto = dataResponse.getData();
                    if (mMaterialDto == null) {
                        showShortToast(R.string.material_detail_error);
                        return;
                    }
                    setMaterialDetail(mMaterialDto);
                    break;
                case ERROR:
                    showShortToast(dataResponse.getMsg());
            }
        });
    }

    private void setMaterialDetail(MaterialDto materialDto) {
        mMaterialDetailAdapter.setMaterial(materialDto);
        // Three cases pick the bar text. A coupon shows its amount and its end date as yyyy-MM-dd.
        // With no coupon but a positive commission, the label changes and the second line shows
        // the commission in the accent colour. With neither, both lines are hidden.
        if (materialDto.getCouponAmount() > 0) {
            mTvMaterialDetailCouponAmount.setText(getString(R.string.material_detail_coupon_amount, StringUtils.formatCoupon(materialDto.getCouponAmount())));
            mTvMaterialDetailCouponDate.setText(getString(R.string.material_detail_coupon_timeout, TimeUtils.timestamp2DateString("yyyy-MM-dd", materialDto.getCouponEndTime())));
        } else if (materialDto.getUserCommission() > 0) {
            mTvMaterialDetailCouponAmount.setText(R.string.material_detail_user_commission);
            mTvMaterialDetailCouponDate.setText(String.format("%s%s", getString(R.string.symbol_rmb), StringUtils.formatPrice(materialDto.getUserCommission())));
            mTvMaterialDetailCouponDate.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        } else {
            mTvMaterialDetailCouponAmount.setVisibility(View.GONE);
            mTvMaterialDetailCouponDate.setVisibility(View.GONE);
        }

        // Total saving is the commission plus the gap between the final price and the micro-card
        // price. For example, commission 3, final price 50 and card price 45 give 3 + 5 = 8, shown
        // after the currency symbol.
        mTvMaterialDetailTotalDiscount.setText(String.format("%s%s", getString(R.string.symbol_rmb), StringUtils.formatPrice(materialDto.getUserCommission() + (materialDto.getZkFinalPrice() - materialDto.getMicroCardPrice()))));

        // Both view events are logged on each successful detail emission, not on open, so a failed
        // load records no view.
        Tracker.getInstance().logMaterial(TraceEvent.VIEW, mMaterialParams.getPageId(), mMaterialParams.getContainerType(), mMaterialParams.getContainerId(), materialDto.getMaterialsId());
        Tracker.getInstance().logCommon(TraceEvent.VIEW, 21);
    }

    private void getMaterialList(int materialListId) {
        mViewModel.getMaterialList(materialListId).observe(this, dataResponse -> {
            switch (dataResponse.getStatus()) {
                case SUCCESS:
                    List<MaterialDto> materialDtoList = dataResponse.getData();
                    // A null list is ignored, leaving whatever the adapter already shows.
                    if (materialDtoList != null) {
                        mMaterialDetailAdapter.setRecommendList(materialDtoList);
                    }
                    break;
                case ERROR:
                    showShortToast(dataResponse.getMsg());
            }
        });
    }

    @OnClick({R.id.iv_material_detail_back, R.id.iv_material_back})
    public void onBackClicked() {
        finish();
    }

    @OnClick(R.id.tv_material_segment_title)
    public void onTitleClicked() {
        resetSegment();
        setTitle(true);
        // Position 0 is the title row, so this always scrolls to the very top.
        TopSmoothScroller topSmoothScroller = new TopSmoothScroller(this);
        topSmoothScroller.setTargetPosition(0);
        mLayoutManager.startSmoothScroll(topSmoothScroller);
    }

    @OnClick(R.id.tv_material_segment_detail)
    public void onDetailClicked() {
        resetSegment();
        setDetail(true);
        // With no image rows, position 1 would already be a recommendation, so no scroll is
        // started.
        if (mMaterialDetailAdapter.getImageCount() > 0) {
            TopSmoothScroller topSmoothScroller = new TopSmoothScroller(this);
            topSmoothScroller.setTargetPosition(1);
            mLayoutManager.startSmoothScroll(topSmoothScroller);
        }
    }

    @OnClick(R.id.tv_material_segment_recommendation)
    public void onRecommendationClicked() {
        resetSegment();
        setRecommendation(true);
        int count = mMaterialDetailAdapter.getImageCount();
        if (count > 0) {
            TopSmoothScroller topSmoothScroller = new TopSmoothScroller(this);
            // Row count + 1 is the first recommendation: 1 title row, then count image rows. For
            // example, 4 images put the first recommendation at position 5.
            topSmoothScroller.setTargetPosition(count + 1);
            mLayoutManager.startSmoothScroll(topSmoothScroller);
        }
    }

    @OnClick({R.id.v_material_detail_get_coupon, R.id.iv_material_detail_get_coupon})
    public void onGetCouponClicked(View view) {
        // When association start is not allowed, nothing is requested and only a dialog is shown.
        if (CouponUrlDispatcher.getAllowAssociationStart()) {
            // The button is made unclickable while the flow runs to stop repeated orders. Every
            // exit path below sets it clickable again, except the LOADING state, which waits for
            // SUCCESS or ERROR.
            view.setClickable(false);
            if (mMaterialDto == null) {
                showShortToast(R.string.material_detail_error);
                view.setClickable(true);
                return;
            }
            if (!UserManager.getInstance().isLoggedIn()) {
                // A logged-out user is sent to login and the order is not created; the tap has to
                // happen again after login.
                LoginActivity.startForResult(this, 32703);
                view.setClickable(true);
            } else {
                mViewModel.createCommissionOrder(UserManager.getInstance().getAccessToken(), mMaterialDto.getMaterialsId(), mMaterialParams.getPageId(), mMaterialParams.getContainerType(), mMaterialParams.getContainerId()).observe(this, dataResponse -> {
                    switch (dataResponse.getStatus()) {
                        case LOADING:
                            // A new dialog is built per LOADING emission and set to show the
                            // material's platform. SUCCESS and ERROR dismiss whichever one is
                            // stored in the field.
                            mCommissionDialog = new CommissionDialog(this);
                            mCommissionDialog.setPlatform(mMaterialDto.getMaterialsSource());
                            mCommissionDialog.show();
                            break;
                        case SUCCESS:
                            if (mCommissionDialog != null && mCommissionDialog.isShowing()) {
                                mCommissionDialog.dismiss();
                            }
                            CommissionOrderResponse commissionOrderResponse = dataResponse.getData();
                            if (commissionOrderResponse == null) {
                                showShortToast(R.string.material_detail_error);
                                view.setClickable(true);
                                break;
                            }
                            List<MaterialsAuth> materialsAuthList = commissionOrderResponse.getMaterialsAuthList();
                            // The coupon url is opened directly only when no auth prompt took
                            // over. When a dialog is shown, its skip button dispatches the url
                            // instead.
                            boolean handled = handleAuthStatus(commissionOrderResponse.getCouponUrl(), materialsAuthList);
                            if (!handled) {
                                CouponUrlDispatcher.dispatchCouponUrl(this, mMaterialDto, commissionOrderResponse.getCouponUrl());
                            }
                            // The commission is recorded as soon as the order succeeds, whether
                            // the url was opened now or deferred to a dialog, using server time
                            // rather than device time.
                            TaskHelper.getInstance().recordCommission(UserManager.getInstance().getCustomerId(), ServerTimer.getInstance().getServerTime(), mMaterialParams.getPageId(), mMaterialParams.getContainerType(), mMaterialParams.getContainerId(), mMaterialDto.getMaterialsId());
                            view.setClickable(true);
                            break;
                        case ERROR:
                            if (mCommissionDialog != null && mCommissionDialog.isShowing()) {
                                mCommissionDialog.dismiss();
                            }
                            showShortToast(dataResponse.getMsg());
                            view.setClickable(true);
                    }
                });
            }
        } else {
            CouponUrlDispatcher.showAssociationStartDialog(this);
        }
    }

    /**
     * Clears all three segments, so callers then select exactly one.
     */
    private void resetSegment() {
        setTitle(false);
        setDetail(false);
        setRecommendation(false);
    }

    /**
     * A selected segment gets the text colour and a visible underline. Unselected ones turn grey
     * and keep their underline's space as INVISIBLE, so the tab layout does not shift.
     */
    private void setTitle(boolean selected) {
        mTvMaterialSegmentTitle.setTextColor(selected ? mColorSegmentSelected : mColorSegmentUnselected);
        mVMaterialSegmentTitle.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }

    private void setDetail(boolean selected) {
        mTvMaterialSegmentDetail.setTextColor(selected ? mColorSegmentSelected : mColorSegmentUnselected);
        mVMaterialSegmentDetail.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }

    private void setRecommendation(boolean selected) {
        mTvMaterialSegmentRecommendation.setTextColor(selected ? mColorSegmentSelected : mColorSegmentUnselected);
        mVMaterialSegmentRecommendation.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }

    // Returns true when an auth prompt took over, so the coupon url must not be opened directly
    private boolean handleAuthStatus(String couponUrl, List<MaterialsAuth> materialsAuthList) {
        // The list is stored in UserManager before any check, so an empty or null list also
        // replaces what was stored.
        UserManager.getInstance().setMaterialsAuth(materialsAuthList);
        if (materialsAuthList == null || materialsAuthList.isEmpty()) {
            return false;
        }
        MaterialsAuth auth = null;
        // Only the first entry whose source matches the material's platform counts; the others are
        // ignored.
        for (MaterialsAuth materialsAuth : materialsAuthList) {
            if (materialsAuth.getMaterialsSource() == mMaterialDto.getMaterialsSource()) {
                auth = materialsAuth;
                break;
            }
        }
        if (auth != null && auth.getAuthStatus() != UserManager.AUTH_STATUS_AUTHORIZED) {
            // A forced auth always blocks the direct open. A logged-out user goes to login, and a
            // logged-in user gets the dialog.
            if (auth.getForceAuth() == UserManager.FORCE_AUTH) {
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginActivity.start(this);
                } else {
                    showAuthNotifyDialog(couponUrl, mMaterialDto.getMaterialsSource(), auth);
                }
                return true;
            }

            // Without forced auth, the dialog appears at most notifyCount times per platform, and
            // 0 means never. With notifyCount 2 it shows on the first two claims (counter 0, then
            // 1). On the third the counter is 2, so this returns false and the url opens directly.
            if (auth.getNotifyCount() != 0 && mViewModel.getAuthNotifyCount(auth.getMaterialsSource()) < auth.getNotifyCount()) {
                showAuthNotifyDialog(couponUrl, mMaterialDto.getMaterialsSource(), auth);
                mViewModel.addAuthNotifyCount(auth.getMaterialsSource());
                return true;
            }
        }
        return false;
    }

    private void showAuthNotifyDialog(String couponUrl, int platformId, MaterialsAuth materialsAuth) {
        // The dialog is kept in a field so the listener and onDestroy can dismiss it. A new dialog
        // replaces the reference to any earlier one.
        mAuthNotifyDialog = new AuthNotifyDialog(this, platformId, materialsAuth);
        mAuthNotifyDialog.setOnAuthNotifyClickListener(new AuthNotifyDialog.OnAuthNotifyClickListener() {
            @Override
            public void onSkip() {
                CouponUrlDispatcher.dispatchCouponUrl(MaterialDetailActivity.this, mMaterialDto, couponUrl);
                mAuthNotifyDialog.dismiss();
            }

            @Override
            public void onAuth(MaterialsAuth materialsAuth) {
                forceAuth(materialsAuth);
                mAuthNotifyDialog.dismiss();
            }
        });
        mAuthNotifyDialog.show();
    }

    private void forceAuth(MaterialsAuth materialsAuth) {
        // The platform code chooses the binding route: 1 logs in through Taobao, 2 opens the auth
        // url from the response in a web page, and 3 logs in through JD. Any other code does
        // nothing.
        switch (materialsAuth.getMaterialsSource()) {
            case 1:
                bindTaobao();
                break;
            case 2:
                bindPdd(materialsAuth.getAuthUrl());
                break;
            case 3:
                bindJD();
                break;
        }
    }

    private void bindTaobao() {
        ThirdPart.getInstance().login(this, ThirdPartLoginType.TAOBAO, new IThirdPartLoginCallback<AliLoginResponse>() {
            @Override
            public void onSuccess(AliLoginResponse loginInfo) {
                Logger.i("bindTaobao", "" + loginInfo.getResult());
                // The Taobao login alone does not finish the claim. The auth page is opened for a
                // result, and onActivityResult retries the claim when it returns RESULT_OK.
                TaobaoAuthActivity.startForResult(MaterialDetailActivity.this, 32702);
            }

            @Override
            public void onFailure(ThirdPartLoginException e) {
                String errorMsg = e.getMessage();
                // The toast shows "message: code" when the exception has a message, and otherwise
                // the generic unknown-error text with the code.
                if (!StringUtils.isNullOrEmpty(errorMsg)) {
                    showShortToast(String.format(Locale.getDefault(), "%s: %d", errorMsg, e.getCode()));
                } else {
                    String text = getString(R.string.error_unknown, e.getCode());
                    showShortToast(text);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void bindJD() {
        ThirdPart.getInstance().login(this, ThirdPartLoginType.JD, new IThirdPartLoginCallback<JDLoginResponse>() {
            @Override
            public void onSuccess(JDLoginResponse loginInfo) {
                // After a successful JD login the claim restarts from the top, so a fresh
                // commission order and auth check are made.
                onGetCouponClicked(mViewGetCoupon);
            }

            @Override
            public void onFailure(ThirdPartLoginException e) {
                String errorMsg = e.getMessage();
                if (!StringUtils.isNullOrEmpty(errorMsg)) {
                    showShortToast(String.format(Locale.getDefault(), "%s: %d", errorMsg, e.getCode()));
                } else {
                    String text = getString(R.string.error_unknown, e.getCode());
                    showShortToast(text);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void bindPdd(String url) {
        // No title is passed. This page returns no result to the activity, so the claim is not
        // retried when it closes.
        WebActivity.start(this, null, url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only the Taobao auth request code is handled, and only RESULT_OK re-runs the claim;
            // a cancel leaves the button as it was.
            case 32702:
                if (resultCode == Activity.RESULT_OK) {
                    onGetCouponClicked(mViewGetCoupon);
                }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Showing dialogs are dismissed so they do not outlive the activity window. Their fields
        // are cleared only in that case.
        if (mCommissionDialog != null && mCommissionDialog.isShowing()) {
            mCommissionDialog.dismiss();
            mCommissionDialog = null;
        }
        if (mAuthNotifyDialog != null && mAuthNotifyDialog.isShowing()) {
            mAuthNotifyDialog.dismiss();
            mAuthNotifyDialog = null;
        }
    }
}
