/*
 * Header buttons that each carry one prebuilt 5250 screen request and send it through the task
 * controller on every click. One constructor sends a given screen action with no changed fields.
 * The other writes an option number into the field at position 20:15 and sends Enter.
 */
package com.cms.plugin.jgo2.crm.ui;

import com.cms.common.ser.obj.CMSClientXML5250Request;
import com.cms.common.ser.obj.CursorLocation;
import com.cms.common.ser.obj.DataField;
import com.cms.common.ui.HeaderPanelButton;
import com.cms.plugin.jgo2.JGo2TaskController;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;

public class CRMButton extends HeaderPanelButton {

	/**
	 * Built once in the constructor and reused, so every click sends the same request object with
	 * the same data.
	 */
	private CMSClientXML5250Request request = new CMSClientXML5250Request();
	
	public CRMButton(String name, final JGo2TaskController controller, String screenAction){
		super(name);
		
		request.setCursorLoc(new CursorLocation("20","15"));
		request.setChangedData(new ArrayList<DataField>());
		request.setRequestName("CMS_ScreenRequest");
		request.setScreenID("1234");
		request.setScreenAction(screenAction); 		
		
		setText(name);
		this.addActionListener(new AbstractAction(){
			public void actionPerformed(ActionEvent e){
				controller.sendRequest(request);
			}
		});
	}
	
	public CRMButton(String name, final JGo2TaskController controller, int optionPress){
		super(name);
		
		DataField field = new DataField();
		// The control ID matches the cursor location set below, so the option value goes into the
		// field where the cursor sits when Enter is sent.
		field.setControlID("20:15");
		field.setValue(String.valueOf(optionPress));
		
		ArrayList<DataField> changedData = new ArrayList<DataField>();
		changedData.add(field);
		
		request.setScreenAction("[enter]");
		request.setCursorLoc(new CursorLocation("20","15"));
		request.setChangedData(changedData);
		request.setRequestName("CMS_ScreenRequest");
		request.setScreenID("1234");
		
		setText(name);
		this.addActionListener(new AbstractAction(){
			public void actionPerformed(ActionEvent e){
				controller.sendRequest(request);
			}
		});
	}
}
