/*
 * Shows the lines of a customer order as a ten-column table, plus one blank trailing row where
 * only the first cell can be edited. The model registers as a data-model listener on its order,
 * and on each update it queues a full table refresh on the Swing event thread. setCustomerOrder
 * moves that registration from the old order to the new one, so only the current order's changes
 * reach this table. Numeric values come back as strings built by concatenation.
 */
package com.cms.plugin.oe.model;

import com.cms.common.data.DataModelListener;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.order.CustomerOrder;
import com.cms.plugin.oe.order.orderitem.OrderItem;

import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

public class OrderLineItemTableModel extends CmsTableModel implements DataModelListener {
	CustomerOrder order;
	private String[] columnNames = null;
	
	public OrderLineItemTableModel(CustomerOrder order)
	{
		this.order = order;
		// Registering here is what routes later changes to the order into dataModelUpdated.
		order.addDataModelListener(this);
		
		ResourceBundle bundle = OrderEntryTaskController.getBundle();
		
		columnNames = new String[10];
		columnNames[0] = bundle.getString("line");
		columnNames[1] = bundle.getString("item");
		columnNames[2] = bundle.getString("description");
		columnNames[3] = bundle.getString("quantity");
		columnNames[4] = "UOM";
		columnNames[5] = bundle.getString("unitPrice");
		columnNames[6] = "UOM";
		columnNames[7] = bundle.getString("baseTotal");
		columnNames[8] = bundle.getString("discounts");
		columnNames[9] = bundle.getString("extension");
	}
	
	public void setCustomerOrder(CustomerOrder order)
	{
		// Unregistering the old order stops it from refreshing this table once it has been
		// replaced. The new order is used right away, so it must not be null.
		if (this.order != null)
			this.order.removeDataModelListener(this);
		this.order = order;
		this.order.addDataModelListener(this);
		fireTableDataChanged();
	}
		
	public int getColumnCount()
	{
		return columnNames.length;
	}
	
	public int getRowCount()
	{
		// one extra empty row for entering a new line
		return order.getOrderItems().getOrderItemCount() + 1;
	}
	
	public boolean isCellEditable(int r, int c)
	{
		// The row whose index equals the item count is the trailing blank row. With 3 items, only
		// cell (3, 0) is editable.
		if (r == order.getOrderItems().getOrderItemCount() && c == 0)
			return true;
		else
			return false;
	}
	
	public Class getColumnClass(int col)
	{
		return String.class;
	}
	
	public Object getValueAt(int r, int c)
	{
		// The last row has no OrderItem behind it, so every cell in that row is an empty string.
		if (r == getRowCount() - 1)
		{
			return "";
		}
		else
		{
			OrderItem orderItem = order.getOrderItems().getOrderItem(r);
			switch(c)
			{
			case 0:
				return orderItem.getItemNumber();
			case 1:
				return orderItem.getPartNumber();
			case 2:
				// Up to two description lines are joined with an HTML line break so the cell shows
				// both of them. Any descriptions after the second are not shown.
				if (orderItem.getDescriptions().getDescriptionCount() >= 2)
				{
					return "<html>" + orderItem.getDescriptions().getDescription(0).getDescription() + "<br>" + orderItem.getDescriptions().getDescription(1).getDescription() + "</html>";
				}
				else if (orderItem.getDescriptions().getDescriptionCount() == 1)
				{
					return "<html>" + orderItem.getDescriptions().getDescription(0).getDescription() + "</html>";
				}
				else
				{
					return "";
				}
			case 3:
				return "" + orderItem.getItemQuantity().getQuantityOrderedOrderUnits();
			case 4:
				return orderItem.getItemQuantity().getOrderUnitOfMeasure();
			case 5:
				return "" + orderItem.getUnitPrice();
			case 6:
				return orderItem.getItemQuantity().getPricingUnitOfMeasure();
			case 7:
				return "" + orderItem.getItemTotal().getBaseTotal();
			case 8:
				return "" + orderItem.getItemTotal().getTotalDiscounts();
			case 9:
				return "" + orderItem.getItemTotal().getItemNetTotal();
			default:
				return "";
			}
		}
	}

	public void setValueAt(Object val, int r, int c)
	{
	}
	
	public String getColumnName(int col)
	{
		return columnNames[col];
	}

	public void dataModelUpdated() {
		// invokeLater runs the refresh on the Swing event thread, whichever thread sent the
		// update.
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				fireTableDataChanged();
			}
		});
	}

	
}
