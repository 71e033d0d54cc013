/*
 * Shows one recorded-material entry below the inherited work-history header and writes the edited
 * used quantity and warranty flag back to that entry. The base class drives construction through
 * initComponents and buildLayout. This class extends both: it creates its labels and fields, then
 * places them in the extra rows that its getRowSpecs appends. Whether the entry is serial
 * controlled, lot controlled or neither decides what the bottom row holds: an editable serial
 * table, an editable lot table, or a plain quantity field. setUIValues copies the entry into the
 * widgets on the Swing event thread, and updateDataModel copies the edits back and fires one
 * change event.
 */
package com.cms.plugin.servicetickets.ui.workhistory;

import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.plugin.servicetickets.models.workHistory.LotInfoTableModel;
import com.cms.plugin.servicetickets.models.workHistory.RecordedMaterialEntryList;
import com.cms.plugin.servicetickets.models.workHistory.SerialInfoTableModel;
import com.cms.plugin.servicetickets.models.workHistory.ServiceTicketWorkHistory;
import com.cms.plugin.servicetickets.ui.ServiceTicketComponentFactory;
import com.cms.plugin.servicetickets.util.FieldNumbers;

import javax.swing.SwingUtilities;

public class RecordedMaterialEntryPanel extends WorkHistoryHeaderPanel {

	/**
	 * The entry being shown and edited. initComponents reads its serial and lot lists, so it must
	 * be non-null before the components are built.
	 */
	private RecordedMaterialEntryList.Entry dataModel;

	private CmsLabel lblSequence;
	private CmsLabel lblvSequence;
	private CmsLabel lblvDescription;

	private CmsLabel lblLine;
	private CmsLabel lblvLine;

	private CmsLabel lblPartNumber;
	private CmsLabel lblvPartNumber;
	private CmsLabel lblvPartDescription;

	private CmsLabel lblQuantity;
	private CmsTextField tfQuantity;

	private CmsLabel lblCoveredByWarranty;
	private CmsCheckBox chkWarranty;

	private CmsLabel lblRequired;
	private CmsLabel lblvRequired;

	private CmsLabel lblUnitOfMeasure;
	private CmsLabel lblvUnitOfMeasure;

	private CmsLabel lblRecorded;
	private CmsLabel lblvRecorded;
	
	private SerialInfoTableModel serialInfoTableModel;
	private LotInfoTableModel lotInfoTableModel;
	private EditableTablePanel pnlLotSerialInfo;
	
	public RecordedMaterialEntryPanel(ServiceTicketWorkHistory serviceTicketWorkHistory, RecordedMaterialEntryList.Entry dataModel) {
		super(serviceTicketWorkHistory);
		this.dataModel = dataModel;
	}

	/**
	 * Inherited rows are laid out first, so the rows this panel adds come after them.
	 */
	protected void buildLayout() {
		super.buildLayout();
		appendCustomComponentRows();
	}
	
	@Override
	public StringBuilder getRowSpecs() {
		// Appends six pairs, each a 3dlu gap followed by a preferred-height row. The custom rows
		// placed at 11, 13, 15, 17, 19 and 21 depend on exactly these pairs, so adding a row to
		// the layout needs another pair here.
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
		lblQuantity = buildLabel("quantity");
		tfQuantity = new CmsTextField(new DoubleDocument(6, 4));
		lblCoveredByWarranty = buildLabel("coveredByWarranty");
		chkWarranty = new CmsCheckBox();
		lblRequired = buildLabel("required");
		lblvRequired = new CmsLabel();
		lblUnitOfMeasure = buildLabel("unitOfMeasure");
		lblvUnitOfMeasure = new CmsLabel();
		lblRecorded = buildLabel("recorded");
		lblvRecorded = new CmsLabel();
		
		// Both table models are built from the entry's lists whatever the control type, so
		// setUIValues can refresh both without checking which one is on screen.
		serialInfoTableModel = new SerialInfoTableModel(dataModel.getSerialNumbers());
		lotInfoTableModel = new LotInfoTableModel(dataModel.getLotNumbers());
		
		// Serial control is tested first, so an entry flagged as both serial and lot controlled
		// gets the serial table. An entry with neither flag leaves the panel null, which
		// appendCustomComponentRows treats as the quantity-field case.
		if(dataModel.isSerialControlled()){
			pnlLotSerialInfo = ServiceTicketComponentFactory.getSerialInfoEditableTablePanel(serialInfoTableModel,5);
		}else if(dataModel.isLotControlled()){
			pnlLotSerialInfo = ServiceTicketComponentFactory.getLotInfoEditableTablePanel(lotInfoTableModel,5);
		}else{
			pnlLotSerialInfo = null;
		}
	}

