/*
 * A check box that, when clicked with the mouse, hands each registered listener in turn to the
 * change set by setAction, which decides what each listener is told. Until a change is set, clicks
 * reach no listener.
 */
package com.cms.common.ui.riggable;

import com.cms.common.ui.component.CmsCheckBox;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

public class RiggableCheckBox extends CmsCheckBox {
	ArrayList listeners    = new ArrayList();
	RiggableChange myCurrentRiggableChange;
	
	public RiggableCheckBox(String label) {
		super(label);
		addMouseListener(new MouseAdapter() {
			 public void mouseClicked(MouseEvent e) {
              // A null change ends the handler at once, so no listener is called.
              if (myCurrentRiggableChange == null) return;
              RiggableChangeListener listener;
          	  for (int i = 0; i < listeners.size(); i++) {
        	  	      listener = (RiggableChangeListener) listeners.get(i);
        	  		myCurrentRiggableChange.fire(listener);
        	  }
            }
          });
	}
	
	public void setAction(RiggableChange riggableChange) {
		this.myCurrentRiggableChange = riggableChange;
	}
		
	/**
	 * The list keeps duplicates, so a listener added twice is fired twice per click.
	 */
	public void addRiggableChangeListener(RiggableChangeListener listener) {
		listeners.add(listener);
	}
		
	public void removeRiggableChangeListener(RiggableChangeListener listener) {
		listeners.remove(listener);
	}

}
