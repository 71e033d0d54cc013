/*
 * Builds and drives the scheduling grids for one ShippingSchedule: a window status grid on top, an
 * assignment grid of schedule entries by shipment window below, each with a row-header table
 * beside it, and a progress totals table in the corner. The constructor builds every component on
 * the event thread through EDTRunner and then registers a data state listener. State 1 on the
 * schedule hides the panel and detaches the two assignment models; state 3 sorts, reattaches,
 * filters, resizes and shows the panel, or warns when no entries are left. Clicks on cells, column
 * headers and status rows become ShippingSchedulerTask calls such as maintainBOL, convertPseudo,
 * deleteBOL, printing or posting an ASN, and their response listeners roll back local edits when a
 * request fails. Scroll bar models are shared, so one vertical and one horizontal bar move the
 * grids and their row headers together.
 */
package com.cms.plugin.shippingscheduler.ui;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.data.DataStateListener;
import com.cms.common.ui.BigDecimalDocument;
import com.cms.common.ui.ServiceResponseMessageDialogAction;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.InsetPanel;
import com.cms.common.ui.component.RowHeaderTableCellRenderer;
import com.cms.common.ui.component.TitledTablePanel;
import com.cms.common.ui.renderers.AlignableColumnHeaderRenderer;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.data.newreq.ResponseCompletedListener;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.shippingscheduler.exceptions.ShipmentWindowNotFoundException;
import com.cms.plugin.shippingscheduler.handlers.OkErrorResponseListener;
import com.cms.plugin.shippingscheduler.models.AssignmentHeaderTableModel;
import com.cms.plugin.shippingscheduler.models.AssignmentTableModel;
import com.cms.plugin.shippingscheduler.models.ProgressTotalsTableModel;
import com.cms.plugin.shippingscheduler.models.ShipmentWindow;
import com.cms.plugin.shippingscheduler.models.ShipmentWindowStatusModel;
import com.cms.plugin.shippingscheduler.models.ShippingSchedule;
import com.cms.plugin.shippingscheduler.models.ShippingScheduleEntry;
import com.cms.plugin.shippingscheduler.models.ShippingWindowEntry;
import com.cms.plugin.shippingscheduler.models.WindowStatusHeaderTableModel;
import com.cms.plugin.shippingscheduler.models.WindowStatusTableModel;
import com.cms.plugin.shippingscheduler.preferences.CellHighlightingPreferencePanel;
import com.cms.plugin.shippingscheduler.tasks.ShippingSchedulerTask;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Acts as the schedule's data wrapper, the toolbar's listener for sorting, filtering and
 * searching, and the listener for highlight colour changes; the toolbar and preference callbacks
 * can come from any thread, so their UI work goes through EDTRunner.
 */
public class SchedulingTablePanels extends InsetPanel implements CmsDataModelWrapper, ShippingSchedulerToolbarListener, CellHighlightingPreferencePanel.PreferenceChangedListener {
	private static final Logger LOGGER = LogManager.getLogger(SchedulingTablePanels.class);
	private ShippingSchedulerTask shippingSchedulerTask = null;
	private ShippingSchedule dataModel = null; // cms data model is the RAN Scheduling Data (ShippingSchedule).
	private ShipmentWindowColumnHeadingTable ranAssignmentTable = null;
	private ShipmentWindowColumnHeadingTable shipmentStatusTable = null;
	/**
	 * Static but replaced by every constructor call, so all instances use the renderers built for
	 * the most recently constructed panel and its schedule.
	 */
	private static AssignmentTableCellRenderer RAN_ASSIGNMENT_TABLE_CELL_RENDERER = null;
	private static AssignmentRowHeaderRenderer RAN_ASSIGNMENT_ROW_HEADER_RENDERER = null;
	private static final ShipmentStatusTableCellRenderer SHIPPING_STATUS_RENDERER = new ShipmentStatusTableCellRenderer();
	private static final ShipmentStatusRowHeaderRenderer SHIPPING_STATUS_ROW_HEADER_RENDERER = new ShipmentStatusRowHeaderRenderer();
	/**
	 * One editor is shared by every instance; initRANAssignmentTable clears its quantity listeners
	 * before adding this panel's listener, so only one listener is left on it.
	 */
	private static final ShippingWindowEntryEditor SHIPPING_WINDOW_ENTRY_EDITOR = new ShippingWindowEntryEditor();
	private AssignmentTableModel assignmentTableModel = null;
	private CmsTable ranAssignmentTableHeader = null;
	private CmsTable shipmentStatusTableHeader = null;
	private AssignmentHeaderTableModel assignmentHeaderTableModel = null;
	private WindowStatusTableModel windowStatusTableModel = null;
	private WindowStatusHeaderTableModel windowStatusHeaderTableModel = null;
	private DataStateListener dataStateListener = null;
	private ProgressTotalsTableModel progressTotalsTableModel = null;
	private CmsTable progressTotalsTable = null;
	private TitledTablePanel progressTotalsTablePanel = null;
	private CmsScrollPane spStatusRowHeader = null;
	private CmsScrollPane spStatus = null;
	private CmsScrollPane spAssignmentRowHeader = null;
	private CmsScrollPane spAssignment = null;
	private JScrollBar sbVertical = null;
	private JScrollBar sbHorizontal = null;
	/**
	 * Told of the shipment window whose column header was clicked, and told null when the grids
	 * are hidden.
	 */
	private ArrayList<ShipmentWindowClickedListener> shipmentWindowClickedListeners = new ArrayList<ShipmentWindowClickedListener>();
	private MouseAdapter shipmentWindowClickedMouseAdapter = null;
	private MouseMotionAdapter shipmentWindowIDMouseMotionAdapter = null;
	/**
	 * Stays null until the toolbar reports a sort; the value is kept so each state 3 handling
	 * sorts the same way again.
	 */
	private ShippingSchedulerToolbar.SortBy sortBy = null;
	private boolean isAscendingOrder;
	/**
	 * Stored even when the grids are not shown; state 3 handling in the data state listener
	 * applies it with filterData.
	 */
	private ShippingSchedulerToolbar.ViewFilter viewFilter = ShippingSchedulerToolbar.ViewFilter.ALL;
	/**
	 * Width in CmsTable column units for every shipment window column; it is 0 until
	 * setShipmentWindowColumnWidth is called.
	 */
	private int shipmentWindowColumnWidth;
	private DeleteBOLDialog deleteBOLDialog = null;
	/**
	 * Kept in a field so cleanUpListeners can detach the same instance that initGUI attached.
	 */
	DeleteBOLDialog.DialogActionListener deleteDialogActionListener;
	/**
	 * Attached to a window only while a commit or delete request is running, so the column headers
	 * switch between window ID and BOL number when the window changes kind.
	 */
	private ShipmentWindow.ShipmentWindowListener shipmentWindowListener;
	/**
	 * Multiplies the bars' unit increment: JScrollBar starts at 1, so one arrow click or wheel
	 * notch moves 50 pixels.
	 */
	private static final int SCROLL_FACTOR = 50;

	/**
	 * Order matters: the renderers must exist before initGUI installs them on the tables, and
	 * initGUI must build the tables before the state listener is added, because state changes call
	 * into the table models.
	 */
	public SchedulingTablePanels(ShippingSchedulerTask shippingSchedulerTask) {
		super();
		this.shippingSchedulerTask = shippingSchedulerTask;
		dataModel = shippingSchedulerTask.getRANSchedule();
		this.dataStateListener = new DataStateListener() {

			// Only states 1 and 3 are handled; any other state leaves the grids as they are.
			public void dataStateChanged(int state) {
				switch (state) {
					case 1: {
						// Detaching both assignment models stops schedule events from reaching the
						// tables while the panel is hidden; state 3 attaches them again.
						dataModel.removeDataModelListener(assignmentTableModel);
						dataModel.removeDataModelListener(assignmentHeaderTableModel);
						// A null window tells clicked listeners that nothing is selected any more.
						fireShipmentWindowClicked(null);
						displayTablePanels(false); // hide RAN Assignment Table
						break;
					}
					case 3: {
						// Sorting runs first, and after that the models are reattached and the
						// current view filter is applied to the schedule.
						sortRANAssignmentTable();
						dataModel.addDataModelListener(assignmentTableModel);
						dataModel.addDataModelListener(assignmentHeaderTableModel);
						dataModel.filterData(viewFilter);
						tableStructureChanged();
						// With no entries left after filtering, the panel stays hidden, the user
						// is told, and the schedule is put back into state 1.
						if (dataModel.getShippingScheduleEntries().getDataCount() > 0) {
							displayTablePanels(true); // show RAN Assignment Table
						}
						else {
							new EDTRunner() {
								@Override
								public void action() {
									JOptionPane.showMessageDialog(SchedulingTablePanels.this,
											shippingSchedulerTask.getUIText("shippingEntriesDoNotExistForTheSelectedFilterCriteria"),
											shippingSchedulerTask.getUIText("warning"),
											JOptionPane.INFORMATION_MESSAGE);
								}
							}.doAction();
							dataModel.setState(1);
						}
						// revalidate runs in both branches so the layout picks up any new
						// preferred viewport sizes.
						revalidate();
						break;
					}
				}
			}

			// Structure changes rebuild column models, so this is queued on the event thread where
			// Swing expects table changes.
			private void tableStructureChanged() {
				new EDTRunner() {
					@Override
					public void action() {
						adjustTableSizes();
					}
				}.doAction();
			}
		};
		// Both renderers read the schedule and the highlight colours from the preferences panel
		// when they paint.
		RAN_ASSIGNMENT_TABLE_CELL_RENDERER = new AssignmentTableCellRenderer(dataModel, shippingSchedulerTask.getPreferencesPanel());
		RAN_ASSIGNMENT_ROW_HEADER_RENDERER = new AssignmentRowHeaderRenderer(dataModel, shippingSchedulerTask.getPreferencesPanel());
		// Registers this panel for the trailer, part and RAN highlight colours; preferenceChanged
		// only repaints when one of them changes.
		shippingSchedulerTask.getPreferencesPanel().addFindTrailerHighlightPreferenceListener(this);
		shippingSchedulerTask.getPreferencesPanel().addFindPartHighlightPreferenceListener(this);
		shippingSchedulerTask.getPreferencesPanel().addFindRANHighlightPreferenceListener(this);
		this.shipmentWindowListener = new ShipmentWindow.ShipmentWindowListener() {

			public void convertedToPseudo(int state, ShipmentWindow sw) {
				updateColumnNames();

			}

			public void convertedToBOL(ShipmentWindow sw) {
				updateColumnNames();

			}
		};
		// initGUI queues or runs its work through EDTRunner; addDataStateListeners then hooks the
		// schedule.
		initGUI();
		addDataStateListeners();
	}

