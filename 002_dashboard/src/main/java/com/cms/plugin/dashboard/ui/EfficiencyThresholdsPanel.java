/*
 * Lets the user edit minimum and maximum thresholds for four efficiencies, plus a maximum down
 * duration in minutes, and keeps them in java.util.prefs under the node for this class's package.
 * The constructor lays out the grid, then init sets the field widths, reads the stored values and
 * copies them into the fields. store() parses the fields back into the value fields, writes them
 * to the preferences and notifies every registered EfficiencyThresholdListener. cancel() puts the
 * last loaded or stored values back into the fields. A listener also receives the current values
 * as soon as it is registered.
 */
package com.cms.plugin.dashboard.ui;

import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.plugin.dashboard.EfficiencyThresholdListener;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.util.ResourceBundle;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;

/**
 * This panel allows the user to set various preference thesholds used for the
 * calculation and display of various efficiencies.
 * 
 */
public class EfficiencyThresholdsPanel extends CmsPanel {
	// Preference key constants
	public static final String OP_MIN = "OpMin";

	public static final String OP_MAX = "OpMax";

	public static final String MATER_MIN = "MaterMin";

	public static final String MATER_MAX = "MaterMax";

	public static final String LAB_MIN = "LabMin";

	public static final String LAB_MAX = "LabMax";

	public static final String THROU_MIN = "ThrouMin";

	public static final String THROU_MAX = "ThrouMax";

	public static final String MAX_ALLOWABLE_DOWN = "MaxAllowableDown";

	// Components
	private CmsTextField opMinTxt = new CmsTextField(new DoubleDocument(3, 1,
			0.0, 999.0));

	private CmsTextField opMaxTxt = new CmsTextField(new DoubleDocument(3, 1,
			0.0, 999.0));

	private CmsTextField materMinTxt = new CmsTextField(new DoubleDocument(3,
			1, 0.0, 999.0));

	private CmsTextField materMaxTxt = new CmsTextField(new DoubleDocument(3,
			1, 0.0, 999.0));

	private CmsTextField labMinTxt = new CmsTextField(new DoubleDocument(
			3, 1, 0.0, 999.0));

	private CmsTextField labMaxTxt = new CmsTextField(new DoubleDocument(
			3, 1, 0.0, 999.0));

	private CmsTextField throuMinTxt = new CmsTextField(new DoubleDocument(
			3, 1, 0.0, 999.0));

	private CmsTextField throuMaxTxt = new CmsTextField(new DoubleDocument(
			3, 1, 0.0, 999.0));

	/**
	 * This field is read back with Integer.parseInt in setSelection, so any text its document
	 * accepts that has a decimal part would make store() throw a NumberFormatException.
	 */
	private CmsTextField downMaxTxt = new CmsTextField(new DoubleDocument(6, 0,
			0.0, 144000.0));

	// Data values
	private float opMinValue;
	private float opMaxValue;

	private float materMinValue;
	private float materMaxValue;

	private float labMaxValue;
	private float labMinValue;

	private float throuMinValue;
	private float throuMaxValue;

	/**
	 * Held as an int to match the Integer.parseInt used for both the preference and the field.
	 */
	private int downMaxValue;

	/**
	 * Assigned in initPreferences during construction; store() writes to this node.
	 */
	private Preferences prefs;

	private ResourceBundle uiText = null;

	/**
	 * Constructor for the EfficiencyThresholdsPanel object
	 * 
	 * @param background
	 *            background colour of the panel and its labels
	 */
	public EfficiencyThresholdsPanel(Color background) {
		super();

		// getString on this bundle throws a MissingResourceException if any key used in buildPanel
		// is absent.
		this.uiText = ResourceBundle
				.getBundle("com.cms.plugin.dashboard.DashboardText");

		setBackground(background);
		buildPanel(background);
		init();
	}

