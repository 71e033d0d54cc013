/*
 * Edits every cell of a grid table through one shared text field. Each edit rebinds the field to
 * the cell: it sets the font and the row and column, builds a fresh Document from the cell's
 * TableData and the model column width, and aligns the text per column. Tab, Shift+Tab, double
 * clicks and reaching the document's maximum length are handed to the GridTable. Enter and F1 to
 * F24 are registered through fixTheKeystrokeForThisField, and the edited value is the field's
 * plain text.
 */
package com.cms.plugin.jgo2.ui;

import com.cms.common.ser.obj.TableCol;
import com.cms.common.ser.obj.TableData;
import com.cms.plugin.jgo2.factory.DocumentFactory;
import com.cms.plugin.jgo2.listeners.MaxLengthFieldListener;
import com.cms.plugin.jgo2.model.GridTableModel;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.text.Document;

public class GridTableTextFieldCellEditor extends AbstractCellEditor implements TableCellEditor {
	/**
	 * The row and column are the view indices last passed to getTableCellEditorComponent, and Tab
	 * handling uses them.
	 */
	static class GridTableCellTextField extends JTextField {
		private int row, column;
		private GridTable gTable;
		public GridTableCellTextField( GridTable t ) {
			super();
			gTable = t;
			setName( "GridTableCellTextField" );
			setMargin( GridTableTextFieldCellEditor.TABLE_TEXT_EDITOR_INSETS );
			addMouseListener( new MouseAdapter() {
				@Override
				public void mouseClicked( MouseEvent e ) {
					// Only a click count of exactly 2 is forwarded, so triple clicks are not.
					if ( e.getClickCount() == 2 ) {
						gTable.processTableDoubleClick();
					}
				}
			} );
		}

		@Override
		protected void processKeyEvent( KeyEvent e ) {
			// Unlike the date picker field, focus moves at once here rather than being deferred;
			// the Tab press is consumed, and other keys go to the superclass.
			if ( ( KeyEvent.KEY_PRESSED == e.getID() ) && ( KeyEvent.VK_TAB == e.getKeyCode() ) ) {
				if ( e.isShiftDown() ) {
					gTable.transferFocusToPreviousComponent( row, column );
				} else {
					gTable.transferFocusToNextComponent( row, column );
				}

				e.consume();
			} else {
				super.processKeyEvent( e );
			}
		}

		public void setCellLocation( int r, int c ) {
			row = r;
			column = c;
		}
	}

	protected GridTableCellTextField textField = null;
	GridTableModel model = null;
	GridTable gridTable = null;
	/**
	 * Adds 2 pixels of padding on the left and right and none at the top or bottom.
	 */
	private static final Insets TABLE_TEXT_EDITOR_INSETS = new Insets( 0, 2, 0, 2 );
	
	public GridTableTextFieldCellEditor( GridTable g ) {
		super();
		gridTable = g;
		textField = new GridTableCellTextField( g );
		// The bindings are installed once on the shared field, so they apply to every cell it
		// later edits.
		g.fixTheKeystrokeForThisField( this, textField, KeyEvent.VK_ENTER, "[enter]" );
		g.fixTheKeystrokeForThisField( this, textField, KeyEvent.VK_F1, "[pf1]" );
		g.fixTheKeystrokeForThisField( this, textField, KeyEvent.VK_F2, "[pf2]" );
		g.fixTheKeystrokeForThisField( this, textField, KeyEvent.VK_F3, "[pf3]" );
		g.fixTheKeystrokeForThisField( this, textField, KeyEvent.VK_F4, "[pf4]" );
		g.fixTheKeystrokeForThisField( this, textField, KeyEvent.VK_F5, "[pf5]" );
		g.fixTheKeystrokeForThisField( this, textField, KeyEvent.VK_F6, "[pf6]" );
		g.fixTheKeystrokeForThisField( this, textField, KeyEvent.VK_F7, "[pf7]" );
		g.fixTheKeystrokeForThisField( this, textField, KeyEvent.VK_F8, "[pf8]" );
		g.fixTheKeystrokeForThisField( this, textField, KeyEvent.VK_F9, "[pf9]" );
		g.fixTheKeystrokeForThisField( this, textField, KeyEvent.VK_F10, "[pf10]" );
		g.fixTheKeystrokeForThisField( this, textField, KeyEvent.VK_F11, "[pf11]" );
		g.fixTheKeystrokeForThisField( this, textField, KeyEvent.VK_F12, "[pf12]" );
		g.fixTheKeystrokeForThisField( this, textField, KeyEvent.VK_F13, "[pf13]" );
		g.fixTheKeystrokeForThisField( this, textField, KeyEvent.VK_F14, "[pf14]" );
		g.fixTheKeystrokeForThisField( this, textField, KeyEvent.VK_F15, "[pf15]" );
		g.fixTheKeystrokeForThisField( this, textField, KeyEvent.VK_F16, "[pf16]" );
		g.fixTheKeystrokeForThisField( this, textField, KeyEvent.VK_F17, "[pf17]" );
		g.fixTheKeystrokeForThisField( this, textField, KeyEvent.VK_F18, "[pf18]" );
		g.fixTheKeystrokeForThisField( this, textField, KeyEvent.VK_F19, "[pf19]" );
		g.fixTheKeystrokeForThisField( this, textField, KeyEvent.VK_F20, "[pf20]" );
		g.fixTheKeystrokeForThisField( this, textField, KeyEvent.VK_F21, "[pf21]" );
		g.fixTheKeystrokeForThisField( this, textField, KeyEvent.VK_F22, "[pf22]" );
		g.fixTheKeystrokeForThisField( this, textField, KeyEvent.VK_F23, "[pf23]" );
		g.fixTheKeystrokeForThisField( this, textField, KeyEvent.VK_F24, "[pf24]" );
	}

	@Override
	public Object getCellEditorValue() {
		return textField.getText();
	}

	@Override
	public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int row, int column ) {
		// The value argument is not used; the cell's TableData is read from the table, and the
		// cast assumes the model returns that type.
		TableData colData = (TableData) table.getValueAt( row, column );
		textField.setFont( table.getFont() );
		textField.setCellLocation( row, column );

		// The width is looked up by model index because the model stores widths per model column,
		// so a column moved to another view position keeps its own width.
		final Document d = DocumentFactory.buildDocument( colData, gridTable.getGridTableModel().getColWidth( table.convertColumnIndexToModel( column ) ) );

		// A new document per edit means the listener added below goes with it, and that listener
		// captures this edit's row and column.
		textField.setDocument( d );
		d.addDocumentListener( new MaxLengthFieldListener() {
			@Override
			public void reachedMaxLength() {
				gridTable.transferFocusToNextComponent( row, column );
			}
		} );
		// Alignment comes from the original data's column definition at the model index.
		TableCol col = this.gridTable.getGridTableModel().getOriginalData().getColumn( gridTable.convertColumnIndexToModel( column ) );
		textField.setHorizontalAlignment( col.getAlign() );
		return textField;
	}
}