	/**
	 * Firing a structure change makes each table rebuild its columns (autoCreateColumnsFromModel
	 * is on), which drops widths and header renderers, so names and widths are set again
	 * afterwards; the viewports are sized last, once the row counts are final.
	 */
	private void adjustTableSizes() {
		assignmentTableModel.fireTableStructureChanged();
		assignmentHeaderTableModel.fireTableStructureChanged();
		windowStatusHeaderTableModel.fireTableStructureChanged();
		windowStatusTableModel.fireTableStructureChanged();
		updateColumnNames();
		setRANAssignmentTableColumnWidths();
		setShipmentStatusWindowTableColumnWidths();
		sizeViewportToFitRows(shipmentStatusTableHeader);
		sizeViewportToFitRows(shipmentStatusTable);
		sizeViewportToFitRows(ranAssignmentTableHeader);
		sizeViewportToFitRows(ranAssignmentTable);
	}

	/**
	 * Viewport height is rows times row height, for example 4 rows of 16 pixels give 64; the width
	 * stays the table's preferred width, so the pane shows every row without a vertical bar.
	 */
	private void sizeViewportToFitRows(JTable table) {
		Dimension d = table.getPreferredSize();
		d.height = table.getRowCount() * table.getRowHeight();
		table.setPreferredScrollableViewportSize(d);
	}

	/**
	 * Each table queues its renaming on the event thread, so callers on other threads can use it.
	 */
	private void updateColumnNames() {
		shipmentStatusTable.updateColumnNames();
		ranAssignmentTable.updateColumnNames();
	}

	/**
	 * Cells and the editor get digitsBefore and digitsAfter, while the row headers always allow 10
	 * digits before the point; for example (5, 2) gives 5.2 in cells and 10.2 in row headers; the
	 * data change then repaints the grid.
	 */
	public void setQuantityDocuments(int digitsBefore, int digitsAfter) {
		SHIPPING_WINDOW_ENTRY_EDITOR.setQuantityDocuments(digitsBefore, digitsAfter);
		RAN_ASSIGNMENT_TABLE_CELL_RENDERER.setBigDecimalDocument(new BigDecimalDocument(digitsBefore, digitsAfter, false, false));
		RAN_ASSIGNMENT_ROW_HEADER_RENDERER.setBigDecimalDocument(new BigDecimalDocument(10, digitsAfter, false, false));
		assignmentTableModel.fireTableDataChanged();
	}

	/**
	 * Only the status renderer uses the percent format; firing a data change repaints its cells in
	 * the new format.
	 */
	public void setPercentDocuments(int digitsBefore, int digitsAfter) {
		SHIPPING_STATUS_RENDERER.setBigDecimalDocument(new BigDecimalDocument(digitsBefore, digitsAfter, false, false));
		windowStatusTableModel.fireTableDataChanged();
	}

	/**
	 * The new width takes effect through adjustTableSizes, which rebuilds the columns of all four
	 * tables and resets every width.
	 */
	public void setShipmentWindowColumnWidth(int newColumnWidth) {
		this.shipmentWindowColumnWidth = newColumnWidth;
		adjustTableSizes();
	}

	/**
	 * While disabled the wait cursor shows; the mouse adapters read each table's enabled flag, so
	 * their cursors and clicks follow this setting.
	 */
	public void setEnabled(boolean enabled) {
		new EDTRunner() {

			@Override
			public void action() {
				ranAssignmentTable.setEnabled(enabled);
				shipmentStatusTable.setEnabled(enabled);
				assignmentTableModel.setEnabled(enabled);
				progressTotalsTable.setEnabled(enabled);
				setCursor(Cursor.getPredefinedCursor(enabled ? Cursor.DEFAULT_CURSOR : Cursor.WAIT_CURSOR));
			}
		}.doAction();
	}

	/**
	 * Visibility is switched on the event thread because state changes may be reported from other
	 * threads.
	 */
	private void displayTablePanels(final boolean displayTables) {
		new EDTRunner() {

			@Override
			public void action() {
				setVisible(displayTables);
			}
		}.doAction();
	}

	private void addDataStateListeners() {
		dataModel.addDataStateListener(dataStateListener);
	}

	/**
	 * Detaches what the constructor and initGUI attached to the schedule and the delete dialog.
	 */
	public void cleanUpListeners() {
		dataModel.removeDataStateListener(dataStateListener);
		dataModel.removeDataModelListener(assignmentTableModel);
		dataModel.removeDataModelListener(assignmentHeaderTableModel);
		deleteBOLDialog.removeDialogActionListener(deleteDialogActionListener);
	}

	/*
	 * preferenceChanged will be notified when color changes for any of the various types of highlighting
	 * (see the addXXXHighlightPreferenceListener() calls in the constructor).
	 * its job is just to redraw the table so the renderer can do its thing.
	 */
	public void preferenceChanged(Color newColor, int row) {
		// Highlight colours can change before the tables exist; the null check skips the repaint
		// in that case, and the colour and row arguments are not used because the renderers read
		// the preferences themselves.
		if (ranAssignmentTable != null) {
			assignmentTableModel.fireTableDataChanged();
		}
		revalidate();
	}

