/*
 * Shows a required skill's editor and its notes as two tabs, skills first, filling the panel's
 * centre. The skills panel comes from the caller, while the notes panel is built here from the
 * given notes component; clearData and reset act on both together.
 */
package com.cms.plugin.servicetickets.ui.skills;

import com.cms.common.ui.component.CmsTabbedPane;
import com.cms.common.ui.component.InsetPanel;
import com.cms.plugin.data.notes.NotesComponent;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;
import com.cms.plugin.servicetickets.ui.notes.RequiredSkillNotesPanel;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

public class SkillOverviewPanel extends InsetPanel{
    CmsTabbedPane tabs;
    SkillsPanel skillsPanel;
    RequiredSkillNotesPanel notesPanel;
    
    public SkillOverviewPanel(SkillsPanel skillsPanel, NotesComponent notesComponent) {
        this.setLayout(new BorderLayout());
        
        this.skillsPanel = skillsPanel;
        this.notesPanel = new RequiredSkillNotesPanel(notesComponent);
        
        ResourceBundle uiText = ServiceTicketsTaskController.getBundle();
        
        tabs = new CmsTabbedPane();
        // Tab titles come from the controller's bundle, so a missing "skill" or "notes" key throws
        // MissingResourceException from the constructor.
        tabs.addTab(uiText.getString("skill"), skillsPanel);
        tabs.addTab(uiText.getString("notes"), notesPanel);
        add(tabs, BorderLayout.CENTER);
    }
    
    public void clearData() {
        skillsPanel.clearDataModel();
        notesPanel.clearDataModel();
    }
    
    public void reset() {
        // Index 0 is the skills tab because it was added first.
        tabs.setSelectedIndex(0);
        clearData();
    }

}
