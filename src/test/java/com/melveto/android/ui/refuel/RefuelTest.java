/*
 * Drives the refuel screen end to end under Robolectric. Each test first places the device with a
 * fake GPS fix and a shadowed Geocoder that reports a chosen city, then opens the screen from
 * home. The fine-location permission is answered through the activity's callback, or granted up
 * front. The tests then wait for the asynchronously loaded station rows and check their order,
 * sorting and filtering, the refusal toast, the pay-at-pump URL or the navigation dialog.
 * CityGeocoder.city is static state shared with standAt, so standAt must run before openRefuel for
 * the screen to see the intended city.
 */
package com.melveto.android.ui.refuel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.melveto.android.R;
import com.melveto.android.ui.material.ShopHarness;
import com.melveto.android.ui.refuel.station.StationDetailActivity;
import com.melveto.android.ui.web.WebActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Registering the shadow here makes every Geocoder in these tests answer from CityGeocoder instead
 * of a real lookup.
 */
@Config(shadows = RefuelTest.CityGeocoder.class)
public class RefuelTest extends ShopHarness {
    /** The device's geocoder: every position lies in the city the test set. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Static because Robolectric creates the shadow instances itself, so the test can reach
         * them only through class state; standAt sets it.
         */
        static String city;

        /**
         * Ignores maxResults and returns exactly one address that echoes the asked coordinates
         * back, placed in the city the test set.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.SIMPLIFIED_CHINESE);
            address.setLocality(city);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return Collections.singletonList(address);
        }
    }

    /** Puts the device (GPS fix) at the position, in the city. */
    private static void standAt(double latitude, double longitude, String city) {
        CityGeocoder.city = city;
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Stamped with the current time because a new Location starts at time 0, which would make
        // the fix look far in the past.
        location.setTime(System.currentTimeMillis());
        LocationManager manager =
                (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Only the last-known GPS location is set; no location updates are simulated, so the
        // screen must read this stored fix.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private static RefuelActivity openRefuel() {
        tapHomeEntry("13800000000", "加油优惠");
        return nextScreen(RefuelActivity.class);
    }

    /** Answers the app's location permission request as the user would. */
    private static void answerLocationRequest(RefuelActivity refuel, boolean grant) {
        // Fails early if the activity requested some other permission first, before any result is
        // delivered.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(refuel).getLastRequestedPermission().requestedPermissions[0]);
        if (grant) {
            // Granting through the application shadow before the callback keeps a later permission
            // check consistent with the result array passed in.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // Robolectric shows no system dialog, so the result is delivered directly, and idle() then
        // runs whatever work the activity queued in response.
        refuel.onRequestPermissionsResult(32700, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        idle();
    }

    private static List<String> stations(RefuelActivity refuel) {
        // Row names come back in on-screen order, which is what the ordering assertions compare.
        return texts(root(refuel), R.id.tv_station_name);
    }

    /**
     * Home's 加油优惠 (link type 7) asks for the location, finds the city's stations nearest first, opens one and
     * pays at the pump on the web page for its gas id, first gun of the grade and the user's phone.
     */
    @Test
    public void homeEntryLocatesNearestStationsAndPaysAtPump() {
        standAt(39.9402, 116.3552, "北京市");
        RefuelActivity refuel = openRefuel();
        answerLocationRequest(refuel, true);
        // Waits because stations load asynchronously after the permission result.
        waitUntil(() -> stations(refuel).size() == 3);
        // Nearest first from this position, so 西直门 leads.
        assertEquals(Arrays.asList("西直门加油站", "东三环加油站", "望京加油站"), stations(refuel));

        tapText(refuel, "西直门加油站");
        StationDetailActivity station = nextScreen(StationDetailActivity.class);
        assertEquals("7.23", ((TextView) station.findViewById(R.id.tv_station_unit_price)).getText().toString());
        click(station.findViewById(R.id.btn_station_detail_purchase));
        Intent pay = started(screen(WebActivity.class));
        // The URL doubles as the failure message, and startsWith tolerates trailing parameters;
        // gasId, the first gun number and the signed-in phone must appear in this order.
        assertTrue(pay.getStringExtra("WEB_URL"), pay.getStringExtra("WEB_URL").startsWith(
                server.baseUrl() + "h5/tuanyou_purchase.html?gasId=BJ0002&gunNo=1&platformCode=13800000000"));
    }

    /** Sort by price (the second option) re-orders the list; a grade no station sells empties it. */
    @Test
    public void sortByPriceAndFilterByGrade() {
        standAt(39.9402, 116.3552, "北京市");
        RefuelActivity refuel = openRefuel();
        answerLocationRequest(refuel, true);
        waitUntil(() -> stations(refuel).size() == 3);
        click(refuel.findViewById(R.id.ll_refuel_sort));
        tapPopupItem("价格最低");
        // Re-sorting is asynchronous, so the test waits for the new first row before comparing the
        // whole list.
        waitUntil(() -> stations(refuel).toString().startsWith("[望京加油站"));
        // Cheapest first reverses the distance order for this seed data.
        assertEquals(Arrays.asList("望京加油站", "东三环加油站", "西直门加油站"), stations(refuel));

        click(refuel.findViewById(R.id.ll_refuel_gasoline_number));
        tapPopupItem("98#");
        // No station sells 98#, so the filter leaves the list empty.
        waitUntil(() -> stations(refuel).isEmpty());
    }

    /** Refusing the location permission tells the user so and loads no stations. */
    @Test
    public void refusedLocationLoadsNoStations() {
        standAt(39.9402, 116.3552, "北京市");
        RefuelActivity refuel = openRefuel();
        answerLocationRequest(refuel, false);
        assertEquals(refuel.getString(R.string.refuel_request_location_failed), ShadowToast.getTextOfLatestToast());
        // No wait is needed, because answerLocationRequest has already idled the main looper.
        assertEquals(0, stations(refuel).size());
    }

    /** Navigate from a station row: the route page goes from my position to that station. */
    @Test
    public void navigateShowsRouteToStation() {
        standAt(39.9402, 116.3552, "北京市");
        // Granted before the screen opens, so it can locate without a permission callback, and
        // answerLocationRequest is not used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        RefuelActivity refuel = openRefuel();
        waitUntil(() -> stations(refuel).size() == 3);
        // findViewById returns the first match, which is the first row's navigation button: 西直门,
        // the nearest station.
        click(refuel.findViewById(R.id.ll_station_navigation));
        Dialog route = ShadowDialog.getLatestDialog();
        assertTrue(route.isShowing());
        assertTrue(findText(route.getWindow().getDecorView(), "西直门加油站") != null);
    }
}
