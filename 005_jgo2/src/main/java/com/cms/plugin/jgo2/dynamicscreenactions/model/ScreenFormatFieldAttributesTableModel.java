/*
 * Presents a ScreenFormatAttributes collection as a four-column table of field id, text, displayed
 * flag and editable flag, with headings taken from the plugin's resource bundle. The model listens
 * to the collection and, on each update, schedules a full table refresh on the Swing event thread.
 * Rows are looked up by index in the collection on every read. getFieldAttributes exposes the same
 * lookup so a panel can map a selected row back to its FieldAttributes.
 */
package com.cms.plugin.jgo2.dynamicscreenactions.model;

import com.cms.common.data.DataModelListener;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.dynamicscreenactions.FieldAttributes;
import com.cms.plugin.jgo2.dynamicscreenactions.ScreenFormatAttributes;

import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

public class ScreenFormatFieldAttributesTableModel
    extends CmsTableModel
    implements DataModelListener {

    private String[] columnNames;
    private ScreenFormatAttributes dataModel;
    private static ResourceBundle uiText; 
    
    /**
     * Boolean classes for columns 2 and 3 make a Swing table show the two flags as check boxes.
     */
    private Class[] columnClasses = {String.class, String.class,
                                     Boolean.class,Boolean.class};  
    
    /**
     * Kept private so headings are loaded only as part of the public constructor; each new
     * instance reassigns the shared static bundle.
     */
    private ScreenFormatFieldAttributesTableModel() {
        uiText = JGo2TaskController.getBundle();
        columnNames = new String[] {
                                uiText.getString("fieldID"),  
                                uiText.getString("text"), 
                                uiText.getString("displayed"), 
                                uiText.getString("editable")};  
    }

    /**
     * @param dataModel the screen format attributes shown by this table
     */
    public ScreenFormatFieldAttributesTableModel(ScreenFormatAttributes dataModel) {
        this();
        this.dataModel = dataModel;
        dataModel.addDataModelListener(this);
    }

    /* (non-Javadoc)
     * @see com.cms.common.ui.component.table.CmsTableModel#getRowCount()
     */
    public int getRowCount() {
        // A null collection reads as an empty table rather than failing.
        return dataModel != null ? dataModel.getDataCount() : 0;
    }

    /* (non-Javadoc)
     * @see com.cms.common.ui.component.table.CmsTableModel#getColumnCount()
     */
    public int getColumnCount() {
        return columnNames.length;
    }

    /* (non-Javadoc)
     * @see com.cms.common.ui.component.table.CmsTableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex) {

        FieldAttributes field = dataModel.get(rowIndex);

        // An index with no element, or a column outside 0 to 3, yields null for the cell.
        if (field != null) {
            switch (columnIndex) {
                case 0 : return field.getId() ;
                case 1 : return field.getText() ;
                case 2 : return field.isDisplayed();                    
                case 3 : return field.isEditabled() ;
            }
        }
        return null ;
    }

    /* (non-Javadoc)
     * @see com.cms.common.ui.component.table.CmsTableModel#getColumnName(int)
     */
    public String getColumnName(int column) {
        return columnNames[column] ;
    }

    /* (non-Javadoc)
     * @see com.cms.common.data.DataModelListener#dataModelUpdated()
     */
    public void dataModelUpdated() {
        // invokeLater lets the collection report changes from any thread while table listeners are
        // still notified on the event thread, after the current event finishes.
        SwingUtilities.invokeLater(
            new Runnable() {
                public void run() {
                    fireTableDataChanged();
                }
            });
    }

    public FieldAttributes getFieldAttributes(int selectedRow) {
        return dataModel.get(selectedRow);
    }

    /* (non-Javadoc)
     * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
     */
    public Class<?> getColumnClass(int column) {
        return columnClasses[column] ;
    }



}
