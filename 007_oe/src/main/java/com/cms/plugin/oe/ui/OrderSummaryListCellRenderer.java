/*
 * Draws order summary cells, graying the rows whose order is in use and right-aligning the first
 * column.
 */
package com.cms.plugin.oe.ui;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsTableCellRenderer;
import com.cms.common.ui.component.table.SortTableModel;
import com.cms.plugin.oe.model.OrderSummaryTableModel;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class OrderSummaryListCellRenderer extends CmsTableCellRenderer
{
    private OrderSummaryTableModel model;
    
	public OrderSummaryListCellRenderer(OrderSummaryTableModel model)
	{
		super();
		this.model = model;
	}

	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
		
		Component c = super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column);
		
		// When the table sorts through a SortTableModel, the view row is mapped back to the model
		// row before the order is looked up; otherwise the two are the same.
		int modelRow = row;
		if( table.getModel() instanceof SortTableModel)
		{
			modelRow = ((SortTableModel)table.getModel()).modelIndex(row);
		}		
		// Selected rows keep the selection color even when their order is in use.
		if( !isSelected && model.getOrder(modelRow).isOrderInUse()) 
		{
			super.setBackground( CmsUIDefaults.getColorGray());		
		}
		if ( column == 0)
		{
			this.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		else
		{
			this.setHorizontalAlignment( SwingConstants.LEFT);
		}
				
		return c;
	}

}
