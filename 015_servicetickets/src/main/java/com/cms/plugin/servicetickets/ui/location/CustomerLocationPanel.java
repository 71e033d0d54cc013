/*
 * Shows a service ticket location as a customer address that can never be edited, next to a
 * customer-site address that enableUI can unlock, and turns the site side back into a new location
 * object. setServiceTicketLocation listens to the given location, reloads the site selector only
 * when the customer ID changes, and fills the fields later on the Swing event thread. Picking a
 * site sends a customer-detail request that names this panel. A CustomerDetail passed to
 * setDataModel then overwrites the site fields. getServiceTicketLocationFromUI reads the ticket
 * number from the stored location, so setServiceTicketLocation must have run first.
 */
package com.cms.plugin.servicetickets.ui.location;

import com.cms.common.ClientResourceManager;
import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.data.CodeValue;
import com.cms.common.oe_refactored.model.CustomerDetail;
import com.cms.common.ui.component.ChainedComboBox;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.component.InsetPanel;
import com.cms.common.ui.component.selector.SelectorSelectionEvent;
import com.cms.common.ui.component.selector.SelectorSelectionListener;
import com.cms.common.ui.selectors.ShipToCustomerSelector;
import com.cms.plugin.data.newreq.CommonRequestFactory;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;
import com.cms.plugin.servicetickets.models.ServiceTicketLocation;
import com.cms.plugin.servicetickets.ui.ServiceTicketComponentFactory;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

public class CustomerLocationPanel extends InsetPanel implements CmsDataModelWrapper {
	/**
	 * Static but reassigned by every constructor; the static buildLabel reads it, so the
	 * constructor must set it before building any label.
	 */
	private static ResourceBundle uiText;
	
	private ServiceTicketLocation location;
	private CmsLabel lblCustomer, lblCustomerSite, lblTerritory;
	private CmsLabel lblAddress, lblCity, lblCountry, lblStateProv, lblPostalCode;
	private CmsTextField txtCustomer, txtAddressLine1, txtAddressLine2, txtAddressLine3, txtAddressLine4, txtAddressLine5, txtAddressLine6, txtAddressLine7, txtAddressLine8, txtAddressLine9, txtAddressLine10, txtCity, txtCountry, txtProvince, txtPostalCode;
	private ShipToCustomerSelector selCustomerSite;
	private SelectorSelectionListener customerSiteListener;
	private CustomerDetail customerModel;
	private CmsComboBox cmbTerritory;
	private CmsTextField txtSiteLine1, txtSiteLine2, txtSiteLine3, txtSiteLine4, txtSiteLine5, txtSiteLine6, txtSiteLine7, txtSiteLine8, txtSiteLine9, txtSiteLine10, txtSiteCity, txtSitePostalCode;
	private ChainedComboBox cmbSiteCountry, cmbSiteProvince;
	
	/**
	 * Customer ID of the last location shown. It is null until the first setServiceTicketLocation,
	 * so that first call always refreshes the site selector.
	 */
	private String prvCustomer=null;
	
