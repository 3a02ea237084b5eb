package com.model;

/**
 * An entry of the config reply's launch_list (启动页广告), filled by Gson.
 */
public class AdWelcome {
	private String picture;
	/** 展示时长 */
	private int duration;
	private String url;

	public String getPicture() {
		return picture;
	}

	/**
	 * 0 when the reply has no duration key, since an int field defaults to 0.
	 */
	public int getDuration() {
		return duration;
	}

	public String getUrl() {
		return url;
	}
}
