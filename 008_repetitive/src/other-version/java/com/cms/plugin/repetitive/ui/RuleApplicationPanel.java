/*
 * Builds a dialog panel that collects the parameters for applying production rules: a BOM level
 * range, a start date, a time horizon, a family flag and an apply-to-BOM flag. The mode given at
 * construction decides which of these rows are shown. At the end of init, the text fields and the
 * family checkbox are filled from a per-user preferences node, and savePreferences writes them
 * back. The caller attaches behaviour through setSubmitAction and setCancelAction. It then reads
 * the entered values through the getters, which parse the field text on each call.
 */
package com.cms.plugin.repetitive.ui;

import com.cms.common.dates.ComplexDate;
import com.cms.common.scheduler_refactored.util.ComplexDateControl;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.preferences.PreferencesManager;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Date;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Panel which is used to get input for submitting rules to the scheduler
 *
 */
public class RuleApplicationPanel extends DialogPanel {
	private static final String TITLE = "Apply Production Rules";

	/**
	 * Preferences node shared by getPreferences and savePreferences. It holds the last BOM levels,
	 * time horizon and family flag under the PREF_ keys below.
	 */
	private Preferences preferences = PreferencesManager.getPreferences("repetitive/applyproductionrules");
	
	private static final String PREF_FAMILIES = "families";
	private static final String PREF_LOW_BOM_LEVEL = "lowbomlevel";
	private static final String PREF_HIGH_BOM_LEVEL = "highbomlevel";
	private static final String PREF_TIME_HORIZON = "timehorizon";
	
	/**
	 * Mode values checked in init. MODE_GLOBAL shows the BOM level range and hides the
	 * apply-to-BOM row, while MODE_SINGLE_PART does the reverse.
	 */
	public static final int MODE_GLOBAL = 1;
	public static final int MODE_SINGLE_PART = 2;
	
	private CmsLabel lblLowBOMLevel;
	private CmsLabel lblHighBOMLevel;
	private CmsLabel lblStartDate;
	private CmsLabel lblTimeHorizon;
	private CmsLabel lblFamilies;
	private CmsLabel lblApplyToMaterialParts;
	
	private CmsTextField txtLowBOMLevel;
	private CmsTextField txtHighBOMLevel;
	private ComplexDateControl cdcStartDate;
	private CmsTextField txtTimeHorizon;
	private CmsCheckBox chkFamilies;
	private CmsCheckBox chkApplyToMaterialParts;
	
	private CmsButton btnSubmit;
	private CmsButton btnCancel;

	/**
	 * Fixed at construction. It is only read in init and getMode, so changing visibility
	 * afterwards needs a new panel.
	 */
	private int mode;
	
	public RuleApplicationPanel() {
		// The no-argument form is the global mode, which main also uses.
		this(MODE_GLOBAL);
	}
	
	public RuleApplicationPanel(int mode) {
		super(true);
		this.mode = mode;
		setText(TITLE);
		init();	
	}
	
