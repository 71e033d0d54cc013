/*
 * Builds a form of part search filters and turns its current entries into a
 * DetailPartSelectionCriteria. The constructor creates and lays out every label, field, checkbox
 * and button once. After that, getPartSelectionCriteria reads the widgets on demand, so it
 * reflects whatever is on screen when it is called. The Refresh List button is reached only
 * through add/removeRefreshListener, so an outside handler decides when to read the criteria.
 * Combo box filters are copied into the criteria only when their Use checkbox is ticked, while
 * every text field is always copied.
 */
package com.cms.plugin.oe.ui.partselector;

import com.cms.common.ui.FormConstants;
import com.cms.common.ui.GenericDocument;
import com.cms.common.ui.component.ChainedComboBox;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsComboBoxModel;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.plugin.oe.OEComponentFactory;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.requests.RequestID;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JPanel;

public class DetailPartFilterPanel extends JPanel {
    
    private CmsLabel lblTitle;
    private CmsLabel lblPartNumberType;
    private CmsLabel lblPartNumber;
    private CmsLabel lblDescription1;
    private CmsLabel lblDescription2;
    private CmsLabel lblDescription3;
    private CmsLabel lblMajorGroupCode;
    private CmsLabel lblMinorGroupCode;
    private CmsLabel lblGLExpenseCode;
    private CmsLabel lblPreferredVendor;
    private CmsLabel lblVendorPartNumber;
    /**
     * Each Use checkbox decides whether the combo on the same form row goes into the criteria; the
     * four sit in column 7 beside rows 11 to 17.
     */
    private CmsCheckBox chkUseMajorGroupCode;
    private CmsCheckBox chkUseMinorGroupCode;
    private CmsCheckBox chkUseGLExpenseCode;
    private CmsCheckBox chkUsePreferredVendor;
    private CmsButton btnRefreshList;
    private CmsButton btnClear;
      
    // displayed values
    private CmsComboBox cmbPartNumberType;
    private CmsTextField txtPartNumber;
    private CmsTextField txtDescription1;
    private CmsTextField txtDescription2;
    private CmsTextField txtDescription3;
    private ChainedComboBox cmbMajorGroupCode;
    private ChainedComboBox cmbMinorGroupCode; 
    private CmsComboBox cmbGLExpenseCode; 
    private CmsComboBox cmbPreferredVendor;
    private CmsTextField txtVendorPartNumber;
        
    public DetailPartFilterPanel() {
        init();
    }
    
    /* Listeners */
    public void addRefreshListener(ActionListener l) {
        // Registered listeners run on each Refresh List click and receive the button's
        // ActionEvent.
        btnRefreshList.addActionListener(l);
    }
    
    public void removeRefreshListener(ActionListener l) {
        btnRefreshList.removeActionListener(l);
    }
    
