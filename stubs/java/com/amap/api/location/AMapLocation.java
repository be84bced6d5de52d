// Stands in for the AMap location SDK's fix (not served): made from an android.location.Location, or an
// error code when there is none.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;

public class AMapLocation {
    private final int errorCode;
    private final int locationType;
    private final double latitude;
    private final double longitude;
    private final float accuracy;

    AMapLocation(Location fix) {
        errorCode = fix == null ? 12 : 0;
        locationType = fix == null ? 0 : LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? 1 : 5;
        latitude = fix == null ? 0 : fix.getLatitude();
        longitude = fix == null ? 0 : fix.getLongitude();
        accuracy = fix == null ? 0 : fix.getAccuracy();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getLocationType() {
        return locationType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }
}
