/*
 * Shows the refuel home screen. After the fine-location permission is granted it takes one
 * location fix, then loads that city's stations from the view model's cache or by observing a
 * network request. The list is filtered to stations selling the chosen oil number, sorted by
 * distance or price, and handed to StationAdapter. Two FilterAdapter dropdowns share one
 * ListPopupWindow for choosing sort and oil number, and a change reloads only once city, location
 * and the other filter are all known. Row buttons open a driving route page with this activity as
 * its callback, and onDestroy releases the popup and the location client.
 */
package com.melveto.android.ui.refuel;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindColor;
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
import com.melveto.android.api.response.StationListResponse;
import com.melveto.android.constants.Constants;
import com.melveto.android.constants.SourcePosition;
import com.melveto.android.log.Logger;
import com.melveto.android.ui.base.BaseActivity;
import com.melveto.android.ui.refuel.adapter.FilterAdapter;
import com.melveto.android.ui.refuel.adapter.StationAdapter;
import com.melveto.android.ui.refuel.station.StationDetailActivity;
import com.melveto.android.ui.web.WebActivity;
import com.melveto.android.ui.widget.ContentStatusView;
import com.melveto.android.ui.widget.SpToolbar;
import com.melveto.android.utils.AndroidUtils;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 加油首页
 */
public class RefuelActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, INaviInfoCallback {

    private final static String TAG = "RefuelActivity";

    /**
     * ButterKnife fills these in bind(): the background color draws the dropdown dividers, and the
     * transparent color is the popup's own background.
     */
    @BindColor(R.color.colorBackground) int mColorBackground;
    @BindColor(android.R.color.transparent) int mColorTransparent;

    @BindView(R.id.sp_toolbar_refuel) SpToolbar mSpToolbar;
    @BindView(R.id.cl_refuel_header) ConstraintLayout mClRefuelHeader;
    @BindView(R.id.tv_refuel_sort_option) TextView mTvSortOption;
    @BindView(R.id.tv_refuel_gasoline_number) TextView mTvGasolineNumber;
    @BindView(R.id.rv_refuel_gas_station) RecyclerView mRvGasStation;
    @BindView(R.id.csv_status_view) ContentStatusView mCsvStatusView;

    @BindView(R.id.v_refuel_header_bottom_separator) View mHeaderBottomSeparator;
    @BindView(R.id.v_refuel_popup_mask) View mPopupMask;

    /**
     * Order matters: getSortKey treats entry 0 as the distance sort and entry 1 as the price sort,
     * and initView preselects index 0 of both arrays.
     */
    @BindArray(R.array.refuel_sort_options) String[] mSortOptions;
    @BindArray(R.array.refuel_oil_numbers) String[] mOilNumbers;

    /**
     * Created on first use and shared by both filters; each showing swaps in the adapter and item
     * listener for that filter.
     */
    private ListPopupWindow mFilterPopupWindow;
    private FilterAdapter mSortOptionsAdapter;
    private FilterAdapter mGasolineNumbersAdapter;
    private StationAdapter mStationAdapter;
    private AMapLocationClient mAMapLocationClient;
    /**
     * Forwarded unchanged to every screen opened from here; stays null if the extra is absent or
     * the cast fails.
     */
    private SourcePosition mPosition;
    private RefuelViewModel mViewModel;

    /**
     * These four values make up the current query; they stay null until the location callback or a
     * filter selection sets them.
     */
    private LatLng mCurrentLatLng;
    private String mCurrentCity;
    private String mCurrentSort;
    private String mCurrentOilNumber;

