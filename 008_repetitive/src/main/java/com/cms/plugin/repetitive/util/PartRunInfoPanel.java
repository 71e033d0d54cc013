/*
 * Shows part run entries in a sortable, filterable table inside a scroll pane and remembers the
 * entry the caller last marked as selected. updateModel replaces the rows, and selectionMade must
 * be called to refresh what getSelectedPart returns.
 */
package com.cms.plugin.repetitive.util;

import com.cms.common.scheduler_refactored.core.PartRunInfo;
import com.cms.common.scheduler_refactored.core.PartRunInfoList;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.table.SortFilterTableModel;
import com.cms.common.ui.component.table.SortFilterTableModelFactory;
import com.cms.plugin.repetitive.models.PartRunInfoTableModel;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class PartRunInfoPanel extends CmsScrollPane {

    private CmsTable table;
    private PartRunInfoTableModel model;
    private PartRunInfo selectedPart;

    public PartRunInfoPanel(){
        buildTable();
        // Column widths are set after the table exists, because they read its column model and
        // font.
        setViewportView(table);
        this.setColumnWidths();
    }


    private void buildTable(){
        model = new PartRunInfoTableModel();
        SortFilterTableModel sortModel = SortFilterTableModelFactory.create(model);
        table = new CmsTable(sortModel);
    }


    /**
     * Each column gets a preferred and minimum width equal to its header text width plus 40
     * pixels; for example, a header 60 pixels wide becomes 100.
     */
    private void setColumnWidths(){
        TableColumnModel cModel = table.getColumnModel();
        Font f = table.getFont();
        Graphics g = table   .getGraphics();
        FontMetrics fMetrics = table.getFontMetrics(f);

        int extra = 40;
        for (int i = 0; i < cModel.getColumnCount(); i++){
            TableColumn column = cModel.getColumn(i);
            int column_index = column.getModelIndex();
            String column_name = model.getColumnName(column_index);
            Rectangle2D r = fMetrics.getStringBounds(column_name, g);

            int size = (int) r.getWidth() + extra;

            column.setPreferredWidth(size);
            column.setMinWidth(size);
        }
    }



    public void updateModel (PartRunInfoList list){
        model.updateModel(list);
    }
    
    /**
     * The selected view row is converted to a model row through the sort model, because sorting or
     * filtering reorders rows. No selection (-1) clears the stored part.
     */
    public void selectionMade() {
        int selectedIndex = table.getSelectedRow();
        if (selectedIndex == -1){
            selectedPart = null;
        } else {
            SortFilterTableModel tmodel = (SortFilterTableModel) table.getModel();
            int ind = tmodel.modelIndex(selectedIndex);
            selectedPart = model.getRow(ind);
        }
    }

    public PartRunInfo getSelectedPart(){
        return selectedPart;
    }
}
