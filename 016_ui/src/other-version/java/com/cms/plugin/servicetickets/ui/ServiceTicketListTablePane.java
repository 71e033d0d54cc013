/*
 * Shows service tickets as a scrollable table. The constructor takes the ticket list model from
 * ServiceTicketComponentFactory, wraps it in a sort/filter model and puts a CmsTable over that
 * wrapper. It then sets default column widths and ties the table to stored UI preferences. Callers
 * read the selection through getSelectedEntry, which turns the table's view row into a model index
 * through the wrapper before it fetches the entry.
 */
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
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;

/**
 * This view will show just a list of tickets
 *
 */
public class ServiceTicketListTablePane extends CmsScrollPane {

	private ServiceTicketListTableModel ticketListTableModel;

	private CmsTable table;
	private SortFilterTableModel sortFilterTableModel;

	/**
	 * Preferred viewport size of 250 by 150 pixels, held in one object that every pane shares.
	 */
	private static Dimension DIM_PREFERRED_VIEWPORT_SIZE = new Dimension(250, 150);


	public ServiceTicketListTablePane() {

		super(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		ticketListTableModel = ServiceTicketComponentFactory.getServiceTicketListTableModel();
		sortFilterTableModel= SortFilterTableModelFactory.create(ticketListTableModel);

		// The table is built over the sort/filter wrapper, not the raw model, so any row index it
		// reports is a view index.
		table = new CmsTable(sortFilterTableModel);

		table.setPreferredScrollableViewportSize(DIM_PREFERRED_VIEWPORT_SIZE);
		table.enableSelectionListener(true);

		setViewportView(table);

		// Runs only after the table exists, because it reads the table's column model and its
		// preferences object.
		initColumnSizes();
	}

	private void initColumnSizes() {

		TableColumnModel columnModel = table.getColumnModel();

		// Sets default widths for the first six columns, so the column model must hold at least
		// six columns or getColumn fails.
		columnModel.getColumn(0).setWidth(100);
		columnModel.getColumn(0).setPreferredWidth(100);

		columnModel.getColumn(1).setWidth(100);
		columnModel.getColumn(1).setPreferredWidth(100);

		columnModel.getColumn(2).setWidth(100);
		columnModel.getColumn(2).setPreferredWidth(100);

		columnModel.getColumn(3).setWidth(100);
		columnModel.getColumn(3).setPreferredWidth(100);

		columnModel.getColumn(4).setWidth(120);
		columnModel.getColumn(4).setPreferredWidth(120);

		columnModel.getColumn(5).setWidth(160);
		columnModel.getColumn(5).setPreferredWidth(160);


		// The width, order and filter keys and the owning class are all set before load is called,
		// so load reads the settings stored under these names.
		TablePreferences uiPreferences = (TablePreferences) table.getUIPreferences();
		uiPreferences.setWidthPreferenceKey("tickets_width");
		uiPreferences.setOrderPreferenceKey("tickets_order");
		uiPreferences.setFilterPreferenceKey("tickets_filter");

		uiPreferences.setClassForPreferences(this.getClass());

		uiPreferences.load();

		// manager will save preferences when application exits
		UIPreferencesManager.addComponent("SERVICE_TICKETS", table);

	}

	public CmsTable getTable() {
		return table;
	}

	public ServiceTicketListTableModel getTableModel() {

		return ticketListTableModel;
	}

	public ServiceTicketListEntry getSelectedEntry() {

		// Converts the selected view row to its model index before asking the ticket model for the
		// entry, because the row shown in the table can differ from the row in the model.
		return ticketListTableModel.getEntry(sortFilterTableModel.modelIndex(table.getSelectedRow()));
	}


	/*
	 * Only toggles the table's selection listener.
	 */
	@Override
	public void setEnabled(boolean enable) {

		table.enableSelectionListener(enable);

	}

	public static void main(String[] args) {

		// Stand-alone demo that builds the pane and its frame on the Swing event thread and places
		// the pane in the centre of a border-layout panel.
		SwingUtilities.invokeLater(new Runnable(){

			public void run() {

				ServiceTicketListTablePane listPane = new ServiceTicketListTablePane();

				JFrame frame = new JFrame();
				frame.setSize(1024, 768);

				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

				CmsPanel panel = new CmsPanel();
				panel.setLayout(new BorderLayout());
				panel.add(listPane, BorderLayout.CENTER);

				frame.setContentPane(panel);

				frame.setVisible(true);

			}


		});

	}

}
