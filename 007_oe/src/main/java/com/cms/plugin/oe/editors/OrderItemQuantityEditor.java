package com.cms.plugin.oe.editors;

import com.cms.common.data.DataModelListener;
import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsPromptableTextField;
import com.cms.plugin.oe.order.CustomerOrder;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

/**
 * Text-field cell editor for item quantities. Its input is governed by the DoubleDocument passed
 * to the superclass.
 */
public class OrderItemQuantityEditor extends CmsPromptableTextField implements TableCellEditor, DataModelListener {
	private CmsDialog dialog;
	/**
	 * Row being edited, set each time editing starts. It stays -1 until the first edit.
	 */
	private int editingRow = -1;
  private ChangeEvent changeEvent;
  private CustomerOrder order;

	
	//-------------------------------------------------------------
	/**
	 * Constructor
	 */
	public OrderItemQuantityEditor() {
		super(new DoubleDocument(7, 2));
		init();
	}//end constructor
	
	
	//-------------------------------------------------------------
	private void init() {
	}//end init


	/**
	 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		editingRow = row;
		// The cell value must be non-null; a null value throws NullPointerException here.
		this.setText(value.toString());
		return this;
	}//end method getTableCellEditorComponent


	/**
	 * @see javax.swing.CellEditor#cancelCellEditing()
	 */
	public void cancelCellEditing() {
		fireEditingCanceled();
	}//end method cancelCellEditing

	/**
	 * @see javax.swing.CellEditor#stopCellEditing()
	 */
	public boolean stopCellEditing() {
		String value = this.getText();
		// Blank text returns false and notifies no one, so the table stays in editing mode until a
		// value is entered or the edit is cancelled.
		if(value == null || value.trim().equals("")){	
			return false;
		}
		
    fireEditingStopped();
    return true;
	}//end stopCellEditing


	public Object getCellEditorValue() {
		// The value is returned as text, not a number, and whoever receives it must parse it.
		return getText();
	}


	public boolean isCellEditable(EventObject objectevent) {
		return true;
	}


	public boolean shouldSelectCell(EventObject objectevent) {
		return true;
	}//end method shouldSelectCell


	public void addCellEditorListener(CellEditorListener celleditorlistener) {
		// listenerList is inherited rather than declared here and may hold other listener types.
		// The fire methods pick out only the CellEditorListener entries.
		listenerList.add(CellEditorListener.class, celleditorlistener);
	}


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


	public void dataModelUpdated() {
	}
  
  public void setOrder(CustomerOrder order) {
    // Moves model listening from the previous order to this one. The order passed in must be
    // non-null.
    order.addDataModelListener(this);
    if(this.order != null){
      this.order.removeDataModelListener(this);
    }
    this.order = order;
  }




}//end class OrderItemQuantityEditor
