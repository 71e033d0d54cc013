/*
 * Describes the part table, named ReleaseAccountingPartRecords by default to match entry 3 of the
 * workbench view's display-sequence map, and offers getters that read single values from its first
 * row. Most getters read by column position, so they depend on the order in which initColumns adds
 * columns. The part description is read by element name instead, because it is not one of the
 * columns.
 */
package com.cms.plugin.jgo2.workbench.edi.models;

import com.cms.plugin.jgo2.workbench.edi.EDIColumnFactory;
import com.cms.plugin.jgo2.workbench.models.ColumnFactory;
import com.cms.plugin.jgo2.workbench.models.TableDataModel;

import java.util.ResourceBundle;

public class ReleaseAccountingPartRecord  extends TableDataModel {

    public static final String BUNDLE_NAME = "com.cms.plugin.jgo2.workbench.edi.EDIWorkbenchText";
    protected static final ResourceBundle UI_TEXT = ResourceBundle.getBundle(BUNDLE_NAME);
    
    // the "element name" for this data model
    public static final String XML_ELEMENT_RELEASE_ACCOUNTING_PART_RECORD = "ReleaseAccountingPartRecord";

    
    /* XML fields */
    public static final String XML_ELEMENT_DOCK_KEY = "DockKey";
    public static final String XML_ELEMENT_CUM_YEAR = "CumYear";
    public static final String XML_ELEMENT_PART_KEY = "PartKey";
    public static final String XML_ELEMENT_INTERNAL_PART_NUMBER = "InternalPartNumber";
    public static final String XML_ELEMENT_PART_DESCRIPTION = "PartDescription";
    public static final String XML_ELEMENT_REQUIRES_ATTENTION = "RequiresAttention";
    public static final String XML_ELEMENT_ENGINEERING_REVISION = "EngineeringRevision";

    public ReleaseAccountingPartRecord() {
        super("ReleaseAccountingPartRecords");
    }
    /**
     * Lets a caller reuse the same column layout under a different table name.
     */
    public ReleaseAccountingPartRecord(String tableName) {
        super(tableName);
    }

    @Override
    protected void initColumns() {
        add(EDIColumnFactory.getCustomerPartColumn());
        add(ColumnFactory.getFlagColumn(XML_ELEMENT_CUM_YEAR, UI_TEXT.getString("cumYear")));
        add(ColumnFactory.getColumn(XML_ELEMENT_INTERNAL_PART_NUMBER, UI_TEXT.getString("internalPart"), 20));
        add(ColumnFactory.getFlagColumn(XML_ELEMENT_REQUIRES_ATTENTION, UI_TEXT.getString("requiresAttention")));
        add(ColumnFactory.getColumn(XML_ELEMENT_ENGINEERING_REVISION, UI_TEXT.getString("engineeringRevision"), 30));
        add(ColumnFactory.getColumn(XML_ELEMENT_DOCK_KEY, UI_TEXT.getString("dockKey"), 17 ));
        add(ColumnFactory.getRightAlignedColumn(XML_ELEMENT_PART_KEY, UI_TEXT.getString("partKey"), 8 ));
    }


    /**
     * Reads row 0, column 0, which is the customer part column added first; reordering initColumns
     * would change what each index-based getter here returns.
     */
    public String getCustomerPart() {
        return getValueAt(0, 0);
    }

    public String getCumYear() {
        return getValueAt(0, 1);
    }

    public String getInternalPart() {
        return getValueAt(0, 2);
    }

    /**
     * Reads by element name because PartDescription has no column. With no rows it returns an
     * empty string instead of reading row 0.
     */
    public String getInternalPartDesc() {
        if(getDataCount() > 0) {
            return getRow(0).getValue(XML_ELEMENT_PART_DESCRIPTION);
        }
        return "";
    }

    /**
     * Index 5 is the dock key, the sixth column added; index 6 in the next getter is the part key,
     * added last.
     */
    public String getDockKey() {
        return getValueAt(0, 5);
    }

    public String getPartKey() {
        return getValueAt(0, 6);
    }

}