    /**
     * Passes the source position as a serializable extra under the same key that onCreate reads
     * back.
     */
    public static void start(Context context, SourcePosition position){
        Intent intent = new Intent(context, RefuelActivity.class);
        intent.putExtra("SOURCE_POSITION", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refuel);
        ButterKnife.bind(this);
        // Scoped to this activity, so the view model and its station cache live as long as this
        // screen.
        mViewModel = new ViewModelProvider(this).get(RefuelViewModel.class);
        try {
            // A missing extra gives null here, and a failed cast is only logged, so the screen
            // still opens with a null position.
            mPosition = (SourcePosition) getIntent().getSerializableExtra("SOURCE_POSITION");
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        initData();
        initView();
    }

    private void initData() {
        // Request code 32700 goes through onRequestPermissionsResult to EasyPermissions, which
        // then calls onPermissionsGranted (starting location) or onPermissionsDenied (showing a
        // toast).
        if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)){
            startLocation();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.refuel_tips_request_location),
                    32700, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    private void startLocation(){
        // If the client constructor throws, the error is only printed and the null check below
        // returns, so no station list is ever requested.
        try {
            mAMapLocationClient = new AMapLocationClient(this);
        } catch (Exception e){
            e.printStackTrace();
        }
        if (mAMapLocationClient == null) {
            return;
        }
        AMapLocationListener locationListener = amapLocation -> {
            // Fixes without a city are ignored. The first fix with one triggers the station load,
            // then stops and destroys the client, so location is taken once per screen.
            if (amapLocation != null && !StringUtils.isNullOrEmpty(amapLocation.getCity())) {
                mCurrentCity = amapLocation.getCity();
                mCurrentLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                // Sort and oil number are passed as they stand when the fix arrives, which may be
                // before either filter has been set.
                getStationByCity(mCurrentCity, mCurrentLatLng, mCurrentSort, mCurrentOilNumber);
                mAMapLocationClient.stopLocation();
                mAMapLocationClient.onDestroy();
            }
        };
        AMapLocationClientOption locationClientOption = new AMapLocationClientOption();
        // The address is requested because the listener only accepts fixes that carry a city name.
        locationClientOption.setNeedAddress(true);
        locationClientOption.setWifiScan(true);
        mAMapLocationClient.setLocationListener(locationListener);
        mAMapLocationClient.setLocationOption(locationClientOption);
        mAMapLocationClient.startLocation();
    }

    private void initView() {
        mSpToolbar.setOnToolbarBackClickListener(this::finish);
        mStationAdapter = new StationAdapter();
        mStationAdapter.setOnRefuelCourseClickListener(() -> {
            // The course page opens in WebActivity with the same source position as the other
            // screens.
            WebActivity.start(this, mPosition, "https://cdn.refuel.example/course.html");
        });
        mStationAdapter.setOnNavigationClickListener((name, position) -> {
            try {
                // The start point uses the last saved fix, and any exception from building or
                // opening the route page is logged and shown as the navigation failure toast.
                Poi start = new Poi(getString(R.string.refuel_navigation_my_position), mCurrentLatLng, "");
                Poi end = new Poi(name, position, "");
                AmapNaviParams params = new AmapNaviParams(start, null, end, AmapNaviType.DRIVER, AmapPageType.ROUTE);
                // A driving route from the user's fix to the station, shown as a route page; this
                // activity receives the navigation callbacks.
                AmapNaviPage.getInstance().showRouteActivity(this, params, this);
            } catch (Exception e){
                showShortToast(R.string.refuel_init_navigation_failure);
                Logger.e(TAG, e);
            }
        });
        mStationAdapter.setOnStationClickListener((station, flag) -> {
            // The flag from the adapter goes to the detail screen unchanged.
            StationDetailActivity.start(this, mPosition, station, flag);
        });
        mRvGasStation.setLayoutManager(new LinearLayoutManager(this));
        mRvGasStation.setAdapter(mStationAdapter);

        mSortOptionsAdapter = new FilterAdapter(this, mSortOptions);
        mSortOptionsAdapter.setOnFilterClickListener(position -> {
            // Out-of-range positions and a repeat of the current option are ignored. A new option
            // is stored and shown at once, but stations reload only when city, location and oil
            // number are all known.
            if (position >= mSortOptions.length) {
                return;
            }
            String option = mSortOptions[position];
            if (option.equals(mCurrentSort)) {
                return;
            }
            mCurrentSort = option;
            mTvSortOption.setText(option);
            if (mCurrentCity != null && mCurrentLatLng != null && mCurrentOilNumber != null){
                getStationByCity(mCurrentCity, mCurrentLatLng, mCurrentSort, mCurrentOilNumber);
            }
        });
        // Marks the first sort option as the adapter's selection.
        mSortOptionsAdapter.setSelectedIndex(0);

        mGasolineNumbersAdapter = new FilterAdapter(this, mOilNumbers);
        mGasolineNumbersAdapter.setOnFilterClickListener(position -> {
            // Picking the current oil number again does nothing. A new one is also given to
            // StationAdapter, and stations reload only when city, location and sort are all known.
            String oilNumber = mOilNumbers[position];
            if (oilNumber.equals(mCurrentOilNumber)){
                return;
            }
            mCurrentOilNumber = oilNumber;
            mTvGasolineNumber.setText(mCurrentOilNumber);
            mStationAdapter.setOilNumber(mCurrentOilNumber);
            if (mCurrentCity != null && mCurrentLatLng != null && mCurrentSort != null){
                getStationByCity(mCurrentCity, mCurrentLatLng, mCurrentSort, mCurrentOilNumber);
            }
        });
        mGasolineNumbersAdapter.setSelectedIndex(0);
    }

