/*
 * Immutable holder for a single Chartlet, set once in the constructor.
 */
package com.event;

import com.greendao.Chartlet;

public class ChartletEvent {
	public final Chartlet chartlet;

	public ChartletEvent(Chartlet chartlet) {
		this.chartlet = chartlet;
	}
}
