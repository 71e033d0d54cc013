/*
 * Builds a two-row simple search form, holding a search-by combo and a search text field. Callers
 * reach these widgets only through listener registration and value getters. An ItemListener on the
 * combo reports a change of search field, and a DocumentListener on the text field's document
 * reports typing. Callers then read getSearchForText and getSelectedColumn to apply the filter.
 */
package com.cms.plugin.oe.ui.partselector;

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

public class PartFilterPanel extends JPanel {
    
    
    private CmsLabel lblSearchBy;
    private CmsLabel lblSearchFor;
    private CmsTextField txtSearchFor;
    private CmsComboBox cmbSearchBy;
    
    public PartFilterPanel() {
        init();
    }
    
    private void init() {
        ResourceBundle bundle = OrderEntryTaskController.getBundle();
        
        lblSearchBy = new CmsLabel(bundle.getString("searchBy")+":");
        lblSearchFor = new CmsLabel(bundle.getString("searchFor")+":");
        cmbSearchBy = OEComponentFactory.getPartSearchByComboBox();
        
        // The text field gets its own GenericDocument with the forceUpperCase option turned on,
        // and search-for listeners attach to this same document.
        GenericDocument genericDoc = new GenericDocument(); 
        genericDoc.forceUpperCase(true);
        txtSearchFor = new CmsTextField(genericDoc);
        
        // build simple Filter Panel
        FormLayout pfLayout = new FormLayout(
                FormConstants.LABEL_COLUMN_WIDTH + ", 3dlu,"+FormConstants.VALUE_COLUMN_WIDTH+", 3dlu, p", // columns
                "p,,3dlu,p"); // rows
        PanelBuilder pfBuilder = new PanelBuilder(pfLayout);
        CellConstraints pflc = new CellConstraints();
        pfBuilder.add(lblSearchBy, pflc.xy(1, 1));
        pfBuilder.add(lblSearchFor, pflc.xy(1, 3));
        // The combo and the text field sit in value column 3, with their captions in label column
        // 1 on rows 1 and 3.
        pfBuilder.add(cmbSearchBy, pflc.xy(3, 1));
        pfBuilder.add(txtSearchFor, pflc.xy(3, 3));
        JPanel pfPanel = pfBuilder.getPanel();
        
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());
        // The form is wrapped the same way as the detail filter panel: GridBag, anchored NORTH,
        // BOTH fill and the shared filler insets.
        mainPanel.add(pfPanel, new GridBagConstraints(
                0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, FormConstants.FILLER_INSETS, 0, 0));
        
        setLayout(new BorderLayout());
        add(mainPanel, BorderLayout.CENTER);
    }

    public void addSearchFieldChangeListener(ItemListener listener) {
        cmbSearchBy.addItemListener(listener);
    }
    
    public void removeSearchFieldChangeListener(ItemListener listener) {
        cmbSearchBy.removeItemListener(listener);
    }    
      
    public void addSearchForListener(DocumentListener listener) {
        // Listeners attach to the document the field holds at registration, and every insert or
        // removal of text notifies them.
        txtSearchFor.getDocument().addDocumentListener(listener);
    }
    
    public void removeSearchForListener(DocumentListener listener) {
        txtSearchFor.getDocument().removeDocumentListener(listener);
    }    

    public String getSearchForText() {
        return txtSearchFor.getText();
    }  
    
    public int getSelectedColumn() {
        // The combo's index is returned unchanged as a column index, so the order of the combo's
        // entries must match the column order the caller filters on.
        return cmbSearchBy.getSelectedIndex();
    }
}
