package com.cms.plugin.lottracker.ui;

import com.cms.plugin.lottracker.models.EditorSelectionListener;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.util.EventObject;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

/**
 * Providing <code>javax.swing.table.TableCellEditor</code> to
 * display a check box, component from this class
 * should be used as a singleton.
 * 
 */
public class SelectedEntryEditor extends SelectedEntryRenderer implements TableCellEditor
{
	/**
	 * The editor shares the renderer's check box, so it must tell user clicks apart from state set
	 * while rendering.
	 */
	public SelectedEntryEditor()
	{
		// To dispatch the event to all the listeners
		// as a single event.
		addedToViews.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				// The flag is set just before the renderer changes the box, so that one event is
				// dropped and the flag is cleared.
				if (rendererPrepareItemStateChange)
				{
					// Disable the message passing
					// resulted from the 
					// renderer.
					rendererPrepareItemStateChange = false;
					return;
				}
				
				boolean isSelected = (e.getStateChange() == ItemEvent.SELECTED);
				
				// Editor selection listeners each get a single true or false for the new check
				// state.
				EditorSelectionListener listeners[] = listenerList.getListeners(EditorSelectionListener.class);
				
				for (int i = 0; i < listeners.length; i++)
				{
					listeners[i].statusChanged(isSelected);
				}
			}
		});
		
		addedToViews.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked()
			{
			}
		});
	}
	
	
	/**
	 * Returns whether a point is on a check box or not.
	 * 
	 * @param pointToCheck point to check
	 * @return <code>true</code> if the point is on the check box,
	 * otherwise <code>false</code>.
	 */
	public boolean checkBoxAtPoint(Point pointToCheck)
	{
		// Only true when the point hits the check box itself, not the part number label.
		Component component = getComponentAt(pointToCheck);
		
		if (component instanceof JCheckBox)
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Gets <code>javax.swing.table.TableCellEditor</code>.
	 * Delegates the <code>getTableCellRendererComponent</code>
	 * method to the super class rendering the
	 * <code>SelectedEntryRenderer</code>.
	 * 
	 * @see #getTableCellRendererComponent
	 */
	public java.awt.Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		// Bypassing override pre-rendered selected back ground and foreground 
		// colour.
		return getTableCellRendererComponent(table, value, true, true, row, column);
	}
	
	/**
	 * Not needed for the current
	 * implementation.
	 */
	public Object getCellEditorValue()
	{
		// No value is committed through the editor; changes reach the model through the selection
		// listeners.
		return null;
	}
	
	/**
	 * Always enable cell editing.
	 */
	public boolean isCellEditable(EventObject anEvent)
	{
		return true;
	}
	
	/**
	 * Always select.
	 */
	public boolean shouldSelectCell(EventObject anEvent)
	{
		return true;
	}
	
	/**
	 * Always stops successfully.
	 */
	public boolean stopCellEditing()
	{
		// Returns true without telling the CellEditorListeners that editing stopped.
		return true;
	}
	
	/**
	 * There's nothing to cancel.
	 */
	public void cancelCellEditing()
	{
	}
	
	/**
	 * Adds <code>javax.swing.event.CellEditorListener</code>.
	 * 
	 * @param listener
	 */
	public void addCellEditorListener(CellEditorListener listener)
	{
		// Cell editor listeners share the same list as the selection listeners, told apart by
		// class.
		listenerList.add(CellEditorListener.class, listener);
	}
	
	/**
	 * Removes <code>javax.swing.event.CellEditorListener</code>.
	 * 
	 * @param listener
	 */
	public void removeCellEditorListener(CellEditorListener listener)
	{
		listenerList.remove(CellEditorListener.class, listener);
	}
	
	/**
	 * Adds custom <code>EditorSelectionListener</code>.
	 * 
	 * @param listener
	 */
	public void addEditorSelectionListener(EditorSelectionListener listener)
	{
		listenerList.add(EditorSelectionListener.class, listener);
	}
	
	/**
	 * Remove custom <code>EditorSelectionListener</code>.
	 * 
	 * @param listener
	 */
	public void removeEditorSelectionListener(EditorSelectionListener listener)
	{
		listenerList.remove(EditorSelectionListener.class, listener);
	}
}
