/*
 * Shows and edits the header of one CustomerOrder: read-only billing details, PO number,
 * attention, phone, payment type, a ship-to choice (none, ship-to code, drop ship or consumer),
 * the order, promise and cancel dates, and the terms code. The constructor registers the panel on
 * the order, and init must then be called to build the components, attach their listeners, lay out
 * the form (initUI2) and fill it from the order (updateView). Listeners write user edits straight
 * into the order, and changes that affect the header also call the HeaderChangeListener with this
 * panel. When the order reports an update, dataModelUpdated queues updateView on the Swing event
 * thread, while the isUpdatingView flag makes the radio buttons, check box, selectors, consumer
 * box and promise and cancel dates ignore the events that refresh fires.
 */
package com.cms.plugin.oe.ui.orderheader;

import com.cms.common.data.CodeValue;
import com.cms.common.data.DataModelListener;
import com.cms.common.oe_refactored.model.CustomerDetail;
import com.cms.common.ui.FormConstants;
import com.cms.common.ui.GenericDocument;
import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsDateControl;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsRadioButton;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.component.DateSelectionListener;
import com.cms.common.ui.component.InsetPanel;
import com.cms.common.ui.component.selector.SelectorSelectionEvent;
import com.cms.common.ui.component.selector.SelectorSelectionListener;
import com.cms.common.ui.preferences.ComboBoxPreferences;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.plugin.oe.OEComponentFactory;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.order.CustomerOrder;
import com.cms.plugin.oe.ui.dropshipselector.DropShipSelector;
import com.cms.plugin.oe.ui.shiptoselector.BillToShipToSelector;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class GeneralPanel extends InsetPanel implements DataModelListener {
	private CmsLabel lblOrderNumber;
	private CmsLabel lblBillTo;
	private CmsLabel lblAddress;
	private CmsLabel lblPurchaseOrderNumber;
	private CmsLabel lblAttention;
	private CmsLabel lblPhoneNumber;
	private CmsLabel lblPaymentType;
	private CmsLabel lblOrderType;
	private CmsLabel lblShipTo;
	private CmsLabel lblOrderDate;
	private CmsLabel lblPromiseDate;
	private CmsLabel lblCancelDate;
	private CmsLabel lblTerms;
	
	private CmsLabel lblOrderNumberValue;
	private CmsLabel lblBillTo1;
	private CmsLabel lblBillTo2;
	private CmsLabel lblBillTo3;
	private CmsLabel lblBillTo4;
	private CmsLabel lblBillToPostalCode;
	private CmsTextField txtPurchaseOrderNumber;
	private CmsTextField txtAttention;
	private CmsTextField txtPhoneNumber;
	private CmsComboBox cmbPaymentType;
	private CmsLabel lblOrderTypeValue;
	
	private BillToShipToSelector billToShipToSelector;
	CmsRadioButton rbNone;
	CmsRadioButton rbShipTo;
	CmsCheckBox chkDropShip;
	CmsRadioButton rbConsumer;
	private CmsTextField txtShipTo1;
	private CmsTextField txtShipTo2;
	private CmsTextField txtShipTo3;
	private CmsTextField txtShipToPostalCode;
	private DropShipSelector dropShipSelector;
	private CmsComboBox cmbConsumer;
	private CmsDateControl dcOrderDate;
	private CmsDateControl dcPromiseDate;
	private CmsDateControl dcCancelDate;
	
	private CmsComboBox cmbTerms;
	
	private JPanel paymentTypePanel;
	
	private JPanel viewPanel;
	
	/**
	 * The one model this panel both reads (updateView) and writes (every listener); it is never
	 * replaced after construction.
	 */
	private CustomerOrder order;
	private HeaderChangeListener headerChangeListener;
    
    private ResourceBundle uiText=null;
    
    /**
     * True only while updateView runs, so that its setSelected, setCode and setValue calls are not
     * taken as user edits written back into the order or passed on as header changes.
     */
    private boolean isUpdatingView=false;

	
	/**
	 * Registers for model updates before any component exists, so init has to run before an update
	 * reaches updateView, which uses every component init creates.
	 */
	public GeneralPanel(CustomerOrder newOrder, HeaderChangeListener listener) {
		headerChangeListener=listener;
		order=newOrder;
		
		order.addDataModelListener(this);
	}
	
	public void init() {
		uiText = OrderEntryTaskController.getBundle();
		lblOrderNumber=new CmsLabel(uiText.getString("orderNumber")+":");
		lblBillTo=new CmsLabel(uiText.getString("billTo")+":");
		lblAddress=new CmsLabel(uiText.getString("address")+":");
		lblPurchaseOrderNumber=new CmsLabel(uiText.getString("PONumber")+":");
		lblAttention=new CmsLabel(uiText.getString("attention")+":");
		lblPhoneNumber=new CmsLabel(uiText.getString("phoneNumber")+":");
		lblPaymentType=new CmsLabel(uiText.getString("paymentType")+":");
		lblOrderType=new CmsLabel(uiText.getString("orderType")+":");
		lblOrderDate=new CmsLabel(uiText.getString("orderDate")+":");
		lblPromiseDate=new CmsLabel(uiText.getString("promiseDate")+":");
		lblCancelDate=new CmsLabel(uiText.getString("cancelDate")+":");
		lblTerms=new CmsLabel(uiText.getString("termsCode")+":");
		
		// Only the three radio buttons are grouped, making None, Ship To and Consumer mutually
		// exclusive; chkDropShip stays outside the group so it can be checked alongside None or
		// Ship To.
		ButtonGroup shipToBtnGroup=new ButtonGroup();
		    
		rbNone=new CmsRadioButton(uiText.getString("none"));
		rbShipTo=new CmsRadioButton(uiText.getString("shipTo")+":");
		chkDropShip=new CmsCheckBox(uiText.getString("dropShip")+":");
		rbConsumer=new CmsRadioButton(uiText.getString("consumer")+":");
		
		rbNone.setFocusPainted(false);
		rbShipTo.setFocusPainted(false);
		rbConsumer.setFocusPainted(false);
		
		shipToBtnGroup.add(rbNone);
		shipToBtnGroup.add(rbShipTo);
		shipToBtnGroup.add(rbConsumer);
		
		//"None" button
		rbNone.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				// Only SELECTED is handled, so the DESELECTED event the previously chosen button
				// fires is ignored.
				if(e.getStateChange()==ItemEvent.SELECTED){
					if(isUpdatingView) return;
					// Type "1" with an empty ship-to code is exactly what updateView reads as
					// None, so a later refresh selects this button again.
					order.getShipTo().setShipToType("1");
					order.setShipToConsumer("");
					
					//none clears the drop ship and the ship to code
					order.setDropShip("");
					order.setSoldFromCustomer("");
					order.getShipTo().setShipToCode("");
					
					billToShipToSelector.setEnabled(false);
					cmbConsumer.setSelectedItem(null);
					cmbConsumer.setEnabled(false);
					chkDropShip.setEnabled(true);
					dropShipSelector.setEnabled(false);
					billToShipToSelector.requestFocus();
					// None notifies the header listener at once; Ship To and Consumer leave that
					// to the selector or consumer box once a value is picked.
					headerChangeListener.headerChanged(GeneralPanel.this);
				}
			}
		});
		
		rbShipTo.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange()==ItemEvent.SELECTED){
					if(isUpdatingView) return;
					// Ship To keeps any existing drop ship and ship-to code; the order only gets a
					// new code through billToShipToSelector.
					order.getShipTo().setShipToType("1");
					order.setShipToConsumer("");
					
					billToShipToSelector.setEnabled(true);
					cmbConsumer.setSelectedItem(null);
					cmbConsumer.setEnabled(false);
					chkDropShip.setEnabled(true);
					billToShipToSelector.requestFocus();
				}
			}
		});
		
		rbConsumer.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange()==ItemEvent.SELECTED){
					if(isUpdatingView) return;
					// Type "2" is the consumer case in updateView, which also clears and disables
					// the drop ship and ship-to selectors there.
					order.getShipTo().setShipToType("2");
					order.getShipTo().setShipToCode("");
					//when switching to consumer, clear sold from and drop ship
					order.setDropShip("");
					order.setSoldFromCustomer("");
					cmbConsumer.setEnabled(true);
					billToShipToSelector.setEnabled(false);
					chkDropShip.setEnabled(false);
					dropShipSelector.setEnabled(false);
					// No header notification yet: cmbConsumer's listener sends it once a consumer
					// is chosen.
					cmbConsumer.requestFocus();
				}
			}
		});
		
		
		chkDropShip.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				// The flag is tested before the state, so during a refresh both checking and
				// unchecking are ignored.
				if(isUpdatingView) return;
				if(e.getStateChange()==ItemEvent.SELECTED){
					//Drop Ship is only available when ShipToType =1
					order.getShipTo().setShipToType("1");
					
					dropShipSelector.setEnabled(true);
					dropShipSelector.requestFocus();
				}else{
					dropShipSelector.setEnabled(false);
					
					//if we turn off drop-ship, we must update the model
					order.setDropShip("");
					order.setSoldFromCustomer("");
					headerChangeListener.headerChanged(GeneralPanel.this);
					
				}
			}
		});
		
		
		//new components for shipping / billing
		txtShipTo1=new CmsTextField(new GenericDocument(35,false));
		txtShipTo2=new CmsTextField(new GenericDocument(35,false));
		txtShipTo3=new CmsTextField(new GenericDocument(35,false));
		txtShipToPostalCode=new CmsTextField(new GenericDocument(30,false));
		
		//billing components
		lblOrderNumberValue=new CmsLabel("To be assigned");
		lblBillTo1=new CmsLabel("");
		lblBillTo2=new CmsLabel("");
		lblBillTo3=new CmsLabel("");
		lblBillTo4=new CmsLabel("");
		lblBillToPostalCode=new CmsLabel();
		
		// PO number, attention and phone are copied to the order only when their field loses
		// focus, without a header notification and without checking isUpdatingView.
		txtPurchaseOrderNumber=new CmsTextField(new GenericDocument(30,true));
		txtPurchaseOrderNumber.addFocusListener(new FocusAdapter(){
			public void focusLost(FocusEvent e) {
				order.setPoNumber(txtPurchaseOrderNumber.getText());
			}
		});
		
		txtAttention=new CmsTextField(new GenericDocument(25,true));
		txtAttention.addFocusListener(new FocusAdapter(){
			public void focusLost(FocusEvent e) {
				order.setAttention(txtAttention.getText());
			}
		});
		
		txtPhoneNumber=new CmsTextField(new GenericDocument(20,true));
		txtPhoneNumber.addFocusListener(new FocusAdapter(){
			public void focusLost(FocusEvent e) {
				order.setPhoneNumber(txtPhoneNumber.getText());
			}
		});
		
		cmbPaymentType=OEComponentFactory.getPaymentTypeComboBox();
		
		// The payment type box loads its saved view preference under "payment_type_view" for this
		// class, then is registered with the shared preferences manager under "ORDER_ENTRY"; the
		// terms box below repeats this with "terms_view".
		UIPreferencesManager uipManager = UIPreferencesManager.getInstance();
		ComboBoxPreferences comboBoxPrefs=(ComboBoxPreferences)cmbPaymentType.getUIPreferences();
		comboBoxPrefs.setViewPreferenceKey("payment_type_view");
		comboBoxPrefs.setClassForPreferences(this.getClass());
		comboBoxPrefs.load();
		uipManager.addComponent("ORDER_ENTRY",cmbPaymentType);

		lblOrderTypeValue=new CmsLabel();
		
		
		//shipping components
		billToShipToSelector=OEComponentFactory.getShipToBillToSelector();
		billToShipToSelector.addSelectionListener(new SelectorSelectionListener(){
			public void selectionChanged(SelectorSelectionEvent e) {
				if(isUpdatingView) return;
				CodeValue cv=(CodeValue)e.getSelection();
				// A cleared selection empties the ship-to code and name but sends no header
				// change.
				if(cv==null){
					order.getShipTo().setShipToCode("");
					order.getShipTo().setShipToName("");
					return;
				}
				
				order.getShipTo().setShipToCode(cv.getCode());
				order.getShipTo().setShipToName(cv.getValue());
				// Notification follows only a non-empty code: picking an entry whose code is ""
				// stores it but does not call headerChanged.
				if(!order.getShipTo().getShipToCode().equals("")){
					System.out.println("billtoshiptoselector changed");
					System.out.println("**** SHIP TO CHANGE TRIGGERING THE UPDATE");
					headerChangeListener.headerChanged(GeneralPanel.this);
				}
			}
		});
		
		cmbConsumer=OEComponentFactory.getConsumerListComboBox();
		cmbConsumer.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange()==ItemEvent.SELECTED){
					if(isUpdatingView) return;
					// Reselecting the consumer the order already holds is ignored, so a repeat
					// selection sends no second header change.
					if(e.getItem().equals(order.getShipToConsumer())) return;
					order.setShipToConsumer(cmbConsumer.getSelectedItem().toString());
					System.out.println("consumer changed");
					headerChangeListener.headerChanged(GeneralPanel.this);
				}
			}
		});
		
		dropShipSelector=OEComponentFactory.getDropShipSelector();
		dropShipSelector.addSelectionListener(new SelectorSelectionListener(){
			public void selectionChanged(SelectorSelectionEvent e) {
				// A null selection returns before anything else, so clearing the drop ship
				// selector leaves the order's drop ship value as it was.
				if(e.getSelection()==null) return;
				if(isUpdatingView) return;
				order.setDropShip(e.getSelection().toString());
				System.out.println("drop ship set to "+e.getSelection().toString());
				System.out.println("drop  ship changed");
				headerChangeListener.headerChanged(GeneralPanel.this);
			}
		});
		
		dcOrderDate=new CmsDateControl();
		dcOrderDate.addDateSelectionListener(new DateSelectionListener(){
			public void dateSelectionChanged(Date newDate) {
				// No isUpdatingView test and no header notification: if setValue in updateView
				// fires this listener, it stores back the date just read from the order.
				order.getDateInfo().setOrderDate(newDate);
			}
		});
		
		dcPromiseDate=new CmsDateControl();
		dcPromiseDate.addDateSelectionListener(new DateSelectionListener(){
			public void dateSelectionChanged(Date newDate) {
				if(isUpdatingView) return;
				// Promise and cancel dates, unlike the order date, trigger a header change when
				// the user picks them.
				order.getDateInfo().setPromiseDate(newDate);
				System.out.println("promise date changed");
				headerChangeListener.headerChanged(GeneralPanel.this);
		
			}
		});
		
		dcCancelDate=new CmsDateControl();
		dcCancelDate.addDateSelectionListener(new DateSelectionListener(){
			public void dateSelectionChanged(Date newDate) {
				if(isUpdatingView) return;
				order.getDateInfo().setCancelDate(newDate);
				System.out.println("cancel date changed");
				headerChangeListener.headerChanged(GeneralPanel.this);
			}
		});
		
		cmbTerms=OEComponentFactory.getTermsCodesComboBox();
		cmbTerms.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				// With no selection (the order has no terms code, or one not listed) the order keeps
				// the terms code it has.
				if(cmbTerms.getSelectedItem()!=null)
					order.setTermsCode(cmbTerms.getSelectedItem().toString());
			}
		});
		
		comboBoxPrefs=(ComboBoxPreferences)cmbTerms.getUIPreferences();
		comboBoxPrefs.setViewPreferenceKey("terms_view");
		comboBoxPrefs.setClassForPreferences(this.getClass());
		comboBoxPrefs.load();
		
		uipManager.addComponent("ORDER_ENTRY",cmbTerms);
		
		// The payment type box sits in its own GridBag panel that fills it horizontally within the
		// form cell.
		paymentTypePanel=new JPanel();
		paymentTypePanel.setLayout(new GridBagLayout());
		paymentTypePanel.add(cmbPaymentType, new GridBagConstraints(1,1,1,1,1,1,GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0),0,0));
		
		
		// Layout comes before the first refresh, and both need every component created above.
		initUI2();
		updateView();
	}
	
	/**
	 * Copies the order into every widget; the radio buttons, check box and selector enablement are
	 * derived from the ship-to type, ship-to code and sold-from customer.
	 */
	private void updateView(){
		System.out.println("UPDATE VIEW");
		isUpdatingView=true;
		//order number and billing info
		lblOrderNumberValue.setText(""+order.getOrderNumber());
		lblBillTo1.setText(order.getBillTo().getBillToName());
		lblBillTo2.setText(order.getBillTo().getAddress());
		
		//populate rest with appropriate values
		txtPurchaseOrderNumber.setText(order.getPoNumber());
		txtAttention.setText(order.getAttention());
		txtPhoneNumber.setText(order.getPhoneNumber());
		lblOrderTypeValue.setText(order.getOrderType());
		
		CustomerDetail cd=order.getCompleteBillTo();
		if(cd!=null){
			lblBillTo2.setText(cd.getAddress1());
			lblBillTo3.setText(cd.getAddress2());
			lblBillTo4.setText(cd.getAddress3());
			lblBillToPostalCode.setText(cd.getPostalCode());
		}
		
		//Shipping and Billing information
		billToShipToSelector.setPlant(order.getPlantCode());
		billToShipToSelector.setCode(order.getShipTo().getShipToCode());
		billToShipToSelector.setCustomerOrder(order);
		
		//ship to type "1" is none / ship to, "2" is consumer
		if(order.getShipTo().getShipToType().equals("1")){
			// For example, type "1" with code null or "" selects None and clears and disables the
			// selector; type "1" with code "A1" selects Ship To.
			if(order.getShipTo().getShipToCode()==null || order.getShipTo().getShipToCode().length()==0){
				rbNone.setSelected(true);
				billToShipToSelector.clear();
				billToShipToSelector.setEnabled(false);
			}else{
				rbShipTo.setSelected(true);
			}
			
			// The drop ship box follows the sold-from customer, not getDropShip: with sold-from ""
			// the box is unchecked and the drop ship code cleared even if the order still holds
			// one.
			if(order.getSoldFromCustomer()!=null && order.getSoldFromCustomer().length()!=0){
				chkDropShip.setSelected(true);
				dropShipSelector.setCode(order.getDropShip());
			}else{
				chkDropShip.setSelected(false);
				dropShipSelector.setEnabled(false);
				dropShipSelector.clearCode();
			}
			
			cmbConsumer.setSelectedItem(null);
			cmbConsumer.setEnabled(false);
		}else if(order.getShipTo().getShipToType().equals("2")){
			rbConsumer.setSelected(true);
			cmbConsumer.setSelectedItem(order.getShipToConsumer()); 
			chkDropShip.setSelected(false);
			chkDropShip.setEnabled(false);
			dropShipSelector.clearCode();
			dropShipSelector.setEnabled(false);
			billToShipToSelector.clear();
			billToShipToSelector.setEnabled(false);
		}

		
		
		txtShipTo1.setText(order.getShipTo().getAddress1());
		txtShipTo2.setText(order.getShipTo().getAddress2());
		txtShipTo3.setText(order.getShipTo().getAddress3());
		txtShipToPostalCode.setText(order.getShipTo().getPostalCode());
				
		//dates
		dcOrderDate.setValue(order.getDateInfo().getOrderDate());
		dcCancelDate.setValue(order.getDateInfo().getCancelDate());
		dcPromiseDate.setValue(order.getDateInfo().getPromiseDate());
		
		// Cleared first: a code the list lacks (none) leaves the box empty, not on the last order's terms.
		cmbTerms.clearSelection();
		cmbTerms.setSelectedItem(order.getTermsCode());
		
		// Reset only after the last widget is set, so no listener acts on any change made during
		// this refresh.
		isUpdatingView=false;
	}
	
