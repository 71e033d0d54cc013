/*
 * Swing dialog for entering or editing one drop-ship customer record. init creates the labels,
 * text fields and combo boxes, calls linkUI to attach listeners, and lays everything out in a
 * label/value form with an error panel below it. Edits flow from the widgets into currentDropShip:
 * text fields write when they lose focus, and combo boxes write when a new item is selected. Model
 * values flow back into the widgets through updateView, which is triggered by setDropShip,
 * setDataModel or a dataModelUpdated notification. The operation value (ADD or UPDATE) decides
 * whether the client id can be edited.
 */
package com.cms.plugin.oe.ui.orderheader;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.FormConstants;
import com.cms.common.ui.GenericDocument;
import com.cms.common.ui.component.ChainedComboBox;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.oe.OEComponentFactory;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.model.DropShipCustomer;
import com.cms.plugin.oe.ui.ErrorMessageDisplayPanel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Implementing CmsDataModelWrapper lets this dialog register itself as a listener on a data model,
 * so it is called back through dataModelUpdated whenever that model changes.
 */
public class AddDropShipDialog extends CmsDialog implements	CmsDataModelWrapper {
	/**
	 * ADD and UPDATE are the two values used for operation; updateView compares against ADD only.
	 */
	public static final int ADD = 0;
	public static final int UPDATE = 1;
		
    /**
     * An int field defaults to 0, which equals ADD, so the client id field stays editable until
     * setOperation(UPDATE) is called.
     */
    private int operation;
    
    private DialogPanel mainPanel;    
    
    private CmsLabel lblCustomer;
	private CmsLabel lblClientId;
	private CmsLabel lblName;
	private CmsLabel lblAddress;
	private CmsLabel lblCity;
	private CmsLabel lblStatus;
	private CmsLabel lblPostalCode;
	private CmsLabel lblProvince;
	private CmsLabel lblFreight;
	private CmsLabel lblTelephone;
	private CmsLabel lblFax;
	private CmsLabel lblContact;
	private CmsLabel lblEmailAddress;
	private CmsLabel lblLanguage;
	private CmsLabel lblSupplierCode;
	private CmsLabel lblTaxGroup;
	private CmsLabel lblTaxRate;
	private CmsLabel lblGstNumber;
	private CmsLabel lblPstNumber;
	private CmsLabel lblCarrierCode;
	private CmsLabel lblSalesmanCode;
	
	/**
	 * Shows the customer code read-only; only updateView sets it, and clear leaves it untouched.
	 */
	private CmsLabel lblCustomerValue;
		
	private CmsTextField txtClientId;	
	private CmsTextField txtName;
	private CmsTextField txtAddress1;
	private CmsTextField txtAddress2;
	private CmsTextField txtAddress3;
	private CmsTextField txtAddress4;
	private CmsComboBox cmbStatus;
	private CmsTextField txtCity;	
	private CmsTextField txtPostalCode;	
	private ChainedComboBox cmbCountry;
	private ChainedComboBox cmbCountryProvince;	
	private CmsComboBox cmbFreight;
	private CmsTextField txtTelephone;
	private CmsTextField txtFax;
	private CmsTextField txtContact;
	private CmsTextField txtEmailAddress;	
	private CmsComboBox cmbLanguage;	
	private CmsTextField txtSupplierCode;	
	private ChainedComboBox cmbTaxGroup;
	private ChainedComboBox cmbTaxRate;	
	private CmsTextField txtGstNumber;
	private CmsTextField txtPstNumber;	
	private ChainedComboBox cmbCarrierCode;
	private CmsComboBox cmbSalesmanCode;
	
	/**
	 * Every listener wired in linkUI writes into this object. Each listener reads the field when
	 * its event fires, so replacing it through setDropShip redirects later edits without
	 * registering the listeners again.
	 */
	private DropShipCustomer currentDropShip;
	
	private ErrorMessageDisplayPanel errorPanel;

	/**
	 * The parent frame is passed to the CmsDialog superclass before init builds and packs the
	 * contents.
	 */
	public AddDropShipDialog(JFrame frame) {
		super(frame);
		
		init();
	}
	
