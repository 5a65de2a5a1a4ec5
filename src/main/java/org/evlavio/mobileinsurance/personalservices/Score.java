/*
 * Fetches a user's scores from a SOAP web service and lists them, and offers static helpers that
 * keep score rows in SharedPreferences. onCreate makes a fresh shared list and starts
 * GetScoresFromDB. The background call returns the reply's first property as text, or a marker
 * string on failure. onPostExecute closes the progress dialog, binds the adapter to the list and
 * parses the reply into it. Stored rows use a counter file "SCORE" holding NUM_OF_ROWS, plus one
 * file per row named "SCORE" followed by its number, counting from 1.
 */
package org.evlavio.mobileinsurance.personalservices;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.evlavio.mobileinsurance.R;
import org.evlavio.mobileinsurance.tabs.adapter.ScoresAdapter;
import org.evlavio.mobileinsurance.util.MyConfig;

public class Score extends Activity {

	String Username;
	ListView lview;
	/**
	 * Static so that the static populateScores can fill it; onCreate replaces it, so rows from an
	 * earlier screen are not kept.
	 */
	private static ArrayList<HashMap> list;
	ScoresAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score);

		Username = getIntent().getStringExtra ("Username");

		list = new ArrayList<HashMap>();
		lview = (ListView)findViewById(R.id.score_list_view);
		new GetScoresFromDB().execute("");
	}

	/*
	This method stores a score row in SharedPreferences and updates the number of rows.
	*/
	public static void saveScoreInPrefrences(Context context, String username, int score, int score_type, String comment) {

		SharedPreferences score_store_manager = context.getSharedPreferences("SCORE", MODE_PRIVATE);
		// One past the stored count, so the first save on empty storage writes row 1.
		int row = score_store_manager.getInt("NUM_OF_ROWS", 0)+1;

		// Row 3, for example, lives in the file "SCORE3"; all of its values are stored as strings.
		SharedPreferences shared_score_row = context.getSharedPreferences("SCORE"+row, MODE_PRIVATE);
		SharedPreferences.Editor editor_score_row = shared_score_row.edit();
		editor_score_row.putString("USERNAME", username);
		editor_score_row.putString("SCORE", ""+score);
		editor_score_row.putString("SCORE_TYPE", ""+score_type);
		editor_score_row.putString("COMMENT", comment);
		editor_score_row.commit();
		
		// The counter rises only after the row is committed, and listAllScores reads rows 1 up to
		// the counter.
		SharedPreferences.Editor editor_num_of_rows = score_store_manager.edit();
		editor_num_of_rows.putInt("NUM_OF_ROWS", row);
		editor_num_of_rows.commit();		
	}

	/*
	This method returns an ArrayList of all scores entered.
	*/
	public static ArrayList<String[]> listAllScores(Context context) {

		ArrayList<String[]> scores = new ArrayList<String[]>();
		SharedPreferences score_store_manager = context.getSharedPreferences("SCORE", MODE_PRIVATE);
		int num_of_rows = score_store_manager.getInt("NUM_OF_ROWS", 0);

		// Rows come back in saving order, each as username, score, score type and comment, with ""
		// for any missing key.
		for(int i=1; i<=num_of_rows; i++) {
			SharedPreferences shared_score_row = context.getSharedPreferences("SCORE"+i, MODE_PRIVATE);
			String[] score = {	shared_score_row.getString("USERNAME", ""),
								shared_score_row.getString("SCORE", ""),
								shared_score_row.getString("SCORE_TYPE", ""),
								shared_score_row.getString("COMMENT", "")};
			scores.add(score);
		}
		return scores;
	}

	/*
	This method returns the number of scores entered.
	*/
	public static int getNumOfScores(Context context) {

		SharedPreferences score_store_manager = context.getSharedPreferences("SCORE", MODE_PRIVATE);
		return score_store_manager.getInt("NUM_OF_ROWS", 0);
	}

	/*
	This method clears all of the stored scores.
	*/
	public static void clearAllScores(Context context) {

		SharedPreferences score_store_manager = context.getSharedPreferences("SCORE", MODE_PRIVATE);
		int num_of_rows = score_store_manager.getInt("NUM_OF_ROWS", 0);

		// Empties each row file and then the counter file, so the count reads 0 and the next save
		// starts again at row 1.
		for(int i=1; i<=num_of_rows; i++) {
			SharedPreferences shared_score_row = context.getSharedPreferences("SCORE"+i, MODE_PRIVATE);
			SharedPreferences.Editor editor_score_row = shared_score_row.edit();
			editor_score_row.clear();
			editor_score_row.commit();
		}
		
		SharedPreferences.Editor editor = score_store_manager.edit();
		editor.clear();
		editor.commit();
	}

	public static void populateScores(String result) {
		// The two marker strings from GetScoresFromDB leave the list unchanged.
		if(!result.equals("NULL")&&!result.equals("NO_CONNECTION")) {
			// Rows are split on ";" and fields on ":", so "a:10:x;b:5:y" adds two rows whose first
			// three fields fill the three columns.
			String[] scores = result.split(";");
			int size = scores.length;
			for(int i=0;i<size;i++) {
				String[] parts = scores[i].split(":");
				HashMap temp = new HashMap();
				temp.put("FIRST_COLUMN", parts[0]);
				temp.put("SECOND_COLUMN", parts[1]);
				temp.put("THIRD_COLUMN", parts[2]);
				list.add(temp);
			}
		}
		return;
	}

	// A running request's progress window, closed with the screen so that it outlives none.
	ProgressDialog dialog;

	@Override
	protected void onDestroy() {
		// Null when no request has been started.
		if (dialog != null)
			dialog.dismiss();
		super.onDestroy();
	}

	private class GetScoresFromDB extends AsyncTask<String,Integer,String>
	{
		private String NAMESPACE = MyConfig.NAMESPACE;
		private String METHOD_NAME = "listScores";
		/**
		 * The SOAP action is the namespace, a "/", then the method name.
		 */
		private String SOAP_ACTION = NAMESPACE+"/"+METHOD_NAME;
		private String URL = MyConfig.URL;

		protected void onPreExecute() {
			dialog = new ProgressDialog(Score.this);
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params)
		{
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("username", Username);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;

			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject result = (SoapObject)envelope.bodyIn;
				// Only the first property of the reply body is used, as one string.
				return result.getProperty(0).toString();
			} catch (Exception e) {
				e.printStackTrace();
				// Any NullPointerException becomes "NULL" and every other exception becomes
				// "NO_CONNECTION".
				if(e instanceof NullPointerException)
					return "NULL";
				else
					return "NO_CONNECTION";
			}
		}

		@Override
		protected void onPostExecute(String Result)
		{
			// Runs on the UI thread once the background call has returned.
			dialog.dismiss();		
			adapter = new ScoresAdapter(Score.this, list);
			lview.setAdapter(adapter);

			populateScores(Result);	
		}
	}
}
