/*
 * Shows resources in a non-editable Swing table wrapped in a sort/filter model, and keeps its own
 * list of marked resources apart from the table's row highlighting. The first-column renderer
 * draws a check icon for each marked resource. A right-click on a highlighted row sorts the
 * highlighted rows into marked and unmarked, then offers Add or Remove, and that choice is passed
 * to every registered SelectorListener. Dragging rows starts a move drag that carries a
 * BasicResourceList. Callers set the marked list through updateResourceSelection and
 * removeResourceFromSelection; the constructor does not call setRenderer, setDefaultWidths or
 * setDefaultHeight.
 */
package com.cms.common.scheduler_refactored.ui;

import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.models.ResourceTableModel;
import com.cms.common.scheduler_refactored.models.SelectorListener;
import com.cms.common.ui.PluginScreen;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.CmsTableCellRenderer;
import com.cms.common.ui.component.table.SortFilterTableModel;
import com.cms.common.ui.component.table.SortFilterTableModelFactory;
import com.cms.common.ui.generic_selector.SelectorFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.Autoscroll;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ResourceTable extends CmsTable implements Autoscroll, DragSourceListener, DragGestureListener, DropTargetListener {

	static Logger logger = LogManager
			.getLogger(ResourceTable.class.getName());

	private static final int COLUMN_WIDTH = 150;

	private static final int MIN_COLUMN_WIDTH = 80;

	// Used by autoscrolling
	private static int AUTOSCROLL_MARGIN = 30;

	/**
	 * Distance in pixels that autoscroll moves past the pointer once the pointer comes within
	 * AUTOSCROLL_MARGIN of a visible edge.
	 */
	private int scroll_amount = 35;

	/**
	 * Margin in pixels that getAutoscrollInsets subtracts on every side of the visible rectangle.
	 */
	private int inset;

	private String plugin;

	/**
	 * The marked resources, which are separate from the JTable row selection; they are matched
	 * with equals and drive both the check icon and the Add/Remove choice.
	 */
	private BasicResourceList selectedResources = new BasicResourceList();

	private ResourceTableSelectionRenderer renderer = new ResourceTableSelectionRenderer();

	private SortFilterTableModel sorter;

	// Drag and Drop
	private DragSource dragSource;

	private JPopupMenu addRemoveMenu = new JPopupMenu();

	private JMenuItem addRemoveItem = new JMenuItem();

	/**
	 * Filled by the right-click handler and read later by the popup action, so a press must build
	 * it before the menu item can act on it; it is cleared again on every right-click.
	 */
	private BasicResourceList addRemoveResources = new BasicResourceList();

	// Constructor
	public ResourceTable(int inset, String plugin) {
		super(SortFilterTableModelFactory
				.create(new ResourceTableModel(plugin)));
		// The cast holds because the factory's result is what went to super; row lookups use
		// sorter to turn view indices into model indices.
		sorter = (SortFilterTableModel) getModel();

		this.plugin = plugin;
		this.inset = inset;

		this.setMinimumSize(new Dimension(0, 0));
		// Registers this table as both drag source and drop target, then replaces the UI delegate
		// with the drag-toggle mouse handling.
		this.initDnD();
		this.setCustomUI();
		this.initListeners();
		this.initPopups();
	}// Constructor

	/**
	 * Only the first column whose model index is 0 gets the check renderer, and the loop stops
	 * there; if that column is not in the column model, no column gets it.
	 */
	public void setRenderer() {
		setDefaultRenderer(Object.class, new CmsTableCellRenderer());
		setDefaultRenderer(Double.class, new CmsTableCellRenderer(4));
		TableColumnModel columns = getColumnModel();
		for (int i = 0; i < columns.getColumnCount(); i++) {
			TableColumn column = columns.getColumn(i);
			if (column.getModelIndex() == 0) {
				column.setCellRenderer(renderer);
				return;
			}
		}// for
	}// setRenderer

	public String getPlugin() {
		return plugin;
	}// getPlugin

	/**
	 * Adds 2 to the current height, so each extra call makes rows taller again.
	 */
	public void setDefaultHeight() {
		this.setRowHeight(this.getRowHeight() + 2);
	}// setDefaultHeight

	/**
	 * Covers only the columns present at call time; columns added later keep their own widths.
	 */
	public void setDefaultWidths() {
		TableColumnModel tcm = this.getColumnModel();
		for (int i = 0; i < this.getColumnCount(); i++) {
			TableColumn column = tcm.getColumn(i);
			column.setPreferredWidth(COLUMN_WIDTH);
			column.setMinWidth(MIN_COLUMN_WIDTH);
			column.setResizable(true);
		}
	}// setDefaultWidths

	private void initListeners() {
		this.addMouseListener(
				new MouseAdapter() {
					// Only the right button is handled. Example: rows 2 and 5 are highlighted and
					// neither is marked, so add is true, both go into the list and the item reads
					// Add; if row 5 were marked instead, the list would be mixed and a dialog
					// would show.
					public void mousePressed(MouseEvent evt) {
						if (evt.getButton() == MouseEvent.BUTTON3) {
							Point p = evt.getPoint();
							int rowAtPoint = rowAtPoint(p);
							boolean add = false;
							boolean remove = false;
							boolean rowSelected = false;
							addRemoveResources.clearData();
							ResourceTableModel model = (ResourceTableModel) sorter.getTableModel();
							int[] selectedRows = getSelectedRows();
							for (int i = 0; i < selectedRows.length; i++) {
								int vrow = selectedRows[i];
								// rowSelected makes sure the menu opens only when the click lands
								// on one of the highlighted rows.
								if (vrow == rowAtPoint)
									rowSelected = true;
								// selectedRows are view indices, so they are mapped through the
								// sorter before reading the model.
								BasicResource resource = model.getRow(sorter.modelIndex(vrow));
								if (!isSelected(resource)) {
									if (!add)
										add = true;
									addRemoveResources.addResource(resource);
								} else {
									if (!remove)
										remove = true;
									addRemoveResources.addResource(resource);
								}
								// Checked inside the loop, so processing stops at the first row
								// that makes the list mixed; the list is cleared and no menu is
								// shown.
								if (add && remove) {
									String message = "";
									String title = "";
									if (plugin.equals(SelectorFactory.SCHEDULER)
											|| plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER)) {
										message = "Unable to perform Add/Remove operation.  List of selected resources\n"
												+ "contains mix of resources already displayed on whiteboard and resources\n"
												+ "that are not displayed on whiteboard.";
										title = "WhiteBoard Add/Remove Resources";
									} else if (plugin.equals(SelectorFactory.DASHBOARD)) {
										message = "Unable to perform Add/Remove operation.  List of selected resources\n"
												+ "contains mix of resources that are already being monitored and resources\n"
												+ "that are not being monitored.";
										title = "Dashboard Add/Remove Resources";
									}
									Component c = SwingUtilities.getAncestorOfClass(PluginScreen.class, renderer);
									JOptionPane.showMessageDialog(c, message, title, JOptionPane.INFORMATION_MESSAGE);
									addRemoveResources.clearData();
									return;
								}
							}
							// If no rows are highlighted, neither flag is set, so the item keeps
							// its old text; the menu stays hidden because the list is empty.
							if (add)
								addRemoveItem.setText("Add");
							else if (remove)
								addRemoveItem.setText("Remove");

							if (addRemoveResources.getDataCount() != 0 && rowSelected)
								addRemoveMenu.show(evt.getComponent(), evt.getX(), evt.getY());
						}
					}
				}
				);
	}

	private void initPopups() {
		addRemoveItem.addActionListener(
				new ActionListener() {
					// Any text other than "Add" is treated as Remove.
					public void actionPerformed(ActionEvent evt) {
						String text = addRemoveItem.getText();
						// Uses JComponent's listenerList, the same store that addSelectorListener
						// fills.
						SelectorListener[] listeners = listenerList.getListeners(SelectorListener.class);
						if (text.equals("Add")) {
							for (int i = 0; i < listeners.length; i++) {
								listeners[i].addResources(addRemoveResources);
							}
						} else {
							for (int i = 0; i < listeners.length; i++) {
								listeners[i].removeResources(addRemoveResources);
							}
						}
					}
				}
				);
		addRemoveMenu.add(addRemoveItem);
	}

	/**
	 * Adds drag-toggling: when more than one row is highlighted and a plain drag (no Ctrl or Shift
	 * on the press or the drag) moves onto another row, that row's highlight is toggled through
	 * changeSelection with toggle set to true.
	 */
	private void setCustomUI() {
		this.setUI(
				new BasicTableUI() {
					protected MouseInputListener createMouseInputListener() {
						return new MouseInputHandler() {
							Point tablePress = null;
							boolean lastPressWithModifier = false;

							public void mouseDragged(MouseEvent e) {
								super.mouseDragged(e);
								// tablePress comes from the press that began this drag.
								int rowAtPress = table.rowAtPoint(tablePress);
								int rowAtDrag = table.rowAtPoint(e.getPoint());
								if (table.getSelectedRowCount() > 1 && rowAtDrag != rowAtPress
										&& !e.isControlDown() && !e.isShiftDown() && !lastPressWithModifier) {
									// Multiple rows were selected and the drag moved onto
									// another row, so toggle the selection of that row.
									int columnAtDrag = table.columnAtPoint(e.getPoint());
									if (rowAtDrag != -1 && columnAtDrag != -1) {
										table.changeSelection(rowAtDrag, columnAtDrag, true, false);
									}
								}
							}

							public void mousePressed(MouseEvent e) {
								// The press point and modifier state are stored before the default
								// handling so mouseDragged can compare against them.
								tablePress = e.getPoint();
								lastPressWithModifier = e.isShiftDown() || e.isControlDown();
								super.mousePressed(e);
							}

						};
					}

				}
				);
	}

	private void initDnD() {
		this.dragSource = DragSource.getDefaultDragSource();
		// Move is the only drag action offered, and drag gestures call back dragGestureRecognized
		// on this table.
		dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_MOVE, this);

		// The DropTarget attaches itself to this component and sends drop events to this table's
		// DropTargetListener methods.
		new DropTarget(this, this);
	}// initDnD

	public boolean isCellEditable(int x, int y) {
		return false;
	}// isCellEditable

	/**
	 * Example: visible rect y=0, height=300, pointer y=280 is past 300-30=270, so it scrolls
	 * toward y=315. The horizontal test runs second and overwrites scroll_point, so near a corner
	 * only the horizontal scroll happens.
	 */
	public void autoscroll(Point point) {
		Rectangle rectangle = this.getVisibleRect();
		Point scroll_point = null;
		// South
		if (point.y > (rectangle.height + rectangle.y) - AUTOSCROLL_MARGIN) {
			scroll_point = new Point(point.x, point.y + scroll_amount);
		} else if (point.y < rectangle.y + AUTOSCROLL_MARGIN) {// North
			scroll_point = new Point(point.x, point.y - scroll_amount);
		}

		// East
		if (point.x > (rectangle.width + rectangle.x) - AUTOSCROLL_MARGIN) {
			scroll_point = new Point(point.x + scroll_amount, point.y);
		} else if (point.x < rectangle.x + AUTOSCROLL_MARGIN) {// West
			scroll_point = new Point(point.x - scroll_amount, point.y);
		}

		if (scroll_point != null) {
			scrollRectToVisible(new Rectangle(scroll_point));
		}
	}// autoScroll

	/**
	 * Linear scan with equals over the marked list, so cost grows with its size; called once per
	 * rendered first-column cell.
	 */
	public boolean isSelected(BasicResource resource) {
		for (int i = 0; i < this.selectedResources.getDataCount(); i++) {
			BasicResource tmp_resource = this.selectedResources.getBasicResource(i);
			if (tmp_resource.equals(resource)) {
				return true;
			}
		}
		return false;
	}// isSelected

	/**
	 * Example: visible rect x=0, y=0, width=400, height=300 with inset 10 gives top 10, left 10,
	 * bottom 290, right 390.
	 */
	public Insets getAutoscrollInsets() {
		Rectangle rectangle = this.getVisibleRect();
		return new Insets(rectangle.y + inset, rectangle.x + inset, (rectangle.height + rectangle.y) - inset,
				(rectangle.width + rectangle.x) - inset);
	}// getAutoscrollInsets

	/**
	 * Removes only the first equal entry; repaint refreshes the check icons.
	 */
	public void removeResourceFromSelection(BasicResource deselected) {
		for (int i = 0; i < this.selectedResources.getDataCount(); i++) {
			BasicResource resource = this.selectedResources.getBasicResource(i);
			if (resource.equals(deselected)) {
				this.selectedResources.removeResource(i);
				break;
			}
		}
		this.repaint();
	}// removeResourceFromSelection

	public void dragEnter(DragSourceDragEvent arg0) {
	}

	public void dragOver(DragSourceDragEvent arg0) {
	}

	public void dropActionChanged(DragSourceDragEvent arg0) {
	}

	public void dragDropEnd(DragSourceDropEvent arg0) {
	}

	public void dragExit(DragSourceEvent arg0) {
	}

	/**
	 * Collects the highlighted rows, keeping only unmarked resources unless the plugin is the
	 * repetitive scheduler, which keeps them all. The drag starts even when the list is empty,
	 * with no drag image and the list itself as the Transferable.
	 */
	public void dragGestureRecognized(DragGestureEvent arg0) {
		BasicResourceList dragResources = new BasicResourceList();
		int[] selection = this.getSelectedRows();
		ResourceTableModel model = (ResourceTableModel)sorter.getTableModel();
		for (int i = 0; i < selection.length; i++) {
			BasicResource resource = model.getRow(sorter
					.modelIndex(selection[i]));
			if (plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER) || !this.isSelected(resource))
				dragResources.addResource(resource);
		}
		dragSource.startDrag(arg0, null, null, new Point(2, 2), dragResources, this);
	}

	/**
	 * Accepts as a move if any offered flavor's representation class is BasicResource; otherwise
	 * rejects.
	 */
	public void dragEnter(DropTargetDragEvent arg0) {
		DataFlavor[] flavors = arg0.getCurrentDataFlavors();
		for (int i = 0; i < flavors.length; i++) {
			if (flavors[i].getRepresentationClass().equals(BasicResource.class)) {
				arg0.acceptDrag(DnDConstants.ACTION_MOVE);
				return;
			}
		}

		arg0.rejectDrag();
	}

	/**
	 * Same flavor test as dragEnter, repeated on every move over the table.
	 */
	public void dragOver(DropTargetDragEvent arg0) {
		DataFlavor[] flavors = arg0.getCurrentDataFlavors();
		for (int i = 0; i < flavors.length; i++) {
			if (flavors[i].getRepresentationClass().equals(BasicResource.class)) {
				arg0.acceptDrag(DnDConstants.ACTION_MOVE);
				return;
			}
		}
		arg0.rejectDrag();
	}

	public void dropActionChanged(DropTargetDragEvent arg0) {
	}

	/**
	 * No data is read from the transferable; the drop only completes or is rejected, depending on
	 * whether this flavor is supported.
	 */
	public void drop(DropTargetDropEvent arg0) {
		DataFlavor flavor = new DataFlavor(BasicResource.class, "AbstractResource");
		if (!arg0.getTransferable().isDataFlavorSupported(flavor)) {
			arg0.rejectDrop();
		} else {
			arg0.dropComplete(true);
		}
	}

	public void dragExit(DropTargetEvent arg0) {
	}

	/**
	 * Copies the entries into the table's own list instead of keeping the caller's list, then
	 * repaints so the icons follow.
	 */
	public void updateResourceSelection(BasicResourceList selection) {
		this.selectedResources.clearData();
		this.selectedResources.addAll(selection);
		this.repaint();
	}// updateResourceSelection

	/**
	 * Reads the wrapped ResourceTableModel's resource list rather than the sorted view, so results
	 * follow model order; a new list is returned even when nothing matches.
	 */
	public BasicResourceList getResourcesForDepartment(String departmentCode) {
		SortFilterTableModel model = (SortFilterTableModel) this.getModel();
		ResourceTableModel tableModel = (ResourceTableModel) model.getTableModel();
		BasicResourceList tableResources = tableModel.getResources();
		BasicResourceList resources = new BasicResourceList();
		for (int i = 0; i < tableResources.getDataCount(); i++) {
			BasicResource resource = tableResources.getBasicResource(i);
			if (resource.getDepartmentCode().equals(departmentCode)) {
				resources.addResource(resource);
			}
		}

		return resources;
	}// getResourcesForDepartment
	
	
	// Selector listeners
	public void addSelectorListener(SelectorListener listener)
	{
		// Listeners added here receive the Add/Remove lists from the popup action.
		listenerList.add(SelectorListener.class, listener);
	}// addSelectorListener

	  public void removeSelectorListener(SelectorListener listener) {
	    listenerList.remove(SelectorListener.class, listener);
	  }// removeSelectorListener

}// ResourceTable
