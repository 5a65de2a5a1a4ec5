/*
 * Feeds a list view with news rows. Each row shows a thumbnail loaded through a shared Volley
 * ImageLoader, a date, a title, and either the summary or the full text of a NewsModel. The list
 * passed in is held by reference, so getCount and getView read whatever it contains when they are
 * called. Tapping a row flips a flag stored on the model itself, so the chosen text survives
 * scrolling and view recycling.
 */
package org.evlavio.mobileinsurance.tabs.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

import org.evlavio.mobileinsurance.Controller;
import org.evlavio.mobileinsurance.R;
import org.evlavio.mobileinsurance.model.NewsModel;

public class NewsListAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private List<NewsModel> newsItems;
	/**
	 * Taken from the Controller singleton when the adapter is built. getView fetches it again if
	 * it is still null.
	 */
	ImageLoader imageLoader = Controller.getInstance().getImageLoader();

	public NewsListAdapter(Activity activity, List<NewsModel> newsItems) {
		this.activity = activity;
		this.newsItems = newsItems;
	}

	@Override
	public int getCount() {
		return newsItems.size();
	}

	@Override
	public Object getItem(int location) {
		return newsItems.get(location);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the row position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The inflater is obtained lazily on the first getView call and reused for all later rows.
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A recycled row keeps its old views. That is why every field below is reset and the click
		// listener is replaced for the new position.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.news_item, null);

		if (imageLoader == null)
			imageLoader = Controller.getInstance().getImageLoader();

		LinearLayout news_layout = (LinearLayout) convertView.findViewById(R.id.news_layout);
		NetworkImageView thumbNail = (NetworkImageView) convertView.findViewById(R.id.thumbnail);
		TextView news_date = (TextView) convertView.findViewById(R.id.news_date);
		TextView news_title = (TextView) convertView.findViewById(R.id.news_title);
		final TextView news_text = (TextView) convertView.findViewById(R.id.news_text);


		final NewsModel n = newsItems.get(position);
		// thumbnail image
		thumbNail.setImageUrl(n.getNewsThumbnailUrl(), imageLoader);
		news_date.setText(n.getNewsDate());
		news_title.setText(n.getNewsTitle());
		// When getNewsCollapsed() is true the full text is shown, otherwise the summary. The click
		// handler below keeps the same mapping after it flips the flag.
		news_text.setText(n.getNewsCollapsed() ? n.getNewsText() : n.getNewsSummary());

		// toggles between the summary and the full news text
		news_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(n.getNewsCollapsed()) {
					n.setNewsCollapsed(false);
					news_text.setText(n.getNewsSummary());
				} else {
					n.setNewsCollapsed(true);
					news_text.setText(n.getNewsText());
				}
			}

		});
		return convertView;
	}
}
