/*
 * Presents the releases of a single order item as a read-only, nine-column Swing table. Column
 * headings come from the order-entry resource bundle, except the fixed "UOM" label. Each row is
 * the release at the same index in the item's release list. Dates are turned into text by
 * DateUtility, while the two quantity columns stay numeric. Calling updateView swaps in another
 * item and tells listeners to reload every row.
 */
package com.cms.plugin.oe.model;

import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.handlers.order.DateUtility;
import com.cms.plugin.oe.order.orderitem.ItemRelease;
import com.cms.plugin.oe.order.orderitem.OrderItem;

import java.util.Date;
import java.util.ResourceBundle;

public class OrderLineItemReleasesTableModel extends CmsTableModel {
	private String[] columnNames = null;
	private OrderItem item;
	
	public OrderLineItemReleasesTableModel(OrderItem item)
	{
		this.item = item;
		
		ResourceBundle bundle = OrderEntryTaskController.getBundle();
		// The order of these headings must match the case numbers in getValueAt and the quantity
		// columns 4 and 5 in getColumnClass.
		columnNames = new String[9];
		columnNames[0] = bundle.getString("releaseDate");
		columnNames[1] = bundle.getString("releaseNumber");
		columnNames[2] = bundle.getString("shipDate");
		columnNames[3] = bundle.getString("level");
		columnNames[4] = bundle.getString("releaseQuantity");
		columnNames[5] = bundle.getString("shippedQuantity");
		columnNames[6] = bundle.getString("originalRequestedDate");
		columnNames[7] = "UOM";
		columnNames[8] = bundle.getString("status");
	}
		
	public int getColumnCount()
	{
		return columnNames.length;
	}
	
	public int getRowCount()
	{
		// A null item gives zero rows, so the table can be shown empty instead of reading releases
		// from nothing.
		if (item == null)
		{
			return 0;
		}
		else
		{
			return item.getReleases().getItemReleaseCount();
		}
	}
	
	public boolean isCellEditable(int r, int c)
	{
		return false;
	}
	
	public Class getColumnClass(int col)
	{
		// Reporting Double for the release and shipped quantities lets a JTable render and compare
		// them as numbers rather than as text.
		if (col == 4 || col == 5)
		{
			return Double.class;
		}
		else
		{
			return String.class;
		}
	}
	
	public Object getValueAt(int r, int c)
	{
		// Row r indexes straight into the item's release list, so the table rows follow that
		// list's order.
		ItemRelease itemRelease = item.getReleases().getItemRelease(r);
		switch(c)
		{
		case 0:
			
			return
				DateUtility.getString(itemRelease.getReleaseDate());
			
		case 1:
			return itemRelease.getReleaseNumber();
		
		case 2:
			return
				DateUtility.getString(itemRelease.getShipDate());
			
		case 3:
			return itemRelease.getAuthorizationLevel(); // Level
		
		case 4:
			return itemRelease.getReleaseQuantity_OU(); 
		
		case 5:
			return itemRelease.getShippedQuantity_OU();
		case 6:
			return
				DateUtility.getString(itemRelease.getOriginalOrderDate());
		case 7:
			return itemRelease.getOrderUnitOfMeasure();
		case 8:
			return itemRelease.getReleaseStatus();
		default:
			return "N/A";
		}
	}

	public void setValueAt(Object val, int r, int c)
	{
		ItemRelease itemRelease = item.getReleases().getItemRelease(r);
		// Only columns 0 to 4 are written back and values for any other column are dropped. Column
		// 4 parses the value's text, so "12.5" is stored as 12.5.
		if (c == 0)
		{
			itemRelease.setReleaseDate((Date)val);
		}
		else if (c == 1)
		{
			itemRelease.setReleaseNumber(val.toString());
		}
		else if (c == 2)
		{
			itemRelease.setShipDate((Date)val);
		}
		else if (c == 3)
		{
			itemRelease.setAuthorizationLevel(val.toString());
		}
		else if (c == 4)
		{
			itemRelease.setReleaseQuantity_OU(Double.parseDouble(val.toString()));
		}
	}
	
	public String getColumnName(int col)
	{
		return columnNames[col];
	}
	
	public void updateView(OrderItem item)
	{
		this.item = item;
		// A full data-changed event makes the table ask again for the row count and every cell of
		// the new item.
		fireTableDataChanged();
	}

}
