/*
 * Shows one fuel station's details for a chosen fuel grade and lets the user pick a grade and a
 * pump gun, navigate to the station, call support or open a purchase web page. The station and
 * grade arrive as intent extras. onCreate binds the views, then initData loads the extras, starts
 * a one-shot location fix and fills the header, and initView builds the grade and gun grids. State
 * shared across these steps: mCurrentLatLng is filled asynchronously by the location callback and
 * is needed for navigation and distance, while mOilGunNumber, where -1 means no gun, is written by
 * grid clicks and read by the purchase handler.
 */
package com.melveto.android.ui.refuel.station;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.melveto.android.R;
import com.melveto.android.api.model.OilNo;
import com.melveto.android.api.model.OilStation;
import com.melveto.android.config.UserManager;
import com.melveto.android.constants.Constants;
import com.melveto.android.constants.SourcePosition;
import com.melveto.android.log.Logger;
import com.melveto.android.ui.base.BaseActivity;
import com.melveto.android.ui.login.LoginActivity;
import com.melveto.android.ui.refuel.station.adapter.GunNumberAdapter;
import com.melveto.android.ui.refuel.station.adapter.OilNumberAdapter;
import com.melveto.android.ui.refuel.widget.DragFloatingButton;
import com.melveto.android.ui.web.WebActivity;
import com.melveto.android.ui.widget.InnerGridView;
import com.melveto.android.ui.widget.SpToolbar;
import com.melveto.android.utils.AndroidUtils;
import com.melveto.android.utils.SpanUtils;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.glide.GlideApp;

/**
 * Implements INaviInfoCallback so the activity itself can be handed to the AMap route page as its
 * callback; only onInitNaviFailure reacts.
 */
public class StationDetailActivity extends BaseActivity implements INaviInfoCallback {

    private static final String TAG = "StationDetailActivity";

    /**
     * Tokens that onPurchaseClicked replaces in Constants.URL_TUANYOU_PURCHASE; the {platformCode}
     * token is filled with the logged-in user's phone.
     */
    public static final String PLACEHOLDER_STATION_ID = "{gasId}";
    public static final String PLACEHOLDER_PHONE = "{platformCode}";
    public static final String PLACEHOLDER_GUN_NUMBER = "{gunNo}";

    /**
     * Station read from the intent; when null, initData and initView stop after a toast, so no
     * location is requested and the grids get no adapters.
     */
    private OilStation mStation;
    /**
     * Grade the caller asked for; it only chooses the initial grid selection and the first price
     * header.
     */
    private OilNo mOilNumber;
    /**
     * Selected gun number, or -1 when none is selected; onPurchaseClicked refuses to continue
     * while it is -1.
     */
    private int mOilGunNumber;
    /**
     * Null until the first location fix that carries a city, so navigation fails before then.
     */
    private LatLng mCurrentLatLng;
    /**
     * Used for a single fix and then stopped and destroyed, either in its own listener or in
     * onDestroy.
     */
    private AMapLocationClient mAMapLocationClient;

    private OilNumberAdapter mOilNumberAdapter;
    private GunNumberAdapter mGunNumberAdapter;

    /**
     * Caller's source position, forwarded unchanged to WebActivity; stays null if the extra is
     * missing or is not a SourcePosition.
     */
    private SourcePosition mPosition;

    @BindView(R.id.sp_toolbar_station)
    SpToolbar mSpToolbar;

    @BindView(R.id.tv_station_detail_notification_message)
    TextView mTvNotificationMessage;

    @BindView(R.id.iv_station)
    ImageView mIvStation;

    @BindView(R.id.tv_station_name)
    TextView mTvStationName;

    @BindView(R.id.tv_station_unit_price)
    TextView mTvStationUnitPrice;

    @BindView(R.id.tv_station_unit)
    TextView mTvStationUnit;

    @BindView(R.id.tv_station_discount_official_hint)
    TextView mTvStationDiscountOfficialHint;

