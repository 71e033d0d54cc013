/*
 * Shows one time entry below the shared work-history header and lets the user edit its actual
 * hours, overtime flag and warranty flag. build() creates and lays out the fields, and setUIValues
 * fills them from the entry. The caller then reads edits back with updateDataModel, which writes
 * the three editable values into the entry and fires one change notice. Sequence, description,
 * estimate and entered hours are display-only labels.
 */
package com.cms.plugin.servicetickets.ui.workhistory;

import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.plugin.servicetickets.models.workHistory.ServiceTicketWorkHistory;
import com.cms.plugin.servicetickets.models.workHistory.TimeEntryList;
import com.cms.plugin.servicetickets.util.FieldNumbers;

import javax.swing.SwingUtilities;

public class TimeEntryPanel extends WorkHistoryHeaderPanel {
	/**
	 * Hides the base class's dataModel: here it is the single entry, while the work history passed
	 * to the constructor goes to the base.
	 */
	private TimeEntryList.Entry dataModel;
	
	//UI components
	private CmsLabel lblSequence;
	private CmsLabel lblvSequence;
	private CmsLabel lblDescription;
	private CmsLabel lblvDescription;
	private CmsLabel lblEstimate;
	private CmsLabel lblvEstimate;
	private CmsLabel lblEntered;
	private CmsLabel lblvEntered;
	private CmsLabel lbActual;
	private CmsTextField tfActual;
	private CmsLabel lblOvertime;
	private CmsCheckBox chkOverTime;
	private CmsLabel lblWarranty;
	private CmsCheckBox chkWarranty;
	
	public TimeEntryPanel(ServiceTicketWorkHistory workHistory,TimeEntryList.Entry dataModel) {
		super(workHistory);
		this.dataModel = dataModel;
	}

	public StringBuilder getRowSpecs(){
		// Appends seven gap-and-row pairs, giving rows 11, 13 and so on through 23 for the seven
		// entry fields.
		StringBuilder sb = super.getRowSpecs();
		sb.append(", ");
		sb.append("3dlu");
		sb.append(", p");
		sb.append(", ");
		sb.append("3dlu");
		sb.append(", p");
		sb.append(", ");
		sb.append("3dlu");
		sb.append(", p");
		sb.append(", ");
		sb.append("3dlu");
		sb.append(", p");
		sb.append(", ");
		sb.append("3dlu");
		sb.append(", p");
		sb.append(", ");
		sb.append("3dlu");
		sb.append(", p");
		sb.append(", ");
		sb.append("3dlu");
		sb.append(", p");
		return sb;
	}
	
	protected void initComponents(){
		super.initComponents();
		lblSequence = buildLabel("sequence");
		lblvSequence = new CmsLabel();
		lblDescription = buildLabel("description");
		lblvDescription = new CmsLabel();
		lblEstimate = buildLabel("estimate");
		lblvEstimate = new CmsLabel();
		lblEntered = buildLabel("entered");
		lblvEntered = new CmsLabel();
		lbActual = buildLabel("actual");
		tfActual = new CmsTextField(new DoubleDocument(5,3));
		lblOvertime = buildLabel("overtime");
		chkOverTime = new CmsCheckBox();
		lblWarranty = buildLabel("warranty");
		chkWarranty = new CmsCheckBox();
	}
	
	protected void buildLayout(){
		super.buildLayout();
		builder.add(lblSequence, cc.xy(1, 11));
		builder.add(lblvSequence, cc.xy(3, 11));
		builder.add(lblDescription, cc.xy(1, 13));
		// Description spans columns 3 through 7 instead of only the 100dlu value column.
		builder.add(lblvDescription, cc.xyw(3, 13,5));
		builder.add(lblEstimate, cc.xy(1, 15));
		builder.add(lblvEstimate, cc.xy(3, 15));
		builder.add(lblEntered, cc.xy(1, 17));
		builder.add(lblvEntered, cc.xy(3, 17));
		builder.add(lbActual, cc.xy(1, 19));
		builder.add(tfActual, cc.xy(3, 19));
		builder.add(lblOvertime, cc.xy(1, 21));
		builder.add(chkOverTime, cc.xy(3, 21));
		builder.add(lblWarranty, cc.xy(1, 23));
		builder.add(chkWarranty, cc.xy(3, 23));
	}
	
	protected void setUIValues(){
		if(SwingUtilities.isEventDispatchThread()){
			super.setUIValues();
			lblvSequence.setText(Integer.toString(dataModel.getSequence()));
			lblvDescription.setText(dataModel.getDescription());
			lblvEstimate.setText(Double.toString(dataModel.getEstimate()));
			lblvEntered.setText(Double.toString(dataModel.getEntered()));
			// The text written here is what updateDataModel parses back, so an actual of 2.25
			// appears as "2.25".
			tfActual.setText(Double.toString(dataModel.getActual()));
			chkOverTime.setSelected(dataModel.isOvertime());
			chkWarranty.setSelected(dataModel.isWarranty());
		}else{
			SwingUtilities.invokeLater(new Runnable() {						
				@Override
				public void run() {
					setUIValues();					
				}
			});
		}		
	}

	/**
	 * Reads the widgets, so it must run after build(). It changes only the actual, overtime and
	 * warranty values.
	 */
	public void updateDataModel(){
		// A field that is empty or holds only a partial number counts as 0.
		dataModel.setActual(FieldNumbers.parseDouble(tfActual.getText()));
		dataModel.setOvertime(chkOverTime.isSelected());
		dataModel.setWarranty(chkWarranty.isSelected());
		// Fired once, after all three setters, so listeners see the entry with every edit applied.
		dataModel.fireDataChanged();
	}

}