/**
 * Builds the two-sided form: columns 1-3 hold billing labels and values and columns 5-7 shipping,
 * separated by a standard gap; odd rows carry content and even rows are gaps.
 */
private void initUI2(){
		
		FormLayout layout=new FormLayout(
				//Columns
				FormConstants.LABEL_COLUMN_WIDTH+", 3dlu,"+FormConstants.VALUE_COLUMN_WIDTH+","+FormConstants.STANDARD_COLUMN_GAP+","+
				FormConstants.LABEL_COLUMN_WIDTH+", 3dlu,"+FormConstants.VALUE_COLUMN_WIDTH,
				//Rows
				"p, 3dlu,p, 3dlu, p,3dlu,p,3dlu, p,  3dlu, p, 3dlu, p,3dlu,p,3dlu,p,3dlu,p:grow, 10dlu,p,3dlu, p, 3dlu,p,3dlu,p,3dlu,p"
		);
		
		// Groups give label columns 1 and 5, gaps 2 and 6, and value columns 3 and 7 equal widths,
		// so both halves line up.
		layout.setColumnGroups(new int[][]{{1,5},{2,6},{3,7}});
		PanelBuilder builder=new PanelBuilder(layout);
		CellConstraints cc=new CellConstraints();
			
		//column 1
		builder.add(lblOrderNumber, cc.xy(1, 1));
		builder.add(lblBillTo,cc.xy(1,5));
		
		
		
		// Row 3 holds the two section separators, each spanning its label, gap and value columns.
		builder.addSeparator(uiText.getString("billingDetails"),cc.xyw(1,3,3));
		
		builder.add(lblAddress,cc.xy(1, 13));
		builder.add(lblPurchaseOrderNumber,cc.xy(1, 21));
		builder.add(lblAttention,cc.xy(1, 23));
		builder.add(lblPhoneNumber,cc.xy(1, 25));
		builder.add(lblPaymentType, cc.xy(1, 27));
		
		//column 3
		builder.add(lblOrderNumberValue, cc.xy(3, 1));
		builder.add(lblBillTo1,cc.xy(3,5));
		// Rows 13-19 hold the bill-to address lines beside the ship-to address fields in column 7;
		// row 19 is the one that grows, and the 10dlu row 20 sets off the order fields in rows
		// 21-27.
		builder.add(lblBillTo2,cc.xy(3, 13));
		builder.add(lblBillTo3,cc.xy(3, 15));
		builder.add(lblBillTo4,cc.xy(3, 17));
		builder.add(lblBillToPostalCode,cc.xy(3, 19));
		builder.add(txtPurchaseOrderNumber,cc.xy(3,21));
		builder.add(txtAttention,cc.xy(3, 23));
		builder.add(txtPhoneNumber,cc.xy(3, 25));
		builder.add(paymentTypePanel,cc.xy(3,27));
		
		//column 5
		builder.add(lblOrderType, cc.xy(5, 1));
		
		
		builder.addSeparator(uiText.getString("shippingDetails"),cc.xyw(5,3,3));
		
		builder.add(rbNone, cc.xy(5, 5));
		builder.add(rbShipTo,cc.xy(5,7));
		// The drop ship box is aligned centre-bottom in row 9 so it sits level with
		// dropShipSelector in column 7.
		builder.add(chkDropShip,cc.xy(5,9, CellConstraints.CENTER, CellConstraints.BOTTOM));
		builder.add(rbConsumer,cc.xy(5, 11));
		
		builder.add(lblOrderDate,cc.xy(5, 21));
		builder.add(lblPromiseDate,cc.xy(5, 23));
		builder.add(lblCancelDate,cc.xy(5, 25));
		builder.add(lblTerms,cc.xy(5, 27));
		
		
		//column 7
		builder.add(lblOrderTypeValue,cc.xy(7, 1));
		builder.add(billToShipToSelector, cc.xy(7, 7));
		builder.add(dropShipSelector,cc.xy(7, 9));
		builder.add(cmbConsumer,cc.xy(7, 11));
		builder.add(txtShipTo1,cc.xy(7,13));
		builder.add(txtShipTo2,cc.xy(7, 15));
		builder.add(txtShipTo3,cc.xy(7, 17));
		builder.add(txtShipToPostalCode,cc.xy(7, 19));
		builder.add(dcOrderDate,cc.xy(7, 21));
		builder.add(dcPromiseDate,cc.xy(7, 23));
		builder.add(dcCancelDate,cc.xy(7, 25));
		builder.add(cmbTerms,cc.xy(7, 27));
		
		
				
		viewPanel=builder.getPanel();
		this.setLayout(new GridBagLayout());
		// The form is anchored to the top and stretches only horizontally, so spare height stays
		// below it.
		this.add(viewPanel, new GridBagConstraints(0,0,1,1,1,1,GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL,FormConstants.FILLER_INSETS,0,0));
		
	}
	
	/**
	 * Called by the order when its data changes; invokeLater runs updateView on the event thread
	 * after the current event, even when the update comes from another thread.
	 */
	public void dataModelUpdated() {
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				updateView();
			}
		});
		
	}
	
	public void setUIEditable(boolean newEditable){
		
		// The payment type box stays disabled whether or not the panel is editable.
		cmbPaymentType.setEnabled(false);	//should be false all of the time
		
		cmbTerms.setEnabled(newEditable);
		dcCancelDate.setEnabled(newEditable);
		dcOrderDate.setEnabled(newEditable);
		dcPromiseDate.setEnabled(newEditable);
		txtAttention.setEditable(newEditable);
		txtPhoneNumber.setEditable(newEditable);
		txtPurchaseOrderNumber.setEditable(newEditable);
		txtShipTo1.setEditable(newEditable);
		txtShipTo2.setEditable(newEditable);
		txtShipTo3.setEditable(newEditable);
		txtShipToPostalCode.setEditable(newEditable);
		
		
		rbConsumer.setEnabled(newEditable);
		rbNone.setEnabled(newEditable);
		rbShipTo.setEnabled(newEditable);

		// Every ship-to control is enabled or disabled together regardless of the current ship-to
		// type; only the radio button listeners and updateView narrow that again, for example
		// disabling the consumer box while None is selected.
		billToShipToSelector.setEnabled(newEditable);
		chkDropShip.setEnabled(newEditable);
		dropShipSelector.setEnabled(newEditable);
		cmbConsumer.setEnabled(newEditable);
	}
}