    @OnClick(R.id.tv_refuel_order)
    public void onOrderClicked(){
        // The order page opens in WebActivity with the current source position.
        WebActivity.start(this, mPosition, Constants.URL_TUANYOU_CUSTOMER_ORDER);
    }

    @OnClick(R.id.tv_refuel_sort_option)
    public void onSortClicked(){
        showFilterPopupWindow(mSortOptionsAdapter);
    }

    @OnClick(R.id.tv_refuel_gasoline_number)
    public void onGasolineNumberClicked(){
        showFilterPopupWindow(mGasolineNumbersAdapter);
    }

    @OnClick(R.id.tv_refuel_service)
    public void onCustomerServiceClicked(){
        // Dialing goes through AndroidUtils.attemptToDial with a fixed service number.
        AndroidUtils.attemptToDial(this, "4000000000");
    }

    private void showFilterPopupWindow(FilterAdapter adapter) {
        // The popup is built once: full width, anchored just below the header by a 1dp offset,
        // modal, with a transparent background. Dismissing it hides the mask and separator that
        // are shown before each showing.
        if (mFilterPopupWindow == null){
            mFilterPopupWindow = new ListPopupWindow(this);
            mFilterPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mFilterPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mFilterPopupWindow.setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mFilterPopupWindow.setVerticalOffset(UIUtils.dp2px(this, 1));
            mFilterPopupWindow.setAnchorView(mClRefuelHeader);
            mFilterPopupWindow.setDropDownGravity(Gravity.BOTTOM);
            mFilterPopupWindow.setBackgroundDrawable(new ColorDrawable(mColorTransparent));
            mFilterPopupWindow.setModal(true);
            mFilterPopupWindow.setOnDismissListener(() -> {
                mPopupMask.setVisibility(View.GONE);
                mHeaderBottomSeparator.setVisibility(View.GONE);
            });
        }
        mFilterPopupWindow.setAdapter(adapter);
        // Replaced on every showing, so a click goes to whichever adapter is shown, records that
        // index and closes the popup.
        mFilterPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
            adapter.setSelectedIndex(position);
            mFilterPopupWindow.dismiss();
        });

        mPopupMask.setVisibility(View.VISIBLE);
        mHeaderBottomSeparator.setVisibility(View.VISIBLE);
        mFilterPopupWindow.show();

        // getListView returns null until the popup is shown, so the list styling must come after
        // show() and is applied again each time.
        final ListView listView = mFilterPopupWindow.getListView();
        if (listView == null){
            return;
        }
        listView.setVerticalScrollBarEnabled(false);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Dividers are 1dp lines in the screen background color.
        listView.setDivider(new ColorDrawable(mColorBackground));
        listView.setDividerHeight(UIUtils.dp2px(this, 1));
    }

    private void getStationByCity(String cityName, LatLng location, String sortOption, String oilNumber){
        // The location is set on the adapter before any list is given to it, on both the cache
        // path and the network path.
        mStationAdapter.setLocation(location);
        StationListResponse response = mViewModel.getStationListFromCache(cityName);
        // A cached response for the city is filtered and sorted at once, and no request is made.
        if (response != null) {
            mStationAdapter.setStationList(sortStationList(response.getOilStationList(), sortOption, oilNumber));
            return;
        }
        // Each call without a cache hit observes a new LiveData. sortOption and oilNumber are
        // captured here, so a result is sorted with the filters that were current when it was
        // requested.
        mViewModel.getStationList(cityName).observe(this, result -> {
            switch (result.getStatus()) {
                case SUCCESS:
                    mCsvStatusView.setVisibility(View.GONE);
                    if (result.getData() != null) {
                        List<OilStation> stationList = result.getData().getOilStationList();
                        mStationAdapter.setStationList(sortStationList(stationList, sortOption, oilNumber));
                        if (stationList != null && !stationList.isEmpty()){
                            // Only non-empty successful lists are cached, so a city that returned
                            // no stations is requested again next time.
                            mViewModel.setStationListToCache(cityName, result.getData());
                        }
                    }
                    break;
                case ERROR:
                    // On failure the status view is shown and retried, and the server message is
                    // shown as a toast.
                    mCsvStatusView.setVisibility(View.VISIBLE);
                    mCsvStatusView.retry();
                    showShortToast(result.getMsg());
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Builds a new list and never reorders the input. A station is kept only if one of its oil
     * entries has the same StringUtils.getNumeric value as oilNumber, so names that differ outside
     * that value still match. Only the first matching entry counts, and its price is stored in
     * priceMap under the station's gas ID. Two stations with the same gas ID share the price that
     * was stored last.
     */
    public List<OilStation> sortStationList(List<OilStation> allStationList, String sortOption, String oilNumber){
        List<OilStation> stationList = new ArrayList<>();
        if (allStationList == null || allStationList.isEmpty()){
            return stationList;
        }
        Map<String, String> priceMap = new HashMap<>();
        for (OilStation station : allStationList){
            if (station == null || station.getOilNoList() == null){
                continue;
            }
            List<OilNo> oilNoList = station.getOilNoList();
            if (oilNoList.isEmpty()){
                continue;
            }
            for (OilNo oilNo : oilNoList) {
                if (oilNo == null || StringUtils.isNullOrEmpty(oilNo.getOilName())){
                    continue;
                }
                String oil = StringUtils.getNumeric(oilNo.getOilName());
                if (oil.equals(StringUtils.getNumeric(oilNumber))) {
                    stationList.add(station);
                    priceMap.put(station.getGasId(), oilNo.getPriceYfq());
                    break;
                }
            }
        }
       // An empty input or no matching station returns an empty list, which the adapter receives
       // as an empty station list.
       if (stationList.isEmpty()){
           return stationList;
       }
        // Collections.sort is stable, so stations whose data is missing or unparsable go to the
        // end and keep their input order. A sort option that matches neither entry 0 nor entry
        // 1 leaves the whole list in input order.
        Collections.sort(stationList, (station1, station2) -> {
            if (station1 == null || station2 == null){
                return 0;
            }
            return Float.compare(getSortKey(station1, sortOption, priceMap),
                    getSortKey(station2, sortOption, priceMap));
        });
        return stationList;
    }

    /**
     * Lower keys sort first, and Float.MAX_VALUE is the fallback for any case not handled. With
     * the distance option, a station 350 m away sorts before one 1200 m away. The distance is the
     * straight line from the current fix, and a station without coordinates or with unparsable
     * ones gets the fallback.
     */
    private float getSortKey(OilStation station, String sortOption, Map<String, String> priceMap){
        try {
            if (mSortOptions[0].equals(sortOption)){
                if (mCurrentLatLng != null && !StringUtils.isNullOrEmpty(station.getLatitude()) &&
                        !StringUtils.isNullOrEmpty(station.getLongitude())){
                    return AMapUtils.calculateLineDistance(mCurrentLatLng, new LatLng(
                            Float.parseFloat(station.getLatitude()), Float.parseFloat(station.getLongitude())));
                }
            } else if (mSortOptions[1].equals(sortOption)){
                // Prices are parsed as floats and ordered lowest first, so "6.85" comes before
                // "7.10". A station with no price entry, or an empty price, sorts last.
                String price = priceMap.get(station.getGasId());
                if (!StringUtils.isNullOrEmpty(price)){
                    return Float.parseFloat(price);
                }
            }
        } catch (Exception e){
            Logger.e(TAG, e);
        }
        return Float.MAX_VALUE;
    }
    /**
     * Forwards the system result to EasyPermissions, which dispatches it to the grant or deny
     * callback below.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        startLocation();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // After a denial the screen only shows a toast; no location is taken and no stations are
        // loaded.
        showShortToast(R.string.refuel_request_location_failed);
    }

    @Override
    public void onInitNaviFailure() {
        showShortToast(R.string.refuel_init_navigation_failure);
    }

    /**
     * The three custom-view hooks return null, so the navigation page gets no extra views from
     * this activity.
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
    public View getCustomMiddleView() {
        return null;
    }

    /**
     * The remaining navigation events are received but ignored.
     */
    @Override
    public void onStartNavi(int type) {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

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

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onMapTypeChanged(int i) {

    }

    @Override
    public void onScaleAutoChanged(boolean b) {

    }

    @Override
    public void onArriveDestination(boolean b) {

    }

    @Override
    public void onStopSpeaking() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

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
    public void onGetNavigationText(String s) {

    }

    @Override
    protected void onDestroy() {
        // The popup is dismissed and released only while it is showing.
        if (mFilterPopupWindow != null && mFilterPopupWindow.isShowing()){
            mFilterPopupWindow.dismiss();
            mFilterPopupWindow = null;
        }
        // Runs if the client was created, including when the listener has already stopped and
        // destroyed it, and drops the reference so no further fixes reach this activity.
        if (mAMapLocationClient != null){
            mAMapLocationClient.stopLocation();
            mAMapLocationClient.onDestroy();
            mAMapLocationClient = null;
        }
        super.onDestroy();
    }
}
