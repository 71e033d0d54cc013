package com.cms.plugin.jgo2.ui;

import com.cms.common.ser.obj.CMS_Window;
import com.cms.common.ser.obj.CursorLocation;
import com.cms.common.ser.obj.ScreenLink;
import com.cms.common.ser.obj.TitleBar;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.model.ChangeableData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * The display screen portion of an JGo2 window defined using the Generic Model.
 * This supports controls contained within the window. This may only be used for JGo2 screens.
 */
public class GridWindowView extends CmsPanel implements ChangeableData, GridPreferences, Cursorable, GridCopy {

	/** Panel for various elements */
	private GridPanel gridPanel = null;

	private JGo2TaskController controller = null;

	private CmsLabel header = null;

	private CMS_Window originalData = null;

	private Border originalBorder = null;

	private MessageLabel messageLabel = null;

	/**
	 * Blank or whitespace-only titles become a single space so the header keeps one line of
	 * height; a null title throws here, so callers check for null first.
	 */
	public void setTitle(String newTitle) {
		String fixedTitle = newTitle.trim();
		header.setText((fixedTitle.length() > 0) ? fixedTitle : " ");
		header.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY));
	}

	/**
	 * The controller must be non-null; the view registers itself as a selection listener before
	 * init has built the grid panel.
	 */
	public GridWindowView(JGo2TaskController controller) {
		setOpaque(false);

		setName("GridWindowView");

		setLayout(new BorderLayout());

		header = new CmsLabel(" ");
		header.setName("GridWindowView.header");
		add(header, BorderLayout.NORTH);

		this.controller = controller;

		controller.installSelectionListener(this);
	}

	/**
	 * Must run before any other method except setTitle, since gridPanel, messageLabel and
	 * originalBorder stay null until then. Hidden while it builds and shown only once complete.
	 */
	public void init(CMS_Window orig) {
		this.originalData = orig;
		setVisible(false);

		// save some passed in original values
		int h = orig.getHeight();
		int w = orig.getWidth();

		// These values account for the borders and some other screen stuff
		h -= 2;
		// For example, a window of 20 rows by 60 columns gives a grid of 18 by 56.
		w -= 4;

		initTitleBar(orig.getTitleBar());

		gridPanel = new GridPanel(controller);
		// The origin shifts by the same offsets, so a window at row 4, column 10 puts its grid at
		// row 5, column 12.
		gridPanel.init(h, w, orig.getRow() + 1, orig.getCol() + 2, orig.getForceMonospace()); // one and two
																								// are screen
																								// offsets
		gridPanel.addControls(orig);
		add(gridPanel, BorderLayout.CENTER);

		messageLabel = new MessageLabel(orig.getMessage());
		messageLabel.setName("GridWindowView.messageLabel");
		add(messageLabel, BorderLayout.SOUTH);

		originalBorder = BorderFactory.createLineBorder(Color.GRAY);
		setBorder(originalBorder);
		setOpaque(true);
		setVisible(true);
	}

	private void initTitleBar(TitleBar titleBar) {
		if (titleBar != null && titleBar.getText() != null) {
			setTitle(titleBar.getText());
		}
	}

	/******************************************************/
	/****************** Changable data methods ************/
	/******************************************************/

	public boolean isDataDirty() {
		return gridPanel.isDataDirty();
	}

	public List addToChangedList(List list) {
		return gridPanel.addToChangedList(list);
	}

	public void savePreferences() {
		gridPanel.savePreferences();
	}

	public void loadPreferences() {
		gridPanel.loadPreferences();
	}

	/******************************************************/
	/****************** Cursorable methods ****************/
	/******************************************************/
	/**
	 * Used to process data sent from the back end when there are functional or
	 * validation error. Method enables processing of a CursorLocation where, based
	 * on the type of control, text or choice, will either set a single value or a
	 * group of choice selected/not selected info on a control.
	 *
	 * @param cloc CursorLocation object that has the values set by the back end
	 * @param size used in some types of changing of info
	 * @return true if component being notified was at the given location.
	 */
	public boolean notify(CursorLocation cloc, int size) {
		return gridPanel.notify(cloc, size);
	}

	/******************************************************/
	/********************* Misc ***************************/
	/******************************************************/

	public void checkAndCreateDynamicLink(ScreenLink link) {
		// Offers the link to every grid element; gridPanel decides which ones take it.
		for (GridElement element : gridPanel.getGridElements().values()) {
			gridPanel.addLinkToGridElement(element, link);
		}
	}

	/*********************************************************/
	/***** Cursorable / CMS_Element methods ******************/
	/*********************************************************/

	public String getId() {
		return originalData.getControlID(); // Should be "row:col" for window itself
	}

	public CMS_Window getOriginalData() {
		return originalData;
	}

	/*********************************************************/
	/***** Interface GridCopy methods ************************/
	/*********************************************************/

	public void copy(char[][] copyScreen) {
		TitleBar titleBar = originalData.getTitleBar();
		// A missing title bar or text is treated as empty, so nothing is copied for it.
		String text = (titleBar != null && titleBar.getText() != null) ? titleBar.getText().trim() : "";
		if (!"".equals(text)) {
			ScreenSelection.setScreenText(copyScreen, originalData.getControlID(), text);
		}

		// Unlike the title, the message is assumed present with non-null text.
		text = originalData.getMessage().getText().trim();
		if (!"".equals(text)) {
			int row = 0;
			int col = 0;
			// The control ID must be "row:col" with integer parts, or parsing throws.
			String[] sub = originalData.getControlID().split(":");
			row = Integer.parseInt(sub[0]);
			col = Integer.parseInt(sub[1]);
			// center the message on the bottom line of the window
			col += (originalData.getWidth() - text.length()) / 2;
			row += originalData.getHeight() - 1;

			ScreenSelection.setScreenText(copyScreen, row + ":" + col, text);
		}

		Component comps[] = gridPanel.getComponents();
		for (Component comp : comps) {
			if (comp instanceof GridCopy) {
				((GridCopy) comp).copy(copyScreen);
			}
		}
	}

	public void copyHighlight(boolean on) {
		messageLabel.setForeground(on ? ScreenSelection.HIGHLIGHT_COLOR : CmsUIDefaults.getColorBlack());
		header.setForeground(on ? ScreenSelection.HIGHLIGHT_COLOR : CmsUIDefaults.getColorBlack());

		Component comps[] = gridPanel.getComponents();
		// The saved border is restored when highlighting is switched off, so it must be set before
		// highlighting is used.
		setBorder(on ? ScreenSelection.HIGHLIGHT_BORDER : originalBorder);
		for (Component comp : comps) {
			if (comp instanceof GridCopy) {
				((GridCopy) comp).copyHighlight(on);
			}
		}
	}
}
