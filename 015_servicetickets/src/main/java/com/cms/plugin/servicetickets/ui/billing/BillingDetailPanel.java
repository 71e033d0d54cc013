/*
 * Edits one billing line. The constructor builds labels from the plugin's resource bundle, creates
 * the input fields and calls init, which lays them out as a label/field form. setDataModel
 * attaches a BillingDetail and fills the fields, and getBillingDetail copies the editable fields
 * back into that same model. Field refreshes and enable changes are queued on the Swing event
 * thread. Which rows are visible depends on the line's charge type and on whether it has been
 * posted to an invoice or a claim. The calculate action comes from the caller, and this panel only
 * wires it to a button.
 */
package com.cms.plugin.servicetickets.ui.billing;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.GenericDocument;
import com.cms.common.ui.component.ChainedComboBox;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;
import com.cms.plugin.servicetickets.models.BillingDetail;
import com.cms.plugin.servicetickets.ui.ServiceTicketComponentFactory;
import com.cms.plugin.servicetickets.ui.ServiceTicketContentPanel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BillingDetailPanel extends ServiceTicketContentPanel implements CmsDataModelWrapper {
    /**
     * Static, so every instance shares one bundle reference, and each constructor overwrites it
     * with the bundle from the task controller.
     */
    private static ResourceBundle uiText;
    private static Logger logger = LogManager
	    .getLogger(BillingDetailPanel.class.getName());

    private CmsLabel lblLineNumber;
    private CmsLabel lblChargeType;
    private CmsLabel lblFromEventId;
    private CmsLabel lblMiscChargeCode;
    private CmsLabel lblDescription;
    private CmsLabel lblPartNumber;
    private CmsLabel lblPartDescription;
    private CmsLabel lblLotNumber;
    private CmsLabel lblSerialNumber;
    private CmsLabel lblQuantity;
    private CmsLabel lblUnitPrice;
    private CmsLabel lblSubtotal;
    private CmsLabel lblTaxGroup;
    private CmsLabel lblTaxRate;
    private CmsLabel lblTaxes;
    private CmsLabel lblTotal;
    private CmsLabel lblWarranty;
    private CmsLabel lblPostedToInvoice;
    private CmsLabel lblPostedToClaim;

    private CmsTextField txtLineNumber;
    private CmsComboBox cmbChargeType;
    private CmsTextField txtFromEventId;
    private CmsComboBox cmbMiscChargeCode;
    private CmsTextField txtDescription;
    private CmsTextField txtPartNumber;
    private CmsTextField txtPartDesc;
    private CmsTextField txtLotNumber;
    private CmsTextField txtSerialNumber;
    private CmsTextField txtQuantity;
    private CmsTextField txtUnitPrice;
    private CmsTextField txtSubtotal;
    private ChainedComboBox cmbTaxGroup;
    private ChainedComboBox cmbTaxRate;
    private CmsTextField txtTaxes;
    private CmsTextField txtTotal;
    private CmsCheckBox chkWarranty;
    private CmsTextField txtInvoiceNumber;
    private CmsTextField txtInvoiceSeq;
    private CmsTextField txtClaimNumber;
    private CmsTextField txtClaimSeq;

    /**
     * The model currently shown, which is null until setDataModel receives a BillingDetail.
     * getBillingDetail writes into this same object rather than a new one.
     */
    private BillingDetail billingDetailModel;

    private Action actnCalculate;

    private CmsButton btnCalculate;

    /**
     * actnCalculate may be null, and then no calculate button is created.
     */
    public BillingDetailPanel(Action actnCalculate) {

	this.actnCalculate = actnCalculate;
	// Must come before every buildLabel call below, because buildLabel is static and reads uiText.
	uiText = ServiceTicketsTaskController.getBundle();
	lblLineNumber = buildLabel("lineNumber");
	lblChargeType = buildLabel("chargeType");
	lblFromEventId = buildLabel("fromEventId");
	lblMiscChargeCode = buildLabel("miscChargeCode");
	lblDescription = buildLabel("description");
	lblPartNumber = buildLabel("partNumber");
	lblPartDescription = buildLabel("partDescription");
	lblLotNumber = buildLabel("lotNumber");
	lblSerialNumber = buildLabel("serialNumber");
	lblQuantity = buildLabel("quantity");
	lblUnitPrice = buildLabel("unitPrice");
	lblSubtotal = buildLabel("subtotal");
	lblTaxGroup = buildLabel("taxGroup");
	lblTaxRate = buildLabel("taxRate");
	lblTaxes = buildLabel("taxes");
	lblTotal = buildLabel("total");
	lblWarranty = buildLabel("warranty");
	lblPostedToInvoice = buildLabel("postedToInvoice");
	lblPostedToClaim = buildLabel("postedToClaim");

	txtLineNumber = new CmsTextField(3);
	txtLineNumber.setEnabled(false);

	cmbChargeType = ServiceTicketComponentFactory.getChargeTypeComboBox();
	cmbChargeType.setEnabled(false);

	txtFromEventId = new CmsTextField(9);
	txtFromEventId.setEnabled(false);

	cmbMiscChargeCode = ServiceTicketComponentFactory
		.getMiscChargeCodeComboBox();

	txtDescription = new CmsTextField(new GenericDocument(30, false));

	txtPartNumber = new CmsTextField(20);
	txtPartNumber.setEnabled(false);

	txtPartDesc = new CmsTextField(30);
	txtPartDesc.setEnabled(false);

	txtLotNumber = new CmsTextField(15);
	txtLotNumber.setEnabled(false);

	txtSerialNumber = new CmsTextField(new DoubleDocument(11, 0));
	txtSerialNumber.setEnabled(false);

	txtQuantity = new CmsTextField(new DoubleDocument(10, 5));

	txtUnitPrice = new CmsTextField(new DoubleDocument(12, 3));

	txtSubtotal = new CmsTextField(new DoubleDocument(9, 2));
	txtSubtotal.setEnabled(false);

	// The factory returns the tax boxes as a pair: element 0 becomes the group box and element 1
	// the rate box, and each is then laid out, filled and read as its own field.
	ChainedComboBox[] cbcTaxCode = ServiceTicketComponentFactory
		.getTaxCodeChainedComboBoxes();
	cmbTaxGroup = cbcTaxCode[0];
	cmbTaxRate = cbcTaxCode[1];

	txtTaxes = new CmsTextField(new DoubleDocument(9, 2));
	txtTaxes.setEnabled(false);

	txtTotal = new CmsTextField(new DoubleDocument(9, 2));
	txtTotal.setEnabled(false);

	chkWarranty = new CmsCheckBox();

	txtInvoiceNumber = new CmsTextField(9);
	txtInvoiceNumber.setEnabled(false);

	txtInvoiceSeq = new CmsTextField(3);
	txtInvoiceSeq.setEnabled(false);

	txtClaimNumber = new CmsTextField(9);
	txtClaimNumber.setEnabled(false);

	txtClaimSeq = new CmsTextField(3);
	txtClaimSeq.setEnabled(false);

	if (actnCalculate != null) {
	    btnCalculate = new CmsButton(actnCalculate);
	}

	init();
    }

    /**
     * Appends a colon to the bundle text for the key, so a key whose text is Quantity gives
     * "Quantity:". A missing key is reported on standard output and in the debug log and yields a
     * bare colon, so the panel is still built.
     */
    private static final CmsLabel buildLabel(String name) {
	CmsLabel lbl = null;
	try {
	    String labelText = uiText.getString(name);

	    lbl = new CmsLabel(labelText + ":");
	} catch (MissingResourceException e) {
	    System.out.println(name + " not found in properties file");
	    logger.debug(name + " not found in properties file");
	    lbl = new CmsLabel(":");
	}
	return lbl;
    }

    private void init() {

	// Labels go in column 1 and fields in column 3. Columns 5 and 6 are 50dlu each and hold the
	// calculate button and the posting sequence numbers, and wide fields span columns 3 to 6
	// through xyw(3, row, 4). Content sits on odd rows with 3dlu gap rows between them, so a new
	// field needs another p,3dlu pair in the row spec and every later row index shifted by two.
	FormLayout layout = new FormLayout("p, 3dlu,p, 3dlu ,50dlu,50dlu",
		"p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p");

	CellConstraints cc = new CellConstraints();

	PanelBuilder pb = new PanelBuilder(layout);

	pb.add(lblLineNumber, cc.xy(1, 1));
	pb.add(txtLineNumber, cc.xy(3, 1));

	pb.add(lblChargeType, cc.xy(1, 3));
	pb.add(cmbChargeType, cc.xyw(3, 3, 4));

	pb.add(lblFromEventId, cc.xy(1, 5));
	pb.add(txtFromEventId, cc.xy(3, 5));

	pb.add(lblMiscChargeCode, cc.xy(1, 7));
	pb.add(cmbMiscChargeCode, cc.xyw(3, 7, 4));

	pb.add(lblDescription, cc.xy(1, 9));
	pb.add(txtDescription, cc.xyw(3, 9, 4));

	pb.add(lblPartNumber, cc.xy(1, 11));
	pb.add(txtPartNumber, cc.xyw(3, 11, 4));

	pb.add(lblPartDescription, cc.xy(1, 13));
	pb.add(txtPartDesc, cc.xyw(3, 13, 4));

	pb.add(lblLotNumber, cc.xy(1, 15));
	pb.add(txtLotNumber, cc.xy(3, 15));
	pb.add(lblSerialNumber, cc.xy(1, 17));
	pb.add(txtSerialNumber, cc.xy(3, 17));

	pb.add(lblQuantity, cc.xy(1, 19));
	pb.add(txtQuantity, cc.xy(3, 19));

	pb.add(lblUnitPrice, cc.xy(1, 21));
	pb.add(txtUnitPrice, cc.xy(3, 21));

	pb.add(lblSubtotal, cc.xy(1, 23));
	pb.add(txtSubtotal, cc.xy(3, 23));

	pb.add(lblTaxGroup, cc.xy(1, 25));
	pb.add(cmbTaxGroup, cc.xyw(3, 25, 4));

	pb.add(lblTaxRate, cc.xy(1, 27));
	pb.add(cmbTaxRate, cc.xyw(3, 27, 4));

	pb.add(lblTaxes, cc.xy(1, 29));
	pb.add(txtTaxes, cc.xy(3, 29));

	pb.add(lblTotal, cc.xy(1, 31));
	pb.add(txtTotal, cc.xy(3, 31));
	pb.add(btnCalculate, cc.xy(5, 31));

	pb.add(lblWarranty, cc.xy(1, 33));
	pb.add(chkWarranty, cc.xy(3, 33));

	pb.add(lblPostedToInvoice, cc.xy(1, 35));
	pb.add(txtInvoiceNumber, cc.xy(3, 35));
	pb.add(txtInvoiceSeq, cc.xy(5, 35));
	pb.add(lblPostedToClaim, cc.xy(1, 37));
	pb.add(txtClaimNumber, cc.xy(3, 37));
	pb.add(txtClaimSeq, cc.xy(5, 37));

	add(pb.getPanel());

    }

    /**
     * Anything other than a BillingDetail, including null, is ignored and the current model stays.
     * The panel unregisters from the previous model so its changes stop reaching this panel,
     * registers with the new one, and refreshes at once so the fields show it without waiting for
     * a change.
     */
    public void setDataModel(CmsDataModel dataModel) {
	if (dataModel instanceof BillingDetail) {
	    if (billingDetailModel != null)
		billingDetailModel.removeDataModelListener(this);

	    billingDetailModel = (BillingDetail) dataModel;

	    billingDetailModel.addDataModelListener(this);

	    dataModelUpdated();

	}
    }

    public void dataModelUpdated() {
	// The runnable reads billingDetailModel when it runs, not when it is queued, so if
	// setDataModel swaps models in between, the newer model is shown.
	SwingUtilities.invokeLater(new Runnable() {
	    public void run() {

		txtLineNumber.setText(Integer.toString(billingDetailModel
			.getLine()));

		cmbChargeType.setSelectedItem(billingDetailModel
			.getChargeType());

		txtFromEventId.setText(Integer.toString(billingDetailModel
			.getEventID()));

		cmbMiscChargeCode.setSelectedItem(billingDetailModel
			.getMiscChargeCode());

		txtDescription.setText(billingDetailModel.getDescription());
		txtPartNumber.setText(billingDetailModel.getPartNumber());
		txtPartDesc.setText(billingDetailModel
			.getPartNumberDescription());
		txtLotNumber.setText(billingDetailModel.getLotNumber());
		txtSerialNumber.setText(Integer.toString(billingDetailModel
			.getSerialNumber()));
		txtQuantity.setText(Double.toString(billingDetailModel
			.getQuantity()));
		txtUnitPrice.setText(Double.toString(billingDetailModel
			.getUnitPrice()));
		txtSubtotal.setText(Double.toString(billingDetailModel
			.getSubtotal()));

		cmbTaxGroup.setSelectedItem(billingDetailModel.getTaxGroup());

		cmbTaxRate.setSelectedItem(billingDetailModel.getTaxRate());

		txtTaxes.setText(Double.toString(billingDetailModel.getTaxes()));
		txtTotal.setText(Double.toString(billingDetailModel.getTotal()));
		chkWarranty.setSelected(billingDetailModel.isWarranty());

		txtInvoiceNumber
			.setText(Integer.toString(billingDetailModel
				.getPostedToInvoice()));
		txtInvoiceSeq.setText(Integer.toString(billingDetailModel
			.getPostedToInvoiceSeq()));
		txtClaimNumber.setText(Integer.toString(billingDetailModel
			.getPostedToClaim()));
		txtClaimSeq
			.setText(Integer.toString(billingDetailModel
				.getPostedToClaimSeq()));

		// A posting row shows only when its number is positive: a getPostedToInvoice() of 0 hides
		// the invoice label, number and sequence, while 1042 shows them.
		boolean showPosting = billingDetailModel.getPostedToInvoice() > 0;
		lblPostedToInvoice.setVisible(showPosting);
		txtInvoiceNumber.setVisible(showPosting);
		txtInvoiceSeq.setVisible(showPosting);

		showPosting = billingDetailModel.getPostedToClaim() > 0;
		lblPostedToClaim.setVisible(showPosting);
		txtClaimNumber.setVisible(showPosting);
		txtClaimSeq.setVisible(showPosting);

		// Make everything visible again before hiding by charge type.
		lblMiscChargeCode.setVisible(true);
		cmbMiscChargeCode.setVisible(true);
		lblPartNumber.setVisible(true);
		txtPartNumber.setVisible(true);
		txtPartDesc.setVisible(true);
		lblLotNumber.setVisible(true);
		txtLotNumber.setVisible(true);
		lblSerialNumber.setVisible(true);
		txtSerialNumber.setVisible(true);

		lblMiscChargeCode.setVisible(true);
		cmbMiscChargeCode.setVisible(true);
		lblWarranty.setVisible(true);
		chkWarranty.setVisible(true);
		lblFromEventId.setVisible(true);
		txtFromEventId.setVisible(true);

		// Charge types 1 and 2 hide the misc charge code and the part, lot and serial rows, 3
		// hides only the misc charge code, and 4 hides part, lot, serial and the from-event id.
		// Any other code leaves everything shown. The same components serve every model, so the
		// reset above is what stops a row hidden for an earlier line from staying hidden. For
		// example, a type 4 line followed by a type 3 line shows the part number again.
		if (billingDetailModel.getChargeType().equals("1")
			|| billingDetailModel.getChargeType().equals("2")) {
		    lblMiscChargeCode.setVisible(false);
		    cmbMiscChargeCode.setVisible(false);
		    lblPartNumber.setVisible(false);
			txtPartDesc.setVisible(false);
		    txtPartNumber.setVisible(false);
		    lblLotNumber.setVisible(false);
		    txtLotNumber.setVisible(false);
		    lblSerialNumber.setVisible(false);
		    txtSerialNumber.setVisible(false);
		} else if (billingDetailModel.getChargeType().equals("3")) {
		    lblMiscChargeCode.setVisible(false);
		    cmbMiscChargeCode.setVisible(false);
		} else if (billingDetailModel.getChargeType().equals("4")) {
		    lblPartNumber.setVisible(false);
			txtPartDesc.setVisible(false);
		    txtPartNumber.setVisible(false);
		    lblLotNumber.setVisible(false);
		    txtLotNumber.setVisible(false);
		    lblSerialNumber.setVisible(false);
		    txtSerialNumber.setVisible(false);
		    lblFromEventId.setVisible(false);
		    txtFromEventId.setVisible(false);
		}

	    }
	});
    }

    /**
     * Copies the editable fields into the attached model and returns that same object, so
     * setDataModel must have run first. Line, event id, part number, part description, subtotal,
     * taxes, total and the posting fields are not written and keep the model's values.
     * Integer.parseInt and Double.parseDouble throw NumberFormatException when serial number,
     * quantity or unit price is empty or not a number.
     */
    public BillingDetail getBillingDetail() {

	billingDetailModel
		.setChargeType(cmbChargeType.getSelectedItem().toString());
	billingDetailModel.setLotNumber(txtLotNumber.getText());
	billingDetailModel.setSerialNumber(Integer.parseInt(txtSerialNumber
		.getText()));
	billingDetailModel.setMiscChargeCode(cmbMiscChargeCode
		.getSelectedItem().toString());
	billingDetailModel.setDescription(txtDescription.getText());
	billingDetailModel.setQuantity(Double.parseDouble(txtQuantity
		.getText()));
	billingDetailModel.setUnitPrice(Double.parseDouble(txtUnitPrice
		.getText()));

        // An empty tax group or rate selection is stored as an empty string. Charge type and misc
        // charge code above call toString on the selection directly, so each needs an item
        // selected.
        if (cmbTaxGroup.getSelectedItem() != null)
	    billingDetailModel.setTaxGroup(cmbTaxGroup.getSelectedItem()
		    .toString());
	else
	    billingDetailModel.setTaxGroup("");

	if (cmbTaxRate.getSelectedItem() != null)
	    billingDetailModel.setTaxRate(cmbTaxRate.getSelectedItem()
		    .toString());
	else
	    billingDetailModel.setTaxRate("");

	billingDetailModel.setWarranty(chkWarranty.isSelected());
	return billingDetailModel;
    }

    /**
     * Toggles only the fields a user can edit, plus the calculate button, on the event thread.
     * Fields disabled in the constructor stay disabled whatever the flag is.
     */
    public void enableUI(final boolean enabled) {
	SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
		cmbMiscChargeCode.setEnabled(enabled);
		txtDescription.setEnabled(enabled);
		txtQuantity.setEnabled(enabled);
		txtUnitPrice.setEnabled(enabled);
		cmbTaxGroup.setEnabled(enabled);
		cmbTaxRate.setEnabled(enabled);
		chkWarranty.setEnabled(enabled);
		btnCalculate.setEnabled(enabled);
	    }
	});
    }

}
