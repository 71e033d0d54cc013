/*
 * Shows editable access hours as a grid: a read-only time zone field, a heading row, and one row
 * per AccessDay with two start/end time ranges, inside a dialog-style panel whose header is
 * hidden. The constructor registers the panel as a listener on the model and builds one
 * AccessDayRow per day in init. Rows are never rebuilt, so later models are matched to them by
 * list index. Model changes reach the controls through dataModelUpdated, which queues
 * setAccessHours on the event thread. Edits flow back only when updateDataModelFromUI is called.
 * enableUI switches the time controls between view and edit mode.
 */
package com.cms.plugin.servicetickets.ui.accesshours;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.component.CmsTimeControl;
import com.cms.common.ui.component.InsetPanel;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;
import com.cms.plugin.servicetickets.models.AccessDay;
import com.cms.plugin.servicetickets.models.AccessHours;
import com.cms.plugin.servicetickets.ui.DialogProviderPanel;
import com.cms.plugin.servicetickets.ui.ServiceTicketsFormConstants;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Generic panel to display and edit access hours.
 */
public class AccessHoursPanel extends DialogProviderPanel implements CmsDataModelWrapper {

	/**
	 * The panel listens to this model; setDataModel moves the listener when a new model is swapped
	 * in.
	 */
	private AccessHours accessHoursModel;
	
	/**
	 * Static and reassigned by each constructor; buildLabel is static and reads it, so it must be
	 * set before any label is built.
	 */
	private static ResourceBundle uiText;
	
	private CmsLabel lblTimeZone;
	private CmsLabel lblDay;
	private CmsLabel lblStart1;
	private CmsLabel lblEnd1;
	private CmsLabel lblStart2;
	private CmsLabel lblEnd2;
	
	private CmsTextField txtTimezone;
	private ArrayList<AccessDayRow> accessDayRows;
	
