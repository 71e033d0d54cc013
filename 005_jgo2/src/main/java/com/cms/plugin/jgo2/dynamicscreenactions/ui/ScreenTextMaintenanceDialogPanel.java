package com.cms.plugin.jgo2.dynamicscreenactions.ui;

import com.cms.common.ser.factory.CMS_GenericScreen;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.MaintainScreenTextTask;
import com.cms.plugin.jgo2.dynamicscreenactions.MetaDataFactory;
import com.cms.plugin.jgo2.ui.GridElement;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

/**
 * this class is able to view a messages in the maps to a screen position. The
 * idea being that you can specify a message key that can be changed at run time
 * to override the default text.
 */
public class ScreenTextMaintenanceDialogPanel extends DialogPanel {

	/** the task string id provider. */
	private static final ResourceBundle uiText = JGo2TaskController.getBundle();

	/** the text to use in the dialog. */
	private static final String TITLE = uiText.getString("maintainMessageFile");

	/** the screen panel UI object. */
	private ScreenTextMetaDataScreenPanel screenPanel;

	/** the screen text task controller. */
	private MaintainScreenTextTask controller;

	/**
	 * creates a new dialog.
	 * 
	 * @param controller the task controller that manages the data into and out
	 *                   of this panel.
	 */
	public ScreenTextMaintenanceDialogPanel(MaintainScreenTextTask controller) {
		// The constructor argument is passed on to DialogPanel unchanged; its meaning belongs to
		// that class.
		super(true);
		this.controller = controller;
		init();
	}

	/**
	 * sets up UI elements.
	 */
	private void init() {
		screenPanel = new ScreenTextMetaDataScreenPanel(
				new MetaDataFactory(controller.getJGo2TaskController()),
				controller);

		// --- build layout.
		CmsPanel panel = new CmsPanel();
		panel.setLayout(new BorderLayout());
		// With only a NORTH child, the screen panel keeps its preferred height and the area below
		// stays empty.
		panel.add(screenPanel, BorderLayout.NORTH);
		setContentArea(panel);
	}

	/**
	 * displays the given model in the UI.
	 * 
	 * @param screen the data to display.
	 */
	public void screenUpdated(CMS_GenericScreen screen) {
		// Unlike the field attributes dialog, this one does not clear anything before showing a
		// new screen.
		setText(TITLE + ": " + screen.getScreenTitle());
		screenPanel.screenUpdated(screen);
	}

	/**
	 * gets the string displayed onscreen for a field
	 * 
	 * @param id the id.
	 * @return the screen field value.
	 */
	public String getCurrentTextAt(String id) {
		// Text is returned without padding to the control width.
		return screenPanel.getTextAtScreenId(id, true);
	}

	/**
	 * gets the grid element for the given control id.
	 * 
	 * @param id the control/screen id.
	 * @return the element.
	 */
	public GridElement getGridElement(String id) {
		return screenPanel.getGridElement(id);
	}

	/**
	 * enables or disables the ui elements based on the flag.
	 * 
	 * @param enabled true to enable.
	 */
	public void enableUIComponents(boolean enabled) {
		// Only the mouse listener is switched, because this dialog has no list panel.
		screenPanel.enableControlMouseListener(enabled);
	}
}
