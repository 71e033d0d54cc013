/*
 * Shows the volume price breaks of one order item as a read-only, three-column table of volume,
 * price and discount group. The model registers as a data-edited listener on its current item, so
 * edits inside that item queue a full refresh on the Swing event thread. updateView moves that
 * registration from the old item to the new one before refreshing. A null item, or an item without
 * a price list, gives an empty table.
 */
package com.cms.plugin.oe.model;

import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.data.DataEditedListener;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.order.orderitem.OrderItem;
import com.cms.plugin.oe.order.orderitem.VolumeBreak;

import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

public class VolumeBreaksTableModel extends CmsTableModel implements DataEditedListener {
	private String[] columnNames = null;
	private OrderItem item;
	
	public VolumeBreaksTableModel(OrderItem item)
	{
		this.item = item;
		if (item != null)
		{
			item.addDataEditedListener(this); // necessary to ensure updates with data changes within OrderItem
		}
		ResourceBundle bundle = OrderEntryTaskController.getBundle();
		columnNames = new String[3];
		columnNames[0] = bundle.getString("volumeAndUp");
		columnNames[1] = bundle.getString("price");
		columnNames[2] = bundle.getString("discountGroup");
	}

	public void dataEdited() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				fireTableDataChanged();
			}
		});
	}
	
	public int getColumnCount()
	{
		return columnNames.length;
	}
	
	public int getRowCount()
	{
		// Checking the price list as well keeps an item that has none from failing here.
		if (item == null || item.getPriceList() == null)
		{
			return 0;
		}
		else
		{
			return item.getPriceList().getVolumeBreakCount();
		}
	}
	
	public boolean isCellEditable(int r, int c)
	{
		return false;
	}
	
	public Class getColumnClass(int col)
	{
		return String.class;
	}
	
	public Object getValueAt(int r, int c)
	{
		// Each row is the volume break at the same index in the item's price list. Numbers are
		// turned into strings by concatenation.
		VolumeBreak volumeBreak = item.getPriceList().getVolumeBreak(r);
		switch(c)
		{
		case 0:
			return "" + volumeBreak.getVolume();
		case 1:
			return "" + volumeBreak.getPrice();
		case 2:
			return volumeBreak.getDiscountCode();
		default:
			return "";
		}
	}

	public void setValueAt(Object val, int r, int c)
	{
	}
	
	public String getColumnName(int col)
	{
		return columnNames[col];
	}
	
	public void updateView(OrderItem item)
	{
		// Removing the listener first keeps edits to the old item from refreshing this table after
		// it shows another item.
		if (this.item != null) // remove previous DataEditedListener
		{
			this.item.removeDataEditedListener(this);
		}
		this.item = item;
		if (item != null) // add current DataEditedListener
		{
			item.addDataEditedListener(this);
		}
		fireTableDataChanged();
	}

}
