/*
 * Keeps the spool files of one listing as a data model. Files are kept in the order they were
 * added, so row n is the nth file added, and the count equals the list size.
 */
package com.cms.plugin.reports.model;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

public class SpoolList extends CmsDataModel{

    /** Spool files in the order they were added. **/
    private ArrayList<SpoolFile> spools = new ArrayList<SpoolFile>();

    @Override
    public int getDataCount() {
        return spools.size();
    }

    @Override
    public void clearData(){
        spools.clear();
    }

    public void addSpoolFile(SpoolFile sp){
        spools.add(sp);
    }

    /**
     * Rows are zero-based list indices, and a row outside 0..size-1 throws
     * IndexOutOfBoundsException.
     */
    public SpoolFile getDataAt(int row){
        return spools.get(row);
    }
}
