/*
 * Edits the settings of one AutomatedTask in a form with three sections. Run settings hold the
 * weekday, the time and whether to purge and apply rules. Purge settings hold the ending-before
 * and starting-after day offsets, the leave-queued and leave-MPS flags, and the starting
 * department and resource. Rule settings hold the BOM level, the horizon and the starting day. The
 * constructor runs init, which creates the chained department and resource combo boxes, before
 * buildPanel lays out the sections and creates the two run-setting check boxes, so every control
 * exists before setTask copies a task in or fillTask copies the controls back. setMode decides
 * whether the task name is editable and required, and several task fields are stored as codes: 1
 * or 0 flags, combo indices offset from their values, and -9 for all future entries.
 */
package com.cms.plugin.repetitive.ui;

import com.cms.common.data.CodeValue;
import com.cms.common.dates.ComplexDate;
import com.cms.common.scheduler_refactored.util.TimeSpinner;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.GenericDocument;
import com.cms.common.ui.component.ChainedComboBox;
import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsRadioButton;
import com.cms.common.ui.component.CmsSpinner;
import com.cms.common.ui.component.CmsTextField;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.core.AutomatedTask;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

public class NewTaskPanel extends CmsPanel {

    /**
     * Values for setMode. NEW_TASK makes the name editable and required in fillTask; EDIT_TASK
     * locks the name field and leaves the task's name untouched.
     */
    public static final int NEW_TASK = 1;
    public static final int EDIT_TASK = 2;
    
    //locale
    private ResourceBundle uiText = RepetitiveTaskController.getBundle();
    
    private int mode = NEW_TASK;
    private CmsTextField taskNameTxt = new CmsTextField();
    private CmsCheckBox scheduledChk = 
            new CmsCheckBox(uiText.getString("scheduled"));
    
    //////////////////////////////////////////////////////////////////////////////////////////////////
    // Begin Run Settings Panel Controls                                                            //
    //////////////////////////////////////////////////////////////////////////////////////////////////
    private static final int ALL_FUTURE_ENTRIES_FIXED_VALUE = -9;
    /**
     * Order matters: weekDays index 0 is Monday and index 6 is Sunday, and that index is what
     * setTask reads and fillTask writes as the run weekday.
     */
    private final String[] weekArray = { 
            uiText.getString("monday"), 
            uiText.getString("tuesday"), 
            uiText.getString("wednesday"), 
            uiText.getString("thursday"), 
            uiText.getString("friday"), 
            uiText.getString("saturday"), 
            uiText.getString("sunday")
    };
    private JComboBox weekDays = new CmsComboBox(weekArray);
    private TimeSpinner timeSpinner = new TimeSpinner();
    /**
     * Both run-setting check boxes are created in buildRunSettingsPanel rather than here, so they
     * stay null until buildPanel has run.
     */
    private javax.swing.JCheckBox chkApplyPurge;
    private javax.swing.JCheckBox chkApplyRules;
    
    
    //////////////////////////////////////////////////////////////////////////////////////////////////
    // Begin Purge Settings Panel Controls                                                          //
    //////////////////////////////////////////////////////////////////////////////////////////////////

