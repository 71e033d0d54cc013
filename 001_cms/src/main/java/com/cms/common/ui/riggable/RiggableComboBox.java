package com.cms.common.ui.riggable;

import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsComboBoxModel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;

/**
 * Combo box that applies its current change to all listeners when it gains focus, not when the
 * selection changes.
 */
public class RiggableComboBox extends CmsComboBox {
	ArrayList listeners    = new ArrayList();
	RiggableChange myCurrentRiggableChange;
	
	public RiggableComboBox(CmsComboBoxModel aModel) {
		super(aModel);
		super.addFocusListener(new FocusAdapter() {
			 public void focusGained(FocusEvent e) {
              // With no change set, focus events notify nobody.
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
	 * A code that the list does not hold (still empty, or another part's until the box gains
	 * focus) is held by the model, so the list that holds it selects it when it arrives.
	 */
	@Override
	public void setSelectedItem(Object item) {
		super.setSelectedItem(item);
		if (item instanceof String && !item.equals(String.valueOf(getSelectedItem()))) {
			getModel().setSelectedItem(item);
		}
	}

	public void setAction(RiggableChange riggableChange) {
		this.myCurrentRiggableChange = riggableChange;
	}
		
	public void addRiggableChangeListener(RiggableChangeListener listener) {
		listeners.add(listener);
	}
		
	public void removeRiggableChangeListener(RiggableChangeListener listener) {
		listeners.remove(listener);
	}

}
