/*
 * Keeps capacity time ranges in insertion order and gives them out by index. getDataCount and
 * clearData let the shared data-model base report on the list and empty it.
 */
package com.cms.production.core;

import com.cms.common.data.CmsDataModel;
import com.cms.common.dates.TimeRange;

import java.util.ArrayList;

/**
 * Periods in which a resource has capacity available.
 */
public class TimeRanges extends CmsDataModel {

    private ArrayList<TimeRange> ranges = new ArrayList<TimeRange>();

    public void addTimeRange(TimeRange range) {
        ranges.add(range);
    }

    /**
     * An index outside 0..count-1 throws IndexOutOfBoundsException.
     */
    public TimeRange getTimeRange(int index) {
        return ranges.get(index);
    }

    @Override
    public int getDataCount() {
        return ranges.size();
    }

    @Override
    public void clearData() {
        ranges.clear();
    }
}