	public CustomerLocationPanel() {
		uiText = ServiceTicketsTaskController.getBundle();
		lblCustomer = buildLabel("customer");
		lblCustomerSite = buildLabel("customerSite");
		lblTerritory = buildLabel("territory");
		lblAddress = buildLabel("address");
		lblCity = buildLabel("city");
		lblCountry = buildLabel("country");
		lblStateProv = buildLabel("provStateCode");
		lblPostalCode = buildLabel("postalCode");
		
		txtCustomer = new CmsTextField(10);
		txtAddressLine1 = new CmsTextField(30);
		txtAddressLine2 = new CmsTextField(30);
		txtAddressLine3 = new CmsTextField(30);
		txtAddressLine4 = new CmsTextField(30);
		txtAddressLine5 = new CmsTextField(30);
		txtAddressLine6 = new CmsTextField(30);
		txtAddressLine7 = new CmsTextField(30);
		txtAddressLine8 = new CmsTextField(30);
		txtAddressLine9 = new CmsTextField(30);
		txtAddressLine10 = new CmsTextField(30);
		txtCity = new CmsTextField();
		txtCountry = new CmsTextField();
		txtProvince = new CmsTextField();
		txtPostalCode = new CmsTextField();
		
		// Nothing in this class re-enables the customer-side fields, so they only display the
		// location's stored customer address.
		txtCustomer.setEnabled(false);
		txtAddressLine1.setEnabled(false);
		txtAddressLine2.setEnabled(false);
		txtAddressLine3.setEnabled(false);
		txtAddressLine4.setEnabled(false);
		txtAddressLine5.setEnabled(false);
		txtAddressLine6.setEnabled(false);
		txtAddressLine7.setEnabled(false);
		txtAddressLine8.setEnabled(false);
		txtAddressLine9.setEnabled(false);
		txtAddressLine10.setEnabled(false);
		txtCity.setEnabled(false);
		txtCountry.setEnabled(false);
		txtProvince.setEnabled(false);
		txtPostalCode.setEnabled(false);
		
		selCustomerSite = ServiceTicketComponentFactory.getShipToSelector();
		// Only a non-null selection triggers a lookup; clearing the selector leaves the site
		// fields as they are. The selection's code is the customer code sent in the request.
		customerSiteListener = new SelectorSelectionListener() {
			
			@Override
			public void selectionChanged(SelectorSelectionEvent event) {
				CodeValue selection = (CodeValue)event.getSelection();
				if(selection != null)
					getCustomerInfo(selection.getCode());
			}
		};
		cmbTerritory = ServiceTicketComponentFactory.getServiceTerritoryComboBox();
		txtSiteLine1 = new CmsTextField(30);
		txtSiteLine2 = new CmsTextField(30);
		txtSiteLine3 = new CmsTextField(30);
		txtSiteLine4 = new CmsTextField(30);
		txtSiteLine5 = new CmsTextField(30);
		txtSiteLine6 = new CmsTextField(30);
		txtSiteLine7 = new CmsTextField(30);
		txtSiteLine8 = new CmsTextField(30);
		txtSiteLine9 = new CmsTextField(30);
		txtSiteLine10 = new CmsTextField(30);
		txtSiteCity = new CmsTextField();
		// The factory hands back the pair in a fixed order: index 0 is the country combo and index
		// 1 the province combo.
		ChainedComboBox[] countryProvinceChainedComboBoxes = ServiceTicketComponentFactory.getCountryProvinceChainedComboBoxes();
		cmbSiteCountry = countryProvinceChainedComboBoxes[0];
		cmbSiteProvince = countryProvinceChainedComboBoxes[1];
		txtSitePostalCode = new CmsTextField();
		
		// Site-side controls start disabled; enableUI switches them on and off later.
		txtCustomer.setEnabled(false);
		txtSiteLine1.setEnabled(false);
		txtSiteLine2.setEnabled(false);
		txtSiteLine3.setEnabled(false);
		txtSiteLine4.setEnabled(false);
		txtSiteLine5.setEnabled(false);
		txtSiteLine6.setEnabled(false);
		txtSiteLine7.setEnabled(false);
		txtSiteLine8.setEnabled(false);
		txtSiteLine9.setEnabled(false);
		txtSiteLine10.setEnabled(false);
		txtSiteCity.setEnabled(false);
		cmbSiteCountry.setEnabled(false);
		cmbSiteProvince.setEnabled(false);
		txtPostalCode.setEnabled(false);
		
		setEnabled(false);
		
		init();
	}
	
	/**
	 * Passes this panel as the CmsDataModelWrapper for the request. setDataModel is where a
	 * returned CustomerDetail is taken in.
	 */
	private void getCustomerInfo(String customerCode) {
		RequestResponseDispatcher.dispatchRequest(CommonRequestFactory.createGetCustomerDetailsRequest(customerCode, this));
	}
	
	/**
	 * Label text is the bundle entry plus a colon. A key missing from the bundle makes
	 * ResourceBundle.getString throw MissingResourceException.
	 */
	private static final CmsLabel buildLabel(String key) {
		return new CmsLabel(uiText.getString(key) + ":");
	}
	
