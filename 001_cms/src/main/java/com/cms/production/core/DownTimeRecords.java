package com.cms.production.core;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The down times of one resource, and the messages the server returned with them after a
 * maintenance request.
 */
public class DownTimeRecords extends CmsDataModel {

    private ArrayList<DownTimeRecord> records = new ArrayList<DownTimeRecord>();
    private ServiceResponseMessageList combinedMessageList = new ServiceResponseMessageList();

    public void addDownTimeRecord(DownTimeRecord record) {
        records.add(record);
    }

    public DownTimeRecord getDownTimeRecord(int index) {
        return records.get(index);
    }

    public void removeDownTimeRecord(DownTimeRecord record) {
        // Removal uses equals, which DownTimeRecord does not override, so only the very same
        // instance is removed.
        records.remove(record);
    }

    /** Orders the records by start time. */
    public void sort() {
        // Collections.sort is stable, so records that compare equal keep their current order.
        Collections.sort(records, new Comparator<DownTimeRecord>() {
            public int compare(DownTimeRecord a, DownTimeRecord b) {
                return WhiteBoardEntryOrder.compare(a, b);
            }
        });
    }

    public DownTimeRecords copy() {
        // The copy holds copies of every record but starts with an empty message list.
        DownTimeRecords copy = new DownTimeRecords();
        for (DownTimeRecord r : records) {
            copy.addDownTimeRecord(r.copy());
        }
        return copy;
    }

    /** Messages of every record change sent together; empty when all changes succeeded. */
    public ServiceResponseMessageList getCombinedMessageList() {
        return combinedMessageList;
    }

    public void setCombinedMessageList(ServiceResponseMessageList combinedMessageList) {
        // A null list is replaced by an empty one, so the getter never returns null.
        this.combinedMessageList = combinedMessageList == null ? new ServiceResponseMessageList() : combinedMessageList;
    }

    @Override
    public int getDataCount() {
        return records.size();
    }

    @Override
    public void clearData() {
        // Only the records are cleared; the combined messages stay.
        records.clear();
    }
}
