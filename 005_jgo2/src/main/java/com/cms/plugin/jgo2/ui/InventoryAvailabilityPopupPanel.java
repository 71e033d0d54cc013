/*
 * A ScreenView that holds one InventoryAvailabilityPanel and a ButtonPanel used as the command
 * bar. buildPopupPanel stores the cursor location, clears and refills the form, then rebuilds the
 * buttons from the controller's actions. It reports no changed data, and hold and restart set its
 * life state on the event thread.
 */
package com.cms.plugin.jgo2.ui;

import com.cms.common.ser.obj.CMS_Window;
import com.cms.common.ser.obj.CursorLocation;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.jgo2.JGo2TaskController;

import java.awt.BorderLayout;
import java.awt.KeyboardFocusManager;
import java.util.List;

import javax.swing.JComponent;

public class InventoryAvailabilityPopupPanel extends ScreenView {

	private InventoryAvailabilityPanel panel;

	/** used by getter only */
    private CursorLocation cursorLocation = null;

	private ButtonPanel buttonPanel = new ButtonPanel(0);
	
	public InventoryAvailabilityPopupPanel(JGo2TaskController controller) {
		super(controller);

		panel = new InventoryAvailabilityPanel(controller);
		
		setLayout(new BorderLayout(5,5));
		
		add(panel, BorderLayout.CENTER);
		
		// Makes this panel the global focus cycle root, so keyboard traversal follows the grid
		// policy and stays inside the popup.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().
				setGlobalCurrentFocusCycleRoot(this);
		setFocusCycleRoot(true);
		setFocusTraversalPolicy(GridConstants.FOCUS_TRAVERSAL_POLICY);
		
		controller.registerKeys(this);
		controller.installSelectionListener(this);

	}
	
	public void buildPopupPanel(CMS_Window data, CursorLocation cursorLocation) {
		setCloc(cursorLocation);
		panel.init();
		panel.addControls(data);

		// The buttons are rebuilt after the form so they match the controller's current action
		// list.
		buttonPanel.rebuild(controller.getActions());
	}
	
	/**
	 * Deliberately ignored. The cursor location changes only through setCloc.
	 */
	public void setCursorLocation(CursorLocation cursorLocation) {
		//ignore
	}

	public JComponent getCommandBar() {
		return buttonPanel;
	}
	
	////////////////////////////////////
	// ChangableData methods
	////////////////////////////////////

	public boolean isDataDirty() {
		// Always reports clean data, so addToChangedList returns the list unchanged.
		return false;
	}

	public List addToChangedList(List list) {
		// no-op, return list
		return list;
	}

	////////////////////////////////////
	// Cursorable methods
	////////////////////////////////////

	public CursorLocation getCloc() {
		return cursorLocation;
	}

	public void setCloc(CursorLocation cursorLocation) {
		this.cursorLocation = cursorLocation;
	}

	public void hold() {
		// EDTRunner carries out the life change on the event dispatch thread: 1 when holding, 2
		// when restarting.
		new EDTRunner() {
			public void action() {
				setLife(1);
			}
		}.doAction();
	}

	public void restart() {
		new EDTRunner() {
			public void action() {
				setLife(2);
			}
		}.doAction();
	}

}
