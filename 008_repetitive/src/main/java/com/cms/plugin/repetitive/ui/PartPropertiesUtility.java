/*
 * Shows the stored properties of one part sequence inside a dialog. The constructor creates the
 * text fields, production-rule selector and priority spinner, lays them out as label/value rows,
 * and adds an OK/Cancel bar; both buttons only hide and dispose the parent dialog. A caller starts
 * a load with the public sequenceSelected(partNumber, sequence), which titles the dialog, shows a
 * wait cursor and dispatches a request built with this panel as its receiver. setDataModel takes
 * the returned SequenceProperties, copies it into the fields and restores the default cursor.
 * cleanup releases the selector.
 */
package com.cms.plugin.repetitive.ui;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsSpinner;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.generic_selector.client_filtering_selector.LocalComboBoxSelector;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.repetitive.RepetitiveRequestFactory;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.core.SequenceProperties;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PartPropertiesUtility extends DialogPanel implements CmsDataModelWrapper {

    /**
     * Used only to report a data model that is not SequenceProperties.
     */
    private static Logger logger = LogManager.getLogger(PartPropertiesUtility.class);
    /**
     * The owning dialog: this panel sets its title and disposes it, but does not create it.
     */
    private CmsDialog parentDialog;
    private CmsTextField partNumberTxt;
    private CmsTextField partDescriptionTxt;
    private CmsTextField sequenceNumberTxt;
    private CmsTextField majorSalesCodeTxt;
    private CmsTextField defaultResourceTxt;
    private CmsTextField defaultDepartmentTxt;
    private CmsTextField operationTxt;
    private CmsTextField unitOfMeasureTxt;
    private CmsTextField optimumRunSizeTxt;
    private CmsTextField minimumRunQuantityTxt;
    private CmsTextField runStandardTxt;
    private CmsTextField safetyStockTxt;
    private CmsTextField quantityOnHandTxt;
    private CmsTextField standardPackTxt;
    private LocalComboBoxSelector productionRuleSelector;
    /**
     * Its model is limited to 1..10 (see init).
     */
    private JSpinner prioritySpn;
    
    /**
     * Loaded in init; buildPanel reads it for every label, so it must be set before the layout is
     * built.
     */
    private ResourceBundle uiText = null;
    
    public PartPropertiesUtility(CmsDialog parentDialog) {
        this.parentDialog = parentDialog;
        // init must run before buildPanel, because the layout and button bar read uiText and add
        // the fields; in the other order they would meet null references.
        init();
        buildPanel();
    }

    private void init() {
        uiText = RepetitiveTaskController.getBundle();
        partNumberTxt = new CmsTextField();
        partDescriptionTxt = new CmsTextField();
        sequenceNumberTxt = new CmsTextField();
        majorSalesCodeTxt = new CmsTextField();
        defaultResourceTxt = new CmsTextField();
        defaultDepartmentTxt = new CmsTextField();
        operationTxt = new CmsTextField();
        unitOfMeasureTxt = new CmsTextField();
        optimumRunSizeTxt = new CmsTextField();
        minimumRunQuantityTxt = new CmsTextField();
        runStandardTxt = new CmsTextField();
        safetyStockTxt = new CmsTextField();
        quantityOnHandTxt = new CmsTextField();
        standardPackTxt = new CmsTextField();
        // Taken from the factory for the repetitive scheduler; it is the one component that
        // cleanup releases.
        productionRuleSelector = SelectorFactory.getProductionRuleSelector(SelectorFactory.REPETITIVE_SCHEDULER);
        // Starts at 1 and steps by 1 between 1 and 10.
        prioritySpn = new CmsSpinner(new SpinnerNumberModel(1, 1, 10, 1));
    }

    private void buildPanel() {
        setContentArea(buildContentPanel());
        setButtonBar(buildButtonBar());
    }
    
    private JPanel buildContentPanel() {
        // Five columns: a 15dlu margin, the labels, a 5dlu gap, the values and a 15dlu margin.
        // That is why every label goes in column 2 and every value in column 4. Rows are appended
        // below.
        FormLayout layout = new FormLayout("left:15dlu:none,fill:pref:none,left:5dlu:none,fill:pref:none,left:15dlu:none", "");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();
        RowSpec rs1 = new RowSpec(RowSpec.BOTTOM, Sizes.dluY(15), 0);                                                 // padding
        RowSpec rs1_5 = new RowSpec(RowSpec.BOTTOM, Sizes.dluY(3), 0);
        RowSpec rs2 = new RowSpec(RowSpec.FILL, Sizes.PREFERRED, 0);
        // Each of the 16 passes adds a spacer row and then a content row, so content lands on the
        // even rows 2 to 32. The first spacer is the 15dlu top padding and the rest are 3dlu. The
        // closing padding makes row 33.
        for(int i = 1; i <= 16; i++) {
           builder.appendRow(i == 1 ? rs1 : rs1_5);
           builder.appendRow(rs2);
        }
        builder.appendRow(rs1);                                                                                       // padding

        // Each label is the bundle text for its key plus a colon; a key missing from the bundle
        // stops the panel from being built.
        builder.addLabel(uiText.getString("partNumber")+":",cc.xy(2, 2));
        builder.add(partNumberTxt, cc.xy(4, 2));
        
        builder.addLabel(uiText.getString("partDescription")+":",cc.xy(2, 4));
        builder.add(partDescriptionTxt, cc.xy(4, 4));
        
        builder.addLabel(uiText.getString("sequenceNumber")+":",cc.xy(2, 6));
        builder.add(sequenceNumberTxt, cc.xy(4, 6));
        
        builder.addLabel(uiText.getString("majorSalesCode")+":",cc.xy(2, 8));
        builder.add(majorSalesCodeTxt, cc.xy(4, 8));

        builder.addLabel(uiText.getString("defaultResource")+":",cc.xy(2, 10));
        builder.add(defaultResourceTxt, cc.xy(4, 10));
        
        builder.addLabel(uiText.getString("defaultDepartment")+":",cc.xy(2, 12));
        builder.add(defaultDepartmentTxt, cc.xy(4, 12));
        
        builder.addLabel(uiText.getString("operation")+":",cc.xy(2, 14));
        builder.add(operationTxt, cc.xy(4, 14));
        
        builder.addLabel(uiText.getString("unitOfMeasure")+":",cc.xy(2, 16));
        builder.add(unitOfMeasureTxt, cc.xy(4, 16));
        
        builder.addLabel(uiText.getString("optimumRunSize")+":",cc.xy(2, 18));
        builder.add(optimumRunSizeTxt, cc.xy(4, 18));
        
        builder.addLabel(uiText.getString("minimumRunQuantity")+":",cc.xy(2, 20));
        builder.add(minimumRunQuantityTxt, cc.xy(4, 20));
        
        builder.addLabel(uiText.getString("runStandard")+":",cc.xy(2, 22));
        builder.add(runStandardTxt, cc.xy(4, 22));
        
        builder.addLabel(uiText.getString("safetyStock")+":",cc.xy(2, 24));
        builder.add(safetyStockTxt, cc.xy(4, 24));
        
        builder.addLabel(uiText.getString("quantityOnHand")+":",cc.xy(2, 26));
        builder.add(quantityOnHandTxt, cc.xy(4, 26));
        
        builder.addLabel(uiText.getString("standardPack")+":",cc.xy(2, 28));
        builder.add(standardPackTxt, cc.xy(4, 28));
        
        builder.addLabel(uiText.getString("productionRule")+":",cc.xy(2, 30));
        builder.add(productionRuleSelector, cc.xy(4, 30));
        
        builder.addLabel(uiText.getString("priority")+":",cc.xy(2, 32));
        builder.add(prioritySpn, cc.xy(4, 32));
        
        return builder.getPanel();
    }

    private ButtonBar buildButtonBar() {

        ButtonBar bb = new ButtonBar(0);

        CmsButton btnOk = new CmsButton("OK");
        CmsButton btnCancel = new CmsButton(uiText.getString("cancel"));

        // Neither handler reads the fields back, so OK and Cancel have the same effect: nothing
        // entered here is saved.
        btnOk.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                parentDialog.setVisible(false);
                parentDialog.dispose();
            }
        });

        btnCancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                parentDialog.setVisible(false);
                parentDialog.dispose();
            }
        });

        bb.addButton(btnOk);
        bb.addButton(btnCancel);

        bb.build();

        return bb;
    }

    /**
     * Only SequenceProperties fills the form; any other model is logged and ignored. The cursor is
     * reset in both cases, so the wait cursor set by sequenceSelected is cleared even when the
     * model is unexpected.
     */
    public void setDataModel(CmsDataModel dm) {
        if(dm instanceof SequenceProperties){
            sequenceSelected((SequenceProperties)dm);
        }else{
            logger.error("Unexpected data model: "+dm.getClass().getName());
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Later updates to a model are not tracked; the fields change only through setDataModel.
     */
    public void dataModelUpdated() {
    }
    
    /**
     * The title is the part number, three spaces and the sequence; part "A100" with sequence 20
     * gives "A100   20". The sequence is passed to the request factory as text.
     */
    public void sequenceSelected(String partNumber, int sequence){
        parentDialog.setTitle(partNumber+"   "+sequence);
        Request req = RepetitiveRequestFactory.getSequencePropertiesRequest(partNumber, String.valueOf(sequence), this);
        // The wait cursor is set before dispatch so it covers the whole time the request is
        // pending.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        RequestResponseDispatcher.dispatchRequest(req);
    }
    
    /**
     * Copies each property into its field; numeric values are turned into text with
     * String.valueOf.
     */
    private void sequenceSelected(SequenceProperties seqProperties){
        partNumberTxt.setText(seqProperties.getPartNumber());
        partDescriptionTxt.setText(seqProperties.getPartDescription());
        sequenceNumberTxt.setText(seqProperties.getSequenceNumber());
        majorSalesCodeTxt.setText(seqProperties.getMojorSalesCode());
        defaultResourceTxt.setText(seqProperties.getDefaultResourceCode());
        defaultDepartmentTxt .setText(seqProperties.getDefaultDepartmentCode());
        operationTxt.setText(seqProperties.getOperationCode());
        unitOfMeasureTxt.setText(seqProperties.getUnitOfMeasure());
        optimumRunSizeTxt.setText(String.valueOf(seqProperties.getOptimumRunSize()));
        minimumRunQuantityTxt.setText(String.valueOf(seqProperties.getMinimumRunQuantity()));
        // Shows the run standard, a space, then its type text; 12 with type "H" shows as "12 H".
        runStandardTxt.setText(String.valueOf(seqProperties.getRunStandard())+" "+seqProperties.getRunStandardType());
        safetyStockTxt.setText(String.valueOf(seqProperties.getSafetyStock()));
        quantityOnHandTxt.setText(String.valueOf(seqProperties.getQuantityOnHand()));
        standardPackTxt.setText(String.valueOf(seqProperties.getStandardPack()));
        // Selects the selector entry that matches the rule code.
        productionRuleSelector.setSelection(seqProperties.getProductionRuleCode());
        prioritySpn.setValue(seqProperties.getPriority());
    }
    
    /**
     * The OK and Cancel handlers do not call this. Whoever closes the dialog has to call it to
     * release the production-rule selector.
     */
    public void cleanup() {
        productionRuleSelector.cleanup();
    }
    
}
