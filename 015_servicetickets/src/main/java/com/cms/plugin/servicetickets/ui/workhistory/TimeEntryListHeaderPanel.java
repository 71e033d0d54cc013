/*
 * Extends the shared work-history header with one more row showing a time-entry list's total
 * hours. The base panel gets the list's work history, while this class keeps the list itself.
 * build() must run before any refresh, because it creates the labels that setUIValues fills.
 */
package com.cms.plugin.servicetickets.ui.workhistory;

import com.cms.common.ui.component.CmsLabel;
import com.cms.plugin.servicetickets.models.workHistory.TimeEntryList;

import javax.swing.SwingUtilities;

public class TimeEntryListHeaderPanel extends WorkHistoryHeaderPanel {		
	
	/**
	 * Hides the base class's dataModel field: here it is the time-entry list, while the base's
	 * copy holds that list's work history.
	 */
	private TimeEntryList dataModel;
	
	//UI components
	private CmsLabel lblHoursWorked;
	private CmsLabel lblvTotalHoursWorked;
	

	public TimeEntryListHeaderPanel(TimeEntryList dataModel) {
		super(dataModel.getWorkHistory());
		this.dataModel = dataModel;
	}

	public void setTimeEntryList(TimeEntryList dataModel) {
		this.dataModel = dataModel;
		// The model must be stored first, since the refresh this triggers reads the total from it.
		setServiceTicketWorkHistory(dataModel.getWorkHistory());
	}

	public StringBuilder getRowSpecs(){
		StringBuilder sb = super.getRowSpecs();
		// Appends a gap and one more row, so the total sits on row 11 after the base's nine rows.
		sb.append(", ");
		sb.append("3dlu");
		sb.append(", p");
		
		return sb;
	}
	
	protected void initComponents(){
		super.initComponents();
		lblHoursWorked = buildLabel("totalHoursWorked");
		lblvTotalHoursWorked = new CmsLabel();
	}
	
	protected void buildLayout() {
		super.buildLayout();
		builder.add(lblHoursWorked, cc.xy(1,11));
		builder.add(lblvTotalHoursWorked, cc.xy(3,11));
	}
	
	protected void setUIValues(){
		if(SwingUtilities.isEventDispatchThread()){
			super.setUIValues();
			lblvTotalHoursWorked.setText(Double.toString(dataModel.getTotalHoursWorked()));			
		}else{
			SwingUtilities.invokeLater(new Runnable() {						
				@Override
				public void run() {
					setUIValues();					
				}
			});
		}
	}		
}
