/*
 * Adapts an OrderSummaryList to a read-only Swing table of order summaries, with an optional extra
 * column for the held status reason code. setDataModel attaches the list and subscribes this model
 * to two kinds of events. Data changes refresh the table. State changes are passed to a local
 * DataState, which also holds the listeners registered on this model. Until a list is attached the
 * table has no rows and its cells read as empty strings.
 */
package com.cms.plugin.oe.model;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.data.DataState;
import com.cms.common.data.DataStateListener;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.handlers.order.DateUtility;

import java.util.ResourceBundle;

public class OrderSummaryTableModel extends CmsTableModel implements CmsDataModelWrapper, DataStateListener {
	private OrderSummaryList orders;
    private static int COLUMN_COUNT_WITH_HSRC = 11;
    private static int COLUMN_COUNT = 10;
	
	/**
	 * This array is static, so every instance shares it, and each constructor call refills it from
	 * the bundle.
	 */
	private static String[] COLUMN_NAMES = null;

	
	private boolean includeHeldStatusReasonCode;
    /**
     * Receives the attached list's state and holds the state listeners registered through this
     * model.
     */
    private DataState dataState = new DataState();
	
	public OrderSummaryTableModel(boolean includeHeldStatusReasonCode)
	{
		this.includeHeldStatusReasonCode = includeHeldStatusReasonCode;
		ResourceBundle bundle = OrderEntryTaskController.getBundle();
		
		// getColumnName indexes this array directly, so heading i must describe the value returned
		// for column i.
		COLUMN_NAMES = new String[12];
		
		COLUMN_NAMES[0] = bundle.getString("orderNumber");
		COLUMN_NAMES[1] = bundle.getString("orderStatus");
		COLUMN_NAMES[2] = bundle.getString("customerCode");
		COLUMN_NAMES[3] = bundle.getString("customerName");
		COLUMN_NAMES[4] = bundle.getString("PONumber");
		COLUMN_NAMES[5] = bundle.getString("shipToCode");
		COLUMN_NAMES[6] = bundle.getString("shipTo");
		COLUMN_NAMES[7] = bundle.getString("salesRep");
		COLUMN_NAMES[8] = bundle.getString("orderDate");
		COLUMN_NAMES[9] = bundle.getString("requiredDate");
		COLUMN_NAMES[10] = bundle.getString("dropShip");
		COLUMN_NAMES[11] = bundle.getString("heldStatusReasonCode");
		
		// The last column (held status reason code) is only shown when requested;
        // Math.max keeps the column count from going negative.
        COLUMN_COUNT = Math.max(0, COLUMN_NAMES.length-1);
        // With twelve headings this gives 11 columns normally and 12 when the reason code is
        // included, replacing the initial values 10 and 11.
        COLUMN_COUNT_WITH_HSRC = COLUMN_COUNT+1;
	}
	
	public int getColumnCount() {
		// Hiding a column works only by cutting the count, so the held status reason code has to
		// stay the last heading and the last case.
		if (includeHeldStatusReasonCode)
		{
			return COLUMN_COUNT_WITH_HSRC;
		}
		else
		{
			return COLUMN_COUNT;
		}
	}

	public int getRowCount() {
		if (orders == null)
		{
			return 0;
		}
		else
		{
			return orders.getOrderCount();
		}
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}
	
	public Class getColumnClass(int col)
	{
		// Column 0 reports Integer to match the Integer that getValueAt returns, so order numbers
		// compare as numbers.
		if (col == 0)
		{
			return Integer.class;
		}
		else
		{
			return String.class;
		}
	}
	
	public Object getValueAt(int row, int col) {
		if (orders == null)
		{
			return "";
		}
		
		OrderSummary orderSummary = orders.getOrderSummary(row);
		
		switch(col)
		{
		case 0:
			return Integer.valueOf(orderSummary.getOrderNumber());
		case 1:
			return orderSummary.getOrderStatus();
		case 2:
			return orderSummary.getBillToCode();
		case 3:
			return orderSummary.getBillToName();
		case 4:
			return orderSummary.getPurchaseOrderNumber();
		case 5:
			return orderSummary.getShipToCode();
		case 6:
			return orderSummary.getShipToName();
		case 7:
			return orderSummary.getSalesRepresentative();
		case 8:
			return
				DateUtility.getString(orderSummary.getOrderDate());
		case 9:
			return
				DateUtility.getString(orderSummary.getRequiredDate());
		case 10:
			return orderSummary.getDropShipId();
		case 11:
			return orderSummary.getHeldStatusReasonCode();
		default:
			return "";
		}
	}
	
	public void setValueAt(Object value, int row, int col) {
		// do nothing
		
	}
	
	public String getColumnName(int col) {
		return COLUMN_NAMES[col];
	}

	public OrderSummary getOrder(int index)
	{
		return orders.getOrderSummary(index);
	}
	
	/**
	 * The list's clearData fires no event, so this explicit fire is what empties the view.
	 */
	public void clearOrderSummaries()
	{
		orders.clearData();
		fireTableDataChanged();
	}

	public void setDataModel(CmsDataModel cmsDataModel) {
		// Any other kind of CmsDataModel is ignored, and the current list stays attached.
		if (cmsDataModel instanceof OrderSummaryList)
		{
			// Detaching from the previous list keeps its later data and state events from reaching
			// this table.
			if (orders != null)
			{
				orders.removeDataModelListener(this);
				orders.removeDataStateListener(this);
			}
			
			orders = (OrderSummaryList)cmsDataModel;
			orders.addDataModelListener(this);
			orders.addDataStateListener(this);
			
			fireTableDataChanged();
		}
	}

	public void dataModelUpdated() {
		fireTableDataChanged();
	}
	
	public void dataStateChanged(int state)
	{
		// Forwards the attached list's new state into the local dataState, the same object that
		// holds this model's state listeners.
		dataState.setState(state);
	}
	
	public void addDataStateListener(DataStateListener listener)
	{
		dataState.addDataStateListener(listener);
	}
	
	public void removeDataStateListener(DataStateListener listener)
	{
		dataState.removeDataStateListener(listener);
	}
	
	public void removeOrderSummary(String orderNumber)
	{
		// Each summary's order number is compared with the given text. The list's
		// removeOrderSummary fires a data change, which refreshes this table through
		// dataModelUpdated.
		for (int i = 0; i < orders.getDataCount(); i++)
		{
			if (orders.getOrderSummary(i).getOrderNumber().equals(orderNumber))
			{
				orders.removeOrderSummary(i);
			}
		}
	}
}
