/*
 * Table model for one shipment window, with a part-number column and a quantity-to-load column
 * filled from the window's per-part summary. setModel moves the listener registration to the new
 * window and reloads at once. Each change the window reports refetches the whole summary and fires
 * a full table refresh. A null window gives zero rows.
 */
package com.cms.plugin.shippingscheduler.models;

import com.cms.common.data.DataModelListener;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.shippingscheduler.ShippingSchedulerTaskController;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ShipmentWindowSummaryTableModel extends CmsTableModel implements DataModelListener
{
	/**
	 * The header texts are looked up once, when the class is initialized.
	 */
	private final static String[] columnNames =
		{
			ShippingSchedulerTaskController.getUIText("partNumber"),
			ShippingSchedulerTaskController.getUIText("quantity")
		};

	private ShipmentWindow shipmentWindow;
	private ArrayList<ShipmentWindow.PartSummary> entries;

	public ShipmentWindowSummaryTableModel(ShipmentWindow shipmentWindow)
	{
		setModel(shipmentWindow);
	}

	public void setModel(ShipmentWindow shipmentWindow)
	{
		if (this.shipmentWindow != null)
		{
			this.shipmentWindow.removeDataModelListener(this);
		}

		this.shipmentWindow = shipmentWindow;

		if (shipmentWindow != null)
		{
			this.shipmentWindow.addDataModelListener(this);
		}
		else
		{
			this.entries = null;
		}

		// Reloads right away so the rows match the new window, or show zero rows when it is null.
		dataModelUpdated();
	}

	@Override
	public void dataModelUpdated()
	{
		if (shipmentWindow != null)
		{
			// The whole row list is replaced on every change rather than patched row by row.
			entries = shipmentWindow.getQuantityToLoadByPart();
		}
		else
		{
			entries = null;
		}

		new EDTRunner()
		{
			@Override
			public void action()
			{
				fireTableDataChanged();
			}
		}.doAction();
	}

	@Override
	public int getRowCount()
	{
		return entries != null ? entries.size() : 0;
	}

	@Override
	public int getColumnCount()
	{
		return columnNames.length;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		if (entries != null)
		{
			ShipmentWindow.PartSummary entry = entries.get(rowIndex);

			switch(columnIndex)
			{
				case 0:
					return entry.getPart();

				case 1:
					return entry.getQtyToLoad();
			}
		}

		return null;
	}

	@Override
	public String getColumnName(int column)
	{
		return columnNames[column];
	}

	@Override
	public Class<?> getColumnClass(int column)
	{
		switch(column)
		{
			// The quantity column is typed BigDecimal so the table treats it as a number; every
			// other column is String.
			case 1:

				return BigDecimal.class;
		}

		return String.class;
	}
}
