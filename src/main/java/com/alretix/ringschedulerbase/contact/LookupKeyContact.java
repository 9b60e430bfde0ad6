/*
 * A contact identified by a ContactsContract lookup key, which also serves as its id in matches
 * and toString. Each query builds the lookup URI from the key, reads one column of the first row
 * and closes the cursor. A failed query, a null cursor or an empty result gives false or null
 * instead of throwing.
 */
package com.alretix.ringschedulerbase.contact;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.alretix.ringschedulerbase.SdkVersion;

import java.io.InputStream;

class LookupKeyContact extends Contact {
    private final String lookupKey;

    LookupKeyContact(ContentResolver resolver, String lookupKey) {
        super(resolver);
        this.lookupKey = lookupKey;
    }

    @Override
    public boolean equals(Object o) {
        // A String argument is compared as a lookup key through matches. Otherwise, only an object
        // of the same class with an equal key is equal, which is consistent with hashCode.
        return o instanceof String ? matches((String)o) :
            o == this || (o != null && o.getClass().equals(this.getClass()) &&
                ((LookupKeyContact)o).lookupKey.equals(lookupKey));
    }

    @Override
    public int hashCode() {
        return lookupKey.hashCode();
    }

    @Override
    public boolean hasPhoneNumber() {
        Cursor c;
        try {
            c = resolver.query(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey),
                    new String[] {ContactsContract.Contacts.HAS_PHONE_NUMBER}, null, null, null);
            if (c == null)
                return false;
        }
        catch (RuntimeException e) {
            return false;
        }

        try {
            if (!c.moveToFirst() || c.isAfterLast())
                return false;

            // HAS_PHONE_NUMBER holds an integer flag, and only 1 counts as having a number.
            return c.getInt(0) == 1;
        }
        finally {
            c.close();
        }
    }

    @Override
    public boolean matches(String id) {
        return id != null && id.equals(lookupKey);
    }

    @Override
    public InputStream openPhoto() {
        InputStream stream = null;
        Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
        try {
            // Before Ice Cream Sandwich, the lookup URI is first resolved to a contact URI, and a
            // key that resolves to nothing gives null. Later levels pass the lookup URI directly.
            if (SdkVersion.sdkInt < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                contactUri = ContactsContract.Contacts.lookupContact(resolver, contactUri);
                if (contactUri == null)
                    return null;
            }
            stream = ContactsContract.Contacts.openContactPhotoInputStream(resolver, contactUri);
        }
        catch (RuntimeException e) {
        }
        // This is null when the contact has no photo or a query failed; the caller must close a
        // returned stream.
        return stream;
    }

    @Override
    public String getDisplayName() {
        Cursor c;
        try {
            c = resolver.query(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey),
                    new String[] {ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
            if (c == null)
                return null;
        } catch (RuntimeException e) {
            return null;
        }

        try {
            if (!c.moveToFirst() || c.isAfterLast())
                return null;

            return c.getString(0);
        }
        finally {
            c.close();
        }
    }

    @Override
    public String toString() {
        return lookupKey;
    }
}
