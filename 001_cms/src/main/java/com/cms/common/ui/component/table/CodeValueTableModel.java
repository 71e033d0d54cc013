package com.cms.common.ui.component.table;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CodeValue;
import com.cms.common.data.CodeValueDataModel;

/**
 * Two-column table of a code/value list: the code in column 0 and its value in column 1, under
 * the headers given to the constructor.
 */
public class CodeValueTableModel extends CmsTableModel {

    private static final int[] DEFAULT_COLUMN_WIDTHS = {100, 250};

    private final String[] columnNames;
    private CodeValueDataModel dataModel;

    public CodeValueTableModel(String codeColumnHeader, String valueColumnHeader) {
        columnNames = new String[] {codeColumnHeader, valueColumnHeader};
    }

    /**
     * Shows the given code/value list; any other model is ignored.
     */
    public void setDataModel(CmsDataModel model) {
        if (model instanceof CodeValueDataModel) {
            dataModel = (CodeValueDataModel) model;
            fireTableDataChanged();
        }
    }

    public int getDefaultColumnWidth(int column) {
        return DEFAULT_COLUMN_WIDTHS[column];
    }

    public int getRowCount() {
        return dataModel == null ? 0 : dataModel.getDataCount();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    public Object getValueAt(int row, int column) {
        CodeValue codeValue = dataModel.getCodeValue(row);
        return column == 0 ? codeValue.getCode() : codeValue.getValue();
    }
}
