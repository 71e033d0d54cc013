/*
 * Shows the ATS priority quantities of one list in a table, with Add, Update and Delete buttons
 * below it. Add and Update share a single edit dialog that is built on first use. The mode field,
 * set by whichever button opened the dialog, tells the OK handler which path to take. On OK the
 * handler rejects a date the list already holds, except when an edited entry keeps its own date.
 * It then writes the date and quantity into the entry, appends the entry when adding, re-sorts the
 * list and hides the dialog. Delete asks for confirmation, then removes the selected entry from
 * the list.
 */
package com.cms.plugin.oe.ui.orderitem;

import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.Utilities;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsTable;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.handlers.order.DateUtility;
import com.cms.plugin.oe.model.ATSPriorityQuantityTableModel;
import com.cms.plugin.oe.order.orderitem.ATSPriorityQuantity;
import com.cms.plugin.oe.order.orderitem.ATSPriorityQuantityList;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class ATSPriorityQuantityTablePanel extends JPanel {
	/**
	 * Preferred visible area of the table, 250 by 150 pixels; the scroll pane handles anything
	 * larger.
	 */
	private static Dimension DIM_PREFERRED_VIEWPORT_SIZE = new Dimension(250, 150);
	
	private CmsTable table;
	private CmsButton btnAdd;
	private CmsButton btnUpdate;
	private CmsButton btnDelete;
	private ATSPriorityQuantityTableModel model;
	private ATSPriorityQuantityEditPanel editPanel;
	private CmsDialog editDialog;
	private ATSPriorityQuantityList list;
	/**
	 * Becomes true once the edit panel and dialog exist, so they are built only once.
	 */
	private boolean isATSPriorityDialogInitialized = false;
	private ResourceBundle uiText =  OrderEntryTaskController.getBundle();
	/**
	 * 2 means add and 3 means edit; with any other value, OK only re-sorts and closes.
	 */
	private int mode;
	/**
	 * Read only when the dialog is first built, so it must be set before the first Add or Update
	 * to take effect.
	 */
	private CmsDialog parentDialog;
	
	public ATSPriorityQuantityTablePanel(ATSPriorityQuantityList list) {
		super();
		this.list = list;
		model = new ATSPriorityQuantityTableModel(list);
		init();
	}
	
	public void setParentDialog(CmsDialog dialog) {
		this.parentDialog = dialog;
	}
	
	private void init() {
		setLayout(new BorderLayout());
		table = new CmsTable(model);
		// With auto-resize off, columns keep their own widths and a horizontal scrollbar appears
		// when they overflow.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setPreferredScrollableViewportSize(DIM_PREFERRED_VIEWPORT_SIZE);
		
		add(new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED),
				BorderLayout.CENTER);
		
		btnAdd = new CmsButton(uiText.getString("add")+"...");
		btnUpdate = new CmsButton(uiText.getString("update")+"...");
		btnDelete = new CmsButton(uiText.getString("delete")+"...");
		
		btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (!isATSPriorityDialogInitialized) {
					initATSPriorityDialog();
				}
				mode = 2; // add
				editPanel.setMode(mode);
				
				// A new, empty entry is not part of the list; OK appends it only if its date is
				// free.
				editPanel.setATSPriorityQuantity(new ATSPriorityQuantity());
				
				showEditDialog();
			}
		});
		
		btnUpdate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// With no row selected, Update does nothing.
				if (getSelectedATSPriorityQuantity() == null) {
					return;
				}
				if (!isATSPriorityDialogInitialized) {
					initATSPriorityDialog();
				}
				mode = 3; // edit
				editPanel.setMode(mode);
				
				// Passes the list's own object, so on OK the edit changes that entry in place.
				editPanel.setATSPriorityQuantity(getSelectedATSPriorityQuantity());
				showEditDialog();
			}
		});
		
		btnDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (getSelectedATSPriorityQuantity() == null) {
					return;
				}
				// Choosing Cancel or closing the prompt leaves the list untouched.
				int confirm = JOptionPane.showConfirmDialog(ATSPriorityQuantityTablePanel.this, "Delete ATS Priority Quantity?", "Delete", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
				if (confirm == JOptionPane.OK_OPTION) {
					list.removeATSPriorityQuantity(getSelectedATSPriorityQuantity());
				}
			}
		});
		
		ButtonBar buttonBar = new ButtonBar(0);
		buttonBar.addButton(btnAdd);
		buttonBar.addButton(btnUpdate);
		buttonBar.addButton(btnDelete);
		buttonBar.build();
		
		add(buttonBar, BorderLayout.SOUTH);
	}

	/**
	 * Packs the dialog to its content's preferred size, then has Utilities.centerDialog place it
	 * relative to this panel.
	 */
	private void showEditDialog() {
		editDialog.pack();
		Utilities.centerDialog(this, editDialog);
	}

	private void initATSPriorityDialog() {
		if (isATSPriorityDialogInitialized) {
			return;
		}
		editPanel = new ATSPriorityQuantityEditPanel();
		if (parentDialog == null) {
			editDialog = new CmsDialog();
		}
		else {
			// The parent dialog, when set, becomes the owner of the edit dialog.
			editDialog = new CmsDialog(parentDialog);
		}
		editPanel.setText("ATS Priority Quantity");
		
		ButtonBar butbarEdit = new ButtonBar(0);
		CmsButton btnOK = new CmsButton(uiText.getString("ok"));
		CmsButton btnCancel = new CmsButton(uiText.getString("cancel"));
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				ATSPriorityQuantity currentATSPriorityQuantity = editPanel.getCurrentATSPriorityQuantity();
				Date selectedDate = editPanel.getSelectedDate();
				double quantity = editPanel.getSelectedQuantity();
				// In edit mode the duplicate check runs only when the date has changed. For
				// example, saving an entry on day A with day A passes, but moving it to day B when
				// B exists shows the error and keeps the dialog open.
				if (mode == 3) {
					if (!selectedDate.equals(currentATSPriorityQuantity.getDate())) {
						if (list.containsDate(selectedDate)) {
							showDuplicateDateMessage(selectedDate);
							return;
						}
					}
					// Re-reads the fields; the second quantity parse again gives 0.0, and logs
					// again, for text that does not parse.
					currentATSPriorityQuantity.setDate(editPanel.getSelectedDate());
					currentATSPriorityQuantity.setQuantity(editPanel.getSelectedQuantity());
				} else if (mode == 2) {
					// In add mode any date already in the list is rejected.
					if (list.containsDate(selectedDate)) {
						showDuplicateDateMessage(selectedDate);
						return;
					}
					currentATSPriorityQuantity.setDate(editPanel.getSelectedDate());
					currentATSPriorityQuantity.setQuantity(editPanel.getSelectedQuantity());
					// Only the add path appends; the edit path has already changed the entry
					// inside the list.
					list.addATSPriorityQuantity(currentATSPriorityQuantity);
				}
				
				// Re-sorts after both paths, because a changed date or an appended entry can break
				// the list's order.
				list.resortATSPriorityQuantities();
				table.invalidate();
				table.revalidate();
				// Hiding rather than disposing keeps the dialog for the next Add or Update.
				editDialog.setVisible(false);
			}
		});
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Closes without changing the entry, even on the Update path, because values are
				// written only on OK.
				editDialog.setVisible(false);
			}
		});
		
		butbarEdit.addButton(btnOK);
		butbarEdit.addButton(btnCancel);
		butbarEdit.build();
		
		editPanel.setButtonBar(butbarEdit);
		
		editDialog.getContentPane().setLayout(new BorderLayout());
		editDialog.getContentPane().add(editPanel, BorderLayout.CENTER);
		
		isATSPriorityDialogInitialized = true;
	}

	private void showDuplicateDateMessage(Date date) {
		JOptionPane.showMessageDialog(editDialog, "ATS Priority Quantity already defined for " + DateUtility.getString(date), "Error", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Points both this panel and the table model at a new list; the button handlers then act on
	 * the new list.
	 */
	public void updateView(ATSPriorityQuantityList list) {
		this.list = list;
		model.updateView(list);
	}
	
	/**
	 * Uses the view row directly as the list index. It returns null when nothing is selected or
	 * the row lies past the end of the list.
	 */
	public ATSPriorityQuantity getSelectedATSPriorityQuantity() {
		int selectedRow = table.getSelectedRow();
		if (selectedRow != -1 && selectedRow < getATSPriorityQuantityCount()) {
			return list.getATSPriorityQuantity(selectedRow);
		}
		
		return null;
	}

	/**
	 * Treats a missing list as empty.
	 */
	public int getATSPriorityQuantityCount() {
		if (list == null) {
			return 0;
		}
		return list.getATSPriorityQuantityCount();
	}

}