	/**
	 * init the UI elements for the SchedulingTablePanels
	 */
	private void initGUI() {
		// Everything is built on the event thread: the header adapters first because both grids
		// share them, then the delete dialog, the tables, the scroll panes and the layout; the
		// panel is hidden and the scroll models are joined last.
		new EDTRunner() {

			@Override
			public void action() {
				shipmentWindowClickedMouseAdapter = new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent e) {
						// Only clicks on a column header count; the header's column index is
						// mapped to a window, and a column without one raises
						// ShipmentWindowNotFoundException, which is ignored.
						if (e.getComponent() instanceof JTableHeader) {
							JTable table = ((JTableHeader)e.getComponent()).getTable();
							int column = table.columnAtPoint(e.getPoint());
							try {
								ShipmentWindow shipmentWindow = dataModel.getShipmentWindowByColumnIndex(column);
								fireShipmentWindowClicked(shipmentWindow);
							}
							catch (ShipmentWindowNotFoundException snf) {
								// table header with no shipment window assigned.
							}
						}
					}
				};
				shipmentWindowIDMouseMotionAdapter = new MouseMotionAdapter() {
					@Override
					public void mouseMoved(MouseEvent e) {
						if (e.getComponent() instanceof JTableHeader) {
							JTable table = ((JTableHeader)e.getComponent()).getTable();
							// The cursor starts as wait or default according to the table's
							// enabled flag and turns into a hand only over a header that maps to a
							// window.
							Cursor cursor = getDefaultCursor(table);
							int column = table.columnAtPoint(e.getPoint());
							try {
								dataModel.getShipmentWindowByColumnIndex(column);
								cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR); // over a shipping window header.
							}
							catch (ShipmentWindowNotFoundException snf) {
								// not over a shipping window header.
							}
							setCursor(cursor);
						}
					}
				};
				// Delete and cancel from the dialog come back here; deleteBOL sends the request
				// and deleteBOLCancelled detaches the window listener.
				deleteBOLDialog = new DeleteBOLDialog(shippingSchedulerTask);
				deleteDialogActionListener = new DeleteBOLDialog.DialogActionListener() {

					public void performDeleteAction(ShipmentWindow shipmentWindow) {
						deleteBOL(shipmentWindow);
					}

					public void performCancelAction(ShipmentWindow shipmentWindow) {
						deleteBOLCancelled(shipmentWindow);
					}
				};
				deleteBOLDialog.addDialogActionListener(deleteDialogActionListener);
				initRANAssignmentTable();
				initShipmentWindowStatusTable();
				ranAssignmentTable.getTableHeader().addMouseListener(shipmentWindowClickedMouseAdapter);
				shipmentStatusTable.getTableHeader().addMouseListener(shipmentWindowClickedMouseAdapter);
				ranAssignmentTable.getTableHeader().addMouseMotionListener(shipmentWindowIDMouseMotionAdapter);
				shipmentStatusTable.getTableHeader().addMouseMotionListener(shipmentWindowIDMouseMotionAdapter);
				initProgressTotalsTable();
				// All four panes hide their own bars; the separate sbVertical and sbHorizontal
				// bars are joined to their models in synchScrollBars.
				spStatusRowHeader = new CmsScrollPane(shipmentStatusTableHeader, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
				spStatus = new CmsScrollPane(shipmentStatusTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
				spAssignmentRowHeader = new CmsScrollPane(ranAssignmentTableHeader, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
				spAssignment = new CmsScrollPane(ranAssignmentTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
				sbVertical = new JScrollBar(JScrollBar.VERTICAL);
				// 1 times 50 gives a 50 pixel step per arrow click.
				sbVertical.setUnitIncrement(sbVertical.getUnitIncrement() * SCROLL_FACTOR);
				sbHorizontal = new JScrollBar(JScrollBar.HORIZONTAL);
				sbHorizontal.setUnitIncrement(sbHorizontal.getUnitIncrement() * SCROLL_FACTOR);
				configureLayout();
				// The panel stays hidden until the schedule reaches state 3.
				displayTablePanels(false); // hide RAN Assignment Table until its time to display it.
				synchScrollBars();
			}
		}.doAction();
	}

	/**
	 * layout UI components.
	 */
	private void configureLayout() {
		final int TXT_SEPARATOR = 10;
		// Three columns (row headers, which give way down to their minimum when the view is narrow;
		// tables that keep 30 dlu and grow; vertical bar) by four rows (status grid, 10 dlu gap,
		// assignment grid that grows, horizontal bar).
		FormLayout layout = new FormLayout("right:d, fill:" + 3 * TXT_SEPARATOR + "dlu:grow, p", "top:p, " + TXT_SEPARATOR + "dlu, fill:" + TXT_SEPARATOR + "dlu:grow, p");
		PanelBuilder pb = new PanelBuilder(this, layout);
		CellConstraints cc = new CellConstraints();

		// Column 1 holds the totals and status row header above the assignment row header, column
		// 2 holds both grids, and the bars sit to the right of and below the assignment grid only.
		pb.add(getProgressMonitorAndStatusRowHeaderPanel(), cc.xy(1,1));
		pb.add(spStatus, cc.xy(2,1));
		pb.add(spAssignmentRowHeader, cc.xy(1,3));
		pb.add(spAssignment, cc.xy(2,3));
		pb.add(sbVertical, cc.xy(3,3));
		pb.add(sbHorizontal, cc.xy(2,4));
	}

	/**
	 * Progress monitor takes up the upper left corner, with the corresponding status row
	 * header beside it.
	 *
	 * @return the panel containing the header.
	 */
	private CmsPanel getProgressMonitorAndStatusRowHeaderPanel() {
		// The totals table sits at its default width, a 5 dlu gap follows, and the status row
		// header takes the rest of the row.
		CmsPanel panel = new CmsPanel();
		FormLayout layout = new FormLayout("d, 5dlu, p:grow", "top:p");
		PanelBuilder pb = new PanelBuilder(panel, layout);
		CellConstraints cc = new CellConstraints();
		pb.add(progressTotalsTablePanel, cc.xy(1, 1));
		pb.add(spStatusRowHeader, cc.xy(3, 1));
		return panel;
	}

	/**
	 * Only a ShipmentWindowStatusModel is accepted; its windows are added one by one to the
	 * schedule's status model, the dependent models are updated, and both models fire a data
	 * change so the grids repaint. Any other model is ignored.
	 */
	public void setDataModel(CmsDataModel dataModel) {
		if (dataModel instanceof ShipmentWindowStatusModel) {
			ShipmentWindowStatusModel swsModel = (ShipmentWindowStatusModel)dataModel;
			for (Iterator swsItr = swsModel.getIterator(); swsItr.hasNext();) {
				ShipmentWindow sw = (ShipmentWindow)swsItr.next();
				this.dataModel.getShipmentWindowsStatusModel().add(sw);
			}
			this.dataModel.getShipmentWindowsStatusModel().updateDependantModels();
			swsModel.fireDataChanged();
			this.dataModel.fireDataChanged();
		}
	}


	public void dataModelUpdated() {
	}


	/**
	 * Swing scroll bars that share a BoundedRangeModel move together, so the horizontal bar moves
	 * both grids' columns and the vertical bar moves the assignment grid with its row header. The
	 * status grid and its row header are sized to fit all rows and never scroll vertically.
	 */
	private void synchScrollBars() {
		new EDTRunner() {
			@Override
			public void action() {
				sbHorizontal.setModel(spAssignment.getHorizontalScrollBar().getModel());
				spStatus.getHorizontalScrollBar().setModel(spAssignment.getHorizontalScrollBar().getModel());
				sbVertical.setModel(spAssignment.getVerticalScrollBar().getModel());
				spAssignmentRowHeader.getVerticalScrollBar().setModel(spAssignment.getVerticalScrollBar().getModel());
			}
		}.doAction();
	}

	/**
	 * Building the assignment grid starts with clearing the shared editor's listeners, so a
	 * quantity change is reported only to the listener added here.
	 */
	private void initRANAssignmentTable() {
		SHIPPING_WINDOW_ENTRY_EDITOR.clearQuantityToLoadChangeListeners();
		assignmentTableModel = new AssignmentTableModel(dataModel);
		ranAssignmentTable = new ShipmentWindowColumnHeadingTable(assignmentTableModel);
		ranAssignmentTable.setDefaultEditor(BigDecimal.class, SHIPPING_WINDOW_ENTRY_EDITOR);
		// After an edit the window's BOL is saved; if the request fails, the dialog's reset action
		// restarts the task, puts the old quantity back, logs both values and opens the cell again
		// for typing.
		SHIPPING_WINDOW_ENTRY_EDITOR.add(new ShippingWindowEntryEditor.QuantityToLoadChangeListener() {

			public void quantityChanged(final ShipmentWindow sw, final int row, final int col, final BigDecimal oldQtyToLoad, final BigDecimal newQuantityToLoad) {
				ServiceResponseMessageDialogAction resetAction = new ServiceResponseMessageDialogAction(shippingSchedulerTask.getUIText("ok")) {
					public void actionPerformed(ActionEvent ev) {
						shippingSchedulerTask.restart();
						LOGGER.info(MessageFormat.format("MaintainBOL Request failed when invoked from the editor trying to change the qty to load from {0} to {1}.  Resetting value.", oldQtyToLoad,
								newQuantityToLoad));
						hideDialog();
						assignmentTableModel.setValueAt(oldQtyToLoad, row, col);
						ranAssignmentTable.editCellAt(row, col);
						SHIPPING_WINDOW_ENTRY_EDITOR.requestFocus();
					}
				};
				ArrayList<ServiceResponseMessageDialogAction> actions = new ArrayList<ServiceResponseMessageDialogAction>();
				actions.add(resetAction);
				shippingSchedulerTask.maintainBOL(sw, false, actions);
			}
		});
		// Editing needs a double click because a single click on an empty cell fills in a quantity
		// in AssignmentTableMouseAdapter.
		SHIPPING_WINDOW_ENTRY_EDITOR.setClickCountToStart(2);
		ranAssignmentTable.setDefaultRenderer(BigDecimal.class, RAN_ASSIGNMENT_TABLE_CELL_RENDERER);
		assignmentHeaderTableModel = new AssignmentHeaderTableModel(dataModel);
		// The row-header table draws its text and number columns with the same row header renderer
		// so highlighting matches the grid.
		ranAssignmentTableHeader = new CmsTable(assignmentHeaderTableModel);
		configureTableProperties(ranAssignmentTableHeader);
		ranAssignmentTableHeader.setRowSelectionAllowed(false);
		ranAssignmentTableHeader.setDefaultRenderer(String.class, RAN_ASSIGNMENT_ROW_HEADER_RENDERER);
		ranAssignmentTableHeader.setDefaultRenderer(BigDecimal.class, RAN_ASSIGNMENT_ROW_HEADER_RENDERER);
		AlignableColumnHeaderRenderer rah = null;
		TableColumnModel colMdl = ranAssignmentTableHeader.getColumnModel();
		// Fixed widths for the first four row-header columns (in a narrow view part number and RAN
		// give way); setRANAssignmentTableColumnWidths repeats them after each structure change.
		ranAssignmentTableHeader.setTableColumnWidth(colMdl.getColumn(0), 20);
		ranAssignmentTableHeader.setTableColumnWidth(colMdl.getColumn(1), 20);
		ranAssignmentTableHeader.setTableColumnWidth(colMdl.getColumn(2), 11, false);
		ranAssignmentTableHeader.setTableColumnWidth(colMdl.getColumn(3), 6, false);
		// Header text is left aligned over the first two columns, centred over the next two, and
		// right aligned over column 4, which holds numbers.
		rah = new AlignableColumnHeaderRenderer(ranAssignmentTableHeader.getTableHeader().getDefaultRenderer(), DefaultTableCellRenderer.RIGHT);
		AlignableColumnHeaderRenderer ahlr = new AlignableColumnHeaderRenderer(ranAssignmentTableHeader.getTableHeader().getDefaultRenderer(), DefaultTableCellRenderer.LEFT);
		AlignableColumnHeaderRenderer ahcr = new AlignableColumnHeaderRenderer(ranAssignmentTableHeader.getTableHeader().getDefaultRenderer(), DefaultTableCellRenderer.CENTER);
		colMdl.getColumn(0).setHeaderRenderer(ahlr);
		colMdl.getColumn(1).setHeaderRenderer(ahlr);
		colMdl.getColumn(2).setHeaderRenderer(ahcr);
		colMdl.getColumn(3).setHeaderRenderer(ahcr);
		colMdl.getColumn(4).setHeaderRenderer(rah);
		initRANEntryMouseListener();
	}

	/**
	 * The totals table is fixed in size: its scroll pane fits the table and both bars are turned
	 * off.
	 */
	private void initProgressTotalsTable() {
		progressTotalsTableModel = new ProgressTotalsTableModel();
		progressTotalsTablePanel = new TitledTablePanel(shippingSchedulerTask.getUIText("progressMonitor"));
		progressTotalsTablePanel.setTableModel(progressTotalsTableModel);
		progressTotalsTable = progressTotalsTablePanel.getTable();
		progressTotalsTable.setRowSelectionAllowed(false);
		configureTableProperties(progressTotalsTable);
		progressTotalsTable.addMouseListener(new java.awt.event.MouseAdapter() {
			private JPopupMenu popupMenu = null;
			private AbstractAction actnRefresh = null;
			{
				actnRefresh = new AbstractAction(shippingSchedulerTask.getUIText("refreshProgressMonitor")) {
					public void actionPerformed(java.awt.event.ActionEvent event) {
						shippingSchedulerTask.getProgressTotals();
					}
				};
			}

			public void mouseClicked(java.awt.event.MouseEvent evt) {
				// A right click does nothing while the table is disabled, so no refresh is asked
				// for while the task is busy.
				if (SwingUtilities.isRightMouseButton(evt) && progressTotalsTable.isEnabled()) {
					if (popupMenu == null) {
						popupMenu = new javax.swing.JPopupMenu();
						popupMenu.add(actnRefresh);
					}
					popupMenu.show(progressTotalsTable, evt.getX(), evt.getY());
				}
			}
		});
		TableColumnModel tcm = progressTotalsTable.getColumnModel();
		// Column 0 is the row label column with a row header look; the two value columns get the
		// same width.
		progressTotalsTable.setTableColumnWidth(tcm.getColumn(0), 23);
		progressTotalsTable.setTableColumnWidth(tcm.getColumn(1), 10, true);
		progressTotalsTable.setTableColumnWidth(tcm.getColumn(2), 10, true);
		tcm.getColumn(0).setCellRenderer(new RowHeaderTableCellRenderer());
		progressTotalsTablePanel.adjustScrollPaneToTableSize();
		progressTotalsTablePanel.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		progressTotalsTablePanel.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	}

	/**
	 * Gives callers the totals model as a data wrapper so progress totals can be pushed into it.
	 */
	public CmsDataModelWrapper getProgressTotalsWrapper() {
		return progressTotalsTableModel;
	}

	/**
	 * Each window column gets shipmentWindowColumnWidth and a right aligned header. Then the row
	 * header's first five columns are set, and any extra columns are sized by how many the model
	 * adds beyond its default: with a default of 5, a count of 7 sizes column 5 as ship to (10)
	 * and column 6 as dock code (20); a count of 6 sizes column 5 as whichever of the two the
	 * model shows.
	 */
	private void setRANAssignmentTableColumnWidths() {
		AlignableColumnHeaderRenderer rah = new AlignableColumnHeaderRenderer(shipmentStatusTable.getTableHeader().getDefaultRenderer(), DefaultTableCellRenderer.RIGHT);
		TableColumnModel colMdl = ranAssignmentTable.getColumnModel();
		for (int i = 0; i < colMdl.getColumnCount(); i++) {
			TableColumn tc = colMdl.getColumn(i);
			ranAssignmentTable.setTableColumnWidth(tc, shipmentWindowColumnWidth, true);
			tc.setHeaderRenderer(rah);
		}
		colMdl = ranAssignmentTableHeader.getColumnModel();
		ranAssignmentTableHeader.setTableColumnWidth(colMdl.getColumn(0), 20);
		ranAssignmentTableHeader.setTableColumnWidth(colMdl.getColumn(1), 20);
		ranAssignmentTableHeader.setTableColumnWidth(colMdl.getColumn(2), 11, false);
		ranAssignmentTableHeader.setTableColumnWidth(colMdl.getColumn(3), 6, false);
		ranAssignmentTableHeader.setTableColumnWidth(colMdl.getColumn(4), shipmentWindowColumnWidth, false);
		if (assignmentHeaderTableModel.getColumnCount() == colMdl.getColumnCount()) {
			if (assignmentHeaderTableModel.getColumnCount() > assignmentHeaderTableModel.getDefaultColumnCount()) {
				if (assignmentHeaderTableModel.getColumnCount() == assignmentHeaderTableModel.getDefaultColumnCount() + 2) {
					ranAssignmentTableHeader.setTableColumnWidth(colMdl.getColumn(5), 10); // ship to
					ranAssignmentTableHeader.setTableColumnWidth(colMdl.getColumn(6), 20); // dock code
				}
				else if (assignmentHeaderTableModel.getColumnCount() == assignmentHeaderTableModel.getDefaultColumnCount() + 1) {
					if (assignmentHeaderTableModel.displayShipToColumn()) {
						ranAssignmentTableHeader.setTableColumnWidth(colMdl.getColumn(5), 10); // ship to
					}
					else if (assignmentHeaderTableModel.displayDockCodeColumn()) {
						ranAssignmentTableHeader.setTableColumnWidth(colMdl.getColumn(5), 20); // dock code
					}
				}
			}
		}
		else {
			// The counts differ (the column model is not rebuilt yet).
			LOGGER.error(String.format(
					"Error sizing columns.  The assignmentHeaderTableModel columnCount(%d) <> columnModel columnCount(%d).",
					assignmentHeaderTableModel.getColumnCount(), colMdl.getColumnCount()));
		}
	}

	/**
	 * Click and motion handling are kept apart: one adapter acts on clicks, the other only picks
	 * the cursor.
	 */
	private void initRANEntryMouseListener() {
		AssignmentTableMouseAdapter ranMouseAdapter = new AssignmentTableMouseAdapter();
		ranAssignmentTable.addMouseListener(ranMouseAdapter);
		ranAssignmentTable.addMouseMotionListener(new RANAssignmentTableMouseMotionAdapter());
	}

	/**
	 * Only a window with no scanned items that has not shipped and whose pick list is printed gets
	 * here; after the user confirms, the printed indicator is reset on the server, and only when
	 * that succeeds is the local flag cleared and the cell opened. Cancel or failure leaves
	 * everything as it was.
	 */
	private void resetPickListPrinted(final ShipmentWindow shipmentWindow, final int rowIndex, final int columnIndex) {
		if (!shipmentWindow.containsScannedItems() && !shipmentWindow.isShipped()) {
			if (shipmentWindow.isPickListPrinted()) {
				if (JOptionPane.showConfirmDialog(ranAssignmentTable,
						MessageFormat.format(shippingSchedulerTask.getUIText("bolAlreadyPrintedProceedWithChanges"), shipmentWindow.getBillOfLading().getBolNumber()),
						shippingSchedulerTask.getUIText("warning"),
						JOptionPane.OK_CANCEL_OPTION,
						JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION) {

					OkErrorResponseListener responseListener = new OkErrorResponseListener() {

						@Override
						public void requestSucceeded(ServiceResponseMessageList messageList) {
							shipmentWindow.setPickListPrinted(false);
							dataModel.fireDataChanged();
							// The cell opens once the task has enabled the grid again (queued
							// after restart's enabling on the event thread).
							shippingSchedulerTask.restart();
							new EDTRunner() {
								@Override
								public void action() {
									ranAssignmentTable.editCellAt(rowIndex, columnIndex);
									// The grid lost the focus while it was disabled; the open cell
									// takes the typing.
									SHIPPING_WINDOW_ENTRY_EDITOR.requestFocus();
								}
							}.doAction();
						}

						@Override
						public void requestFailed(ServiceResponseMessageList messageList) {
						}
					};
					shippingSchedulerTask.resetPickListPrintedIndicator(shipmentWindow.getBillOfLading(), responseListener);
				}
			}
		}
	}

	/**
	 * Windows with scanned items are left alone. The BOL is saved with true as the second argument
	 * and, on success, the task undoes the load; on failure a data change repaints the cell. When
	 * the pick list is printed the user must confirm and the indicator must be reset first, so the
	 * save runs only from that reset's success.
	 */
	private void undoLoad(final ShipmentWindow shipmentWindow) {
		if (!shipmentWindow.containsScannedItems()) {
			OkErrorResponseListener maintainBOLResponseListener = new OkErrorResponseListener() {

				@Override
				public void requestSucceeded(ServiceResponseMessageList messageList) {
					shippingSchedulerTask.undoLoad(shipmentWindow);
				}

				@Override
				public void requestFailed(ServiceResponseMessageList messageList) {
					dataModel.fireDataChanged(); // force cell to refresh itself.
				}
			};
			if (shipmentWindow.isPickListPrinted()) {
				if (JOptionPane.showConfirmDialog(ranAssignmentTable,
						MessageFormat.format(shippingSchedulerTask.getUIText("bolAlreadyPrintedProceedWithChanges"), shipmentWindow.getBillOfLading().getBolNumber()),
						shippingSchedulerTask.getUIText("warning"),
						JOptionPane.OK_CANCEL_OPTION,
						JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION) {

					OkErrorResponseListener responseListener = new OkErrorResponseListener() {

						@Override
						public void requestSucceeded(ServiceResponseMessageList messageList) {
							shippingSchedulerTask.maintainBOL(shipmentWindow, true, maintainBOLResponseListener);
						}

						@Override
						public void requestFailed(ServiceResponseMessageList messageList) {
						}
					};
					shippingSchedulerTask.resetPickListPrintedIndicator(shipmentWindow.getBillOfLading(), responseListener);
				}
			}
			else {
				shippingSchedulerTask.maintainBOL(shipmentWindow, true, maintainBOLResponseListener);
			}
		}
	}

	/**
	 * The window listener is attached only for the length of the request; the completion listener
	 * removes it and then removes itself from the task, so repeated commits do not pile up
	 * listeners.
	 */
	private void commit(final ShipmentWindow shipmentWindow) {
		ResponseCompletedListener listener = new ResponseCompletedListener() {
			public void requestCompleted() {
				shipmentWindow.removeShipmentWindowListener(shipmentWindowListener);
				shippingSchedulerTask.removeCommitBOLListener(this);
			}
		};
		shippingSchedulerTask.addCommitBOLListener(listener);
		shipmentWindow.addShipmentWindowListener(shipmentWindowListener);
		shippingSchedulerTask.convertPseudo(shipmentWindow);
	}

	/**
	 * Same pattern as commit: the window listener updates the header text while the delete runs,
	 * and the completion listener detaches it and itself. The deletion comment is read from the
	 * dialog when the request is sent.
	 */
	private void deleteBOL(final ShipmentWindow shipmentWindow) {
		ResponseCompletedListener listener = new ResponseCompletedListener() {
			public void requestCompleted() {
				shipmentWindow.removeShipmentWindowListener(shipmentWindowListener);
				shippingSchedulerTask.removeDeleteBOLListener(this);
			}
		};
		shippingSchedulerTask.addDeleteBOLListener(listener);
		shipmentWindow.addShipmentWindowListener(shipmentWindowListener);
		shippingSchedulerTask.deleteBOL(shipmentWindow, deleteBOLDialog.getDeletionComment());
	}

	/**
	 * A cancelled delete detaches the window listener so the window holds no reference to this
	 * panel.
	 */
	private void deleteBOLCancelled(ShipmentWindow shipmentWindow) {
		shipmentWindow.removeShipmentWindowListener(shipmentWindowListener);
	}

	/**
	 * set up the shipment status grid.
	 */
	private void initShipmentWindowStatusTable() {
		windowStatusHeaderTableModel = new WindowStatusHeaderTableModel(dataModel);
		windowStatusTableModel = new WindowStatusTableModel(dataModel);
		shipmentStatusTable = new ShipmentWindowColumnHeadingTable(windowStatusTableModel);
		shipmentStatusTable.addMouseListener(new ShipmentStatusTableMouseAdapter());
		shipmentStatusTable.addMouseMotionListener(new ShipmentStatusMouseMotionAdapter());
		shipmentStatusTable.setDefaultRenderer(ShipmentWindow.class, SHIPPING_STATUS_RENDERER);
		shipmentStatusTable.setRowSelectionAllowed(false);
		shipmentStatusTableHeader = new CmsTable(windowStatusHeaderTableModel);
		configureTableProperties(shipmentStatusTableHeader);
		shipmentStatusTableHeader.setRowSelectionAllowed(false);
		shipmentStatusTableHeader.setDefaultRenderer(ShipmentWindow.class, SHIPPING_STATUS_ROW_HEADER_RENDERER);
		shipmentStatusTableHeader.setPreferredScrollableViewportRows(shipmentStatusTableHeader.getRowCount());
		shipmentStatusTable.setPreferredScrollableViewportRows(shipmentStatusTable.getRowCount());
	}

	/**
	 * Every status column gets the same width as the assignment columns, so with the shared
	 * horizontal model each status column stays over its assignment column.
	 */
	private void setShipmentStatusWindowTableColumnWidths() {
		DefaultTableCellRenderer rightAlignRenderer = new DefaultTableCellRenderer();
		rightAlignRenderer.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
		AlignableColumnHeaderRenderer rah = new AlignableColumnHeaderRenderer(shipmentStatusTable.getTableHeader().getDefaultRenderer(), DefaultTableCellRenderer.RIGHT);
		TableColumnModel colMdl = shipmentStatusTable.getColumnModel();
		for (int i = 0; i < colMdl.getColumnCount(); i++) {
			TableColumn tc = colMdl.getColumn(i);
			shipmentStatusTable.setTableColumnWidth(tc, shipmentWindowColumnWidth, true);
			tc.setHeaderRenderer(rah);
		}
		colMdl = shipmentStatusTableHeader.getColumnModel();
		shipmentStatusTableHeader.setTableColumnWidth(colMdl.getColumn(0), 20);
		shipmentStatusTableHeader.revalidate();
	}

	/**
	 * Disabled tables show the wait cursor, so hover feedback matches setEnabled.
	 */
	private Cursor getDefaultCursor(JTable table) {
		return (table.isEnabled()) ? Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) : Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
	}

	/**
	 * The sort settings are kept even when the grids are hidden; sorting then happens in the next
	 * state 3 handling.
	 */
	@Override
	public void sortByChanged(ShippingSchedulerToolbar.SortBy sortBy, boolean isAscendingOrder) {
		this.sortBy = sortBy;
		this.isAscendingOrder = isAscendingOrder;
		sortRANAssignmentTable();
	}

	/**
	 * The renderers get the part number to highlight, then both models repaint and the grid
	 * scrolls to the first matching row.
	 */
	@Override
	public void findPartChanged(final String partNumber) {
		RAN_ASSIGNMENT_TABLE_CELL_RENDERER.findPartChanged(partNumber);
		RAN_ASSIGNMENT_ROW_HEADER_RENDERER.findPartChanged(partNumber);
		new EDTRunner() {
			@Override
			public void action() {
				assignmentTableModel.fireTableDataChanged();
				assignmentHeaderTableModel.fireTableDataChanged();
				scrollTo(SearchPanel.Type.PART, partNumber);
			}
		}.doAction();
	}

	@Override
	public void findTrailerIDChanged(final String trailerID) {
		RAN_ASSIGNMENT_TABLE_CELL_RENDERER.findTrailerIDChanged(trailerID);
		RAN_ASSIGNMENT_ROW_HEADER_RENDERER.findTrailerIDChanged(trailerID);
		new EDTRunner() {
			@Override
			public void action() {
				assignmentTableModel.fireTableDataChanged();
				assignmentHeaderTableModel.fireTableDataChanged();
				scrollTo(SearchPanel.Type.TRAILER_ID, trailerID);
			}
		}.doAction();
	}

	@Override
	public void findBOLChanged(final String billOfLading) {
		new EDTRunner() {
			@Override
			public void action() {
				assignmentTableModel.fireTableDataChanged();
				assignmentHeaderTableModel.fireTableDataChanged();
				scrollTo(SearchPanel.Type.BOL, billOfLading);
			}
		}.doAction();
	}

	@Override
	public void findRANChanged(final String ran) {
		RAN_ASSIGNMENT_TABLE_CELL_RENDERER.findRANChanged(ran);
		RAN_ASSIGNMENT_ROW_HEADER_RENDERER.findRANChanged(ran);
		new EDTRunner() {
			@Override
			public void action() {
				assignmentTableModel.fireTableDataChanged();
				assignmentHeaderTableModel.fireTableDataChanged();
				scrollTo(SearchPanel.Type.RAN, ran);
			}
		}.doAction();
	}

	/**
	 * scroll RAN assignment and shipment Windows tables to field responsible for match.
	 * Only happens when the data model is in the filtered state.  Ensure the top and left of the
	 * field is visible.
	 *
	 * @param t is the type of field on which the match was found.
	 * @param s is the string that is a match.
	 */
	private void scrollTo(SearchPanel.Type t, String s) {
		// Outside state 3 the grids are hidden or not filled, so no scrolling is done.
		if (dataModel.getState() != 3) {
			return;
		}
		switch (t) {
			case PART:
			case RAN: { // vertical scroll along left side Of RAN Assignment table.
				scrollToRow(t, s);
				break;
			}
			case TRAILER_ID:
			case BOL: { // horizontal scroll along top of table.
				scrollToColumn(t, s);
				break;
			}
		}
	}

	/**
	 * scroll to the rows listed in the search panel .. for part number or RAN.
	 *
	 * @param t is what we are searching for in the search string.
	 * @param s is the search string.
	 */
	private void scrollToRow(SearchPanel.Type t, String s) {
		// The index picks which row-header column getFirstRowIndex searches: 0 for part number and
		// 1 for RAN.
		int ndx = -1; // will be used in call to assignmentHeaderTableModel.getFirstRowIndex()
		switch (t) {
			case PART: {
				ndx = 0;
				break;
			}
			case RAN: {
				ndx = 1;
				break;
			}
		}
		if (ndx > -1) {
			int firstRow = assignmentHeaderTableModel.getFirstRowIndex(ndx, s);
			if (firstRow > -1) {
				// The target rectangle starts at the match and is as large as the visible area, so
				// the match scrolls to the top edge where room allows; for example a row at y 320
				// with a 200 pixel view needs 320 to 520 visible. The shared vertical model moves
				// the assignment grid along.
				Rectangle r = new Rectangle(ranAssignmentTableHeader.getCellRect(firstRow, 0, true));
				Rectangle visibleRect = ranAssignmentTableHeader.getVisibleRect();
				Rectangle scrollToRect = new Rectangle(r.x, r.y, (int)visibleRect.getWidth(), (int)visibleRect.getHeight());
				ranAssignmentTableHeader.scrollRectToVisible(scrollToRect);
			}
		}
	}

	/**
	 * scroll to the column listed in the search panel if trailer-id or bol.
	 *
	 * @param t is what we are searching for in the search string.
	 * @param s is the search string.
	 */
	private void scrollToColumn(SearchPanel.Type t, String s) {
		// An empty search string does nothing; otherwise the first matching window column is
		// scrolled to the left edge in the same way, and the shared horizontal model moves the
		// assignment grid with it.
		if ((t == SearchPanel.Type.TRAILER_ID || t == SearchPanel.Type.BOL) && !(s.isEmpty())) {
			int firstColumn = windowStatusTableModel.getFirstColumnIndex(t, s);
			if (firstColumn > -1) {
				Rectangle r = new Rectangle(shipmentStatusTable.getCellRect(0, firstColumn, true));
				Rectangle visibleRect = shipmentStatusTable.getVisibleRect();
				Rectangle scrollToRect = new Rectangle(r.x, r.y, (int)visibleRect.getWidth(), (int)visibleRect.getHeight());
				shipmentStatusTable.scrollRectToVisible(scrollToRect);
			}
		}
	}

	@Override
	public void viewFilterSelected(ShippingSchedulerToolbar.ViewFilter viewFilter) {
		// The filter is stored in every state; while in state 3 the state is taken to 1, the data
		// is filtered and state 3 is set again.
		this.viewFilter = viewFilter;
		if (dataModel.getState() == 3) {
			dataModel.setState(1);
			dataModel.filterData(viewFilter);
			dataModel.setState(3);
		}
	}

	private void sortRANAssignmentTable() {
		// Sorting only runs while the grids are shown; both models then repaint so row headers and
		// cells stay on the same entries.
		if (dataModel.getState() == 3) {
			dataModel.sortRANEntriesBy(sortBy, isAscendingOrder);
			new EDTRunner() {
				@Override
				public void action() {
					assignmentHeaderTableModel.fireTableDataChanged();
					assignmentTableModel.fireTableDataChanged();
				}
			}.doAction();
		}
	}

	private void configureTableProperties(CmsTable table) {
		// Fixed columns: no resizing, reordering or column chooser, and columns are rebuilt from
		// the model on every structure change, which is why widths are reapplied afterwards.
		table.getTableHeader().setResizingAllowed(false);
		table.getTableHeader().setReorderingAllowed(false);
		table.uninstallTableColumnChooser();
		table.enableSelectionListener(false);
		table.setAutoCreateColumnsFromModel(true);
	}

	/**
	 * Adds every unassigned entry that shares sse's auto-select key to this window, loading the
	 * quantity its Required column shows with negatives raised to 0, for example -5 becomes 0. All
	 * entries go in one BOL save.
	 */
	private void autoSelectEntries(final ShipmentWindow sw, ShippingScheduleEntry sse) {
		// Keeps the entries added here so a failed save can remove exactly these from the
		// schedule.
		final ArrayList<ShippingWindowEntry> autoSelectedEntries = new ArrayList<ShippingWindowEntry>();
		LOGGER.debug("Creating auto select entries for: " + sse.getAutoSelectKey());
		for (Iterator autoSelectItr = dataModel.getShippingScheduleEntries().getAutoSelectIterator(sse.getAutoSelectKey()); autoSelectItr.hasNext();) {
			ShippingScheduleEntry candidateSSE = (ShippingScheduleEntry)autoSelectItr.next();
			if (!candidateSSE.isAssigned()) {
				// ShippingEntry is an inner class of ShippingSchedule, so it is created through
				// this schedule and tied to the window's BOL.
				ShippingSchedule.ShippingEntry se = dataModel.new ShippingEntry(candidateSSE, sw.getBillOfLading());
				ShippingWindowEntry swe = new ShippingWindowEntry(sw, se);
				BigDecimal qty = candidateSSE.getRequiredQuantityShown();
				if (qty.compareTo(BigDecimal.ZERO) < 0) {
					qty = BigDecimal.ZERO;
				}
				swe.setQuantityToLoad(qty);
				// Each entry goes into the schedule before the save so it shows in the grid at
				// once; the window is told of each addition.
				dataModel.add(swe);
				sw.fireDataChanged();
				autoSelectedEntries.add(swe);
			}
		}
		OkErrorResponseListener responseListener = new OkErrorResponseListener() {

			@Override
			public void requestSucceeded(ServiceResponseMessageList messageList) {
				// Nothing needs to be done
			}

			@Override
			public void requestFailed(ServiceResponseMessageList messageList) {
				// The data service leaves the BOL unchanged on failure, so drop the locally added entries.
				LOGGER.info("MaintainBOL Request Failed when trying to add auto selected entries. The data "
						+ "service shouldn't have modified the BOL, remove the entries from the data model.");
				// The rollback removes each added entry and repaints the grid on the event thread.
				for (ShippingWindowEntry swe : autoSelectedEntries) {
					LOGGER.debug("Removing " + swe.getKey());
					dataModel.remove(swe);
				}
				new EDTRunner() {

					@Override
					public void action() {
						assignmentTableModel.fireTableDataChanged();
					}
				}.doAction();
			}
		};
		// One save for the window with false as the second argument, sent after all entries are
		// added.
		shippingSchedulerTask.maintainBOL(sw, false, responseListener);
	}

	/**
	 * The ignore action posts the ASN without stopping on warnings; cancel only closes the dialog.
	 * cancelAction is passed in the list and also on its own.
	 */
	private void postASN(final ShipmentWindow shipmentWindow) {
		ServiceResponseMessageDialogAction postAnywayAction = new ServiceResponseMessageDialogAction(
				shippingSchedulerTask.getUIText("ignore")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				SchedulingTablePanels.this.shippingSchedulerTask.postASNIgnoreWarnings(shipmentWindow);
				hideDialog();
			}
		};
		ServiceResponseMessageDialogAction cancelAction = new ServiceResponseMessageDialogAction(
				shippingSchedulerTask.getUIText("cancel")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				hideDialog();
			}
		};
		ArrayList<ServiceResponseMessageDialogAction> actions = new ArrayList<ServiceResponseMessageDialogAction>();
		actions.add(postAnywayAction);
		actions.add(cancelAction);
		shippingSchedulerTask.postASNWithWarnings(shipmentWindow, actions, cancelAction);
	}

