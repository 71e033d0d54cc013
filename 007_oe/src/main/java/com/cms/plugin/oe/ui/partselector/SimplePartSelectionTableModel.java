package com.cms.plugin.oe.ui.partselector;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.data.CodeValue;
import com.cms.common.data.CodeValueDataModel;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.oe.OrderEntryTaskController;

import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Table model of part numbers and descriptions, with filtering.
 */

public class SimplePartSelectionTableModel extends CmsTableModel implements CmsDataModelWrapper
{
  private static Logger logger =  LogManager.getLogger(SimplePartSelectionTableModel.class);
        private CodeValueDataModel model;
        private String[] columnNames = null;
        private ArrayList localData = new ArrayList();

                /**
                 * Constructor. Set up the column names.
                 */

        public SimplePartSelectionTableModel()
        {
                ResourceBundle bundle = OrderEntryTaskController.getBundle();
                columnNames = new String[] { bundle.getString("partNumber"), bundle.getString("description") };
        }

                // Copies the wrapped model's code values into the local, filterable list.
        private void copyToLocalData()
        {
                // The list is rebuilt from the wrapped model every time, so each filter starts
                // from the full set rather than from the last result.
                localData.clear();
                if (model == null)
                        return;
                for (int idx = 0; idx < model.getDataCount(); idx++)
                {
                    localData.add(model.getCodeValue(idx));
                }
        }

                /**
                 * Apply the filter to the local list data.
                 *
                 * @param column index of column to filter on
                 * @param text text to filter on
                 * 
                 */

        public void applyFilter(int column, String text)
        {
                copyToLocalData();
                // Any column other than 0 or 1 leaves the list unfiltered.
                if (column != 0 && column != 1)
                        return;
                // Iterate through arraylist backwards, removing items as you go
                for (int idx = localData.size() - 1; idx >= 0; idx--)
                {
                        if (column == 0)
                        {
                                // The match is a case-sensitive prefix test; an empty text matches
                                // every row, so clearing the search restores the full list.
                                if (!getLocalCodeValue(idx).getCode().startsWith(text))
                                        localData.remove(idx);
                        }
                        else
                        {
                                if (!getLocalCodeValue(idx).getValue().startsWith(text))
                                        localData.remove(idx);
                        }
                }
                fireTableDataChanged();
        }

                /**
                 * @return the <CODE>CodeValue</CODE> object at the given index
                 */

        private CodeValue getLocalCodeValue(int index)
        {
                return (CodeValue)localData.get(index);
        }

    /**
     * @return number of columns
     * @see TableModel
     */

        public int getColumnCount()
        {
                return columnNames.length;
        }

    /**
     * @return name for the given column
     * @see TableModel
     */

        public String getColumnName(int columnIndex)
        {
                return columnNames[columnIndex];
        }

     /**
      * @return number of rows
      * @see TableModel
      */

        public int getRowCount()
        {
          return localData.size();
        }

     public Object getValueAt(int rowIndex, int columnIndex)
     {
        CodeValue bean = getLocalCodeValue(rowIndex);

        switch (columnIndex)
        {
           case 0: // 0: Part Number
              return bean.getCode();
           case 1: // 1: Description
              return bean.getValue();
           default:
           {
              return null;
           }
        }
     }

     public void setDataModel(CmsDataModel dm)
     {
        // dm is dereferenced here before the type check, so a null model fails at this point.
        logger.debug("setDataModel( a model with " + dm.getDataCount() + " rows");
        if (dm instanceof CodeValueDataModel) {
           // The listener is removed from the old model so updates from it no longer rebuild this
           // table.
           if (this.model != null)
             {
                this.model.removeDataModelListener(this);
             }
           model = (CodeValueDataModel)dm;
           model.addDataModelListener(this);
           copyToLocalData();
           fireTableDataChanged();
        } else {
           // Only CodeValueDataModel is accepted, because rows are read as CodeValue entries.
           throw new RuntimeException("bad datamodel type for " + this);
        }
     }

        public void dataModelUpdated()
        {
          // An update reloads the full list and drops any active filter until the search text
          // changes again.
          copyToLocalData();
          fireTableDataChanged();
        }
}
