/*
 * Resolves a string once per process by trying each constant of b in declaration order and caching
 * the first non-null result; if none yields one, a_2 is thrown and nothing is cached, so a later
 * call tries again. Caching uses double-checked locking on a volatile field. checkPermission
 * separately throws SecurityException unless this package holds the named permission.
 */
package com.pribetra.plugin.e;

import android.content.Context;
import android.content.pm.PackageManager;

import com.pribetra.plugin.b.a_2;

public class ValueResolver {
    private static volatile String cachedValue;

    // Tries each source in turn and caches the first value found.
    public static String resolve(Context context, boolean z) throws a_2 {
        // Fast path reads the volatile field once without locking.
        String str = cachedValue;
        if (str == null) {
            synchronized (ValueResolver.class) {
                // Re-read under the lock so a value stored by another thread while this one waited
                // is returned instead of resolving again.
                str = cachedValue;
                if (str == null) {
                    for (b resolvableField : b.values()) {
                        // A constant that throws a_2 or returns null is skipped and the next is
                        // tried.
                        try {
                            String value = resolvableField.a(context);
                            str = value;
                            cachedValue = value;
                        } catch (a_2 e) {}
                        if (str != null) {
                            return str;
                        }
                    }
                    throw new a_2();
                }
            }
        }
        return str;
    }

    static void checkPermission(Context context, String permission) {
        // Checks the grant through PackageManager against the calling app's own package name.
        if (context.getPackageManager().checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Permission " + permission + " is required");
        }
    }
}
