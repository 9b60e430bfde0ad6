/*
 * A contact in the older Contacts provider, keyed by a numeric person id. Each accessor runs one
 * query filtered by that id, reads the first row and closes the cursor, turning a failed query, a
 * null cursor or a missing row into false or null. Equality and hashing use the id alone.
 */
package com.alretix.ringschedulerbase.contact;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Contacts;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

final class PeopleContact extends Contact {
    private final long personId;

    protected PeopleContact(ContentResolver resolver, long personId) {
        super(resolver);
        this.personId = personId;
    }

    @Override
    public boolean equals(Object o) {
        // Unlike in LookupKeyContact, a String argument is never equal; use matches for ids.
        return o == null || !(o instanceof PeopleContact) ? false :
             personId == ((PeopleContact)o).personId;
    }

    @Override
    public int hashCode() {
        // Only the low 32 bits are kept, so 1 and 4294967297 share a hash, which equals still
        // tells apart.
        return (int)personId;
    }

    @Override
    public boolean hasPhoneNumber() {
        Cursor c;
        try {
            // True when at least one phone row belongs to the person id; a failed or null query
            // counts as no number.
            c = resolver.query(Contacts.Phones.CONTENT_URI,
                    new String[] {Contacts.Phones.NUMBER}, Contacts.Phones.PERSON_ID + "=?",
                    new String[] {String.valueOf(personId)}, null);
            if (c == null)
                return false;
        } catch (RuntimeException e) {
            return false;
        }

        try {
            return c.moveToFirst();
        }
        finally {
            c.close();
        }
    }

    @Override
    public boolean matches(String id) {
        try {
            // Long.valueOf throws NumberFormatException for null or non-numeric text, which gives
            // false. "042" matches person 42 because leading zeros parse.
            return personId == Long.valueOf(id);
        }
        catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public String getDisplayName() {
        Cursor c;
        try {
            // Reads the NAME column of the person row, which is addressed by appending the id to
            // People.CONTENT_URI.
            c = resolver.query(Uri.withAppendedPath(Contacts.People.CONTENT_URI, String.valueOf(personId)),
                    new String[] {Contacts.People.NAME}, null, null, null);
            if (c == null)
                return null;
        } catch (RuntimeException e) {
            return null;
        }

        try {
            if (!c.moveToFirst())
                return null;

            return c.getString(0);
        }
        finally {
            c.close();
        }
    }

    @Override
    public InputStream openPhoto() {
        Cursor c;
        try {
            c = resolver.query(Contacts.Photos.CONTENT_URI,
                    new String[] {Contacts.Photos.DATA}, Contacts.Photos.PERSON_ID + "=?",
                    new String[] {String.valueOf(personId)}, null);
            if (c == null)
                return null;
        }
        catch (RuntimeException e) {
            return null;
        }

        try {
            if (!c.moveToFirst())
                return null;

            // The photo is stored as a blob and copied into an in-memory stream, so nothing stays
            // open once the cursor closes; a null blob means there is no photo.
            byte[] data = c.getBlob(0);
            if (data == null)
                return null;
            else
                return new ByteArrayInputStream(data);
        }
        finally {
            c.close();
        }
    }

    @Override
    public String toString() {
        // The decimal id is the form that matches and LegacyContactResolver.findById accept, so it
        // can be stored and looked up again.
        return String.valueOf(personId);
    }
}
