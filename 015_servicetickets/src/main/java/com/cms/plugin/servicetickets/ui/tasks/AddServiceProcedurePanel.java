/*
 * Lets the user pick a service procedure from a combo box over a caller-supplied model and tells
 * registered listeners when the pick changes. The combo box's action listener calls every
 * ServiceProcedureChangedListener in order of registration, but skips events whose selection is
 * null. getServiceProcedure reads the current choice as text, and setEnabled toggles the combo box
 * on the Swing event thread.
 */
package com.cms.plugin.servicetickets.ui.tasks;

import com.cms.common.data.CodeValue;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsComboBoxModel;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.InsetPanel;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;
import com.cms.plugin.servicetickets.ui.ServiceProcedureChangedListener;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

public class AddServiceProcedurePanel extends InsetPanel {

    /**
     * Static but assigned in the constructor because the static buildLabel reads it; it must be
     * set before any label is built.
     */
    private static ResourceBundle uiText;

    private CmsLabel    lblServiceProcedure;
    
    private CmsComboBox cmbServiceProcedure;
    
    private ArrayList<ServiceProcedureChangedListener> spChangedListener =
        new ArrayList<ServiceProcedureChangedListener>();

    public AddServiceProcedurePanel(CmsComboBoxModel comboBoxModel) {
        uiText = ServiceTicketsTaskController.getBundle();
        lblServiceProcedure    = buildLabel("serviceProcedure");
        cmbServiceProcedure    = new CmsComboBox(comboBoxModel);
        // This runs before the action listener is attached, so the initial empty selection
        // notifies no one.
        cmbServiceProcedure.setSelectedItem("");
        cmbServiceProcedure.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // The selected item is cast to CodeValue, so the model is expected to hold
                // CodeValue entries.
                CodeValue selectedItem = (CodeValue) ((JComboBox) e.getSource()).getSelectedItem();
                if (selectedItem != null)
                    fireServiceProcedureChanged();
                
            }
         });
        
        init();
    }

    
    private void init() {     
        // One content row sits between two 5dlu spacer rows, and the combo box spans the three
        // 50dlu columns.
        FormLayout layout = new FormLayout(
                "90dlu, 3dlu,50dlu,50dlu,50dlu", 
                ("5dlu,"
                        + "p,"
                        + "5dlu"));
        CellConstraints cc = new CellConstraints();
        PanelBuilder builder = new PanelBuilder(this, layout);

        builder.add(lblServiceProcedure,            cc.xy(1,2));
        builder.add(cmbServiceProcedure,            cc.xyw(3,2,3));


    }

    /**
     * Listeners are called synchronously on the thread that raised the combo box event, in the
     * order they were added; a listener added twice is called twice.
     */
    private void fireServiceProcedureChanged() {
        for (ServiceProcedureChangedListener sp: spChangedListener){
            sp.SelectionChanged();
        }
    } 
    
    private static final CmsLabel buildLabel(String resourceKey) {
        return new CmsLabel(uiText.getString(resourceKey)+":");
    }

    public void addServiceProcedureChangedListener(ServiceProcedureChangedListener sp) {
        spChangedListener.add(sp);
    }
    
    public void removeServiceProcedureChangedListener(ServiceProcedureChangedListener sp) {
        spChangedListener.remove(sp);
    }
    
    /**
     * Returns the item's toString text, or null when nothing is selected.
     */
    public String getServiceProcedure() {
        if (cmbServiceProcedure.getSelectedItem() != null) {
            return cmbServiceProcedure.getSelectedItem().toString();
        } else return null;
    }
        
    @Override
    public void setEnabled(final boolean enable) {
        Runnable runnable = new Runnable(){
            public void run() {
                // Only the combo box is toggled, and the panel's own enabled state is left
                // unchanged. The call is deferred with invokeLater, so the change appears after
                // this method returns.
                cmbServiceProcedure.setEnabled(enable);
            }
        };
        SwingUtilities.invokeLater(runnable);
    }


}
