package com.cms.plugin.jgo2.crm.ui;

import com.cms.common.ser.obj.CMSClientXML5250Request;
import com.cms.common.ser.obj.CursorLocation;
import com.cms.common.ser.obj.DataField;
import com.cms.common.ui.component.TitledPanel;
import com.cms.plugin.jgo2.JGo2TaskController;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

/**
 * The CRM version of the TitledPanel.
 */
public class CRMTitledPanel extends TitledPanel
{
	/**
	 * One request object is reused for every click. Only the changed field's value, cursor
	 * location and screen action are updated later.
	 */
	protected CMSClientXML5250Request request = new CMSClientXML5250Request();
	private JGo2TaskController controller;
	protected int optionNumber = -1;
	private DataField df = new DataField();
	/**
	 * Holds the single field df, which carries the option number typed at the cursor location.
	 */
	private ArrayList changedList = new ArrayList();
	
	/**
	 * Constructor.
	 * @param taskController The JGo2TaskController.
	 * @param titleString The title for this panel.
	 */
	public CRMTitledPanel(final JGo2TaskController taskController, final String titleString)
	{
		super(titleString);
		this.controller = taskController;
		this.headerLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
		this.headerPanel.setCursor(new Cursor(Cursor.HAND_CURSOR));
		headerPanel.addMouseListener(new MouseAdapter(){
			@Override
			public void mouseClicked(final MouseEvent e) 
			{
				headerClickAction();
			}
			
			@Override
			public void mouseEntered(final MouseEvent e) 
			{
				headerLabel.setForeground(TitledPanel.TITLE_SELECTED_COLOR);
				headerLabel.repaint();
			}
			
			@Override
			public void mouseExited(final MouseEvent e) 
			{
				headerLabel.setForeground(TitledPanel.TITLE_COLOR);
				headerLabel.repaint();
			}
		});
		
		// The default field position matches the default cursor location 20:15. setCursorLocation
		// keeps the two in step.
		df.setControlID("20:15");
		changedList.add(df);
		request.setScreenAction("[enter]");
		request.setCursorLoc(new CursorLocation("20", "15"));
		request.setChangedData(changedList);
		request.setRequestName("CMS_ScreenRequest");
		request.setScreenID("1234");
		this.setName("CRMTitledPanel");
	}
	
	/**
	 * Sends the command for this panel.
	 */
	protected void headerClickAction()
	{
		// -1 is the default and means the panel has no option, so clicks send nothing.
		if (this.optionNumber < 0)
		{
			return;
		}
		// The option number is written into the field at the cursor location before the screen
		// action is sent.
		df.setValue(String.valueOf(this.optionNumber));
		controller.sendRequest(request);
	}
	
	/**
	 * Sets the cursor location for this panel.
	 * @param loc The location.
	 */
	public void setCursorLocation(final CursorLocation loc)
	{
		// The field ID uses the location's toString form, so it must match the "row:col" style
		// used for the default.
		df.setControlID(loc.toString());
		request.setCursorLoc(loc);
	}
	
	/**
	 * Sets the screen action for this panel.
	 * @param screenAction The screen action.
	 */
	public void setScreenAction(final String screenAction)
	{
		request.setScreenAction(screenAction);
	}
	
}