    private void init() { 
        // Every caption and button text comes from the order entry bundle, so a key missing from
        // it makes ResourceBundle.getString throw during construction.
        ResourceBundle bundle = OrderEntryTaskController.getBundle();
        
        //labels required in display
        lblPartNumberType = new CmsLabel(bundle.getString("partNumberType")+":");
        lblPartNumber = new CmsLabel(bundle.getString("partNumber")+":");
        lblDescription1 = new CmsLabel(bundle.getString("description1")+":");
        lblDescription2 = new CmsLabel(bundle.getString("description2")+":");
        lblDescription3 = new CmsLabel(bundle.getString("description3")+":");
        lblMajorGroupCode = new CmsLabel(bundle.getString("majorGroupCode")+":");
        lblMinorGroupCode = new CmsLabel(bundle.getString("minorGroupCode")+":");
        lblGLExpenseCode = new CmsLabel(bundle.getString("glExpenseCode")+":");
        lblPreferredVendor = new CmsLabel(bundle.getString("preferredVendor")+":");
        // The vendor part number field takes its caption from the customerPartNumber key.
        lblVendorPartNumber = new CmsLabel(bundle.getString("customerPartNumber")+":");
        
        //formItem definitions
        cmbPartNumberType = OEComponentFactory.getStockTypeComboBox();
        
        txtPartNumber = new CmsTextField(new GenericDocument(true));
        
        txtDescription1 = new CmsTextField(new GenericDocument(true));
        
        txtDescription2 = new CmsTextField(new GenericDocument(true));
        
        txtDescription3 = new CmsTextField(new GenericDocument(true));
                
        // The factory supplies the major and minor group combos as a pair: index 0 is the major
        // combo and index 1 the minor one.
        ChainedComboBox[] cmbMajorMinorGroupCodes = OEComponentFactory.getMajorMinorGroupCodeChainedComboBoxes();
        cmbMajorGroupCode = cmbMajorMinorGroupCodes[0];
        cmbMinorGroupCode = cmbMajorMinorGroupCodes[1];
        
        cmbGLExpenseCode = OEComponentFactory.getGlExpenseCodeComboBox();  
        
        // The vendor combo gets its own CmsComboBoxModel with EMPTY set as the available
        // selection, and it starts disabled so the user cannot change its entry here; its value
        // still reaches the criteria when its Use box is ticked.
        CmsComboBoxModel cModel = new CmsComboBoxModel("preferredVendor", false);
        cModel.setSelectionAvailable(CmsComboBoxModel.EMPTY);
        RequestID.getId();
        cmbPreferredVendor = new CmsComboBox(cModel);
        cmbPreferredVendor.setEnabled(false);
                
        txtVendorPartNumber = new CmsTextField(new GenericDocument(true));
        
        // All four checkboxes share the one bundle text fetched under the use key.
        String use = bundle.getString("use");
        chkUseMajorGroupCode = new CmsCheckBox(use);
        chkUseMinorGroupCode = new CmsCheckBox(use);
        chkUseGLExpenseCode = new CmsCheckBox(use);
        chkUsePreferredVendor = new CmsCheckBox(use);
        
        btnRefreshList = new CmsButton(bundle.getString("refreshList"));
        btnClear = new CmsButton(bundle.getString("clear"));
        
        // build List Filter Panel
        FormLayout plc = new FormLayout(
                FormConstants.LABEL_COLUMN_WIDTH + ", 3dlu,p, 3dlu, 100dlu, 3dlu, p", // columns
                "p, 3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p"); // rows
        // The layout has seven columns: label, gap, preferred width, gap, 100dlu, gap, then the
        // checkbox column. Rows 1 to 21 hold content on odd indices, with 3dlu gap rows between
        // them. Inputs use xyw(3, row, 3) to span columns 3 through 5. On row 21 the two buttons
        // split that span, with Refresh List in column 3 and Clear in column 5.
        PanelBuilder pcBuilder = new PanelBuilder(plc);
        CellConstraints plcc = new CellConstraints();
        pcBuilder.add(lblPartNumberType, plcc.xy(1, 1));
        pcBuilder.add(lblPartNumber, plcc.xy(1, 3));
        pcBuilder.add(lblDescription1, plcc.xy(1, 5));
        pcBuilder.add(lblDescription2, plcc.xy(1, 7));
        pcBuilder.add(lblDescription3, plcc.xy(1, 9));
        pcBuilder.add(lblMajorGroupCode, plcc.xy(1, 11));
        pcBuilder.add(lblMinorGroupCode, plcc.xy(1, 13));
        pcBuilder.add(lblGLExpenseCode, plcc.xy(1, 15));
        pcBuilder.add(lblPreferredVendor, plcc.xy(1, 17));
        pcBuilder.add(lblVendorPartNumber, plcc.xy(1, 19));
        pcBuilder.add(cmbPartNumberType, plcc.xyw(3, 1, 3));
        pcBuilder.add(txtPartNumber, plcc.xyw(3, 3, 3));
        pcBuilder.add(txtDescription1, plcc.xyw(3, 5, 3));
        pcBuilder.add(txtDescription2, plcc.xyw(3, 7, 3));
        pcBuilder.add(txtDescription3, plcc.xyw(3, 9, 3));
        pcBuilder.add(cmbMajorGroupCode, plcc.xyw(3, 11, 3));
        pcBuilder.add(cmbMinorGroupCode, plcc.xyw(3, 13, 3));
        pcBuilder.add(cmbGLExpenseCode, plcc.xyw(3, 15, 3));
        pcBuilder.add(cmbPreferredVendor, plcc.xyw(3, 17, 3));
        pcBuilder.add(txtVendorPartNumber, plcc.xyw(3, 19, 3));
        pcBuilder.add(btnRefreshList, plcc.xy(3, 21));
        pcBuilder.add(btnClear, plcc.xy(5, 21));
        pcBuilder.add(chkUseMajorGroupCode, plcc.xy(7, 11));
        pcBuilder.add(chkUseMinorGroupCode, plcc.xy(7, 13));
        pcBuilder.add(chkUseGLExpenseCode, plcc.xy(7, 15));
        pcBuilder.add(chkUsePreferredVendor, plcc.xy(7, 17));
        JPanel listFilterPanel = pcBuilder.getPanel();     
        
        // The built form goes into a GridBagLayout panel, anchored NORTH with BOTH fill, weights
        // of 1.0 and the shared filler insets.
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());
        mainPanel.add(listFilterPanel, new GridBagConstraints(
                0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, FormConstants.FILLER_INSETS, 0, 0));

        // The outer BorderLayout puts the bundle's manufacturedParts title above the form.
        setLayout(new BorderLayout());
        lblTitle = new CmsLabel(bundle.getString("manufacturedParts"));
        add(lblTitle, BorderLayout.NORTH);
        add(mainPanel, BorderLayout.CENTER);
    }
    
    /* Value getters */
    public DetailPartSelectionCriteria getPartSelectionCriteria() {
        // A new criteria object starts with every field set to the empty string.
        DetailPartSelectionCriteria cr = new DetailPartSelectionCriteria();
        // The part number type is always copied, as the toString of the selected item.
        cr.setStockTypeCode(cmbPartNumberType.getSelectedItem().toString());
        cr.setPartNumber(txtPartNumber.getText());
        cr.setDescription1(txtDescription1.getText());
        cr.setDescription2(txtDescription2.getText());
        cr.setDescription3(txtDescription3.getText());
        // An unticked checkbox leaves its code at the empty default, which
        // DetailPartSelectionCriteria.getCriteria omits. For example, suppose only the GL box is
        // ticked and every text field is blank. getCriteria then yields only a PartNumberType
        // element and a GLExpenseCode element.
        if (chkUseMajorGroupCode.isSelected())
            cr.setMajorGroupCode(cmbMajorGroupCode.getSelectedItem().toString());
        if (chkUseMinorGroupCode.isSelected())
            cr.setMinorGroupCode(cmbMinorGroupCode.getSelectedItem().toString());
        if (chkUseGLExpenseCode.isSelected())
            cr.setGlExpenseCode(cmbGLExpenseCode.getSelectedItem().toString());
        if (chkUsePreferredVendor.isSelected())
            cr.setCustomerVendorCode(cmbPreferredVendor.getSelectedItem().toString());
        // The vendor part number text is copied whatever the checkboxes show.
        cr.setCustomerVendorPartNumber(txtVendorPartNumber.getText());
        return cr;        
    }
    
}
