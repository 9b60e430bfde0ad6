package com.alretix.ringschedulerbase.contact;

import android.content.ContentResolver;

import java.io.InputStream;

public abstract class Contact {
    protected final ContentResolver resolver;

    protected Contact(ContentResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * The id is the same string that toString returns, so a contact can be stored as text and
     * matched later.
     */
    public abstract boolean matches(String id);

    /**
     * May query the database and therefore should not be called on UI thread
     */
    public abstract String getDisplayName();

    public abstract boolean hasPhoneNumber();

    /**
     * May query the database and therefore should not be called on UI thread
     */
    public abstract InputStream openPhoto();

    @Override
    public abstract String toString();
}
