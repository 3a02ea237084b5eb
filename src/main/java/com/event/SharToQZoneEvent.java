/*
 * Keeps a single int, given to the constructor, in a private final field.
 */
package com.event;

public class SharToQZoneEvent {
	
	private final int IsSharToQZone; 
	
	public SharToQZoneEvent (int shar) {
		IsSharToQZone = shar ;
	}
}
