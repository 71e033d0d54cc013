package com.cms.plugin.repetitive.mps.ui;

import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.InsetPanel;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.common.ui.renderers.AlignableColumnHeaderRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This scrollpane extends the MPSSectionScrollPane.  It replaces the table headers at the top of
 * the display, displaying two groups of headers above the workweeks headers in the MPSItemsPanel and MPSDemandsPlansPanel.
 * */

@SuppressWarnings("serial")
public class TableHeadersMPSSectionScrollPane extends MPSSectionScrollPane {

	private CmsTable groupColumnHeaderTable;
	
	public TableHeadersMPSSectionScrollPane(CmsTableModel upperTableColumnModel,	CmsTableModel tableModel) {
		super(false);
		
		//build the group column header and parent table
		this.groupColumnHeaderTable = new CmsTable(upperTableColumnModel);
		setTableProperties(this.groupColumnHeaderTable);
				
		this.table = new CmsTable(tableModel);
		setTableProperties(this.table);
			
		// This second construction replaces the table built above, so only this instance's header
		// ends up on screen.
		this.groupColumnHeaderTable = new CmsTable(upperTableColumnModel);
		setTableProperties(this.groupColumnHeaderTable);
		this.groupColumnHeaderTable.setPreferredScrollableViewportRows(0, true);
		
		CmsPanel columnHeaderPanel = new CmsPanel(new BorderLayout());		
		columnHeaderPanel.add(this.groupColumnHeaderTable.getTableHeader(), BorderLayout.NORTH);
		// The group headers sit above the normal column headers, so the viewport shows two stacked
		// header rows and no table body.
		columnHeaderPanel.add(this.table.getTableHeader(), BorderLayout.SOUTH);
		
		setViewportView(columnHeaderPanel);		
		InsetPanel cornerPanel = new InsetPanel();		
		CmsPanel rowHeaderPanel = getRowHeaderPanel(cornerPanel);		
		// The corner keeps the row header width but takes the height of both header rows, so the
		// left side lines up with the stacked headers.
		cornerPanel.setPreferredSize(new Dimension(rowHeaderPanel.getPreferredSize().width, columnHeaderPanel.getPreferredSize().height));
		setRowHeaderView(rowHeaderPanel);
		
		//set the header renderer so the group headers are centered
		AlignableColumnHeaderRenderer upperColumnHeaderCellRenderer = new AlignableColumnHeaderRenderer(this.groupColumnHeaderTable.getTableHeader().getDefaultRenderer(), JLabel.CENTER);
		TableColumnModel upperColumnModel = this.groupColumnHeaderTable.getColumnModel();				
		// Renderers are set on the columns present now; columns added to the model later keep the
		// default renderer.
		for (int i=0; i < upperColumnModel.getColumnCount(); i++) {
			TableColumn tc = upperColumnModel.getColumn(i);
			tc.setHeaderRenderer(upperColumnHeaderCellRenderer);				
		}
					
		//set the header renderer so the headers look shifted right
		AlignableColumnHeaderRenderer defaultColumnHeaderCellRenderer = new AlignableColumnHeaderRenderer(this.table.getTableHeader().getDefaultRenderer(), JLabel.RIGHT);
		TableColumnModel defaultColumnModel = this.table.getColumnModel();				
		for (int i=0; i < defaultColumnModel.getColumnCount(); i++) {
			TableColumn tc = defaultColumnModel.getColumn(i);
			tc.setHeaderRenderer(defaultColumnHeaderCellRenderer);				
		}
			
	}
	
	//getters:
	public CmsTable getGroupColumnHeaderTable() {
		return this.groupColumnHeaderTable;
	}	
}
