package com.cms.common.ser.obj;

import com.cms.common.ser.factory.CMS_GenericScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A screen whose list is shown from a data service instead of the screen's own lines: open
 * bills of lading, requisition item summary and the shipping schedule summary and details,
 * known by their record names.
 */
public class DynamicListScreen extends CMS_GenericScreen {
    private static final String SHIPPING_SCHEDULE_DETAILS = "OE170FM_JGOCTLFDS";
    private static final String SHIPPING_SCHEDULE_SUMMARY = "OE170GFM_JGOCTLFDS";
    /**
     * Exact, case-sensitive match; any record name not listed here is not a dynamic list screen.
     */
    private static final Set<String> RECORD_NAMES = new HashSet<String>(Arrays.asList(
            "OE150FM_MAINCTL", "PO261FM_SELREQ", SHIPPING_SCHEDULE_DETAILS, SHIPPING_SCHEDULE_SUMMARY));

    private String refreshDataScreenValue;

    /** True when the record name is that of a dynamic list screen. */
    public static boolean isDynamicListScreen(String recordName) {
        // A null record name gives false.
        return RECORD_NAMES.contains(recordName);
    }

    /** The screen's refresh-data value, sent with the shipping schedule request. */
    public String getRefreshDataScreenValue() {
        return refreshDataScreenValue;
    }

    public void setRefreshDataScreenValue(String refreshDataScreenValue) {
        this.refreshDataScreenValue = refreshDataScreenValue;
    }

    public boolean isShippingScheduleDetailsScreen() {
        // The constant comes first, so a null record name gives false.
        return SHIPPING_SCHEDULE_DETAILS.equals(getDdsInformation().getRecordName());
    }

    public boolean isShippingScheduleSummaryScreen() {
        return SHIPPING_SCHEDULE_SUMMARY.equals(getDdsInformation().getRecordName());
    }

    /**
     * The trimmed text of the index-th label (from the left, 0 first) on the given screen row,
     * or "" when the row has no such label.
     */
    public String getLabelValue(int row, int index) {
        // Only the screen's direct controls count; labels inside windows are not searched.
        List<Label> labels = new ArrayList<Label>();
        for (int i = 0; i < getControlCount(); i++) {
            Control control = getControl(i);
            if (control instanceof Label && control.getRow() == row) {
                labels.add((Label) control);
            }
        }
        // Checked before sorting, so an index out of range returns "" without a sort.
        if (index < 0 || index >= labels.size()) {
            return "";
        }
        // The sort is stable, so labels at the same column keep their screen order.
        Collections.sort(labels, new Comparator<Label>() {
            public int compare(Label l1, Label l2) {
                return l1.getCol() - l2.getCol();
            }
        });
        // E.g. labels at columns 40, 2 and 20 on the row: index 1 gives the one at column 20.
        String text = labels.get(index).getText();
        return (text == null) ? "" : text.trim();
    }
}