	/**
	 * Builds the whole form once. Localised label text comes from the order-entry resource bundle,
	 * but the GST and PST labels are hard-coded strings.
	 */
	private void init() {
		ResourceBundle resourceBundle = OrderEntryTaskController.getBundle();
		
		mainPanel = new DialogPanel();
		errorPanel = new ErrorMessageDisplayPanel();	
		
		lblCustomer = new CmsLabel(resourceBundle.getString("customerNum") + ":");
		lblClientId = new CmsLabel(resourceBundle.getString("clientID") + ":");
		lblName = new CmsLabel(resourceBundle.getString("name") + ":");
		lblAddress = new CmsLabel(resourceBundle.getString("address"));
		lblStatus = new CmsLabel(resourceBundle.getString("status") + ":");
		lblCity = new CmsLabel(resourceBundle.getString("city") + ":");
		lblPostalCode = new CmsLabel(resourceBundle.getString("postalCode") + ":");
		lblProvince = new CmsLabel(resourceBundle.getString("provinceStateCode") + ":");
		lblFreight = new CmsLabel(resourceBundle.getString("freight") + ":");
		lblTelephone = new CmsLabel(resourceBundle.getString("telephone") + ":");
		lblFax = new CmsLabel(resourceBundle.getString("fax") + ":");
		lblContact = new CmsLabel(resourceBundle.getString("contactPerson") + ":");
		lblEmailAddress = new CmsLabel(resourceBundle.getString("emailAddress") + ":");
		lblLanguage = new CmsLabel(resourceBundle.getString("language"));		
		lblSupplierCode = new CmsLabel(resourceBundle.getString("supplierCode") + ":");	
		lblTaxGroup = new CmsLabel(resourceBundle.getString("taxGroup") + ":");
		lblTaxRate = new CmsLabel(resourceBundle.getString("taxRate") + ":");
		lblGstNumber = new CmsLabel("GST #:");
		lblPstNumber = new CmsLabel("PST #:");
		lblCarrierCode = new CmsLabel(resourceBundle.getString("carrierCode") + ":");
		lblSalesmanCode = new CmsLabel(resourceBundle.getString("salesmanCode") + ":");	

		lblCustomerValue = new CmsLabel();
		
		txtClientId = new CmsTextField(new GenericDocument(20, true));
		
		cmbStatus = OEComponentFactory.getActiveInactiveStatusComboBox();
		
		txtName = new CmsTextField(new GenericDocument(30, true));
		
		txtAddress1 = new CmsTextField(new GenericDocument(35, true));
		txtAddress2 = new CmsTextField(new GenericDocument(35, true));
		txtAddress3 = new CmsTextField(new GenericDocument(35, true));
		txtAddress4 = new CmsTextField(new GenericDocument(35, true));
		
		txtCity = new CmsTextField(new GenericDocument(30, true));		
		
		txtPostalCode = new CmsTextField(new GenericDocument(10, true));
		
		// The factory returns the country and province combos as one array; index 0 becomes the
		// country combo and index 1 the province combo, and the two stay paired in that order.
		ChainedComboBox[] cbefcCountryProvinceComboBoxes = 
			OEComponentFactory.getCountryProvinceCodeChainedComboBoxes();
		
		cmbCountry = cbefcCountryProvinceComboBoxes[0];
		cmbCountryProvince = cbefcCountryProvinceComboBoxes[1];
		
		cmbFreight = OEComponentFactory.getFreightChargeComboBox();
		
		txtTelephone = new CmsTextField(new GenericDocument(20, true));		
		txtFax = new CmsTextField(new GenericDocument(20, true));		
		txtContact = new CmsTextField(new GenericDocument(30, true));		
		txtEmailAddress = new CmsTextField(new GenericDocument(50, true));		
		
		cmbLanguage = OEComponentFactory.getLanguageCodesComboBox();
		
		txtSupplierCode = new CmsTextField(new GenericDocument(15, true));
		
		ChainedComboBox[] cbefcTaxGroupRateComboBoxes = OEComponentFactory.getTaxCodeChainedComboBoxes();
		
		cmbTaxGroup = cbefcTaxGroupRateComboBoxes[0];		
		cmbTaxRate = cbefcTaxGroupRateComboBoxes[1];		
		
		txtGstNumber = new CmsTextField(new GenericDocument(15, true));		
		txtPstNumber = new CmsTextField(new GenericDocument(15, true));		
		
		// Only the first element of the carrier/service array is placed on the form.
		cmbCarrierCode = OEComponentFactory.getCarrierServiceCodeChainedComboBoxes()[0];		
		cmbSalesmanCode = OEComponentFactory.getSalesRepComboBox();				
		
		// link ui to drop ship
		linkUI();
		
		// Seven columns are declared (label, gap, value, gap, label, gap, value), but only columns
		// 1 and 3 are filled. In the row spec, odd rows are preferred-height content rows and even
		// rows are 3dlu gaps, so every component below sits on an odd row.
		FormLayout detailLayout = new FormLayout(
				FormConstants.LABEL_COLUMN_WIDTH + ", 3dlu," 
					+ FormConstants.VALUE_COLUMN_WIDTH
					+ ", 3dlu, "
					+ FormConstants.LABEL_COLUMN_WIDTH + ", 3dlu, "
					+ FormConstants.VALUE_COLUMN_WIDTH,
				"p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p, 3dlu, p");
		
		PanelBuilder detailPanelBuilder = new PanelBuilder(
				detailLayout);
		
		CellConstraints cc = new CellConstraints();			
		
		// The address label on row 9 faces the four address lines on rows 9 to 15. The province
		// label on row 21 sits beside the country combo, and the province combo on row 23 has no
		// label of its own.
		detailPanelBuilder.add(lblCustomer, cc.xy(1, 1));
		detailPanelBuilder.add(lblClientId, cc.xy(1, 3));
		detailPanelBuilder.add(lblStatus, cc.xy(1, 5));
		detailPanelBuilder.add(lblName, cc.xy(1, 7));
		detailPanelBuilder.add(lblAddress, cc.xy(1, 9));
		detailPanelBuilder.add(lblCity, cc.xy(1, 17));
		detailPanelBuilder.add(lblPostalCode, cc.xy(1, 19));
		detailPanelBuilder.add(lblProvince, cc.xy(1, 21));
		detailPanelBuilder.add(lblFreight, cc.xy(1, 25));
		detailPanelBuilder.add(lblTelephone, cc.xy(1, 27));
		detailPanelBuilder.add(lblFax, cc.xy(1, 29));
		detailPanelBuilder.add(lblContact, cc.xy(1, 31));
		detailPanelBuilder.add(lblEmailAddress, cc.xy(1, 33));
		detailPanelBuilder.add(lblLanguage, cc.xy(1, 35));
		detailPanelBuilder.add(lblSupplierCode, cc.xy(1, 37));
		detailPanelBuilder.add(lblTaxGroup, cc.xy(1, 39));
		detailPanelBuilder.add(lblTaxRate, cc.xy(1, 41));
		detailPanelBuilder.add(lblGstNumber, cc.xy(1, 43));
		detailPanelBuilder.add(lblPstNumber, cc.xy(1, 45));
		detailPanelBuilder.add(lblCarrierCode, cc.xy(1, 47));
		detailPanelBuilder.add(lblSalesmanCode, cc.xy(1, 49));						

		// Value widgets go in column 3, on the same row as their labels.
		detailPanelBuilder.add(lblCustomerValue, cc.xy(3, 1));
		detailPanelBuilder.add(txtClientId, cc.xy(3, 3));
		detailPanelBuilder.add(cmbStatus, cc.xy(3, 5));
		detailPanelBuilder.add(txtName, cc.xy(3, 7));
		detailPanelBuilder.add(txtAddress1, cc.xy(3, 9));
		detailPanelBuilder.add(txtAddress2, cc.xy(3, 11));
		detailPanelBuilder.add(txtAddress3, cc.xy(3, 13));
		detailPanelBuilder.add(txtAddress4, cc.xy(3, 15));
		detailPanelBuilder.add(txtCity, cc.xy(3, 17));
		detailPanelBuilder.add(txtPostalCode, cc.xy(3, 19));
		detailPanelBuilder.add(cmbCountry, cc.xy(3, 21));
		detailPanelBuilder.add(cmbCountryProvince, cc.xy(3, 23));
		detailPanelBuilder.add(cmbFreight, cc.xy(3, 25));		
		detailPanelBuilder.add(txtTelephone, cc.xy(3, 27));		
		detailPanelBuilder.add(txtFax, cc.xy(3, 29));		
		detailPanelBuilder.add(txtContact, cc.xy(3, 31));		
		detailPanelBuilder.add(txtEmailAddress, cc.xy(3, 33));		
		detailPanelBuilder.add(cmbLanguage, cc.xy(3, 35));		
		detailPanelBuilder.add(txtSupplierCode, cc.xy(3, 37));		
		detailPanelBuilder.add(cmbTaxGroup, cc.xy(3, 39));		
		detailPanelBuilder.add(cmbTaxRate, cc.xy(3, 41));		
		detailPanelBuilder.add(txtGstNumber, cc.xy(3, 43));		
		detailPanelBuilder.add(txtPstNumber, cc.xy(3, 45));		
		detailPanelBuilder.add(cmbCarrierCode, cc.xy(3, 47));		
		detailPanelBuilder.add(cmbSalesmanCode, cc.xy(3, 49));		
						
		// The error panel is placed in the SOUTH region so messages appear under the form without
		// shifting the field grid.
		JPanel pnlContent = new JPanel();
		pnlContent.setLayout(new BorderLayout());
		pnlContent.add(detailPanelBuilder.getPanel(), BorderLayout.CENTER);
		pnlContent.add(errorPanel, BorderLayout.SOUTH);
				
		mainPanel.setContentArea(pnlContent);
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(mainPanel, BorderLayout.CENTER);

		// pack sizes the dialog to the preferred size of the finished layout, so it must run after
		// every component has been added.
		pack();
	}
	
