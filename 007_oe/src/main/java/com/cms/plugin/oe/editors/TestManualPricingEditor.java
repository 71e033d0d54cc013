/*
 * A checkbox tied to one order item that notifies its listeners each time it is clicked. Each
 * notification carries the item and the box's selected state. setItem should be called first,
 * because the item field starts as null and is passed on as it is. Notification comes only from
 * the mouse listener added in init; no other path in the shown code calls
 * fireManualPricingChanged.
 */
package com.cms.plugin.oe.editors;

import com.cms.common.ui.component.CmsCheckBox;
import com.cms.plugin.oe.order.orderitem.OrderItem;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.EventListener;

public class TestManualPricingEditor extends CmsCheckBox {
	private OrderItem item;

	
	//-------------------------------------------------------------
	/**
	 * Constructor
	 */
	public TestManualPricingEditor(String s) {
		super(s);
		init();
	}//end constructor


	public OrderItem getItem() {
		return item;
	}//end method getItem


	public void setItem(OrderItem item) {
		this.item = item;
	}//end method setItem


	private void init() {
		MouseListener mouseListener = new MouseAdapter(){
			public void mouseClicked(MouseEvent e) {
				fireManualPricingChanged();
			}

		};

		this.addMouseListener(mouseListener);
	}//end init

	//-------------------------------------------------------------
	// Event Listener methods
	//-------------------------------------------------------------
	public void addManualPricingChangedListener(TestManualPricingChangedListener listener){
	    // listenerList is the component's inherited Swing listener list, so these listeners are
	    // stored alongside its other listener types under their own class key.
	    this.listenerList.add(TestManualPricingChangedListener.class,listener);
	  }//end method addManualPricingChangedListener

	
	
	 public void removeManualPricingChangedListener(TestManualPricingChangedListener listener){
	    this.listenerList.remove(TestManualPricingChangedListener.class,listener);
	  }//end method removeManualPricingChangedListener

	
	
	public void fireManualPricingChanged() {
		// getListeners returns only this listener type, and listeners are called in array order
		// with the selected state read once per listener.
		EventListener[] lstnrs = this.listenerList.getListeners(TestManualPricingChangedListener.class);
	    for(int i=0; i < lstnrs.length; i++) {
	      ((TestManualPricingChangedListener)lstnrs[i]).manualPricingChanged(item, this.isSelected());
	    }//end for EventListener

	}//end method fireManualPricingChanged
}//end class TestManualPricingEditor
