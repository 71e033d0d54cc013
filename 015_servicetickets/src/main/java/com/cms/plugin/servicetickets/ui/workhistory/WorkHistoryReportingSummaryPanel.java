/*
 * Extends the work-history header with a reporting summary: hours reported, whether material and
 * other items were reported, and the number of items. The check boxes are disabled in
 * initComponents, so the panel only displays these values and the user cannot toggle them.
 */
package com.cms.plugin.servicetickets.ui.workhistory;

import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsLabel;
import com.cms.plugin.servicetickets.models.workHistory.ServiceTicketWorkHistory;

import javax.swing.SwingUtilities;

public class WorkHistoryReportingSummaryPanel extends WorkHistoryHeaderPanel {	
	//UI Components
	private CmsLabel lblHoursReported;
	private CmsLabel lblMaterialReported;
	private CmsLabel lblItems;
	private CmsLabel lblOtherReported;
	
	private CmsLabel lblvHoursReported;
	private CmsCheckBox chkMaterialReported;
	private CmsLabel lblvItems;
	private CmsCheckBox chkOtherReported;
	
	public WorkHistoryReportingSummaryPanel(ServiceTicketWorkHistory dataModel){
		super(dataModel);
	}
	
	public StringBuilder getRowSpecs(){
		// Adds content rows at 11, 13 and 15 and ends with a trailing 3dlu gap at row 16.
		StringBuilder sb = super.getRowSpecs();
		sb.append(", ");
		sb.append("3dlu");
		sb.append(", p,");
		sb.append("3dlu");
		sb.append(", p,");
		sb.append("3dlu");
		sb.append(", p,");
		sb.append("3dlu");
		return sb;
	}
	
	protected void initComponents(){
		super.initComponents();
		lblHoursReported = buildLabel("hoursReported");		
		lblItems = buildLabel("numberOfItems");
		lblMaterialReported = buildLabel("materialReported");
		lblOtherReported = buildLabel("otherReported");
		
		lblvHoursReported = new CmsLabel();
		chkMaterialReported = new CmsCheckBox();
		lblvItems = new CmsLabel();
		chkOtherReported = new CmsCheckBox();
		
		chkMaterialReported.setEnabled(false);
		chkOtherReported.setEnabled(false);		
	}
	
	protected void buildLayout(){		
		super.buildLayout();
		builder.add(lblHoursReported, cc.xy(1,11));
		builder.add(lblvHoursReported, cc.xy(3, 11));
		
		builder.add(lblMaterialReported, cc.xy(1,13));
		builder.add(chkMaterialReported, cc.xy(3, 13));
		// The item count shares row 13 with the material check box and sits in the second label
		// and value columns.
		builder.add(lblItems, cc.xy(5, 13));
		builder.add(lblvItems, cc.xy(7, 13));
		
		builder.add(lblOtherReported, cc.xy(1, 15));
		builder.add(chkOtherReported, cc.xy(3, 15));
	}
	
	protected void setUIValues() {
		if(SwingUtilities.isEventDispatchThread()){
			super.setUIValues();
			// getHoursReported returns an object whose doubleValue is shown, so a null hours value
			// throws here; a value of 12.5 appears as "12.5".
			lblvHoursReported.setText(Double.toString(dataModel.getHoursReported().doubleValue()));
			chkMaterialReported.setSelected(dataModel.isMaterialReported());
			lblvItems.setText(Integer.toString(dataModel.getNumberOfItems()));
			chkOtherReported.setSelected(dataModel.isOtherReported());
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
