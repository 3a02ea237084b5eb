/*
 * Holds a single int from the constructor in a private final field.
 */
package com.event;

public class SharToXinlangEvent {
	
	private final int IsSharToXinLang ;

	public SharToXinlangEvent (int isShar) {
		IsSharToXinLang = isShar ;
	}
	
}
