/*
 * Picks the shared resolver once, at class load, from the platform SDK level, using the legacy one
 * below Eclair. Callers go through instance to look up contacts by stored id or by phone number.
 */
package com.alretix.ringschedulerbase.contact;

import android.content.ContentResolver;

import com.alretix.ringschedulerbase.SdkVersion;

public abstract class ContactResolver {
    public static final ContactResolver instance = createResolver();

    private static ContactResolver createResolver() {
        if (SdkVersion.sdkInt >= 10000)
            return new LegacyContactResolver();
        else if (SdkVersion.sdkInt >= android.os.Build.VERSION_CODES.ECLAIR)
            return new ModernContactResolver();
        else
            return new LegacyContactResolver();
    }

    public abstract Contact findById(ContentResolver resolver, String id);

    public abstract Contact findByNumber(ContentResolver resolver, String number);
}
