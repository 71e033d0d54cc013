/*
 * A Swing table cell editor built on a text field backed by a DoubleDocument, for tables whose
 * model is a MaterialBOMModel. When editing starts, getTableCellEditorComponent loads the cell
 * value and selects it. For shift rows it also sets a tooltip showing that shift's available
 * capacity. getCellEditorValue turns the typed text into a Double, or returns the cell's current
 * value when the text is blank. A key listener commits the edit and moves the selection for Tab,
 * Enter and the arrow keys. A right click on a zero cell opens a popup whose distribute item hands
 * the typed unit to the model.
 */
package com.cms.plugin.repetitive.ui;

import com.cms.common.dates.ComplexDate;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.component.CmsTextField;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.core.DayBOMData;
import com.cms.plugin.repetitive.core.Material;
import com.cms.plugin.repetitive.models.MaterialBOMModel;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.ResourceBundle;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BOMEditor extends CmsTextField implements TableCellEditor {
	private static Logger logger = LogManager.getLogger(BOMEditor.class);
	/**
	 * Mouse events start editing only on a double click (see isCellEditable); any other event
	 * starts it at once.
	 */
	private static final int CLICK_COUNT_TO_START = 2;
	private JTable table = null;
	/**
	 * Text supplied by prepare; when non-null, selectAll swaps it into the document. It is reset
	 * to null each time editing starts.
	 */
	private String initialText = null;
	/**
	 * Holds the single distribute item, shown by the right-click handler.
	 */
	private JPopupMenu distributeMenu = new JPopupMenu();
	private ResourceBundle uiText = null;
	public BOMEditor(JTable table) {
		super(new DoubleDocument(10, 0));
		this.table = table;
		uiText = RepetitiveTaskController.getBundle();
		setBackground(CmsUIDefaults.getColorWhite());
		setBorder(CmsUIDefaults.getViewBorder());
		setHorizontalAlignment(RIGHT);
		// The listeners read table and uiText, so they are installed after both are set.
		initListeners();
	}
	/**
	 * Selects the current text first; if prepare supplied text, the document content is then
	 * replaced by it, so after prepare("5") the field holds "5".
	 */
	@Override
	public void selectAll() {
		super.selectAll();
		if(initialText != null)
		{
			Document doc = this.getDocument();
			try 
			{
				doc.remove(0, doc.getLength());
				doc.insertString(0, initialText, null);
			} 
			catch (BadLocationException blex) 
			{
				logger.error(blex);
			}
		}
	}
	/**
	 * Takes effect on the next selectAll; getTableCellEditorComponent clears it before its own
	 * selectAll, so it must be called after editing starts.
	 */
	public void prepare(String initialText)
	{
		this.initialText = initialText;
	}
	private void initListeners() {		
		JMenuItem menuItem = new JMenuItem(uiText.getString("distribute"));
		menuItem.addActionListener(
			new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent ae) 
				{				
					int evRow = table.getEditingRow();
					if(evRow == 1)
						return;
					int evCol = table.getEditingColumn();
					// The table model must be a MaterialBOMModel, or this cast throws
					// ClassCastException.
					MaterialBOMModel model = (MaterialBOMModel)table.getModel();					
					ComplexDate startDate = model.getDate(evCol);
					int evDayofweek = startDate.dayOfWeek();
					// A blank field distributes one unit; otherwise the typed number is used, so
					// "12.5" gives 12.5.
					double unit = 1;
					if (getText() != null && ! getText().trim().equals(""))
						unit = Double.parseDouble(getText());
					// Subtracts the same three rows as getOffsetToShiftRow, so editing row 4 maps
					// to shift sequence 1 of that weekday.
					int material_shiftID = model.getMaterial().getShiftForSequence(evDayofweek, evRow - 3);
					int view_shiftID = material_shiftID;
					// Editing is cancelled before the utility opens, so the typed text is not
					// written to the cell.
					table.editingCanceled(new ChangeEvent(table));
					model.showDistributeUtility(unit, material_shiftID, startDate, view_shiftID);
				}				
			}
		);
		distributeMenu.add(menuItem);
		this.addKeyListener(
			new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {				
					// Each handled key first commits the edit and then moves the selection; keys
					// not handled here leave editing running.
					int keyCode = e.getKeyCode();
					int column = table.getEditingColumn();
					int row = table.getEditingRow();
					int maxrow = table.getRowCount() - 1;
					int maxcolumn = table.getColumnCount() - 1;
					if(keyCode == KeyEvent.VK_TAB)	// TAB key then move cell to right
					{						
						// Tab moves row by row, so in a 5x4 table (maxrow 4, maxcolumn 3) Tab at
						// (2,3) goes to (3,0), and at (4,3) it goes to (0,0).
						table.editingStopped(new ChangeEvent(table));
						if(column != maxcolumn)
							table.changeSelection(row, column + 1, false, false);
						else
						{
							if(row != maxrow)
								table.changeSelection(row + 1, 0, false, false);
							else
								table.changeSelection(0, 0, false, false);
						}
					}
					else if(keyCode == KeyEvent.VK_ENTER)	// "Enter" key
					{
						// Enter moves column by column, so in the same 5x4 table Enter at (4,1)
						// goes to (0,2), and at (4,3) it goes to (0,0).
						table.editingStopped(new ChangeEvent(table));
						if(row != maxrow)
							table.changeSelection(row + 1, column, false, false);
						else
						{
							if(column != maxcolumn)
								table.changeSelection(0, column + 1, false, false);
							else
								table.changeSelection(0, 0, false, false);
						}
					}
					else if(e.getKeyCode() == KeyEvent.VK_DOWN)
					{
						// Unlike Tab and Enter, the arrow keys stop at the table edges instead of
						// wrapping.
						table.editingStopped(new ChangeEvent(table));
						if(row != maxrow)
							table.changeSelection(row + 1, column, false, false);
					}
					else if(keyCode == KeyEvent.VK_UP)
					{
						table.editingStopped(new ChangeEvent(table));
						if(row != 0)
							table.changeSelection(row - 1, column, false, false);
					}
					else if(keyCode == KeyEvent.VK_LEFT)
					{
						table.editingStopped(new ChangeEvent(table));
						if(column != 0)
							table.changeSelection(row, column - 1, false, false);
					}
					else if(keyCode == KeyEvent.VK_RIGHT)
					{
						table.editingStopped(new ChangeEvent(table));
						if(column != maxcolumn)
							table.changeSelection(row, column + 1, false, false);
					}
				}
			}
		);
		this.addMouseListener(
			new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent me) 
				{
					if(me.getClickCount() == 1 && me.getButton() == MouseEvent.BUTTON3)	// right button mouse click
					{
						int evRow = table.getEditingRow();
						if(evRow == 1)
							return;
						int evCol = table.getEditingColumn();
						MaterialBOMModel model = (MaterialBOMModel)table.getModel();
						// The value is cast to Double and unboxed for the comparison, so it must
						// be a non-null Double.
						Double value = (Double)model.getValueAt(evRow, evCol);						
						if(value == 0)
						{
							Point point = me.getPoint();
							// The popup is shown on the table's default Double editor, at the
							// click point in that component's coordinates.
							BOMEditor editor = (BOMEditor)table.getDefaultEditor(Double.class);
							distributeMenu.show(editor, point.x, point.y);
						}
					}
				}
			}
		);
	}
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) 
	{
		// Clears prepared text so that the selectAll below keeps the cell's own value.
		initialText = null;
		setText(value.toString());
		selectAll();	//	select content
		MaterialBOMModel model = (MaterialBOMModel) table.getModel();		
		Material material = model.getMaterial();
		DayBOMData data = material.getDayBOMData(column);
		ComplexDate evDate = data.getDate();
		// Columns with no date get -1 as the weekday.
		int dayofweek = evDate == null ? -1 : evDate.dayOfWeek();
		// Shifts are numbered from 1 after the offset rows, so with offset 3, row 4 is shift 1.
		// The tooltip appears only when that number is within the shifts defined for the weekday.
		int shiftRow = row - getOffsetToShiftRow();
		if(1 <= shiftRow && shiftRow <= model.getDefinedShiftCount(dayofweek))
		{
			double qty = data.getShiftCapacity(shiftRow);
			//	calc capacity			
			qty = qty * material.getRunStandard();
			qty = Math.floor(qty);
			setToolTipText(uiText.getString("availableCapacity") + ": " + qty);
		}
		else
			setToolTipText(null);
		return this;
	}
	/**
	 * Number of table rows above the first shift row; a subclass can override it to change the
	 * row-to-shift mapping.
	 */
	protected int getOffsetToShiftRow()
	{
		return 3;
	}
	@Override
	public Object getCellEditorValue() {
		int editingColumn = table.getEditingColumn();
		int editingRow = table.getEditingRow();
		String sValue = getText();
		// Blank text returns the existing cell value instead of clearing it; non-numeric text
		// makes Double.valueOf throw NumberFormatException.
		if(sValue == null || sValue.trim().length() == 0)
			return table.getValueAt(editingRow, editingColumn);
		else
			return Double.valueOf(sValue);
	}	
	@Override
	public boolean isCellEditable(EventObject anEvent) {
		 if ((anEvent instanceof MouseEvent))
	            return ((MouseEvent)anEvent).getClickCount() >= CLICK_COUNT_TO_START;
		 return true;
	}
	@Override
	public boolean shouldSelectCell(EventObject anEvent) {
		return true;
	}
	@Override
	public boolean stopCellEditing() {
		// Notifies the table directly rather than the registered CellEditorListeners, and always
		// reports success.
		table.editingStopped(new ChangeEvent(table));
		return true;
	}	
	@Override
	public void cancelCellEditing() {
		
	}
	@Override
	public void addCellEditorListener(CellEditorListener l) {
		// Listeners are kept in the inherited listenerList under the CellEditorListener key.
		listenerList.add(CellEditorListener.class, l);
	}
	@Override
	public void removeCellEditorListener(CellEditorListener l) {
		listenerList.remove(CellEditorListener.class, l);
	}

}
