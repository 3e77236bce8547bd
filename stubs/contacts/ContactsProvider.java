// Stand-in for the phone's Contacts provider, which no package serves: the tests register it for
// ContactsContract.AUTHORITY and add contacts to it. It answers the three queries of the contact screens.
package contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsProvider extends ContentProvider {

	/** Data rows by column: a phone row per contact, and a photo row for a contact with a photo. */
	private final List<Map<String, Object>> rows = new ArrayList<>();

	/** Adds a contact with one phone and an optional photo; returns the phone row, as the picker does. */
	public Uri addContact(String name, String number, byte[] photo) {
		Map<String, Object> phone = row();
		phone.put(PhoneLookup.DISPLAY_NAME, name);
		phone.put(Phone.NUMBER, number);
		if (photo != null) {
			Map<String, Object> picture = row();
			picture.put(Photo.PHOTO, photo);
			phone.put(Phone.PHOTO_ID, picture.get(Data._ID));
		}
		return ContentUris.withAppendedId(Phone.CONTENT_URI, (Long) phone.get(Data._ID));
	}

	private Map<String, Object> row() {
		Map<String, Object> row = new HashMap<>();
		row.put(Data._ID, rows.size() + 1L);
		rows.add(row);
		return row;
	}

	/**
	 * phone_lookup/NUMBER matches the phone rows of that number; data/phones/ID and data with
	 * "_id=?" match the row of that id.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		boolean lookup = uri.getPathSegments().get(0).equals("phone_lookup");
		// This stub uses only selectionArgs[0] or the last path segment and ignores the selection
		// text and sortOrder, unlike the platform provider, which applies them.
		String key = uri.getPathSegments().size() > 1 ? uri.getLastPathSegment() : selectionArgs[0];
		MatrixCursor cursor = new MatrixCursor(projection);
		for (Map<String, Object> row : rows) {
			if (key.equals(String.valueOf(row.get(lookup ? Phone.NUMBER : Data._ID)))) {
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					values[i] = row.get(projection[i]);
				}
				cursor.addRow(values);
			}
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * Insert, delete and update change nothing in this stub, whereas the platform provider writes
	 * the rows.
	 */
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
