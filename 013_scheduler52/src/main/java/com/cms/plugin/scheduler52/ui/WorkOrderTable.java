/*
 * Shows work orders from a WorkOrderTableModel, wrapped in a sort/filter model, and keeps a list
 * of the resources currently shown on a whiteboard. Each right-click sorts the selected orders'
 * resources into ones not yet shown and ones already shown, and the popup hands these to the
 * registered SelectorListeners. The focus item marks at most one order focused and tells the
 * registered WorkOrderFocusListeners. Dragging selected rows carries their not-yet-shown resources
 * as the transferable. The cell renderer reads the same whiteboard list through
 * isWhiteBoardDisplayed, so each change to that list is followed by a repaint.
 */
package com.cms.plugin.scheduler52.ui;

import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.models.SelectorListener;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.CmsTableCellRenderer;
import com.cms.common.ui.component.table.SortFilterTableModel;
import com.cms.common.ui.component.table.SortFilterTableModelFactory;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.plugin.scheduler52.NewSchedulerTaskController;
import com.cms.production.core.WorkOrder;
import com.cms.production.models.WorkOrderFocusListener;
import com.cms.production.ui.WorkOrderTableModel;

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
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WorkOrderTable extends CmsTable implements Autoscroll,
		DragSourceListener, DragGestureListener, DropTargetListener, 
		WorkOrderFocusListener {
	
    static Logger logger = LogManager.getLogger(WorkOrderTable.class);
	/**
	 * Pixels moved per autoscroll step; AUTOSCROLL_MARGIN is the band in pixels along the visible
	 * edges that triggers a step.
	 */
	private int scroll_amount = 35;
    private static int AUTOSCROLL_MARGIN = 30;
    /**
     * Padding used only by getAutoscrollInsets.
     */
    private int inset;
	private BasicResourceList whiteBoardResources = new BasicResourceList();
	private WorkOrderTableSelectionRenderer renderer = new WorkOrderTableSelectionRenderer();
	/**
	 * Same object as getModel(), kept already cast so that view rows can be mapped with
	 * modelIndex.
	 */
	private SortFilterTableModel sorter;
	private DragSource dragSource;
	
	private JPopupMenu addRemoveMenu = new JPopupMenu();
	private JMenuItem addItem = null;
	private JMenuItem removeItem = null;
	private JMenuItem focusItem = null;
	/**
	 * Filled on every right-click and read later by the add and remove menu actions, so they act
	 * on the most recent right-click.
	 */
	private BasicResourceList addResources = new BasicResourceList();
	private BasicResourceList removeResources = new BasicResourceList();
    private static final int COLUMN_WIDTH = 150;
    private static final int MIN_COLUMN_WIDTH = 80;
    private String getFocusText = null;
    private String releaseFocusText = null;
    
	public WorkOrderTable(int inset) {
		super(SortFilterTableModelFactory.create(new WorkOrderTableModel(SelectorFactory.SCHEDULER)));
		this.sorter = (SortFilterTableModel)getModel();

		this.inset = inset;
		
		ResourceBundle bundle = NewSchedulerTaskController.getBundle();
		getFocusText = bundle.getString("getFocus");
		releaseFocusText = bundle.getString("releaseFocus");
		addItem = new JMenuItem(bundle.getString("add"));
		removeItem = new JMenuItem(bundle.getString("remove"));
		focusItem = new JMenuItem(getFocusText);

		setMinimumSize(new Dimension(0,0));
		
		// initPopups must run after the menu items are created above, because it attaches
		// listeners to them.
		initDnD();
		setCustomUI();
    	initListeners();		
    	initPopups();
	}
	
	/**
	 * Puts the selection renderer on whichever column shows model column 0, even if the user has
	 * moved it, and stops at the first match.
	 */
	public void setRenderer() {
		setDefaultRenderer(Object.class, new CmsTableCellRenderer());
		setDefaultRenderer(Double.class, new CmsTableCellRenderer(4));
		
	    TableColumnModel columnModel = getColumnModel();

	    for (int i = 0; i < columnModel.getColumnCount(); i++) {
			TableColumn column = columnModel.getColumn(i);

			if (column.getModelIndex() == 0) {
				column.setCellRenderer(renderer);
				break;
			}
	    }		
	}
	
	public void setDefaultHeight() {
		// The renderer's preferred height comes from its FlowLayout children (the colour box is 20
		// pixels tall), plus one pixel of spacing.
		setRowHeight(renderer.getPreferredSize().height+1);
	}
	
    public void setDefaultWidths() {
        TableColumnModel columnModel = this.getColumnModel();

        // Every column gets a preferred width of 150 and a minimum of 80.
        for (int i = 0; i < this.getColumnCount(); i++) {
            TableColumn column = columnModel.getColumn(i);

            column.setPreferredWidth(COLUMN_WIDTH);
            column.setMinWidth(MIN_COLUMN_WIDTH);

            column.setResizable(true);
        }
    }	
	
	public void updateColorCodingMode(int colorCodingMode) {
		// Skips the repaint when the mode is unchanged.
		if (colorCodingMode == renderer.getColorCodingMode()) {
			return;
		}
		
		renderer.updateColorCodingMode(colorCodingMode);
		repaint();
	}
	
    private void initListeners() {
    	
    	addMouseListener(new MouseAdapter() {
    		
    		public void mousePressed(MouseEvent mouseEvent) {
    			
    			if (mouseEvent.getButton() == MouseEvent.BUTTON3) {
    				Point p = mouseEvent.getPoint();
        			int rowNumber = rowAtPoint(p);
        			
        			// The menu opens only if the clicked row is one of the selected rows.
        			boolean valid = false;
        			addResources.clearData();
        			removeResources.clearData();
    				
    				WorkOrderTableModel model = (WorkOrderTableModel)sorter.getTableModel();
    				
					int row[] = getSelectedRows();
					// Focusing applies to a single order, so the item is in the menu only when
					// exactly one row is selected.
					if (row.length == 1) {
						addRemoveMenu.add(focusItem);
					}
					else {
						addRemoveMenu.remove(focusItem);
					}
					
					for (int j=0; j<row.length; j++) {
						if (row[j] == rowNumber) {
							valid = true;
						}
						
						WorkOrder workOrder = model.getRow(sorter.modelIndex(row[j]));
						// With one row selected, the label offers to release focus if that order
						// is already focused.
						focusItem.setText((workOrder.isFocused()) ? releaseFocusText : getFocusText);
						
						for (int i=0; i<workOrder.getResourceCount(); i++) {
							BasicResource resource = workOrder.getResource(i);
							
							// A resource goes to the add list if it is not shown and to the remove
							// list if it is shown, and contains() keeps each list free of
							// duplicates. For example, orders {r1,r2} and {r2,r3} with r2 shown
							// give add={r1,r3} and remove={r2}.
							if (!isWhiteBoardDisplayed(resource) && !addResources.contains(resource)) {
								addResources.addResource(resource);
							}
							else if (isWhiteBoardDisplayed(resource) && !removeResources.contains(resource)) {
								removeResources.addResource(resource);
							}
						}    					
					}
					
					
					// No menu opens when the selection has no resources, and that includes an
					// empty selection.
					if (addResources.getDataCount() == 0 && removeResources.getDataCount() == 0) {
						return;					
					}
						
					if (!valid) {
						return;
					}
					
					addItem.setEnabled(addResources.getDataCount() != 0);
					removeItem.setEnabled(removeResources.getDataCount() != 0);

					addRemoveMenu.show(mouseEvent.getComponent(), mouseEvent.getX(), mouseEvent.getY());
    			}
    		}
    	});
    }
    
    private void initPopups() {
    	addItem.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// listenerList is the JComponent's listener list, filled by addSelectorListener.
				SelectorListener[] l = listenerList.getListeners(SelectorListener.class);
				for (int i=0; i<l.length; i++) {
					l[i].addResources(addResources);
				}
			}
		});
    	
    	removeItem.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				SelectorListener[] l = listenerList.getListeners(SelectorListener.class);
				for (int i=0; i<l.length; i++) {
					l[i].removeResources(removeResources);
				}
			}
		});
    	
    	focusItem.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Converts the view row to a model row, so the order stays correct while the table
				// is sorted.
				int r = getSelectedRow();
				r = sorter.modelIndex(r);
				
				WorkOrderTableModel model = (WorkOrderTableModel)sorter.getModel();
				WorkOrder wo = model.getRow(r);
				// woNum stays null when the order is already focused, so the loop clears focus on
				// every row and listeners receive null. Otherwise only rows with that number
				// become focused.
				String woNum = null;
				
				if (!wo.isFocused()) {
					woNum = wo.getWoNumber();
				}
				
				for (int i=0; i<model.getRowCount(); i++) {
					wo = model.getRow(i);
					
					if (woNum != null && wo.getWoNumber().equals(woNum)) {
						wo.setFocused(true);
					}
					else {
						wo.setFocused(false);
					}
				}
				
				WorkOrderFocusListener[] l = listenerList.getListeners(WorkOrderFocusListener.class);
				for (int i=0; i<l.length; i++) {
					l[i].focusWorkOrder(woNum);
				}
				
				
				repaint();
			}
		});
    	
    	// Menu order is add, remove, then focus. The right-click handler may remove focus and add
    	// it again.
    	addRemoveMenu.add(addItem);
    	addRemoveMenu.add(removeItem);
    	addRemoveMenu.add(focusItem);
    }

    
	private void setCustomUI() {
		// Replaces the default mouse handling so that a plain drag across rows, with several rows
		// already selected, extends the selection instead of starting over.
		setUI(new BasicTableUI() {
			
			protected MouseInputListener createMouseInputListener() {
				return new BasicTableUI.MouseInputHandler() {
					
					Point tablePress = null;
					boolean lastPressWithModifiers = false;
					
					public void mouseDragged(MouseEvent e) {
						super.mouseDragged(e);
						int pressedRow = table.rowAtPoint(tablePress);
						int currentRow = table.rowAtPoint(e.getPoint());
						
						// Runs only if the press and the drag used neither Ctrl nor Shift, so
						// modifier-driven selection keeps the default behaviour.
						if (table.getSelectedRowCount() > 1 && (currentRow != pressedRow) && !e.isControlDown() && !e.isShiftDown() && !lastPressWithModifiers){
							int col = table.columnAtPoint(e.getPoint());
							
							if (currentRow != -1 && col != -1) {
								// With toggle and extend both true, JTable applies the anchor's
								// selection state to every cell from the anchor to this one.
								table.changeSelection(currentRow, col, true, true);
							}
						}
					}
					
					public void mousePressed(MouseEvent e) {
						// tablePress gives the pressed row for later drag events.
						tablePress = e.getPoint();
						lastPressWithModifiers = e.isControlDown() || e.isShiftDown();
						super.mousePressed(e);						
					}
					
				};
			}
		});
	}
	
	private void initDnD() {
		dragSource = DragSource.getDefaultDragSource();
		// The table acts as both gesture listener and drag source listener, and the DropTarget
		// registers it for drops as well.
		dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_MOVE, this);
		new DropTarget(this, this);
	}
	
	public void updateResourceSelection(BasicResourceList resources) {
		// Replaces the whole set rather than merging, then repaints so that ticks and colours
		// update.
		whiteBoardResources.clearData();
		whiteBoardResources.addAll(resources);
		repaint();
	}
	
	public void removeWhiteBoardResource(BasicResource r) {
		// Removes only the first equal entry.
		for (int i=0; i<whiteBoardResources.getDataCount(); i++) {
			if (whiteBoardResources.getBasicResource(i).equals(r)) {
				whiteBoardResources.removeResource(i);
				break;
			}
		}
		
		repaint();
	}
	
	/**
	 * Cells are never editable.
	 */
	public boolean isCellEditable(int row , int col) {
		return false;
	}
	
	public void autoscroll(Point cursorLocn) {
        Rectangle r = getVisibleRect();
        Point newPoint = null;
        
        // cursor near the top or bottom edge of the visible area
        if (cursorLocn.y > r.height + r.y - AUTOSCROLL_MARGIN) {
            newPoint = new Point(cursorLocn.x, cursorLocn.y + scroll_amount);
        } else if (cursorLocn.y < r.y + AUTOSCROLL_MARGIN) {
            newPoint = new Point(cursorLocn.x, cursorLocn.y - scroll_amount);
        }
        
        // cursor near the left or right edge of the visible area
        if (cursorLocn.x > r.width + r.x - AUTOSCROLL_MARGIN) {
            newPoint = new Point(cursorLocn.x + scroll_amount, cursorLocn.y);
        } else if (cursorLocn.x < r.x + AUTOSCROLL_MARGIN) {
            newPoint = new Point(cursorLocn.x - scroll_amount, cursorLocn.y);
        }
        
        if (newPoint != null) {
            // A zero-size rectangle at the target point is enough to make scrollRectToVisible move
            // the view.
            Rectangle newRect = new Rectangle(newPoint);
            scrollRectToVisible(newRect);
        }
    }	

	public boolean isWhiteBoardDisplayed(BasicResource r) {
		// A linear scan by equals. The renderer calls it for each resource of each painted row.
		for (int i=0; i<whiteBoardResources.getDataCount(); i++) {
			if (whiteBoardResources.getBasicResource(i).equals(r)) {
				return true;
			}
		}
		
		return false;
	}
	
	public Insets getAutoscrollInsets() {
        Rectangle r = getVisibleRect();
        // Example: a visible rect of (0,0,400,300) with inset 10 gives top 10, left 10, bottom 290
        // and right 390.
        return new Insets(r.y + inset, r.x + inset, r.height + r.y - inset, r.width + r.x - inset);
    }	
	
	/**
	 * Standalone demo that shows an empty table with inset 10.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		CmsPanel panel = new CmsPanel();
		WorkOrderTable table = new WorkOrderTable(10);
		
		panel.add(table);
		frame.setContentPane(panel);
		frame.setSize(200,200);
		frame.setVisible(true);
	}

	/**
	 * The drag source callbacks need no action, since the drag only carries data.
	 */
	@Override
	public void dragEnter(DragSourceDragEvent dsde) {
	}

	@Override
	public void dragOver(DragSourceDragEvent dsde) {
	}

	@Override
	public void dropActionChanged(DragSourceDragEvent dsde) {
	}

	@Override
	public void dragDropEnd(DragSourceDropEvent dsde) {
	}

	@Override
	public void dragExit(DragSourceEvent dse) {
	}

	@Override
	public void dragGestureRecognized(DragGestureEvent dge) {
		// Builds the same set the add menu item would use: resources of the selected orders that
		// are not yet shown, without duplicates.
		BasicResourceList rl = new BasicResourceList();
		
		int row[] = getSelectedRows();
		
		WorkOrderTableModel model = (WorkOrderTableModel)sorter.getTableModel();
		
		for (int j=0; j<row.length; j++) {
			WorkOrder workOrder = model.getRow(sorter.modelIndex(row[j]));
			
			for (int i=0; i<workOrder.getResourceCount(); i++) {
				BasicResource resource = workOrder.getResource(i);
				
				if (!isWhiteBoardDisplayed(resource) && !rl.contains(resource)) {
					rl.addResource(resource);
				}
			}
		}
				
		// rl is passed as the Transferable. The null cursor and null image leave the defaults, and
		// the image offset is 2,2.
		dragSource.startDrag(dge, null, null, new Point(2,2), rl, this);
	}
	
	public void dragEnter(DropTargetDragEvent event) {
		
		// Accepts a move if any offered flavor's representation class is BasicResource, and
		// rejects the drag otherwise.
		DataFlavor[] dataFlavors = event.getCurrentDataFlavors();
		
		for (int i=0; i<dataFlavors.length; i++) {
			if (dataFlavors[i].getRepresentationClass().equals(BasicResource.class)) {
				event.acceptDrag(DnDConstants.ACTION_MOVE);
				return;
			}
		}
		
		event.rejectDrag();
	}


	@Override
	public void dragOver(DropTargetDragEvent event) {
		DataFlavor[] dataFlavors = event.getCurrentDataFlavors();
		
		for (int i=0; i<dataFlavors.length; i++) {
			if (dataFlavors[i].getRepresentationClass().equals(BasicResource.class)) {
				event.acceptDrag(DnDConstants.ACTION_MOVE);
				return;
			}
		}
		
		event.rejectDrag();
		
	}


	@Override
	public void dropActionChanged(DropTargetDragEvent event) {
	}


	@Override
	public void drop(DropTargetDropEvent event)  {
		// Completes the drop only if the transferable supports a flavor built from BasicResource;
		// otherwise it rejects the drop.
		if (event.getTransferable().isDataFlavorSupported(new DataFlavor(BasicResource.class,"AbstractResource"))) {
			event.dropComplete(true);
		}
		else {
			event.rejectDrop();
		}
	}

	@Override
	public void dragExit(DropTargetEvent dte) {
	}	
	
	public void addSelectorListener(SelectorListener listener) {
		// Listeners are stored in listenerList under their class, which is what the popup actions
		// look up.
		listenerList.add(SelectorListener.class, listener);
	}
	
	public void removeSelectorListener(SelectorListener listener) {
		listenerList.remove(SelectorListener.class, listener);
	}
	
	
	public void addWorkOrderFocusListener(WorkOrderFocusListener listener) {
		listenerList.add(WorkOrderFocusListener.class, listener);
	}
	
	public void removeWorkOrderFocusListener(WorkOrderFocusListener listener) {
		listenerList.remove(WorkOrderFocusListener.class, listener);
	}	
	
	@Override
	public void focusWorkOrder(String woNum) {
		if (woNum == null) {
			WorkOrderTableModel model = (WorkOrderTableModel)sorter.getModel();
			WorkOrder wo;
			for (int i=0; i<model.getRowCount(); i++) {
				wo = model.getRow(i);
				if (wo.isFocused()) {
					wo.setFocused(false);
				}
			}
			repaint();
		}
	}
}