	/**
	 * Lay out the labels and text fields
	 * 
	 * @param colour
	 *            background colour of the labels
	 */
	private void buildPanel(Color colour) {
		// Columns 2, 4, 6 and 8 hold the row label, the minimum field, the maximum field and a
		// unit label; the even rows hold content and the odd rows are spacers, with the last
		// spacer taking any extra height.
		FormLayout layout = new FormLayout(
				"left:3dlu:none,fill:pref:none,left:3dlu:none,fill:pref:none,left:3dlu:none, fill:pref:none,left:3dlu:none,left:1dlu:grow",
				"bottom:5dlu:none, fill:pref:none, bottom:5dlu:none,fill:pref:none, bottom:5dlu:none, fill:pref:none,bottom:5dlu:none, fill:pref:none,bottom:5dlu:none, fill:pref:none, bottom:10dlu:none,fill:pref:none, bottom:5dlu:grow");

		PanelBuilder builder = new PanelBuilder(this, layout);
		CellConstraints cc = new CellConstraints();

		// Add column headers
		builder.addLabel(this.uiText.getString("Preferences.minimum"), cc.xy(4,
				2));
		builder.addLabel(this.uiText.getString("Preferences.maximum"), cc.xy(6,
				2));

		// Operational Efficiency components
		CmsLabel opLabel = new CmsLabel(this.uiText
				.getString("Dashboard.operationalEfficiency")
				+ ":");
		opLabel.setBackground(colour);
		builder.add(opLabel, cc.xy(2, 4));

		builder.add(this.opMinTxt, cc.xy(4, 4));
		builder.add(this.opMaxTxt, cc.xy(6, 4));

		// Material Efficiency components
		CmsLabel materLabel = new CmsLabel(this.uiText
				.getString("Dashboard.materialEfficiency")
				+ ":");
		materLabel.setBackground(colour);
		builder.add(materLabel, cc.xy(2, 6));

		builder.add(this.materMinTxt, cc.xy(4, 6));
		builder.add(this.materMaxTxt, cc.xy(6, 6));

		// Labour Efficiency components
		CmsLabel labLabel = new CmsLabel(this.uiText
				.getString("Dashboard.labourEfficiency")
				+ ":");
		labLabel.setBackground(colour);
		builder.add(labLabel, cc.xy(2, 8));

		builder.add(this.labMinTxt, cc.xy(4, 8));
		builder.add(this.labMaxTxt, cc.xy(6, 8));

		// Throughput Efficiency components
		CmsLabel throuLabel = new CmsLabel(this.uiText
				.getString("Dashboard.throughputEfficiency")
				+ ":");
		throuLabel.setBackground(colour);
		builder.add(throuLabel, cc.xy(2, 10));

		builder.add(this.throuMinTxt, cc.xy(4, 10));
		builder.add(this.throuMaxTxt, cc.xy(6, 10));

		// Down Duration
		builder.add(new CmsLabel(this.uiText
				.getString("Dashboard.downTimeDuration")
				+ ":"), cc.xy(2, 12));
		// The down-time row has only a maximum, placed in the maximum column, with a minutes label
		// in column 8.
		builder.add(this.downMaxTxt, cc.xy(6, 12));
		builder.addLabel(this.uiText.getString("Preferences.minutes"), cc.xy(8,
				12));

		this.setBorder(BorderFactory.createTitledBorder(this.uiText
				.getString("Preferences.efficiencyAndDownTimeThresholds")));
	}

	/**
	 * Initialize component lengths
	 */
	private void initLengths() {
		this.opMinTxt.setColumns(6);
		this.opMaxTxt.setColumns(6);
		this.materMinTxt.setColumns(6);
		this.materMaxTxt.setColumns(6);
		this.labMinTxt.setColumns(6);
		this.labMaxTxt.setColumns(6);
		this.throuMinTxt.setColumns(6);
		this.throuMaxTxt.setColumns(6);
		this.downMaxTxt.setColumns(6);
	}

	/**
	 * Read preferences from system
	 */
	private void initPreferences() {
		// Load preferences
		this.prefs = Preferences.userNodeForPackage(this.getClass());

		// Parse to correct types
		this.opMinValue = Float.parseFloat(this.prefs.get(OP_MIN, "0"));
		// A missing key defaults to "0"; a stored string that Float.parseFloat cannot read throws
		// a NumberFormatException out of the constructor.
		this.opMaxValue = Float.parseFloat(this.prefs.get(OP_MAX, "0"));
		this.materMinValue = Float.parseFloat(this.prefs.get(MATER_MIN,
				"0"));
		this.materMaxValue = Float.parseFloat(this.prefs.get(MATER_MAX,
				"0"));
		this.labMinValue = Float.parseFloat(this.prefs.get(LAB_MIN, "0"));
		this.labMaxValue = Float.parseFloat(this.prefs.get(LAB_MAX, "0"));
		this.throuMinValue = Float.parseFloat(this.prefs.get(THROU_MIN,
				"0"));
		this.throuMaxValue = Float.parseFloat(this.prefs.get(THROU_MAX,
				"0"));
		// store() writes this value as an int string, so it parses back cleanly; a stored "5.0"
		// would throw here instead.
		this.downMaxValue = Integer.parseInt(this.prefs.get(
				MAX_ALLOWABLE_DOWN, "0"));
	}

	/**
	 * Initialize lengths, preferences and displayed values
	 */
	private void init() {
		// initPreferences has to run before initSelection, since initSelection displays the values
		// it loads.
		initLengths();
		initPreferences();
		initSelection();
	}

	/**
	 * Set the selection for display
	 */
	private void initSelection() {
		// String.valueOf on a float always gives a decimal form, so a default of "0" is displayed
		// as "0.0", and it is stored that way after the first store().
		this.opMinTxt.setText(String.valueOf(this.opMinValue));
		this.opMaxTxt.setText(String.valueOf(this.opMaxValue));

		this.materMinTxt.setText(String.valueOf(this.materMinValue));
		this.materMaxTxt.setText(String.valueOf(this.materMaxValue));

		this.labMinTxt.setText(String.valueOf(this.labMinValue));
		this.labMaxTxt.setText(String.valueOf(this.labMaxValue));

		this.throuMinTxt.setText(String.valueOf(this.throuMinValue));
		this.throuMaxTxt.setText(String.valueOf(this.throuMaxValue));

		this.downMaxTxt.setText(String.valueOf(this.downMaxValue));
	}

