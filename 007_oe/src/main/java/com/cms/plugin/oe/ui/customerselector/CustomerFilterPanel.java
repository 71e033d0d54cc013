/*
 * Builds a three-row search form: a customer type combo, a search-by combo and a search text
 * field. getCustomerSelectionCriteria copies the form's current values into a new
 * CustomerSelectionCriteria each time it is called. The add and remove methods attach callers'
 * listeners directly to each input, so callers can react as the user changes the type, the search
 * column or the text. The form is built with a FormLayout panel, placed inside a GridBagLayout
 * panel, which fills this panel through BorderLayout.
 */
package com.cms.plugin.oe.ui.customerselector;

import com.cms.common.ui.FormConstants;
import com.cms.common.ui.GenericDocument;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.plugin.oe.OEComponentFactory;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.event.DocumentListener;

public class CustomerFilterPanel extends JPanel {
    private CmsLabel lblCustomerType, lblSearchBy, lblSearchFor;
    private CmsComboBox cmbCustomerType;
    private CmsTextField txtSearchFor;
    private CmsComboBox cmbSearchBy;
    private ResourceBundle uiText = null;

    public CustomerFilterPanel() {
        init();
    }

    private void init() {
        // The bundle must be loaded before the labels, because each label text is read from it and
        // then given a trailing colon.
        uiText = OrderEntryTaskController.getBundle();
        lblCustomerType = new CmsLabel(uiText.getString("customerType")+":");
        lblSearchBy = new CmsLabel(uiText.getString("searchBy")+":");
        lblSearchFor = new CmsLabel(uiText.getString("searchFor")+":");
        cmbCustomerType = OEComponentFactory.getCustomerRoleComboBox();
        cmbSearchBy = OEComponentFactory.getCustomerSearchByComboBox();
        // The text field's document is set to force upper case and to cap input at 30 characters,
        // so getSearchForText returns text under those limits.
        GenericDocument gp = new GenericDocument();
        gp.forceUpperCase(true);
        gp.setMaximumCharacters(30);
        txtSearchFor = new CmsTextField(gp);

        // The columns are label, a 3dlu gap, value, a 3dlu gap and a preferred-size column. The
        // rows alternate preferred size with 3dlu gaps, so the inputs go in rows 1, 3 and 5, with
        // labels in column 1 and fields in column 3.
        FormLayout layout = new FormLayout(
                FormConstants.LABEL_COLUMN_WIDTH + ", 3dlu,"
                        + FormConstants.VALUE_COLUMN_WIDTH + ", 3dlu, p",
                "p, 3dlu,p,3dlu,p, 3dlu");

        PanelBuilder builder = new PanelBuilder(layout);

        CellConstraints cc = new CellConstraints();

        builder.add(lblCustomerType, cc.xy(1,1));
        builder.add(lblSearchBy, cc.xy(1,3));
        builder.add(lblSearchFor, cc.xy(1,5));
        builder.add(cmbCustomerType, cc.xy(3,1));
        builder.add(cmbSearchBy, cc.xy(3,3));
        builder.add(txtSearchFor, cc.xy(3,5));

        JPanel formPanel = builder.getPanel();

        // A single GridBag cell with weights 1.0 and BOTH fill lets the form stretch to the
        // panel's size while staying anchored to the top.
        JPanel viewPanel = new JPanel();
        viewPanel.setLayout(new GridBagLayout());

        viewPanel.add(formPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, FormConstants.FILLER_INSETS, 0, 0));

        setLayout(new BorderLayout());
        add(viewPanel, BorderLayout.CENTER);
    }

    /**
     * getSelectedItem().toString() throws NullPointerException if either combo has no selection.
     * The search text is copied as typed, after the document's upper-case and length rules have
     * been applied.
     */
    public CustomerSelectionCriteria getCustomerSelectionCriteria() {
        CustomerSelectionCriteria criteria = new CustomerSelectionCriteria();
        criteria.setCustomerType(cmbCustomerType.getSelectedItem().toString());
        criteria.setSearchBy(cmbSearchBy.getSelectedItem().toString());
        criteria.setSearchFor(txtSearchFor.getText());
        return criteria;
    }

    public void setCustomerType(String type) {
        cmbCustomerType.setSelectedItem(type);
    }

    public void addCustomerTypeListener(ItemListener listener) {
        cmbCustomerType.addItemListener(listener);
    }

    public void removeCustomerTypeListener(ItemListener listener) {
        cmbCustomerType.removeItemListener(listener);
    }

    /**
     * This listener is on the search-by combo, not on the text field. Use addSearchForListener to
     * follow typing.
     */
    public void addSearchFieldChangeListener(ItemListener listener) {
        cmbSearchBy.addItemListener(listener);
    }

    public void removeSearchFieldChangeListener(ItemListener listener) {
        cmbSearchBy.removeItemListener(listener);
    }

    /**
     * The listener goes on the field's document, so it is told of each insert and removal as the
     * user types, not only when the field loses focus.
     */
    public void addSearchForListener(DocumentListener listener) {
        txtSearchFor.getDocument().addDocumentListener(listener);
    }

    public void removeSearchForListener(DocumentListener listener) {
        txtSearchFor.getDocument().removeDocumentListener(listener);
    }

    public String getSearchForText() {
        return txtSearchFor.getText();
    }

    /**
     * Returns the index of the selected search-by entry, so its meaning depends on the order of
     * the items that OEComponentFactory puts in that combo.
     */
    public int getSelectedColumn() {
        return cmbSearchBy.getSelectedIndex();
    }
}
