/*
 * A modal dialog that shows an InventoryAvailabilityPopupPanel under a title header, with the
 * panel's command bar and a message label below it. buildPopupDialog fills the reused panel from a
 * CMS_Window, sets the title, id and message, lays everything out, then packs and marks the dialog
 * modal. Closing by the window frame or by escape calls the controller's backOut. Change tracking,
 * cursor location, hold and restart are handed to the panel, and the preference methods do
 * nothing.
 */
package com.cms.plugin.jgo2.ui;

import com.cms.common.ser.factory.CMS_GenericScreen;
import com.cms.common.ser.obj.CMS_Window;
import com.cms.common.ser.obj.CursorLocation;
import com.cms.common.ui.HeaderPanel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.plugin.jgo2.JGo2ScreenManager;
import com.cms.plugin.jgo2.JGo2TaskController;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class InventoryAvailabilityPopupDialog extends AbstractPopupDialog implements GridPreferences { 

	/** * Logger */
	private static Logger logger = LogManager.getLogger(PopupDialog.class);
	
	private CmsPanel mainPanel = null;
	
	private InventoryAvailabilityPopupPanel panel = null;

	private CMS_Window windowData = null;	
	
	private MessageLabel messageLabel = new MessageLabel();
	
	private JGo2TaskController controller = null;

	private String id = null;
	
	/**
	 * The panel is created once here and kept. Each buildPopupDialog call refills its contents
	 * rather than replacing it.
	 */
	public InventoryAvailabilityPopupDialog(JFrame owner, JGo2TaskController controller) {
		
		super(owner);
		this.controller = controller;
		
		panel = new InventoryAvailabilityPopupPanel(controller);
		
		mainPanel = new CmsPanel(new GridBagLayout());
		
		this.setContentPane(mainPanel);
		
		// Sends the frame's close button through backOut so the controller is told.
		// DISPOSE_ON_CLOSE then disposes the dialog.
		this.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent we){
				backOut();
			}
		});
		
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		
	}
	
	/**
	 * Builds the popup
	 * @param data
	 * @param screen
	 */
	public void buildPopupDialog(CMS_Window data, CMS_GenericScreen screen)
	{
		logger.debug("init  - start");
		
		// The id comes from the screen, so getId reports a key for the screen type rather than for
		// one window.
		setId(JGo2ScreenManager.generateScreenTypeKey(screen));

		windowData = data;
	
		// Disables the command bar and panel while they are rebuilt. They are enabled again once
		// the layout is in place.
		this.setUIEditable(false);
		
		panel.setVisible(false);
		
		panel.buildPopupPanel(data, screen.getCloc());
		
		// When a title bar is present its text is trimmed, so a title bar with null text would
		// throw here. With no title bar the screen title is used.
		if (data.getTitleBar() != null) {
			setTitle(data.getTitleBar().getText().trim());
		} else {
			// rather then a blank pop-up use the screen title
			setTitle(screen.getScreenTitle());
		}
		
		
		// Must run after setTitle, because initLayout copies getTitle into the header.
		initLayout();
		
		panel.setOpaque(true);
		
		panel.setVisible(true);
		
		this.setUIEditable(true);
		
		messageLabel.setMessage(data.getMessage());
		
		
		// Nothing here shows the dialog. Modality takes effect when the caller makes it visible.
		this.setModal(true);
		this.pack();

		
        logger.debug("init  - done");
		
	}

	/**
	 * Stacks four rows in GridBag column 0: the header, the content, the command bar and the
	 * message label. Only the content has weighty 1.0, so it takes all extra height. removeAll
	 * keeps repeated builds from adding duplicate rows.
	 */
	private void initLayout(){
		
		mainPanel.removeAll();
		
		GridBagConstraints gbc = new GridBagConstraints();
		
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		HeaderPanel header = new HeaderPanel();
		header.setText(this.getTitle());
		mainPanel.add(header, gbc);
		
		JPanel content = new JPanel(new BorderLayout());
		JPanel content2 = new JPanel(new BorderLayout());
		content2.add(panel, BorderLayout.CENTER);
		content.add(content2, BorderLayout.CENTER);
		
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		mainPanel.add(content, gbc);
		
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		mainPanel.add(panel.getCommandBar(), gbc);
		
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.SOUTHEAST;
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		mainPanel.add(messageLabel, gbc);
		
	}
	
	/**
	 * Enables or disables both the command bar and the panel.
	 */
	public void setUIEditable(boolean editable) {
		panel.getCommandBar().setEnabled(editable);
		panel.setEnabled(editable);
	}
	
	public InventoryAvailabilityPopupPanel getPopupPanel(){
		return panel;
	}
	
	public CMS_Window getData() {
		return windowData;
	}
	
	private void backOut()
	{
		logger.debug("windowClosing");
		controller.backOut();
	}
	
	/**
	 * Hides the dialog first, then tells the controller to back out.
	 */
	protected void escapeAction()
	{
		this.setVisible(false);
		backOut();		
	}
	
	
	/************** Changeable data methods ***************/

	public boolean isDataDirty() {
		return panel.isDataDirty();
	}

	public List addToChangedList(List changes) {
		return panel.addToChangedList(changes);
	}
	
	
	/************** Cursorable methods ***************/

	public CursorLocation getCloc() {
		return panel.getCloc();
	}

	public void setCloc(CursorLocation cloc) {
		panel.setCloc(cloc);
	}
	
	/*********************************************************/
	/***** Cursorable / CMS_Element methods ******************/
	/*********************************************************/
	
	public String getId() {
		return id;
	}
	
	public void hold() {
		panel.hold();
	}
	
	public void restart() {
		panel.restart();
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	//////////////////////////////////////////////////////////////////
	// Misc dialog handling
	//////////////////////////////////////////////////////////////////
	
	public void disposeNicely() {
		// Queues dispose on the event dispatch thread. It may be called from any thread and runs
		// after events already queued.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dispose();
			}
		});
	}

	/**
	 * No preferences are stored for this dialog.
	 */
	@Override
	public void savePreferences() {
		
	}

	@Override
	public void loadPreferences() {

	}
	
}
