/*
 * Edits access hours as a read-only time zone field plus one row per access day, each row holding
 * a day label and two start/end time ranges. The constructor registers the panel as a listener on
 * the AccessHours model and builds one AccessDayRow per model day. From then on, rows are matched
 * to days by list position. Model changes reach the controls through dataModelUpdated on the Swing
 * thread, and edits go back to the model only when updateDataModelFromUI is called. The time
 * controls start disabled and are switched with enableUI.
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
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class AccessHoursPanel extends DialogProviderPanel
	implements CmsDataModelWrapper {

	private AccessHours accessHoursModel;
	/**
	 * Static, so all instances share it. Each constructor reloads it before any label is built,
	 * because buildLabel reads it.
	 */
	private static ResourceBundle uiText;

	private CmsLabel lblTimeZone;
	private CmsLabel lblDay;
	private CmsLabel lblStart1;
	private CmsLabel lblEnd1;
	private CmsLabel lblStart2;
	private CmsLabel lblEnd2;

	private CmsTextField txtTimezone;

	/**
	 * Holds the rows in the same order as the model's access days, so index i of this list edits
	 * day i.
	 */
	private ArrayList<AccessDayRow> accessDayRows;

	public AccessHoursPanel(AccessHours accessHours) {

		accessHoursModel = accessHours;
		accessHours.addDataModelListener(this);

		uiText = ServiceTicketsTaskController.getBundle();

		lblTimeZone = buildLabel("timeZone");
		lblDay = new CmsLabel(uiText.getString("day"));
		lblStart1 = new CmsLabel(uiText.getString("start1"));
		lblEnd1 = new CmsLabel(uiText.getString("end1"));
		lblStart2 = new CmsLabel(uiText.getString("start2"));
		lblEnd2 = new CmsLabel(uiText.getString("end2"));

		// Disabled, so the time zone is shown but cannot be typed into here; only setAccessHours
		// changes its text.
		txtTimezone = new CmsTextField(3);
		txtTimezone.setEnabled(false);

		// Must run after the labels are created, since init places them in the layout.
		init();
		header.setVisible(false);

	}


	private void setAccessHours() {

		// Posted to the Swing event thread, so model updates fired from any thread change the
		// controls only on that thread.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {

				txtTimezone.setText(accessHoursModel.getTimeZone());

				// Loops up to getDataCount() and reads row i, so the model must not hold more days
				// than the rows built in init. setDataModel swaps the model without rebuilding the
				// rows.
				for (int i=0; i < accessHoursModel.getDataCount(); i++) {

					AccessDay day = (AccessDay)accessHoursModel.getAccessDays().get(i);
					AccessDayRow row = accessDayRows.get(i);

					setAccessDayRowValues(row, day);

				}
			}

		});

	}

	public void dataModelUpdated() {

		setAccessHours();

	}


	private static final CmsLabel buildLabel(String text) {

		// Appends a colon to the bundle text, so the key timeZone yields its translated text
		// followed by ':'.
		return new CmsLabel(uiText.getString(text)+":");
	}

	public void updateDataModelFromUI() {

		// Copies each row's four time values into the day at the same index, changing the model's
		// AccessDay objects in place.
		ArrayList days = accessHoursModel.getAccessDays();

		// first set the time values in the model
		for (int i=0; i < days.size(); i++) {

			AccessDay day = (AccessDay)days.get(i);
			AccessDayRow row = accessDayRows.get(i);

			day.setRange1(row.getTcStart1().getValue(), row.getTcEnd1().getValue());
			day.setRange2(row.getTcStart2().getValue(), row.getTcEnd2().getValue());

		}
	}


	private void init() {

		// Nine columns: labels go in column 1 and controls in columns 3, 5, 7 and 9, with gaps
		// between them. Seventeen rows: the time zone goes in row 1, the headings in row 3, then
		// the day rows, with 3dlu gaps between rows.
		FormLayout layout = new FormLayout
		("90dlu, 3dlu,50dlu, 3dlu,50dlu,25dlu,50dlu, 3dlu,50dlu",
				"p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p");

		CellConstraints cc = new CellConstraints();

		InsetPanel panel = new InsetPanel();

		PanelBuilder builder = new PanelBuilder(panel,layout);

		// first timezone
		builder.add(lblTimeZone, cc.xy(1,1));
		builder.add(txtTimezone, cc.xy(3,1));

		// then the column labels
		builder.add(lblDay, cc.xy(1,3));
		builder.add(lblStart1, cc.xy(3,3));
		builder.add(lblEnd1, cc.xy(5,3));
		builder.add(lblStart2, cc.xy(7,3));
		builder.add(lblEnd2, cc.xy(9,3));

		// Starts at the heading row and is raised by two before each day is placed. Days therefore
		// land on rows 5, 7, 9 and so on, and the seventeen-row layout holds seven days, the last
		// one on row 17.
		int dayRow = 3;

		accessDayRows = new ArrayList<>();

		// loop through the model to set all the rows, one per access day
		Iterator itrAccessDay = accessHoursModel.getAccessDays().iterator();
		while (itrAccessDay.hasNext()){

			AccessDay day = (AccessDay)itrAccessDay.next();
			AccessDayRow accessDayRow = new AccessDayRow();

			setAccessDayRowValues(accessDayRow, day);

			// add to the list so that we don't have to go through widgets to find values
			accessDayRows.add(accessDayRow);

			dayRow = dayRow + 2;

			builder.add(accessDayRow.getLblDay(), cc.xy(1,dayRow));
			builder.add(accessDayRow.getTcStart1(), cc.xy(3,dayRow));
			builder.add(accessDayRow.getTcEnd1(), cc.xy(5,dayRow));
			builder.add(accessDayRow.getTcStart2(), cc.xy(7,dayRow));
			builder.add(accessDayRow.getTcEnd2(), cc.xy(9,dayRow));

		}


		setContentPane(builder.getPanel());

	}

	private void setAccessDayRowValues(AccessDayRow accessDayRow, AccessDay day) {

		// we need to refer to resource bundle for labels
		accessDayRow.setDayName(uiText.getString(day.getName()));

		accessDayRow.setStart1Value(day.getRange1().getStartTime());
		accessDayRow.setEnd1Value(day.getRange1().getEndTime());

		accessDayRow.setStart2Value(day.getRange2().getStartTime());
		accessDayRow.setEnd2Value(day.getRange2().getEndTime());

	}


	/**
	 * Enables or disables the time controls of all day rows.
	 */
	public void enableUI(boolean enable) {

		// Only the time controls change; the day labels and the time zone field keep their current
		// state.
		for (AccessDayRow row: accessDayRows) {

			row.enableUI(enable);
		}

	}


	/**
	 * One day's widgets; the panel places them in its layout and later reads them back through
	 * these getters.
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

			// disabled by default, applied on the swing thread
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

		public void setDayName(String name) {
			lblDay.setText(name);
		}


		public void setStart1Value(String startTime) {

			tcStart1.setValue(startTime);
		}

		public void setEnd1Value(String endTime) {

			tcEnd1.setValue(endTime);

		}

		public void setStart2Value(String startTime) {

			tcStart2.setValue(startTime);
		}

		public void setEnd2Value(String endTime) {

			tcEnd2.setValue(endTime);
		}


		public void enableUI(final boolean enable) {

			// Posted with invokeLater, so the change happens later on the Swing thread. Posted
			// tasks run in order, so the constructor's disable is applied before any later
			// enableUI(true).
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {

					tcStart1.setEnabled(enable);
					tcEnd1.setEnabled(enable);

					tcStart2.setEnabled(enable);
					tcEnd2.setEnabled(enable);

				}
			});
		}

	}


	@Override
	public void setDataModel(CmsDataModel dataModel) {
		// Models of any other type are ignored. The old model's listener is removed first, so its
		// updates no longer reach this panel; the new model is then read at once through
		// dataModelUpdated.
		if (dataModel instanceof AccessHours) {

			if (accessHoursModel != null) {
				accessHoursModel.removeDataModelListener(this);
			}

			accessHoursModel = (AccessHours)dataModel;
			accessHoursModel.addDataModelListener(this);

			dataModelUpdated();
		}

	}

	public static void main(String[] args) {

		// Demo that shows the panel for a new default AccessHours inside a frame.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {

				AccessHours accessHours = new AccessHours();

				AccessHoursPanel panel = new AccessHoursPanel(accessHours);

				JFrame frame = new JFrame();
				frame.setSize(1024, 768);

				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

				frame.getContentPane().add(panel);

				frame.setVisible(true);

			}

		});
	}

}
