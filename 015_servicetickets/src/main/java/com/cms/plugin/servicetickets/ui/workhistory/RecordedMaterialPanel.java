/*
 * Edits one recorded material line below the inherited work-history header. Sequence, line and
 * part are shown read-only, while lot number, serial number, used quantity, warranty, stock
 * location and bin location can be changed. The base class builds the panel through initComponents
 * and buildLayout, and the rows placed at 11 to 27 rely on the nine pairs that getRowSpecs
 * appends. setDataModel moves this panel's listener from the old model to the new one, so the
 * model can call dataModelUpdated, which re-runs setUIValues. updateDataModel copies the widgets
 * back and fires one change event.
 */
package com.cms.plugin.servicetickets.ui.workhistory;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.component.ChainedComboBox;
import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.plugin.servicetickets.models.workHistory.RecordedMaterial;
import com.cms.plugin.servicetickets.models.workHistory.ServiceTicketWorkHistory;
import com.cms.plugin.servicetickets.ui.ServiceTicketComponentFactory;
import com.cms.plugin.servicetickets.util.FieldNumbers;

import javax.swing.SwingUtilities;

public class RecordedMaterialPanel extends WorkHistoryHeaderPanel implements CmsDataModelWrapper {

	/**
	 * Only setDataModel registers this panel as a listener. A model passed to the constructor is
	 * displayed, but its change events do not reach the panel until setDataModel is called.
	 */
	private RecordedMaterial dataModel;
	
	protected CmsLabel lblSequence;
	protected CmsLabel lblvSequence;
	protected CmsLabel lblvDescription;
	
	protected CmsLabel lblLine;
	protected CmsLabel lblvLine;
	
	protected CmsLabel lblPartNumber;
	protected CmsLabel lblvPartNumber;
	protected CmsLabel lblvPartDescription;
	
	protected CmsLabel lblLotNumber;
	protected CmsTextField tfLotNumber;
	
	protected CmsLabel lblSerialNumber;
	protected CmsTextField tfSerialNumber;
	
	protected CmsLabel lblQuantity;
	protected CmsTextField tfQuantity;
	
	private CmsLabel lblUnitOfMeasure;
	private CmsLabel lblvUnitOfMeasure;
	
	protected CmsLabel lblCoveredByWarranty;
	protected CmsCheckBox chkWarranty;
	
	protected CmsLabel lblStockLocation;
	protected ChainedComboBox cmbStockLocation;
	protected CmsLabel lblBinLocaiton;
	protected ChainedComboBox cmbBinLocation;
	
	public RecordedMaterialPanel(ServiceTicketWorkHistory serviceTicketWorkHistory,RecordedMaterial dataModel) {
		super(serviceTicketWorkHistory);
		this.dataModel = dataModel;
	}

	@Override
	public StringBuilder getRowSpecs() {
		// Nine pairs, each a 3dlu gap plus a preferred-height row, one pair for each row from 11
		// to 27 used in appendCustomComponentRows. Adding or removing a row there means changing
		// the count here.
		StringBuilder rowSpecs = super.getRowSpecs();
		rowSpecs.append(", ");
		rowSpecs.append("3dlu");
		rowSpecs.append(", ");
		rowSpecs.append("p");
		rowSpecs.append(", ");
		rowSpecs.append("3dlu");
		rowSpecs.append(", ");
		rowSpecs.append("p");
		rowSpecs.append(", ");
		rowSpecs.append("3dlu");
		rowSpecs.append(", ");
		rowSpecs.append("p");
		rowSpecs.append(", ");
		rowSpecs.append("3dlu");
		rowSpecs.append(", ");
		rowSpecs.append("p");
		rowSpecs.append(", ");
		rowSpecs.append("3dlu");
		rowSpecs.append(", ");
		rowSpecs.append("p");
		rowSpecs.append(", ");
		rowSpecs.append("3dlu");
		rowSpecs.append(", ");
		rowSpecs.append("p");
		rowSpecs.append(", ");
		rowSpecs.append("3dlu");
		rowSpecs.append(", ");
		rowSpecs.append("p");
		rowSpecs.append(", ");
		rowSpecs.append("3dlu");
		rowSpecs.append(", ");
		rowSpecs.append("p");
		rowSpecs.append(", ");
		rowSpecs.append("3dlu");
		rowSpecs.append(", ");
		rowSpecs.append("p");
		return rowSpecs;
	}
	
	
	protected void initComponents() {
		super.initComponents();
		lblSequence = buildLabel("sequence");
		lblvSequence = new CmsLabel();
		lblvDescription = new CmsLabel();
		lblLine = buildLabel("line");
		lblvLine = new CmsLabel();
		lblPartNumber = buildLabel("partNumber");
		lblvPartNumber = new CmsLabel();
		lblvPartDescription = new CmsLabel();
		lblLotNumber = buildLabel("lotNumber");
		tfLotNumber = new CmsTextField();
		lblSerialNumber = buildLabel("serialNumber");
		// The serial number is held as a long, so its field gets a numeric document and
		// updateDataModel parses it with parseLong.
		tfSerialNumber = new CmsTextField(new DoubleDocument(11,0));
		lblQuantity = buildLabel("quantity");
		tfQuantity = new CmsTextField(new DoubleDocument(6, 4));
		lblUnitOfMeasure = buildLabel("unitOfMeasure");
		lblvUnitOfMeasure = new CmsLabel();
		lblCoveredByWarranty = buildLabel("coveredByWarranty");
		chkWarranty = new CmsCheckBox();
		lblStockLocation = buildLabel("stockLocation");
		lblBinLocaiton = buildLabel("binLocation");
		// The factory returns the two boxes as an array. Index 0 is used as the stock location box
		// and index 1 as the bin location box.
		ChainedComboBox[] chainedComboBox = ServiceTicketComponentFactory.getBinByStockLocationChainedComboBoxes();
		cmbStockLocation = chainedComboBox[0];
		cmbBinLocation = chainedComboBox[1];
	}
	