	public void addShipmentWindowClickedListener(ShipmentWindowClickedListener listener) {
		shipmentWindowClickedListeners.add(listener);
	}

	public void removeShipmentWindowClickedListener(ShipmentWindowClickedListener listener) {
		shipmentWindowClickedListeners.remove(listener);
	}

	/**
	 * Listeners are called in the order they were added, on whatever thread fires the event.
	 */
	private void fireShipmentWindowClicked(ShipmentWindow shipmentWindow) {
		for (ShipmentWindowClickedListener listener : shipmentWindowClickedListeners) {
			listener.shipmentWindowClicked(shipmentWindow);
		}
	}

	/*
	 * this mouse adapter is for the RAN Assignment Table below the Shipment Window Status Table.
	 */
	private class AssignmentTableMouseAdapter extends MouseAdapter {
		/**
		 * Each action works on the window, row and column stored by the last click, so the popup
		 * acts on the cell that was right-clicked.
		 */
		private AbstractAction actnUndoLoad;
		private AbstractAction actnCommit;
		private AbstractAction actnDelete;
		private AbstractAction actnRefreshShippingWindowStatus;
		private AbstractAction actnRefreshShippingWindowStatuses;
		private AbstractAction actnAutoSelectEntries;
		private ShipmentWindow selectedShippingWindow = null;
		private ShippingWindowEntry selectedSWE = null;
		private int selectedRowIndex = -1;
		private int selectedColumnIndex = -1;
		private Point selectedPoint = null;
		private JPopupMenu popupMenu;