    private CmsCheckBox endingBeforeChk = new CmsCheckBox();
    private CmsRadioButton endingRelativeBtn = 
            new CmsRadioButton(uiText.getString("relativeToRunDate"));
    private CmsRadioButton endingFixedDateBtn = 
            new CmsRadioButton(uiText.getString("allFutureEntries"));
    /**
     * Offsets run from -8 to 9 days and start at 0. ALL_FUTURE_ENTRIES_FIXED_VALUE (-9) lies just
     * below this range, so a stored -9 can only mean the all-future-entries choice.
     */
    private JSpinner endingDaySpinner = 
    		new CmsSpinner(new SpinnerNumberModel(0, -8, 9, 1 ));
    private CmsCheckBox startingAfterChk = new CmsCheckBox();
    private CmsLabel startingRelativeLbl = 
            new CmsLabel(uiText.getString("relativeToRunDate"));
    /**
     * Same -8 to 9 range as the ending offset, but starts at -1.
     */
    private JSpinner startingDaySpinner = 
    		new CmsSpinner(new SpinnerNumberModel(-1, -8, 9, 1 ));
    private CmsCheckBox queuedChk = new CmsCheckBox();
    private CmsCheckBox mpsChk = new CmsCheckBox();
    private CmsLabel endingBeforeLbl =  
        new CmsLabel(uiText.getString("plansEndingBefore") + ":");
    private CmsLabel startingAfterLbl = 
        new CmsLabel(uiText.getString("plansStartingAfter") + ":");
    private CmsLabel queuedLbl = 
        new CmsLabel(uiText.getString("leaveQueuedEntries"));
    private CmsLabel mpsLbl =
        new CmsLabel(uiText.getString("leaveMPSEntries"));
    private CmsLabel startDepartmentLbl = 
        new CmsLabel(uiText.getString("startingDepartment") + ":");
    private CmsLabel startResourceLbl = 
        new CmsLabel(uiText.getString("startingResource") + ":");
    /**
     * Assigned in initPurgeSettingsPanel from the component factory, so they are null until init
     * has run.
     */
    private ChainedComboBox chCmbBoxDepartment;
    private ChainedComboBox chCmbBoxResource;
    
    //////////////////////////////////////////////////////////////////////////////////////////////////
    // Begin Rule Settings Panel Controls.                                                          //
    //////////////////////////////////////////////////////////////////////////////////////////////////

    private JComboBox bomLevelsCmb = new CmsComboBox();
    private JComboBox horizonCmb = new CmsComboBox();
    /**
     * Starting-day offset is limited to -6 through 6 and defaults to 0.
     */
    private JSpinner daysStartingOnSpinner = 
        new CmsSpinner(new SpinnerNumberModel(0, -6, 6, 1));
    
    /**
     * Create the panel.
     */
    public NewTaskPanel() {
        // init must come first because it creates the chained combo boxes that
        // buildPurgeSettingsPanel places. buildPanel in turn creates the check boxes that setTask
        // and fillTask use.
        init();
        buildPanel();
    }
    
    private void buildPanel() {
        // Columns 2, 4 and 6 hold content, with fixed gaps between them, and column 7 absorbs
        // extra width. Even rows hold content and odd rows are spacing, so xyw(2, r, 6) spans
        // columns 2 to 7.
        FormLayout mainPanelLayout = new FormLayout(
                "left:5dlu:none,fill:pref:none,"
                + "left:5dlu:none,fill:pref:none,"
                + "left:10dlu:none,fill:pref:none,"
                + "left:1dlu:grow,"
                + "left:5dlu:none",
                "bottom:10dlu:none,"
                + "bottom:pref:none,"
                + "bottom:10dlu:none,"
                + "bottom:pref:none,"
                + "bottom:5dlu:none,"
                + "bottom:pref:none,"
                + "bottom:5dlu:none,"
                + "bottom:pref:none,"
                + "bottom:5dlu:none,"
                + "bottom:pref:none,"
                + "bottom:5dlu:none,"
                + "bottom:pref:none,"
                + "bottom:5dlu:none,"
                + "bottom:pref:none,"
                + "bottom:5dlu:none"
            );
        PanelBuilder mainPanelBuilder = new PanelBuilder(this, mainPanelLayout);
        CellConstraints cc = new CellConstraints();
        mainPanelBuilder.addLabel(uiText.getString("taskName"), 
                cc.xy(2, 2));
        mainPanelBuilder.add(taskNameTxt, cc.xy(4, 2));
        mainPanelBuilder.add(scheduledChk, cc.xy(6, 2));
        mainPanelBuilder.addSeparator(uiText.getString("runSettings"), 
                cc.xyw(2, 4, 6));        
        mainPanelBuilder.add(buildRunSettingsPanel(), cc.xyw(2, 6, 6));
        mainPanelBuilder.addSeparator(uiText.getString("purgeSettings"), 
                cc.xyw(2, 8, 6));        
        mainPanelBuilder.add(buildPurgeSettingsPanel(), cc.xyw(2, 10, 6));
        mainPanelBuilder.addSeparator(uiText.getString("ruleSettings"), 
                cc.xyw(2, 12, 6));        
        mainPanelBuilder.add(buildRuleSettingsPanel(), cc.xyw(2, 14, 6));
    }
    
