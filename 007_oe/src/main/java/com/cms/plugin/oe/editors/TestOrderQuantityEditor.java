/*
 * A right-aligned text field tied to one order item. It reports a new quantity to listeners when
 * the user leaves the field after changing its text. Gaining focus records the text as lastValue.
 * Losing focus compares the text with lastValue and fires only when they differ, so tabbing
 * through without editing sends nothing. The quantity sent is parsed from the trimmed text, and an
 * empty field is sent as 0.
 */
package com.cms.plugin.oe.editors;

import com.cms.common.ui.component.CmsTextField;
import com.cms.plugin.oe.order.orderitem.OrderItem;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.EventListener;

import javax.swing.SwingConstants;
import javax.swing.text.Document;

public class TestOrderQuantityEditor extends CmsTextField {
	/**
	 * Starts as "" rather than null, so the comparison in focusLost is safe even if focus is lost
	 * without a recorded focus gain.
	 */
	private String lastValue = "";
	private OrderItem item;

	
	//-------------------------------------------------------------
	/**
	 * Constructor
	 */
	public TestOrderQuantityEditor(Document document) {
		super(document);
		init();
	}//end constructor

	public OrderItem getItem() {
		return item;
	}//end method getItem


	public void setItem(OrderItem item) {
		this.item = item;
	}//end method setItem

	private void init() {
		this.setHorizontalAlignment(SwingConstants.RIGHT);
		FocusListener focusListener = new FocusListener(){
			public void focusGained(FocusEvent e) {
				lastValue = getText();
			}
			public void focusLost(FocusEvent e) {
				// The check compares raw text, so changing "5" to "5.0" still fires, even though
				// both parse to the same quantity.
				if(!getText().equals(lastValue)){
					fireQuantityChanged();
				}
			}
		};
		
		this.addFocusListener(focusListener);
		
		
	}//end init

	//-------------------------------------------------------------
	// Event Listener methods
	//-------------------------------------------------------------
   public void addOrderQuantityChangedListener(TestOrderQuantityChangedListener listener){
    this.listenerList.add(TestOrderQuantityChangedListener.class,listener);
  }//end method addOrderQuantityChangedListener

  
  public void removeOrderQuantityChangedListener(TestOrderQuantityChangedListener listener){
    this.listenerList.remove(TestOrderQuantityChangedListener.class,listener);
  }//end method removeOrderQuantityChangedListener

  
  public void fireQuantityChanged() {
		EventListener[] lstnrs = this.listenerList.getListeners(TestOrderQuantityChangedListener.class);
		String text = this.getText().trim();
		// " 12.5 " gives 12.5. Text that is not a number makes parseDouble throw
		// NumberFormatException before any listener is called.
		double quantity = text.length() == 0 ? 0 : Double.parseDouble(text);
	    for(int i=0; i < lstnrs.length; i++) {
	      ((TestOrderQuantityChangedListener)lstnrs[i]).quantityChanged(item, quantity);
	    }//end for EventListener

	}//end method fireQuantityChanged

	
}//end class TestOrderQuantityEditor