		private AssignmentTableMouseAdapter() {
			actnUndoLoad = new AbstractAction(shippingSchedulerTask.getUIText("undoLoad")) {
				public void actionPerformed(ActionEvent event) {
					undoLoad(selectedShippingWindow);
				}
			};
			actnCommit = new AbstractAction(shippingSchedulerTask.getUIText("commit")) {
				public void actionPerformed(ActionEvent event) {
					commit(selectedShippingWindow);
				}
			};
			actnDelete = new AbstractAction(shippingSchedulerTask.getUIText("delete")) {
				public void actionPerformed(ActionEvent event) {
					deleteBOLDialog.setShipmentWindow(selectedShippingWindow);
					shippingSchedulerTask.displayDialog(deleteBOLDialog);
				}
			};
			actnRefreshShippingWindowStatus = new AbstractAction(shippingSchedulerTask.getUIText("refreshShippingWindowStatus")) {
				public void actionPerformed(ActionEvent event) {
					shippingSchedulerTask.refreshShipmentWindowStatus(selectedShippingWindow);
				}
			};
			actnRefreshShippingWindowStatuses = new AbstractAction(shippingSchedulerTask.getUIText("refreshShippingWindowStatuses")) {
				public void actionPerformed(ActionEvent event) {
					shippingSchedulerTask.loadShipmentWindowStatus(dataModel.getShipmentWindowsStatusModel(), null);
				}
			};
			actnAutoSelectEntries = new AbstractAction(shippingSchedulerTask.getUIText("autoSelectEntries")) {

				public void actionPerformed(ActionEvent event) {
					// The entry must be a real schedule entry (number above 0) that is unassigned
					// or allows several windows, and it must have a demand quantity; otherwise
					// nothing happens.
					ShippingScheduleEntry sse = assignmentHeaderTableModel.getShippingEntryAt(selectedRowIndex);
					if (sse != null && sse.getEntry() > 0 && (!sse.isAssigned() || sse.areMultipleWindowAssignmentsAllowed())) {
						if (sse.getDemandQuantity() != null) {
							autoSelectEntries(selectedShippingWindow, sse);
						}
					}
				}
			};
			popupMenu = new JPopupMenu();
		}

