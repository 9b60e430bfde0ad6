/*
 * Finds contacts through the older Contacts provider, where the stored id is a numeric person id.
 */
package com.alretix.ringschedulerbase.contact;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Contacts;

public class LegacyContactResolver extends ContactResolver {
    @Override
    public Contact findById(ContentResolver resolver, String id) {
        try {
            // The id is only parsed, not checked against the provider; a non-numeric or null id
            // gives null.
            return new PeopleContact(resolver, Long.valueOf(id));
        }
        catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public Contact findByNumber(ContentResolver resolver, String number) {
        Cursor c;
        try {
            // Queries the phone filter for the encoded number and takes the person id of the first
            // match. A null cursor or a runtime failure gives null.
            c = resolver.query(
                    Uri.withAppendedPath(Contacts.Phones.CONTENT_FILTER_URL, Uri.encode(number)),
                    new String[] {Contacts.Phones.PERSON_ID}, null, null, null);
            if (c == null)
                return null;
        } catch (RuntimeException e) {
            return null;
        }

        try {
            if (!c.moveToFirst())
                return null;

            return new PeopleContact(resolver, c.getLong(0));
        }
        finally {
            c.close();
        }
    }

}
