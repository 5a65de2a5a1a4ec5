/*
 * Lists the device's contacts with a live name filter and sends an SMS invitation to a chosen set
 * of numbers. On create, ReadContacts fills the shown list from a JSON copy kept in the "CONTACTS"
 * preferences, building that copy from the Contacts provider when none is stored, and
 * UpdateContacts reloads the provider and overwrites the stored copy. filterContacts rebuilds the
 * adapter's list in place from auxList, the full copy. The invite button texts the static
 * selectedPhoneNumbers and registers receivers that toast send and delivery results.
 */
package org.evlavio.mobileinsurance.general;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.evlavio.mobileinsurance.R;
import org.evlavio.mobileinsurance.personalservices.Score;
import org.evlavio.mobileinsurance.tabs.adapter.ContactsAdapter;
import org.evlavio.mobileinsurance.util.SmsSender;
import org.evlavio.mobileinsurance.util.Utility;

@SuppressLint({ "NewApi", "DefaultLocale" })
public class Invite extends Activity implements View.OnClickListener {

	// Set to the number of contacts, not of phone numbers, on each provider load.
	public static int numOfContacts;
	// Static, so every instance and any other class share one list; onClick sends to whatever it
	// holds.
	public static ArrayList<String> selectedPhoneNumbers = new ArrayList<String>();

