/*
 * Carries an int status in a public final field set at construction.
 */
package com.event;

public class WeixinShareEvent {
	public final int status;

	public WeixinShareEvent(int status) {
		this.status = status;
	}
}
