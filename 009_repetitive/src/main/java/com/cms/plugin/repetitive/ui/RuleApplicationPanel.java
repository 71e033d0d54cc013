/*
 * Dialog panel that collects the settings for applying production rules: a starting and ending BOM
 * level, a start date, a time horizon, family scheduling flags and an apply-to-BOM flag. The
 * constructor records the mode, and init then builds and lays out the controls, shows or hides
 * rows by mode, restores saved values and adds the Submit and Cancel buttons. Callers attach
 * actions with setSubmitAction and setCancelAction, read the entries through the getters, and call
 * savePreferences to keep them for the next time the dialog opens.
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class RuleApplicationPanel extends DialogPanel {
    private static final String TITLE = "Apply Production Rules";

    /**
     * One preferences node holds every value this dialog remembers, each stored as a string under
     * the keys below; getPreferences reads them and savePreferences writes them.
     */
    private Preferences preferences = PreferencesManager.getPreferences("repetitive/applyproductionrules");
    private static final String PREF_FAMILIES = "families";
    private static final String PREF_FAMILY_SECOND_RUN = "familysecondrun";
    private static final String PREF_LOW_BOM_LEVEL = "lowbomlevel";
    private static final String PREF_HIGH_BOM_LEVEL = "highbomlevel";
    private static final String PREF_TIME_HORIZON = "timehorizon";


    //dialog modes
    public static final int MODE_GLOBAL = 1;
    public static final int MODE_SINGLE_PART = 2;

    private CmsLabel lblLowBOMLevel;
    private CmsLabel lblHighBOMLevel;
    private CmsLabel lblStartDate;
    private CmsLabel lblTimeHorizon;
    private CmsLabel lblFamilies;
    private CmsLabel lblFamilySecondRun;
    private CmsLabel lblApplyToMaterialParts;
    private CmsTextField txtLowBOMLevel;
    private CmsTextField txtHighBOMLevel;
    private ComplexDateControl cdcStartDate;
    private CmsTextField txtTimeHorizon;
    private CmsCheckBox chkFamilies;
    private CmsCheckBox chkFamilySecondRun;
    private CmsCheckBox chkApplyToMaterialParts;

    private CmsButton btnSubmit;
    private CmsButton btnCancel;

    /**
     * Set once in the constructor and read by init to decide which rows are visible; a value other
     * than the two mode constants skips both visibility branches.
     */
    private int mode;

    /**
     * Defaults to MODE_GLOBAL, which shows the BOM level range and hides the apply-to-BOM row.
     */
    public RuleApplicationPanel() {
        this(MODE_GLOBAL);
    }

    public RuleApplicationPanel(int mode) {
        super(true);
        this.mode = mode;

        this.setText(TITLE);
        // init reads mode, so the field must be assigned before this call.
        init();
    }

    private void init() {
        JPanel content;
        JPanel panel;

        lblLowBOMLevel = new CmsLabel("Starting BOM Level (1=FG):");
        lblHighBOMLevel = new CmsLabel("Ending BOM Level:");
        lblStartDate = new CmsLabel("Start Date:");
        lblTimeHorizon = new CmsLabel("Time Horizon:");
        lblFamilies = new CmsLabel("Schedule by Family:");
        lblFamilySecondRun = new CmsLabel("Family Second Run:");
        lblApplyToMaterialParts = new CmsLabel("Apply To BOM:");

        txtLowBOMLevel = new CmsTextField(new DoubleDocument(3, 0, 1d, 999d));
        txtHighBOMLevel = new CmsTextField(new DoubleDocument(3, 0, 1d, 999d));
        // Keeps the low level no greater than the high level by moving the other field; for
        // example, leaving low at 5 while high is 3 sets high to 5.
        txtLowBOMLevel.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                int lowLevel = getLowBOMLevel();
                if (lowLevel > getHighBOMLevel()) {
                    txtHighBOMLevel.setText(Integer.toString(lowLevel));
                }
            }
        });
        // Mirror of the low-level check, but here the field just edited wins; for example, leaving
        // high at 3 while low is 5 sets low to 3.
        txtHighBOMLevel.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                int lowLevel = getLowBOMLevel();
                int highLevel = getHighBOMLevel();
                if (lowLevel > highLevel) {
                    txtLowBOMLevel.setText(Integer.toString(highLevel));
                }
            }
        });

        cdcStartDate = new ComplexDateControl();
        // The start date always opens at the current moment; it is neither restored from nor saved
        // to preferences.
        cdcStartDate.setValue(new java.util.Date());

        txtTimeHorizon = new CmsTextField(new DoubleDocument(2, 0, 1d, 99d));
        chkFamilies = new CmsCheckBox();
        chkFamilySecondRun = new CmsCheckBox();
        chkApplyToMaterialParts = new CmsCheckBox();

        // Family second run only makes sense with family scheduling, so unchecking families
        // disables the second-run box and clears it.
        chkFamilies.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                boolean scheduleFamilies = chkFamilies.isSelected();

                chkFamilySecondRun.setEnabled(scheduleFamilies);
                if(!scheduleFamilies)
                	chkFamilySecondRun.setSelected(false);
            }
        });

        // Columns are label, 3dlu gap, 80dlu control and a 150dlu trailing column; the rows
        // alternate preferred-height rows with 3dlu gaps, so every component sits in an odd row
        // from 1 to 13.
        FormLayout fl = new FormLayout("p, 3dlu, 80dlu, 150dlu",
                "p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p");

        CellConstraints cc = new CellConstraints();
        panel = new JPanel();
        PanelBuilder pb = new PanelBuilder(panel, fl);
        content = new JPanel();
        content.setLayout(new BorderLayout(5, 5));

        pb.add(lblLowBOMLevel, cc.xy(1, 1));
        pb.add(lblHighBOMLevel, cc.xy(1, 3));
        pb.add(lblStartDate, cc.xy(1, 5));
        pb.add(lblTimeHorizon, cc.xy(1, 7));
        pb.add(lblFamilies, cc.xy(1, 9));
        pb.add(lblFamilySecondRun, cc.xy(1, 11));
        pb.add(lblApplyToMaterialParts, cc.xy(1, 13));

        pb.add(txtLowBOMLevel, cc.xy(3, 1));
        pb.add(txtHighBOMLevel, cc.xy(3, 3));
        pb.add(cdcStartDate, cc.xy(3, 5));
        pb.add(txtTimeHorizon, cc.xy(3, 7));
        pb.add(chkFamilies, cc.xy(3, 9));
        pb.add(chkFamilySecondRun, cc.xy(3, 11));
        pb.add(chkApplyToMaterialParts, cc.xy(3, 13));

        content.add(panel, BorderLayout.CENTER);

        // Global mode edits a BOM level range; single-part mode swaps that range for the
        // apply-to-BOM checkbox.
        if (mode == MODE_GLOBAL) {
            lblLowBOMLevel.setVisible(true);
            txtLowBOMLevel.setVisible(true);
            lblHighBOMLevel.setVisible(true);
            txtHighBOMLevel.setVisible(true);
            lblApplyToMaterialParts.setVisible(false);
            chkApplyToMaterialParts.setVisible(false);
        }
        else if (mode == MODE_SINGLE_PART) {
            lblLowBOMLevel.setVisible(false);
            txtLowBOMLevel.setVisible(false);
            lblHighBOMLevel.setVisible(false);
            txtHighBOMLevel.setVisible(false);
            lblApplyToMaterialParts.setVisible(true);
            chkApplyToMaterialParts.setVisible(true);
        }

        // Runs after the listeners are attached, so restored values go into fully wired controls.
        getPreferences();
        this.setContentArea(content);
        initActions();
    }

    private void initActions() {
        btnSubmit = new CmsButton("Submit");
        btnCancel = new CmsButton("Cancel");

        ButtonBar bar = new ButtonBar(1);
        bar.addButton(btnSubmit);
        bar.addButton(btnCancel);
        bar.build();
        setButtonBar(bar);
    }

    public void setSubmitAction(Action action) {
    	// setAction copies the action's properties onto the button, including its name as text, so
    	// the label is set again afterwards.
    	btnSubmit.setAction(action);
    	btnSubmit.setText("Submit");
    }

    public void setCancelAction(Action action) {
    	btnCancel.setAction(action);
    	btnCancel.setText("Cancel");
    }

    public CmsButton getSubmitButton() {
        return btnSubmit;
    }

    /**
     * Integer.parseInt throws NumberFormatException when the field is empty or holds text that is
     * not a whole number; the focus listeners above call these getters too.
     */
    public int getLowBOMLevel() {
        return Integer.parseInt(txtLowBOMLevel.getText());
    }

    public int getHighBOMLevel() {
        return Integer.parseInt(txtHighBOMLevel.getText());
    }

    public int getMode() {
    	return mode;
    }

    public ComplexDate getStartDate() {
    	return cdcStartDate.getComplexDate();
    }

    public int getTimeHorizon() {
        return Integer.parseInt(txtTimeHorizon.getText());
    }

    public boolean getFamilies() {
        return chkFamilies.isSelected();
    }
    
    public boolean getFamilySecondRun() {
        // Reports false whenever families is unchecked, whatever state the second-run box holds.
        return chkFamilies.isSelected() && chkFamilySecondRun.isSelected();
        }

    
    public boolean getApplyToMaterialParts() {
    	return chkApplyToMaterialParts.isSelected();
    }

    /**
     * Shows the panel in a plain JDialog with no actions attached, so the buttons do nothing.
     */
    public static void main(String args[]) {
    	JDialog frame = new JDialog();
    	frame.setContentPane(new RuleApplicationPanel());
    	frame.pack();
    	frame.setVisible(true);
    }

    private void getPreferences(){
    	// Missing keys fall back to level 1 to 1, a horizon of 1 and both family flags off.
    	txtLowBOMLevel.setText(preferences.get(PREF_LOW_BOM_LEVEL, "1"));
        txtHighBOMLevel.setText(preferences.get(PREF_HIGH_BOM_LEVEL, "1"));
        txtTimeHorizon.setText(preferences.get(PREF_TIME_HORIZON, "1"));

        boolean scheduleFamilies = Boolean.valueOf(preferences.get(PREF_FAMILIES, Boolean.FALSE.toString())); 
        chkFamilies.setSelected(scheduleFamilies);
        // A stored second-run value is restored only when families is also restored as true.
        chkFamilySecondRun.setSelected(scheduleFamilies && 
        		Boolean.valueOf(preferences.get(PREF_FAMILY_SECOND_RUN, Boolean.FALSE.toString())));
        // Set directly because setSelected fires no item event when the state does not change; for
        // example, restoring families as false on a box that starts unselected would never reach
        // the listener.
        chkFamilySecondRun.setEnabled(scheduleFamilies);
    }
    
    public void savePreferences(){
    	// The text is stored as typed, and the start date and apply-to-BOM flag are left out.
    	preferences.put(PREF_LOW_BOM_LEVEL, txtLowBOMLevel.getText());
    	preferences.put(PREF_HIGH_BOM_LEVEL, txtHighBOMLevel.getText());
    	preferences.put(PREF_TIME_HORIZON, txtTimeHorizon.getText());
    	preferences.put(PREF_FAMILIES, String.valueOf(chkFamilies.isSelected()));
    	// Goes through getFamilySecondRun, so a second-run flag is saved as false whenever
    	// families is off.
    	preferences.put(PREF_FAMILY_SECOND_RUN, String.valueOf(getFamilySecondRun()));
    }
}