	ListView lview;
	EditText search;
	// The list the adapter shows; filterContacts clears and refills this same object.
	private ArrayList<HashMap> list;
	private ArrayList<HashMap> auxList;
	ContactsAdapter adapter;
	Button invite_button;
	String Username;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite);
		designUI();
		setListeners();
		// The name Login saved in the "LOGIN" preferences, used as the owner of each invitation's
		// score record.
		Username = getSharedPreferences("LOGIN", MODE_PRIVATE).getString("Username", "");
		// ReadContacts fills the screen; UpdateContacts reloads the provider and rewrites the
		// stored copy, so a later read sees contacts added since.
		new ReadContacts().execute("");
		new UpdateContacts().execute("");
	}

	@SuppressLint("NewApi")
	public void designUI() {
		search = (EditText) findViewById(R.id.search);
		lview = (ListView) findViewById(R.id.contact_list_view);
		invite_button = (Button) findViewById(R.id.invite_button);
	}

	public void setListeners() {
		search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				filterContacts(s + "");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		invite_button.setOnClickListener(this);
	}

	@SuppressLint("DefaultLocale")
	private void populateList(String searchTerm) {

		list = new ArrayList<HashMap>();

		if (!getApplicationContext().getSharedPreferences("CONTACTS", MODE_PRIVATE)
				.getBoolean("IS_CONTACTS_STORED", false)) {
			list = loadContactsFromSim();
			storeContactsInSharedPrefs(list);
		}
		list = getContactsFromSharedPrefs();
		// The whole list, which filterContacts picks from.
		auxList = new ArrayList<HashMap>(list);
	}

	// Queries contacts by display name and, for each contact with a phone, queries its numbers,
	// adding one row per number with both values wrapped in literal double quotes and ROW set from
	// a counter running across all rows. A first contact with two numbers gives ROW 0 and 1. The
	// rows are then sorted.
	public ArrayList<HashMap> loadContactsFromSim() {
		ContentResolver cr = getContentResolver();
		ArrayList<HashMap> rows = new ArrayList<HashMap>();
		Cursor cur = cr
				.query(Contacts.CONTENT_URI, null, null, null, Contacts.DISPLAY_NAME
						+ " ASC");
		numOfContacts = cur.getCount();
		int i = 0;
		if (cur.getCount() > 0) {
			while (cur.moveToNext()) {
				String id = cur
						.getString(cur.getColumnIndex(Contacts._ID));
				String name = cur
						.getString(cur
								.getColumnIndex(Contacts.DISPLAY_NAME));

				// HAS_PHONE_NUMBER is read as text, so it is parsed before the test.
				if (Integer
						.parseInt(cur
								.getString(cur.getColumnIndex(Contacts.HAS_PHONE_NUMBER))) > 0) {
					Cursor pCur = cr.query(
									Phone.CONTENT_URI,
									null,
									Phone.CONTACT_ID + " = ?",
									new String[] { id }, null);
					while (pCur.moveToNext()) {
						String phone = pCur.getString(pCur
								.getColumnIndex(Phone.NUMBER));

						HashMap row = new HashMap();
						row.put("SECOND_COLUMN", "\"" + phone + "\"");
						row.put("THIRD_COLUMN", "\"" + name + "\"");
						row.put("ROW", i);
						rows.add(row);
						i++;
					}
					pCur.close();
				}
			}
		}
		cur.close();
		return sortContacts(rows);

	}

	// Sorts by lowercased name, then phone, using keys like "\"ali\"&\"123\"&4" and reading the
	// row index back from the last part, since a name may hold "&" itself. Lowercasing affects
	// only the key. The returned maps hold just the two columns, without ROW.
	public ArrayList<HashMap>sortContacts(ArrayList<HashMap>list) {
		ArrayList<HashMap> sortedList = new ArrayList<HashMap>();
		ArrayList<String> sortKeys = new ArrayList<String>();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			sortKeys.add(list.get(i).get("THIRD_COLUMN").toString()
					.toLowerCase()
					+ "&"
					+ list.get(i).get("SECOND_COLUMN").toString()
					+ "&"
					+ list.get(i).get("ROW"));
		}
		Collections.sort(sortKeys);
		for (int i = 0; i < size; i++) {
			HashMap hashmap = new HashMap();
			String[] parts = sortKeys.get(i).split("&");
			// This lookup works because ROW equals the row's position in list, which
			// loadContactsFromSim assigns in add order.
			hashmap.put("SECOND_COLUMN", list.get(Integer
					.parseInt(parts[parts.length - 1])).get("SECOND_COLUMN"));
			hashmap.put("THIRD_COLUMN", list.get(Integer
					.parseInt(parts[parts.length - 1])).get("THIRD_COLUMN"));
			sortedList.add(hashmap);
		}
		return sortedList;
	}

	public void storeContactsInSharedPrefs(ArrayList<HashMap> list) {
		// JSONArray turns each map into a JSON object, so the stored text keeps the literal quotes
		// around each value.
		JSONArray result = new JSONArray(list);
		SharedPreferences pref = getApplicationContext().getSharedPreferences(
				"CONTACTS", MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = pref.edit();
		// Flag and text go in one commit; populateList reads the flag to decide whether to query
		// the provider.
		prefEditor.putBoolean("IS_CONTACTS_STORED", true);
		prefEditor.putString("COTACTS_STRING", result.toString());
		prefEditor.commit();
	}

	// Rebuilds maps from the stored JSON text. A missing or unparsable string throws
	// JSONException, which is printed, and the rows parsed so far are returned, an empty list if
	// none.
	public ArrayList<HashMap> getContactsFromSharedPrefs() {
		String storedList = getApplicationContext().getSharedPreferences(
				"CONTACTS", MODE_PRIVATE).getString("COTACTS_STRING", "");
		ArrayList<HashMap> list = new ArrayList<HashMap>();
		try {
			JSONArray ary = new JSONArray(storedList);
			for (int i = 0; i < ary.length(); i++) {
				// getString on an object element returns its JSON text, which is parsed again
				// here.
				JSONObject contact = new JSONObject(ary.getString(i));
				Iterator<String> it = contact.keys();
				HashMap item = new HashMap();
				// Each stored key goes back to its own column, whatever order the keys were
				// stored in.
				while (it.hasNext()) {
					String key = it.next();
					item.put(key, contact.get(key));
				}
				list.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	// Case-insensitive substring match on the name, quotes included: "ali" keeps "\"Alireza\"",
	// and an empty string keeps every row. Relies on ReadContacts having set auxList and adapter.
	public void filterContacts(String s) {
		list.clear();
		int size = auxList.size();
		for (int i = 0; i < size; i++) {
			if (auxList.get(i).get("THIRD_COLUMN").toString().toLowerCase()
					.contains(s.toLowerCase())) {
				list.add(auxList.get(i));
			}
		}
		// The adapter was built over list, so notifying it redraws the filtered rows.
		adapter.notifyDataSetChanged();
	}

	// A running request's progress window, closed with the screen so that it outlives none.
	ProgressDialog dialog;

	@Override
	protected void onDestroy() {
		if (dialog != null)
			dialog.dismiss();
		super.onDestroy();
	}

	// Shows a spinner, builds the list off the main thread, then creates the adapter over list on
	// the main thread.
	public class ReadContacts extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(Invite.this);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.show();

		}

		@Override
		protected String doInBackground(String... searchString) {
			populateList(searchString[0]);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();
			adapter = new ContactsAdapter(Invite.this, list);
			lview.setAdapter(adapter);
		}
	}

	// Reloads the provider off the main thread and stores the result on the main thread, leaving
	// the shown list as it is.
	public class UpdateContacts extends AsyncTask<String, Integer, ArrayList<HashMap>> {

		@Override
		protected ArrayList<HashMap> doInBackground(String... searchString) {
			return loadContactsFromSim();
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap> result) {
			storeContactsInSharedPrefs(result);
		}
	}

	// Sends only when the SIM is ready; in any other state nothing is sent or saved. For each
	// number it saves a score record for Username, texts three string resources joined by
	// newlines, and toasts the recipient.
	public void sendInvitationMessage(ArrayList<String> phoneNumbers) {
		int size = phoneNumbers.size();
		TelephonyManager telMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		int simState = telMgr.getSimState();
		switch (simState) {
		case TelephonyManager.SIM_STATE_READY:
			for (int i = 0; i < size; i++) {
				Score.saveScoreInPrefrences(getApplicationContext(), Username,
						0, 3, "NO_COMMENT");
				SmsSender.sendSMS(
						phoneNumbers.get(i),
						getString(R.string.invitation_1) + "\n"
								+ getString(R.string.invitation_2) + "\n"
								+ getString(R.string.app_link));
				Utility.showToast(Invite.this, "پيام به "
						+ phoneNumbers.get(i) + " ارسال شد", Toast.LENGTH_SHORT);
			}
		default:
			break;
		}
		String SENT = "SMS_SENT";
		String DELIVERED = "SMS_DELIVERED";
		PendingIntent.getBroadcast(Invite.this, 0,
				new Intent(SENT), 0);
		PendingIntent.getBroadcast(Invite.this, 0,
				new Intent(DELIVERED), 0);

		// Toasts the result code of broadcasts with the SMS_SENT action; each call registers
		// another such receiver.
		registerReceiver(new BroadcastReceiver() {

			@Override
			public void onReceive(Context arg0, Intent arg1) {
				Log.e("onReceive", "onReceive1");
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					Toast.makeText(Invite.this, "SMS sent", Toast.LENGTH_SHORT)
							.show();
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					Toast.makeText(Invite.this, "Generic failure",
							Toast.LENGTH_SHORT).show();
					break;
				case SmsManager.RESULT_ERROR_NO_SERVICE:
					Toast.makeText(Invite.this, "No service",
							Toast.LENGTH_SHORT).show();
					break;
				case SmsManager.RESULT_ERROR_NULL_PDU:
					Toast.makeText(Invite.this, "Null PDU", Toast.LENGTH_SHORT)
							.show();
					break;
				case SmsManager.RESULT_ERROR_RADIO_OFF:
					Toast.makeText(getBaseContext(), "Radio off",
							Toast.LENGTH_SHORT).show();
					break;
				}

			}
		}, new IntentFilter(SENT));

		// Same for SMS_DELIVERED, reporting only the OK and cancelled codes.
		registerReceiver(new BroadcastReceiver() {

			@Override
			public void onReceive(Context arg0, Intent arg1) {
				Log.e("onReceive", "onReceive2");
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					Toast.makeText(Invite.this, "SMS delivered",
							Toast.LENGTH_SHORT).show();
					break;
				case Activity.RESULT_CANCELED:
					Toast.makeText(Invite.this, "SMS not delivered",
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}, new IntentFilter(DELIVERED));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.invite_button:
			sendInvitationMessage(selectedPhoneNumbers);
			break;
		}
	}

}
