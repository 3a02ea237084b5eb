/*
 * Stores one int from the constructor in a private final field.
 */
package com.event;

public class SharToQQEvent {
	
	private final int IsSharToQQ;

	public SharToQQEvent (int shar) {
		IsSharToQQ = shar ;
	}
	
}
