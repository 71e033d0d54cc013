package com.cms.plugin.servicetickets.ui.skills;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.data.CodeValue;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsSpinner;
import com.cms.common.ui.component.CmsTextField;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;
import com.cms.plugin.servicetickets.models.RequiredSkill;
import com.cms.plugin.servicetickets.models.SkillsCodeInfo;
import com.cms.plugin.servicetickets.ui.ServiceTicketComponentFactory;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ResourceBundle;

import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

/**
 * Form for a single RequiredSkill. The three description lines are read-only and are filled from
 * the model or from a SkillsCodeInfo.
 */
public class SkillsPanel extends CmsPanel implements CmsDataModelWrapper{
    /**
     * Static, but reassigned in every constructor. buildLabel is static and reads this field, so
     * it must be set before any label is built.
     */
    private static ResourceBundle uiText;
    
    private CmsLabel lblSkill;
    private CmsLabel lblLevelRequired;
    
    private RequiredSkill skillModel;
    
    private CmsComboBox     cmbSkill;
    private CmsTextField    txtDesc1;
    private CmsTextField    txtDesc2;
    private CmsTextField    txtDesc3;
    private CmsSpinner      spnLevelRequired;
    
    public SkillsPanel() {
        uiText = ServiceTicketsTaskController.getBundle();
        lblSkill        = buildLabel("skill");
        lblLevelRequired  = buildLabel("levelRequired");

        cmbSkill        = ServiceTicketComponentFactory.getSkillCodeComboBox();
        txtDesc1        = new CmsTextField(30);
        txtDesc2        = new CmsTextField(30);
        txtDesc3        = new CmsTextField(30);
        txtDesc1.setEnabled(false);
        txtDesc2.setEnabled(false);
        txtDesc3.setEnabled(false);
        // The required level is limited to 0 through 9 in steps of 1 and starts at 0.
        spnLevelRequired = new CmsSpinner(new SpinnerNumberModel(0, 0, 9, 1));       
        
        init();
    }

    private static final CmsLabel buildLabel(String resourceKey) {
        return new CmsLabel(uiText.getString(resourceKey)+":");
    }
    
    private void init() {
        FormLayout layout = new FormLayout(
                "90dlu, 3dlu,50dlu,50dlu,50dlu", 
                ("p,3dlu, " +
                 "p,3dlu, " +
                 "p,3dlu, " +
                 "p,3dlu, " +
                 "p"));
        CellConstraints cc = new CellConstraints();
        PanelBuilder builder = new PanelBuilder(this, layout);
        
        // Column 2 and rows 2, 4, 6 and 8 are the 3dlu gaps, so fields sit at odd columns and
        // rows. xyw(3,...,3) spans the three 50dlu columns.
        builder.add(lblSkill,      cc.xy(1,1));
        builder.add(cmbSkill,      cc.xyw(3,1,3));
        
        builder.add(txtDesc1,    cc.xyw(3,3,3));

        builder.add(txtDesc2,    cc.xyw(3,5,3));

        builder.add(txtDesc3,    cc.xyw(3,7,3));

        builder.add(lblLevelRequired,    cc.xy(1,9));
        builder.add(spnLevelRequired,    cc.xy(3,9));

   }
    
    
    /**
     * This is a little strange, but what is done here is a new RequiredSkill
     * object is created and the TicketNumber property is copied to it.  That 
     * new RequiredSkill object is set as the datamodel of this panel.  The 
     * result will be a skill panel that has a RequiredSkill object that has a 
     * valid TicketNumber, but the rest of the properties are set to defaults.
     */
    public void clearDataModel() {
        // Does nothing when no model has been set yet, so there is no ticket number to carry over.
        if(skillModel != null){
            RequiredSkill tempRs = new RequiredSkill();
            tempRs.setTicketNumber(skillModel.getTicketNumber());
            setDataModel(tempRs);
        }
    }

    @Override
    public void setDataModel(CmsDataModel dataModel) {
        if (dataModel instanceof RequiredSkill) {
            // Detaches from the old model before attaching to the new one. Without this, the old
            // model would keep pushing updates into this panel.
            if(skillModel != null){
                skillModel.removeDataModelListener(this);
            }
            skillModel = (RequiredSkill) dataModel;
            skillModel.addDataModelListener(this);
            dataModelUpdated();
        } else if (dataModel instanceof SkillsCodeInfo){
            final SkillsCodeInfo info = (SkillsCodeInfo) dataModel;
            // The update runs later on the Swing event thread, so the text appears only after this
            // call returns.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    txtDesc1.setText(info.getDesc1());
                    txtDesc2.setText(info.getDesc2());
                    txtDesc3.setText(info.getDesc3());
                }
            });
        }
    }

    /**
     * This where we set the display so that its in line with the
     * values in the the datamodel object.  Changes in the data model
     * will be relayed to the display thru the use of this method.
     */
    public void dataModelUpdated() {
        // Runs on the event thread and reads skillModel only when it runs. If the model is swapped
        // in the meantime, the newest model is the one shown.
        Runnable runnable = new Runnable(){
            public void run() {
                cmbSkill.setSelectedItem(skillModel.getSkillCode());
                txtDesc1.setText(skillModel.getDescLine1());
                txtDesc2.setText(skillModel.getDescLine2());
                txtDesc3.setText(skillModel.getDescLine3());
                spnLevelRequired.setValue(skillModel.getLevelRequired());
            }
        };
        SwingUtilities.invokeLater(runnable);
    }

    /**
     * This is where we get the value from the different ui components
     * of this panel and set it in the associated datamodel.
     * NOTE: The desc lines are not taken from the user.
     */
    public void updateDataModel() {
        // Throws if no skill is selected, because getSelectedItem() then returns null. The
        // description lines are left as they are in the model.
        skillModel.setSkillCode(cmbSkill.getSelectedItem().toString());
        // The spinner model is numeric with an int step, so its value is an Integer.
        skillModel.setLevelRequired((Integer)spnLevelRequired.getValue());
    }

    public RequiredSkill getRequiredSkill() {
        return skillModel;
    }

    public void enableUI(final boolean enable) {
        Runnable runnable = new Runnable(){
            public void run() {
               cmbSkill.setEnabled(enable);
               spnLevelRequired.setEnabled(enable);
            }
        };
        SwingUtilities.invokeLater(runnable);
    }
    
    public CmsComboBox getSkillListComboBox() {
        return (cmbSkill);
    }
    
    public String getSelectedSkill() {
        Object selectedSkill = cmbSkill.getSelectedItem();
        // Returns null unless the selection is a CodeValue. A null selection or a plain string
        // gives null.
        if ((selectedSkill != null)&&(selectedSkill instanceof CodeValue)) {
            CodeValue code = (CodeValue) selectedSkill;
            return code.getCode();
        } else {
            return null;
        }
    }
}
