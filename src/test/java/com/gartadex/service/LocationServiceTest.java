/*
 * Checks that LocationService posts location fixes to the stub server only while the signed-in
 * driver's stored status allows it, and never after the service is destroyed. Each test signs in
 * the approved seed driver, grants fine location, simulates a fix, creates the service and waits
 * for the server's driver record to gain a gps object. It then changes the status or destroys the
 * service, simulates a second fix, and checks that the stored latitude is still the first one.
 */
package com.gartadex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.gartadex.TestSupport;
import com.gartadex.sp.UserSPManager;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    @After
    public void tearDown() {
        TestSupport.tearDown();
    }

    /**
     * Hands a fresh GPS fix, time-stamped now, to Robolectric's LocationManager shadow.
     */
    private static void fix(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    @Test
    public void reportsFixesOnlyWhileTheDriverIsApproved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Before any sign-in, the first service started in the application context is
        // LocationService.
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        TestSupport.signInApproved();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        fix(22.54, 114.06);
        // Only onCreate is run, so the test expects reporting to begin from it; the permission and
        // a fix are set up beforehand.
        Robolectric.buildService(LocationService.class).create();
        TestSupport.waitFor(() -> TestSupport.server.driver("13800000001").has("gps"));
        JsonObject gps = TestSupport.server.driver("13800000001").getAsJsonObject("gps");
        assertEquals(22.54, gps.get("lat").getAsDouble(), 1e-9);
        assertEquals(114.06, gps.get("lng").getAsDouble(), 1e-9);
        assertEquals("0755", gps.get("cityCode").getAsString());

        // under review: the next fixes are not sent
        UserSPManager.saveVlaueByKey(UserSPManager.DRIVERSTATUS, "0");
        fix(23.0, 113.0);
        // Runs twelve seconds of looper time so any timed report can fire, then sleeps 500 ms and
        // idles again so a response arriving on another thread is handled before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(22.54, TestSupport.server.driver("13800000001").getAsJsonObject("gps").get("lat").getAsDouble(), 1e-9);
    }

    @Test
    public void reportsNoMoreFixesOnceDestroyed() throws Exception {
        TestSupport.signInApproved();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        fix(22.54, 114.06);
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create();
        TestSupport.waitFor(() -> TestSupport.server.driver("13800000001").has("gps"));
        // The service is destroyed before the second fix, so that fix must never reach the server.
        service.destroy();
        fix(23.0, 113.0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(22.54, TestSupport.server.driver("13800000001").getAsJsonObject("gps").get("lat").getAsDouble(), 1e-9);
    }
}