	/**
	 * Save system preference and notify the listeners
	 */
	public void store() throws BackingStoreException {
		// Fields are parsed before any put, so a field that fails to parse throws before anything
		// is written and before any listener is called.
		setSelection();

		this.prefs.put(OP_MIN, String.valueOf(this.opMinValue));
		this.prefs.put(OP_MAX, String.valueOf(this.opMaxValue));
		this.prefs.put(MATER_MIN, String.valueOf(this.materMinValue));
		this.prefs.put(MATER_MAX, String.valueOf(this.materMaxValue));
		this.prefs.put(LAB_MIN, String.valueOf(this.labMinValue));
		this.prefs.put(LAB_MAX, String.valueOf(this.labMaxValue));
		this.prefs.put(THROU_MIN, String.valueOf(this.throuMinValue));
		this.prefs.put(THROU_MAX, String.valueOf(this.throuMaxValue));
		this.prefs.put(MAX_ALLOWABLE_DOWN,
				String.valueOf(this.downMaxValue));

		// Uses the listener list inherited from the component; it holds only what
		// addEfficiencyThresholdListener registered.
		EfficiencyThresholdListener[] listeners = this.listenerList
				.getListeners(EfficiencyThresholdListener.class);

		for (int i = 0; i < listeners.length; i++) {
			// The argument order is operational, throughput, material, labour, then down, which
			// differs from the order of the fields; keep it matched to the listener's signature.
			listeners[i].efficiencyThresholdsUpdate(
					this.opMinValue, this.opMaxValue, this.throuMinValue,
					this.throuMaxValue, this.materMinValue, this.materMaxValue,
					this.labMinValue, this.labMaxValue, this.downMaxValue);
		}
	}

	/**
	 * Set selections to UI
	 */
	public void cancel() {
		// Discards unsaved edits by redisplaying the value fields, which hold whatever was last
		// loaded or stored.
		initSelection();
	}

	/**
	 * Set the selected object in panel
	 */
	private void setSelection() {
		// A blank field keeps the previous value: if opMinTxt is empty and opMinValue is 75.0,
		// orCurrent returns "75.0" and the value stays 75.0.
		this.opMinValue = Float.parseFloat(orCurrent(this.opMinTxt.getText(), String.valueOf(this.opMinValue)));
		this.opMaxValue = Float.parseFloat(orCurrent(this.opMaxTxt.getText(), String.valueOf(this.opMaxValue)));

		this.materMinValue = Float.parseFloat(orCurrent(this.materMinTxt.getText(), String.valueOf(this.materMinValue)));
		this.materMaxValue = Float.parseFloat(orCurrent(this.materMaxTxt.getText(), String.valueOf(this.materMaxValue)));

		this.labMinValue = Float.parseFloat(orCurrent(this.labMinTxt.getText(), String.valueOf(this.labMinValue)));
		this.labMaxValue = Float.parseFloat(orCurrent(this.labMaxTxt.getText(), String.valueOf(this.labMaxValue)));

		this.throuMinValue = Float.parseFloat(orCurrent(this.throuMinTxt.getText(), String.valueOf(this.throuMinValue)));
		this.throuMaxValue = Float.parseFloat(orCurrent(this.throuMaxTxt.getText(), String.valueOf(this.throuMaxValue)));

		this.downMaxValue = Integer.parseInt(orCurrent(this.downMaxTxt.getText(), String.valueOf(this.downMaxValue)));
	}

	/**
	 * Return the entered text, or the current value when the field is empty
	 */
	private static String orCurrent(String text, String current) {
		// Trims surrounding spaces, so "  80 " is parsed as "80"; a null or all-space text falls
		// back to current.
		return (text == null || text.trim().length() == 0) ? current : text.trim();
	}

	/**
	 * Register a listener and pass it the current thresholds
	 * 
	 * @param listener
	 *            the listener to register
	 */
	public void addEfficiencyThresholdListener(EfficiencyThresholdListener listener) {
		this.listenerList.add(EfficiencyThresholdListener.class, listener);
		// The new listener is brought up to date right away, without waiting for the next store().
		listener.efficiencyThresholdsUpdate(this.opMinValue, this.opMaxValue,
				this.throuMinValue, this.throuMaxValue, this.materMinValue,
				this.materMaxValue, this.labMinValue, this.labMaxValue,
				this.downMaxValue);
	}

	/**
	 * Unregister a listener
	 * 
	 * @param listener
	 *            the listener to remove
	 */
	public void removeEfficiencyThresholdListener(EfficiencyThresholdListener listener) {
		this.listenerList.remove(EfficiencyThresholdListener.class, listener);
	}
}
