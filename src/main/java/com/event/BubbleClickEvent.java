/*
 * Carries the SingleTouchView instance that was clicked, fixed once at construction.
 */
package com.event;

import com.obtevo.SingleTouchView;

public class BubbleClickEvent {
	public final SingleTouchView singleTouchView;

	public BubbleClickEvent(SingleTouchView singleTouchView) {
		this.singleTouchView = singleTouchView;
	}
}
