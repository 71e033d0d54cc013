package com.cms.plugin.servicetickets.ui;

import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.table.SortFilterTableModel;
import com.cms.common.ui.component.table.SortFilterTableModelFactory;
import com.cms.common.ui.preferences.TablePreferences;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.plugin.servicetickets.models.ServiceTicketListEntry;
import com.cms.plugin.servicetickets.models.ServiceTicketListTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;

/**
 * 
 * The UI pane that lists service tickets so the user can select one.
 * 
 *
 */
public class ServiceTicketListTablePane extends  CmsScrollPane
{
	
	/**
	 * This table will serve as a view onto a list of ServiceTicketListEntry objects
	 * 
	 */
	private CmsTable table;
	
	/**
	 * Shared static size for every pane's viewport.
	 */
	private static Dimension DIM_PREFERRED_VIEWPORT_SIZE = new Dimension(250, 150);
	
	private ServiceTicketListTableModel ticketListTableModel = ServiceTicketComponentFactory.getServiceTicketListTableModel();

	/**
	 * The sorted and filtered view the table shows; row indexes in the table differ from those in
	 * ticketListTableModel.
	 */
	private SortFilterTableModel sortFilterTableModel = SortFilterTableModelFactory.create(ticketListTableModel);
	
	/**
	 * 
	 * Constructor
	 * 
	 */
	public ServiceTicketListTablePane() {
		
	
		super(VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		table = new CmsTable(sortFilterTableModel);
		table.setPreferredScrollableViewportSize(DIM_PREFERRED_VIEWPORT_SIZE);
		table.enableSelectionListener(true);
		
		// Columns must exist before widths are set, so the table is built with its model first.
		initColumnSizes();
		this.setViewportView(table);

		
	}
	
	/**
	 * Sets the widths of the six columns and loads the table preferences.
	 * 
	 */
	private void initColumnSizes() {
		
		TableColumnModel tcm = table.getColumnModel();
		
		// Both width and preferred width are set so the layout starts at these sizes; saved
		// preferences loaded below can override them.
		tcm.getColumn(0).setWidth(100);
		tcm.getColumn(0).setPreferredWidth(100);
		
		tcm.getColumn(1).setWidth(100);
		tcm.getColumn(1).setPreferredWidth(100);
		
		tcm.getColumn(2).setWidth(100);
		tcm.getColumn(2).setPreferredWidth(100);
		
		tcm.getColumn(3).setWidth(100);
		tcm.getColumn(3).setPreferredWidth(100);
		
		tcm.getColumn(4).setWidth(120);
		tcm.getColumn(4).setPreferredWidth(120);
		
		tcm.getColumn(5).setWidth(160);
		tcm.getColumn(5).setPreferredWidth(160);
		
		//	The following sets up the portion that remembers
		//	the size, order and filter on this table
		
		TablePreferences uiPref = (TablePreferences)table.getUIPreferences();
		uiPref.setWidthPreferenceKey("tickets_width");
		uiPref.setOrderPreferenceKey("tickets_order");
		uiPref.setFilterPreferenceKey("tickets_filter");
		uiPref.setClassForPreferences(this.getClass());
		// Loaded after the defaults so stored widths, order and filter take precedence.
		uiPref.load();
		UIPreferencesManager.addComponent("SERVICE_TICKETS", table);
		
	}
	
	/**
	 * Get the reference to the table
	 * @return
	 */
	public CmsTable getTable() {
		
		return table;
		
	}
	
	/**
	 * Get the table model
	 * @return
	 */
	public ServiceTicketListTableModel getTableModel() {
		
		return ticketListTableModel;
		
	}
	
	/**
	 * 
	 * Returns the selected table entry
	 */
	public ServiceTicketListEntry getSelectedEntry() {
		// View row is mapped to the model row so sorting and filtering return the right entry.
		// With nothing selected, getSelectedRow is -1 and the result depends on modelIndex.
		return ticketListTableModel.getEntry(sortFilterTableModel.modelIndex(table.getSelectedRow()));
	}
	
	
	/**
	 * Enable/disable events on the table
	 * @param enabled
	 */
	@Override
	public void setEnabled(boolean enabled) {
		// Only event delivery is toggled; the pane itself stays enabled.
		table.enableSelectionListener(enabled);
	} 
	

	
	public static void main(String[] args) {
		
		SwingUtilities.invokeLater(new Runnable() {
			
			public void run() {
				
				ServiceTicketListTablePane tablePane = new ServiceTicketListTablePane();

				JFrame frame = new JFrame();
				frame.setSize(1024, 768);
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				CmsPanel p = new CmsPanel();
				p.setLayout(new BorderLayout());
				p.add(tablePane, BorderLayout.CENTER);
				frame.setContentPane(p);
				frame.setVisible(true);
			}
		});
	}
}
