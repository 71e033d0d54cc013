/*
 * Renders grid table cells whose values must be TableData, turning underline, dynamic-link,
 * reverse-image and editable flags into HTML text, colours and a border on the reused renderer
 * component, with alignment taken from the grid's original column data.
 */
package com.cms.plugin.jgo2.ui;

import com.cms.common.ser.obj.TableData;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsTableCellRenderer;

import java.awt.Component;

import javax.swing.JTable;

public class DefaultGridTableCellRenderer extends CmsTableCellRenderer
{
   private GridTable gridTable = null;
   public DefaultGridTableCellRenderer(GridTable gridTable)
   {
      super();
      this.gridTable = gridTable;
   }

   @Override
   public Component getTableCellRendererComponent(JTable table, Object value,
                 boolean isSelected, boolean hasFocus, int row, int column)
   {
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      TableData td = (TableData)value;
      if (td.isUline())
      {
         underlineText(td.getCellText());
      }
      // Converts the view column to its model index, so a moved column keeps its own alignment.
      setHorizontalAlignment(gridTable.getGridTableModel().getOriginalData().getColumn(gridTable.convertColumnIndexToModel(column)).getAlign());
      if(gridTable.hasDynamicLink(td.getCellId()))
      {
         displayTextAsDynamicLink(getText(), table.getSelectedRow() == row);
      }
      // Reverse-image colours apply only when the row is neither the table's selected row nor
      // flagged selected, which leaves the selection colours in place.
      if (td.isRevImg() && table.getSelectedRow() != row && !isSelected)
      {
         this.setBackground(CmsUIDefaults.getGridTableReverseImageBgColour());
         this.setForeground(CmsUIDefaults.getGridTableReverseImageFgColour());

      }
      if(td.editable)
      {
         this.setBorder(CmsUIDefaults.getLabelBorder());
      }
      return this;
   }
   private void underlineText(String s)
   {
      setText("<html><u>" + s + "</u></html>");
   }

   private void displayTextAsDynamicLink(String s, boolean selectedRow)
   {
      String color = "blue";
      // Link text is blue, or white on the selected row.
      if(selectedRow)
      {
         color = "white";
      }
      setText("<html><span style=\"color:'" + color + "'; text-decoration:'underline'\">" + s + "</span></html>");
   }
}
