package com.cms.common.ui.component.selector;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.data.CodeValue;
import com.cms.common.data.CodeValueDataModel;
import com.cms.common.data.DataStateListener;
import com.cms.common.ui.util.EDTRunner;

import javax.swing.table.AbstractTableModel;

/**
 * The list a {@link CmsSelector} chooses from: a code/value list shown as a two-column table
 * (code, description), with the code/value that is currently selected. A request can fill it,
 * since it takes the reply's code/value list through {@link #setDataModel(CmsDataModel)}.
 */
public class CmsSelectorModel extends AbstractTableModel implements CmsDataModelWrapper, DataStateListener {

    private CodeValueDataModel dataModel;
    private CodeValue selectedCodeValue;

    /**
     * @param prompt the name of the list; the prompt shown to the user is the selector's own
     */
    public CmsSelectorModel(String prompt) {
    }

    /**
     * Takes a code/value list as the choices; any other model is ignored. The table is told about
     * the new rows on the event dispatch thread.
     */
    public void setDataModel(CmsDataModel model) {
        if (model instanceof CodeValueDataModel) {
            // Listeners come off the old list so its later changes no longer refresh this table.
            if (dataModel != null) {
                dataModel.removeDataModelListener(this);
                dataModel.removeDataStateListener(this);
            }
            dataModel = (CodeValueDataModel) model;
            dataModel.addDataModelListener(this);
            dataModel.addDataStateListener(this);
            // The table is refreshed right away for the rows the new list already holds.
            dataModelUpdated();
        }
    }

    /**
     * Returns the code/value list, or null before one is set.
     */
    public CodeValueDataModel getDataModel() {
        return dataModel;
    }

    public void dataModelUpdated() {
        // The data may be filled on another thread, while the table listening to this model must
        // be updated on the event dispatch thread.
        new EDTRunner() {
            public void action() {
                fireTableDataChanged();
            }
        }.doAction();
    }

    /**
     * Every state change refreshes the rows; the state itself is not examined.
     */
    public void dataStateChanged(int state) {
        dataModelUpdated();
    }

    public void clearSelection() {
        selectedCodeValue = null;
    }

    public void setSelectedCodeValue(CodeValue value) {
        selectedCodeValue = value;
    }

    public CodeValue getSelectedCodeValue() {
        return selectedCodeValue;
    }

    /**
     * Returns the number of choices in the code/value list.
     */
    public int getCodeValueCount() {
        // Before a list is set this is zero, so the table is empty and findCodeValue finds
        // nothing.
        return dataModel == null ? 0 : dataModel.getDataCount();
    }

    /**
     * Returns the choice at the given index of the code/value list.
     */
    public CodeValue getCodeValue(int index) {
        // A list must be set and the index kept below getCodeValueCount.
        return dataModel.getCodeValue(index);
    }

    /**
     * Returns the choice with the given code, or null when the list has none.
     */
    public CodeValue findCodeValue(String code) {
        for (int i = 0; i < getCodeValueCount(); i++) {
            CodeValue codeValue = getCodeValue(i);
            // Both sides are trimmed but case is kept: " ab" matches "ab " but not "AB". Entries
            // without a code never match, the first match wins, and the code passed in must not be
            // null.
            if (codeValue.getCode() != null && codeValue.getCode().trim().equals(code.trim())) {
                return codeValue;
            }
        }
        return null;
    }

    public int getRowCount() {
        return getCodeValueCount();
    }

    public int getColumnCount() {
        return 2;
    }

    @Override
    public String getColumnName(int column) {
        // Every column other than 0 is the description.
        return column == 0 ? "Code" : "Description";
    }

    public Object getValueAt(int row, int column) {
        CodeValue codeValue = getCodeValue(row);
        return column == 0 ? codeValue.getCode() : codeValue.getValue();
    }
}
