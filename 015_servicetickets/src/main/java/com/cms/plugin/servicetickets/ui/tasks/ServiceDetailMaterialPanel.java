/*
 * Edits one material line of a service detail: line number, part, quantity with its unit,
 * probability and an allocate flag. setDataModel binds a ServiceDetailMaterial and listens to it.
 * Each change then calls dataModelUpdated, which copies model values into the fields on the Swing
 * event thread. getUpdatedInfo goes the other way, writing field values back into the same model
 * instance, so setDataModel must be called first.
 */
package com.cms.plugin.servicetickets.ui.tasks;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsSpinner;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.generic_selector.client_filtering_selector.LocalComboBoxSelector;
import com.cms.common.ui.generic_selector.server_filtering_selector.ComboBoxSelector;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;
import com.cms.plugin.servicetickets.models.ServiceDetailMaterial;
import com.cms.plugin.servicetickets.ui.AbstractViewPanel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ServiceDetailMaterialPanel extends AbstractViewPanel
        implements CmsDataModelWrapper {
    /**
     * Static yet set by each instance in the constructor, because the static buildLabel reads it;
     * labels can only be built after it is assigned.
     */
    private static ResourceBundle uiText;
    private static Logger logger = LogManager.getLogger(ServiceDetailMaterialPanel.class);

    private CmsLabel lblLineNumber;
    private CmsLabel lblPartNumber;
    private CmsLabel lblQuantityRequired;
    private CmsLabel lblProbability;
    private CmsLabel lblAllocate;
    


    private CmsTextField txtLineNumber;
    private ComboBoxSelector cmbPartSelector;
    private CmsTextField txtQuantity;
    private LocalComboBoxSelector cmbUOMSelector;
    private CmsSpinner spnProbability;
    private CmsCheckBox chkAllocate;

    private ServiceDetailMaterial model;


    public ServiceDetailMaterialPanel() {

        uiText = ServiceTicketsTaskController.getBundle();

        lblLineNumber = buildLabel("lineNumber");
        lblPartNumber = buildLabel("partNumber");
        lblQuantityRequired = buildLabel("quantityRequired");
        lblProbability = buildLabel("probability");
        lblAllocate = buildLabel("allocate");


        // Disabled at construction, so the line number is shown but not typed by the user until
        // setEnabled turns it on.
        txtLineNumber = new CmsTextField(new DoubleDocument(3, 0));
        txtLineNumber.setEnabled(false);
        cmbPartSelector = SelectorFactory.getPartSelector(SelectorFactory.SERVICE_TICKETS);
        txtQuantity = new CmsTextField(new DoubleDocument(10, 5));
        cmbUOMSelector =
                SelectorFactory.getUOMSelector(SelectorFactory.SERVICE_TICKETS);
        // The unit selector is registered as a selection listener on the part selector, so it is
        // notified whenever the chosen part changes.
        cmbPartSelector.addSelectionChangeListener(cmbUOMSelector);
        // Probability is a whole number from 0 to 999 in steps of 1, starting at 0.
        spnProbability =
                new CmsSpinner(new SpinnerNumberModel(0, 0, 999, 1));
        
        chkAllocate = new CmsCheckBox();

        init();
    }

    private static final CmsLabel buildLabel(String
                                             resourceKey) {
        CmsLabel lbl = null;

        try {
            lbl = new CmsLabel(uiText.getString(resourceKey) + ":");
        } catch (MissingResourceException e) {
            logger.debug(resourceKey + " not found in properties file");
            lbl = new CmsLabel(":");
        }

        return lbl;
    }

    private void init() {
        // Odd rows hold content and even rows are 3dlu gaps. The part selector spans columns 3 to
        // 6, and the unit selector takes the two 25dlu columns beside the quantity field.
        FormLayout layout =
            new FormLayout("90dlu, 3dlu,50dlu, 2dlu,25dlu,25dlu",
                           "p,3dlu, p,3dlu, p,3dlu, p,3dlu, p");
        CellConstraints cc = new CellConstraints();
        // The builder creates its own inner panel, which is then added to this panel.
        PanelBuilder builder = new PanelBuilder(layout);

        builder.add(lblLineNumber, cc.xy(1, 1));
        builder.add(txtLineNumber, cc.xy(3, 1));
        builder.add(lblPartNumber, cc.xy(1, 3));
        builder.add(cmbPartSelector, cc.xyw(3, 3, 4));
        builder.add(lblQuantityRequired, cc.xy(1, 5));
        builder.add(txtQuantity, cc.xy(3, 5));
        builder.add(cmbUOMSelector, cc.xyw(5, 5, 2));
        builder.add(lblProbability, cc.xy(1, 7));
        builder.add(spnProbability, cc.xy(3, 7));
        builder.add(lblAllocate, cc.xy(1, 9));
        builder.add(chkAllocate, cc.xy(3, 9));

        add(builder.getPanel());
    }


    /* (non-Javadoc)
     * @see com.cms.common.data.CmsDataModelWrapper#setDataModel(com.cms.common.data.CmsDataModel)
     */
    @Override
    public void setDataModel(CmsDataModel dataModel) {
        if (dataModel instanceof ServiceDetailMaterial) {
            // Detaching from the previous model stops it from pushing its later changes into this
            // panel. Objects of any other type are ignored and leave the current binding as it is.
            if (model != null) {
                model.removeDataModelListener(this);
            }

            model = (ServiceDetailMaterial) dataModel;
            model.addDataModelListener(this);
            dataModelUpdated();
        }
    }

    /**
     * This where we set the display so that its in line with the
     * values in the the datamodel object.  Changes in the data model
     * will be relayed to the display thru the use of this method.
     */
    public void dataModelUpdated() {
        Runnable runnable = new Runnable() {
            public void run() {
                txtLineNumber.setText(Integer.toString(model.getLineNumber()));
                cmbPartSelector.setSelection(model.getPart());
                txtQuantity.setText(Double.toString(model.getQuantityRequired()));
                cmbUOMSelector.setSelection(model.getQuantityRequiredUOM());
                spnProbability.setValue(model.getProbability());
                chkAllocate.setSelected(model.isAllocate());
                
            }
        };
        SwingUtilities.invokeLater(runnable);
    }

    /**
     * Copies the values from the ui fields into the material model
     * and returns the updated model.
     */
    public ServiceDetailMaterial getUpdatedInfo() {
        model.setLineNumber(Integer.parseInt(txtLineNumber.getText()));
        model.setPart(cmbPartSelector.getSelection());
        model.setQuantityRequired(Double.parseDouble(txtQuantity.getText()));
        model.setQuantityRequiredUOM(cmbUOMSelector.getSelection());
        // A SpinnerNumberModel built from int values yields Integer, so the cast holds.
        model.setProbability((Integer)spnProbability.getValue());
        model.setAllocate(chkAllocate.isSelected());

        return (model);
    }

    @Override
    public void setEnabled(final boolean enable) {
        Runnable runnable = new Runnable() {
            public void run() {
                // All six inputs, including the line number, are toggled together on the event
                // thread, and the panel's own enabled state is not changed.
                txtLineNumber.setEnabled(enable);
                cmbPartSelector.setEnabled(enable);
                txtQuantity.setEnabled(enable);
                cmbUOMSelector.setEnabled(enable);
                spnProbability.setEnabled(enable);
                chkAllocate.setEnabled(enable);
            }
        };
        SwingUtilities.invokeLater(runnable);
    }
}
