package stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's contacts (authority com.android.contacts), for tests and the start.
 * It answers the queries the app makes: a picked contact or phone row, a contact by lookup key
 * (id, name, has-number) and a phone lookup by number. Rows come from {@link #addContact}.
 * Register it with Robolectric.setupContentProvider(DeviceContactsProvider.class, "com.android.contacts").
 */
public class DeviceContactsProvider extends ContentProvider {
	private static final List<String[]> contacts = new ArrayList<String[]>();

	/** Adds a contact (number may be null) and returns its id; its lookup key is "key" + id. */
	public static long addContact(String name, String number) {
		contacts.add(new String[] {String.valueOf(contacts.size() + 1), "key" + (contacts.size() + 1), name, number});
		return contacts.size();
	}

	public static void clear() {
		contacts.clear();
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	private static Object column(String[] contact, String name) {
		if ("_id".equals(name))
			return contact[0];
		if ("lookup".equals(name))
			return contact[1];
		if ("display_name".equals(name))
			return contact[2];
		if ("has_phone_number".equals(name))
			return contact[3] == null ? 0 : 1;
		if ("data1".equals(name) || "number".equals(name))
			return contact[3];
		return null;
	}

	private static boolean matches(List<String> path, String[] contact) {
		if (path.size() >= 2 && path.get(0).equals("contacts") && path.get(1).equals("lookup"))
			return path.size() == 3 && path.get(2).equals(contact[1]);
		if (path.size() == 2 && path.get(0).equals("contacts"))
			return path.get(1).equals(contact[0]);
		if (path.size() == 3 && path.get(0).equals("data") && path.get(1).equals("phones"))
			return path.get(2).equals(contact[0]) && contact[3] != null;
		if (path.size() == 2 && path.get(0).equals("phone_lookup"))
			return contact[3] != null && contact[3].replaceAll("[^0-9+]", "")
					.equals(path.get(1).replaceAll("[^0-9+]", ""));
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor result = new MatrixCursor(projection);
		for (String[] contact : contacts) {
			if (matches(uri.getPathSegments(), contact)) {
				Object[] row = new Object[projection.length];
				for (int i = 0; i < row.length; ++i)
					row[i] = column(contact, projection[i]);
				result.addRow(row);
			}
		}
		return result;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
