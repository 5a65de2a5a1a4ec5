/*
 * Turns a list of policy maps into rows of the policy_item layout, using a cached view holder per
 * row view. Each row shows the field and end date, and tapping the row shows or hides the id,
 * begin date, agency name and amount along with their titles. The expanded flag lives in the
 * holder, so it travels with the recycled row view rather than with the list position.
 */
package org.evlavio.mobileinsurance.personalservices;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.evlavio.mobileinsurance.R;

public class PolicyAdapter extends BaseAdapter implements View.OnClickListener{
	/**
	 * Keeps a reference to the caller's list rather than a copy, so changes the caller makes show
	 * up once the view is redrawn.
	 */
	public ArrayList<HashMap> list;
	Activity activity;
	private ArrayList<HashMap<String, String>> filteredData;

	public PolicyAdapter(Activity activity, ArrayList<HashMap> list) {
		super();
		this.activity = activity;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Inflates policy_item and looks up its views only when no view is offered for reuse;
	 * otherwise it takes the holder saved in the view's tag.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = activity.getLayoutInflater();

		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.policy_item, null);

			holder = new ViewHolder();
			holder.policy_row=(LinearLayout) convertView
					.findViewById(R.id.policy_row);
			holder.policy_id = (TextView) convertView
					.findViewById(R.id.policy_id);
			holder.field = (TextView) convertView.findViewById(R.id.field);
			holder.begin_date = (TextView) convertView
					.findViewById(R.id.begin_date);
			holder.end_date = (TextView) convertView
					.findViewById(R.id.end_date);
			holder.agency_name = (TextView) convertView
					.findViewById(R.id.agency_name);
			holder.amount = (TextView) convertView
					.findViewById(R.id.amount);
			holder.policy_id_title = (TextView) convertView
					.findViewById(R.id.policy_id_title);
			holder.begin_date_title = (TextView) convertView
					.findViewById(R.id.begin_date_title);
			holder.agency_name_title = (TextView) convertView
					.findViewById(R.id.agency_name_title);
			holder.amount_title = (TextView) convertView
					.findViewById(R.id.amount_title);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each row map must contain all six keys; a missing key gives null and then fails on
		// toString().
		HashMap map = list.get(position);

		holder.policy_id.setText(map.get("PolicyId").toString());
		holder.field.setText(map.get("Field").toString());
		holder.begin_date.setText(map.get("BeginDate").toString());
		holder.end_date.setText(map.get("EndDate").toString());
		holder.agency_name.setText(map.get("AgencyName").toString());
		holder.amount.setText(map.get("Amount").toString());
		
		
		// A new listener replaces the old one on each bind, but it reads the holder's expanded
		// flag, which came with the reused view. The end date and field always stay visible.
		holder.policy_row.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				  // The flag starts false, so the first tap takes the show branch.
				  if(holder.expanded == false){
					  holder.policy_id.setVisibility(View.VISIBLE);
					  holder.begin_date.setVisibility(View.VISIBLE);
					  holder.agency_name.setVisibility(View.VISIBLE);
					  holder.amount.setVisibility(View.VISIBLE);
					  holder.policy_id_title.setVisibility(View.VISIBLE);
					  holder.begin_date_title.setVisibility(View.VISIBLE);
					  holder.agency_name_title.setVisibility(View.VISIBLE);
					  holder.amount_title.setVisibility(View.VISIBLE);
					  holder.expanded=true;
				  }
				  else{
					  holder.policy_id.setVisibility(View.GONE);
					  holder.begin_date.setVisibility(View.GONE);
					  holder.agency_name.setVisibility(View.GONE);
					  holder.amount.setVisibility(View.GONE);
					  holder.policy_id_title.setVisibility(View.GONE);
					  holder.begin_date_title.setVisibility(View.GONE);
					  holder.agency_name_title.setVisibility(View.GONE);
					  holder.amount_title.setVisibility(View.GONE);
					  holder.expanded=false;

				  }
			}
		});
		
		return convertView;
	}

	/**
	 * Caches the row's child views so they are looked up once per inflated row rather than on
	 * every bind.
	 */
	private class ViewHolder {
		LinearLayout policy_row;
		TextView policy_id;
		TextView field;
		TextView begin_date;
		TextView end_date;
		TextView agency_name;
		TextView amount;
		TextView policy_id_title;
		TextView begin_date_title;
		TextView agency_name_title;
		TextView amount_title;
		boolean expanded=false;

	}

	/**
	 * Empty: row taps are handled by the listener set in getView.
	 */
	@Override
	public void onClick(View arg0) {
	}
}
