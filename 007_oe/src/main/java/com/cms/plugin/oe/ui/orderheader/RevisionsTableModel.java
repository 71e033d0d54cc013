/*
 * Presents a customer order's revisions as a read-only six-column table of strings. Rows are read
 * from the order's revision list on every call, so the table always reflects the order's current
 * state. The constructor registers the model as a listener on the order, and each change notice
 * triggers a full table refresh.
 */
package com.cms.plugin.oe.ui.orderheader;

import com.cms.common.data.DataModelListener;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.handlers.order.DateUtility;
import com.cms.plugin.oe.order.CustomerOrder;
import com.cms.plugin.oe.order.Revision;

import java.util.ResourceBundle;

public class RevisionsTableModel extends CmsTableModel implements
		DataModelListener {

	CustomerOrder order;

	private String[] columnNames = null;

	public RevisionsTableModel(CustomerOrder orderParam) {

		this.order = orderParam;
		order.addDataModelListener(this);

		ResourceBundle bundle = OrderEntryTaskController.getBundle();
		// Headers come from the shared resource bundle, and their order must match the column
		// cases in getValueAt.
		columnNames = new String[] { bundle.getString("revisionNumber"),
				bundle.getString("revisionDate"),
				bundle.getString("revisionTime"), bundle.getString("userID"),
				bundle.getString("reasonCode"),
				bundle.getString("description") };

	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public int getRowCount() {
		return order.getRevisions().getRevisionCount();
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}

	public Class getColumnClass(int c) {
		return String.class;
	}

	public Object getValueAt(int row, int column) {
		// Any column index outside 0 to 5 falls through the switch and shows "N/A".
		String label = "N/A";

		Revision revision = order.getRevisions().getRevision(row);

		switch (column) {
		case 0: // order rev #
			// Concatenating with an empty string turns the numeric revision number into text.
			label = "" + revision.getRevisionNumber();
			break;
		case 1: // order rev date
			label = DateUtility.getString(revision.getDateCreated());
			break;
		case 2: // order rev time
			label = revision.getTimeCreated();
			break;
		case 3: // order rev userid
			label = revision.getUserId();
			break;
		case 4: // reason code
			label = revision.getReasonCode();
			break;
		case 5: // description
			label = revision.getReasonDescription();
			break;
		}

		return label;
	}

	public void setValueAt(Object o, int row, int column) {
		// cell is not updateable - no action required
	}

	public String getColumnName(int i) {
		return columnNames[i];
	}

	public void updateView() {
		this.fireTableDataChanged();
	}

	public void dataModelUpdated() {
		// Unlike updateView, the refresh here is routed through EDTRunner instead of being fired
		// directly, because the order may report changes from any caller.
		new EDTRunner() {
			public void action() {
				RevisionsTableModel.this.fireTableDataChanged();
			}
		}.doAction();
	}
}
