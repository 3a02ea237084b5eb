package com.model;

/**
 * Fields are private with no accessors, so only reflection can fill them.
 */
public class ad_list {
	private String picture;
	private String url;

}
