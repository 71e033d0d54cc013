/*
 * Builds a one-row form for adding an order line item quickly: plant selector, part selector,
 * quantity field, units combo and an add button, with a small availability table underneath.
 * Choosing a plant passes it to the part selector, and choosing a part clears the units and
 * availability rows and recomputes whether adding is allowed. The add button is switched on by
 * typing a valid quantity, by setEnabled, or by a part change that passes isValidated, and Enter
 * clicks it when the form validates. Callers read the part, quantity and units through the getters
 * and listen on the add button themselves.
 */
package com.cms.plugin.oe.ui.lineitem;

import com.cms.common.data.CodeValue;
import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsComboBoxModel;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.generic_selector.client_filtering_selector.LocalComboBoxSelector;
import com.cms.common.ui.generic_selector.core.SelectionChangeListener;
import com.cms.common.ui.generic_selector.server_filtering_selector.ComboBoxSelector;
import com.cms.plugin.oe.OEComponentFactory;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.model.QuickItemAvailabilityModel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

/**
 * This panel holds components necessary to perform a quick customer order line item add.
 */
public class QuickAddItemPanel extends CmsPanel
{
    
    private CmsLabel lblPlant;
    private CmsLabel lblPart;
    private CmsLabel lblQuantity;
    private CmsLabel lblUnits;
    
    private LocalComboBoxSelector cmbPlantSelector;
    private ComboBoxSelector cmbPartSelector;
    private CmsTextField txtQuantity;
    private CmsComboBox cmbUnits;
    private CmsButton btnAdd;
    private CmsPanel addPanel;
    private CmsTable availabilityTable;
    private QuickItemAvailabilityTableModel tableModel;
    private JScrollPane tableScrollPane; 
    
    /**
     * When true, the plant selector is kept disabled even while the rest of the panel is enabled.
     */
    private boolean plantRestriction;
    
    public QuickAddItemPanel()
    {
        // All components and the layout are built here, so the panel is complete as soon as it is
        // constructed.
        init();
    }
    
    private void init()
    {
        addPanel = new CmsPanel();

        ResourceBundle bundle = OrderEntryTaskController.getBundle();
        lblPlant = new CmsLabel(bundle.getString("quickAddPlant"));
        lblPart = new CmsLabel(bundle.getString("part"));
        lblQuantity = new CmsLabel(bundle.getString("quantity"));
        lblUnits = new CmsLabel(bundle.getString("units"));
        
        cmbPlantSelector = SelectorFactory.getPlantSelector(false, SelectorFactory.ORDER_ENTRY);
        
        cmbPartSelector = SelectorFactory.getPartSelector(SelectorFactory.ORDER_ENTRY);		
        
		// This listener uses cmbUnits, tableModel and btnAdd, which are created further down in
		// init, so it depends on part selection changes arriving only after init has finished.
		cmbPartSelector.addSelectionChangeListener(
				new SelectionChangeListener() {

					public void selectionChanged(String newItem, String selectorName) {
						// A new part resets the units and the availability table.
						cmbUnits.setSelectedItem(null);
						tableModel.getDataModel().clearData();
						btnAdd.setEnabled(isValidated());						
					}
		});
		// The new plant is forwarded so the part selector can adjust its parts to that plant.
		cmbPlantSelector.addSelectionChangeListener(new SelectionChangeListener() {
			public void selectionChanged(String newPlant, String selectorName){
				cmbPartSelector.plantChanged(newPlant);
			}
		});
		
        txtQuantity = new CmsTextField(new DoubleDocument(5, 2));
		txtQuantity.setHorizontalAlignment(JTextField.RIGHT);

		cmbUnits = OEComponentFactory.getUnitOfMeasureComboBox();
		
		cmbUnits.setView(CodeValue.CODE);
		cmbUnits.forceStandardSelection(true);
		((CmsComboBoxModel)cmbUnits.getModel()).setSelectionAvailable(CmsComboBoxModel.EMPTY);

		// Enable the add button once a valid quantity is typed for a selected part.
        
        txtQuantity.addKeyListener(new KeyAdapter() {
        	
        	// Swing runs keyTyped listeners before the field inserts the character, so isDataValid
        	// sees the text as it was before this key. This listener can only turn the add button
        	// on; it never turns it off.
        	public void keyTyped(KeyEvent evt){
        		// First check that the quantity field is valid. If it is,
				// enable the add button (if a part is selected).
				if (txtQuantity.isDataValid()){
					// A missing or blank part leaves the button as it is.
					if ((cmbPartSelector.getSelection()==null) || (cmbPartSelector.getSelection().trim().length()==0))
						return;
					btnAdd.setEnabled(true);
				}
        	}
        });
		
		// Enter clicks the add button only when isValidated passes, so an incomplete form ignores
		// the key.
		AbstractAction pressEnterAction = new AbstractAction(){
			public void actionPerformed(ActionEvent e){
				if (isValidated()){
					btnAdd.doClick();
				}
			}
		};
		
		// Make the enter key trigger the 'add' button
		KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0, false);			
		
		// ... and add the bind for the action
		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(enter, "ENTER");
		// The binding uses WHEN_IN_FOCUSED_WINDOW, so Enter reaches this action while any
		// component in the window has focus, not only this panel.
		getActionMap().put("ENTER", pressEnterAction);

        btnAdd = new CmsButton(bundle.getString("add"));
        // The availability model starts empty and is emptied again by a part change and by clear.
        tableModel = new QuickItemAvailabilityTableModel(new QuickItemAvailabilityModel());
        availabilityTable = new CmsTable(tableModel);
        // With a viewport 18 pixels high and both scrollbars turned off, only about one row of
        // availability is visible.
        availabilityTable.setPreferredScrollableViewportSize(new Dimension(400, 18));  
        availabilityTable.setRowSelectionAllowed(false);
        availabilityTable.setColumnSelectionAllowed(false);
        availabilityTable.setCellSelectionEnabled(false);
        tableScrollPane = new JScrollPane(
        				availabilityTable, 
        				ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        buildUI();
    }
     