	private void init() {
		// Columns 1 and 3 hold the customer labels and fields, column 5 the "or" text, and columns
		// 7 and 9 the site labels and fields. Content sits on odd rows with 3dlu gaps between
		// them. Row 1 holds the customer and selector, row 3 the territory, rows 5–23 the ten
		// address lines, and rows 25, 27, 29 and 31 the city, country, province and postal code.
		FormLayout layout = new FormLayout(
			"90dlu,3dlu,90dlu, 10dlu, p, 10dlu, 90dlu,3dlu,90dlu",
			"p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu");
		CellConstraints c = new CellConstraints();
		PanelBuilder builder = new PanelBuilder(this, layout);
		
		// row is never advanced; only the first row is placed through it.
		int row = 1;
		
		builder.add(lblCustomer, c.xy(1, row));
		builder.add(lblAddress, c.xy(1, 5));
		builder.add(lblCity, c.xy(1, 25));
		builder.add(lblCountry, c.xy(1, 27));
		builder.add(lblStateProv, c.xy(1, 29));
		builder.add(lblPostalCode, c.xy(1, 31));
		
		builder.add(txtCustomer, c.xy(3, row));
		builder.add(txtAddressLine1, c.xy(3, 5));
		builder.add(txtAddressLine2, c.xy(3, 7));
		builder.add(txtAddressLine3, c.xy(3, 9));
		builder.add(txtAddressLine4, c.xy(3, 11));
		builder.add(txtAddressLine5, c.xy(3, 13));
		builder.add(txtAddressLine6, c.xy(3, 15));
		builder.add(txtAddressLine7, c.xy(3, 17));
		builder.add(txtAddressLine8, c.xy(3, 19));
		builder.add(txtAddressLine9, c.xy(3, 21));
		builder.add(txtAddressLine10, c.xy(3, 23));
		builder.add(txtCity, c.xy(3, 25));
		builder.add(txtCountry, c.xy(3, 27));
		builder.add(txtProvince, c.xy(3, 29));
		builder.add(txtPostalCode, c.xy(3, 31));
		
		builder.add(new CmsLabel(uiText.getString("or")), c.xy(5, row));
		builder.add(lblCustomerSite, c.xy(7, row));
		builder.add(lblTerritory, c.xy(7, 3));
		
		builder.add(selCustomerSite, c.xy(9, row));
		builder.add(cmbTerritory, c.xy(9, 3));
		builder.add(txtSiteLine1, c.xy(9, 5));
		builder.add(txtSiteLine2, c.xy(9, 7));
		builder.add(txtSiteLine3, c.xy(9, 9));
		builder.add(txtSiteLine4, c.xy(9, 11));
		builder.add(txtSiteLine5, c.xy(9, 13));
		builder.add(txtSiteLine6, c.xy(9, 15));
		builder.add(txtSiteLine7, c.xy(9, 17));
		builder.add(txtSiteLine8, c.xy(9, 19));
		builder.add(txtSiteLine9, c.xy(9, 21));
		builder.add(txtSiteLine10, c.xy(9, 23));
		builder.add(txtSiteCity, c.xy(9, 25));
		builder.add(cmbSiteCountry, c.xy(9, 27));
		builder.add(cmbSiteProvince, c.xy(9, 29));
		builder.add(txtSitePostalCode, c.xy(9, 31));
	}
	
