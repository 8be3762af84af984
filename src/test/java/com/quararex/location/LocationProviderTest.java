package com.quararex.location;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Button;

import com.quararex.location.test.LocationActivity;
import com.jaltelio.QDReader_C6080.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationProviderTest {
    private Application app;

    static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void fix(Context context, String provider, double lat, double lng, float acc) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(acc);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).setProviderEnabled(provider, true);
        shadowOf(manager).simulateLocation(location);
    }

    static final class Answers implements LocationCallback {
        final List<LocationInfo.AddressResult> results = new ArrayList<>();
        int failures;

        @Override
        public void onLocation(LocationInfo.AddressResult result) {
            results.add(result);
        }

        @Override
        public void onStart() {
            failures++;
        }
    }

    @Before
    public void setUp() throws Exception {
        standin.StandInServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        LocationCollector.stop();
    }

    @Test
    public void accurateRequestAnswersTheGpsFixAndATimeoutWithoutFixFails() throws Exception {
        Answers answers = new Answers();
        LocationCollector.requestLocation(app, true, false, answers);
        shadowOf(Looper.getMainLooper()).idle();
        fix(app, LocationManager.GPS_PROVIDER, 39.9087, 116.3975, 8);
        waitFor(() -> !answers.results.isEmpty(), 2000);
        assertEquals(39.9087, answers.results.get(0).latitude, 1e-6);
        assertEquals(8f, answers.results.get(0).accuracy, 0f);

        LocationCollector.stop();
        Answers none = new Answers();
        LocationCollector.requestLocation(app, false, false, none);
        waitFor(() -> none.failures > 0, 5000);
        assertEquals(1, none.failures);
        assertTrue(none.results.isEmpty());
    }

    @Test
    public void serverLocatesWifiAndCellsAndDecryptsTheReply() {
        PhoneStateHelper.getInstance(app).appKey = "key";
        LocationInfo wifi = new LocationInfo(null);
        wifi.wifiInfos = new ArrayList<>();
        for (String mac : new String[] {"00:11:22:33:44:55", "00:11:22:33:44:66", "ff:ff:ff:ff:ff:ff"}) {
            WifiAccessPoint ap = new WifiAccessPoint();
            ap.bssid = mac;
            ap.ssid = "ap";
            wifi.wifiInfos.add(ap);
        }
        boolean[] canCache = new boolean[1];
        LocationResult result = LocationClient.getInstance(app).getLocation(wifi, canCache);
        assertEquals((39.909604 + 39.910010) / 2, result.latitude, 1e-6);
        assertEquals(60f, result.accuracy, 0f);
        assertEquals("北京市东城区天安门广场", result.address);
        assertTrue(canCache[0]);

        LocationInfo cell = new LocationInfo(null);
        cell.cellIdentity = new CellInfo();
        cell.cellIdentity.mcc = "460";
        cell.cellIdentity.mnc = "0";
        cell.cellIdentity.lac = "6180";
        cell.cellIdentity.cid = "31007";
        result = LocationClient.getInstance(app).getLocation(cell, null);
        assertEquals(31.230416, result.latitude, 1e-6);
        assertEquals("上海市黄浦区南京东路", result.address);

        assertNull(LocationClient.getInstance(app).getLocation(new LocationInfo(null), null));
    }

    @Test
    public void aLookupTheServerCannotPlaceStillLetsTheNextStartLocate() throws Exception {
        List<LocationInfo> received = new ArrayList<>();
        CustomLocationProvider provider = new CustomLocationProvider(app);
        provider.start(received::add);
        waitFor(() -> !provider.running, 3000);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(List.of(ShadowScanResult.newInstance("ap", "00:11:22:33:44:55", "", -50, 2412)));
        provider.start(received::add);
        waitFor(() -> !received.isEmpty(), 3000);
        assertEquals(1, received.size());
        assertEquals(39.909604, Double.parseDouble(received.get(0).latitude), 1e-6);
    }

    @Test
    public void correctLocationConvertsToTheChinaGrid() {
        double[] converted = LocationCollector.correctLocation(app, 39.9087, 116.3975, "12");
        assertEquals(39.9101, converted[0], 2e-4);
        assertEquals(116.4037, converted[1], 2e-4);
        double[] abroad = LocationCollector.correctLocation(app, 48.8584, 2.2945, "12");
        assertArrayEquals(new double[] {48.8584, 2.2945}, abroad, 1e-9);
    }

    @Test
    public void postAnswersEmptyForAnUnknownHost() throws Exception {
        assertEquals("", NetworkClient.getInstance(app).post("http://nowhere.example/", null, false));
    }

    @Test
    public void cacheKeepsTheBetterSourceAndMissesUnknownKeys() {
        LocationCache cache = LocationCache.getInstance(app);
        LocationInfo gps = new LocationInfo(39.9, 116.4, 10f);
        gps.source = 1;
        gps.wifiInfos = new ArrayList<>();
        WifiAccessPoint ap = new WifiAccessPoint();
        ap.bssid = "aa:aa:aa:aa:aa:01";
        gps.wifiInfos.add(ap);
        cache.save(gps);
        LocationInfo network = new LocationInfo(31.2, 121.4, 300f);
        network.source = 2;
        network.wifiInfos = gps.wifiInfos;
        cache.save(network);

        LocationInfo hit = cache.getCachedLocation(gps);
        assertEquals("39.9", hit.latitude);
        assertFalse(hit.failed);
        LocationInfo unknown = new LocationInfo(null);
        unknown.wifiInfos = new ArrayList<>();
        WifiAccessPoint other = new WifiAccessPoint();
        other.bssid = "aa:aa:aa:aa:aa:02";
        unknown.wifiInfos.add(other);
        assertTrue(cache.getCachedLocation(unknown).failed);
    }

    @Test
    public void timeRangeIncludesBothEndsAndEmptyRangeMatchesNothing() {
        PhoneStateHelper helper = PhoneStateHelper.getInstance(app);
        helper.setStartHour(0);
        helper.setEndHour(23);
        assertTrue(helper.isInTimeRange());
        helper.setStartHour(5);
        helper.setEndHour(5);
        assertFalse(helper.isInTimeRange());
        helper.setStartHour(7);
        helper.setEndHour(22);
    }

    @Test
    public void testScreenShowsTheAccurateFixAndTheLastLocation() throws Exception {
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class).setup().get();
        ((Button) activity.findViewById(R.id.btnAccurateLocation)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fix(activity, LocationManager.GPS_PROVIDER, 31.2304, 121.4737, 12);
        waitFor(() -> ShadowToast.shownToastCount() > 0, 2000);
        assertEquals("addr ,lat : 31.2304, lng : 121.4737, acc : 12.0", ShadowToast.getTextOfLatestToast());
        ((Button) activity.findViewById(R.id.btnShowAddr)).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("addr ,lat : 31.2304"));
    }
}
