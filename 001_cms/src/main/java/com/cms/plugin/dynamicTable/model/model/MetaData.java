package com.cms.plugin.dynamicTable.model.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The description of a dynamic listing: its columns and the input details that say where a
 * selected row's values go.
 */
public class MetaData {
    private List<Column> columns = new ArrayList<Column>();
    private List<InputDetail> inputDetails = new ArrayList<InputDetail>();

    public List<Column> getColumns() {
        return columns;
    }

    public void setColumns(List<Column> columns) {
        this.columns = columns;
    }

    /** The column with this tag name, or null. */
    public Column getColumn(String tagName) {
        for (Column column : columns) {
            if (column.getTagName().equals(tagName)) {
                return column;
            }
        }
        return null;
    }

    public List<InputDetail> getInputDetails() {
        return inputDetails;
    }

    public void setInputDetails(List<InputDetail> inputDetails) {
        this.inputDetails = inputDetails;
    }
}
