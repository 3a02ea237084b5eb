/*
 * Carries one int value, stored in the public final field mBack.
 */
package com.event;

public class SharBackEvent {
	public final int mBack;
	
	public SharBackEvent(int back) {
		mBack = back;
	}
}
