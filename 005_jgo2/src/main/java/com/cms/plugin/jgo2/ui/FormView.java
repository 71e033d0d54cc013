package com.cms.plugin.jgo2.ui;

import com.cms.common.ser.obj.CMS_FormScreen;
import com.cms.common.ser.obj.Control;
import com.cms.common.ser.obj.CursorLocation;
import com.cms.common.ser.obj.HelperTextArea;
import com.cms.common.ser.obj.PrintForm;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTabbedPane;
import com.cms.common.ui.component.CmsTextArea;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.factory.FormFactory;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JComponent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@SuppressWarnings("serial")
public class FormView extends ScreenView implements Cursorable{

    private static Logger logger = LogManager.getLogger(FormView.class);
    private FormPanel formPanel = null;
    private ButtonPanel buttonPanel = new ButtonPanel(0);
    private CmsTabbedPane tabbedPane =  new CmsTabbedPane();
    private String formString = null;
    private String helpString = null;
    /**
     * The FormView constructor. This will create a View
     * with appropriate components
     *
     * @param controller  JGo2TaskController
     */
    public FormView(JGo2TaskController controller){
        super(controller);
        formString = controller.getUIString("JGoRich.formTitle");
        helpString = controller.getUIString("JGoRich.helpTitle");
        setLayout( new BorderLayout() );
        add(tabbedPane, BorderLayout.CENTER);
    }


    /**
     * buildScreen manages the Control object iterator needing
     * construction and the iterator construction.
     *
     * @param screen CMS_FormScreen
     */
    public void buildScreen(CMS_FormScreen screen) {
        FormFactory formFactory = controller.getFormFactory();
        ListIterator iterator = screen.iterateControls();
        buttonPanel.rebuild( controller.getActions() );
        controller.setStatusBarMessage(screen.getMessage() );
        CmsTextArea helperTextPanel = null;
        while (iterator.hasNext()) {
            Control control = (Control) iterator.next();
            JComponent comp = formFactory.build(control);

            if (control instanceof HelperTextArea) {
                helperTextPanel = (CmsTextArea)comp;
                helperTextPanel.setName("FormView.helperPanel");
            } else if (control instanceof PrintForm) {
                formPanel = (FormPanel) comp;
            }

        }
        // Only the last PrintForm and the last HelperTextArea in the control list are kept; if the
        // screen has none, a null component is added as the tab and the later formPanel calls
        // fail.
        tabbedPane.addTab( formString, createWrapper(formPanel));
        tabbedPane.addTab( helpString,helperTextPanel);
        // Listeners and key bindings go onto the form panel rather than this view, so they must be
        // installed after the loop has assigned formPanel.
        controller.installSelectionListener(formPanel);
        controller.registerKeys(formPanel);

    }

    /**
     * Returns the button bar for this View
     *
     * @return JComponent
     */
    public JComponent getButtonBar(){
        return buttonPanel;
    }

    /**
     * Create the wrapper panel to ensure the presentation
     *
     * @param component - the AbstractBasePanel to wrap
     * @return Component - the component
     */
    private CmsPanel createWrapper( final AbstractBasePanel component){
        // The form sits in the WEST slot, so it keeps its preferred width instead of stretching
        // across the tab.
        CmsPanel result = new CmsPanel( new BorderLayout() );
        // Focus is handed to the form each time the wrapper is shown, which happens when its tab
        // is selected.
        result.addComponentListener( new ComponentAdapter(){
            public void componentShown(ComponentEvent e){
                component.handleFocus();
            }

        });
        result.add( component, BorderLayout.WEST );
        return result;

    }

    /**
     * Returns true if any fields have changed.
     *
     * @return boolean
     */
    public boolean isDataDirty(){
        // Dirty checks, changed-value collection and cursor notifications all go to formPanel, so
        // buildScreen must have run first.
        return formPanel.isDataDirty();
    }

    /**
     * Iterates through all the fields grabbing any dirty
     * changes
     *
     * @param list List
     * @return List
     */
    public List addToChangedList(List list){
        return formPanel.addToChangedList( list );

    }

    /**
     * This method Notifies the pane of the touched
     * cloc Cursor object
     *
     * @param cloc CursorLocation
     * @param notificationType int
     * @return boolean
     */
    public boolean notify(CursorLocation cloc, int notificationType){
        return formPanel.notify(cloc, notificationType);

    }

    /**
     * getCommandBar
     *
     * @return JComponent
     */

    public JComponent getCommandBar(){
        return buttonPanel;

    }

    public void setCursorLocation(CursorLocation cloc){
        // Notification type 1 is the one used when the cursor is set directly.
        notify(cloc, 1);

    }

}
