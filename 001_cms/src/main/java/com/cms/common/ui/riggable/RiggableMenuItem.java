/*
 * A menu item that, when picked, passes each registered listener in registration order to the
 * current change's fire method. The change can be replaced with setAction or removed with
 * clearAction, and it is read at the moment of picking, so a later replacement affects later picks
 * only.
 */
package com.cms.common.ui.riggable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JMenuItem;

public class RiggableMenuItem extends JMenuItem {
	ArrayList listeners    = new ArrayList();
	RiggableChange myCurrentRiggableChange;
	
	public RiggableMenuItem(String label) {
		super(label);
		addActionListener(new ActionListener() {
			 public void actionPerformed(ActionEvent e) {
              if (myCurrentRiggableChange == null) return;
              RiggableChangeListener listener;
          	  for (int i = 0; i < listeners.size(); i++) {
        	  	      listener = (RiggableChangeListener) listeners.get(i);
        	  		myCurrentRiggableChange.fire(listener);
        	  }
            }
          });
	}
	
	/**
	 * After this, picking the item calls no listener until setAction is called again.
	 */
	public void clearAction() {
		this.myCurrentRiggableChange = null;
	}
	
	public void setAction(RiggableChange riggableChange) {
		this.myCurrentRiggableChange = riggableChange;
	}
		
	public void addRiggableChangeListener(RiggableChangeListener listener) {
		listeners.add(listener);
	}
		
	/**
	 * ArrayList.remove drops only the first matching entry, so a listener added twice stays
	 * registered once.
	 */
	public void removeRiggableChangeListener(RiggableChangeListener listener) {
		listeners.remove(listener);
	}


}
