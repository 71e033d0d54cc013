/*
 * Makes a titled panel's header act as a button: clicking it writes the panel's option number into
 * one prepared screen request and sends it through the controller. The constructor builds that
 * request once, with a single changed-data field, a cursor location, the "[enter]" screen action
 * and fixed name and screen ID. Every click reuses the same request and changes only the field's
 * value. Subclasses set optionNumber; while it is negative, clicks send nothing.
 */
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

public class CRMTitledPanel extends TitledPanel {

    private CMSClientXML5250Request request = new CMSClientXML5250Request();
    
    private JGo2TaskController controller;
    
    /**
     * Defaults to -1, which headerClickAction treats as not configured.
     */
    protected int optionNumber = -1;
    
    /**
     * The request's only changed field; its value is overwritten on each click before sending.
     */
    private DataField df = new DataField(); 
    private ArrayList changedList = new ArrayList(); 
    
    public CRMTitledPanel(JGo2TaskController controller, String title) {
        super(title);
        this.controller = controller;

        // Header hover switches the title color and restores it on exit.
        headerLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
        headerPanel.setCursor(new Cursor(Cursor.HAND_CURSOR));
        headerPanel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
            	headerClickAction();
            }
            
            public void mouseEntered(MouseEvent e) {
                headerLabel.setForeground(TITLE_SELECTED_COLOR);
                headerLabel.repaint();
            }
            
            public void mouseExited(MouseEvent e) {
                headerLabel.setForeground(TITLE_COLOR);
                headerLabel.repaint();
            }
        });
        
        // The field's control ID and the cursor location use the same two values, "20" and "15".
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
     * Can be overridden to insert extra behavior on header click
     */
    protected void headerClickAction() {
    	// A negative number means no option was assigned, so nothing is sent.
    	if (optionNumber < 0) {
    		return;
    	}
    	
    	// For optionNumber 5 the field value becomes "5".
    	df.setValue(String.valueOf(optionNumber));
    	
    	controller.sendRequest(request);
    }
}
