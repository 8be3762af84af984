package com.quararex.location;

import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import com.quararex.location.cache.CacheManager;
import com.quararex.location.test.LocationService;
import com.quararex.location.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import standin.LocationHost;

import static com.quararex.location.LocationProviderTest.fix;
import static com.quararex.location.LocationProviderTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationCollectTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        standin.StandInServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void collectedAddressIsKeptAndTheServiceUploadsIt() throws Exception {
        // No collecting hours (start = end): the service's own collect would take the one running request.
        PhoneStateHelper.getInstance(app).setStartHour(22);
        LocationService service = Robolectric.buildService(LocationService.class).create().get();
        LocationProviderTest.Answers answers = new LocationProviderTest.Answers();
        LocationCollector.startCollect(app, answers);
        shadowOf(Looper.getMainLooper()).idle();
        fix(app, LocationManager.NETWORK_PROVIDER, 39.9092, 116.3982, 150);
        waitFor(() -> !answers.results.isEmpty(), 3000);
        assertEquals("北京市东城区天安门广场", answers.results.get(0).address);
        assertEquals(39.9092, answers.results.get(0).latitude, 1e-6);
        assertFalse(CacheManager.getInstance(app).loadContents().isEmpty());

        PhoneStateHelper.getInstance(app).setStartHour(3);
        service.onStartCommand(new Intent("location_upload_log"), 0, 1);
        waitFor(() -> !LocationHost.LOGS.isEmpty(), 3000);
        waitFor(() -> CacheManager.getInstance(app).loadContents().isEmpty(), 2000);
        assertTrue(LocationHost.LOGS.get(0).contains("|1|b"));
        assertTrue(CacheManager.getInstance(app).loadContents().isEmpty());
        assertEquals(7, app.getSharedPreferences("Location", 0).getInt("PRE_3", -1));
        service.onDestroy();
    }

    @Test
    public void recordsKeepTheMoreAccurateFixPerAccessPoint() {
        CacheManager cache = CacheManager.getInstance(app);
        for (String acc : new String[] {"50.0", "30.0", "80.0"}) {
            LocationInfo info = new LocationInfo(39.9, 116.4, Float.valueOf(acc));
            info.locationType = 1;
            info.wifiInfos = new ArrayList<>();
            WifiAccessPoint ap = new WifiAccessPoint();
            ap.bssid = "bb:bb:bb:bb:bb:01";
            ap.ssid = "ap";
            ap.rssi = "-60";
            info.wifiInfos.add(ap);
            cache.saveLocation(info);
        }
        ArrayList rows = cache.loadLocations();
        assertEquals(1, rows.size());
        assertTrue(Utils.decrypt(((String[]) rows.get(0))[0]).contains("|30.0|"));
        cache.deleteLocationsBefore(System.currentTimeMillis());
        assertTrue(cache.loadLocations().isEmpty());
    }
}
