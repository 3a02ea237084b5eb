/*
 * Immutable holder for a list of ChartletData; the list reference is stored as given.
 */
package com.event;

import com.greendao.ChartletData;

import java.util.List;

public class ChartletListEvent {
    public final List<ChartletData> chartletdataList;

    public ChartletListEvent(List<ChartletData> chartletdataList) {
        this.chartletdataList = chartletdataList;
    }
}
