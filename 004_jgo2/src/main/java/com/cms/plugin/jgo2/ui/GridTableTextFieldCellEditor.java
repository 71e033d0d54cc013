/*
 * Edits grid table cells with one shared text field that gets a fresh filtered document for each
 * cell, sized by the column's width and aligned by the column's setting. The constructor binds
 * Enter and F1 through F24 through the grid table. Tab and Shift+Tab move to the neighbouring
 * cell, and a double click goes to the table's double-click handling. Reaching the maximum length,
 * or inserting into a multi-line document, moves focus to the next cell. The focus listener then
 * copies the previous document's unconsumed string, kept reachable through prevDoc, into the newly
 * focused cell.
 */
package com.cms.plugin.jgo2.ui;

import com.cms.common.ser.obj.TableCol;
import com.cms.common.ser.obj.TableData;
import com.cms.common.ui.CmsFilteredDocument;
import com.cms.plugin.jgo2.factory.DocumentFactory;
import com.cms.plugin.jgo2.listeners.MaxLengthFieldListener;
import com.cms.plugin.jgo2.model.GridTableModel;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Text field cell editor for the grid table.
 */
public class GridTableTextFieldCellEditor
	extends AbstractCellEditor
	implements TableCellEditor {
	/**
	 * One field instance serves every cell; getTableCellEditorComponent swaps its document and
	 * cell location on each edit.
	 */
	protected GridTableCellTextField textField = null;
	GridTableModel model = null;
	GridTable gridTable = null;
	/**
	 * The document the field held before the current cell's document replaced it; focusGained
	 * reads it to carry text over, and clears it when focus comes from outside the grid table.
	 */
	private Document prevDoc;
	
	/**
	 * Two pixels left and right, none at top and bottom.
	 */
	private static final Insets TABLE_TEXT_EDITOR_INSETS =
		new Insets(0, 2, 0, 2);
	/**
	 * Creates the editor and binds the enter and function keys of the editing field.
	 * 
	 * @param gTable 
	 */
	public GridTableTextFieldCellEditor(GridTable gTable) {
		gridTable = gTable;
		textField = new GridTableCellTextField(gTable);
		// Each call hands the grid table this editor, the field, a key code and its bracketed
		// action name.
		gTable.fixTheKeystrokeForThisField(
			this,
			textField,
			KeyEvent.VK_ENTER,
			"[enter]");
			
		gTable.fixTheKeystrokeForThisField(this, textField,KeyEvent.VK_F1,"[pf1]");
		gTable.fixTheKeystrokeForThisField(this, textField,KeyEvent.VK_F2,"[pf2]");
		gTable.fixTheKeystrokeForThisField(this, textField,KeyEvent.VK_F3,"[pf3]");
		gTable.fixTheKeystrokeForThisField(this, textField,KeyEvent.VK_F4,"[pf4]");
		gTable.fixTheKeystrokeForThisField(this, textField,KeyEvent.VK_F5,"[pf5]");
		gTable.fixTheKeystrokeForThisField(this, textField,KeyEvent.VK_F6,"[pf6]");
		gTable.fixTheKeystrokeForThisField(this, textField,KeyEvent.VK_F7,"[pf7]");
		gTable.fixTheKeystrokeForThisField(this, textField,KeyEvent.VK_F8,"[pf8]");
		gTable.fixTheKeystrokeForThisField(this, textField,KeyEvent.VK_F9,"[pf9]");
		gTable.fixTheKeystrokeForThisField(this, textField,KeyEvent.VK_F10,"[pf10]");
		gTable.fixTheKeystrokeForThisField(this, textField,KeyEvent.VK_F11,"[pf11]");
		gTable.fixTheKeystrokeForThisField(this, textField,KeyEvent.VK_F12,"[pf12]");
		gTable.fixTheKeystrokeForThisField(this, textField,KeyEvent.VK_F13,"[pf13]");
		gTable.fixTheKeystrokeForThisField(this, textField,KeyEvent.VK_F14,"[pf14]");
		gTable.fixTheKeystrokeForThisField(this, textField,KeyEvent.VK_F15,"[pf15]");
		gTable.fixTheKeystrokeForThisField(this, textField,KeyEvent.VK_F16,"[pf16]");
		gTable.fixTheKeystrokeForThisField(this, textField,KeyEvent.VK_F17,"[pf17]");
		gTable.fixTheKeystrokeForThisField(this, textField,KeyEvent.VK_F18,"[pf18]");
		gTable.fixTheKeystrokeForThisField(this, textField,KeyEvent.VK_F19,"[pf19]");
		gTable.fixTheKeystrokeForThisField(this, textField,KeyEvent.VK_F20,"[pf20]");
		gTable.fixTheKeystrokeForThisField(this, textField,KeyEvent.VK_F21,"[pf21]");
		gTable.fixTheKeystrokeForThisField(this, textField,KeyEvent.VK_F22,"[pf22]");
		gTable.fixTheKeystrokeForThisField(this, textField,KeyEvent.VK_F23,"[pf23]");
		gTable.fixTheKeystrokeForThisField(this, textField,KeyEvent.VK_F24,"[pf24]");
		
		textField.addFocusListener(new FocusListenerImpl());
	}


	/**
	 * @return java.lang.Object 
	 */
	@Override
	public Object getCellEditorValue() {
		// Returns the untrimmed text of whatever document the field currently holds.
		return textField.getText();
	}
	
	
	/**
	 * @param table
	 * @param value
	 * @param isSelected
	 * @param row
	 * @param column
	 * @return java.awt.Component 
	 */
	@Override
	public Component getTableCellEditorComponent(
		JTable table,
		Object value,
		boolean isSelected,
		int row,
		int column) {
		
		// This must be captured before setDocument below replaces it, or focusGained would see the
		// new cell's document as the previous one.
		this.prevDoc = textField.getDocument();
		
		// The table's value is used rather than the value parameter, and it must be a TableData or
		// the cast fails.
		TableData tableData = (TableData) table.getValueAt(row, column);
		
		textField.setFont(table.getFont());
		
		textField.setCellLocation(row, column);
		// The width is looked up by model index, so a column moved to another view position still
		// gets its own width.
		Document doc = DocumentFactory.buildDocument(tableData, gridTable.getGridTableModel().getColWidth(table.convertColumnIndexToModel(column)));
		textField.setDocument(doc);
		// A new listener for each document fixes the row and column that later focus moves start
		// from.
		doc.addDocumentListener(new ExtMaxLengthFieldListener(row, column));
		
		TableCol col = gridTable.getGridTableModel().getOriginalData().getColumn(gridTable.convertColumnIndexToModel(column));
		textField.setHorizontalAlignment(col.getAlign());
		
		return textField;
	}
	
	private CmsFilteredDocument getCmsFilteredDocument(Document prevDoc){
		// Returns null for a null or non-filtered document, so callers test once for both cases.
		if(prevDoc != null && prevDoc instanceof CmsFilteredDocument){
			return (CmsFilteredDocument) prevDoc;
		}
		
		return null;
	}
	
	static class GridTableCellTextField extends JTextField {

		private int row;
		private int column;
		private GridTable gTable;

		/**
		 * @param gTable
		 */
		public GridTableCellTextField(GridTable gTable) {
			super();
			this.gTable = gTable;
			setName("GridTableCellTextField");
			setMargin(TABLE_TEXT_EDITOR_INSETS);
			addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					if (e.getClickCount() == 2) {
						gTable.processTableDoubleClick();
					}
				}
			});
		}

		/**
		 * @param e
		 * @see java.awt.Component#processKeyEvent(java.awt.event.KeyEvent)
		 */
		@Override
		protected void processKeyEvent(KeyEvent e) {
			// Only the key-press event of Tab is intercepted; consuming it keeps it from the
			// field's default key handling.
			if (KeyEvent.KEY_PRESSED == e.getID() && KeyEvent.VK_TAB == e.getKeyCode()) {
				if (e.isShiftDown()) {
					gTable.transferFocusToPreviousComponent(row, column);
				} else {
					gTable.transferFocusToNextComponent(row, column);
				}
				e.consume();
			} else
				super.processKeyEvent(e);
		}

		/**
		 * Set on every edit before the field is shown; Tab and Shift+Tab navigate from these
		 * values.
		 */
		public void setCellLocation(int row, int column) {
			this.row = row;
			this.column = column;
		}
	}
	
	private class ExtMaxLengthFieldListener extends MaxLengthFieldListener{
		private int row;
		private int col;
		/**
		 * True from reachedMaxLength until the next insertUpdate.
		 */
		private boolean isMaxLength;
		
		/**
		 * @param row
		 * @param col
		 */
		public ExtMaxLengthFieldListener(int row, int col) {
			super();
			this.row = row;
			this.col = col;
		}
		
		/**
		 * @param e
		 * @see com.cms.plugin.jgo2.listeners.MaxLengthFieldListener#insertUpdate(javax.swing.event.DocumentEvent)
		 */
		@Override
		public void insertUpdate(DocumentEvent e){
			super.insertUpdate(e);
			
			// If reachedMaxLength has moved focus since the last insert, the flag is cleared and
			// the multi-line move is skipped, so focus is not moved a second time.
			if(isMaxLength){
				isMaxLength = false;
				return;
			}
			
			CmsFilteredDocument prevDoc;
			if ((prevDoc = getCmsFilteredDocument(e.getDocument())) != null  && prevDoc.isMultiLine()) {
				gridTable.transferFocusToNextComponent(row, col, true);
			}
		}
		
		/**
		 * Handles the maxlength event
		 */
		@Override
		public void reachedMaxLength() {
			isMaxLength = true;
			gridTable.transferFocusToNextComponent(row, col);
		}
	}
	
	private class FocusListenerImpl implements FocusListener{

		/**
		 * @param e
		 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
		 */
		@Override
		public void focusGained(FocusEvent e) {
			Component opposite = e.getOppositeComponent();
			// Focus arriving from anything but the grid table discards prevDoc, so text is never
			// carried over from a document left by an earlier edit.
			if (opposite == null || !(opposite instanceof GridTable)) {
				GridTableTextFieldCellEditor.this.prevDoc = null;
				return;
			}
			
			CmsFilteredDocument opFilteredDoc;
			CmsFilteredDocument focFilteredDoc;
			// Example: the previous document is multi-line with unconsumed string "DEF" and the
			// current cell holds "xyz". The previous document's flag and string are reset first,
			// so it does not repeat the transfer, and the current cell then holds "DEF".
			if ((opFilteredDoc = getCmsFilteredDocument(prevDoc)) != null && (focFilteredDoc = getCmsFilteredDocument(textField.getDocument())) != null && opFilteredDoc.isMultiLine()) {
				try {
					String unconsumedStr = opFilteredDoc.getUnconsumedStr();
					opFilteredDoc.setMultiLine(false);
					opFilteredDoc.setUnconsumedStr(null);
					
					focFilteredDoc.remove(0, focFilteredDoc.getLength());
					focFilteredDoc.insertString(0, unconsumedStr, null);
				} catch (BadLocationException ble) {
					// The error is only printed, and by this point the previous document has
					// already been reset.
					ble.printStackTrace();
				}
			}
		}

		/**
		 * @param e
		 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
		 */
		@Override
		public void focusLost(FocusEvent e) {
			
		}
		
	}
}