		/**
		 * Add menu components everytime they are needed instead of only once in the constructor, since the shipment window
		 * or shipping schedule entries associated with the window may have changed and the menu should reflect those changes.
		 */
		private void addMenuComponents() {
			// The menu is emptied and filled on each right click; undo load appears for a window
			// that is not pseudo and commit for a pseudo one, so with no window neither appears.
			popupMenu.removeAll();
			popupMenu.add(actnAutoSelectEntries);
			if (selectedShippingWindow != null && !selectedShippingWindow.isPseudo()) {
				popupMenu.add(actnUndoLoad);
			}
			if (selectedShippingWindow != null && selectedShippingWindow.isPseudo()) {
				popupMenu.add(actnCommit);
			}
			popupMenu.add(actnDelete);
			popupMenu.addSeparator();
			popupMenu.add(actnRefreshShippingWindowStatus);
			popupMenu.add(actnRefreshShippingWindowStatuses);
		}

		public void mouseClicked(MouseEvent e) {
			// Clicks are ignored while the grid is disabled, so nothing is sent while a request
			// runs.
			if (ranAssignmentTable.isEnabled()) {
				selectedPoint = e.getPoint();
				selectedRowIndex = ranAssignmentTable.rowAtPoint(selectedPoint);
				selectedColumnIndex = ranAssignmentTable.columnAtPoint(selectedPoint);
				// A cell with an entry takes its window from the entry; an empty cell takes the
				// window of its column.
				selectedSWE = assignmentTableModel.getShippingWindowEntry(selectedRowIndex, selectedColumnIndex);
				if (selectedSWE != null) {
					selectedShippingWindow = selectedSWE.getShipmentWindow();
				}
				else {
					try {
						selectedShippingWindow = assignmentTableModel.getShipmentWindowAt(selectedColumnIndex);
						// A single left click on an empty cell of an editable window fills in a
						// quantity and saves the BOL; failure removes the entry created at that
						// cell.
						if (selectedShippingWindow.isEditable()) {
							if (SwingUtilities.isLeftMouseButton(e)) {
								if (e.getClickCount() == 1) {
									ShippingScheduleEntry sse = assignmentHeaderTableModel.getShippingEntryAt(selectedRowIndex);
									if (sse != null && sse.getEntry() > 0 && (!sse.isAssigned() || sse.areMultipleWindowAssignmentsAllowed())) {
										if (sse.getDemandQuantity() != null) {
											BigDecimal demandQty = sse.getDemandQuantity();
											// When multiple windows are allowed, only the
											// remaining required quantity that the Required
											// column shows is loaded (negative becomes 0), not
											// the full demand.
											if (sse.areMultipleWindowAssignmentsAllowed()) {
												demandQty = sse.getRequiredQuantityShown();
												if (demandQty.compareTo(BigDecimal.ZERO) < 0) {
													demandQty = BigDecimal.ZERO;
												}
											}
											// Example: demand 40 with multiple windows allowed and
											// Required showing -5 loads 0; with a single window
											// allowed the full 40 is loaded.
											assignmentTableModel.setValueAt(demandQty, selectedRowIndex, selectedColumnIndex);
											assignmentTableModel.fireTableCellUpdated(selectedRowIndex, selectedColumnIndex);
											OkErrorResponseListener responseListener = new OkErrorResponseListener() {

												@Override
												public void requestSucceeded(ServiceResponseMessageList messageList) {
													// Nothing needs to be done
												}

												@Override
												public void requestFailed(ServiceResponseMessageList messageList) {
													LOGGER.info(MessageFormat.format("MaintainBOL Request failed on single click while trying to set the qty to load from null to {0}.", sse.getDemandQuantity()));
													ShippingWindowEntry sweToDelete = assignmentTableModel.getShippingWindowEntry(selectedRowIndex, selectedColumnIndex);
													if (sweToDelete != null) {
														dataModel.remove(sweToDelete);
													}
												}
											};
											shippingSchedulerTask.maintainBOL(selectedShippingWindow, false, responseListener);
										}
									}
								}
							}
						}
					}
					catch (ShipmentWindowNotFoundException snf) {
						snf.printStackTrace();
						// No window in this column: clearing the selection disables every action
						// below.
						selectedShippingWindow = null;
					}
				}
				if (selectedShippingWindow != null) {
					// Action states are set on every click, so the popup and any later action use
					// the checks of the window just clicked.
					actnUndoLoad.setEnabled(selectedShippingWindow.canUndoLoad());
					actnCommit.setEnabled(selectedShippingWindow.canCommitPseudo());
					actnDelete.setEnabled(selectedShippingWindow.canDeleteBOL());
					actnAutoSelectEntries.setEnabled(selectedShippingWindow.isEditable());
				}
				else {
					actnUndoLoad.setEnabled(false);
					actnCommit.setEnabled(false);
					actnDelete.setEnabled(false);
					actnAutoSelectEntries.setEnabled(false);
				}
				if (SwingUtilities.isRightMouseButton(e)) {
					// Built for the window under the mouse, found above.
					addMenuComponents();
					popupMenu.show(ranAssignmentTable, selectedPoint.x, selectedPoint.y);
				}
				else if (SwingUtilities.isLeftMouseButton(e) && selectedSWE != null) {
					// A left click on a filled cell may offer to reset the printed pick list
					// before editing; when the pick list is not printed nothing happens here and
					// the double click edits.
					resetPickListPrinted(selectedShippingWindow, selectedRowIndex, selectedColumnIndex);
				}
			}
		}