    public void setTask(AutomatedTask task) {
        // A null task is replaced by a fresh AutomatedTask, so the controls show that class's
        // default values.
        if (task == null) {
            setTask(new AutomatedTask());
        } else {
            taskNameTxt.setText(task.getTaskName());
            scheduledChk.setSelected(task.isScheduled());
            // planEnd and planStarting count as checked only when they equal 1. Changing the check
            // boxes here fires their item listeners, which keep the dependent controls' enabled
            // state in step.
            if (task.getPlanEnd() == 1)
                endingBeforeChk.setSelected(true);
            else
                endingBeforeChk.setSelected(false);
            // The -9 sentinel selects the all-future-entries button and any other value selects
            // the relative button; the ButtonGroup clears whichever was selected before.
            if (task.getEndingBeforeRelative() != ALL_FUTURE_ENTRIES_FIXED_VALUE) 
                endingRelativeBtn.setSelected(true);
            else 
                endingFixedDateBtn.setSelected(true);
            endingDaySpinner.setValue(task.getEndingBeforeRelative());
            startingDaySpinner.setValue(task.getStartingAfterRelative());
            if (task.getPlanStarting() == 1) 
                startingAfterChk.setSelected(true);
            else 
                startingAfterChk.setSelected(false);
            queuedChk.setSelected(task.getLeaveQeueud());
            mpsChk.setSelected(task.getLeaveMPS());
            chCmbBoxDepartment.setSelectedItem(task.getStartingDepartment());
            chCmbBoxResource.setSelectedItem(task.getStartingResource());
            // Index 0 is "All" and index n is level n, so the stored BOM level is used directly as
            // the index.
            bomLevelsCmb.setSelectedIndex(task.getRulesBOMLevel());
            // Horizon values 1 to 99 sit at indices 0 to 98, so a stored horizon of 7 selects
            // index 6, which is also the default set in initRuleSettingsPanel.
            horizonCmb.setSelectedIndex(task.getRulesHorizon() - 1);
            daysStartingOnSpinner.setValue(task.getStartingDay());
            timeSpinner.setValue(task.getRunTime());
            // The stored weekday is an index into weekArray, where 0 is Monday.
            weekDays.setSelectedIndex(task.getRunWeekDay());
            chkApplyPurge.setSelected(task.isRunPurge());
            chkApplyRules.setSelected(task.isApplyRule());
        }
    }
    
