/*
 * Shows and stores the shipping scheduler's default filter settings: a start and end date offset
 * in days, a count of extra shipping windows, two exclusion check boxes and a schedule type. The
 * constructor builds the widgets with their defaults and lays them out in a two-column form. The
 * inner Preferences object, returned by getUIPreferences, writes widget values to string keys on
 * save and reads them back into the widgets on load. After each save, and once when a listener is
 * added, each registered listener gets the six current widget values in a single call.
 */
package com.cms.plugin.shippingscheduler.preferences;

import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsSpinner;
import com.cms.common.ui.component.InsetPanel;
import com.cms.common.ui.preferences.Preferenceable;
import com.cms.common.ui.preferences.UIPreferences;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.shippingscheduler.ShippingSchedulerTaskController;
import com.cms.plugin.shippingscheduler.ui.ShippingSchedulerComponentFactory;
import com.cms.plugin.shippingscheduler.ui.ShippingSchedulerFilterPanel.ScheduleTypeFilter;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.SpinnerNumberModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FilterPanelPreferencePanel extends InsetPanel implements Preferenceable {
	private static final ResourceBundle UI_TEXT = ShippingSchedulerTaskController.getBundle();

	private CmsSpinner spnStartDateOffset;
	private CmsSpinner spnEndDateOffset;
	private CmsSpinner spnAdditionalShippingWindows;
	private CmsCheckBox chkExcludeBlankRANs;
	private CmsComboBox cmbScheduleFilter;
	private CmsCheckBox chkExcludePostedBOLs;

	/**
	 * Created at field initialisation, before the constructor body runs, so the Preferences
	 * constructor must not touch the widgets; they are still null then. Save, load and listener
	 * registration must wait until construction is done.
	 */
	private Preferences preferences = new Preferences();

	/**
	 * These defaults serve as the spinners' starting values and as fallbacks for missing keys on
	 * load. Each one lies inside its spinner's range: -7 in -90..0, 14 in 0..90 and 5 in 1..99.
	 */
	private static final int DEFAULT_START_DATE_OFFSET = -7;
	private static final int DEFAULT_END_DATE_OFFSET = 14;
	private static final int DEFAULT_ADDITIONAL_SHIPPING_WINDOWS = 5;
	private static ScheduleTypeFilter DEFAULT_SCHEDULE_TYPE = ScheduleTypeFilter.RAN_BASED;

	public FilterPanelPreferencePanel() {
		String columns = "p, 3dlu, p";
		String rows = "p, 5dlu, p, 5dlu, p, 5dlu, p, 5dlu, p, 5dlu, p";

		// The start offset can only be zero or negative and the end offset zero or positive, in
		// steps of one, so within these ranges the start offset never exceeds the end offset.
		spnStartDateOffset = new CmsSpinner(new SpinnerNumberModel(DEFAULT_START_DATE_OFFSET, -90, 0, 1));
		spnEndDateOffset = new CmsSpinner(new SpinnerNumberModel(DEFAULT_END_DATE_OFFSET, 0,90, 1));
		spnAdditionalShippingWindows = new CmsSpinner(new SpinnerNumberModel(DEFAULT_ADDITIONAL_SHIPPING_WINDOWS, 1, 99, 1));
		chkExcludeBlankRANs = new CmsCheckBox();
		cmbScheduleFilter = ShippingSchedulerComponentFactory.getScheduleTypeFilterComboBox();
		cmbScheduleFilter.setSelectedItem(DEFAULT_SCHEDULE_TYPE);
		chkExcludePostedBOLs = new CmsCheckBox();

		// Rows alternate content and 5dlu gaps, so widgets sit in odd rows 1 to 11, with labels in
		// column 1, widgets in column 3 and a 3dlu gap column between them. Adding a field needs
		// two more row specs.
		PanelBuilder builder = new PanelBuilder(this, new FormLayout(columns, rows));
		CellConstraints cc = new CellConstraints();

		builder.add(new CmsLabel(UI_TEXT.getString("startDateOffsetDays") + ":"), cc.xy(1, 1));
		builder.add(spnStartDateOffset, cc.xy(3, 1));
		builder.add(new CmsLabel(UI_TEXT.getString("endDateOffsetDays") + ":"), cc.xy(1, 3));
		builder.add(spnEndDateOffset, cc.xy(3, 3));
		builder.add(new CmsLabel(UI_TEXT.getString("additionalShippingWindows") + ":"), cc.xy(1, 5));
		builder.add(spnAdditionalShippingWindows, cc.xy(3, 5));
		builder.add(new CmsLabel(UI_TEXT.getString("excludeBlankRANs") + ":"), cc.xy(1, 7));
		builder.add(chkExcludeBlankRANs, cc.xy(3, 7));
		builder.add(new CmsLabel(UI_TEXT.getString("excludePostedBOLs") + ":"), cc.xy(1, 9));
		builder.add(chkExcludePostedBOLs, cc.xy(3, 9));
		builder.add(new CmsLabel(UI_TEXT.getString("scheduleType") + ":"), cc.xy(1, 11));
		builder.add(cmbScheduleFilter, cc.xy(3, 11));
	}

	@Override
	public UIPreferences getUIPreferences() {
		return preferences;
	}

	public void addPreferenceChangedListener(PreferenceChangedListener listener) {
		preferences.addPreferenceChangedListener(listener);
	}

	public void removePreferenceChangedListener(PreferenceChangedListener listener) {
		preferences.removePreferenceChangedListener(listener);
	}

	/**
	 * Both callers pass the spinner values as Integers and the combo's selected item as it stands.
	 */
	public interface PreferenceChangedListener {
		void preferenceChanged(int startDateOffset, int endDateOffset, int additionalShippingWindows, boolean excludeBlankRANs, ScheduleTypeFilter scheduleType, boolean excludePostedBOLs);
	}

	public class Preferences extends UIPreferences {
		private final Logger logger = LogManager.getLogger(Preferences.class);

		private static final String PREFERENCE_KEY_START_DATE_OFFSET = "filter_panel_start_date_offset";
		private static final String PREFERENCE_KEY_END_DATE_OFFSET = "filter_panel_end_date_offset";
		private static final String PREFERENCE_KEY_ADDITIONAL_SHIPPING_WINDOWS = "filter_panel_additional_shipping_windows";
		private static final String PREFERENCE_KEY_EXCLUDE_BLANK_RANS = "filter_panel_exclude_blank_rans";
		private static final String PREFERENCE_KEY_SCHEDULE_TYPE = "filter_panel_shcedule_type";
		private static final String PREFERENCE_KEY_EXCLUDE_POSTED_BOLS = "filter_panel_exclude_posted_bols";

		/**
		 * The list does no duplicate check. A listener added twice fires twice per save, and one
		 * remove call takes out only its first occurrence.
		 */
		private ArrayList<PreferenceChangedListener> preferenceListeners = new ArrayList<>();

		public Preferences() {
			setClassForPreferences(FilterPanelPreferencePanel.class);
		}

		@Override
		protected void savePreferences() {
			try {
				// Each value is stored as a string; for example, a start offset of -7 becomes
				// "-7". loadPreferences parses these same strings back, so the two methods must
				// keep the same keys and formats.
				preferences.put(PREFERENCE_KEY_START_DATE_OFFSET, Integer.toString((Integer) spnStartDateOffset.getValue()));
				preferences.put(PREFERENCE_KEY_END_DATE_OFFSET, Integer.toString((Integer) spnEndDateOffset.getValue()));
				preferences.put(PREFERENCE_KEY_ADDITIONAL_SHIPPING_WINDOWS, Integer.toString((Integer) spnAdditionalShippingWindows.getValue()));
				preferences.put(PREFERENCE_KEY_EXCLUDE_BLANK_RANS, Boolean.toString(chkExcludeBlankRANs.isSelected()));
				ScheduleTypeFilter scheduleTypeFilter = (ScheduleTypeFilter) cmbScheduleFilter.getSelectedItem();
				// Falling back here means getKey is never called on null when the combo has no
				// selection; the default's key is stored instead.
				if (scheduleTypeFilter == null) {
					scheduleTypeFilter = DEFAULT_SCHEDULE_TYPE;
				}
				preferences.put(PREFERENCE_KEY_SCHEDULE_TYPE, scheduleTypeFilter.getKey());
				preferences.put(PREFERENCE_KEY_EXCLUDE_POSTED_BOLS, Boolean.toString(chkExcludePostedBOLs.isSelected()));
				
				// Listeners are notified only after every key is written, and not at all if an
				// earlier put throws, because the exception jumps straight to the catch.
				firePreferencesChanged();
			} catch (RuntimeException e) {
				logger.error("RuntimeException occurred while tyring to save preferences.", e);
			}
		}

		@Override
		protected void loadPreferences() {
			try {
				// All reads and widget updates run inside this EDTRunner action, which doAction
				// starts.
				new EDTRunner() {
					@Override
					public void action() {
						// Missing keys fall back to the default rendered as a string, so one parse
						// path covers both cases. With no stored start offset, the string "-7" is
						// parsed to -7.
						String strStartOffset = preferences.get(PREFERENCE_KEY_START_DATE_OFFSET, Integer.toString(DEFAULT_START_DATE_OFFSET));
						String strEndOffset = preferences.get(PREFERENCE_KEY_END_DATE_OFFSET, Integer.toString(DEFAULT_END_DATE_OFFSET));
						String strAdditionalShippingWindows = preferences.get(PREFERENCE_KEY_ADDITIONAL_SHIPPING_WINDOWS, Integer.toString(DEFAULT_ADDITIONAL_SHIPPING_WINDOWS));
						String strScheduleTypeFilterKey = preferences.get(PREFERENCE_KEY_SCHEDULE_TYPE, DEFAULT_SCHEDULE_TYPE.getKey());
						// A non-numeric stored string makes parseInt throw NumberFormatException.
						// If that reaches the catch below, widgets set before the failure keep
						// their new values and the rest keep their old ones.
						spnStartDateOffset.setValue(Integer.parseInt(strStartOffset));
						spnEndDateOffset.setValue(Integer.parseInt(strEndOffset));
						spnAdditionalShippingWindows.setValue(Integer.parseInt(strAdditionalShippingWindows));
						// Booleans are read with getBoolean and a default of false, so they need
						// no parsing.
						chkExcludeBlankRANs.setSelected(preferences.getBoolean(PREFERENCE_KEY_EXCLUDE_BLANK_RANS, false));
						ScheduleTypeFilter scheduleTypeFilter = ScheduleTypeFilter.getEnum(strScheduleTypeFilterKey);
						// A stored key that getEnum maps to null falls back to the default type,
						// just as save does for an empty selection.
						if (scheduleTypeFilter == null) {
							scheduleTypeFilter = DEFAULT_SCHEDULE_TYPE;
						}
						cmbScheduleFilter.setSelectedItem(scheduleTypeFilter);
						chkExcludePostedBOLs.setSelected(preferences.getBoolean(PREFERENCE_KEY_EXCLUDE_POSTED_BOLS, false));
					}
				}.doAction();
			} catch (RuntimeException e) {
				logger.error("RuntimeException occurred while tyring to save preferences.", e);
			}
		}

		/**
		 * Values are read straight from the widgets, not from storage, so listeners see exactly
		 * what was just saved.
		 */
		private void firePreferencesChanged() {
			for (PreferenceChangedListener listener : preferenceListeners) {
				listener.preferenceChanged((Integer)spnStartDateOffset.getValue(), (Integer)spnEndDateOffset.getValue(), (Integer)spnAdditionalShippingWindows.getValue(), chkExcludeBlankRANs.isSelected(), (ScheduleTypeFilter) cmbScheduleFilter.getSelectedItem(), chkExcludePostedBOLs.isSelected());
			}
		}

		public void addPreferenceChangedListener(PreferenceChangedListener listener) {
			preferenceListeners.add(listener);
			// The new listener is called at once with the current widget values, so it starts in
			// step with the panel without waiting for a save.
			listener.preferenceChanged((Integer)spnStartDateOffset.getValue(), (Integer)spnEndDateOffset.getValue(), (Integer)spnAdditionalShippingWindows.getValue(), chkExcludeBlankRANs.isSelected(), (ScheduleTypeFilter) cmbScheduleFilter.getSelectedItem(), chkExcludePostedBOLs.isSelected());
		}

		public void removePreferenceChangedListener(PreferenceChangedListener listener) {
			preferenceListeners.remove(listener);
		}
	}
}
