/*
 * Shows a list of required skills in a table that the component factory builds from the given
 * list. initColumnSizes sets default widths, then loads saved width, order and filter preferences
 * under "skills_" keys. It also registers the table with the shared preferences manager under
 * "SERVICE_TICKETS". getSelectedEntry maps the selected row back to its RequiredSkill.
 */
package com.cms.plugin.servicetickets.ui.skills;

import com.cms.common.ui.preferences.TablePreferences;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.plugin.servicetickets.models.RequiredSkill;
import com.cms.plugin.servicetickets.models.RequiredSkillsList;
import com.cms.plugin.servicetickets.models.RequiredSkillsListTableModel;
import com.cms.plugin.servicetickets.ui.AbstractTablePanel;
import com.cms.plugin.servicetickets.ui.ServiceTicketComponentFactory;

import javax.swing.table.TableColumnModel;

/**
 * Skills list table panel for displaying RequiredSkills.
 */
public class SkillsListTablePanel extends AbstractTablePanel{
    
    public SkillsListTablePanel(RequiredSkillsList requiredSkillsList) {
        // create a new table with the skillsList
        super(ServiceTicketComponentFactory.getRequiredSkillsListTable(requiredSkillsList));
    }

    @Override
    protected void initColumnSizes() {
        TableColumnModel tcm = this.getTable().getColumnModel();
        
        // set up the column sizes
        tcm.getColumn(0).setWidth(100);
        // Three columns get defaults of 100, 200 and 90 pixels; both width and preferred width are
        // set so the first layout uses them.
        tcm.getColumn(0).setPreferredWidth(100);
        tcm.getColumn(1).setWidth(200);
        tcm.getColumn(1).setPreferredWidth(200);
        tcm.getColumn(2).setWidth(90);
        tcm.getColumn(2).setPreferredWidth(90);

        // restore current preferences
        TablePreferences prefs = (TablePreferences) this.getTable().getUIPreferences();
        // The keys must be set before load(), which reads stored values under them; load runs
        // after the defaults, so any stored values it applies replace them.
        prefs.setWidthPreferenceKey("skills_width");
        prefs.setOrderPreferenceKey("skills_order");
        prefs.setFilterPreferenceKey("skills_filter");
        prefs.setClassForPreferences(this.getClass());
        prefs.load();
        
        // Register the table with the preferences manager
        UIPreferencesManager.addComponent("SERVICE_TICKETS", this.getTable());
    }

    public RequiredSkill getSelectedEntry() {
        RequiredSkill requiredSkill = null;
        
        // Only return the selected row
        int row = this.getTable().getSelectedRow();
        // getSelectedRow gives -1 when nothing is selected, and null is returned then.
        if(row != -1){
           RequiredSkillsListTableModel model = (RequiredSkillsListTableModel) this.getTable().getModel();
           requiredSkill = model.getEntry(row);
        }
        
        return requiredSkill;
    }
}