	/**
	 * Attaches one listener per editable widget. It dereferences every field, so it must run after
	 * init has created them all. The listeners assume currentDropShip is already set when the user
	 * interacts.
	 */
	private void linkUI() {
		// Text values are copied only on focus loss, so getCurrentDropShip reflects typed text
		// only after focus has left that field.
		txtClientId.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				currentDropShip.setId(txtClientId.getText());
			}
		});
		
		// A combo selection change fires a DESELECTED event for the old item and a SELECTED event
		// for the new one. Filtering on SELECTED gives one write per change, and that write stores
		// the toString of the new item.
		cmbStatus.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					currentDropShip.setStatus(cmbStatus.getSelectedItem().toString());
				}
			}
		});
		
		txtName.addFocusListener(new FocusAdapter() {
        	public void focusLost(FocusEvent e) {
        		currentDropShip.setName(txtName.getText());
        	}			
        });	
		
		txtAddress1.addFocusListener(new FocusAdapter() {
        	public void focusLost(FocusEvent e) {
        		currentDropShip.setAddress1(txtAddress1.getText());
        	}			
        });
		
		txtAddress2.addFocusListener(new FocusAdapter() {
        	public void focusLost(FocusEvent e) {
        		currentDropShip.setAddress2(txtAddress2.getText());
        	}			
        });
		
		txtAddress3.addFocusListener(new FocusAdapter() {
        	public void focusLost(FocusEvent e) {
        		currentDropShip.setAddress3(txtAddress3.getText());
        	}			
        });
		
		txtAddress4.addFocusListener(new FocusAdapter() {
        	public void focusLost(FocusEvent e) {
        		currentDropShip.setAddress4(txtAddress4.getText());
        	}			
        });
		
		txtCity.addFocusListener(new FocusAdapter() {
        	public void focusLost(FocusEvent e) {
        		currentDropShip.setCity(txtCity.getText());
        	}			
        });
		
		txtPostalCode.addFocusListener(new FocusAdapter() {
        	public void focusLost(FocusEvent e) {
        		currentDropShip.setPostalCode(txtPostalCode.getText());
        	}			
        });
		
		cmbCountry.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					currentDropShip.setCountry(cmbCountry.getSelectedItem().toString());
				}
			}
		});
		
		cmbCountryProvince.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					currentDropShip.setProvinceCode(cmbCountryProvince.getSelectedItem().toString());
				}
			}
		});
		
		cmbFreight.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					currentDropShip.setFreightType(cmbFreight.getSelectedItem().toString());
				}
			}
		});				
			
		txtTelephone.addFocusListener(new FocusAdapter() {
        	public void focusLost(FocusEvent e) {
        		currentDropShip.setTelephone(txtTelephone.getText());
        	}			
        });
		
		txtFax.addFocusListener(new FocusAdapter() {
        	public void focusLost(FocusEvent e) {
        		currentDropShip.setFax(txtFax.getText());
        	}			
        });
		
		txtContact.addFocusListener(new FocusAdapter() {
        	public void focusLost(FocusEvent e) {
        		currentDropShip.setContact(txtContact.getText());
        	}			
        });
		
		txtEmailAddress.addFocusListener(new FocusAdapter() {
        	public void focusLost(FocusEvent e) {
        		currentDropShip.setEmailAddress(txtEmailAddress.getText());
        	}			
        });		
		
		cmbLanguage.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					currentDropShip.setLanguage(cmbLanguage.getSelectedItem().toString());
				}
			}
		});
		
		txtSupplierCode.addFocusListener(new FocusAdapter() {
        	public void focusLost(FocusEvent e) {
        		currentDropShip.setSupplierCode(txtSupplierCode.getText());
        	}			
        });
		
		cmbTaxGroup.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					currentDropShip.setTaxGroup(cmbTaxGroup.getSelectedItem().toString());
				}
			}
		});
				
		cmbTaxRate.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					currentDropShip.setTaxRate(cmbTaxRate.getSelectedItem().toString());
				}
			}
		});
		
		txtGstNumber.addFocusListener(new FocusAdapter() {
        	public void focusLost(FocusEvent e) {
        		currentDropShip.setGstNumber(txtGstNumber.getText());
        	}			
        });
		
		txtPstNumber.addFocusListener(new FocusAdapter() {
        	public void focusLost(FocusEvent e) {
        		currentDropShip.setPstNumber(txtPstNumber.getText());
        	}			
        });
		
		cmbCarrierCode.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					currentDropShip.setCarrierCode(cmbCarrierCode.getSelectedItem().toString());
				}
			}
		});
		
		cmbSalesmanCode.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					currentDropShip.setSalesmanCode(cmbSalesmanCode.getSelectedItem().toString());
				}
			}
		});
	}
	
	/**
	 * Returns ADD or UPDATE as last set by the caller, or ADD by default.
	 */
	public int getOperation() {
		return operation;
	}

	/**
	 * updateView reads this value only when a non-null drop ship is shown. Because setDropShip
	 * defers that refresh, setting the operation right after setDropShip from the event thread
	 * still takes effect.
	 */
	public void setOperation(int operation) {
		this.operation = operation;
	}
	
	/**
	 * Copies the current model into the widgets. With no model, it blanks the form and creates an
	 * empty DropShipCustomer so later edits have a target.
	 */
	private void updateView() {
		// clear runs while currentDropShip is still null, and the new instance is assigned
		// afterwards. This branch leaves the customer label, the error panel and the enabled state
		// of the client id unchanged.
		if (currentDropShip == null) {
			clear();
			
			currentDropShip = new DropShipCustomer();
		} else {
			lblCustomerValue.setText(currentDropShip.getCustomerCode());
			txtClientId.setText(currentDropShip.getId());
			txtName.setText(currentDropShip.getName());
			txtAddress1.setText(currentDropShip.getAddress1());
			txtAddress2.setText(currentDropShip.getAddress2());
			txtAddress3.setText(currentDropShip.getAddress3());
			txtAddress4.setText(currentDropShip.getAddress4());
			cmbStatus.setSelectedItem(currentDropShip.getStatus());
			txtCity.setText(currentDropShip.getCity());
			txtPostalCode.setText(currentDropShip.getPostalCode());
			cmbCountry.setSelectedItem(currentDropShip.getCountry());
			cmbCountryProvince.setSelectedItem(currentDropShip.getProvinceCode());
			cmbFreight.setSelectedItem(currentDropShip.getFreightType());
			txtTelephone.setText(currentDropShip.getTelephone());
			txtFax.setText(currentDropShip.getFax());
			txtContact.setText(currentDropShip.getContact());
			txtEmailAddress.setText(currentDropShip.getEmailAddress());			
			cmbLanguage.setSelectedItem(currentDropShip.getLanguage());
			txtSupplierCode.setText(currentDropShip.getSupplierCode());
			cmbTaxGroup.setSelectedItem(currentDropShip.getTaxGroup());
			cmbTaxRate.setSelectedItem(currentDropShip.getTaxRate());
			txtGstNumber.setText(currentDropShip.getGstNumber());
			txtPstNumber.setText(currentDropShip.getPstNumber());
			cmbCarrierCode.setSelectedItem(currentDropShip.getCarrierCode());
			cmbSalesmanCode.setSelectedItem(currentDropShip.getSalesmanCode());
			
			// Old messages are removed only when an existing record is shown.
			errorPanel.removeAll();
			
			// Example: with operation 1 (UPDATE) the expression is false and the client id is
			// locked; with 0 (ADD) it stays editable.
			txtClientId.setEnabled(operation == ADD);
		}		
	}

	/**
	 * Blanks every editable widget but leaves currentDropShip and the customer code label as they
	 * are. Callers that want a fresh record need setDropShip(null).
	 */
	public void clear() {
		txtClientId.setText("");			
		txtName.setText("");			
		txtAddress1.setText("");			
		txtAddress2.setText("");			
		txtAddress3.setText("");			
		txtAddress4.setText("");			
		cmbStatus.setSelectedItem(null);
		txtCity.setText("");			
		txtPostalCode.setText("");			
		// The chained combos are reset with clearSelection, while the plain CmsComboBox fields are
		// reset with setSelectedItem(null).
		cmbCountry.clearSelection();			
		cmbCountryProvince.clearSelection();
		cmbFreight.setSelectedItem(null);			
		txtTelephone.setText("");			
		txtFax.setText("");			
		txtContact.setText("");			
		txtEmailAddress.setText("");			
		cmbLanguage.setSelectedItem(null);			
		txtSupplierCode.setText("");			
		cmbTaxGroup.clearSelection();			
		cmbTaxRate.clearSelection();			
		txtGstNumber.setText("");			
		txtPstNumber.setText("");			
		cmbCarrierCode.clearSelection();			
		cmbSalesmanCode.setSelectedItem(null);			
	}

	/**
	 * Forwards the service messages to the panel under the form; they remain until updateView
	 * shows a non-null record.
	 */
	public void setErrorMessages(ServiceResponseMessageList messageList) {
		errorPanel.setErrorMessages(messageList);
	}
	
	/**
	 * The model reference changes immediately, but the widget refresh is queued on the Swing event
	 * thread. Until that queued task runs, the widgets still show the previous values.
	 */
	public void setDropShip(DropShipCustomer dropShipCustomer) {
		this.currentDropShip = dropShipCustomer;
		
		// Deferring through invokeLater means widget updates happen on the event thread even if
		// the caller is on another thread.
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {			
				updateView();
			}
		});
	}	
	
	/**
	 * Returns the live object the listeners edit, not a copy; after setDropShip(null) and the
	 * queued refresh, this is the freshly created empty record.
	 */
	public DropShipCustomer getCurrentDropShip() {
		return currentDropShip;
	}

	/**
	 * The dialog has no buttons of its own; the caller supplies the bar, which is placed in the
	 * main panel.
	 */
	public void setButtonBar(ButtonBar buttonBar) {
		mainPanel.setButtonBar(buttonBar);
	}
	
	/**
	 * Switches the dialog to a new model: it detaches from the old drop ship, attaches to the new
	 * model, and then, only for a DropShipCustomer, makes it current and schedules a refresh.
	 */
	@Override
	public void setDataModel(CmsDataModel cmsDataModel) {
    	// Detaching first stops the previous record from sending dataModelUpdated calls that would
    	// repaint the form.
    	if (currentDropShip != null) {
    		currentDropShip.removeDataModelListener(this);
    	}
    	
    	cmsDataModel.addDataModelListener(this);

    	// A model of any other type is still listened to but does not replace currentDropShip.
    	if (cmsDataModel instanceof DropShipCustomer) {
			setDropShip((DropShipCustomer)cmsDataModel);			
		}
	}

	/**
	 * Refreshes synchronously on the thread that delivered the notification, unlike setDropShip,
	 * which queues the refresh on the event thread.
	 */
	@Override
	public void dataModelUpdated() {
		updateView();		
	}
}
