package com.soltaza.wrapper.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the wrapper's images from the app's assets, where each is stored as NAME.png.
 */
public class HJAssetsUtil {

    public static Bitmap getBitmap(Context context, String name) {
        InputStream in = null;
        try {
            in = context.getAssets().open(name + ".png");
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e("HJWrapper", "asset image not found: " + name, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
