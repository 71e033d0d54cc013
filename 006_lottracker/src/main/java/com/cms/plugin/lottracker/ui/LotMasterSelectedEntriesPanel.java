/*
 * Shows the chosen lot master entries in a table panel in selected-entries mode, with a bar of
 * three buttons beneath it. Each button calls a bulk action on that table: mark every entry for
 * view, unmark every entry, or remove every entry. The panel hands out the table itself as the
 * selection listener, so selections made elsewhere are added to its model. Listener registration
 * is passed straight to the table. Changing the cursor also turns the buttons on or off.
 */
package com.cms.plugin.lottracker.ui;

import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsPanel;
import com.cms.plugin.lottracker.LotTrackerTaskController;
import com.cms.plugin.lottracker.models.EntrySelectionAssociationListener;
import com.cms.plugin.lottracker.models.EntrySelectionListener;
import com.cms.plugin.lottracker.models.EntrySelectionViewListener;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

/**
 * Panel containing the table of selected lot master entries, with buttons to
 * show, clear and remove all of them.
 */
public class LotMasterSelectedEntriesPanel extends CmsPanel {

	private LotMasterTablePanel selectedEntriesTablePanel;
	
	/**
	 * Set of action buttons.
	 */
	private CmsButton showAll, clearAll, removeAll;
	
	public LotMasterSelectedEntriesPanel() {
		// false selects the non-filter mode: an editable checkbox column, single-row selection,
		// and acceptance of dropped PO or log numbers.
		selectedEntriesTablePanel = new LotMasterTablePanel(false);
		ResourceBundle b = LotTrackerTaskController.getBundle();
		showAll = new CmsButton(b.getString("showAll"));
		clearAll = new CmsButton(b.getString("clearAll"));
		removeAll = new CmsButton(b.getString("removeAll"));
		
		setLayout(new BorderLayout());
		add(selectedEntriesTablePanel, BorderLayout.CENTER);
		add(buildButtonBar(), BorderLayout.SOUTH);
	}
	
	private ButtonBar buildButtonBar() {
		showAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectedEntriesTablePanel.showAll();
			}
		});
		
		clearAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectedEntriesTablePanel.clearAll();
			}
		});
		
		removeAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectedEntriesTablePanel.removeAllEntries();
			}
		});
		
		ButtonBar buttonBar = new ButtonBar(0);
		buttonBar.addButton(showAll);
		buttonBar.addButton(clearAll);
		buttonBar.addButton(removeAll);
		buttonBar.build();
		return buttonBar;
	}
	
	/**
	 * Callers pass chosen entries to selectionMade on this table, which adds them to its model.
	 */
	public EntrySelectionListener getEntrySelectionListener() {
		return selectedEntriesTablePanel;
	}
	
	public void addEntrySelectionViewListener(EntrySelectionViewListener listener) {
		selectedEntriesTablePanel.addEntrySelectionViewListener(listener);
	}
	
	public void removeEntrySelectionViewListener(EntrySelectionViewListener listener) {
		selectedEntriesTablePanel.removeEntrySelectionViewListener(listener);
	}

	public void addEntrySelectionAssociationListener(EntrySelectionAssociationListener listener) {
		selectedEntriesTablePanel.addEntrySelectionAssociationListener(listener);
	}
	
	public void removeEntrySelectionAssociationListener(EntrySelectionAssociationListener listener) {
		selectedEntriesTablePanel.removeEntrySelectionAssociationListener(listener);
	}
	
	/**
	 * Affects only the three buttons; the table stays usable.
	 */
	public void enableActions(boolean enable) {
		showAll.setEnabled(enable);
		clearAll.setEnabled(enable);
		removeAll.setEnabled(enable);
	}
	
	public void setCursor(Cursor cursor) {
		super.setCursor(cursor);
		selectedEntriesTablePanel.setCursor(cursor);
		// A busy cursor locks the buttons: WAIT_CURSOR gives enableActions(false), and any other
		// cursor type turns them back on.
		enableActions(cursor.getType()!= Cursor.WAIT_CURSOR);
	}
	
}
