package com.cms.common.scheduler_refactored.util;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.resource.IBasicResourceList;
import com.cms.common.scheduler_refactored.RequestFactory;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Cursor;

import javax.swing.JOptionPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Represent panel for creating new and editing existing whiteboard template.
 * The panel is composed of sub-panel for specifying template ID (name and
 * description) and sub-panel for selecting resource list.
 * 
 * <p> swing component
 */
public class TemplateNewEditPanel extends CmsPanel
{
    /**
     * Shared by all instances; only used to log an unknown panel mode in save().
     */
    static Logger logger = LogManager.getLogger( TemplateNewEditPanel.class );
    public static final int NEW = 0 ;
    public static final int EDIT = 1;
    private NewTemplateIDPanel templateIDPanel = new NewTemplateIDPanel();
    private TemplateResourceListEditPanel templateResourceSelectionPanel;
    private OpenTemplatePanel openTemplatePanel;
    private int mode;
    private String plugin;
    /**
     * 
     * @param mode One of NEW or EDIT
     */
    public TemplateNewEditPanel(int mode, String plugin, IBasicResourceList resourceTableModel) {
        // The resource model is passed straight to the list edit panel, which rebuilds its tree
        // from it on reset and on each new data model.
        this.templateResourceSelectionPanel = new TemplateResourceListEditPanel(resourceTableModel);
        this.mode = mode;
        this.plugin = plugin;
        // In EDIT mode the template name is fixed, since save() takes it from the selected
        // template rather than from the ID panel.
        if ( this.mode == EDIT )
            this.templateIDPanel.setEditable(false);
        
        buildPanel();
    }

    private void buildPanel() 
    {
        FormLayout formLayout = new FormLayout("left:pref:none","fill:pref:none,fill:pref:none");
        PanelBuilder paneliBuilder =new PanelBuilder(this,formLayout);
        CellConstraints cellConstraints = new CellConstraints();
        paneliBuilder.add(templateIDPanel,cellConstraints.xy(1,1));
        paneliBuilder.add(templateResourceSelectionPanel,cellConstraints.xy(1,2));
    }
    
    public void setOpenPanel(OpenTemplatePanel openTemplatePanel)
    {
        this.openTemplatePanel = openTemplatePanel;
    }

    /**
     * Clears template ID and underlying resource list.
     */
    public void reset()
    {
        this.templateIDPanel.clear();
        this.templateResourceSelectionPanel.reset();
    }
    
    /**
     * Saves currently specified information.  If the template already exists
     * offer user a chance to modify existing template or come up with different
     * ID.
     * 
     * @return true if the save request has been sent.
     */
    public boolean save()
    {
        String description = this.templateIDPanel.getTemplateDescription();
        String name;
        if ( mode == NEW)
        {
            name = this.templateIDPanel.getTemplateName();
            // A name made only of whitespace counts as empty. getTemplateName() must not return
            // null here.
            if (name.trim().equals(""))
            {
                JOptionPane.showMessageDialog(this, "Template name can not be empty.", "Empty Template Name",
                                              JOptionPane.ERROR_MESSAGE);
                return false;
            }
            // openTemplatePanel must be set through setOpenPanel before save() is called, or this
            // line throws a NullPointerException.
            if (this.openTemplatePanel.templateExists(name))
            {
                int retVal = JOptionPane.showConfirmDialog(this, 
                                                           "Template " + name +
                                                           " already exists.  If you select OK existing template will be modified.  Select Cancel to specify different template name.",
                                                           "Template Exists", 
                                                           JOptionPane.OK_CANCEL_OPTION);
                // Only an explicit OK goes on and overwrites the existing template; Cancel or
                // closing the dialog stops the save.
                if ( retVal != JOptionPane.OK_OPTION )
                return false;
            }
                
        }
        else if ( mode == EDIT )
        {
            // EDIT mode relies on a template being selected in the open panel; a null selection
            // throws here.
            name = this.openTemplatePanel.getSelectedTemplate().getName();
        }
        else
        {
            // Any mode other than NEW or EDIT is rejected without sending anything.
            this.logger.error("Unknown panel mode: " + mode );
            return false;
        }
            
        BasicResourceList resourceList = this.templateResourceSelectionPanel.getSelection();
        // A null selection and an empty selection are both refused, so every saved template holds
        // at least one resource.
        if (resourceList == null || resourceList.getDataCount() == 0)
        {
        	// No resources presented for whiteboard
            JOptionPane.showMessageDialog(this, "Template can not have empty resource list.", 
                   "Empty Resource List", JOptionPane.ERROR_MESSAGE);
            return false;
        }            
            
        Request request = RequestFactory.getSaveWhiteBoardRequest(plugin, this.openTemplatePanel, 
                                                                  name,description,resourceList);
        // The wait cursor is set on the open panel, which is passed to the request factory; the
        // cursor is reset in TemplateSelectorUtility only on the EDIT path.
        this.openTemplatePanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The request listener is told that one request is outstanding before the request is
        // dispatched.
        SelectorFactory.getRequestListener( plugin ).sendRequest( 1 );
        RequestResponseDispatcher.dispatchRequest(request);
        return true;
    }
    
    /**
     * Gets data model wrapper for resource selection.
     */
    public CmsDataModelWrapper getModelWrapper()
    {
        return this.templateResourceSelectionPanel;
    }

    public void setEditedTemplate() 
    {
        // Does nothing in NEW mode, so a new template starts with whatever reset() left in the ID
        // panel.
        if ( this.mode == EDIT )
        {
            WhiteBoardTemplateSummary template = 
                this.openTemplatePanel.getSelectedTemplate();
            this.templateIDPanel.setTemplateName(template.getName());
            this.templateIDPanel.setTemplateDescription(template.getDescription());
        }
    }
}
