/*
 * Device stand-in: the calendar provider (authority com.android.calendar) that Robolectric's
 * device lacks. It keeps the Events and Reminders rows it is given in memory; an insert returns
 * the row's URI ending in its id.
 */
package org.evlavio.mobileinsurance.standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.Robolectric;

public class CalendarProviderStandIn extends ContentProvider {

	private final Map<String, List<ContentValues>> tables = new ConcurrentHashMap<String, List<ContentValues>>();

	/** Installs a fresh, empty provider under com.android.calendar. */
	public static CalendarProviderStandIn install() {
		return Robolectric.setupContentProvider(CalendarProviderStandIn.class,
				CalendarContract.AUTHORITY);
	}

	/** The rows inserted into a table ("events" or "reminders"), each with its _id. */
	public List<ContentValues> rows(String table) {
		List<ContentValues> rows = tables.get(table);
		if (rows == null) {
			rows = new ArrayList<ContentValues>();
			tables.put(table, rows);
		}
		return rows;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		List<ContentValues> rows = rows(uri.getPathSegments().get(0));
		ContentValues row = new ContentValues(values);
		row.put("_id", rows.size() + 1);
		rows.add(row);
		return ContentUris.withAppendedId(uri, rows.size());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// In this stub every query gives null, unlike the Android calendar provider, which answers
		// events and reminders queries with a cursor; delete and update below likewise change
		// nothing and return 0.
		return null;
	}

	@Override
	public String getType(Uri uri) {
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
