/*
 * Shows a table-mode screen as a Swing grid over a GridTableModel that is wrapped in a
 * CmsTableSorter, so view indexes are mapped to model indexes before the model is read or its
 * selected cell is set. Selection listeners copy each settled selection into the model, and
 * select() reads it back to restore the view selection once the table is displayable. Enter, F2,
 * F4, page up/down and the mouse wheel are sent to the JGo2TaskController as bracketed command
 * strings. Each cell gets a date, error or plain editor and renderer based on its TableData, and a
 * left click on a cell registered by checkAndCreateDynamicLink launches that cell's link.
 */
package com.cms.plugin.jgo2.ui;

import com.cms.common.ser.obj.DDSInformation;
import com.cms.common.ser.obj.ScreenLink;
import com.cms.common.ser.obj.Table;
import com.cms.common.ser.obj.TableCol;
import com.cms.common.ser.obj.TableData;
import com.cms.common.ui.Launcher;
import com.cms.common.ui.component.CmsId;
import com.cms.common.ui.component.CmsTabEnabledTable;
import com.cms.common.ui.component.CmsTableSorter;
import com.cms.common.ui.preferences.UIPrefs;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.model.ChangeableData;
import com.cms.plugin.jgo2.model.GridTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.net.MalformedURLException;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This is the class that displays and allows the user view and interact with
 * the tabular modes.  The GridTable works in conjunction with a special
 * tableModel, {@link GridTableModel}, which holds the table cells.
 */
public class GridTable extends CmsTabEnabledTable implements CmsId, ChangeableData, FocusListener, MouseWheelListener {

    static Logger logger = LogManager.getLogger(GridTable.class);

    /**
     * Receives every key, wheel and double-click command, and supplies the DDS member and record
     * names used in the preference keys.
     */
    private JGo2TaskController controller;
    /**
     * The date and error editors and renderers are built by their getters on first use and then
     * reused for every such cell; the constructor builds the plain pair.
     */
    private TableCellEditor dateCellEditor = null;
    private TableCellRenderer dateCellRenderer = null;
    private TableCellEditor defaultCellEditor = null;
    private TableCellRenderer defaultCellRenderer = null;
    private TableCellEditor defaultErrorCellEditor = null;
    private TableCellRenderer defaultErrorCellRenderer = null;
    public static final char CHAR_FOR_COLUMN_WIDTH = 'P';
    
    public static final Color REV_IMG_BACKGROUND = new Color(0,102, 255);                            
	/**
	 * Extra pixels added to the font height in setFont; at 0 each row is exactly one font line
	 * tall.
	 */
	public static final int TABLE_ROW_SPACER = 0;
    
	
    /**
     * The raw model that the sorter wraps; it is always read here with model indexes, never view
     * indexes.
     */
    private GridTableModel gridTableModel = null;
    
	
    /**
     * Keyed by cell id; filled by checkAndCreateDynamicLink and read on single left clicks and by
     * hasDynamicLink/getScreenLink.
     */
    private Map<String, ScreenLink> dynamicLinks = new HashMap<String, ScreenLink>();                           
    
    /**
     * super() installs the sorter, so from then on getModel() returns the CmsTableSorter while
     * gridTableModel keeps the raw model; the controller must be set before createPreferenceKeys,
     * which reads it.
     */
    public GridTable(GridTableModel model, JGo2TaskController c) {
        super(new CmsTableSorter(model));
        gridTableModel = model;
        
    
        this.controller = c;

        defaultCellEditor = new GridTableTextFieldCellEditor(this);
        defaultCellRenderer = new DefaultGridTableCellRenderer(this);
        
        setFocusOwner("GRID_FOCUS_OWNER");
        addFocusListener(this);
        // Keeps an open cell edit alive when the table loses focus, so moving into the editor's
        // own field does not end the edit.
        this.putClientProperty("terminateEditOnFocusLost", Boolean.FALSE);

        ((CmsTableSorter) getModel()).setTableHeader(getTableHeader());
        
        // Goes through the overridden setFont, so this also sets the row height and the header
        // font.
        setFont(model.getOriginalData().getForceMonospace() ?
        		UIPrefs.getMonospacedFont() : UIPrefs.getNormalFont());

        int selRow = model.getSelectedRow();
        int selCol = model.getSelectedCol();
        if (selRow != -1) {
            c.selectThisComponent(getComponentAt(selRow, selCol));
        }
        
        this.setBorder(BorderFactory.createEmptyBorder());
        initSelectionListeners();

        overrideTheKeyboardMappings();
        overrideTabKeystroke();
        
        /* Use the default Java header renderer for every column after
         * the first one.  */
        for (int ii = 1; ii < getColumnCount(); ii++) {
           getColumnModel().getColumn(ii).setHeaderRenderer(getTableHeader().getDefaultRenderer());
        }

        // Runs after the columns exist, because the key includes the model's column count.
        createPreferenceKeys();
        this.addMouseWheelListener(this);
    }