    /**
     * Copies the panel's settings into the given task.
     *
     * @return false if a new task has no name, true otherwise
     */
    public boolean fillTask(AutomatedTask task) {
        // Only a new task needs a name. A blank or whitespace-only entry shows an error dialog
        // over the enclosing DialogPanel and returns false before the task is changed; a valid
        // name is stored as typed, without trimming.
        if (mode == NEW_TASK) {
            String taskName = taskNameTxt.getText();
            if (taskName == null || taskName.trim().length() == 0) {
                JOptionPane.showMessageDialog(
                        SwingUtilities.getAncestorOfClass(DialogPanel.class, 
                                this), 
                                uiText.getString("taskNameFieldCanNotBeEmpty"), 
                                uiText.getString("automatedTaskMaintenance"), 
                                JOptionPane.ERROR_MESSAGE);
                return false;
            }
            task.setTaskName(taskName);
        }
            
        // When ending-before is unchecked the offset is not written, so the task keeps its
        // previous endingBeforeRelative. Otherwise the task gets either the relative spinner value
        // or -9 for all future entries.
        if (endingBeforeChk.isSelected()) {
            if (endingRelativeBtn.isSelected()) {
                task.setEndingBeforeRelative((Integer) endingDaySpinner.getValue());
            } else {
                task.setEndingBeforeRelative(ALL_FUTURE_ENTRIES_FIXED_VALUE);
            }
        }
        // planEnd is written as 1 or 0 on every call, whichever ending option is chosen.
        task.setPlanEnd(endingBeforeChk.isSelected() ? 1 : 0);
        // Unlike the ending offset, the starting offset is written even when starting-after is
        // unchecked.
        task.setStartingAfterRelative((Integer) startingDaySpinner.getValue());
        task.setPlanStarting(startingAfterChk.isSelected() ? 1 : 0);
        task.setLeaveQueued(queuedChk.isSelected());
        task.setLeaveMPS(mpsChk.isSelected());
        // Both chained combo boxes are expected to hold a CodeValue selection here, because
        // getCode is called on the cast item directly; only the codes are stored.
        task.setStartingDepartment(
                ((CodeValue) chCmbBoxDepartment.getSelectedItem()).getCode());
        task.setStartingResource(
                ((CodeValue) chCmbBoxResource.getSelectedItem()).getCode());
        task.setScheduled(scheduledChk.isSelected());
        task.setRulesBOMLevel(bomLevelsCmb.getSelectedIndex());
        // Inverse of setTask: selected index 6 is stored as horizon 7.
        task.setRulesHorizon(horizonCmb.getSelectedIndex() + 1);
        task.setStartingDay((Integer) daysStartingOnSpinner.getValue());
        task.setRunTime(timeSpinner.getComplexTime());
        task.setRunWeekDay(weekDays.getSelectedIndex());
        task.setRunPurge(chkApplyPurge.isSelected());
        task.setApplyRule(chkApplyRules.isSelected());
        return true;
    }
    
    /**
     * Any value other than NEW_TASK disables the name field, and fillTask then skips the name
     * check.
     */
    public void setMode(int mode) {
        this.mode = mode;
        if (mode == NEW_TASK)
            taskNameTxt.setEnabled(true);
        else 
            taskNameTxt.setEnabled(false);
            
    }
    
    private void init() {
        taskNameTxt.setColumns(15);
        // setColumns only sets the field's preferred width; what may be typed is governed by the
        // GenericDocument installed next.
        taskNameTxt.setDocument(new GenericDocument(10,true));
        scheduledChk.setSelected(false);
        
        initPurgeSettingsPanel();
        initRuleSettingsPanel();
    }
    
    private JPanel buildRunSettingsPanel() {

        // Created here rather than in init, so this method must run before setTask or fillTask
        // touch them.
        chkApplyPurge = new javax.swing.JCheckBox("Apply Purge");
		chkApplyRules = new javax.swing.JCheckBox("Apply Rules");

        // Four content columns are separated by 3dlu gaps, and content goes on rows 1, 3 and 5;
        // the two check boxes span columns 2 to 8.
        FormLayout rScratchPanelLayout0 = new FormLayout(
                "left:3dlu:none,"
                + "left:pref:none,"
                + "left:3dlu:none,"
                + "left:pref:none,"
                + "left:3dlu:none,"
                + "left:pref:none,"
                + "left:3dlu:none,"
                + "left:pref:none",
                "bottom:pref:none, 3dlu, " +
                "bottom:pref:none, 3dlu, " +
                "bottom:pref:none");
        PanelBuilder panelBuilder = new PanelBuilder(rScratchPanelLayout0);
        CellConstraints cc = new CellConstraints();
        panelBuilder.addLabel(uiText.getString("runEvery"), 
                cc.xy(2, 1));
        panelBuilder.add(weekDays, cc.xy(4, 1));
        panelBuilder.addLabel(uiText.getString("at"), cc.xy(6, 1));
        panelBuilder.add(timeSpinner, cc.xy(8, 1));
        panelBuilder.add(chkApplyPurge, cc.xyw(2, 3, 7));
        panelBuilder.add(chkApplyRules, cc.xyw(2, 5, 7));
        return panelBuilder.getPanel();
    }
    
