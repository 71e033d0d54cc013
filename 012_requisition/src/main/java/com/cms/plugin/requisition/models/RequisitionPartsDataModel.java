/*
 * Parts listing for a requisition, built on the dynamic table model. Two quantity columns are
 * appended to the server's columns, and only the ordered-quantity column can be edited. The table
 * counts as changed once any row's ordered quantity is non-zero.
 */
package com.cms.plugin.requisition.models;

import com.cms.plugin.dynamicTable.exceptions.DynamicDataException;
import com.cms.plugin.dynamicTable.model.model.Column;
import com.cms.plugin.dynamicTable.model.model.DynamicListingData;
import com.cms.plugin.dynamicTable.model.model.MetaData;
import com.cms.plugin.requisition.RequisitionTaskController;

import java.math.BigDecimal;
import java.util.Arrays;

public class RequisitionPartsDataModel extends DynamicListingData{
    public static final String COL_TAG_ORDERED_QUANTITY = "orderedQuantity";
    public static final String COL_TAG_SUGGESTED_QUANTITY = "suggestedQuantity";
    public static final String COL_TAG_TOTAL_USAGE_YEAR_TO_DATE = "TotalUsageYearToDate";
    public static final String COL_TAG_TOTAL_USAGE_LAST_YEAR_TO_DATE = "TotalUsageLastYearToDate";
    public static final String COL_TAG_VENDOR_CODE = "VendorCode";
    public static final String COL_TAG_PART_NUM = "PartNumber";
    public static final String COL_TAG_UNIT = "Unit";

    /**
     * Columns appended to the metadata supplied by the server; only the ordered quantity is editable.
     */
    private static final Column[] EXTRA_COLUMNS = {
            new Column(COL_TAG_SUGGESTED_QUANTITY, RequisitionTaskController.getBundle().getString(COL_TAG_SUGGESTED_QUANTITY), Column.FieldType.NUMERIC.getTypeValue(), false),
            new Column(COL_TAG_ORDERED_QUANTITY, RequisitionTaskController.getBundle().getString(COL_TAG_ORDERED_QUANTITY), Column.FieldType.NUMERIC.getTypeValue(), true)
    };

    @Override
    public void setMetaData(MetaData metaData) {
        super.setMetaData(metaData);
        // Extra columns are added only when the server sent at least one column, so empty or
        // missing metadata stays as it came.
        if (this.metaData != null && this.metaData.getColumns().size() > 0) {
            this.metaData.getColumns().addAll(Arrays.asList(EXTRA_COLUMNS));
        }
    }

    /**
     * Walks every row reading the ordered quantity as a BigDecimal; null and zero are skipped and
     * the first other value returns true. compareTo is used so 0.00 counts as zero, where equals
     * would not.
     */
    public boolean isDirty () throws DynamicDataException {
        for (int i = 0; i < getDataCount() ; i++) {
            BigDecimal value = (BigDecimal)getValue( i, COL_TAG_ORDERED_QUANTITY);
            if ( value!=null && BigDecimal.ZERO.compareTo(value) != 0)
                return true;
        }
        return false;
    }

    /**
     * Row index is ignored: the ordered-quantity column is editable in every row and no other
     * column is.
     */
    public boolean isEditable (int rowIndex, int columnIndex) {
        return COL_TAG_ORDERED_QUANTITY.equals(getColumnTag(columnIndex));
    }
}