	@Override
	public void setFont(Font f) {
		// Row height follows the font: with a 16-pixel font height and a spacer of 0, each row is
		// 16 pixels tall.
		this.setRowHeight(getFontMetrics(f).getHeight() + GridTable.TABLE_ROW_SPACER);
		getTableHeader().setFont(f);
		super.setFont(f);
	}
    

    @Override
    public void addNotify() {
        super.addNotify();
        // Restores the model's stored selection once the table is displayable, which
        // requestFocusInWindow needs in order to succeed.
        this.select();
    }

    public void select() { 
        // A stored row of -1 means nothing is selected; in that case only the header is refreshed.
        int selRow = gridTableModel.getSelectedRow();
        int selCol = gridTableModel.getSelectedCol();
        if (selRow != -1) {
            requestFocusInWindow();
            // The model stores model indexes while changeSelection expects view indexes, so
            // both the row and the column are converted.
            CmsTableSorter sorter = (CmsTableSorter) getModel();
            int viewRow = selRow;
            // Linear search for the view row whose model index is selRow; if no row matches,
            // selRow itself is used as the view row.
            for (int i = 0; i < getRowCount(); i++) {
                if (sorter.modelIndex(i) == selRow) {
                    viewRow = i;
                    break;
                }
            }
            changeSelection(viewRow, convertColumnIndexToView(selCol), false, false);
        }
        /* Make sure the header is laid out and painted. */
        getTableHeader().resizeAndRepaint();
	}
    
    public void processTableDoubleClick() {
        // The controller decides what a double click does; the table only passes itself along.
        controller.processDoubleClick(this);       
    }
    
    /**
     * The value at the view position must be a TableData. A cell type of "date" (any case) is
     * checked first, so a date cell that is also in error still gets the date editor.
     */
    public TableCellEditor getCellEditor(int row, int col) {
        TableData c = (TableData) this.getValueAt(row,col);
        
        /* Special check for date fields. */
        if ("date".equalsIgnoreCase(c.getCellType())) {
            return getDateCellEditor();
        }
        
        TableCellEditor editor = null;
        if (c.isError()) {
            editor = getDefaultErrorCellEditor();
        } else {
            editor = getDefaultCellEditor();
        }
        return editor;
    }

    /**
     * Follows the same rule as getCellEditor: the date type wins over the error flag.
     */
    public TableCellRenderer getCellRenderer(int row, int col) {
        TableData c = (TableData) this.getValueAt(row,col);
        
        if ("date".equalsIgnoreCase(c.getCellType())) {
            return gateDateCellRenderer();
        }
        
        TableCellRenderer renderer = null;
        if (c.isError()) {
            renderer = getDefaultErrorCellRenderer();
        } else {
            renderer = getDefaultCellRenderer();
        }
        return renderer;
    }

    private TableCellEditor getDateCellEditor() {
        TableCellEditor editor = null;
        // One editor instance serves every date cell; it is rebound to each cell in
        // getTableCellEditorComponent.
        if (dateCellEditor == null) {
            editor = new GridTableDateCellEditor(this);
            dateCellEditor = editor;
        } else {
            editor = dateCellEditor;
        }
        return editor;
    }

    private TableCellRenderer gateDateCellRenderer() {
        TableCellRenderer renderer = null;
        if (dateCellRenderer == null) {
            renderer = new GridTableDateCellRenderer(this);
            dateCellRenderer = renderer;
        } else {
            renderer = dateCellRenderer;
        }
        return renderer;
    }
    private TableCellEditor getDefaultCellEditor() {
        return defaultCellEditor;
    }

    private TableCellRenderer getDefaultCellRenderer() {
        return defaultCellRenderer;
    }
    
    private TableCellEditor getDefaultErrorCellEditor() {
        TableCellEditor editor = null;
        if (defaultErrorCellEditor == null) {
            editor = new GridTableTextFieldErrorCellEditor(this);
            defaultErrorCellEditor = editor;
        } else {
            editor = defaultErrorCellEditor;
        }
        return editor;
    }

