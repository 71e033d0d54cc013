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
 * Panel showing a host window with a title header, a grid and a message line.
 */
public class GridWindowView extends CmsPanel implements ChangeableData,
		GridPreferences, Cursorable, GridCopy {
	private GridPanel gridPanel = null;
	private JGo2TaskController controller = null;
	private CmsLabel header = null;
	private CMS_Window originalData = null;
	private Border originalBorder = null;
	private MessageLabel messageLabel = null;

	/**
	 * @param title
	 */
	public void setTitle(String title) {
		String value = title.trim();
		// A blank title is shown as a single space so the header keeps its height.
		header.setText(value.length() == 0 ? " " : value);
		
		header.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY));
	}

	/**
	 * 
	 */
	public GridWindowView(JGo2TaskController gController) {
		super();
		setOpaque(false);
		setName("GridWindowView");
		setLayout(new BorderLayout());
		header = new CmsLabel(" ");
		header.setName("GridWindowView.header");

		add(header, BorderLayout.NORTH);
		controller = gController;
		controller.installSelectionListener(this);
	}

	/**
	 * Builds the grid and message line from the window data.
	 * 
	 * @param paramWindow
	 */
	public void init(CMS_Window paramWindow) {
		originalData = paramWindow;
		// The view is hidden while it is being built and shown again at the end.
		this.setVisible(false);
		
		int windowHeight = originalData.getHeight();
		int windowWidth = originalData.getWidth();

		// The grid is 2 rows and 4 columns smaller than the window, to leave room for the frame.
		// For example, a 10x40 window gives an 8x36 grid starting at row+1, col+2.
		int height = windowHeight - 2;
		int width = windowWidth - 4;

		initTitleBar(originalData.getTitleBar());
		gridPanel = new GridPanel(controller);
		
		int row = originalData.getRow() + 1;
		int col = originalData.getCol() + 2;
		gridPanel.init(height, width, row, col, originalData.getForceMonospace());
		
		gridPanel.addControls(originalData);
		add(gridPanel, BorderLayout.CENTER);

		messageLabel = new MessageLabel(originalData.getMessage());
		messageLabel.setName("GridWindowView.messageLabel");
		add(messageLabel, BorderLayout.SOUTH);

		originalBorder = BorderFactory.createLineBorder(Color.GRAY);
		setBorder(originalBorder);
		setOpaque(true);
		this.setVisible(true);
	}

	/**
	 * Set up the title using the title bar information
	 * 
	 * @param tb
	 */
	private void initTitleBar(TitleBar tb) {
		if (tb != null) {
			if (tb.getText() != null) {
				setTitle(tb.getText());
			}
		}
	}

	/**
	 * Returns true if there are any dirty components on the panel
	 * 
	 * @return true if the panel is dirty
	 */
	@Override
	public boolean isDataDirty() {
		return gridPanel.isDataDirty();
	}

	/**
	 * Add any dirty data to the list
	 * 
	 * @param v
	 * @return v
	 */
	@Override
	public List addToChangedList(List v) {
		return gridPanel.addToChangedList(v);
	}

	/**
	 * Save the preferences if any
	 */
	@Override
	public void savePreferences() {
		gridPanel.savePreferences();
	}

	/**
	 * Load the preferences if any.
	 */
	@Override
	public void loadPreferences() {
		gridPanel.loadPreferences();
	}

	/**
	 * Called when user clicks on component
	 */
	@Override
	public boolean notify(CursorLocation l, int ascii) {
		return gridPanel.notify(l, ascii);
	}



	/**
	 * @param screenLink the ScreenLink to process
	 */
	public void checkAndCreateDynamicLink(ScreenLink screenLink) {
		for (GridElement element : gridPanel.getGridElements().values()) {
			gridPanel.addLinkToGridElement(element,
					screenLink);
		}
	}
	
	@Override
	public String getId(){
		return originalData.getControlID();
	}
	
	public CMS_Window getOriginalData() {
		return originalData;
	}
	
	public void copy(char[][] screenSelectionCharArray) {
		// This assumes the message is not null, because it is dereferenced
		// directly.
		TitleBar tb = originalData.getTitleBar();
		String title = (tb == null || tb.getText() == null) ? "" : tb.getText().trim();
		if(!"".equals(title)){
			ScreenSelection.setScreenText(screenSelectionCharArray, originalData.getControlID(), title);
		}
		
		String message = originalData.getMessage().getText().trim();
		
		if(!"".equals(message)){
			// The message position is worked out from the control id read as "row:col". It is
			// placed on the window's last row and centred on the window width. For example, an id
			// of 3:5, width 40 and a 10-character message give column 20.
			String [] msgDetails = originalData.getControlID().split(":");
			int messageRow = Integer.parseInt(msgDetails[0]);
			int messageCol = Integer.parseInt(msgDetails[1]) + ((originalData.getWidth() - message.length())/2);
			ScreenSelection.setScreenText(screenSelectionCharArray, messageRow + originalData.getHeight() - 1 + ":" + messageCol, message);
		}
		
		Component[] componentList = gridPanel.getComponents();
		
		// Only children that implement GridCopy add their text to the selection.
		for(Component component: componentList){
			if(component instanceof GridCopy){
				((GridCopy) component).copy(screenSelectionCharArray);
			}
		}
	}
	
	public void copyHighlight(boolean b) {
		messageLabel.setForeground(b ? ScreenSelection.HIGHLIGHT_COLOR : CmsUIDefaults.getColorBlack());
		header.setForeground(b ? ScreenSelection.HIGHLIGHT_COLOR : CmsUIDefaults.getColorBlack());
		
		Component[] componentList = gridPanel.getComponents();
		// The window border is swapped to show the highlight, and originalBorder is restored when
		// it is cleared.
		this.setBorder(b ? ScreenSelection.HIGHLIGHT_BORDER : originalBorder);
		
		for(Component component: componentList){
			if(component instanceof GridCopy){
				((GridCopy) component).copyHighlight(b);
			}
		}
	}
}
