/*
 * Wraps one int passed at construction in a private final field.
 */
package com.event;

public class SharToWeixinCircleEvent {
	
	private final int IsSharToCircle; 
	
	public SharToWeixinCircleEvent (int isShar) {
		IsSharToCircle = isShar ;
	}
}
