/*
 * An ordered in-memory list of SelectorElement records used by the selector models. It supports
 * appending, positional insert and removal, membership tests by equals, and copying. Index-based
 * methods throw on out-of-range indexes as ArrayList does.
 */
package com.cms.common.ui.generic_selector.client_filtering_selector;

import com.cms.common.data.CmsDataModel;
import com.cms.common.ui.generic_selector.core.SelectorElement;

import java.util.ArrayList;

public class SelectorDataModel extends CmsDataModel {
    private ArrayList<SelectorElement> pageRecords = new ArrayList<SelectorElement>();

    public void addRecord(SelectorElement _sdmr) {
        pageRecords.add(_sdmr);
    }

    public void addRecord(int pos, SelectorElement _sdmr) {
        pageRecords.add(pos, _sdmr);
    }

    public SelectorElement getRecord(int index) {
        return (pageRecords.get(index));
    }

    public void removeRecord(int index) {
        pageRecords.remove(index);
    }

    public boolean containsRecord(SelectorElement _sdmr) {
        return pageRecords.contains(_sdmr);
    }

    public int getDataCount() {
        return pageRecords.size();
    }

    public void clearData() {
        pageRecords.clear();
    }

    /**
     * A shallow copy: adding or removing rows in one list leaves the other unchanged, but both
     * hold the same element objects.
     */
    public SelectorDataModel copy() {
        SelectorDataModel tmpModel = new SelectorDataModel();

        for (int i = 0; i < pageRecords.size(); i++) {
            tmpModel.addRecord(pageRecords.get(i));
        }

        return tmpModel;
    }

}
