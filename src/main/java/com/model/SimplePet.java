package com.model;

/**
 * A pet in the publish list (PetPublishAdapter): avatar, nickname and whether it is chosen.
 */
public class SimplePet {
	private String avatar;
	private String nick;
	private boolean is_select;

	public String getAvatar() {
		return avatar;
	}

	public String getNick() {
		return nick;
	}

	/**
	 * false when the key is missing. The getter keeps the JSON key name is_select.
	 */
	public boolean is_select() {
		return is_select;
	}
}
