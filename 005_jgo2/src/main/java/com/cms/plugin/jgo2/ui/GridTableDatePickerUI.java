/*
 * Installs a masked date editor in a grid table cell and moves focus out of that cell for the
 * table. The UI learns its owning GridTable and its cell position from "gridTable" and
 * "cellLocation" property changes. The field it builds sends focus forward once a character is
 * inserted at the last mask position. Tab and Shift+Tab move focus forward or back. Each move is
 * queued on the event thread, and a warning is logged instead if no table has been set.
 */
package com.cms.plugin.jgo2.ui;

import com.cms.common.ui.component.CmsFormattedTextField;
import com.cms.common.ui.component.MaskedDatePickerUI;

import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField.AbstractFormatterFactory;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.ComponentUI;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GridTableDatePickerUI extends MaskedDatePickerUI {
    private GridTable gridTable = null;
    
    /**
     * The cell position comes only from the latest "cellLocation" event and stays 0, 0 until one
     * arrives.
     */
    private int row, column;
	
	private static int TAB_BACKWARD = 0; 
	private static int TAB_FORWARD = 1;

	private Logger logger = LogManager.getLogger(GridTableDatePickerUI.class);

	public GridTableDatePickerUI() {
		super( GridDatePickerUI.retrieveServerDateFormat() );
	}

	/**
	 * Returns a new instance on every call, because each UI keeps its own table and cell position.
	 */
	public static ComponentUI createUI( final JComponent c ) {
		return new GridTableDatePickerUI();
	}

	@Override
	public void propertyChange( final PropertyChangeEvent e ) {
		// The casts assume each new value is a GridTable or a CellLocation; any other property
		// name goes to the superclass.
		if ( e.getPropertyName().equals( "gridTable" ) )
			gridTable = (GridTable) e.getNewValue();
		else if ( e.getPropertyName().equals( "cellLocation" ) ) {
			GridTableDatePicker.CellLocation location = (GridTableDatePicker.CellLocation) e.getNewValue();
			row = location.getRow();
			column = location.getColumn();
		} else
			super.propertyChange( e );
	}
    
	protected CmsFormattedTextField createField() {
		TableDateMaskTextField tdmtf = new TableDateMaskTextField();
		final AbstractFormatterFactory formatterFactory = createFormatterFactory( maskFormat );
		tdmtf.setFormatterFactory( formatterFactory );
		tdmtf.getDocument().addDocumentListener( new DocumentListener() {
			@Override
			public void changedUpdate( final DocumentEvent arg0 ) {
			}

			@Override
			public void removeUpdate( final DocumentEvent arg0 ) {
			}

			@Override
			public void insertUpdate( final DocumentEvent arg0 ) {
				final int offset = arg0.getOffset();
				// The offset is where the inserted text starts, so for a 10-character mask the
				// jump happens when typing at offset 9.
				if ( offset == (maskFormat.length()-1) ) {
					transfer( TAB_FORWARD );
				}
			}
		} );
		return tdmtf;
	}

	private void transfer( final int tabDirection ) {
		// Deferring the move lets the current document or key event finish before focus leaves the
		// field.
		SwingUtilities.invokeLater( new Runnable() {
			public void run() {
				if ( null != gridTable) {
					if ( tabDirection == TAB_BACKWARD ) {
						gridTable.transferFocusToPreviousComponent( row, column );
					} else {
						gridTable.transferFocusToNextComponent( row, column );
					}
				} else {
					logger.warn( "Focus transfer not possible since 'gridTable' is null!");
				}
			}
		});
	}
	
	protected class TableDateMaskTextField extends DateMaskTextField {
		protected TableDateMaskTextField() { 
			super();
		}
		
		@Override
		protected void processKeyEvent( KeyEvent e ) {
			// Only the Tab press is intercepted and consumed, so it cannot also act on the field;
			// Tab release and every other key go to the superclass.
			if ( ( KeyEvent.KEY_PRESSED == e.getID() ) && ( KeyEvent.VK_TAB == e.getKeyCode() ) ) {
				int tabDirection = e.isShiftDown() ? TAB_BACKWARD : TAB_FORWARD;
				transfer( tabDirection );
				
				e.consume();
			} else {
				super.processKeyEvent( e );
			}
		}
	}
}
