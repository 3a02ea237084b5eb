/*
 * Holds the int handed to its constructor in a private final field.
 */
package com.event;

public class SharToWeixinEvent {
	
	private final int IsShar;

	public SharToWeixinEvent (int isShar) {
		IsShar = isShar;
	}
}
