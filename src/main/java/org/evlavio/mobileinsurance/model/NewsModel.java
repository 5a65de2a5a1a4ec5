/*
 * Plain holder for one news item: five strings fixed at construction and one mutable flag that the
 * list view sets and reads back.
 */
package org.evlavio.mobileinsurance.model;

/**
 * One news item. newsCollapsed is false while the summary shows and true while the full text
 * shows.
 */
public class NewsModel {

	/**
	 * The strings come from the server's JSON in News exactly as received; nothing here checks
	 * them.
	 */
	private String newsDate, newsTitle, newsSummary, newsText, newsThumbnailUrl;
	/**
	 * Starts false, so every item first shows its summary until setNewsCollapsed changes it.
	 */
	private boolean newsCollapsed = false;

	public NewsModel(String newsDate, String newsTitle, String newsSummary, String newsText,
			String newsThumbnailUrl) {
		this.newsDate = newsDate;
		this.newsTitle = newsTitle;
		this.newsSummary = newsSummary;
		this.newsText = newsText;
		this.newsThumbnailUrl = newsThumbnailUrl;
	}

	public String getNewsDate() {
		return newsDate;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public String getNewsSummary() {
		return newsSummary;
	}

	public String getNewsText() {
		return newsText;
	}

	public String getNewsThumbnailUrl() {
		return newsThumbnailUrl;
	}

	public boolean getNewsCollapsed() {
		return newsCollapsed;
	}

	public void setNewsCollapsed(boolean newsCollapsed) {
		this.newsCollapsed = newsCollapsed;
	}
}
