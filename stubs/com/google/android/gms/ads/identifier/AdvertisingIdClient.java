/*
 * Stand-in for Google Play services' advertising id client. The real client
 * (com.google.android.gms:play-services-ads-identifier) is served, but it gets the id from Google Play
 * services on the device, an ad service and host app that can't run here. This device's advertising
 * id is a random UUID made on the first ask and kept in the app's "advertising_id" preferences.
 * As GATA's caller requires, it is asked off the main thread; asked on it, it throws.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.util.UUID;

public class AdvertisingIdClient {

    public static synchronized Info getAdvertisingIdInfo(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("advertising id asked on the main thread");
        }
        SharedPreferences sp = context.getSharedPreferences("advertising_id", Context.MODE_PRIVATE);
        String id = sp.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("id", id).commit();
        }
        return new Info(id);
    }

    public static class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
