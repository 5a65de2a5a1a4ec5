/*
 * BaseAdapter that binds each score row from its HashMap: the date text, a numeric type code that
 * Utility.getScoreTypeDef turns into display text, and the points text. The list is public and
 * held by reference, so a caller can change it and then notify the adapter.
 */
package org.evlavio.mobileinsurance.tabs.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.evlavio.mobileinsurance.R;
import org.evlavio.mobileinsurance.util.Utility;

/**
 * Binds the rows Score.populateScores makes: FIRST_COLUMN the date, SECOND_COLUMN the score type
 * and THIRD_COLUMN the points.
 */
public class ScoresAdapter extends BaseAdapter {
	public ArrayList<HashMap> list;
	Activity activity;

	public ScoresAdapter(Activity activity, ArrayList<HashMap> list) {
		super();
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
		LayoutInflater inflater = activity.getLayoutInflater();
		// A recycled row view is reused as is; all three fields are set again below, so nothing
		// from the old row remains.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.score_item, null);

		TextView score_date = (TextView) convertView.findViewById(R.id.scoreDate);
		TextView score_type = (TextView) convertView.findViewById(R.id.scoreType);
		TextView score = (TextView) convertView.findViewById(R.id.score);

		HashMap map = list.get(position);
		score_date.setText(map.get("FIRST_COLUMN").toString());
		// SECOND_COLUMN must hold an integer string; anything else makes parseInt throw
		// NumberFormatException while the row is drawn.
		score_type.setText(Utility.getScoreTypeDef(activity, Integer.parseInt(map.get("SECOND_COLUMN").toString())));
		score.setText(map.get("THIRD_COLUMN").toString());
		return convertView;
	}
}
