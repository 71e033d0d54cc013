/*
 * Holds RuleSummary entries in its own ArrayList; getDataCount, clearData and getCodeValue all
 * work on that list, so entries added through addSummary are what those methods see.
 */
package com.cms.plugin.repetitive.core;

import com.cms.common.data.CodeValueDataModel;

import java.util.ArrayList;

public class RuleSummaryList extends com.cms.common.data.CodeValueDataModel {
    private ArrayList<RuleSummary> ruleSummaryList = new ArrayList<RuleSummary>();
    public RuleSummaryList() {

    }
    public void addSummary(RuleSummary summary) {
        this.ruleSummaryList.add(summary);
    }
    public RuleSummary getSummary(int index) {
        return this.ruleSummaryList.get(index);
    }
    public int getDataCount() {
        return ruleSummaryList.size();
    }
    public void clearData() {
        ruleSummaryList.clear();
    }
    /**
     * Same lookup as getSummary; an index outside 0 to size-1 throws IndexOutOfBoundsException.
     */
    public RuleSummary getCodeValue(int index) {
        return ruleSummaryList.get(index);
    }
}
