/*
 * Hosts a dialog panel that switches between a template browser and the new and edit forms that
 * the browser owns, swapping both the content area and the button bar each time. The browser's
 * buttons only delegate to OpenTemplatePanel. The view moves to a form only later, in
 * requestSucceeded, according to the operation the browser reports. Save keeps the form on screen
 * unless that form's save returns true; Cancel, a successful save and closing the parent window
 * all return to the browser. When a request fails, the selected template is removed from the
 * browser and an error dialog is shown, placed according to the operation.
 */
package com.cms.common.scheduler_refactored.util;

import com.cms.common.resource.IBasicResourceList;
import com.cms.common.scheduler_refactored.models.ViewUpdateListener;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * This class allows viewing all available templates and creating new ones.
 */
public class TemplateSelectorUtility extends DialogPanel
                                     implements NewResponseListener {

    /**
     * Passed to SelectorFactory to obtain this plugin's request listener.
     */
    private String plugin;
    private OpenTemplatePanel openTemplate;
    private TemplateNewEditPanel editTemplate;
    private TemplateNewEditPanel newTemplate;
    /**
     * The Save handler compares this by identity with editTemplate and newTemplate, so it must be
     * reassigned every time the content area changes.
     */
    private CmsPanel currentPanel;

    private ButtonBar newEditButtonBar = new ButtonBar(0);
    private ButtonBar openEditDeleteNewButtonBar = new ButtonBar(0);

    private CmsDialog parentDialog;

    /**
     * requestSucceeded and requestFailed compare openTemplate.getOperation() against these values.
     * They are separate from TemplateNewEditPanel's NEW and EDIT, which use other numbers.
     */
    public static final int OPEN=0;
    public static final int EDIT=1;
    public static final int NEW=2;

    public TemplateSelectorUtility(CmsDialog dialog,String plugin, IBasicResourceList list) {
        super();
        this.plugin = plugin;
    
        this.parentDialog = dialog;
        // When the user closes the window, the view is reset to the browser, so the dialog opens
        // there the next time it is shown.
        this.parentDialog.addWindowListener(new WindowAdapter() {   
           public void windowClosing(WindowEvent e) {
                setContentArea(openTemplate);
                setButtonBar(openEditDeleteNewButtonBar);
                currentPanel = openTemplate;
                revalidate();
                repaint();
            }
        });
    
        // The button listeners read openTemplate only when clicked, so the bars can be built
        // before the browser exists.
        initButtonBars();
        this.openTemplate = new OpenTemplatePanel(plugin, list,this);
        // Both forms come from the browser itself, so the identity checks against currentPanel
        // refer to the same objects the browser fills and saves.
        this.editTemplate = openTemplate.getEditPanel();
        this.newTemplate = openTemplate.getNewTemplatePanel();
    
        currentPanel = openTemplate;
        setContentArea(openTemplate);

        setButtonBar(openEditDeleteNewButtonBar);
    }

    private void initButtonBars() {

       initNewEditButtonBar();
       initOpenButtonBar();
    }

    private void initNewEditButtonBar() {

        CmsButton saveButton = new CmsButton("Save");
        CmsButton cancelButton = new CmsButton("Cancel");
    
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {            
                // If neither form is current, saved stays false and the handler changes nothing.
                boolean saved=false;
                if ( currentPanel == editTemplate ) 
                    saved = editTemplate.save();        
                else if ( currentPanel == newTemplate ) 
                    saved = newTemplate.save();
                // A refused save, such as an empty name or resource list, leaves the form up so
                // the user can correct it.
                if (!saved) return;
                setContentArea(openTemplate);
                setButtonBar(openEditDeleteNewButtonBar);
                currentPanel = openTemplate;
                revalidate();
                repaint();
            }
        });

        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setContentArea(openTemplate);
                setButtonBar(openEditDeleteNewButtonBar);
                currentPanel = openTemplate;
                revalidate();
                repaint();
            }
        });

        newEditButtonBar.addButton(saveButton);
        newEditButtonBar.addButton(cancelButton);
        newEditButtonBar.build();
    }

    public OpenTemplatePanel getOpenPanel() {
        return openTemplate;
    }

    public boolean templateExists(String templateId) {
        return openTemplate.templateExists(templateId);
    }

    private void initOpenButtonBar() {

        CmsButton newButton = new CmsButton("New");
        CmsButton openButton = new CmsButton("Open");
        CmsButton editButton = new CmsButton("Edit");
        CmsButton deleteButton = new CmsButton("Delete");
        CmsButton closeButton = new CmsButton("Close");

        openButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openTemplate.openTemplate();
            }
        });

        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Hiding the dialog with setVisible does not fire windowClosing, so this path
                // skips the view reset above. This button only appears on the browser bar anyway.
                if ( parentDialog != null )
                     parentDialog.setVisible(false);
            }
        });
    
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openTemplate.editTemplate();
            }
        });

        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openTemplate.deleteTemplate();
            }
        });

        newButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openTemplate.createTemplate();
            }
        });

        this.openEditDeleteNewButtonBar.addButton(newButton);
        this.openEditDeleteNewButtonBar.addButton(openButton);
        this.openEditDeleteNewButtonBar.addButton(editButton);
        this.openEditDeleteNewButtonBar.addButton(deleteButton);
        this.openEditDeleteNewButtonBar.addButton(closeButton);

        this.openEditDeleteNewButtonBar.build();
    }

    public void addTempalteSelectionListener(TemplateSelectionListener listener) {

       openTemplate.addTempalteSelectionListener(listener);
    }
    public void removeTemplateSelectionListener(TemplateSelectionListener listener) {

       openTemplate.removeTemplateSelectionListener(listener);
    }

    public void addViewUpdateListener(ViewUpdateListener listener) {

        openTemplate.addViewUpdateListener(listener);
    }

    public void removeViewUpdateListener(ViewUpdateListener listener) {

        openTemplate.removeViewUpdateListener(listener);
    }
    
    public void requestSucceeded() {
       
        // The browser records which operation its last request was for. This method acts only on
        // EDIT and NEW, so an OPEN success changes no view here.
        int operation = this.openTemplate.getOperation();
        if ( operation == EDIT ) {
            // The form is filled from the browser's selected template before it is shown.
            this.editTemplate.setEditedTemplate();
            setContentArea(editTemplate);
            setButtonBar(newEditButtonBar);
            currentPanel = editTemplate;
            
            
            // Tells the plugin's request listener that data has arrived, then restores the normal
            // cursor on the browser.
            SelectorFactory.getRequestListener( this.plugin ).notifyReceivedData();

            this.openTemplate.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            revalidate();
            repaint();
        } else if ( operation == NEW ) {
            // A new template always starts with an empty name, description and resource list.
            this.newTemplate.reset();
            setContentArea(newTemplate);
            setButtonBar(newEditButtonBar);
            currentPanel = newTemplate;
            revalidate();
            repaint();
        }
    }

    public void requestSucceeded(ServiceResponseMessageList messages) {

        // The normal success handling runs first. The returned messages are then shown in a dialog
        // centred on this panel.
        this.requestSucceeded();
        
        CmsDialog dlg = ErrorPanelBuilder.getErrorDialog(messages,false);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

    }

    public void requestFailed(ServiceResponseMessageList messages, Object original) {

        // The original request object is ignored; handling depends only on the messages and the
        // current operation.
        this.requestFailed(messages);
    }

    
    public void requestFailed(ServiceResponseMessageList messages) {

        int operation = this.openTemplate.getOperation();
        // Operation and selection are read before anything changes. A selected template is dropped
        // from the browser by name, and with no selection that step is skipped.
        WhiteBoardTemplateSummary selectedTemplate = this.openTemplate.getSelectedTemplate();
        
        if ( selectedTemplate != null )
            this.openTemplate.removeTemplate(selectedTemplate.getName());
        
        CmsDialog dlg = ErrorPanelBuilder.getErrorDialog(messages,true);
        
        if ( operation == OPEN )
        {
            Point msgLocation = null;
            if ( this.parentDialog != null )
            {
                // The message dialog is placed so its bottom-right corner meets the parent's. For
                // example, a parent at (100,50) with preferred size 400x300 gives the corner
                // (500,350), and a 200x100 message then goes to (300,250). The preferred sizes are
                // used, not the actual sizes.
                Point dialogLocation = this.parentDialog.getLocationOnScreen();
                Dimension size = this.parentDialog.getPreferredSize();
            
                // Bottom-right corner of the parent dialog
                Point pointToAlign = new Point((int)(dialogLocation.getX() + size.getWidth()),
                                               (int)(dialogLocation.getY() + size.getHeight()));
            
                Dimension preferredSize = dlg.getPreferredSize();
            
                msgLocation = new Point((int)(pointToAlign.getX() - preferredSize.width),
                                        (int)(pointToAlign.getY() - preferredSize.height));
            
                // The parent dialog is hidden, so only the error message stays on screen.
                this.parentDialog.setVisible(false);
            }
            
            // With no parent dialog, the message keeps its default location.
            if ( msgLocation != null )
                dlg.setLocation(msgLocation);
            
            dlg.setVisible(true);
        }
        else if ( operation == EDIT )
        {
            // For EDIT, the wait cursor is cleared and the message is centred over the parent. For
            // any other operation, the dialog built above is not shown.
            this.openTemplate.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            dlg.setLocationRelativeTo(this.parentDialog);
            dlg.setVisible(true);
        }
    }
}
