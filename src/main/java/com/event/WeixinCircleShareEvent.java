/*
 * Carries an int status as a public final field, set once.
 */
package com.event;

public class WeixinCircleShareEvent {
	public final int status;

	public WeixinCircleShareEvent(int status) {
		this.status = status;
	}
}
