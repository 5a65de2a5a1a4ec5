/*
 * Activity that binds an adapter to an empty list and queues one JSON array request on the shared
 * Volley queue. On success it fills the list from the response and tells the adapter to redraw; on
 * failure it only shows a toast.
 */
package org.evlavio.mobileinsurance.general;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.evlavio.mobileinsurance.Controller;
import org.evlavio.mobileinsurance.R;
import org.evlavio.mobileinsurance.model.NewsModel;
import org.evlavio.mobileinsurance.tabs.adapter.NewsListAdapter;
import org.evlavio.mobileinsurance.util.MyConfig;

/**
 * The server's news: a JSON array of objects with date, title, summary, text and thumbnail.
 */
public class News extends Activity {

	ListView list;
	/**
	 * The adapter holds this same list, so rows appear by adding here and then calling
	 * notifyDataSetChanged.
	 */
	private List<NewsModel> newsList = new ArrayList<NewsModel>();
	private NewsListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);

		list = (ListView) findViewById(R.id.list);
		adapter = new NewsListAdapter(this, newsList);
		list.setAdapter(adapter);

		JsonArrayRequest newsReq = new JsonArrayRequest(MyConfig.NEWS_URL,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						for (int i = 0; i < response.length(); i++) {
							try {
								JSONObject obj = response.getJSONObject(i);
								// An object that lacks any of the five keys is skipped, and the
								// rest of the array still loads.
								newsList.add(new NewsModel(obj.getString("date"),
										obj.getString("title"), obj.getString("summary"),
										obj.getString("text"), obj.getString("thumbnail")));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// Volley delivers this listener on the main thread, so the list can be
						// changed and redrawn here.
						adapter.notifyDataSetChanged();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(News.this, getResources().getString(R.string.no_connection), Toast.LENGTH_LONG).show();
					}
				});
		Controller.getInstance().getRequestQueue().add(newsReq);
	}
}