	protected void buildLayout() {
		super.buildLayout();
		appendCustomComponentRows();
	}

	/**
	 * Descriptions span columns 5 to 7 and the location boxes span columns 3 to 7, so the
	 * inherited column spec must provide at least 7 columns.
	 */
	protected void appendCustomComponentRows(){
		builder.add(lblSequence, cc.xy(1, 11));
		builder.add(lblvSequence, cc.xy(3, 11));
		builder.add(lblvDescription, cc.xyw(5, 11, 3));
		
		builder.add(lblLine, cc.xy(1, 13));
		builder.add(lblvLine, cc.xy(3, 13));
		
		builder.add(lblPartNumber, cc.xy(1, 15));
		builder.add(lblvPartNumber, cc.xy(3, 15));
		builder.add(lblvPartDescription, cc.xyw(5, 15, 3));
		
		builder.add(lblLotNumber, cc.xy(1, 17));
		builder.add(tfLotNumber, cc.xy(3, 17));
		
		builder.add(lblSerialNumber, cc.xy(1, 19));
		builder.add(tfSerialNumber, cc.xy(3, 19));
		
		builder.add(lblQuantity, cc.xy(1, 21));
		builder.add(tfQuantity, cc.xy(3, 21));
		builder.add(lblUnitOfMeasure, cc.xy(5, 21));
		builder.add(lblvUnitOfMeasure, cc.xy(7, 21));

		builder.add(lblCoveredByWarranty, cc.xy(1, 23));
		builder.add(chkWarranty, cc.xy(3, 23));
		
		builder.add(lblStockLocation, cc.xy(1,25));
		builder.add(cmbStockLocation, cc.xyw(3, 25, 5));
		
		builder.add(lblBinLocaiton, cc.xy(1,27));
		builder.add(cmbBinLocation, cc.xyw(3, 27, 5));
	}
	
	protected void setUIValues() {
		// Off the event thread the method reposts itself with invokeLater and returns, so the
		// widgets update later. On the event thread every value is copied at once.
		if (SwingUtilities.isEventDispatchThread()) {
			super.setUIValues();

			lblvSequence.setText(Integer.toString(dataModel.getSequence()));
			lblvDescription.setText(dataModel.getDescription());
			lblvLine.setText(Integer.toString(dataModel.getLine()));
			lblvPartNumber.setText(dataModel.getPartNumber());
			lblvPartDescription.setText(dataModel.getPartDescription());
			tfLotNumber.setText(dataModel.getLotNumber());
			// A serial number of 0 shows as the text 0, which parseLong in updateDataModel reads
			// back as 0.
			tfSerialNumber.setText(Long.toString(dataModel.getSerialNumber()));
			tfQuantity.setText(Double.toString(dataModel.getUsedQuantity()));
			lblvUnitOfMeasure.setText(dataModel.getQuantityUOM());
			chkWarranty.setSelected(dataModel.isWarranty());
			cmbStockLocation.setSelectedItem(dataModel.getStockLocation());
			cmbBinLocation.setSelectedItem(dataModel.getBinLocation());
			
			// Lot and serial fields are hidden rather than removed, so their components stay in
			// the layout. Their visibility follows the current model on each refresh.
			lblLotNumber.setVisible(dataModel.isLotControlled());
			tfLotNumber.setVisible(dataModel.isLotControlled());
			
			lblSerialNumber.setVisible(dataModel.isSerialControlled());
			tfSerialNumber.setVisible(dataModel.isSerialControlled());
			
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					setUIValues();
				}
			});
		}
	}

	public void updateDataModel() {
		dataModel.setLotNumber(tfLotNumber.getText());
		// A field that is empty or holds only a partial number counts as 0.
		dataModel.setSerialNumber(FieldNumbers.parseLong(tfSerialNumber.getText()));
		dataModel.setUsedQuantity(FieldNumbers.parseDouble(tfQuantity.getText()));
		dataModel.setWarranty(chkWarranty.isSelected());
		dataModel.setLotNumber(tfLotNumber.getText());
		dataModel.setSerialNumber(FieldNumbers.parseLong(tfSerialNumber.getText()));
		// A missing combo selection is stored as an empty string rather than null. For example,
		// with no bin chosen, the bin location is set to "".
		if (cmbStockLocation.getSelectedItem() != null) {
			dataModel.setStockLocation(cmbStockLocation.getSelectedItem().toString());
		} else {
			dataModel.setStockLocation("");
		}
		if (cmbBinLocation.getSelectedItem() != null) {
			dataModel.setBinLocation(cmbBinLocation.getSelectedItem().toString());
		} else {
			dataModel.setBinLocation("");
		}
		// Listeners are told once, after every field has been written.
		dataModel.fireDataChanged();
	} 
	
	public void setDataModel(CmsDataModel dataModel) {
		// Any other model type is ignored, leaving the current model and its listener in place.
		if (dataModel instanceof RecordedMaterial) {
			// The old model is unhooked first, so its later changes no longer refresh this panel.
			if (this.dataModel != null) {
				this.dataModel.removeDataModelListener(this);
			}
			this.dataModel = (RecordedMaterial) dataModel;
			this.dataModel.addDataModelListener(this);
			dataModelUpdated();
		}
	}

	/**
	 * Re-reads every field from the model, which overwrites any edits in the widgets that
	 * updateDataModel has not yet saved.
	 */
	public void dataModelUpdated() {
		setUIValues();
	}

}
