/*
 * Fills a station list row with the logo, the name, the price and discount of the fuel grade
 * matching a requested oil number, the address, and the straight-line distance from the user's
 * position. bind also records the station name and coordinates, which onNavigationClicked later
 * hands to the navigation listener. It installs a row click that passes the station along with the
 * matched OilNo. Both listeners are plain fields read at click time, so they can be set before or
 * after bind.
 */
package com.melveto.android.ui.refuel.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.melveto.android.R;
import com.melveto.android.api.model.OilNo;
import com.melveto.android.api.model.OilStation;
import com.melveto.android.log.Logger;
import com.melveto.android.ui.refuel.listener.OnNavigationClickListener;
import com.melveto.android.ui.refuel.listener.OnStationClickListener;
import com.melveto.android.utils.SpanUtils;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.glide.GlideApp;

import java.util.List;

public class StationViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = "StationViewHolder";

    @BindView(R.id.iv_station)
    ImageView mIvStation;
    @BindView(R.id.tv_station_name)
    TextView mTvStationName;
    @BindView(R.id.tv_station_unit_price)
    TextView mTvStationUnitPrice;
    @BindView(R.id.tv_station_unit)
    TextView mTvStationUnit;
    @BindView(R.id.tv_station_discount)
    TextView mTvStationDiscount;
    @BindView(R.id.tv_station_location)
    TextView mTvStationLocation;
    @BindView(R.id.tv_station_distance)
    TextView mTvStationDistance;

    /**
     * Remembered for onNavigationClicked; null when the station has no name.
     */
    private String mStationName;
    /**
     * Station coordinates for navigation; null unless both the user's position and the station's
     * latitude and longitude were available and parsed.
     */
    private LatLng mStationLatLng;
    private OnStationClickListener mOnStationClickListener;
    private OnNavigationClickListener mOnNavigationClickListener;

    public StationViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(OilStation station, String oilNo, LatLng myLatLng) {
        // Returns before touching any view when station is null.
        if (station == null) {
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
            mStationName = station.getName();
        } else {
            mTvStationName.setText("");
            mStationName = null;
        }
        // Price fields are cleared and the discount hidden first, so a station with no matching
        // fuel grade shows blanks instead of a recycled row's values.
        OilNo oilNoObject = null;
        mTvStationUnitPrice.setText("");
        mTvStationUnit.setText("");
        mTvStationDiscount.setVisibility(View.INVISIBLE);
        List<OilNo> oilNoList = station.getOilNoList();
        if (oilNoList != null && !oilNoList.isEmpty()) {
            // Show prices of the first oil type whose numeric part matches the requested one
            for (OilNo eachOilNo : oilNoList) {
                if (eachOilNo == null) {
                    continue;
                }
                // Both names go through StringUtils.getNumeric before comparing, so the match is
                // on that derived form, not the full name; the break below makes the first match
                // win.
                if (!StringUtils.isNullOrEmpty(eachOilNo.getOilName()) && StringUtils.getNumeric(eachOilNo.getOilName()).equals(StringUtils.getNumeric(oilNo))) {
                    oilNoObject = eachOilNo;
                    mTvStationUnitPrice.setText(oilNoObject.getPriceYfq());
                    mTvStationUnit.setText(itemView.getContext().getString(R.string.station_detail_price_unit, oilNoObject.getOilName()));
                    // -1 marks a price that is missing or unparsable; parse errors are logged and
                    // leave the marker in place.
                    float officialPrice = -1;
                    try {
                        if (!StringUtils.isNullOrEmpty(oilNoObject.getPriceOfficial())) {
                            officialPrice = Float.parseFloat(oilNoObject.getPriceOfficial());
                        }
                    } catch (Exception e) {
                        Logger.e(TAG, e);
                    }
                    float gunPrice = -1;
                    try {
                        if (!StringUtils.isNullOrEmpty(oilNoObject.getPriceGun())) {
                            gunPrice = Float.parseFloat(oilNoObject.getPriceGun());
                        }
                    } catch (Exception e) {
                        Logger.e(TAG, e);
                    }
                    // The larger of the two reference prices is compared with the discounted
                    // price; for example, an official price of 7.5 and no gun price gives max(7.5,
                    // -1) = 7.5, while both missing gives -1 and hides the discount.
                    float price = Math.max(officialPrice, gunPrice);
                    if (price != -1) {
                        String discount = StringUtils.getDiscount(String.valueOf(price), oilNoObject.getPriceYfq());
                        // A null discount from getDiscount leaves the label hidden, as reset
                        // above.
                        if (discount != null) {
                            mTvStationDiscount.setVisibility(View.VISIBLE);
                            mTvStationDiscount.setText(itemView.getContext().getString(R.string.station_detail_price_discount, discount));
                        }
                    } else {
                        mTvStationDiscount.setVisibility(View.INVISIBLE);
                    }
                    break;
                }
            }
        }
        if (!StringUtils.isNullOrEmpty(station.getAddress())) {
            mTvStationLocation.setText(station.getAddress());
        }
        // Reset here so a bind that finds no usable coordinates does not keep a previous station's
        // position.
        mStationLatLng = null;
        if (myLatLng != null &&
                !StringUtils.isNullOrEmpty(station.getLatitude()) &&
                !StringUtils.isNullOrEmpty(station.getLongitude())) {
            // A parse failure is logged; if it happens before the LatLng is built, mStationLatLng
            // stays null and the distance text is not updated.
            try {
                float latitude = Float.parseFloat(station.getLatitude());
                float longitude = Float.parseFloat(station.getLongitude());
                mStationLatLng = new LatLng(latitude, longitude);
                float distance = AMapUtils.calculateLineDistance(myLatLng, mStationLatLng);
                // The label and the formatted distance are appended as two spans of the same size
                // in different colors.
                SpanUtils.with(mTvStationDistance)
                        .append(itemView.getContext().getString(R.string.refuel_distance))
                        .setFontSize(12, true)
                        .setForegroundColor(Color.parseColor("#696969"))
                        .append(StringUtils.formatDistance(distance))
                        .setFontSize(12, true)
                        .setForegroundColor(Color.parseColor("#CFA96A"))
                        .create();
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
        }
        // Copied into a variable that is never reassigned, because the lambda can capture only
        // effectively final locals and oilNoObject is changed in the loop.
        OilNo oilNoObject2 = oilNoObject;
        // The second argument is null when no fuel grade matched the requested oil number.
        itemView.setOnClickListener(v -> {
            if (mOnStationClickListener != null) {
                mOnStationClickListener.onStationClicked(station, oilNoObject2);
            }
        });
    }

    public void setOnNavigationClickListener(OnNavigationClickListener onNavigationClickListener) {
        mOnNavigationClickListener = onNavigationClickListener;
    }

    public void setOnStationClickListener(OnStationClickListener onStationClickListener) {
        mOnStationClickListener = onStationClickListener;
    }

    @OnClick(R.id.ll_station_navigation)
    public void onNavigationClicked() {
        if (mOnNavigationClickListener != null) {
            mOnNavigationClickListener.onNavigationClicked(mStationName, mStationLatLng);
        }
    }
}