    private TableCellRenderer getDefaultErrorCellRenderer() {
        TableCellRenderer renderer = null;
        if (defaultErrorCellRenderer == null) {
            renderer = new DefaultGridTableCellErrorRenderer(this);
            defaultErrorCellRenderer = renderer;
        } else {
            renderer = defaultErrorCellRenderer;
        }
        return renderer;
    }
    
    // ----------------- CmsId Methods -----------------------
    
    public String getId() {
    	// Expects a non-null id from the model; an empty selected id means no cell is selected, so
    	// the table's own id is returned instead.
    	String rVal = gridTableModel.getSelectedId();
    	if (rVal.length() == 0) {
    		rVal = gridTableModel.getTableId();
    	}
    	return rVal;
    }
    public void setId(String id) {
        // not implemented
    }
    
    // ------------ End CmsId Methods ------------------------
    
    public void overrideTheKeyboardMappings() {
    	// The focus condition is WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so these keys reach the
    	// controller whether the table or an open editor inside it has the focus.
    	overrideThisKeystroke(this, KeyEvent.VK_ENTER, "[enter]");
        overrideThisKeystroke(this, KeyEvent.VK_F2, "[pf2]");
        overrideThisKeystroke(this, KeyEvent.VK_F4, "[pf4]");
        overrideThisKeystroke(this, KeyEvent.VK_PAGE_DOWN, "[pagedn]");
        overrideThisKeystroke(this, KeyEvent.VK_PAGE_UP, "[pageup]");
    }

