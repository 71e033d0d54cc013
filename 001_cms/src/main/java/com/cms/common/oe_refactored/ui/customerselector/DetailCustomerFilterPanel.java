/*
 * Swing form where the user enters customer search criteria and turns them into a
 * DetailedCustomerSelectionCriteria. Type, code and name are always used; address, city,
 * province/state, country, postal code, contact and phone are only enabled and only copied into
 * the criteria while the extended-search box is checked. The panel does not search by itself:
 * callers attach listeners to the Refresh List button and then read
 * getCustomerSelectionCriteria(). Clear resets the text and the checkbox, but not the customer
 * type.
 */
package com.cms.common.oe_refactored.ui.customerselector;

import com.cms.common.ui.ComponentFactory;
import com.cms.common.ui.FormConstants;
import com.cms.common.ui.GenericDocument;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsTextField;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class DetailCustomerFilterPanel extends JPanel {
    /**
     * Refresh List has no listener of its own, so a click does nothing until a caller registers
     * one here.
     */
    public void addRefreshListener(ActionListener actionListener) {
        btnRefreshList.addActionListener(actionListener);
    }

    public void removeRefreshListener(ActionListener actionListener) {
        btnRefreshList.removeActionListener(actionListener);
    }



    /** Default constructor. */
    public DetailCustomerFilterPanel() {
        init();
    }



    /**
     * Builds every component, wires the checkbox and Clear, and lays out a two-column JGoodies
     * form. It must run before any other method, since all of them read these fields.
     */
    private void init() {
        lblCustomerType = new CmsLabel("Customer Type:");
        lblCustomerCode = new CmsLabel("Customer Code:");
        lblCustomerName = new CmsLabel("Customer Name:");
        lblAddress = new CmsLabel("Address:");
        lblCity = new CmsLabel("City:");
        lblProvinceState = new CmsLabel("Province/State:");
        lblCountry = new CmsLabel("Country:");
        lblPostalZipCode = new CmsLabel("Postal/Zip Code:");
        lblContact = new CmsLabel("Contact:");
        lblPhoneNumber = new CmsLabel("Phone Number:");

        cmbCustomerType = ComponentFactory.getCustomerRoleComboBox();

        chkUseExtendedSearch = new CmsCheckBox(
            "Use an extended search to locate the customer");
        // The listener fires only on a state change, so the initial disabled state is set
        // explicitly by useExtendedSearch(false) near the end of init.
        chkUseExtendedSearch.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent ie) {
                    useExtendedSearch(ie.getStateChange() == ItemEvent.SELECTED);
                }
            });

        // Code and name documents get a length cap from CustomerSelectorConstants (8 and 30). The
        // extended fields below are built without a length argument.
        txtCustomerCode =
            new CmsTextField(new GenericDocument(
                    CustomerSelectorConstants.MAXIMUM_CUSTOMER_CODE_LENGTH,
                    true));

        txtCustomerName =
            new CmsTextField(new GenericDocument(
                    CustomerSelectorConstants.MAXIMUM_CUSTOMER_NAME_LENGTH,
                    true));

        txtAddress = new CmsTextField(new GenericDocument(true));
        txtCity = new CmsTextField(new GenericDocument(true));
        txtProvinceState = new CmsTextField(new GenericDocument(true));
        txtCountry = new CmsTextField(new GenericDocument(true));
        txtPostalZipCode = new CmsTextField(new GenericDocument(true));
        txtContact = new CmsTextField(new GenericDocument(true));
        txtPhoneNumber = new CmsTextField(new GenericDocument(true));



        btnRefreshList = new CmsButton("Refresh List");


        btnClear = new CmsButton("Clear");
        // Unchecking the box also disables the extended fields through the item listener.
        // cmbCustomerType is left unchanged.
        btnClear.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    chkUseExtendedSearch.setSelected(false);

                    txtAddress.setText("");
                    txtCity.setText("");
                    txtContact.setText("");
                    txtCountry.setText("");
                    txtCustomerCode.setText("");
                    txtCustomerName.setText("");
                    txtPhoneNumber.setText("");
                    txtPostalZipCode.setText("");
                    txtProvinceState.setText("");
                }
            });

        // Seven columns: labels, a gap, then fields spanning columns 3 to 5 (preferred, gap,
        // 100dlu). There are 23 rows, with components on odd rows and 3dlu gaps on even rows. Row
        // 6 is a wider 15dlu gap that separates the basic fields from the checkbox, and row 23
        // holds the two buttons under columns 3 and 5.
        FormLayout layout =
            new FormLayout((FormConstants.LABEL_COLUMN_WIDTH + ", 3dlu," +
                "p, 3dlu, 100dlu, 3dlu,p"),
                ("p, 3dlu,p,3dlu,p,15dlu, p, 3dlu, p,3dlu,p,3dlu,p,3dlu,p,3dlu," +
                "p,3dlu,p,3dlu,p,3dlu,p"));

        PanelBuilder panelBuilder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();

        panelBuilder.add(lblCustomerType, cc.xy(1, 1));
        panelBuilder.add(lblCustomerCode, cc.xy(1, 3));
        panelBuilder.add(lblCustomerName, cc.xy(1, 5));
        // The checkbox spans six columns, from the label column through the field column.
        panelBuilder.add(chkUseExtendedSearch, cc.xyw(1, 7, 6));
        panelBuilder.add(lblAddress, cc.xy(1, 9));
        panelBuilder.add(lblCity, cc.xy(1, 11));
        panelBuilder.add(lblProvinceState, cc.xy(1, 13));
        panelBuilder.add(lblCountry, cc.xy(1, 15));
        panelBuilder.add(lblPostalZipCode, cc.xy(1, 17));
        panelBuilder.add(lblContact, cc.xy(1, 19));
        panelBuilder.add(lblPhoneNumber, cc.xy(1, 21));

        panelBuilder.add(cmbCustomerType, cc.xyw(3, 1, 3));
        panelBuilder.add(txtCustomerCode, cc.xyw(3, 3, 3));
        panelBuilder.add(txtCustomerName, cc.xyw(3, 5, 3));
        panelBuilder.add(txtAddress, cc.xyw(3, 9, 3));
        panelBuilder.add(txtCity, cc.xyw(3, 11, 3));
        panelBuilder.add(txtProvinceState, cc.xyw(3, 13, 3));
        panelBuilder.add(txtCountry, cc.xyw(3, 15, 3));
        panelBuilder.add(txtPostalZipCode, cc.xyw(3, 17, 3));
        panelBuilder.add(txtContact, cc.xyw(3, 19, 3));
        panelBuilder.add(txtPhoneNumber, cc.xyw(3, 21, 3));

        panelBuilder.add(btnRefreshList, cc.xy(3, 23));
        panelBuilder.add(btnClear, cc.xy(5, 23));

        // Matches the enabled state to the checkbox, which starts unchecked.
        useExtendedSearch(false);

        JPanel panel = panelBuilder.getPanel();

        JPanel outsidePanel = new JPanel();
        outsidePanel.setLayout(new GridBagLayout());
        // Weight 1,1 with BOTH fill lets the form take all extra space, anchored at the top; the
        // outer BorderLayout centers it in this panel.
        outsidePanel.add(panel,
            new GridBagConstraints(0, 0, 1, 1, 1, 1,
                GridBagConstraints.NORTH, GridBagConstraints.BOTH,
                FormConstants.FILLER_INSETS, 0, 0));

        this.setLayout(new BorderLayout());
        this.add(outsidePanel, BorderLayout.CENTER);
    }

    /**
     * Toggles only the seven extended fields. Disabled fields keep their text, but
     * getCustomerSelectionCriteria ignores it while the box is unchecked.
     */
    private void useExtendedSearch(boolean enable) {
        txtAddress.setEnabled(enable);
        txtCity.setEnabled(enable);
        txtProvinceState.setEnabled(enable);
        txtCountry.setEnabled(enable);
        txtPostalZipCode.setEnabled(enable);
        txtContact.setEnabled(enable);
        txtPhoneNumber.setEnabled(enable);
    }

    /**
     * Precondition: the type combo has a selection, because a null selected item makes toString
     * throw NullPointerException. Code and name are copied even when empty; extended values are
     * set only when the box is checked, and are otherwise left at whatever the criteria object
     * starts with.
     */
    public DetailedCustomerSelectionCriteria getCustomerSelectionCriteria() {
        DetailedCustomerSelectionCriteria customerSelectionCriteria =
            new DetailedCustomerSelectionCriteria();

        customerSelectionCriteria.setCustomerType(cmbCustomerType
            .getSelectedItem().toString());
        customerSelectionCriteria.setCustomerCode(txtCustomerCode.getText());
        customerSelectionCriteria.setCustomerName(txtCustomerName.getText());

        if (chkUseExtendedSearch.isSelected()) {
            customerSelectionCriteria.setAddress(txtAddress.getText());
            customerSelectionCriteria.setCity(txtCity.getText());
            customerSelectionCriteria.setProvinceState(txtProvinceState
                .getText());
            customerSelectionCriteria.setCountry(txtCountry.getText());
            customerSelectionCriteria.setPostalCode(txtPostalZipCode.getText());
            customerSelectionCriteria.setContact(txtContact.getText());
            customerSelectionCriteria.setPhoneNumber(txtPhoneNumber.getText());
        }

        return customerSelectionCriteria;
    }

    /**
     * Standalone launcher that shows the panel alone in a frame.
     */
    public static void main(String[] argv) {
        JFrame frame = new JFrame();
        frame.getContentPane().add(new DetailCustomerFilterPanel());
        frame.pack();
        frame.setVisible(true);
    }

    private CmsLabel lblCustomerType;
    private CmsLabel lblCustomerCode;
    private CmsLabel lblCustomerName;
    private CmsLabel lblAddress;
    private CmsLabel lblCity;
    private CmsLabel lblProvinceState;
    private CmsLabel lblCountry;
    private CmsLabel lblPostalZipCode;
    private CmsLabel lblContact;
    private CmsLabel lblPhoneNumber;

    private CmsCheckBox chkUseExtendedSearch;

    private CmsButton btnRefreshList;
    private CmsButton btnClear;

    private CmsComboBox cmbCustomerType;

    private CmsTextField txtCustomerCode;
    private CmsTextField txtCustomerName;
    private CmsTextField txtAddress;
    private CmsTextField txtCity;
    private CmsTextField txtProvinceState;
    private CmsTextField txtCountry;
    private CmsTextField txtPostalZipCode;
    private CmsTextField txtContact;
    private CmsTextField txtPhoneNumber;

	/**
	 * The combo's selected item is later turned into the criteria's customer type with toString().
	 */
	public void setCustomerType(String type) {
		cmbCustomerType.setSelectedItem(type);
	}
}
