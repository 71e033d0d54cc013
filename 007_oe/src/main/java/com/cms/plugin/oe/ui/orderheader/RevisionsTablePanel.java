/*
 * Shows an order's revisions in a table, with add, update and delete actions that open one shared
 * maintenance dialog. The constructor only stores state, so init must run before getTable,
 * setUIEditable, selection callbacks or clicks, because the table and actions are created there.
 * Selection callbacks record the chosen revision and re-evaluate which actions are enabled.
 * Editability is always combined with the revision-required flag, so a required-revision order
 * stays read-only and gets no buttons or popup. Update and delete hand the dialog a new Revision
 * that carries only the order number, revision number and reason code.
 */
package com.cms.plugin.oe.ui.orderheader;

import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.Util;
import com.cms.common.ui.Utilities;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.CmsTableSelectionListener;
import com.cms.common.ui.component.InsetPanel;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.oe.OEComponentFactory;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.order.CustomerOrder;
import com.cms.plugin.oe.order.Revision;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumnModel;

public class RevisionsTablePanel extends InsetPanel implements
		CmsTableSelectionListener {
	private CmsTable table;

	/**
	 * The small preferred height keeps the table compact, and rows beyond it scroll.
	 */
	private static Dimension DIM_PREFERRED_VIEWPORT_SIZE = new Dimension(500,
			50);

	private CustomerOrder order;

	// Buttons
	private CmsButton btnAdd;
	private CmsButton btnUpdate;
	private CmsButton btnDelete;
	private Action actnAdd;
	private Action actnUpd;
	private Action actnDlt;
	private JPopupMenu popupMenu;
	private RevisionMaintenanceDialog revisionMaintenanceDialog;
	private Revision selectedRevision = null;

	// INSTANCE VARIABLES
	private boolean isEditable;

	/**
	 * When true, the panel is shown without maintenance controls and can never be made editable.
	 */
	private boolean isOrderRevisionRequired;

	public RevisionsTablePanel(final CustomerOrder order,
			final boolean isOrderRevisionRequired) {
		this.order = order;
		this.isOrderRevisionRequired = isOrderRevisionRequired;
	}

	public void init() {

		setLayout(new java.awt.BorderLayout());

		// The model registers itself as a listener on the order, so the table refreshes when the
		// order reports a change.
		table = new CmsTable(new RevisionsTableModel(order));
		table.setPreferredScrollableViewportSize(DIM_PREFERRED_VIEWPORT_SIZE);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.addSelectionListener(this);
		// This runs after the model is set, so that all six columns exist for the index-based
		// sizing.
		setColumnSizes(table);

		JScrollPane pane = new JScrollPane(table,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		add(pane, BorderLayout.CENTER);

		// Buttons
		final ResourceBundle bundle = OrderEntryTaskController.getBundle();
		// Adding starts from an empty revision that carries only the current order's number.
		actnAdd = new AbstractAction(bundle.getString("add")) {
			public void actionPerformed(final ActionEvent e) {
				final Revision revision = new Revision();
				revision.setOrderNumber(order.getOrderNumber());
				// mode 0: add
				displayRevisionMaintenanceDialog(revision, RevisionMaintenanceDialog.ADD_MODE);
			}
		};
		actnUpd = new AbstractAction(bundle.getString("update")) {
			public void actionPerformed(final ActionEvent e) {
				performUpdAction();
			}
		};
		actnDlt = new AbstractAction(bundle.getString("delete")) {
			public void actionPerformed(final ActionEvent e) {
				RevisionsTableModel theModel;
				if (table.getModel() instanceof RevisionsTableModel) {
					theModel = (RevisionsTableModel) table.getModel();
				}

				// This uses selectedRevision without a null check, so it relies on
				// setAvailableActions having disabled delete while nothing is selected.
				final Revision revision = new Revision();
				revision.setOrderNumber(selectedRevision.getOrderNumber());
				revision.setRevisionNumber(selectedRevision.getRevisionNumber());
				revision.setReasonCode(selectedRevision.getReasonCode());

				// mode 3: delete
				displayRevisionMaintenanceDialog(revision, RevisionMaintenanceDialog.DELETE_MODE);
			}
		};

		// When a revision is required, none of these controls are built, so popupMenu stays null
		// and rightClick does nothing.
		if (!isOrderRevisionRequired) {
			btnAdd = new CmsButton(actnAdd);
			btnUpdate = new CmsButton(actnUpd);
			btnDelete = new CmsButton(actnDlt);

			ButtonBar bar = new ButtonBar(1, SwingConstants.VERTICAL);
			bar.addButton(btnAdd);
			bar.addButton(btnUpdate);
			bar.addButton(btnDelete);
			bar.build();

			JPanel panel = new JPanel();
			panel.setLayout(new BorderLayout());
			panel.add(bar, BorderLayout.CENTER);

			// Popup menu
			popupMenu = new JPopupMenu();
			JMenuItem itm;
			itm = new JMenuItem(actnAdd);
			popupMenu.add(itm);
			itm = new JMenuItem(actnUpd);
			popupMenu.add(itm);
			itm = new JMenuItem(actnDlt);
			popupMenu.add(itm);

			add(panel, BorderLayout.EAST);
		}
	}

	private void performUpdAction() {
		// The guard is needed because a double-click reaches this method directly, without going
		// through the action's enabled state.
		if (selectedRevision == null || !isEditable)
			return;
		final Revision revision = new Revision();
		revision.setOrderNumber(selectedRevision.getOrderNumber());
		revision.setRevisionNumber(selectedRevision.getRevisionNumber());
		revision.setReasonCode(selectedRevision.getReasonCode());
		// mode 1: update
		displayRevisionMaintenanceDialog(revision, RevisionMaintenanceDialog.UPDATE_MODE);
	}

	private void displayRevisionMaintenanceDialog(final Revision revision,
			final int mode) {
		// The dialog is created on first use and then reused, so its mode and revision are reset
		// before each display.
		if (revisionMaintenanceDialog == null) {
			revisionMaintenanceDialog = OEComponentFactory
					.getOrderRevisionMaintenanceDialog();
		}

		revisionMaintenanceDialog.setMode(mode);
		revisionMaintenanceDialog.setRevision(revision);
		revisionMaintenanceDialog.enableUI(true);
		displayDialog(revisionMaintenanceDialog);
	}

	private void displayDialog(final CmsDialog dialog) {
		Utilities.centerDialog(this, dialog);
	}

	public CmsTable getTable() {
		return table;
	}

	/**
	 * Indexes 0 to 5 follow the model's column order: number, date, time, user, reason code and
	 * description.
	 */
	private static void setColumnSizes(final JTable table) {
		TableColumnModel m = table.getColumnModel();
		m.getColumn(0).setMinWidth(110);
		m.getColumn(1).setMinWidth(110);
		m.getColumn(2).setMinWidth(110);
		m.getColumn(3).setMinWidth(80);
		m.getColumn(4).setMinWidth(100);
		m.getColumn(5).setMinWidth(110);
	}

	public void setEnabled(final boolean val) {
		// Every nested child is enabled or disabled, not just this container.
		Component[] components = Util.getChildrenRecursive(this);
		for (int i = 0; i < components.length; i++) {
			components[i].setEnabled(val);
		}
	}

	public void setUIEditable(final boolean isEditable) {
		// For example, setUIEditable(true) on a panel built with isOrderRevisionRequired set to
		// true still leaves isEditable false.
		this.isEditable = isEditable && !isOrderRevisionRequired;

		table.setEnabled(this.isEditable);
		// The selection listener is switched along with the table, so a read-only table stops
		// feeding selection changes to this panel.
		table.enableSelectionListener(this.isEditable);

		setAvailableActions();
	}

	private void setAvailableActions() {
		new EDTRunner() {
			public void action() {
				actnAdd.setEnabled(isEditable);
				// Update and delete need both edit rights and a selected row, while add needs only
				// edit rights.
				actnUpd.setEnabled(isEditable && selectedRevision != null);
				actnDlt.setEnabled(isEditable && selectedRevision != null);
			};
		}.doAction();
	}

	public void rightClick(final Point pt) {
		if (selectedRevision != null && popupMenu != null) {
			popupMenu.show(table, pt.x, pt.y);
		}
	}

	public void doubleClick(final Point pt) {
		performUpdAction();
	}

	public void listSelectionChanged() {
		selectedRevision = null;

		// table rows
		int selectedRow = table.getSelectedRow();

		// A selected row of -1 means nothing is selected. Otherwise the row number is used
		// directly as the index into the order's revision list, which matches how the model maps
		// rows.
		if (selectedRow != -1) {
			selectedRevision = order.getRevisions()
					.getRevision(selectedRow);
		} else {
			selectedRevision = null;
		}
		setAvailableActions();
	}
}
