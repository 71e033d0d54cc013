/*
 * Dialog panel that wraps a FieldAttributesPanel and a caller-supplied button bar for adding or
 * updating one FieldAttributes entry. maintainAttributes records the mode and loads the entry into
 * the content panel, and the caller later reads both back through getMode and getFieldAttributes.
 */
package com.cms.plugin.jgo2.dynamicscreenactions.ui;

import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.DialogPanel;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.ScreenFormatAttributesTask;
import com.cms.plugin.jgo2.dynamicscreenactions.FieldAttributes;

import java.util.ResourceBundle;

public class FieldAttributesMaintenanceDialogPanel extends DialogPanel
{
    private FieldAttributesPanel contentPanel;
    private ButtonBar buttonBar;
    private static ResourceBundle uiText; 
    /**
     * Starts at 0, which equals ADD_MODE, until maintainAttributes sets it.
     */
    private int mode ;
    public static final int UPDATE_MODE   = 1;
    public static final int ADD_MODE      = 0 ;
    private ScreenFormatAttributesTask controller ;
    
    public FieldAttributesMaintenanceDialogPanel(
        ScreenFormatAttributesTask controller, ButtonBar buttonBar)
    {
        // Both fields are set before init, which builds and installs the supplied button bar.
        this.controller = controller ;
        this.buttonBar = buttonBar ;
        init();
    }
    
    private void init() {
        uiText = JGo2TaskController.getBundle();
        contentPanel = new FieldAttributesPanel() ;
        this.setContentArea(contentPanel);
        buttonBar.build();
        this.setButtonBar(buttonBar);
    }
    
    /* ********************* M A I N T E N A N C E  *************** */
    /** 
     * Maintenance of Screen Format Attributes requires 2 modes
     * 1.) Add new Field Attributes
     * 2.) Update an existing Field Attributes
     * 
     * @param mode
     * @param attributes
     */
    public void maintainAttributes(int mode, FieldAttributes attributes) {
        // The mode is stored as given; nothing limits it to ADD_MODE or UPDATE_MODE.
        this.mode = mode ;
        this.contentPanel.setFieldAttributes(attributes) ;
    }
    
    public int getMode() {
        return mode;
    }
    public FieldAttributes getFieldAttributes() {
        return this.contentPanel.getFieldAttributes() ;
    }
}
