/*
 * Edits a table cell with the order-entry part selector combo box and reports the result to the
 * JTable through CellEditorListener events. When the table asks for the editor component, the
 * cell's current value is loaded into the selector. Any selection change in the selector ends the
 * edit at once through stopCellEditing. A blank or missing selection turns that stop into a
 * cancel, so the table keeps its old value. A real selection fires editingStopped, and the table
 * then reads the value through getCellEditorValue.
 */
package com.cms.plugin.oe.editors;

import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.generic_selector.core.SelectionChangeListener;
import com.cms.common.ui.generic_selector.server_filtering_selector.ComboBoxSelector;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

public class OrderItemPartEditor implements TableCellEditor {
  /**
   * Listeners are stored as class/listener pairs, which the fire methods walk two entries at a
   * time.
   */
  protected EventListenerList listenerList = new EventListenerList();
  private ComboBoxSelector cmbPartSelector;
  /**
   * Created on the first notification and then reused for every later stopped or canceled event,
   * since its only content is this editor as the source.
   */
  private ChangeEvent changeEvent;
  
  //-------------------------------------------------------------
  /**
   * Constructor
   */
  public OrderItemPartEditor() {
    super();
    init();
  }//end constructor
  
  //-------------------------------------------------------------
  private void init() {
    cmbPartSelector = SelectorFactory.getPartSelector(SelectorFactory.ORDER_ENTRY);
    // Committing on each selection change means the user need not press Enter or leave the cell to
    // apply a new part.
    cmbPartSelector .addSelectionChangeListener(new SelectionChangeListener(){
      public void selectionChanged(String newSelection, String selectorName) {
        stopCellEditing();
      }
    });
  }//end init
  
  /**
   * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
   */
  @Override
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    // The cell value must not be null here, because toString is called on it directly.
    cmbPartSelector.setSelection(value.toString());
    return cmbPartSelector;
  }//end method getTableCellEditorComponent
  
  
  /**
   * @see javax.swing.CellEditor#cancelCellEditing()
   */
  @Override
  public void cancelCellEditing() {
    fireEditingCanceled();
  }//end method cancelCellEditing

  /**
   * @see javax.swing.CellEditor#stopCellEditing()
   */
  @Override
  public boolean stopCellEditing() {
    String value = cmbPartSelector.getSelection();
    // Because of trim, a selection of "   " counts as blank, just like null or "".
    if(value == null || value.trim().equals("")){
      cancelCellEditing();
      // Returns true even after canceling, so the table treats editing as finished in both cases.
      return true;
    }
    
    fireEditingStopped();
    return true;
  }//end stopCellEditing

  
  @Override
  public Object getCellEditorValue() {
    return cmbPartSelector.getSelection();
  }

  @Override
  public boolean isCellEditable(EventObject eventobject) {
    return true;
  }
  
  public boolean shouldSelectCell(EventObject eventobject) {
    return true;
  }

  @Override
  public void addCellEditorListener(CellEditorListener celleditorlistener) {
    listenerList.add(CellEditorListener.class, celleditorlistener);
  }

  @Override
  public void removeCellEditorListener(CellEditorListener celleditorlistener) {
    listenerList.remove(CellEditorListener.class, celleditorlistener);
  }
  
  protected void fireEditingStopped() {
    // Guaranteed to return a non-null array
    Object[] listeners = listenerList.getListenerList();
    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = listeners.length-2; i>=0; i-=2) {
      if (listeners[i]==CellEditorListener.class) {
        if (changeEvent == null)
          changeEvent = new ChangeEvent(this);
        ((CellEditorListener)listeners[i+1]).editingStopped(changeEvent);
      }
    }
  }
  
  protected void fireEditingCanceled() {
    // Guaranteed to return a non-null array
    Object[] listeners = listenerList.getListenerList();
    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = listeners.length-2; i>=0; i-=2) {
      if (listeners[i]==CellEditorListener.class) {
        if (changeEvent == null)
          changeEvent = new ChangeEvent(this);
        ((CellEditorListener)listeners[i+1]).editingCanceled(changeEvent);
      }
    }
  }
}//end class OrderItemPartEditor