    @BindView(R.id.tv_station_discount_official)
    TextView mTvStationDiscountOfficial;

    @BindView(R.id.tv_station_discount_gun_hint)
    TextView mTvStationDiscountGunHint;

    @BindView(R.id.tv_station_discount_gun)
    TextView mTvStationDiscountGun;

    @BindView(R.id.tv_station_location)
    TextView mTvStationLocation;

    @BindView(R.id.tv_station_distance)
    TextView mTvStationDistance;

    @BindView(R.id.igv_oil_number)
    InnerGridView mIgvOilNumber;

    @BindView(R.id.igv_oil_gun)
    InnerGridView mIgvOilGun;

    @BindView(R.id.dfb_customer_service)
    DragFloatingButton mDfbCustomerService;

    /**
     * Extra keys here must match those read in onCreate and initData; the station and grade are
     * read back with getParcelableExtra.
     */
    public static void start(Context context, SourcePosition position, OilStation oilStation, OilNo oilNo) {
        Intent intent = new Intent(context, StationDetailActivity.class);
        intent.putExtra("SOURCE_POSITION", position);
        intent.putExtra("OIL_STATION", oilStation);
        intent.putExtra("OIL_NUMBER", oilNo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_detail);
        // Binding must happen before initData, because setStationDetail writes into the bound
        // views.
        ButterKnife.bind(this);

        // A failed read is only logged, and the page still opens with mPosition null.
        try {
            mPosition = (SourcePosition) getIntent().getSerializableExtra("SOURCE_POSITION");
        } catch (Exception e) {
            Logger.e(TAG, e);
        }

        // initData must run first: initView reads the mStation and mOilNumber fields that it sets.
        initData();
        initView();
    }

    private void initData() {
        mStation = getIntent().getParcelableExtra("OIL_STATION");
        mOilNumber = getIntent().getParcelableExtra("OIL_NUMBER");
        // Start with no gun chosen; initView or a grid click replaces this value.
        mOilGunNumber = -1;

        if (mStation == null) {
            showShortToast(R.string.station_detail_error);
            return;
        }

        // 开始获取定位
        startLocation();
        // The header shows the caller's grade even before the grade grid is built.
        setStationDetail(mStation, mOilNumber);
    }

