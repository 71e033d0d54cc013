package com.cms.plugin.repetitive.mps.ui;

import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.InsetPanel;
import com.cms.common.ui.component.table.CmsTableModel;

/**
 * This scrollpane extends the MPSSectionScrollPane.  It is used to display the displays and controls
 * on the left hand side of the MPSView.  They are essentially unused scrollbars controlling the section.  
 */

@SuppressWarnings("serial")
public class ScrollControlMPSSectionScrollPane extends MPSSectionScrollPane {

	public ScrollControlMPSSectionScrollPane(CmsTableModel tableModel) {
		super(true);
		this.table = new CmsTable(tableModel);
		setTableProperties(this.table);
		// Zero preferred viewport rows keeps this pane from asking for height of its own; it sizes
		// from its surroundings.
		this.table.setPreferredScrollableViewportRows(0, true);
		this.table.setTableHeader(null);
		// The table header was just set to null, so the column header view gets null and this pane
		// shows no headers.
		setColumnHeaderView(this.table.getTableHeader());
		setRowHeaderView(getRowHeaderPanel(new InsetPanel()));
		setViewportView(this.table);	
	}
	
}