	public AccessHoursPanel(AccessHours accessHoursModel) {
		
		this.accessHoursModel = accessHoursModel;
		// A null model fails here; this registration is what makes dataModelUpdated run when the
		// model changes.
		this.accessHoursModel.addDataModelListener(this);
		
		// Must come before buildLabel and the getString calls below.
		uiText = ServiceTicketsTaskController.getBundle();
		
		lblTimeZone = buildLabel("timeZone"); 
		lblDay = new CmsLabel(uiText.getString("day")); 
		lblStart1 = new CmsLabel(uiText.getString("start1")); 
		lblEnd1 = new CmsLabel(uiText.getString("end1")); 
		lblStart2 = new CmsLabel(uiText.getString("start2")); 
		lblEnd2 = new CmsLabel(uiText.getString("end2"));
		
		// Three columns wide and left disabled: enableUI touches only the time controls, so the
		// time zone cannot be edited here.
		txtTimezone = new CmsTextField(3);
		txtTimezone.setEnabled(false);
		init();
				
		// Hide the dialog header.
		header.setVisible(false);		
		
	}
	
	
	/**
	 * Set all the UI components to the values in the model. Run on the UI thread.
	 */
	private void setAccessHours() {
		
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				
				txtTimezone.setText(accessHoursModel.getTimeZone());
				
				// Bounded by getDataCount() while indexing both the day list and the rows built in
				// init, so the model may hold at most as many days as there are rows.
				for (int ii = 0; ii < accessHoursModel.getDataCount(); ii ++) {
					
					AccessDay accessDay = accessHoursModel.getAccessDays().get(ii);
					AccessDayRow row = accessDayRows.get(ii);
					
					setAccessDayRowValues(row, accessDay);
					
				}
				
			}
		});

	}
	
	
	/**
	 * The model the panel shows and writes to; a response's model once setDataModel has swapped it in.
	 */
	public AccessHours getAccessHoursModel() {
		return accessHoursModel;
	}
	
	
	/**
	 * Called when the data model has been updated elsewhere.
	 */
	public void dataModelUpdated() {
		setAccessHours();
	}
	
	
	private static final CmsLabel buildLabel(String key) {
		return new CmsLabel(uiText.getString(key) + ":");
	}
	
	
	/**
	 * Writes each row's four time values into the matching AccessDay in place, by index, on the
	 * caller's thread; the time zone and day names are not written back.
	 */
	public void updateDataModelFromUI() {
		
		//Iterate over the access days and update them from the panel.
		ArrayList<AccessDay> accessDays = accessHoursModel.getAccessDays();
		for (int ii = 0; ii < accessDays.size(); ii++) {
			
			AccessDay accessDay = accessDays.get(ii);
			AccessDayRow accessDayRow = accessDayRows.get(ii);
			
			accessDay.setRange1(accessDayRow.getTcStart1().getValue(), accessDayRow.getTcEnd1().getValue());
			accessDay.setRange2(accessDayRow.getTcStart2().getValue(), accessDayRow.getTcEnd2().getValue());
			
		}
		
	}
	
	
	private void init() {
		
		// Nine columns: label, gap, value, gap, value, half-width, value, gap, value. Components
		// go only into the odd columns 1, 3, 5, 7 and 9, and the half column 6 widens the space
		// between End1 and Start2.
		String columnSpecs = ServiceTicketsFormConstants.LABEL_COLUMN_WIDTH + ", " + ServiceTicketsFormConstants.STANDARD_ROW_GAP + "," 
								+ ServiceTicketsFormConstants.VALUE_COLUMN_WIDTH + ", " + ServiceTicketsFormConstants.STANDARD_ROW_GAP + "," 
								+ ServiceTicketsFormConstants.VALUE_COLUMN_WIDTH + "," + ServiceTicketsFormConstants.HALF_VALUE_COLUMN_WIDTH + "," 
								+ ServiceTicketsFormConstants.VALUE_COLUMN_WIDTH + ", " + ServiceTicketsFormConstants.STANDARD_ROW_GAP + "," 
								+ ServiceTicketsFormConstants.VALUE_COLUMN_WIDTH;
		
		// Nine preferred-height rows at odd indexes 1 to 17, with gaps between: row 1 holds the
		// time zone, row 3 the headings, and rows 5 to 17 leave room for seven days.
		String rowSpecs = "p," + ServiceTicketsFormConstants.STANDARD_ROW_GAP 
							+", p," + ServiceTicketsFormConstants.STANDARD_ROW_GAP 
							+", p," + ServiceTicketsFormConstants.STANDARD_ROW_GAP 
							+", p," + ServiceTicketsFormConstants.STANDARD_ROW_GAP 
							+", p," + ServiceTicketsFormConstants.STANDARD_ROW_GAP 
							+", p," + ServiceTicketsFormConstants.STANDARD_ROW_GAP 
							+", p," + ServiceTicketsFormConstants.STANDARD_ROW_GAP
							+", p," + ServiceTicketsFormConstants.STANDARD_ROW_GAP
							+", p";
		
		int lastComponentRow = 1;

		FormLayout layout = new FormLayout(columnSpecs, rowSpecs);
		final CellConstraints constraints = new CellConstraints();
		
		// Contents
		InsetPanel contentsPanel = new InsetPanel();
		PanelBuilder contentsPanelBuilder = new PanelBuilder(contentsPanel, layout);
		
		// Column of the current label
		int labelColumnIndex = 1;		
		// Timezone on the first row
		contentsPanelBuilder.add(lblTimeZone, constraints.xy(labelColumnIndex, lastComponentRow));			
		contentsPanelBuilder.add(txtTimezone, constraints.xy(labelColumnIndex + 2, lastComponentRow));	
		// Steps over the gap row, from row 1 to row 3.
		lastComponentRow += 2;
		contentsPanelBuilder.add(lblDay, constraints.xy(labelColumnIndex, lastComponentRow));		
		contentsPanelBuilder.add(lblStart1, constraints.xy(labelColumnIndex + 2, lastComponentRow));	
		// labelColumnIndex advances 1, 3, 5, 7 while each heading goes two columns to its right,
		// so lblStart1 lands in column 3, lblEnd1 in 5, lblStart2 in 7 and lblEnd2 in 9.
		labelColumnIndex += 2;
		contentsPanelBuilder.add(lblEnd1, constraints.xy(labelColumnIndex + 2, lastComponentRow));		
		labelColumnIndex += 2;
		contentsPanelBuilder.add(lblStart2, constraints.xy(labelColumnIndex + 2, lastComponentRow));		
		labelColumnIndex += 2;
		contentsPanelBuilder.add(lblEnd2, constraints.xy(labelColumnIndex + 2, lastComponentRow));	

		accessDayRows = new ArrayList<>();
		
		// Rows are added in the model's day order, and setAccessHours and updateDataModelFromUI
		// rely on row ii matching day ii. The first day lands on grid row 5, the second on row 7,
		// and so on.
		for (AccessDay accessDay : accessHoursModel.getAccessDays()) {
						
			AccessDayRow row = new AccessDayRow();
			setAccessDayRowValues(row, accessDay);
			accessDayRows.add(row);
			
			lastComponentRow += 2;
		
			// Reset for each day so its controls use the same columns, 1, 3, 5, 7 and 9, as the
			// headings.
			labelColumnIndex = 1;
			contentsPanelBuilder.add(row.getLblDay(), constraints.xy(labelColumnIndex, lastComponentRow));		
			contentsPanelBuilder.add(row.getTcStart1(), constraints.xy(labelColumnIndex + 2, lastComponentRow));		
			labelColumnIndex += 2;
			contentsPanelBuilder.add(row.getTcEnd1(), constraints.xy(labelColumnIndex + 2, lastComponentRow));		
			labelColumnIndex += 2;
			contentsPanelBuilder.add(row.getTcStart2(), constraints.xy(labelColumnIndex + 2, lastComponentRow));		
			labelColumnIndex += 2;
			contentsPanelBuilder.add(row.getTcEnd2(), constraints.xy(labelColumnIndex + 2, lastComponentRow));		

		}
		
		// Set the dialog box content panel.
		setContentPane(contentsPanelBuilder.getPanel());
		
	}
	
	
	
	private void setAccessDayRowValues(AccessDayRow row, AccessDay accessDay) {

		// The day's name is used as a resource key, so each AccessDay name needs an entry in the
		// bundle or getString throws MissingResourceException.
		row.setDayName(uiText.getString(accessDay.getName()));
		row.setStart1Value(accessDay.getRange1().getStartTime());
		row.setEnd1Value(accessDay.getRange1().getEndTime());
		row.setStart2Value(accessDay.getRange2().getStartTime());
		row.setEnd2Value(accessDay.getRange2().getEndTime());
		
	}
	
	
	/**
	 * Only the time controls change; the time zone field and the day labels keep their state. Each
	 * row queues its own change on the event thread.
	 */
	public void enableUI(boolean isEditMode) {
		for (AccessDayRow row : accessDayRows) {
			row.enableUI(isEditMode);
		}
	}

	
	/**
	 * Class for a UI access day row.
	 *
	 */
	class AccessDayRow {
		
		CmsLabel lblDay;
		
		CmsTimeControl tcStart1;
		CmsTimeControl tcEnd1;
		CmsTimeControl tcStart2;
		CmsTimeControl tcEnd2;
		
		AccessDayRow() {
			
			lblDay = new CmsLabel();
			
			tcStart1 = new CmsTimeControl(false);
			tcEnd1 = new CmsTimeControl(false);
			tcStart2 = new CmsTimeControl(false);
			tcEnd2 = new CmsTimeControl(false);
			
			// Rows start in view mode; the change is queued, so it applies once the event thread
			// runs it.
			enableUI(false);
			
		}

		public CmsLabel getLblDay() {
			return lblDay;
		}

		public CmsTimeControl getTcStart1() {
			return tcStart1;
		}

		public CmsTimeControl getTcEnd1() {
			return tcEnd1;
		}

		public CmsTimeControl getTcStart2() {
			return tcStart2;
		}

		public CmsTimeControl getTcEnd2() {
			return tcEnd2;
		}

		public void setDayName(String dayName) {
			lblDay.setText(dayName);
		}

		public void setStart1Value(String start1Value) {
			tcStart1.setValue(start1Value);
		}

		public void setEnd1Value(String end1Value) {
			tcEnd1.setValue(end1Value);
		}

		public void setStart2Value(String start2Value) {
			tcStart2.setValue(start2Value);
		}

		public void setEnd2Value(String end2Value) {
			tcEnd2.setValue(end2Value);
		}
		
		/**
		 * isEditMode is final so the anonymous Runnable can capture it; the day label is left
		 * untouched.
		 */
		public void enableUI(final boolean isEditMode) {
			
			SwingUtilities.invokeLater(new Runnable() {
								
				@Override
				public void run() {
					
					tcStart1.setEnabled(isEditMode);
					tcEnd1.setEnabled(isEditMode);
					
					tcStart2.setEnabled(isEditMode);
					tcEnd2.setEnabled(isEditMode);
					
				}
			});
			
		}

	}
	
	
	
	/**
	 * Test Main
	 */
	public static void main(final String[] args) {
		
		// Demo entry point: builds the panel on the event thread around a new AccessHours and
		// shows it in a 1024 by 768 frame that exits the program when closed.
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				
				// Setup the access hours
				AccessHours accessHours = new AccessHours();
				
				AccessHoursPanel accessHoursPanel = new AccessHoursPanel(accessHours);
				
				
				JFrame frame = new JFrame();
				frame.setSize(1024, 768);
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				
				frame.getContentPane().add(accessHoursPanel);
				
				frame.setVisible(true);
				
			}
		});
		
	}


	@Override
	public void setDataModel(CmsDataModel dataModel) {
		
		// Any other model type is ignored, and the current model and listener stay in place.
		if (dataModel instanceof AccessHours) {

			if (accessHoursModel != null) {
				// Detaching first stops changes to the old model from refreshing this panel after
				// the swap.
				accessHoursModel.removeDataModelListener(this);
			}
			
			accessHoursModel = (AccessHours) dataModel;
			
			accessHoursModel.addDataModelListener(this);
			
			// Refreshes the existing rows from the new model without adding or removing any, so
			// the new model's day count must fit the rows built in init.
			dataModelUpdated();
			
		}
		
	}
	
}
