/*
 * BaseAdapter that draws each contact row and keeps its checkbox in step with the static selection
 * set in Invite. A box is checked when its number is in the set, and tapping it adds or removes
 * that number. Because the state lives in the set rather than the row view, selections survive
 * scrolling and row reuse.
 */
package org.evlavio.mobileinsurance.tabs.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.evlavio.mobileinsurance.R;
import org.evlavio.mobileinsurance.general.Invite;

/**
 * Rows of contact_item from Invite's list: THIRD_COLUMN is the name, SECOND_COLUMN the number,
 * both shown without the quotes Invite stores them in. A checked row's bare number is in
 * Invite.selectedPhoneNumbers.
 */
public class ContactsAdapter extends BaseAdapter {

	Activity activity;
	ArrayList<HashMap> list;

	public ContactsAdapter(Activity activity, ArrayList<HashMap> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(activity).inflate(R.layout.contact_item, null);

		TextView contactName = (TextView) convertView.findViewById(R.id.contactName);
		TextView phoneNumber = (TextView) convertView.findViewById(R.id.phoneNumber);
		final CheckBox check = (CheckBox) convertView.findViewById(R.id.check);

		HashMap map = list.get(position);
		// Quotes are removed before the number is shown and before it is used as the key in the
		// selection set, so the set holds bare numbers.
		final String number = map.get("SECOND_COLUMN").toString().replace("\"", "");
		contactName.setText(map.get("THIRD_COLUMN").toString().replace("\"", ""));
		phoneNumber.setText(number);
		// Set on every bind because a recycled row may still show the previous contact's checked
		// state.
		check.setChecked(Invite.selectedPhoneNumbers.contains(number));
		// Each bind installs a new listener in place of the old one, so a reused box always acts
		// on the current row's number.
		check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (check.isChecked())
					Invite.selectedPhoneNumbers.add(number);
				else
					Invite.selectedPhoneNumbers.remove(number);
			}
		});
		return convertView;
	}
}
