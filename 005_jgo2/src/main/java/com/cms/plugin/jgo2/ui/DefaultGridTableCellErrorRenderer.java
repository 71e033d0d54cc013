/*
 * Renders grid cells as DefaultGridTableCellRenderer does, then applies the shared error style to
 * the same component, so that style comes after any colours, border or link text set by the base.
 */
package com.cms.plugin.jgo2.ui;

import com.cms.common.ui.CmsUIDefaults;

import java.awt.Component;

import javax.swing.JTable;

public class DefaultGridTableCellErrorRenderer extends DefaultGridTableCellRenderer
{

   public DefaultGridTableCellErrorRenderer(GridTable gridTable)
   {
      super(gridTable);
   }

   @Override
   public Component getTableCellRendererComponent(JTable table, Object value,
         boolean isSelected, boolean hasFocus, int row, int column)
   {
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      CmsUIDefaults.setErrorStyle(this);
      return this;
   }

   @Override
   public String getName()
   {
      return "DefaultGridTableCellErrorRenderer";
   }
}