    private void initView() {
        // 设置工具栏的点击事件
        mSpToolbar.setOnToolbarBackClickListener(this::finish);
        // 文本高亮
        SpanUtils.with(mTvNotificationMessage)
                .append(getString(R.string.station_detail_notification_message_prefix))
                .setForegroundColor(Color.parseColor("#E4AA0A"))
                .setFontSize(12, true)
                .append(getString(R.string.station_detail_notification_message_middle))
                .setForegroundColor(ContextCompat.getColor(this, R.color.colorRedDark))
                .setFontSize(12, true)
                .append(getString(R.string.station_detail_notification_message_suffix))
                .setForegroundColor(Color.parseColor("#E4AA0A"))
                .setFontSize(12, true).create();

        // The notification text is still set, but with no station the grade and gun grids remain
        // empty.
        if (mStation == null) {
            showShortToast(R.string.station_detail_error);
            return;
        }
        // 设置加油枪列表
        mGunNumberAdapter = new GunNumberAdapter(this,
                R.layout.item_station_detail_gun_number);
        // A gun tap overwrites the selection, and that value goes straight into the purchase URL.
        mGunNumberAdapter.setOnGunNumberClickListener(oilGunNumber -> mOilGunNumber = oilGunNumber);

        // 设置油品号列表
        mOilNumberAdapter = new OilNumberAdapter(this, R.layout.item_station_detail_oil_number);
        mOilNumberAdapter.setOilNoList(mStation.getOilNoList());

        // If no grade name matches, index 0 is highlighted but the gun grid gets no list and
        // mOilGunNumber stays -1 until a grade is tapped.
        int defaultOilNumberIndex = 0;
        // Example: for grades [92#, 95#, 98#] and requested 95# with guns [3, 5], the loop stops
        // at i = 1, shows guns 3 and 5, and preselects gun 3.
        if (mStation.getOilNoList() != null && !mStation.getOilNoList().isEmpty() && mOilNumber != null && !StringUtils.isNullOrEmpty(mOilNumber.getOilName())) {
            for (int i = 0; i < mStation.getOilNoList().size(); i++) {
                OilNo oilNo = mStation.getOilNoList().get(i);
                if (oilNo != null && !StringUtils.isNullOrEmpty(oilNo.getOilName()) && oilNo.getOilName().equals(mOilNumber.getOilName())) {
                    mGunNumberAdapter.setGunList(oilNo.getGunsNoList());
                    // A matching grade with no guns leaves the selection at -1, so purchase is
                    // blocked.
                    if (!(oilNo.getGunsNoList() == null || oilNo.getGunsNoList().isEmpty())) {
                        mOilGunNumber = oilNo.getGunsNoList().get(0);
                    }
                    defaultOilNumberIndex = i;
                    break;
                }
            }
        }

        mOilNumberAdapter.setSelectedIndex(defaultOilNumberIndex);
        // Switching grade reloads the gun grid and price header. mOilGunNumber becomes the new
        // grade's first gun, or -1 if it has none.
        mOilNumberAdapter.setOnOilNumberClickListener(oilNo -> {
            mGunNumberAdapter.setGunList(oilNo.getGunsNoList());
            setStationDetail(mStation, oilNo);

            // 加油枪编号默认选中第一个
            if (!(oilNo.getGunsNoList() == null || oilNo.getGunsNoList().isEmpty())) {
                mOilGunNumber = oilNo.getGunsNoList().get(0);
            } else {
                mOilGunNumber = -1;
            }
        });

        // Adapters are attached last, after their lists, selection and listeners are set up.
        mIgvOilNumber.setAdapter(mOilNumberAdapter);
        mIgvOilGun.setAdapter(mGunNumberAdapter);
    }

    @OnClick(R.id.ll_station_navigation)
    public void onNavigationClicked(View v) {
        // The row is disabled while the click is handled and re-enabled on every path below.
        v.setClickable(false);

        // mCurrentLatLng is set only by the location callback, so a tap before the first fix shows
        // the error toast.
        if (mStation == null || StringUtils.isNullOrEmpty(mStation.getLatitude()) || StringUtils.isNullOrEmpty(mStation.getLongitude()) || mCurrentLatLng == null) {
            showShortToast(R.string.station_detail_error);
            v.setClickable(true);
            return;
        }

        try {
            // Unparsable coordinates throw here and are reported as a navigation init failure in
            // the catch below.
            float lat = Float.parseFloat(mStation.getLatitude());
            float lng = Float.parseFloat(mStation.getLongitude());
            LatLng stationLatLng = new LatLng(lat, lng);

            Poi start = new Poi(getString(R.string.refuel_navigation_my_position), mCurrentLatLng, "");
            Poi end = new Poi(mStation.getName(), stationLatLng, "");
            // Driving route with no waypoints (the null argument), opening directly in navigation
            // mode; this activity receives the callbacks, so init failures reach
            // onInitNaviFailure.
            AmapNaviParams params = new AmapNaviParams(start, null, end, AmapNaviType.DRIVER, AmapPageType.NAVI);
            AmapNaviPage.getInstance().showRouteActivity(this, params, this);
        } catch (Exception e) {
            showShortToast(R.string.refuel_init_navigation_failure);
            Logger.e(TAG, e);
        }

        v.setClickable(true);
    }

    @OnClick(R.id.dfb_customer_service)
    public void onCustomerServiceClicked() {
        AndroidUtils.attemptToDial(this, "4000000000");
    }

