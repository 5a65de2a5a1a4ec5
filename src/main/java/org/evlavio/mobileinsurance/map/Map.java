/*
 * Activity that reads every agency row from an SQLite file on external storage, drops a marker at
 * each row's latitude and longitude, and keeps the row's text fields in a map keyed by agency id.
 * The marker's snippet carries that id so the info window can find the row again, and five buttons
 * switch the map type. onCreate's order matters: designUI fills googleMap and the buttons that
 * setListeners and addAgencies then use.
 */
package org.evlavio.mobileinsurance.map;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;

import org.evlavio.mobileinsurance.R;

/**
 * The agencies on a map: one marker per row of the agencies table in the database that Splash
 * copies to external storage. A marker's snippet is its agency id; a tapped marker shows the
 * agency's point_details.
 */
public class Map extends Activity implements View.OnClickListener {

	GoogleMap googleMap;
	Button normal, hybrid, satellite, terrain, none;
	// agency id -> {id, name, address, office, mobile}
	HashMap<String, String[]> agencies = new HashMap<String, String[]>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_map);

		designUI();
		setListeners();
		addAgencies();
	}

	public void designUI() {
		googleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
		normal = (Button) findViewById(R.id.normal);
		hybrid = (Button) findViewById(R.id.hybrid);
		satellite = (Button) findViewById(R.id.satellite);
		terrain = (Button) findViewById(R.id.terrain);
		none = (Button) findViewById(R.id.none);
	}

	public void setListeners() {
		normal.setOnClickListener(this);
		hybrid.setOnClickListener(this);
		satellite.setOnClickListener(this);
		terrain.setOnClickListener(this);
		none.setOnClickListener(this);

		googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

			@Override
			public View getInfoWindow(Marker marker) {
				// Returning null keeps the default window frame and makes the map ask
				// getInfoContents for the inner view.
				return null;
			}

			@Override
			public View getInfoContents(Marker marker) {
				// Finds the row by the id stored as the snippet; rows that share an id keep only
				// the last one's fields, and every such marker shows them.
				String[] agency = agencies.get(marker.getSnippet());
				View v = getLayoutInflater().inflate(R.layout.point_details, null);
				((TextView) v.findViewById(R.id.agency_id)).setText(agency[0]);
				((TextView) v.findViewById(R.id.agency_name)).setText(agency[1]);
				((TextView) v.findViewById(R.id.address)).setText(agency[2]);
				((TextView) v.findViewById(R.id.office1)).setText(agency[3]);
				((TextView) v.findViewById(R.id.mobile1)).setText(agency[4]);
				return v;
			}
		});
	}

	public void addAgencies() {
		// The database is opened read-only, so the file must already exist at this path before the
		// activity starts.
		String db_path = Environment.getExternalStorageDirectory()
				+ "/data/data/org.evlavio.mobileinsurance/agencies.db";
		SQLiteDatabase db = SQLiteDatabase.openDatabase(db_path, null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor cur = db.rawQuery(
				"SELECT id, name, address, office, mobile, latitude, longitude FROM agencies", null);
		while (cur.moveToNext()) {
			// Columns 0 to 4 are the text for the info window; columns 5 and 6 are read only to
			// place the marker.
			String[] agency = { cur.getString(0), cur.getString(1), cur.getString(2),
					cur.getString(3), cur.getString(4) };
			agencies.put(agency[0], agency);
			// The snippet holds the id rather than display text, because getInfoContents replaces
			// the default contents with the point_details layout.
			googleMap.addMarker(new MarkerOptions()
					.position(new LatLng(cur.getDouble(5), cur.getDouble(6)))
					.title(agency[1]).snippet(agency[0]));
		}
		// Closed only after every marker is added; the agencies map keeps the strings already
		// read.
		cur.close();
		db.close();
	}

	@Override
	public void onClick(View v) {
		// Each button sets its own map type, and any other id leaves the map unchanged.
		switch (v.getId()) {
		case R.id.normal:
			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			break;
		case R.id.hybrid:
			googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
			break;
		case R.id.satellite:
			googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			break;
		case R.id.terrain:
			googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
			break;
		case R.id.none:
			googleMap.setMapType(GoogleMap.MAP_TYPE_NONE);
			break;
		}
	}
}
