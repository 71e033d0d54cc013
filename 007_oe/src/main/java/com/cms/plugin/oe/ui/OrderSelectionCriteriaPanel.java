/*
 * Holds the controls that fill an OrderFilter: customer role, customer, plant, user id and order
 * type, plus a customer detail panel at the top and a refresh button handed to callers. The filter
 * passed to the constructor is read by initUI to seed the role, plant and customer, and written by
 * setValues from the current selections. init must run before any other instance method, since it
 * creates every component. The role and plant boxes steer the customer selector through item
 * listeners, and four boxes are bound to stored user preferences under ORDER_ENTRY.
 */
package com.cms.plugin.oe.ui;

import com.cms.common.ClientResourceManager;
import com.cms.common.ui.CMSContent;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsComboBoxModel;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.generic_selector.core.SelectionChangeListener;
import com.cms.common.ui.generic_selector.server_filtering_selector.ComboBoxSelector;
import com.cms.common.ui.preferences.ComboBoxPreferences;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.plugin.oe.OEComponentFactory;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.model.OrderFilter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class OrderSelectionCriteriaPanel extends CMSContent
{		
    static Logger logger = LogManager.getLogger(OrderSelectionCriteriaPanel.class);

	private static final Dimension MINIMUM_SIZE = new Dimension(200, 300 );
	
	// View Panel
	private JPanel viewPanel;

	/**
	 * Padding for every row except the refresh button, which uses buttonInsets for extra space
	 * above and below and none on the right.
	 */
	private static Insets insets = new Insets(2,10,2,10);
	private static Insets buttonInsets = new Insets(10,10,20,0);

	/**
	 * Stays null until initUI reads it from the resource bundle, so getTitle returns null before
	 * init.
	 */
	private String title = null;
	private CmsLabel lblOrderFacility;
	private CmsLabel lblUserid;
	private CmsLabel lblOrderTypes;
    private CustomerDetailPanel customerDetailPanel;
    private CmsLabel lblCustomerType;
    private CmsComboBox cmbCustomerType;
    private CmsLabel lblCustomer;
    private ComboBoxSelector cmbCustomer;
	private CmsComboBox cmbPlant;
	private CmsComboBox cmbUserId;
	private CmsComboBox cmbOrderTypes;
	private CmsButton btnRefreshOrders;
	private OrderFilter filter;
	
	/**
	 * Only stores the filter; no component exists until init is called.
	 */
	public OrderSelectionCriteriaPanel(OrderFilter filter)
	{
		super();
		setName("OrderSelectionCriteriaPanel");
		this.filter = filter;
	}

	public String getTitle() { return title; }

	/**
	 * initUI must come first: buildUI adds the components it creates, and viewPanel would still be
	 * null.
	 */
	public void init()
	{
	    initUI();
	    buildUI();
	}
	
	/**
	 * The customer-type, plant and order-type boxes must each have a selection here, since their
	 * selected items are turned into strings directly.
	 */
	public void setValues()
	{
	    filter.setRole(cmbCustomerType.getSelectedItem().toString());
	    filter.setCustomer(cmbCustomer.getSelection());
	    
	    // No user selection and the all entry are both stored as an empty user id rather than as
	    // the all marker.
	    if (cmbUserId.getSelectedItem() == null || cmbUserId.getSelectedItem().equals(CmsComboBoxModel.ALL_CODE_VALUE))
            filter.setUserId("");
	    else
	        filter.setUserId(cmbUserId.getSelectedItem().toString());
	    
	    filter.setPlant(cmbPlant.getSelectedItem().toString());
	    
	    filter.setOrderType(cmbOrderTypes.getSelectedItem().toString());
	    
	}
	
	public void setUserId(String userId){
		cmbUserId.setSelectedItem(userId);
	}
	
	public CustomerDetailPanel getCustomerDetailPanel() {
        return customerDetailPanel;
    }    

	public CmsButton getRefreshOrdersButton()
	{
		return btnRefreshOrders;
	}
	
	/**
	 * The listener goes on the customer selector whatever role filter it currently applies, not
	 * just bill-to.
	 */
	public void addBillToSelectionListener( SelectionChangeListener listener)
	{
		cmbCustomer.addSelectionChangeListener( listener);
	}
	
	public void removeBillToSelectionListener( SelectionChangeListener listener)
	{
		cmbCustomer.removeSelectionChangeListener( listener);
	}
	
	/**
	 * Creates the components, wires the listeners, loads preferences and then seeds the boxes from
	 * the filter; the listeners are in place before those selections are made, so a selection that
	 * changes here also updates the customer selector.
	 */
	private void initUI()
	{
		viewPanel = new JPanel();		
		customerDetailPanel = new CustomerDetailPanel(CustomerDetailPanel.VIEW_FULL);
        
		ResourceBundle bundle = OrderEntryTaskController.getBundle();
		title = bundle.getString( "selectionCriteria");
		lblOrderFacility = new CmsLabel( bundle.getString( "orderPlant") + ":");		
		lblUserid = new CmsLabel( bundle.getString( "userID") + ":");		
		lblOrderTypes =  new CmsLabel( bundle.getString( "orderType") + ":");		
		btnRefreshOrders = new CmsButton( bundle.getString( "refreshOrderList"));
		
		// Customer Selection
        lblCustomerType = new CmsLabel( bundle.getString( "customerType") + ":");
        cmbCustomerType = OEComponentFactory.getCustomerRoleComboBox();
        lblCustomer = new CmsLabel( bundle.getString( "customer") + ":");
        cmbCustomer = SelectorFactory.getCustomerSelector(SelectorFactory.ORDER_ENTRY);
        
        // Maps the chosen role code to a selector filter: "B" gives BILL_TO, "S" gives SHIP_TO,
        // anything else ALL. Only SELECTED events act, so the DESELECTED event for the previous
        // item does not apply a filter a second time.
        cmbCustomerType.addItemListener(new ItemListener() {
            
            public void itemStateChanged(ItemEvent e) {
                if(e.getStateChange() == ItemEvent.SELECTED)
                {
                    String role = cmbCustomerType.getSelectedItem().toString();
                    
                    if(role.equals("B"))
                        cmbCustomer.setFilter(SelectorFactory.BILL_TO);
                    else if(role.equals("S"))
                        cmbCustomer.setFilter(SelectorFactory.SHIP_TO);
                    else
                        cmbCustomer.setFilter(SelectorFactory.ALL);
                }
                
            }
        });
		cmbUserId = OEComponentFactory.getUserIdComboBox();
		cmbPlant = OEComponentFactory.getPlantComboBox( true);
        // Reloads the customer selector for the newly selected plant's string value; the deselect
        // of the old plant is ignored.
        cmbPlant.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                if(e.getStateChange() == ItemEvent.SELECTED)
                {
                    cmbCustomer.plantChanged(cmbPlant.getSelectedItem().toString());
                }
            }
        });
		cmbOrderTypes = OEComponentFactory.getOrderTypeComboBox();
		
		// Bind combo boxes to user preferences
        UIPreferencesManager.getInstance();
        // Each box gets a view key, a class and a load, then is registered under ORDER_ENTRY; the
        // customer type has no selected-item key, so its selection comes from the filter further
        // down rather than from preferences.
        ComboBoxPreferences comboBoxPreferences = (ComboBoxPreferences) cmbCustomerType.getUIPreferences();
        comboBoxPreferences.setViewPreferenceKey("order_cust_select_view");
        comboBoxPreferences.setClassForPreferences( this.getClass());
        comboBoxPreferences.load();
        UIPreferencesManager.addComponent( "ORDER_ENTRY", cmbCustomerType);

        comboBoxPreferences = (ComboBoxPreferences) cmbPlant.getUIPreferences();
        comboBoxPreferences.setViewPreferenceKey("order_plant_view");
        comboBoxPreferences.setSelectedPreferenceKey("order_plant_selected");
        comboBoxPreferences.setClassForPreferences( this.getClass());
        comboBoxPreferences.load();
        UIPreferencesManager.addComponent( "ORDER_ENTRY", cmbPlant);
        
        comboBoxPreferences = (ComboBoxPreferences) cmbUserId.getUIPreferences();
        comboBoxPreferences.setViewPreferenceKey("user_id_view");
        comboBoxPreferences.setSelectedPreferenceKey("user_id_selected");
        comboBoxPreferences.setClassForPreferences(this.getClass());
        comboBoxPreferences.load();
        UIPreferencesManager.addComponent("ORDER_ENTRY", cmbUserId);
        
        comboBoxPreferences = (ComboBoxPreferences) cmbOrderTypes.getUIPreferences();
        comboBoxPreferences.setViewPreferenceKey("order_types_view");
        comboBoxPreferences.setSelectedPreferenceKey("order_types_selected");
        comboBoxPreferences.setClassForPreferences( this.getClass());
        comboBoxPreferences.load();
        UIPreferencesManager.addComponent( "ORDER_ENTRY",cmbOrderTypes);
        
        // The selector filter is also set directly, because selecting the role that is already
        // selected fires no item event and the listener would not run. For example, with role "S"
        // already shown, only this branch sets SHIP_TO.
        cmbCustomerType.setSelectedItem(filter.getRole());
        if(filter.getRole().equals("B"))
            cmbCustomer.setFilter(SelectorFactory.BILL_TO);
        else if(filter.getRole().equals("S"))
            cmbCustomer.setFilter(SelectorFactory.SHIP_TO);
        else
            cmbCustomer.setFilter(SelectorFactory.ALL);
        
        // Until the plant list arrives the plant is the last submitted one, or else the user's own
        // plant; the entry is matched by its code when the list arrives.
        if (cmbPlant.getSelectedItem() == null)
            cmbPlant.getModel().setSelectedItem(filter.getPlant().length() > 0 ? filter.getPlant()
                    : ClientResourceManager.getResource(ClientResourceManager.PLANT));
        //adds all customers for the selected plant to the cmbCustomer combo box; the plant list
        //arrives later, and the plant listener above does this once a plant is selected
        if (cmbPlant.getSelectedItem() != null)
            cmbCustomer.plantChanged(cmbPlant.getSelectedItem().toString());
        //set the previous selected customer from the filter object
        cmbCustomer.setSelection(filter.getCustomer());
        // The order type is set to "S" after preferences were loaded, so it replaces any stored
        // order type each time the panel is built.
        cmbOrderTypes.setSelectedItem("S");
        
        setMinimumSize(MINIMUM_SIZE);
	}
	
	/**
	 * Lays everything out in one column, one component per row, top to bottom: detail panel,
	 * customer type, customer, refresh button, plant, user id, order type.
	 */
	private void buildUI()
	{
		// Build view panel
		viewPanel.setLayout( new GridBagLayout());

        int rowPosition = 0;
        // Column 1 is the only column used; the empty column 0 takes no width.
        int columnPosition = 1;
        int horizontalSpread = 1;
        int verticalSpread = 1;

        // rowPosition++ moves each later component down one row; the detail panel fills both ways,
        // combo boxes stretch horizontally and labels keep their natural size.
        viewPanel.add( customerDetailPanel, new GridBagConstraints( columnPosition, rowPosition++, horizontalSpread, verticalSpread, 1, 1, 
        		GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 0, 0));
		
        viewPanel.add( lblCustomerType, new GridBagConstraints( columnPosition, rowPosition++, horizontalSpread, verticalSpread, 1, 1, 
        		GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
        viewPanel.add( cmbCustomerType, new GridBagConstraints( columnPosition, rowPosition++, horizontalSpread, verticalSpread, 1, 1, 
        		GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
        viewPanel.add( lblCustomer, new GridBagConstraints( columnPosition, rowPosition++, horizontalSpread, verticalSpread, 1, 1, 
        		GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
        viewPanel.add( cmbCustomer, new GridBagConstraints( columnPosition, rowPosition++, horizontalSpread, verticalSpread, 1, 1, 
        		GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
        viewPanel.add(btnRefreshOrders, new GridBagConstraints(columnPosition, rowPosition++, horizontalSpread, verticalSpread,
    			1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, buttonInsets, 0, 0));
                
        viewPanel.add( lblOrderFacility, new GridBagConstraints( columnPosition, rowPosition++, horizontalSpread, verticalSpread, 1, 1, 
        		GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
        viewPanel.add( cmbPlant, new GridBagConstraints( columnPosition, rowPosition++, horizontalSpread, verticalSpread, 1, 1, 
        		GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));		
		viewPanel.add( lblUserid, new GridBagConstraints( columnPosition, rowPosition++, horizontalSpread, verticalSpread, 1, 1, 
				GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));		
		viewPanel.add( cmbUserId, new GridBagConstraints( columnPosition, rowPosition++, horizontalSpread, verticalSpread, 1, 1, 
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
		viewPanel.add( lblOrderTypes, new GridBagConstraints( columnPosition, rowPosition++, horizontalSpread, verticalSpread, 1, 1, 
				GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
		viewPanel.add( cmbOrderTypes, new GridBagConstraints( columnPosition, rowPosition++, horizontalSpread, verticalSpread, 1, 1, 
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));

		// Placed at NORTH, the view panel keeps its preferred height at the top of the panel
		// instead of stretching to fill it.
		setLayout(new BorderLayout());
		add(viewPanel, BorderLayout.NORTH);
	}
	
	/**
	 * Turns every input and the refresh button on or off together; the customer detail panel is
	 * left as it is.
	 */
	public void setUIEditable( boolean value)
	{
		btnRefreshOrders.setEnabled( value);
		cmbOrderTypes.setEnabled( value);
		cmbPlant.setEnabled( value);
		cmbUserId.setEnabled( value);
		cmbCustomerType.setEnabled(value);
		cmbCustomer.setEnabled(value);
	}
}