	private void appendCustomComponentRows() {
		builder.add(lblSequence, cc.xy(1, 11));
		builder.add(lblvSequence, cc.xy(3, 11));
		builder.add(lblvDescription, cc.xyw(5, 11, 4));

		builder.add(lblPartNumber, cc.xy(1, 13));
		builder.add(lblvPartNumber, cc.xy(3, 13));
		builder.add(lblvPartDescription, cc.xyw(5, 13, 4));

		builder.add(lblRequired, cc.xy(1, 15));
		builder.add(lblvRequired, cc.xy(3, 15));
		builder.add(lblUnitOfMeasure, cc.xy(5, 15));
		builder.add(lblvUnitOfMeasure, cc.xy(7, 15));
		
		builder.add(lblRecorded, cc.xy(1, 17));
		builder.add(lblvRecorded, cc.xy(3, 17));

		builder.add(lblCoveredByWarranty, cc.xy(1, 19));
		builder.add(chkWarranty, cc.xy(3, 19));
		
		
		// The bottom row shows either the lot/serial table, spanning 8 columns, or the quantity
		// label and field, never both. For a controlled entry the used quantity therefore has no
		// field on this panel.
		if((dataModel.isSerialControlled()||dataModel.isLotControlled()) && pnlLotSerialInfo!=null){
			builder.add(pnlLotSerialInfo, cc.xyw(1, 21,8));
		}else{
			builder.add(lblQuantity, cc.xy(1, 21));
			builder.add(tfQuantity, cc.xy(3, 21));
		}
		
		
	}

	protected void setUIValues() {
		// Swing components are touched only on the event thread. A call from any other thread
		// reposts this same method there with invokeLater and returns at once, so the widgets
		// change after the call returns.
		if (SwingUtilities.isEventDispatchThread()) {
			super.setUIValues();
			lblvSequence.setText(Integer.toString(dataModel.getSequence()));
			lblvDescription.setText(dataModel.getDescription());
			lblvLine.setText(Integer.toString(dataModel.getLine()));
			lblvPartNumber.setText(dataModel.getPartNumber());
			lblvPartDescription.setText(dataModel.getPartDescription());
			lblvRequired.setText(Double.toString(dataModel.getRequriedQuantity()));
			lblvUnitOfMeasure.setText(dataModel.getQuantityUOM());
			lblvRecorded.setText(Double.toString(dataModel.getRecordedQuantity()));
			// Used quantity goes into the editable field, while required and recorded quantities
			// are shown read-only. Double.toString gives whole values a trailing .0, so 2 becomes
			// 2.0.
			tfQuantity.setText(Double.toString(dataModel.getUsedQuantity()));
			chkWarranty.setSelected(dataModel.isWarranty());
			
			serialInfoTableModel.setDataModel(dataModel.getSerialNumbers());
			lotInfoTableModel.setDataModel(dataModel.getLotNumbers());
			
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					setUIValues();
				}
			});
		}

	}

	public void updateDataModel() {
		// A field that is empty or holds only a partial number counts as 0.
		dataModel.setUsedQuantity(FieldNumbers.parseDouble(tfQuantity.getText()));
		// fireDataChanged is called once, after both the quantity and the warranty flag have been
		// written.
		dataModel.setWarranty(chkWarranty.isSelected());
		dataModel.fireDataChanged();
	} 
}
