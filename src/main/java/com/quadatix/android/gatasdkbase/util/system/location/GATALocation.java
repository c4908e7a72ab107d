/*
 * Tracks device location for event reporting through a lazily created singleton that wraps the
 * system LocationManager. All work is gated by the static canLocation flag, which defaults to
 * false, so every method returns early until a caller sets it true. registerListener also clears
 * the flag when neither location permission is granted. fullLocation pulls the last known GPS and
 * network fixes and copies their coordinates into an event bean. The registered listener only logs
 * updates, so fixes reach the bean solely through getLastKnownLocation.
 */
package com.quadatix.android.gatasdkbase.util.system.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.util.GATALogger;

/**
 * gps位置
 */
public class GATALocation {

    public static boolean hasLocationPermission;
    public static boolean canLocation;
    private static GATALocation gataLocation;
    private Context context;
    private LocationManager lm;

    /**
     * The first call fixes the context for the life of the singleton; later calls ignore their
     * argument.
     */
    public static GATALocation getInstance(Context context) {
        if(gataLocation == null) {
            gataLocation = new GATALocation(context);
            return gataLocation;
        }
        return gataLocation;
    }

    public GATALocation(Context context) {
        this.context = context;
        lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerListener() {
        try {
            if(!canLocation) {
                return;
            }

            // The manager is fetched again if the constructor got none back.
            if (lm == null) {
                lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            }

            // Updates are requested at most every 20000 ms and only after moving 2000 m, for both
            // the GPS and network providers, using the same listener.
            long time = 20000l;
            long dis = 2000;
            // On API 23 and above, one granted permission, fine or coarse, is enough to proceed;
            // below API 23 no runtime check is made.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED)) {
                // Clearing the flag makes every later call return early, including removeListener
                // and both getters.
                canLocation = false;
                return;
            } else {
                lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, time, dis, locationListener);
                lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, time, dis, locationListener);
            }
        } catch (Exception e) {
            // Exceptions, such as a SecurityException or an unknown provider, are logged rather
            // than thrown.
            GATALogger.exception(e);
        }
    }

    public void removeListener() {
        try {
            if (!canLocation) {
                return;
            }

            if(lm == null) {
                lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            }

            lm.removeUpdates(locationListener);
            lm.removeUpdates(locationListener);
        } catch (Exception e) {
            GATALogger.exception(e);
        }
    }

    public Location getGpsLocation() {
        Location gpsLoc = null;
        try {
            // Returns null when location is disabled, when no manager exists, when permission is
            // missing, or when the provider has no cached fix.
            if (!canLocation || lm == null) {
                return gpsLoc;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED)) {
                return gpsLoc;
            }

            gpsLoc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            GATALogger.exception(e);
        }
        return gpsLoc;
    }

    public Location getNetworkLocation() {
        Location networkLoc = null;
        try {
            if (!canLocation || lm == null) {
                return networkLoc;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED)) {
                return networkLoc;
            }

            networkLoc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            GATALogger.exception(e);
        }
        return networkLoc;
    }

    /**
     * Each provider is read separately. If only the network fix exists, the bean's GPS fields are
     * left as they were and only the network latitude and longitude are set.
     */
    public void fullLocation(GATAEventBean gataEventBean) {
        try {
            if(gataEventBean == null){
                return;
            }

            Location gpsLoc = getGpsLocation();
            if(gpsLoc != null) {
                gataEventBean.setGpsLat(gpsLoc.getLatitude());
                gataEventBean.setGpsLon(gpsLoc.getLongitude());
            }

            Location networkLoc = getNetworkLocation();
            if(networkLoc != null) {
                gataEventBean.setNetworkLat(networkLoc.getLatitude());
                gataEventBean.setNetworkLon(networkLoc.getLongitude());
            }
        } catch (Exception e) {
            GATALogger.exception(e);
        }
    }

    private LocationListener locationListener= new LocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
        @Override
        public void onProviderEnabled(String provider) {
        }
        @Override
        public void onProviderDisabled(String provider) {
        }
        @Override
        public void onLocationChanged(Location location) {
            // Fixes are only logged as "lat,lon"; nothing is stored.
            if (location != null) {
                GATALogger.e(location.getLatitude() + "," + location.getLongitude());
            }
        }
    };
}