    @OnClick(R.id.btn_station_detail_purchase)
    public void onPurchaseClicked(View v) {
        v.setClickable(false);

        // Anonymous users are sent to login, and the purchase is not resumed afterwards; the user
        // must tap again.
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.start(this);
            v.setClickable(true);
            return;
        }

        // Also blocks purchase when no gun is selected (-1), for example when the chosen grade has
        // no guns.
        if (mStation == null || StringUtils.isNullOrEmpty(mStation.getGasId()) || mOilGunNumber == -1) {
            showShortToast(R.string.station_detail_error);
            v.setClickable(true);
            return;
        }

        // String.replace swaps every occurrence of each token. Example: with gun 5 selected, each
        // "{gunNo}" becomes "5".
        String url = Constants.URL_TUANYOU_PURCHASE
                .replace(PLACEHOLDER_PHONE, UserManager.getInstance().getPhone())
                .replace(PLACEHOLDER_STATION_ID, mStation.getGasId() == null ? "" : mStation.getGasId())
                .replace(PLACEHOLDER_GUN_NUMBER, String.valueOf(mOilGunNumber));
        WebActivity.start(this, mPosition, url);
        v.setClickable(true);
    }

    private void startLocation() {
        // If construction throws, the client stays null and the method returns, so no distance is
        // shown and navigation keeps reporting an error.
        try {
            mAMapLocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mAMapLocationClient == null) {
            return;
        }

        AMapLocationListener aMapLocationListener = aMapLocation -> {
            // Fixes without a city are ignored and the client keeps running; setNeedAddress(true)
            // below is what makes the city available.
            if (aMapLocation != null && !StringUtils.isNullOrEmpty(aMapLocation.getCity())) {
                // Only the first accepted fix is used: the client is stopped and destroyed inside
                // its own listener right after this.
                mCurrentLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                setDistance(mStation, mCurrentLatLng);

                // 定位完成之后 销毁定位器
                mAMapLocationClient.stopLocation();
                mAMapLocationClient.onDestroy();
            }
        };

        // Options must be set before startLocation for address data to be requested.
        AMapLocationClientOption mAMapLocationClientOption = new AMapLocationClientOption();
        // 是否需要地址
        mAMapLocationClientOption.setNeedAddress(true);
        // 提高定位精度
        mAMapLocationClientOption.setWifiScan(true);
        // 设置定位监听
        mAMapLocationClient.setLocationListener(aMapLocationListener);
        // 设置定位参数
        mAMapLocationClient.setLocationOption(mAMapLocationClientOption);
        // 开启定位
        mAMapLocationClient.startLocation();
    }

    /**
     * Called with the intent grade and again on each grade tap. Each field changes only when the
     * new value is non-empty, so blank data keeps the previous text.
     */
    public void setStationDetail(OilStation station, OilNo oilNo) {
        if (station == null) {
            showShortToast(R.string.station_detail_error);
            return;
        }

        if (!StringUtils.isNullOrEmpty(station.getLogoSmall())) {
            GlideApp.with(mIvStation)
                    .load(station.getLogoSmall())
                    .placeholder(R.drawable.img_placeholder_square)
                    .error(R.drawable.img_placeholder_square)
                    .into(mIvStation);
        }

        if (!StringUtils.isNullOrEmpty(station.getName())) {
            mTvStationName.setText(station.getName());
        }

        // Without a named grade the whole price block is skipped, leaving the earlier price and
        // discount visibility as they were.
        if (oilNo != null && !StringUtils.isNullOrEmpty(oilNo.getOilName())) {
            mTvStationUnitPrice.setText(oilNo.getPriceYfq());
            mTvStationUnit.setText(getString(R.string.station_detail_price_unit, oilNo.getOilName()));

            // Compares the official price with the app price; a null result hides both the hint
            // and the value.
            String discountOilNo = StringUtils.getDiscount(oilNo.getPriceOfficial(), oilNo.getPriceYfq());
            if (discountOilNo != null) {
                mTvStationDiscountOfficialHint.setVisibility(View.VISIBLE);
                mTvStationDiscountOfficial.setVisibility(View.VISIBLE);
                mTvStationDiscountOfficial.setText(getString(R.string.station_detail_discount, discountOilNo));
            } else {
                mTvStationDiscountOfficialHint.setVisibility(View.GONE);
                mTvStationDiscountOfficial.setVisibility(View.GONE);
            }

            // Same rule for the pump price against the app price, driving the second discount row.
            String discountGunNo = StringUtils.getDiscount(oilNo.getPriceGun(), oilNo.getPriceYfq());
            if (discountGunNo != null) {
                mTvStationDiscountGunHint.setVisibility(View.VISIBLE);
                mTvStationDiscountGun.setVisibility(View.VISIBLE);
                mTvStationDiscountGun.setText(getString(R.string.station_detail_discount, discountGunNo));
            } else {
                mTvStationDiscountGunHint.setVisibility(View.GONE);
                mTvStationDiscountGun.setVisibility(View.GONE);
            }
        }

        if (!StringUtils.isNullOrEmpty(station.getAddress())) {
            mTvStationLocation.setText(station.getAddress());
        }
    }

    /**
     * Writes the straight-line distance in metres from AMapUtils, formatted by
     * StringUtils.formatDistance, after a label. It is called only from the location listener.
     */
    private void setDistance(OilStation station, LatLng myLatLng) {
        if (myLatLng != null && !StringUtils.isNullOrEmpty(station.getLatitude()) && !StringUtils.isNullOrEmpty(station.getLongitude())) {
            try {
                float lat = Float.parseFloat(station.getLatitude());
                float lng = Float.parseFloat(station.getLongitude());
                LatLng stationLatLng = new LatLng(lat, lng);
                float distance = AMapUtils.calculateLineDistance(myLatLng, stationLatLng);

                SpanUtils.with(mTvStationDistance)
                        .append(getString(R.string.refuel_distance))
                        .setFontSize(12, true)
                        .setForegroundColor(Color.parseColor("#696969"))
                        .append(StringUtils.formatDistance(distance))
                        .setFontSize(12, true)
                        .setForegroundColor(Color.parseColor("#CFA96A"))
                        .create();
            } catch (Exception e) {
                // Unparsable station coordinates leave the distance text unchanged.
                Logger.e(TAG, e);
            }
        }
    }

    /**
     * The only navigation callback with behaviour: it reports that the route page could not start.
     */
    @Override
    public void onInitNaviFailure() {
        // 初始化导航失败
        showShortToast(R.string.refuel_init_navigation_failure);
    }

    @Override
    public void onGetNavigationText(String s) {
        // 播报使用
    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
    }

    @Override
    public void onArriveDestination(boolean b) {

    }

    @Override
    public void onStartNavi(int i) {
    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onReCalculateRoute(int i) {

    }

    @Override
    public void onExitPage(int i) {

    }

    @Override
    public void onStrategyChanged(int i) {

    }

    /**
     * Returning null here and in the other getCustom*View methods supplies no custom navigation
     * view.
     */
    @Override
    public View getCustomNaviView() {
        return null;
    }

    @Override
    public View getCustomNaviBottomView() {
        return null;
    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onMapTypeChanged(int i) {

    }

    @Override
    public void onNaviDirectionChanged(int i) {
    }

    @Override
    public void onDayAndNightModeChanged(int i) {
    }

    @Override
    public void onBroadcastModeChanged(int i) {
    }

    @Override
    public void onScaleAutoChanged(boolean b) {

    }

    @Override
    public View getCustomMiddleView() {
        return null;
    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    /**
     * Releases the client when no accepted fix ever arrived, before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        if (mAMapLocationClient != null) {
            mAMapLocationClient.stopLocation();
            mAMapLocationClient.onDestroy();
            mAMapLocationClient = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStopSpeaking() {

    }
}
