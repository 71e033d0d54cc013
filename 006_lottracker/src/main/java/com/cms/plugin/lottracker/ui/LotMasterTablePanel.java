package com.cms.plugin.lottracker.ui;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.scheduler_refactored.ui.EmptyNumericRenderer;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.table.SortFilterTableModel;
import com.cms.common.ui.component.table.SortFilterTableModelFactory;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.preferences.TablePreferences;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.lottracker.LotTrackerRequestResponseDescriptorFactory;
import com.cms.plugin.lottracker.core.MasterEntry;
import com.cms.plugin.lottracker.core.MasterEntryList;
import com.cms.plugin.lottracker.models.EditorSelectionListener;
import com.cms.plugin.lottracker.models.EntrySelectionAssociationListener;
import com.cms.plugin.lottracker.models.EntrySelectionListener;
import com.cms.plugin.lottracker.models.EntrySelectionViewListener;
import com.cms.plugin.lottracker.models.MasterEntryTableModel;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * <code>LotMasterTablePanel</code> contains a table of lot master entries. It
 * is used either as the filter listing the available entries or as the list of
 * selected entries, which also accepts PO and log numbers dropped onto it.
 */
public class LotMasterTablePanel extends CmsScrollPane implements
		EntrySelectionListener, EditorSelectionListener, DropTargetListener {

	private static Logger logger = LogManager
			.getLogger(LotMasterTablePanel.class);

	/**
	 * The table containing the entries.
	 */
	private CmsTable lotEntryTable;

	/**
	 * The data model for the entries table.
	 */
	private MasterEntryTableModel lotEntryModel;

	/**
	 * The popup menu to display extra options.
	 */
	private JPopupMenu addPopup = new JPopupMenu();

	/**
	 * Represents whether this component will be used as filter or not.
	 */
	private boolean filter;

	private static final int COLUMN_WIDTH = 180;

	private static final int MIN_COLUMN_WIDTH = 120;

	/**
	 * The popup menu associated with the add and remove objects from views.
	 */
	private JPopupMenu addRemoveMenu = new JPopupMenu();

	/**
	 * Menu item that will control the add or remove option based on the current
	 * state of the entry.
	 */
	private JMenuItem addRemoveMenuItem = new JMenuItem();

	/**
	 * Using the menu removes an entry.
	 */
	private JMenuItem removeFromSelection = new JMenuItem("Remove");

	/**
	 * Reference to the currently selected entry.
	 */
	private MasterEntry selectedEntry;

	/**
	 * Consructor for LotMasterTablePanel.
	 * 
	 * @param filter
	 *            Indicates whether this table will be used to display available
	 *            master entries or be displaying already selected master
	 *            entries.
	 */
	public LotMasterTablePanel(boolean filter) {
		// Set before building the model and table, because init and the table overrides read it.
		this.filter = filter;
		lotEntryModel = new MasterEntryTableModel(filter);
		init();
		// Must follow init, which creates the table that becomes the second drop target.
		initDnD();
		setMinimumSize(new Dimension(0, 0));
	}

	/**
	 * Initialise the drag and drop operation on both the pane and the table.
	 */
	private void initDnD() {
		// Both the scroll pane and the table are targets so a drop onto empty space below the rows
		// is also accepted.
		new DropTarget(this, this);
		new DropTarget(lotEntryTable, this);
	}

	/**
	 * Bootstraps the construction of the entries table.
	 */
	private void init() {
		SortFilterTableModel model = SortFilterTableModelFactory
				.create(lotEntryModel);
		lotEntryTable = new CmsTable(model) {
			public boolean isCellEditable(int row, int column) {
				/*
				 * Editing only enabled for selected entries and only in the
				 * first column.
				 */
				if (!filter
						&& getColumnModel().getColumn(column).getModelIndex() == 0)
					return true;
				return false;
			}

			// Editing is ended first because a structural change can invalidate the editing row
			// index.
			public void tableChanged(TableModelEvent e) {
				if (isEditing()) {
					// An open editor is stopped before the table reacts to a model change, so the
					// editor never writes into a row that has moved or been removed.
					editingStopped(new ChangeEvent(this));
				}
				super.tableChanged(e);
			}
		};

		// Preferences load before the viewport is set, and column setup depends on whether saved
		// widths exist.
		loadPreferences();
		setViewportView(lotEntryTable);

		if (filter) {
			initPopupFilter();
			initListenersFilter();
		} else {
			initPopupsSelected();
			initListenersSelected();
			// Single selection because the popup and checkbox handling act on one entry taken from
			// getSelectedRow.
			lotEntryTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
	}

	/**
	 * Load the preferences for the initial table column widths and any user
	 * preferences.
	 */
	private void loadPreferences() {
		TablePreferences prefs = (TablePreferences) lotEntryTable
				.getUIPreferences();
		// Filter and selected tables store separate width and column-order preferences.
		String prefPrefix = "viewable";

		if (filter)
			prefPrefix = "filter";

		prefs.setWidthPreferenceKey(prefPrefix + "_table_width");
		prefs.setOrderPreferenceKey(prefPrefix + "_table_column_order");
		prefs.setClassForPreferences(this.getClass());
		UIPreferencesManager.addComponent("LOT_TRACKER",
				lotEntryTable);
		prefs.load();

		boolean useDefaultWidths = true;
		if (prefs.hasColumnWidthPreference()) {
			useDefaultWidths = false;
		}
		// Default widths are applied only when no saved width exists, so user sizes are never
		// overwritten.
		initColumns(useDefaultWidths);
	}

	/**
	 * Adds an entry select listener to the list of listeners.
	 * 
	 */
	public void addEntrySelectionListener(EntrySelectionListener listener) {
		listenerList.add(EntrySelectionListener.class, listener);
	}

	/**
	 * removes an entry select listener to the list of listeners.
	 * 
	 */
	public void removeEntrySelectionListener(EntrySelectionListener listener) {
		listenerList.remove(EntrySelectionListener.class, listener);
	}

	public void addEntrySelectionViewListener(EntrySelectionViewListener listener) {
		listenerList.add(EntrySelectionViewListener.class, listener);
	}

	public void removeEntrySelectionViewListener(EntrySelectionViewListener listener) {
		listenerList.remove(EntrySelectionViewListener.class, listener);
	}

	public void addEntrySelectionAssociationListener(EntrySelectionAssociationListener listener) {
		listenerList.add(EntrySelectionAssociationListener.class, listener);
	}

	public void removeEntrySelectionAssociationListener(
			EntrySelectionAssociationListener listener) {
		listenerList.remove(EntrySelectionAssociationListener.class, listener);
	}

	/**
	 * Returns the <code>CmsDataModelWrapper</code> for this table.
	 * 
	 * @return CmsDataModelWrapper Wrapper which provides operations on this
	 *         table.
	 */
	public CmsDataModelWrapper getWrapper() {
		return lotEntryModel;
	}

	/**
	 * Sets the renderers and editor based on the column's data type.
	 * 
	 */
	private void initColumns(boolean useDefaultWidths) {
		TableColumnModel columnModel = lotEntryTable.getColumnModel();
		for (int i = 0; i < columnModel.getColumnCount(); i++) {
			TableColumn col = columnModel.getColumn(i);
			Class columnClass = lotEntryModel
					.getColumnClass(col.getModelIndex());

			/*
			 * First column is treated special, that is it will hold the checkbox
			 * for the entry.
			 */
			if (col.getModelIndex() == 0 && !filter) {
				col.setCellRenderer(new SelectedEntryRenderer());
				SelectedEntryEditor editor = new SelectedEntryEditor();
				editor.addEditorSelectionListener(this);
				col.setCellEditor(editor);
			} else if (columnClass.equals(Integer.class)
					|| columnClass.equals(Long.class))
				col.setCellRenderer(new EmptyNumericRenderer());

			if (useDefaultWidths) {
				col.setPreferredWidth(COLUMN_WIDTH);
				col.setMinWidth(MIN_COLUMN_WIDTH);
			}
			col.setResizable(true);
		}
	}

	private void initPopupFilter() {
		JMenuItem addMenuItem = new JMenuItem("Add");
		addMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int rows[] = lotEntryTable.getSelectedRows();
				SortFilterTableModel srtModel = (SortFilterTableModel) lotEntryTable
						.getModel();
				MasterEntryList mel = new MasterEntryList();
				/*
				 * Map the selected view rows to model rows before collecting
				 * the entries.
				 */
				for (int i = 0; i < rows.length; i++) {
					mel.addMasterEntry(lotEntryModel
							.getMasterEntry(srtModel.modelIndex(rows[i])));
				}

				// An empty selection fires no listeners.
				if (mel.getDataCount() == 0)
					// Nothing to be done.
					return;

				EntrySelectionListener listeners[] = listenerList
						.getListeners(EntrySelectionListener.class);

				for (int i = 0; i < listeners.length; i++) {
					listeners[i].selectionMade(mel);
				}
			}
		});
		addPopup.add(addMenuItem);
	}

	/**
	 * Initialise listens for this table.
	 * 
	 */
	private void initListenersFilter() {
		lotEntryTable.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Right button only; the popup acts on whatever rows are already selected.
				if (e.getButton() == MouseEvent.BUTTON3)
					addPopup.show(e.getComponent(), e.getX(), e.getY());
			}
		});
	}

	/**
	 * Populate the list of entries to display in this table.
	 * 
	 */
	public void selectionMade(MasterEntryList entries) {
		lotEntryModel.addSelectedEntries(entries);
	}

	private void initListenersSelected() {
		lotEntryTable.addMouseListener(new MouseAdapter() {

			public void mousePressed(MouseEvent e) {
				SortFilterTableModel srtModel = (SortFilterTableModel) lotEntryTable
						.getModel();

				/*
				 * Check for right click. If yes check if this is on the row
				 * that has already been selected else do nothing.
				 */
				int row = lotEntryTable.rowAtPoint(e.getPoint());
				if (e.getButton() == MouseEvent.BUTTON3) {
					int selectedRow = lotEntryTable.getSelectedRow();
					// The popup is shown only when the right click falls on the already selected
					// row; a right click elsewhere does not change the selection and shows
					// nothing.
					if (selectedRow != -1 && row == selectedRow) {
						// The view row is mapped through the sort model, since sorting makes view
						// and model indexes differ.
						selectedEntry = lotEntryModel
								.getMasterEntry(srtModel
										.modelIndex(selectedRow));
						// The menu text reflects the entry's current view state, which the menu
						// action reads again when it runs.
						if (lotEntryModel.isSelected(selectedEntry))
							addRemoveMenuItem.setText("Remove from Views");
						else
							addRemoveMenuItem.setText("Add to Views");
						addRemoveMenu.show(e.getComponent(), e.getX(), e.getY());
					}
				} else if (e.getButton() == MouseEvent.BUTTON1) {
					/*
					 * Stop editing when the left click lands on a row other
					 * than the one being edited.
					 */
					int editingRow = lotEntryTable.getEditingRow();
					// Leaving an editor open on another row would keep the checkbox editor active
					// while the user works on a different entry.
					if (lotEntryTable.isEditing() && editingRow != row) {
						lotEntryTable.editingStopped(new ChangeEvent(
								lotEntryTable));
					}
				}
			}

			public void mouseClicked(MouseEvent e) {
				// Left button double click - show the associated entries.
				if (e.getButton() == MouseEvent.BUTTON1
						&& e.getClickCount() == 2) {
					Point p = e.getPoint();

					int col = lotEntryTable.columnAtPoint(p);
					int row = lotEntryTable.rowAtPoint(p);

					// A double click below the last row clears the remembered entry so later menu
					// actions do nothing.
					if (row == -1) {
						selectedEntry = null;
						return;
					}

					SortFilterTableModel srtModel = (SortFilterTableModel) lotEntryTable
							.getModel();
					int datarow = srtModel.modelIndex(row);
					selectedEntry = lotEntryModel.getMasterEntry(datarow);

					/*
					 * Get the column and determine the renderer / editor and
					 * pass to it the relative position within the cell.
					 */
					Rectangle r = lotEntryTable.getCellRect(row, col, true);
					Point loc = r.getLocation();
					// Converts the click to cell-relative coordinates, which checkBoxAtPoint
					// expects; for a cell at x=40 clicked at x=52 it gets 12.
					int x = p.x - loc.x;
					int y = p.y - loc.y;
					p = new Point(x, y);
					TableCellEditor editor = lotEntryTable.getCellEditor(row,
							col);

					// A double click on the checkbox itself only toggles viewing and must not also
					// open the associations.
					if (editor != null && editor instanceof SelectedEntryEditor
							&& ((SelectedEntryEditor) editor).checkBoxAtPoint(p))
						// Click is at the position of the checkbox. Ignore.
						return;

					EntrySelectionAssociationListener listeners[] = listenerList
							.getListeners(EntrySelectionAssociationListener.class);

					for (int i = 0; i < listeners.length; i++) {
						listeners[i].showAssociation(selectedEntry);
					}
				}
			}
		});

		lotEntryTable.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				/*
				 * Stop any editing in progress when a key is pressed.
				 */

				if (lotEntryTable.isEditing()) {
					// Any key press ends editing so typing cannot leave the checkbox editor open
					// on a stale row.
					lotEntryTable.editingStopped(new ChangeEvent(lotEntryTable));
				}
			}
		});
	}

	private void initPopupsSelected() {
		addRemoveMenu.add(addRemoveMenuItem);
		addRemoveMenu.add(removeFromSelection);

		addRemoveMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (selectedEntry == null)
					return;

				boolean addView = false;

				if (!lotEntryModel.isSelected(selectedEntry))
					addView = true;

				EntrySelectionViewListener listeners[] = listenerList
						.getListeners(EntrySelectionViewListener.class);

				for (int i = 0; i < listeners.length; i++) {
					// Listeners are told before the model changes, so they see the same add/remove
					// decision the model then applies.
					listeners[i].viewEntry(selectedEntry, addView);
				}
				lotEntryModel.view(selectedEntry, addView);

				/*
				 * Stopping the editing refreshes the table; otherwise notify
				 * the model of the change.
				 */
				if (lotEntryTable.isEditing()) {
					lotEntryTable.editingStopped(new ChangeEvent(this));
				} else {
					lotEntryModel.dataModelUpdated();
				}
			}
		});

		removeFromSelection.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				if (selectedEntry == null)
					return;

				// The editor is stopped before removal so it does not commit a value into a row
				// that is about to disappear.
				if (lotEntryTable.isEditing()) {
					lotEntryTable.editingStopped(new ChangeEvent(this));

				}

				lotEntryModel.removeEntry(selectedEntry);
				lotEntryModel.dataModelUpdated();

				EntrySelectionViewListener listeners[] = listenerList
						.getListeners(EntrySelectionViewListener.class);

				for (int i = 0; i < listeners.length; i++) {
					listeners[i].viewEntry(selectedEntry, false);
				}

				EntrySelectionAssociationListener selectionAssociationListeners[] = listenerList
						.getListeners(EntrySelectionAssociationListener.class);

				for (int i = 0; i < selectionAssociationListeners.length; i++) {
					selectionAssociationListeners[i]
							.entryRemoved(selectedEntry);
				}
				// Cleared so a later menu action cannot act on an entry no longer in the table.
				selectedEntry = null;
			}
		});
	}

	/**
	 * Called by the SelectedEntryEditor to inform a click has been made on the
	 * checkbox cell.
	 */
	public void statusChanged(boolean checked) {
		SortFilterTableModel srtModel = (SortFilterTableModel) lotEntryTable
				.getModel();
		// The editor reports only the checked state, so the row is taken from the current table
		// selection; without a selection the click is ignored.
		int rowClicked = lotEntryTable.getSelectedRow();
		if (rowClicked == -1)
			return;
		selectedEntry = lotEntryModel.getMasterEntry(srtModel
				.modelIndex(rowClicked));
		EntrySelectionViewListener listeners[] = listenerList
				.getListeners(EntrySelectionViewListener.class);

		for (int i = 0; i < listeners.length; i++) {
			listeners[i].viewEntry(selectedEntry, checked);
		}
		// Listeners are notified first and the model updated after, the same order as the popup
		// action.
		lotEntryModel.view(selectedEntry, checked);
		if (lotEntryTable.isEditing()) {
			lotEntryTable.editingStopped(new ChangeEvent(this));
		}
		// Focus returns to the table so key presses reach the key listener that stops editing.
		lotEntryTable.requestFocus();
	}

	/**
	 * Accepts PO and log drops when showing selected entries.
	 */
	public void dragEnter(DropTargetDragEvent dtde) {
		Transferable transferable = dtde.getTransferable();
		DataFlavor poFlavor = new DataFlavor(String.class, "PO");
		DataFlavor logFlavor = new DataFlavor(String.class, "LOG");
		// Drops are accepted only in selected-entries mode and only for the PO or LOG string
		// flavours; the filter table rejects every drag.
		if ((transferable.isDataFlavorSupported(poFlavor) || transferable
				.isDataFlavorSupported(logFlavor)) && !filter)
			dtde.acceptDrag(DnDConstants.ACTION_MOVE);
		else
			dtde.rejectDrag();
	}

	public void dragOver(DropTargetDragEvent dtde) {
		Transferable transferable = dtde.getTransferable();
		DataFlavor poFlavor = new DataFlavor(String.class, "PO");
		DataFlavor logFlavor = new DataFlavor(String.class, "LOG");
		if ((transferable.isDataFlavorSupported(poFlavor) || transferable
				.isDataFlavorSupported(logFlavor)) && !filter)
			dtde.acceptDrag(DnDConstants.ACTION_MOVE);
		else
			dtde.rejectDrag();
	}

	public void dropActionChanged(DropTargetDragEvent dtde) {
	}

	public void dragExit(DropTargetEvent dte) {
	}

	/**
	 * Requests the lot master entries for a dropped PO or log number.
	 */
	public void drop(DropTargetDropEvent dtde) {
		Transferable transferable = dtde.getTransferable();
		String data = null;
		Request request = null;
		DataFlavor poFlavor = new DataFlavor(String.class, "PO");
		DataFlavor logFlavor = new DataFlavor(String.class, "LOG");
		// In filter mode neither dropComplete call is made.
		if (!filter) {
			// PO is checked first, so data offering both flavours is treated as a PO number.
			if (transferable.isDataFlavorSupported(poFlavor)) {
				try {
					dtde.acceptDrop(DnDConstants.ACTION_MOVE);
					data = (String) transferable.getTransferData(poFlavor);
					request = new Request(
							LotTrackerRequestResponseDescriptorFactory
									.getLotMasterEntriesForPODescriptor(),
							lotEntryModel);
					request.addOption(new SimpleElement("PONumber", data));

				} catch (UnsupportedFlavorException ufe) {
					logger.error("", ufe);
				} catch (IOException ioe) {
					logger.error("", ioe);
				}
			} else if (transferable.isDataFlavorSupported(new DataFlavor(
					String.class, "LOG"))) {
				try {
					dtde.acceptDrop(DnDConstants.ACTION_MOVE);
					data = (String) transferable.getTransferData(logFlavor);
					request = new Request(
							LotTrackerRequestResponseDescriptorFactory
									.getLotMasterEntriesForLogDescriptor(),
							lotEntryModel);
					request.addOption(new SimpleElement("LogNumber", data));

				} catch (UnsupportedFlavorException ufe) {
					logger.error("", ufe);
				} catch (IOException ioe) {
					logger.error("", ioe);
				}
			}

			if (request != null) {
				// Notifies the lot tracker request listener that one request is outstanding before
				// it is dispatched.
				SelectorFactory.getRequestListener(SelectorFactory.LOT_TRACKER)
						.sendRequest(1);
				RequestResponseDispatcher.dispatchRequest(request);
				// Completion here means only that the request was sent, not that any entries came
				// back.
				dtde.dropComplete(true);
			} else
				dtde.dropComplete(false);
		}
	}

	/**
	 * Shared implementation for either marking all or no entries.
	 * 
	 * @param viewed
	 *            True if entries are to be viewed, false if not.
	 */
	private void showAll(boolean viewed) {
		EntrySelectionViewListener listeners[] = listenerList
				.getListeners(EntrySelectionViewListener.class);
		// Editing is stopped first so the editor's value cannot overwrite the state set in the
		// loop.
		if (lotEntryTable.isEditing()) {
			lotEntryTable.editingStopped(new ChangeEvent(this));
		}

		MasterEntry entry;
		// Rows are walked in model order, so every entry is changed whatever the current sort.
		for (int i = 0; i < lotEntryModel.getRowCount(); i++) {
			entry = lotEntryModel.getMasterEntry(i);
			for (int j = 0; j < listeners.length; j++) {
				listeners[j].viewEntry(entry, viewed);
			}
			lotEntryModel.view(entry, viewed);
		}
		// Nothing to repaint for an empty table.
		if (lotEntryModel.getRowCount() != 0) {
			lotEntryTable.repaint();
		}
	}

	/**
	 * Mark all entries for view.
	 */
	public void showAll() {
		showAll(true);
	}

	/**
	 * Mark all entries for not to be viewed.
	 */
	public void clearAll() {
		showAll(false);
	}

	public void removeAllEntries() {
		EntrySelectionViewListener listeners[] = listenerList
				.getListeners(EntrySelectionViewListener.class);
		EntrySelectionAssociationListener selectionAssociationListeners[] = listenerList
				.getListeners(EntrySelectionAssociationListener.class);
		if (lotEntryTable.isEditing()) {
			lotEntryTable.editingStopped(new ChangeEvent(this));
		}
		MasterEntry entry = null;
		// Always removes row 0 until the model is empty, because removing shifts the later rows
		// down; an index loop would skip every other entry.
		while (lotEntryModel.getRowCount() > 0) {
			entry = lotEntryModel.getMasterEntry(0);
			lotEntryModel.removeEntry(entry);
			// Association listeners learn of the removal before view listeners are told to hide
			// the entry.
			for (int j = 0; j < selectionAssociationListeners.length; j++) {
				selectionAssociationListeners[j].entryRemoved(entry);
			}
			for (int j = 0; j < listeners.length; j++) {
				listeners[j].viewEntry(entry, false);
			}
		}
		// One update after all removals instead of one per entry.
		lotEntryModel.dataModelUpdated();
	}
}
