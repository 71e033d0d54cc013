package com.cms.production.core;

import com.cms.common.dates.ComplexDate;

/**
 * Something shown on a resource's schedule: a planned production or a down time. Entries are
 * ordered by their start time.
 */
public interface WhiteBoardEntry {

    public String getDepartmentCode();

    public String getResourceCode();

    /**
     * May return null; WhiteBoardEntryOrder places such entries after all the dated ones.
     */
    public ComplexDate getStartTime();

    public ComplexDate getEndTime();
}