    private void buildUI()
    {
		
		// Odd columns are 3dlu gaps and even columns hold content: 2 plant label, 4 plant
		// selector, 6 part label, 8 part selector (120dlu), 10 quantity label, 12 quantity, 14
		// units label, 16 units (40dlu), 18 add button. Row 2 holds the inputs and row 4 the
		// availability table.
		FormLayout layout = new FormLayout(
				"3dlu, p, 3dlu, p, 3dlu, p, 3dlu, 120dlu, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, 40dlu, 3dlu, p",
				"3dlu, p, 3dlu, p, 3dlu");
		
		DefaultFormBuilder builder = new DefaultFormBuilder(addPanel, layout);		
		
		CellConstraints cc = new CellConstraints();
		builder.add(lblPlant, cc.xy(2, 2));        
		builder.add(cmbPlantSelector, cc.xy(4, 2));
		builder.add(lblPart, cc.xy(6, 2));        
		builder.add(cmbPartSelector, cc.xy(8, 2));	
		builder.add(lblQuantity, cc.xy(10, 2));
		builder.add(txtQuantity, cc.xy(12, 2));
		builder.add(lblUnits, cc.xy(14, 2));
		builder.add(cmbUnits, cc.xy(16, 2));
		builder.add(btnAdd, cc.xy(18, 2));		
		// Spanning 15 columns from column 4 ends at column 18, so the table runs from under the
		// plant selector to under the add button.
		builder.add(tableScrollPane, cc.xyw(4, 4, 15));
		
        this.setLayout(new BorderLayout());
        this.add(addPanel, BorderLayout.CENTER);
    }
    
	/**
	 * A missing or empty part fails, and so does quantity text exactly equal to "0.00"; any other
	 * text passes and the units are never checked. For example, part selected with "1.50" gives
	 * true, and the same part with "0.00" gives false.
	 */
	public boolean isValidated(){
		// First, it isn't validated if there is no part selected.
		if (cmbPartSelector.getSelection()==null || cmbPartSelector.getSelection().toString().length() == 0)
			return false;
		// Next, it isn't validated if the quantity is 0. Note we don't verify the units.
		if (txtQuantity.getText().equals("0.00"))
			return false;	
		return true;		
	}
    
    public void setPlantRestriction(boolean plantRestriction)
    {
    	this.plantRestriction = plantRestriction;
    	// The flag is stored at once, so a later setEnabled already honours it, but the selector
    	// itself is only enabled or disabled after pending events on the event dispatch thread.
    	SwingUtilities.invokeLater(new Runnable() {
			public void run(){
				cmbPlantSelector.setEnabled(!plantRestriction);
			}
    	});
    }  
    	
    public void setPlant(String plant)
    {
        cmbPlantSelector.setSelection(plant);
    }
    
    public String getPlant()
    {
        return cmbPlantSelector.getSelection();
    }
    
    public void clear()
    {
    		// Resets the part, the units, the quantity text to "0" and the availability rows;
    		// LineItemTablePanel calls this when the order becomes editable again.
    		cmbPartSelector.clearSelection();
        cmbUnits.setSelectedItem(null);
        txtQuantity.setText("0");
        // Clear the part availability table.
        tableModel.getDataModel().clearData();
    }
    
    public void addPartSelectionListener(SelectionChangeListener selectionChangeListener)
    {
    	// Listeners added here run alongside the internal one that resets units and availability
    	// on a part change.
    	cmbPartSelector.addSelectionChangeListener(selectionChangeListener);
    }
    
    public void removePartSelectionListener(SelectionChangeListener selectionChangeListener)
    {
    	cmbPartSelector.removeSelectionChangeListener(selectionChangeListener);
    }

	/**
	 * @return Returns the units combo box.
	 */
	public CmsComboBox getOrderUnitsComboBox() 
	{
		return cmbUnits;
	}

	public QuickItemAvailabilityTableModel getQuickItemAvailabilityTableModel(){
		return tableModel;
	}
	
	public String getPartNumber() 
	{
		return cmbPartSelector.getSelection();
	}
	
	/**
	 * @return Returns the unitOfMeasure.
	 */
	public String getUnitOfMeasure() 
	{
		// No selected unit gives an empty string instead of null.
		Object obj = cmbUnits.getSelectedItem();
		if (obj == null)
			return "";
		else
			return obj.toString();
	}
	
	/**
	 * @return Returns the quantity.
	 */
	public String getQuantity() {
		// The raw field text is returned unparsed, so callers must convert it themselves.
		return txtQuantity.getText();
	}
	
	public CmsButton getAddButton(){
		return btnAdd;
	}
	
	// HANDLES EVERYTHING. MUST CHANGE ENABLED STATUS OF TABLE SEPARATELY
	public void setEnabled(boolean enabled){
		this.cmbPlantSelector.setEnabled(enabled);
		this.cmbPartSelector.setEnabled(enabled);
		this.cmbUnits.setEnabled(enabled);
		this.txtQuantity.setEnabled(enabled);
		// The add button follows isValidated, not just the enabled flag, so enabling a half-filled
		// form leaves add off.
		if ( enabled && isValidated() )
			this.btnAdd.setEnabled(true);
		else
			this.btnAdd.setEnabled(false);
		// This runs after the plant selector was enabled above, so a restricted plant stays locked
		// even when the panel is enabled.
		if (enabled && plantRestriction)
			cmbPlantSelector.setEnabled(false);
		// Note we don't change the enabled / disabled state of the Availability table.
	}
}
