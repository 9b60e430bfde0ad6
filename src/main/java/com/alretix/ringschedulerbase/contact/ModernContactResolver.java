/*
 * Resolves contacts through ContactsContract, using lookup keys as ids. Runtime failures are
 * logged under the class name and turned into null.
 */
package com.alretix.ringschedulerbase.contact;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

public class ModernContactResolver extends ContactResolver {

    private void logError(RuntimeException e) {
        Log.e(this.getClass().getCanonicalName(), e.toString());
    }

    @Override
    public Contact findById(ContentResolver resolver, String id) {
        Uri contactUri = null;
        try {
            // A contact is created only when lookupContact resolves the key, but the contact keeps
            // the given key rather than the resolved URI.
            contactUri = ContactsContract.Contacts.lookupContact(resolver, Uri.withAppendedPath(
                    ContactsContract.Contacts.CONTENT_LOOKUP_URI, id));
        }
        catch (RuntimeException e) {
            logError(e);
        }
        return contactUri == null ? null : new LookupKeyContact(resolver, id);
    }

    @Override
    public Contact findByNumber(ContentResolver resolver, String number) {
        Cursor c = null;
        try {
            // Looks up the encoded number in PhoneLookup and keeps the lookup key from the first
            // row.
            c = resolver.query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                    new String[] {ContactsContract.PhoneLookup.LOOKUP_KEY}, null, null, null);
        }
        catch (RuntimeException e) {
            logError(e);
        }
        // Null here covers both a query that threw and one that returned no cursor.
        if (c == null)
            return null;

        try {
            if (!c.moveToFirst())
                return null;

            return new LookupKeyContact(resolver, c.getString(0));
        }
        finally {
            c.close();
        }
    }
}
