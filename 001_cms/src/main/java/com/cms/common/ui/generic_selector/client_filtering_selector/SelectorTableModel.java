/*
 * A table model over a SelectorDataModel. It uses the descriptor's plugin column headers as column
 * names and each row element's attribute values as cells, with every column typed as String.
 * setDataModel, clearData and dataModelUpdated all go through updateData. updateData refreshes the
 * table, gives each ModelUpdateListener its own copy of the rows, and then notifies any
 * UpdateListener entries in listenerList.
 */
package com.cms.common.ui.generic_selector.client_filtering_selector;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.scheduler_refactored.UpdateListener;
import com.cms.common.ui.generic_selector.core.SelectorElement;
import com.cms.common.ui.generic_selector.core.TableDescriptor;

import javax.swing.table.AbstractTableModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SelectorTableModel extends AbstractTableModel implements CmsDataModelWrapper {
    private static Logger logger = LogManager.getLogger(SelectorTableModel.class);

    protected String[] columnHeaders;

    protected SelectorDataModel model;

    protected String plugin;
    protected TableDescriptor descriptor;

    public SelectorTableModel(TableDescriptor descriptor, String plugin) {
        super();
        this.plugin = plugin;
        this.descriptor = descriptor;
        columnHeaders = descriptor.getColumnHeaders(plugin);
        model = new SelectorDataModel();
    }

    public void addModelUpdateListener(ModelUpdateListener listener) {
        listenerList.add(ModelUpdateListener.class, listener);
    }

    public void removeModelUpdateListener(ModelUpdateListener listener) {
        listenerList.remove(ModelUpdateListener.class, listener);
    }

    public int getColumnCount() {
        return columnHeaders.length;
    }

    public TableDescriptor getTableDescriptor() {
        return descriptor;
    }

    /**
     * Empties the current model object in place, which may be the one passed to setDataModel.
     */
    public void clearData() {
        model.clearData();
        updateData();
    }

    public String getCodeName() {
        return this.columnHeaders[0];
    }

    public int getRowCount() {
        return model.getDataCount();
    }

    /**
     * A -1 row or column returns an empty string. Any other out-of-range index throws from the
     * list or the array.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        if ((columnIndex != -1) && (rowIndex != -1)) {
            SelectorElement sdmr = model.getRecord(rowIndex);
            return ((sdmr.getValue(columnHeaders[columnIndex])));
        }

        return "";
    }

    /**
     * Any other model type is logged and ignored, and the current rows are kept.
     */
    public synchronized void setDataModel(CmsDataModel _model) {
        if (_model instanceof SelectorDataModel) {
            this.model = (SelectorDataModel) _model;
            updateData();
        } else {
            logger.error("Unexpected data model: " + _model.getClass().getName());
        }
    }

    public void dataModelUpdated() {
        updateData();
    }

    /**
     * Each listener receives a separate copy, so inserting or removing rows there does not change
     * the table or what other listeners receive.
     */
    public void updateData() {
        fireTableDataChanged();

        Object[] listeners = listenerList.getListeners(ModelUpdateListener.class);
        for (int i = 0; i < listeners.length; i++) {
            ((ModelUpdateListener) listeners[i]).updateModel(model.copy());
        }

        listeners = listenerList.getListeners(UpdateListener.class);
        for (int i = 0; i < listeners.length; i++) {
            ((UpdateListener) listeners[i]).modelUpdated();
        }
    }

    /**
     * An out-of-range column is logged and gets an empty name.
     */
    public String getColumnName(int column) {
        if ((column >= 0) && (column < columnHeaders.length)) {
            return columnHeaders[column];
        }

        logger.error("Unexpected column index: " + column);
        return "";
    }

    public Class getColumnClass(int columnIndex) {
        return String.class;
    }

    public SelectorElement getRow(int index) {
        return (model.getRecord(index));
    }

    public String[] getColumnHeaders() {
        return this.columnHeaders;
    }
}
