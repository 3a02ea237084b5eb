package com.model;

/**
 * An entry of the config reply's ad_list, filled by Gson.
 */
public class AdList {
	/**
	 * Both stay null when the reply lacks the key. There are no setters, so only Gson fills them.
	 */
	private String picture;
	private String url;

	public String getPicture() {
		return picture;
	}

	public String getUrl() {
		return url;
	}
}
