/*
 * Builds a two-row search form: a "search by" combo box and a "search for" text field that forces
 * upper case. The form is laid out with JGoodies FormLayout and wrapped in a GridBag panel that
 * fills this panel's centre. Callers never reach the components directly. They register item
 * listeners on the combo box and document listeners on the text field, then read back the selected
 * index and the typed text.
 */
package com.cms.plugin.oe.ui.dropshipselector;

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

/**
 * filter panel for the dropship customer selection utility.
 * 
 */
public class DropShipFilterPanel extends JPanel {
    private CmsLabel lblSearchBy;
    private CmsLabel lblSearchFor;
    private CmsTextField txtSearchFor;
    private CmsComboBox cmbSearchBy;

    public DropShipFilterPanel() {
        super();
        init();
    }

    /**
     * initialize GUI components on this panel
     */
    private void init() {
        ResourceBundle bundle = OrderEntryTaskController.getBundle();
        lblSearchBy = new CmsLabel(bundle.getString("searchBy") + ":");
        lblSearchFor = new CmsLabel(bundle.getString("searchFor") + ":");
        cmbSearchBy = OEComponentFactory.getDropShipSearchByComboBox();

        // Typed text is forced to upper case, and the prefix match in DropShipSelectionTableModel
        // is case sensitive, so a non-empty search can only match upper-case codes and names.
        GenericDocument searchForDocument = new GenericDocument();
        searchForDocument.forceUpperCase(true);
        this.txtSearchFor = new CmsTextField(searchForDocument);

        // The columns are label, gap, value, gap, preferred. The components sit in rows 1 and 3,
        // labels in column 1 and fields in column 3.
        FormLayout layout = new FormLayout(FormConstants.LABEL_COLUMN_WIDTH + ", 3dlu,"
                + FormConstants.VALUE_COLUMN_WIDTH + ", 3dlu, p", "p,,3dlu,p");

        PanelBuilder panelBuilder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();

        panelBuilder.add(lblSearchBy, cc.xy(1, 1));
        panelBuilder.add(lblSearchFor, cc.xy(1, 3));
        panelBuilder.add(cmbSearchBy, cc.xy(3, 1));
        panelBuilder.add(txtSearchFor, cc.xy(3, 3));

        JPanel topP = panelBuilder.getPanel();
        JPanel mainP = new JPanel();
        mainP.setLayout(new GridBagLayout());
        // The form goes in a GridBag cell with full weight and BOTH fill, so it stretches across
        // the panel, padded by the shared filler insets.
        mainP.add(topP, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, FormConstants.FILLER_INSETS, 0, 0));

        this.setLayout(new BorderLayout());
        this.add(mainP, BorderLayout.CENTER);
    }

    /**
     * Listener is notified when the seach field selection is changed
     * 
     * @param l
     */
    public void addSearchFieldChangeListener(ItemListener l) {
        // Combo-box item listeners receive both the deselect and the select event for one change,
        // so handlers usually check for SELECTED.
        cmbSearchBy.addItemListener(l);
    }
    public void removeSearchFieldChangeListener(ItemListener l) {
        cmbSearchBy.removeItemListener(l);
    }

    /**
     * listener is notified when the search for field changes
     * 
     * @param l
     */
    public void addSearchForListener(DocumentListener l) {
        // The listener goes on the field's current document; if the field's document were replaced
        // later, the listener would stay on the old one.
        txtSearchFor.getDocument().addDocumentListener(l);
    }
    public void removeSearchForListener(DocumentListener l) {
        txtSearchFor.getDocument().removeDocumentListener(l);
    }

    public String getSearchForText() {
        return txtSearchFor.getText();
    }
    public int getSelectedColumn() {
        // The index matches the column ids that DropShipSelectionTableModel.applyFilter filters
        // on: 0 for code, 1 for name; any other value leaves rows unfiltered.
        return cmbSearchBy.getSelectedIndex();
    }

}