    /**
     * Binds the key on press with no modifiers. The command string also serves as the action-map
     * key, so binding the same command again replaces the earlier action.
     */
    private void overrideThisKeystroke(JComponent compt, int keyEvent, final String command) {
        Action action = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                controller.processCommand(command);
            }
        };
        KeyStroke key = KeyStroke.getKeyStroke(keyEvent, 0, false);
        compt.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(key, command);
        compt.getActionMap().put(command, action);    
    }
    
    /**
     * For a field inside an editor: the binding is WHEN_FOCUSED on that field, and the action
     * stops the edit and sets the model editable before the controller runs the command.
     */
    public void fixTheKeystrokeForThisField(final TableCellEditor editor, JComponent compt, int keyEvent, final String command) {
        Action action = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                editor.stopCellEditing();
                gridTableModel.setEditable(true);
                controller.processCommand(command);
            }
        };
        KeyStroke key = KeyStroke.getKeyStroke(keyEvent, 0, false);
        compt.getInputMap(JComponent.WHEN_FOCUSED).put(key, command);
        compt.getActionMap().put(command, action);     
    }
    
    private void initSelectionListeners() {
        // Allows one cell at a time; row and column selection are both on so that each of the two
        // listeners below sees its own changes.
        this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.setRowSelectionAllowed(true);
        this.setColumnSelectionAllowed(true);
        this.setCellSelectionEnabled(true);
        
        final CmsTableSorter sorter = (CmsTableSorter) this.getModel();
        
        ListSelectionModel selectionModel = this.getSelectionModel();
           // Adjusting events, such as those fired during a drag, are skipped so that only the
           // settled cell is stored. The view row is mapped through the sorter and the view column
           // through the column model.
           selectionModel.addListSelectionListener(
               new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    if (e.getValueIsAdjusting()) {
                        return;
                    }

                    ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                    if (!lsm.isSelectionEmpty()) {
                        int selectedRow = lsm.getMinSelectionIndex();
                        selectedRow = sorter.modelIndex(selectedRow);
                        int selectedCol = convertColumnIndexToModel(getSelectedColumn());
                        gridTableModel.setSelectedCell(selectedRow, selectedCol);                          
                    }
                }
               }
           );
           // A separate listener is needed because moving left or right within a row changes only
           // the column selection model and fires no row event.
           selectionModel = this.getColumnModel().getSelectionModel();
           selectionModel.addListSelectionListener(
               new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    if (e.getValueIsAdjusting()) {
                        return;
                    }
                    ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                    if (!lsm.isSelectionEmpty()) {
                        int selectedCol = convertColumnIndexToModel(lsm.getMinSelectionIndex());
                        int selectedRow = sorter.modelIndex(getSelectedRow());
                        gridTableModel.setSelectedCell(selectedRow, selectedCol);                          
                    }
                }
               }
           );
       
        this.addMouseListener( new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
	    	    /* If this was a double click on the table, then we cannot tell
	    	     * which action to take.  It could be a double-click on a field
	    	     * or a double-click on a row.  */
	    	    if ( e.getClickCount() == 1) {
	    	        // A click outside the cells gives null, and nothing happens.
	    	        String cellId = getCellId(e.getPoint());
	            	if (cellId != null) {
	            	    if (e.getButton() == MouseEvent.BUTTON1) {

		    	            // A left click on a cell with a link launches it and returns; a left
		    	            // click on any other cell gets only the table's normal selection
		    	            // handling.
		    	            ScreenLink link = dynamicLinks.get(cellId);
		    	            /* If this was a dynamic link then drill down. */
		                    if (link != null) {
		                        String tempLink = link.getLink();
		                        try {
		                        	Launcher.launchDynamicLink(GridTable.this, tempLink);
		                        } catch(MalformedURLException ex) {
			                        logger.error("Error creating URL", ex);
			                        // A malformed link is logged and reported in an error dialog
			                        // instead of propagating out of the listener.
			                        JOptionPane.showMessageDialog(GridTable.this, 
			                                "The link cannot be resolved.",
			                                "Dynamic Link Error",
			                                JOptionPane.ERROR_MESSAGE);
		                        }
		                        return;
		                    }
	            	    } else if (e.getButton() == MouseEvent.BUTTON3){
	                        // Stores the right-clicked cell in the model, using model indexes; the
	                        // view selection is left as it is.
	                        Point p = e.getPoint();
	                        int row = rowAtPoint(p);
	                        int col = columnAtPoint(p);
	                        int selectedRow = sorter.modelIndex(row);
	                        int selectedCol = convertColumnIndexToModel(col);
	    	            	// Need to fix the selection as it can get off.
	                        gridTableModel.setSelectedCell(selectedRow, selectedCol);  
	                        
	                    } 
	    	        }
	    	    }
	        }
          });    	    
    }

    private String getCellId(Point point) {
        // Converts the view row and column at the point to model indexes before reading the
        // model; a point off the cells has no id.
        int row = rowAtPoint(point);
        int col = columnAtPoint(point);
        if (row == -1 || col == -1) {
            return null;
        }
        TableData data = (TableData) gridTableModel.getValueAt(
            ((CmsTableSorter) getModel()).modelIndex(row), convertColumnIndexToModel(col));
        return data != null ? data.getCellId() : null;
    }

    /**
     * tempLink is "row:col". The scan goes column by column and stores the link under the first
     * cell whose id row equals row and whose id column col1 satisfies col1 <= col <= col1 + that
     * column's width. Example: "5:12" matches cell id "5:10" in a column of width 4, because 10 <=
     * 12 <= 14.
     */
    public boolean checkAndCreateDynamicLink(String tempLink, ScreenLink link) {
        int row = Integer.parseInt(
            tempLink.substring(0, tempLink.indexOf(":")));
        int col = Integer.parseInt(
            tempLink.substring(tempLink.indexOf(":") + 1));
        
        for(int i=0; i<gridTableModel.getColumnCount(); i++) {
            for (int j=0; j<gridTableModel.getRowCount(); j++) {
                TableData cell = (TableData)
                    gridTableModel.getValueAt(j,i);
                int col1 = 0;
                int row2 = 0;
                try {
                    row2 = Integer.parseInt(
                        cell.getCellId().substring(0, 
                            cell.getCellId().indexOf(":")));
                    col1 = Integer.parseInt(
                        cell.getCellId().substring(
                            cell.getCellId().indexOf(":") + 1));
                } catch(NumberFormatException e) {
                    logger.warn("Error parsing row and column from table cell during dynamic link assignment", e);
                    // Stops the whole scan at the first cell id that is not two numbers, even if a
                    // later cell would have matched.
                    return false;
                }
                
                if ((row2 == row) && 
                    (col1 <= col) &&
                    (col1 + gridTableModel.getColWidth(i)) >= col) {
                    dynamicLinks.put(cell.getCellId(), link);
                    return true;
                }
            }
        }
        
        return false;
    }
    
    public boolean hasDynamicLink(String cellId) {
        return dynamicLinks.containsKey(cellId);
    }
    
    public ScreenLink getScreenLink(String cellId) {
        return dynamicLinks.get(cellId);
    }
    
    // --------------------- ChangeableData Methods ---------------------
    
    public boolean isDataDirty() {
        // Each ChangeableData call goes straight to the model, which holds both the edited values
        // and the original values.
        return gridTableModel.isDataDirty();
    }
    public List addToChangedList(List values) {
        return gridTableModel.addToChangedList(values);
    }
    
    public void updateOriginalData() {
         gridTableModel.updateOriginalData();    
    }
       
    /**
     * Gaining focus changes nothing; only a focus loss clears the selection.
     */
    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {
		// Focus moving into the cell editor's own text field is part of editing, so the selection
		// is kept.
		if(e.getOppositeComponent() instanceof GridTableTextFieldCellEditor.GridTableCellTextField) {
			return;
		}
		
		// Temporary losses, such as a window deactivating, keep the selection; only a permanent
		// loss clears it.
		if(!e.isTemporary()) {
			clearSelection();
		}
	}

	public GridTableModel getGridTableModel() {
        return gridTableModel;
    }

    /**
     * v is in model order: view column i takes the entry at its model index, so headers stay with
     * columns the user has moved. A vector whose size differs from the column count is ignored.
     */
    public void setHeaderValues(Vector v) {
        TableColumnModel model = getTableHeader().getColumnModel();
        int size = model.getColumnCount();
        
        if (size != v.size()) {
        	return;
        }
        for (int ii = 0; ii < size; ii++) {
        	model.getColumn(ii).setHeaderValue(v.get(convertColumnIndexToModel(ii)));
        }
        getTableHeader().resizeAndRepaint();
    }

    public void createPreferenceKeys() {
    	// Builds member:record:columnCount, for example "INV:DETAIL:4", and appends ":table_width"
    	// or ":table_order"; saved widths and order are therefore kept apart for each column
    	// count.
    	DDSInformation dds = controller.getScreenManager().getDDSInformation();
    	String keyBase = dds.getMemberName().trim() + ":" + dds.getRecordName().trim();
    	
        // The column count is part of the key
    	keyBase += ":" + this.getModel().getColumnCount(); 
    	
    	// Preferences are filed under the GridTable class, not under a subclass.
    	this.getUIPreferences().setClassForPreferences(GridTable.class);
        this.setWidthPreferenceKey(keyBase + ":table_width");
        this.setOrderPreferenceKey(keyBase + ":table_order");
    }


	/**
	 * A date picker is focused at once; any other editor asks for focus on a later event-queue
	 * pass, after the events already queued.
	 */
	protected void onEditCell() {
		final Component editor = this.getEditorComponent();
		if(editor != null) {
			if(editor instanceof GridTableDatePicker) {
				editor.requestFocusInWindow();
			} else {
				// Using invokeLater here means that the focus request is not performed synchronously.
				SwingUtilities.invokeLater(new Runnable() {
				
					@Override
					public void run() {
						getEditorComponent().requestFocusInWindow();
					}
				});
			}
		}
	}


	@Override
	public boolean editCellAt(int row, int column, EventObject e) {
		// Once the base class has started editing, the editor is prepared on a later event-queue
		// pass: a date picker focuses its field, and a text editor selects all its text so that
		// typing replaces the old value.
		boolean rval = super.editCellAt(row, column, e);
		final Component editor = this.getEditorComponent();
		if(editor != null) {
			if(editor instanceof GridTableDatePicker) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						((GridTableDatePicker)editor).requestFieldFocus();
					}
				});
				
			} else if( editor instanceof JTextComponent) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						((JTextComponent)editor).selectAll();	
					}
				});
			}
		}
		return rval;
	}


	@Override
	public void tableChanged(TableModelEvent e) {
		super.tableChanged(e);
		
		// Stop editing when rows are deleted.
		if ( e.getType() == TableModelEvent.DELETE) {
			stopCellEditing();
		}
	}


	/**
	 * Splits width across the columns in proportion to each one's character width, which is the
	 * larger of the header length and the model width, plus 2. Example: sizes 10 and 4 (total 14)
	 * with width 700 give 500 and 200 pixels. Rounding down can leave a few pixels unused.
	 */
	public void resizeHeaderToFit(int width) {

		if(width <= 0) throw new IllegalArgumentException("The 'width' paramter for resizeHeaderToFit method must be > 0.");
		final int[] columnWidthsInChars = new int[getColumnCount()];
		int totalColumnWidth = 0;
		for(int i=0; i<getColumnCount(); i++) {
			columnWidthsInChars[i] = Math.max(getColumnName(i).length() + 2, gridTableModel.getColWidth(i) + 2);
			totalColumnWidth += columnWidthsInChars[i];
		}
		
		for(int i=0; i<getColumnCount(); i++) {
			int newWidth = (int) (((double)columnWidthsInChars[i] / (double)totalColumnWidth) * width );

			TableColumn column = getColumnModel().getColumn(i);
			column.setPreferredWidth(newWidth);
			column.setResizable(true);
		}
		
		// Revalidates the parent so the new preferred widths are laid out and painted.
		invalidate();
		if(getParent() != null) {
			getParent().invalidate();
			getParent().validate();
			getParent().repaint();
		}
	}


	/**
	 * Restores the table view to it's default state
	 * (all columns visible and in model order).
	 * 
	 * When the table sits in a viewport, the table header
	 * is resized to the width of the viewport.
	 */
	public void restoreDefaultViewAction() {
		showAllColumnsInModelOrder();
		Container c = getParent();
		if(c instanceof JViewport) {
			JViewport viewport = (JViewport)c;
			resizeHeaderToFit(viewport.getWidth());
		}
	}
	

	/**
	 * Copies this tabular mode to a text screen.
	 * 
	 * @param oldPrint contains the input character array for the DDS source
	 * to fill with the grid text.
	 */
	public void copy(char[][] oldPrint) {
		// Writes each column's non-blank cells at their id row and at the running screen column
		// loc. Headings go on the rows just above the first cell, and loc then moves past the
		// column.
		int numcols = getColumnCount();
		int numrows = getRowCount();
		Table m = gridTableModel.getOriginalData();
		int updown = -1;
		int fupdwn = -1;
		String controlLoc[] = gridTableModel.getOriginalData().getControlID().split(":");
		// The second part of the control id gives the screen column where the first column starts.
		int loc = Integer.parseInt(controlLoc[1]);
		
		for (int i = 0; i < numcols; i++) {
			for (int j = 0; j < numrows; j++) {
				TableData c = (TableData) gridTableModel.getValueAt(j, i);
				String[] rowProp =  c.getCellId().split(":");
				// Only the row part of a cell id is used; the screen column always comes from loc.
				int ival = Integer.parseInt(rowProp[0]);
				String datcell = c.getCellText();
				if (datcell != null && !("".equals(datcell.trim()))) {
					ScreenSelection.setScreenText(oldPrint, ival + ":" + loc,c.getCellText());
					}
				}

			// The cell in row 0 supplies the heading rows, so the table needs at least one row.
			TableData fail =	(TableData) gridTableModel.getValueAt(0, i);
			String rowProp[] =  fail.getCellId().split(":");
				
			TableCol col = m.getColumn(i);
			String rowHed = col.getColHeading().trim();

			// Heading rows are fixed once, from the first column: updown is two rows above its
			// first cell and fupdwn one row above.
			if (updown<0)
				updown = (Integer.parseInt(rowProp[0]) - 2 ) ;
			
			if (fupdwn<0)
				fupdwn = (Integer.parseInt(rowProp[0]) - 1 ) ;
			
			int colwid = Math.max (rowHed.length(), col.getWidth());
		
			if (rowHed.length() > colwid) // multi line
				{
				String words[] = rowHed.split(" ");
				
				int lnwdth = words[0].length(); 
				String prnlin = words[0];
				
				for (int js = 1; js < words.length; js++)
					{
					
					lnwdth += (1+words[js].length());
					if (lnwdth > colwid)
					   {
						ScreenSelection.setScreenText(oldPrint, updown + ":" + loc,prnlin);
						String cght = rowHed.substring(prnlin.length()+1);
						ScreenSelection.setScreenText(oldPrint, fupdwn + ":" + loc,cght);
						break;
					   }
					
					prnlin += (" " + words[js]);
					}
				
				}
			else 
				ScreenSelection.setScreenText(oldPrint, fupdwn + ":" + loc,rowHed);
			
			// The next column starts one space after this one: a column at loc 2 with colwid 10
			// puts the next one at 13.
			loc = loc + colwid + 1; 
			} 

  }
	@Override
	public void mouseWheelMoved(MouseWheelEvent event) {
		// Each wheel event with a nonzero rotation pages once, whatever the number of notches;
		// positive rotation pages down and negative pages up.
		if (event.getWheelRotation() > 0) {
			controller.processCommand("[pagedn]");
		} else if (event.getWheelRotation() < 0) {
			controller.processCommand("[pageup]");
		}
		
	}
	
	/**
	 * Reports the model's editable flag, which fixTheKeystrokeForThisField sets to true.
	 */
	protected boolean isModelEditable() {
		return this.gridTableModel.isEditable();
	}
	
}