	private void init() {
		// build panel
		lblLowBOMLevel = new CmsLabel("Starting BOM Level (1=FG):");
		lblHighBOMLevel = new CmsLabel("Ending BOM Level:");
		lblStartDate = new CmsLabel("Start Date:");
		lblTimeHorizon = new CmsLabel("Time Horizon:");
		lblFamilies = new CmsLabel("Schedule by Family:");
		lblApplyToMaterialParts = new CmsLabel("Apply To BOM:");

		txtLowBOMLevel = new CmsTextField(new DoubleDocument(3, 0, 1D, 999D));
		txtHighBOMLevel = new CmsTextField(new DoubleDocument(3, 0, 1D, 999D));
		// keep the starting level from exceeding the ending level
		txtLowBOMLevel.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				int lowBOMLevel = getLowBOMLevel();

				// Example: with high at 3, typing 5 into low and leaving the field sets high to 5,
				// so the range becomes 5 to 5.
				if (lowBOMLevel > getHighBOMLevel()) {
					txtHighBOMLevel.setText(Integer.toString(lowBOMLevel));
				}
			}
		});
		txtHighBOMLevel.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				int lowBOMLevel = getLowBOMLevel();
				int highBOMLevel = getHighBOMLevel();

				// The mirror rule lets the field just edited win. With low at 5, typing 3 into
				// high and leaving sets low to 3. Both listeners parse the text, so they depend on
				// the fields holding integers.
				if (lowBOMLevel > highBOMLevel) {
					txtLowBOMLevel.setText(Integer.toString(highBOMLevel));
				}
			}
		});
		
		cdcStartDate = new ComplexDateControl();
		// The start date is not stored in preferences, so each new panel starts at the current
		// date.
		cdcStartDate.setValue(new Date());
		
		txtTimeHorizon = new CmsTextField(new DoubleDocument(2, 0, 1D, 99D));
		chkFamilies = new CmsCheckBox();
		chkApplyToMaterialParts = new CmsCheckBox();
		
		FormLayout fl1 = new FormLayout("p, 3dlu, 80dlu, 150dlu", 
				"p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p");
		CellConstraints cc = new CellConstraints();
		JPanel pnl = new JPanel();
		PanelBuilder pb = new PanelBuilder(pnl,fl1);

		JPanel pnlContent = new JPanel();
		pnlContent.setLayout(new java.awt.BorderLayout(5, 5));
		
		pb.add(lblLowBOMLevel, cc.xy(1,1));
		pb.add(lblHighBOMLevel, cc.xy(1,3));
		pb.add(lblStartDate, cc.xy(1,5));
		pb.add(lblTimeHorizon, cc.xy(1,7));
		pb.add(lblFamilies, cc.xy(1,9));
		pb.add(lblApplyToMaterialParts, cc.xy(1,11));
		
		pb.add(txtLowBOMLevel, cc.xy(3,1));
		pb.add(txtHighBOMLevel, cc.xy(3,3));
		pb.add(cdcStartDate, cc.xy(3,5));
		pb.add(txtTimeHorizon, cc.xy(3,7));
		pb.add(chkFamilies, cc.xy(3,9));
		pb.add(chkApplyToMaterialParts, cc.xy(3,11));
		
		pnlContent.add(pnl, java.awt.BorderLayout.CENTER);
		
		// The start date, time horizon and family rows are set visible or hidden by neither
		// branch, so both modes show the same state for them.
		if (mode == MODE_GLOBAL) {
			lblLowBOMLevel.setVisible(true);
			txtLowBOMLevel.setVisible(true);
			lblHighBOMLevel.setVisible(true);
			txtHighBOMLevel.setVisible(true);
			lblApplyToMaterialParts.setVisible(false);
			chkApplyToMaterialParts.setVisible(false);
		} else if (mode == MODE_SINGLE_PART) {
			lblLowBOMLevel.setVisible(false);
			txtLowBOMLevel.setVisible(false);
			lblHighBOMLevel.setVisible(false);
			txtHighBOMLevel.setVisible(false);
			lblApplyToMaterialParts.setVisible(true);
			chkApplyToMaterialParts.setVisible(true);
		}
		
		// This must run after the fields are created, because it calls setText and setSelected on
		// them. It replaces whatever text the fields held until now with the stored or default
		// values.
		getPreferences();
		
		setContentArea(pnlContent);
		initActions();
	}
	
	/**
	 * Creates the submit and cancel buttons and their button bar
	 */
	private void initActions() {
		btnSubmit = new CmsButton("Submit");
		btnCancel = new CmsButton("Cancel");
		
		ButtonBar bnb = new ButtonBar(1);
		bnb.addButton(btnSubmit);
		bnb.addButton(btnCancel);
		bnb.build();
		
		setButtonBar(bnb);
	}
	
	/**
	 * Sets the Action object for the submit button
	 * @param action
	 */
	public void setSubmitAction(Action action) {
		btnSubmit.setAction(action);
		// setAction replaces the button text with the action's name, so the label is set back to
		// Submit afterwards. The same happens for Cancel below.
		btnSubmit.setText("Submit");
	}
	
	/**
	 * Sets the Action object for the cancel button
	 * @param action
	 */
	public void setCancelAction(Action action) {
		btnCancel.setAction(action);
		btnCancel.setText("Cancel");
	}
	
	/**
	 * Gets the submit button
	 * @return
	 */
	public CmsButton getSubmitButton() {
		return btnSubmit;
	}
	
	/**
	 * Gets the low level of the bom
	 * @return
	 */
	public int getLowBOMLevel() {
		// Parses the current text on every call and throws NumberFormatException if the field is
		// empty or not an integer. The focus listeners above rely on this method as well.
		return Integer.parseInt(txtLowBOMLevel.getText());
	}
	
	/**
	 * Gets the high level of the bom
	 * @return
	 */
	public int getHighBOMLevel() {
		return Integer.parseInt(txtHighBOMLevel.getText());
	}
	
	public int getMode() {
		return mode;
	}
	
	/**
	 * Gets the start date
	 * @return
	 */
	public ComplexDate getStartDate() {
		return cdcStartDate.getComplexDate();
	}
	
	/**
	 * Gets the time horizon
	 * @return
	 */
	public int getTimeHorizon() {
		return Integer.parseInt(txtTimeHorizon.getText());
	}
	
	/**
	 * Determines whether families should be scheduled
	 * @return
	 */
	public boolean getFamilies() {
		return chkFamilies.isSelected();
	}
	
	/**
	 * Determines whether the rules should be applied to the BOM
	 * @return
	 */
	public boolean getApplyToMaterialParts() {
		return chkApplyToMaterialParts.isSelected();
	}
	
	public static void main(String[] args) {
		JDialog dlgRuleApplication = new JDialog();
		
		dlgRuleApplication.setContentPane(new RuleApplicationPanel());
		dlgRuleApplication.pack();
		dlgRuleApplication.setVisible(true);
	}
	
	private void getPreferences() {
		// When a key is absent, both BOM levels and the time horizon default to "1" and families
		// defaults to false. The apply-to-BOM checkbox is neither loaded nor saved.
		txtLowBOMLevel.setText(preferences.get(PREF_LOW_BOM_LEVEL, "1"));
		txtHighBOMLevel.setText(preferences.get(PREF_HIGH_BOM_LEVEL, "1"));
		txtTimeHorizon.setText(preferences.get(PREF_TIME_HORIZON, "1"));
		chkFamilies.setSelected(Boolean.valueOf(preferences.get(PREF_FAMILIES, Boolean.FALSE.toString())));
	}
	
	/**
	 * Stores the raw field text without validation, so the next panel restores exactly what was
	 * typed. Nothing in this class calls it; the caller decides when, for example on submit.
	 */
	public void savePreferences() {
		preferences.put(PREF_LOW_BOM_LEVEL, txtLowBOMLevel.getText());
		preferences.put(PREF_HIGH_BOM_LEVEL, txtHighBOMLevel.getText());
		preferences.put(PREF_TIME_HORIZON, txtTimeHorizon.getText());
		preferences.put(PREF_FAMILIES, String.valueOf(chkFamilies.isSelected()));
	}
}