		public void mouseExited(MouseEvent e) {
			// Leaving the grid sets the default cursor back, or the wait cursor while disabled.
			setCursor(getDefaultCursor(ranAssignmentTable));
		}
	}

	private class RANAssignmentTableMouseMotionAdapter extends MouseMotionAdapter {
		@Override
		public void mouseMoved(MouseEvent e) {
			setCursor(getCursor(e));
		}

		/**
		 * Shows the hand cursor over a cell that is editable or whose window allows commit, undo
		 * load or delete, so it marks the cells where a click can do something.
		 */
		private Cursor getCursor(MouseEvent e) {
			if (!ranAssignmentTable.isEnabled()) {
				return Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
			}
			Point selectedPoint = e.getPoint();
			int selectedRowIndex = ranAssignmentTable.rowAtPoint(selectedPoint);
			int selectedColumnIndex = ranAssignmentTable.columnAtPoint(selectedPoint);
			Cursor cursor = getDefaultCursor(ranAssignmentTable);
			if (ranAssignmentTable.isEnabled() && selectedRowIndex > -1 && selectedColumnIndex > -1) {
				try {
					ShipmentWindow selectedShippingWindow = assignmentTableModel.getShipmentWindowAt(selectedColumnIndex);
					if (assignmentTableModel.isCellEditable(selectedRowIndex, selectedColumnIndex) ||
							selectedShippingWindow.canCommitPseudo() ||
							selectedShippingWindow.canUndoLoad() ||
							selectedShippingWindow.canDeleteBOL()) {
						cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
					}
				}
				catch (ShipmentWindowNotFoundException snf) {
					// no shipment window in this column.
				}
			}
			return cursor;
		}
	}

