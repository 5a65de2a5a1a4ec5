/*
 * Device stand-in: the contacts provider (authority com.android.contacts) that Robolectric's device
 * lacks. It answers queries of the Contacts rows (_id, display_name, has_phone_number) and of the
 * Phone rows of one contact (selection "contact_id = ?"), from a few contacts held in memory, some
 * with two numbers and one with none.
 */
package org.evlavio.mobileinsurance.standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import org.robolectric.Robolectric;

public class ContactsProviderStandIn extends ContentProvider {

	/** The device's contacts: id, name, numbers. */
	public static final Object[][] CONTACTS = {
			{ 1L, "Bahram Karimi", new String[] { "09121110001" } },
			{ 2L, "Sara Moradi", new String[] { "09121110002", "02188880002" } },
			{ 3L, "ali Rahimi", new String[] { "09121110003" } },
			{ 4L, "Nima Jafari", new String[] {} },
			{ 5L, "مریم صادقی", new String[] { "09121110005", "02188880005" } } };

	/** Installs the provider under com.android.contacts. */
	public static ContactsProviderStandIn install() {
		return Robolectric.setupContentProvider(ContactsProviderStandIn.class,
				ContactsContract.AUTHORITY);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// This stub ignores the projection, the selection text and the sort order, which the
		// Android contacts provider applies; the Phone query only matches selectionArgs[0] against
		// the contact id.
		if (uri.equals(Contacts.CONTENT_URI)) {
			MatrixCursor cursor = new MatrixCursor(new String[] { Contacts._ID,
					Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER });
			for (Object[] contact : CONTACTS)
				cursor.addRow(new Object[] { contact[0], contact[1],
						((String[]) contact[2]).length > 0 ? "1" : "0" });
			return cursor;
		}
		if (uri.equals(Phone.CONTENT_URI)) {
			MatrixCursor cursor = new MatrixCursor(new String[] { Phone._ID, Phone.CONTACT_ID,
					Phone.NUMBER });
			for (Object[] contact : CONTACTS)
				if (selectionArgs == null || String.valueOf(contact[0]).equals(selectionArgs[0]))
					for (String number : (String[]) contact[2])
						cursor.addRow(new Object[] { cursor.getCount() + 1, contact[0], number });
			return cursor;
		}
		return null;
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