    private void resetPurgeSettingPanel() {
        // Re-checks both plan check boxes as initPurgeSettingsPanel does, clears both leave flags
        // and empties the department and resource selections.
        endingBeforeChk.setSelected(true);
        startingAfterChk.setSelected(true);
        queuedChk.setSelected(false);
        mpsChk.setSelected(false);
        new ComplexDate().copy().add(Calendar.DAY_OF_YEAR, -1);
        chCmbBoxDepartment.clearSelection();
        chCmbBoxResource.clearSelection();
    }
    
    private void initPurgeSettingsPanel() {
        // The group keeps the relative and all-future-entries buttons mutually exclusive.
        ButtonGroup group = new ButtonGroup();
        group.add(endingRelativeBtn);
        group.add(endingFixedDateBtn);
        endingRelativeBtn.setSelected(true);
        // These are selected before the listeners are attached, so no event fires, and the
        // dependent controls start enabled to match the checked state.
        endingBeforeChk.setSelected(true);
        startingAfterChk.setSelected(true);
        endingBeforeChk.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
                // Unchecking ending-before disables the two buttons and the day spinner; fillTask
                // likewise ignores them while it is unchecked.
                if(e.getStateChange() == ItemEvent.SELECTED) { // checked
                	endingRelativeBtn.setEnabled(true);
                	endingFixedDateBtn.setEnabled(true);
                	endingDaySpinner.setEnabled(true);
                } else if (e.getStateChange() == ItemEvent.DESELECTED) {
                	endingRelativeBtn.setEnabled(false);
                	endingFixedDateBtn.setEnabled(false);
                	endingDaySpinner.setEnabled(false);
                }
			}
		});
        startingAfterChk.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
                if(e.getStateChange() == ItemEvent.SELECTED) { // checked
                	startingDaySpinner.setEnabled(true);
                } else if (e.getStateChange() == ItemEvent.DESELECTED) {
                	startingDaySpinner.setEnabled(false);
                }
			}
		});
        // The factory returns the department combo at index 0 and the resource combo at index 1.
        ArrayList components = 
            RepetitiveComponentFactory.getDeptRescChainedComboBoxes(true, true);
        chCmbBoxDepartment = (ChainedComboBox) components.get(0);
        chCmbBoxResource = (ChainedComboBox) components.get(1);
    }
    
    private JPanel buildPurgeSettingsPanel() {
        // The row spec is empty because all rows are appended in the loop below.
        FormLayout rScratchPanelLayout2 = new FormLayout(
            "left:3dlu:none,"
            + "fill:pref:none,"
            + "left:3dlu:none,"
            + "fill:pref:none,"
            + "left:3dlu:none,"
            + "fill:pref:grow,"
            + "left:3dlu:none", 
            ""
        );
        PanelBuilder panelBuilder = new PanelBuilder(rScratchPanelLayout2);
        CellConstraints cc = new CellConstraints();
        RowSpec bottomROW = new RowSpec(RowSpec.BOTTOM, Sizes.dluY(3), 0.000000);
        RowSpec fillROW = new RowSpec(RowSpec.FILL, Sizes.PREFERRED, 0.000000);
        
        // Nineteen pairs give 38 rows, with each odd row a 3dlu gap and each even row sized to its
        // content, so components sit on even rows 4 to 30. Skipped even rows such as 14 and 22 add
        // extra gap space.
        for (int i = 1; i <= 19; i++) {
            panelBuilder.appendRow(bottomROW);
            panelBuilder.appendRow(fillROW);
        }
        panelBuilder.add(endingBeforeChk, cc.xy(2, 4));
        panelBuilder.add(endingBeforeLbl, cc.xy(4, 4));
        panelBuilder.add(endingRelativeBtn, cc.xy(4, 6));
        panelBuilder.add(endingDaySpinner, cc.xy(6, 6));
        panelBuilder.add(endingFixedDateBtn, cc.xy(4, 8));
        panelBuilder.add(startingAfterChk, cc.xy(2, 10));    
        panelBuilder.add(startingAfterLbl, cc.xy(4, 10));
        panelBuilder.add(startingRelativeLbl, cc.xy(4, 12));
        panelBuilder.add(startingDaySpinner, cc.xy(6, 12));
        panelBuilder.addSeparator("", cc.xyw(2, 16, 5));
        panelBuilder.add(queuedChk, cc.xy(2, 18));
        panelBuilder.add(mpsChk, cc.xy(2, 20));
        panelBuilder.add(queuedLbl, cc.xy(4, 18));
        panelBuilder.add(mpsLbl, cc.xy(4, 20));
        panelBuilder.addSeparator("", cc.xyw(2, 24, 5));
        panelBuilder.add(startDepartmentLbl, cc.xy(4, 26));
        panelBuilder.add(startResourceLbl, cc.xy(4, 30));
        panelBuilder.add(chCmbBoxDepartment, cc.xy(6, 26));
        panelBuilder.add(chCmbBoxResource, cc.xy(6, 30));
        return panelBuilder.getPanel();
    }
    
    private void initRuleSettingsPanel() {
        // Index 0 is "All", followed by levels 1 to 99, so the selected index equals the level and
        // 0 means all levels.
        DefaultComboBoxModel cmbBoxModel = new DefaultComboBoxModel();
        cmbBoxModel.addElement("All");
        for (int i = 1; i <= 99; i++)
            cmbBoxModel.addElement(i);
        bomLevelsCmb.setModel(cmbBoxModel);
        bomLevelsCmb.setSelectedIndex(0);
        // A fresh model is used because the horizon lists 1 to 99 with no "All" entry; index 6
        // makes 7 the default horizon.
        cmbBoxModel = new DefaultComboBoxModel();
        for (int i = 1; i <= 99; i++)
            cmbBoxModel.addElement(i);
        horizonCmb.setModel(cmbBoxModel);
        horizonCmb.setSelectedIndex(6);
    }
    
    private JPanel buildRuleSettingsPanel() {
        // Columns 2 and 4 hold the BOM label and combo box. The horizon panel on row 3 spans
        // columns 2 to 5, reaching the last column, which grows.
        FormLayout rScratchPanelLayout3 = new FormLayout(
                "left:3dlu:none,"
                + "left:pref:none,"
                + "left:3dlu:none,"
                + "left:pref:none,"
                + "left:1dlu:grow",
            "bottom:pref:none,"  //line1
            + "bottom:3dlu:none,"
            + "bottom:pref:none" //line2
        );
        PanelBuilder panelBuilder = new PanelBuilder(rScratchPanelLayout3);
        CellConstraints cc = new CellConstraints();
        panelBuilder.addLabel(uiText.getString("applyRulesToBOMLevels"), 
            cc.xy(2, 1));
        panelBuilder.add(bomLevelsCmb, cc.xy(4, 1));
        panelBuilder.add(buildRuleSettingsHorizonPanel(), cc.xyw(2, 3, 4));
        return panelBuilder.getPanel();
    }
    
    private JPanel buildRuleSettingsHorizonPanel() {
        FormLayout rScratchPanelLayout3 = new FormLayout(
                "left:pref:none,"
                + "left:3dlu:none,"
                + "left:pref:none,"
                + "left:3dlu:none,"
                + "left:pref:none,"
                + "left:3dlu:none,"
                + "left:pref:none",
            "bottom:pref:none"
        );
        PanelBuilder panelBuilder = new PanelBuilder(rScratchPanelLayout3);
        CellConstraints cc = new CellConstraints();
        panelBuilder.addLabel(uiText.getString("timeHorizonOf"), 
                cc.xy(1, 1));
        panelBuilder.add(horizonCmb, cc.xy(3, 1));
        panelBuilder.addLabel(uiText.getString(
                "daysStartingOn"), cc.xy(5, 1));
        panelBuilder.add(daysStartingOnSpinner, cc.xy(7, 1));
        return panelBuilder.getPanel();
    }
    
    /**
     * Shows the panel alone in a frame, and closing the frame exits the JVM.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        
        frame.setContentPane(new NewTaskPanel());
        frame.pack();
        frame.setVisible(true);
    }

	public int getMode() {
		return mode;
	}

}