	/*
	 * this mouse adapter is for the shipment window status table above the RAN Assignment Table
	 * (truck type, pick list printed, bill of lading printed and shipped rows).
	 */
	private class ShipmentStatusTableMouseAdapter extends MouseAdapter {
		/**
		 * The window is found in the assignment model by the status grid's column, so both grids
		 * must keep the same window column order.
		 */
		public void mouseClicked(MouseEvent e) {
			Point selectedPoint = e.getPoint();
			int selectedRowIndex = shipmentStatusTable.rowAtPoint(selectedPoint);
			int selectedColumnIndex = shipmentStatusTable.columnAtPoint(selectedPoint);
			if (shipmentStatusTable.isEnabled() && SwingUtilities.isLeftMouseButton(e)) {
				try {
					ShipmentWindow selectedShippingWindow = assignmentTableModel.getShipmentWindowAt(selectedColumnIndex);
					// Each status row maps to one row type and one task call, and each call is
					// made only when the window allows it; posting the ASN also needs the user's
					// confirmation.
					WindowStatusTableModel.RowType statusRow = WindowStatusTableModel.RowType.getEnum(selectedRowIndex);
					switch (statusRow) {
						case TRUCK_TYPE: {
							if (selectedShippingWindow.canChangeTruckType(shippingSchedulerTask.getSystemOptionBOLVolumeCalculationMethod())) {
								shippingSchedulerTask.displayChangeTruckDialog(selectedShippingWindow);
							}
							break;
						}
						case PICK_LIST_PRINTED: {
							if (selectedShippingWindow.canPrintPickList()) {
								shippingSchedulerTask.printPickList(selectedShippingWindow);
							}
							break;
						}
						case BILL_OF_LADING_PRINTED: {
							if (selectedShippingWindow.canPrintBOL()) {
								shippingSchedulerTask.printBillOfLading(selectedShippingWindow);
							}
							break;
						}
						case SHIPPED: {
							if (selectedShippingWindow.canPostASN()) {
								if (JOptionPane.showConfirmDialog(shipmentStatusTable,
										MessageFormat.format(shippingSchedulerTask.getUIText("bolPostSendASNWarning"), selectedShippingWindow.getBillOfLading().getBolNumber()
												+ ""),
										shippingSchedulerTask.getUIText("warning"),
										JOptionPane.OK_CANCEL_OPTION,
										JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION) {
									postASN(selectedShippingWindow);
								}
							}
							break;
						}
					}
				}
				catch (ShipmentWindowNotFoundException snf) {
					// no shipment window in this column.
				}
			}
		}

		public void mouseExited(MouseEvent e) {
			// Resets the cursor on leaving the status grid, to wait while it is disabled.
			setCursor(getDefaultCursor(shipmentStatusTable));
		}
	}

	private class ShipmentStatusMouseMotionAdapter extends MouseMotionAdapter {
		@Override
		public void mouseMoved(MouseEvent e) {
			setCursor(getCursor(e));
		}

		/**
		 * Uses the same checks as the click handler, so the hand cursor appears exactly on the
		 * status cells a click would act on.
		 */
		private Cursor getCursor(MouseEvent e) {
			if (!shipmentStatusTable.isEnabled()) {
				return Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
			}
			Point selectedPoint = e.getPoint();
			int selectedRowIndex = shipmentStatusTable.rowAtPoint(selectedPoint);
			int selectedColumnIndex = shipmentStatusTable.columnAtPoint(selectedPoint);
			Cursor cursor = getDefaultCursor(shipmentStatusTable);
			if (shipmentStatusTable.isEnabled() && selectedRowIndex > -1 && selectedColumnIndex > -1) {
				try {
					ShipmentWindow selectedShippingWindow = assignmentTableModel.getShipmentWindowAt(selectedColumnIndex);
					WindowStatusTableModel.RowType statusRow = WindowStatusTableModel.RowType.getEnum(selectedRowIndex);
					switch (statusRow) {
						case TRUCK_TYPE: {
							if (selectedShippingWindow.canChangeTruckType(shippingSchedulerTask.getSystemOptionBOLVolumeCalculationMethod())) {
								cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
							}
							break;
						}
						case PICK_LIST_PRINTED: {
							if (selectedShippingWindow.canPrintPickList()) {
								cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
							}
							break;
						}
						case BILL_OF_LADING_PRINTED: {
							if (selectedShippingWindow.canPrintBOL()) {
								cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
							}
							break;
						}
						case SHIPPED: {
							if (selectedShippingWindow.canPostASN()) {
								cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
							}
							break;
						}
					}
				}
				catch (ShipmentWindowNotFoundException snf) {
					// no shipment window in this column.
				}
			}
			return cursor;
		}
	}

	private class ShipmentWindowColumnHeadingTable extends CmsTable {
		/**
		 * Grids with window columns share the fixed-column settings and turn off auto resize.
		 */
		private ShipmentWindowColumnHeadingTable(TableModel tableModel) {
			super(tableModel);
			configureTableProperties(this);
			// Columns keep the widths set in characters; the shared scroll bars move a wider grid.
			// The row headers fit theirs to the room they get.
			setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		}

		/**
		 * A pseudo window's column is titled with its window ID and a window with a BOL with the
		 * BOL number; model indexes are used so the titles follow the schedule's window order. A
		 * column with no window is logged and keeps its old title.
		 */
		public void updateColumnNames() {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					TableColumnModel tcm = getColumnModel();
					for (int i = 0; i < tcm.getColumnCount(); i++) {
						TableColumn tc = tcm.getColumn(i);
						int modelIndex = tc.getModelIndex();
						try {
							ShipmentWindow sw = SchedulingTablePanels.this.dataModel.getShipmentWindowByColumnIndex(modelIndex);
							if (sw.isPseudo()) {
								tc.setHeaderValue(sw.getWindowID());
							}
							else {
								tc.setHeaderValue(sw.getBillOfLading().getBolNumber());
							}
						}
						catch (ShipmentWindowNotFoundException swnfe) {
							LOGGER.error(swnfe);
						}
					}
					getTableHeader().repaint();
				}
			});
		}
		/**
		 * intercept the mouse event to get the column index where it occurred, then get the
		 * shipment window and display a message with the BOL number on the tool tip.
		 *
		 * @return - the JTableHeader.
		 */
		@Override
		protected JTableHeader createDefaultTableHeader() {
			return new JTableHeader(columnModel) {
				public String getToolTipText(MouseEvent e) {
					String tt = null;
					Point p = e.getPoint();
					// The column under the mouse is turned into a model index before the window
					// lookup; a point outside every column gets no tooltip.
					int index = columnModel.getColumnIndexAtX(p.x);
					if (index < 0) {
						return tt; // not over a column.
					}
					int realIndex = columnModel.getColumn(index).getModelIndex();
					try {
						ShipmentWindow sw = SchedulingTablePanels.this.dataModel.getShipmentWindowByColumnIndex(realIndex);
						StringBuilder txt = new StringBuilder();
						txt.append(shippingSchedulerTask.getUIText("billOfLading"));
						txt.append(": ");
						// A pseudo window shows only the label, because it has no BOL number yet.
						if (!(sw.isPseudo())) {
							txt.append(sw.getBillOfLading().getBolNumber());
						}
						tt = txt.toString();
					}
					catch (ShipmentWindowNotFoundException shipmentWindowNotFoundException) {
						// ignore.
					}
					// Stays null when the column has no window, so no tooltip is shown there.
					return tt;
				}
			};
		}
	}
}
