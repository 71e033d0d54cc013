/*
 * A form for picking a plant, a part, a quantity and a unit of measure for a new order line, which
 * also tells listeners when the form becomes valid or invalid. Choosing a plant passes the new
 * plant on to the part selector. Choosing a part clears the unit and rechecks validity. Leaving
 * the part, quantity or unit field also triggers a recheck. Validity is reported only when it
 * changes, starting from not valid. So listeners hear true once when the form first becomes
 * complete, and false once when it stops being complete.
 */
package com.cms.plugin.oe.ui;

import com.cms.common.data.CodeValue;
import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.FormConstants;
import com.cms.common.ui.ValidityChangedListener;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.generic_selector.client_filtering_selector.LocalComboBoxSelector;
import com.cms.common.ui.generic_selector.core.SelectionChangeListener;
import com.cms.common.ui.generic_selector.server_filtering_selector.ComboBoxSelector;
import com.cms.common.ui.wizard.WizardValidatable;
import com.cms.plugin.oe.OEComponentFactory;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.EventListener;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class CreateNewOrderItemContentPanel extends JPanel implements WizardValidatable {

    public static final int PART_SELECTION = 1;    
    
    private CmsLabel lblPlant;
    private LocalComboBoxSelector cmbPlantSelector;

    private CmsLabel lblPart;
    private ComboBoxSelector cmbPartSelector;
    
    private CmsTextField txtQuantity;
    private CmsComboBox cmbOrderUnits;
    
    private CmsLabel lblQuantity;
    
    private JPanel viewPanel;

    // Content panels
    private JPanel contentPanel;
    
    /**
     * When this is true, the plant selector is disabled, and the plant can then change only
     * through setPlant.
     */
    private boolean plantRestriction;
    
    private ResourceBundle uiText = null;
    
    public CmsComboBox getOrderUnitsComboBox(){
        return cmbOrderUnits;
    }
    
    public CreateNewOrderItemContentPanel(boolean plantRestriction) {
        super();
        this.plantRestriction = plantRestriction;
        init();
    }
    
    public void setPlant(String plant) {
        cmbPlantSelector.setSelection(plant);
    }
    
    /**
     * Resets the part, the unit and the quantity text, and leaves the chosen plant as it is.
     */
    public void clear() {
        cmbPartSelector.clearSelection();
        cmbOrderUnits.setSelectedItem(null);
        txtQuantity.setText("0");
        
    }
    
    private void init() {

        uiText = OrderEntryTaskController.getBundle();
        
        lblQuantity = new CmsLabel(uiText.getString("orderQuantityUnits"));
       
        lblPlant = new CmsLabel(uiText.getString("plant"));
        cmbPlantSelector = SelectorFactory.getPlantSelector(false, SelectorFactory.ORDER_ENTRY);
        
        lblPart = new CmsLabel(uiText.getString("part"));
        cmbPartSelector = SelectorFactory.getPartSelector(SelectorFactory.ORDER_ENTRY);
        cmbPartSelector.addSelectionChangeListener(new SelectionChangeListener() {

            public void selectionChanged(String newPartNumber, String selectorName) {                
                // The unit is reset on every part change, and validity is then rechecked against
                // the new part.
                cmbOrderUnits.setSelectedItem(null);
                fireValidityChanged(isValidated());
            }

        });
        
        // The part selector is told about the plant change, passing the new plant value.
        cmbPlantSelector.addSelectionChangeListener(new SelectionChangeListener() {
            public void selectionChanged(String newPlant, String selectorName) {
                cmbPartSelector.plantChanged(newPlant);                
            }
        });
        
        txtQuantity = new CmsTextField(new DoubleDocument(5,2));
        txtQuantity.setHorizontalAlignment(JTextField.RIGHT);
               
        cmbOrderUnits = OEComponentFactory.getUnitOfMeasureComboBox();
        cmbOrderUnits.setView(CodeValue.CODE);
        cmbOrderUnits.forceStandardSelection(true);
        
        // Only focus loss is handled. Each time the part, quantity or unit input loses focus, the
        // form is rechecked, which catches quantity edits that fire no selection event.
        FocusListener focl = new FocusListener() {
            public void focusGained(FocusEvent e) {
            }

            public void focusLost(FocusEvent e) {
                fireValidityChanged(isValidated());
            }            
        };
        cmbPartSelector.addFocusListener(focl);
        txtQuantity.addFocusListener(focl);
        cmbOrderUnits.addFocusListener(focl);        
        
        if(plantRestriction) {
            cmbPlantSelector.setEnabled(false);
        }
                
        buildUI();
    }

    private void buildUI() {
        buildContentPanel();        
        
        viewPanel = new JPanel();
        viewPanel.setLayout(new BorderLayout(5, 5));        
            viewPanel.add(contentPanel, BorderLayout.CENTER);

        this.setLayout(new GridBagLayout());        
            // A weighty of 1.0 with a NORTH anchor and HORIZONTAL fill stretches the form across
            // the dialog, keeps it at its preferred height and pins it to the top.
            this.add(viewPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    }

    
    private void buildContentPanel() {
        // There are three columns: labels, a half-width value column and a second half-width
        // column, with 3dlu gaps between them. Rows 1, 3, 5 and 7 hold the heading, plant, part
        // and quantity. The part selector spans columns 3 to 5.
        FormLayout formLayout = new FormLayout(FormConstants.LABEL_COLUMN_WIDTH+ ",3dlu,"
            + FormConstants.HALF_VALUE_COLUMN_WIDTH+",3dlu,"+FormConstants.HALF_VALUE_COLUMN_WIDTH,
            "p, 3dlu, p, 3dlu, p, 3dlu, p");
        PanelBuilder builder = new PanelBuilder(formLayout);
        CellConstraints cc = new CellConstraints();
        
        builder.addSeparator(uiText.getString("details"), cc.xyw(1, 1, 5));        
            builder.add(lblPlant, cc.xy(1, 3));
            builder.add(cmbPlantSelector, cc.xy(3, 3));    
        
            builder.add(lblPart, cc.xy(1, 5));
            builder.add(cmbPartSelector, cc.xyw(3, 5, 3));
            
            builder.add(lblQuantity, cc.xy(1, 7));
            builder.add(txtQuantity, cc.xy(3, 7));
            builder.add(cmbOrderUnits, cc.xy(5, 7));            
            
        contentPanel = builder.getPanel();
    }
    
    public void addPartSelectionListener(SelectionChangeListener listener) {
        cmbPartSelector.addSelectionChangeListener(listener);
    }
    
    public void removePartSelectionListener(SelectionChangeListener listener) {
        cmbPartSelector.removeSelectionChangeListener(listener);
    }
    
    public String getPlant() {
        return cmbPlantSelector.getSelection();
    }
    
    public String getPartNumber() {
        return cmbPartSelector.getSelection();
    }
    
    /**
     * Returns an empty string rather than null when no unit is selected; otherwise it returns the
     * selected item's toString.
     */
    public String getUnitOfMeasure(){
        Object o = cmbOrderUnits.getSelectedItem();
        if(o == null)return "";
        return o.toString();
    }
    
    /**
     * Parses the raw field text, so empty text makes Double.parseDouble throw
     * NumberFormatException. isValidated rejects blank text, so checking it first avoids the
     * exception.
     */
    public double getQuantity(){
        return Double.parseDouble(txtQuantity.getText());
    }

    /**
     * Listeners are stored in JComponent's shared listenerList under the ValidityChangedListener
     * type, next to any other Swing listeners on this panel.
     */
    public void addValidityChangedListener(ValidityChangedListener listener) {
        listenerList.add(ValidityChangedListener.class, listener);
    }
    
    public void removeValidityChangeListener(ValidityChangedListener listener) {
        listenerList.remove(ValidityChangedListener.class, listener);
    }
    /**
     * Starts as false to match a new, empty form. Repeated checks with the same result notify
     * nobody.
     */
    private boolean lastValidityFired = false;
    
    /**
     * For example, checks giving false, true, true, false notify listeners twice: once with true,
     * then once with false. The first false is dropped because it equals the starting value.
     */
    public void fireValidityChanged(boolean validated) {
        if(lastValidityFired == validated)return;
        lastValidityFired = validated;
        EventListener[] listeners = listenerList.getListeners(ValidityChangedListener.class);
        
        for(int i = 0; i < listeners.length; i++){
            ((ValidityChangedListener)listeners[i]).validityChanged(validated);
        }
    }
    
    /**
     * Valid needs a part, a quantity whose text is neither empty nor "0.00" and a selected unit.
     */
    public boolean isValidated() {
        
        if(cmbPartSelector.getSelection() == null || cmbPartSelector.getSelection().equals("")) return false;
        
        if(txtQuantity.getText().equals("0.00") || txtQuantity.getText().trim().equals(""))return false;
        
        if(cmbOrderUnits.getSelectedItem() == null || cmbOrderUnits.getSelectedItem().equals("")) return false;
        
        return true;
    }
}
