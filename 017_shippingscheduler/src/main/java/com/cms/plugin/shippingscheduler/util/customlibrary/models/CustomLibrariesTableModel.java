/*
 * Presents a CustomLibraries model as a two-column table of name and description strings. Rows map
 * directly to the model's list index, and column titles come from the chooser's UI text bundle.
 * setDataModel swaps in a new model, registers for its change notices and refreshes the table.
 */
package com.cms.plugin.shippingscheduler.util.customlibrary.models;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.shippingscheduler.util.customlibrary.ui.CustomLibrarySelectionUtility;

public class CustomLibrariesTableModel
        extends
            CmsTableModel
        implements
            CmsDataModelWrapper
{
    private CustomLibraries dataModel = new CustomLibraries();
    /**
     * Static, so each construction overwrites the titles and widths shared by all instances.
     */
    private static String[] columnNames;
    private static int[] defaultColumnWidths;

    public CustomLibrariesTableModel(CustomLibraries model) {
        dataModel = model;

        columnNames = new String[]
        {
            CustomLibrarySelectionUtility.getText( "name" ),
            CustomLibrarySelectionUtility.getText( "description" )
        };

        // Default widths for the name and description columns, read by column index.
        defaultColumnWidths = new int[]
        {
            10, 30
        };
    }

    public CustomLibraries.Library getEntry(int index) {
        return dataModel.get(index);
    }

    public int getRowCount() {
        return dataModel.getDataCount();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public Object getValueAt(int rowIndex, int colIndex)
    {
        // getEntry delegates to the list, so an out-of-range row throws instead of returning null;
        // the null check only covers a null entry stored in the list.
        CustomLibraries.Library entry = getEntry(rowIndex);

        if (entry != null)
        {
            switch (colIndex)
            {
            case 0:
                return entry.getName();
            case 1:
                return entry.getDescription();
            default:
                return null;
            }
        }

        return null;
    }

    public Class getColumnClass(int colIndex)
    {
        return String.class;
    }



    public String getColumnName(int colIndex)
    {
        return columnNames[colIndex];
    }

    public int getDefaultColumnWidth(int colIndex)
    {
        return defaultColumnWidths[colIndex];
    }

    // Method from CmsDataModelWrapper; takes over the received CustomLibraries.
    public void setDataModel(CmsDataModel model) {
        // Other model types are ignored. The listener moves from the old model to the new one so
        // only the current model triggers refreshes, and the immediate refresh shows the data
        // already present.
        if (model instanceof CustomLibraries) {
            if (dataModel != null)
                dataModel.removeDataModelListener(this);

            dataModel = (CustomLibraries) model;
            dataModel.addDataModelListener(this);
            dataModelUpdated();
        }
    }

    /**
     * fireTableDataChanged tells Swing listeners that every row may have changed, so the row count
     * and all cells are read again; it runs inside an EDTRunner action.
     */
    public void dataModelUpdated() {
        new EDTRunner() {
            public void action() {
                fireTableDataChanged();
            }
        }.doAction();
    }
}
