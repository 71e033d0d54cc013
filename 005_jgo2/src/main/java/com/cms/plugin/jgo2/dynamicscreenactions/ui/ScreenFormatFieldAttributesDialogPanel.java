package com.cms.plugin.jgo2.dynamicscreenactions.ui;

import com.cms.common.ser.factory.CMS_GenericScreen;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTable;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.ScreenFormatAttributesTask;
import com.cms.plugin.jgo2.dynamicscreenactions.MetaDataFactory;
import com.cms.plugin.jgo2.ui.GridElement;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

/**
 * this class is able to analyze records formats found on entire screens. In
 * this class, the screen panel takes up the top half and the current field
 * attributes definitions takes up the lower half. The use of this panel is to
 * aid the user in developing field attributes.
 */
public class ScreenFormatFieldAttributesDialogPanel extends DialogPanel {

	/** the task string id provider. */
	private static final ResourceBundle uiText = JGo2TaskController.getBundle();

	/** the text to use in the dialog. */
	private static final String TITLE = uiText
			.getString("maintainFieldAttributes");

	/** the screen panel UI object. */
	private ScreenFormatAttributesMetaDataScreenPanel screenPanel;

	/** the panel that list field attributes with a button group. */
	private FieldAttributesListPanel fieldAttributesPaneList;

	/** the field attribute task controller. */
	private ScreenFormatAttributesTask controller;

	/**
	 * creates a new dialog.
	 * 
	 * @param controller
	 *            the task controller that manages the data into and out of this
	 *            panel.
	 */
	public ScreenFormatFieldAttributesDialogPanel(
			ScreenFormatAttributesTask controller) {
		super(true);
		this.controller = controller;
		init();
	}

	/**
	 * sets up UI elements.
	 */
	private void init() {
		screenPanel = new ScreenFormatAttributesMetaDataScreenPanel(
				new MetaDataFactory(controller.getJGo2TaskController()),
				controller);
		fieldAttributesPaneList = new FieldAttributesListPanel(controller);

		// --- build layout.
		CmsPanel panel = new CmsPanel();
		panel.setLayout(new BorderLayout());
		// NORTH gives the screen panel its preferred height; the attribute list fills the rest.
		panel.add(screenPanel, BorderLayout.NORTH);
		panel.add(fieldAttributesPaneList, BorderLayout.CENTER);
		setContentArea(panel);
	}

	/**
	 * displays the given model in the UI.
	 * 
	 * @param screen
	 *            the data to display.
	 */
	public void screenUpdated(CMS_GenericScreen screen) {
		// clear runs before the new screen is drawn, so attributes and saved borders from the
		// previous screen do not carry over.
		clear();
		setText(TITLE + ": " + screen.getScreenTitle());
		screenPanel.screenUpdated(screen);
		// The attribute list is refreshed after the screen panel, and it is keyed by the screen's
		// record name.
		controller.refreshAttributesList(screen.getDdsInformation()
				.getRecordName());
	}

	/**
	 * clears data from the screen and list.
	 */
	public void clear() {
		screenPanel.clear();
	}

	/**
	 * gets the table that lists attributes.
	 * 
	 * @return the table on a panel.
	 */
	public CmsTable getAttributesListTable() {
		return fieldAttributesPaneList.getAttributesListTable();
	}

	/**
	 * gets the string displayed onscreen for a field
	 * 
	 * @param id
	 *            the id.
	 * @return the screen field value.
	 */
	public String getCurrentTextAt(String id) {
		// Text is returned without width padding.
		return screenPanel.getTextAtScreenId(id, true);
	}

	/**
	 * gets the grid element for the given control id.
	 * 
	 * @param id
	 *            the control/screen id.
	 * @return the element.
	 */
	public GridElement getGridElement(String id) {
		return screenPanel.getGridElement(id);
	}

	/**
	 * enables or disables the ui elements based on the flag.
	 * 
	 * @param enabled
	 *            true to enable.
	 */
	public void enableUIComponents(boolean enabled) {
		screenPanel.enableControlMouseListener(enabled);
		fieldAttributesPaneList.enableUI(enabled);
	}
}
