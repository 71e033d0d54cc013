/*
 * Builds a form of read-only labels for a service ticket's work-history header, and is the base
 * the other work-history panels extend. Callers construct it, then call build(). Subclasses
 * override each build step, call super first, and append rows below the base's five.
 * setServiceTicketWorkHistory swaps the model and refreshes, and every refresh runs on the Swing
 * event thread.
 */
package com.cms.plugin.servicetickets.ui.workhistory;

import com.cms.common.dates.DateUtility;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.InsetPanel;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;
import com.cms.plugin.servicetickets.models.workHistory.ServiceTicketWorkHistory;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

public class WorkHistoryHeaderPanel extends InsetPanel {
	/**
	 * Subclasses that declare their own dataModel field see that field instead of this one.
	 */
	protected ServiceTicketWorkHistory dataModel;
	
	//layout components
	protected CellConstraints cc;
	/**
	 * Both are set in buildLayout and reused by subclass buildLayout methods, which call super
	 * first so these are not null.
	 */
	protected PanelBuilder builder;
	
	//UI text
	protected static ResourceBundle uiText;
	
	// UI components
	private CmsLabel lblTicketNumber;
	private CmsLabel lblEventID;
	private CmsLabel lblCounterReading;
	private CmsLabel lblTechnician;
	
	private CmsLabel lblDate;
	private CmsLabel lblTimeArrived;		
	
	private CmsLabel lblvTicketNumber;
	private CmsLabel lblvEventID;
	private CmsLabel lblvCounterReading;
	private CmsLabel lblvCounterDescription;
	private CmsLabel lblvTechnician;
	private CmsLabel lblvTechnicianDescription;
	
	private CmsLabel lblvDate;
	private CmsLabel lblvTimeArrived;
	
	
	public WorkHistoryHeaderPanel(ServiceTicketWorkHistory dataModel){
		this.dataModel = dataModel;
		uiText = ServiceTicketsTaskController.getBundle();
	}
	
	public void setServiceTicketWorkHistory(ServiceTicketWorkHistory dataModel){
		this.dataModel=dataModel;
		setUIValues();
	}
	
	/**
	 * Order matters. initComponents creates the labels that buildLayout places, and setUIValues
	 * needs those labels. Calling setUIValues before build() throws NullPointerException on the
	 * unset labels.
	 */
	public void build(){
		initComponents();
		buildLayout();
		setUIValues();
	}
	
	protected void initComponents(){
		lblTicketNumber = buildLabel("ticketNumber");
		lblEventID = buildLabel("eventID");
		lblCounterReading = buildLabel("counterReading");
		lblTechnician = buildLabel("technician");
		
		lblDate = buildLabel("arrivalDate");
		lblTimeArrived = buildLabel("arrivalTime");
		
		lblvTicketNumber = new CmsLabel();
		lblvEventID = new CmsLabel();
		lblvCounterReading = new CmsLabel();
		lblvCounterDescription = new CmsLabel();
		lblvTechnician = new CmsLabel();
		lblvTechnicianDescription = new CmsLabel();
		
		lblvDate = new CmsLabel();
		lblvTimeArrived = new CmsLabel();

	}
	
	protected void buildLayout(){
		String column = getColumnSpecs().toString();
		String row = getRowSpecs().toString();
		FormLayout layout = new FormLayout(column, row);
		
		cc = new CellConstraints();
		builder = new PanelBuilder(this, layout);		

		builder.add(lblTicketNumber, cc.xy(1, 1));
		builder.add(lblvTicketNumber, cc.xy(3, 1));
				
		builder.add(lblEventID, cc.xy(1, 3));
		builder.add(lblvEventID, cc.xy(3, 3));
		
		builder.add(lblCounterReading, cc.xy(1, 5));
		builder.add(lblvCounterReading, cc.xy(3, 5));		
		builder.add(lblvCounterDescription, cc.xyw(5, 5, 4));
		
		builder.add(lblTechnician, cc.xy(1, 7));
		builder.add(lblvTechnician, cc.xy(3, 7));
		builder.add(lblvTechnicianDescription, cc.xyw(5, 7, 4));		
		
		builder.add(lblDate, cc.xy(1, 9));
		builder.add(lblvDate, cc.xy(3, 9));
		builder.add(lblTimeArrived, cc.xy(5,9));
		builder.add(lblvTimeArrived, cc.xy(7,9));
	}
	
	
	/**
	 * Eight columns: label 80dlu, gap, value 100dlu, gap, second label 80dlu, gap, then two 50dlu
	 * columns. Content goes in odd columns, and xyw(5, 5, 4) covers columns 5 through 8.
	 */
	private StringBuilder getColumnSpecs(){
		StringBuilder sb = new StringBuilder();
		sb.append("80dlu");
		sb.append(", ");
		sb.append("3dlu");
		sb.append(",");
		sb.append("100dlu");
		sb.append(", ");
		sb.append("3dlu");
		sb.append(",");
		sb.append("80dlu");
		sb.append(", ");
		sb.append("3dlu");
		sb.append(",");
		sb.append("50dlu");
		sb.append(",");
		sb.append("50dlu");
		return sb;
	}
	
	/**
	 * Five preferred-height rows at 1, 3, 5, 7 and 9, with 3dlu gaps between them. It ends on a
	 * content row, and subclasses start their appends with a gap, which keeps their content on
	 * rows 11, 13 and onward.
	 */
	protected StringBuilder getRowSpecs(){
		StringBuilder sb = new StringBuilder();
		sb.append("p,");
		sb.append("3dlu");
		sb.append(", p,");
		sb.append("3dlu");
		sb.append(", p,");
		sb.append("3dlu");
		sb.append(", p,");
		sb.append("3dlu");
		sb.append(", p");
		return sb;
	}
	
	/**
	 * Reads the static bundle set by the constructor, so it works only once an instance exists. It
	 * appends a colon to the looked-up text.
	 */
	protected static final CmsLabel buildLabel(String bundleKey){
		return new CmsLabel(uiText.getString(bundleKey) + ":");
	}
	
	protected void setUIValues(){
		// Off the event thread, the method reposts itself with invokeLater and returns, and the
		// reposted call takes this branch. Because the call is virtual, the subclass version is
		// the one reposted.
		if(SwingUtilities.isEventDispatchThread()){
			lblvTicketNumber.setText(dataModel.getTicketNumber());
			lblvEventID.setText(Integer.toString(dataModel.getEventId()));
			lblvCounterReading.setText(Integer.toString(dataModel.getCounterReading()));
			lblvCounterDescription.setText(dataModel.getCounterDescription());
			lblvTechnician.setText(dataModel.getTechnician());
			lblvTechnicianDescription.setText(dataModel.getTechnicianDescription());			
			
			lblvDate.setText(DateUtility.getString(dataModel.getArrivalDate()));
			lblvTimeArrived.setText(dataModel.getArrivalTime());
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