	/**
	 * Unregisters from the previous location so its updates no longer reach this panel. The new
	 * location must be non-null because it is dereferenced right away. Fields are written inside
	 * invokeLater, so this may be called off the event thread.
	 */
	public void setServiceTicketLocation(final ServiceTicketLocation location) {
		if(this.location != null) {
			this.location.removeDataModelListener(this);
		}
		
		this.location = location;
		this.location.addDataModelListener(this);
		
		// Example: with the previous customer "C1", a location for "C1" skips the reload, while
		// one for "C2" reloads the selector with the KEY_PLANT resource and "C2".
		if(prvCustomer == null || !prvCustomer.equals(location.getCustomerID()))
			selCustomerSite.refreshData((String)ClientResourceManager.getResource("KEY_PLANT"), location.getCustomerID());
		prvCustomer = location.getCustomerID();
		
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				txtCustomer.setText(location.getCustomerID());
				txtAddressLine1.setText(location.getAddressLine(0));
				txtAddressLine2.setText(location.getAddressLine(1));
				txtAddressLine3.setText(location.getAddressLine(2));
				txtAddressLine4.setText(location.getAddressLine(3));
				txtAddressLine5.setText(location.getAddressLine(4));
				txtAddressLine6.setText(location.getAddressLine(5));
				txtAddressLine7.setText(location.getAddressLine(6));
				txtAddressLine8.setText(location.getAddressLine(7));
				txtAddressLine9.setText(location.getAddressLine(8));
				txtAddressLine10.setText(location.getAddressLine(9));
				txtCity.setText(location.getCustomerCity());
				txtCountry.setText(location.getCustomerCountry());
				txtProvince.setText(location.getCustomerProvince());
				txtPostalCode.setText(location.getCustomerPostalCode());
				
				// The listener is detached while the stored site is set in code. Any selection
				// event this raises therefore does not send a customer-detail request that would
				// overwrite the stored site lines.
				selCustomerSite.removeSelectionListener(customerSiteListener);
				selCustomerSite.setShipToCustomer(location.getCustomerSite());
				selCustomerSite.addSelectionListener(customerSiteListener);
				
				cmbTerritory.setSelectedItem(location.getTerritory());
				txtSiteLine1.setText(location.getSiteLine(0));
				txtSiteLine2.setText(location.getSiteLine(1));
				txtSiteLine3.setText(location.getSiteLine(2));
				txtSiteLine4.setText(location.getSiteLine(3));
				txtSiteLine5.setText(location.getSiteLine(4));
				txtSiteLine6.setText(location.getSiteLine(5));
				txtSiteLine7.setText(location.getSiteLine(6));
				txtSiteLine8.setText(location.getSiteLine(7));
				txtSiteLine9.setText(location.getSiteLine(8));
				txtSiteLine10.setText(location.getSiteLine(9));
				txtSiteCity.setText(location.getSiteCity());
				cmbSiteCountry.setSelectedItem(location.getSiteCountry());
				cmbSiteProvince.setSelectedItem(location.getSiteProvince());
				txtSitePostalCode.setText(location.getSitePostalCode());
			}
		});
	}
	
	/**
	 * Builds a new location from the site side only. Of the shown location, only its ticket number
	 * is copied in; the customer-side fields are not. Fails with a NullPointerException if no
	 * location has been set yet.
	 */
	public ServiceTicketLocation getServiceTicketLocationFromUI() {
		ServiceTicketLocation retVal = new ServiceTicketLocation();
		retVal.setTicketNumber(location.getTicketNumber());
		retVal.setCustomerSite(selCustomerSite.getCode());
		// Stores the text of the territory selection, or "" when nothing is selected.
		retVal.setTerritory(cmbTerritory.getSelectedItem() != null ? cmbTerritory.getSelectedItem().toString() : "");
		retVal.setSiteLine(0, txtSiteLine1.getText());
		retVal.setSiteLine(1, txtSiteLine2.getText());
		retVal.setSiteLine(2, txtSiteLine3.getText());
		retVal.setSiteLine(3, txtSiteLine4.getText());
		retVal.setSiteLine(4, txtSiteLine5.getText());
		retVal.setSiteLine(5, txtSiteLine6.getText());
		retVal.setSiteLine(6, txtSiteLine7.getText());
		retVal.setSiteLine(7, txtSiteLine8.getText());
		retVal.setSiteLine(8, txtSiteLine9.getText());
		retVal.setSiteLine(9, txtSiteLine10.getText());
		retVal.setSiteCity(txtSiteCity.getText());
		// Country and province are stored as the code of a CodeValue selection. Any other item, or
		// no selection, stores "".
		Object sel = cmbSiteCountry.getSelectedItem();
		if(sel instanceof CodeValue)
			retVal.setSiteCountry(((CodeValue)sel).getCode());
		else
			retVal.setSiteCountry("");
		sel = cmbSiteProvince.getSelectedItem();
		if(sel instanceof CodeValue)
			retVal.setSiteProvince(((CodeValue)sel).getCode());
		else
			retVal.setSiteProvince("");
		retVal.setSitePostalCode(txtSitePostalCode.getText());
		return retVal;
	}

	/**
	 * Toggles only the site-side controls; the customer-side fields stay disabled whatever the
	 * flag is.
	 */
	public void enableUI(final boolean enabled) {
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				selCustomerSite.setEnabled(enabled);
				cmbTerritory.setEnabled(enabled);
				txtSiteLine1.setEnabled(enabled);
				txtSiteLine2.setEnabled(enabled);
				txtSiteLine3.setEnabled(enabled);
				txtSiteLine4.setEnabled(enabled);
				txtSiteLine5.setEnabled(enabled);
				txtSiteLine6.setEnabled(enabled);
				txtSiteLine7.setEnabled(enabled);
				txtSiteLine8.setEnabled(enabled);
				txtSiteLine9.setEnabled(enabled);
				txtSiteLine10.setEnabled(enabled);
				txtSiteCity.setEnabled(enabled);
				cmbSiteCountry.setEnabled(enabled);
				cmbSiteProvince.setEnabled(enabled);
				txtSitePostalCode.setEnabled(enabled);
			}
		});
	}

	@Override
	public void setDataModel(CmsDataModel model) {
		if((Object)model instanceof CustomerDetail) {
			if(customerModel != null)
				customerModel.removeDataModelListener(this);
			customerModel = (CustomerDetail)(Object)model;
			customerModel.addDataModelListener(this);
			SwingUtilities.invokeLater(new Runnable() {
				
				@Override
				public void run() {
					txtSiteLine1.setText(customerModel.getAddress1());
					txtSiteLine2.setText(customerModel.getAddress2());
					txtSiteLine3.setText(customerModel.getAddress3());
					txtSiteLine4.setText(customerModel.getAddress4());
					txtSiteLine5.setText(customerModel.getAddress5());
					txtSiteLine6.setText(customerModel.getAddress6());
					txtSiteLine7.setText(customerModel.getAddress7());
					txtSiteLine8.setText(customerModel.getAddress8());
					txtSiteLine9.setText(customerModel.getAddress9());
					txtSiteLine10.setText(customerModel.getAddress10());
					cmbTerritory.setSelectedItem(customerModel.getServiceTerritory());
					txtSiteCity.setText(customerModel.getCity());
					cmbSiteCountry.setSelectedItem(customerModel.getCountry());
					cmbSiteProvince.setSelectedItem(customerModel.getStateProv());
					txtSitePostalCode.setText(customerModel.getPostalCode());
				}
			});
		}
	}

	/**
	 * Updates from the location or the customer model change nothing here. The fields change only
	 * through setServiceTicketLocation and setDataModel.
	 */
	@Override
	public void dataModelUpdated() {
		
	}
}
