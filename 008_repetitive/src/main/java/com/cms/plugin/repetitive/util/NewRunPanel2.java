/*
 * Builds a form for creating a run on a repetitive resource. resourceSelected stores the resource,
 * fills the part selector from its non-family parts and resets every input. Choosing a part then
 * fills the sequence selector with that part's sequences. The shift combo lists the department
 * shifts for the weekday of the chosen date, and picking a shift moves the time spinner, and
 * sometimes the date, to the shift's start or end depending on the scheduling type. The date and
 * shift listeners are detached while the panel itself rewrites those controls, then reattached.
 * Callers read the finished values through the getters.
 */
package com.cms.plugin.repetitive.util;

import com.cms.common.data.CodeValue;
import com.cms.common.data.CodeValueDataModel;
import com.cms.common.dates.ComplexDate;
import com.cms.common.scheduler_refactored.core.DailyShifts;
import com.cms.common.scheduler_refactored.core.DepartmentShifts;
import com.cms.common.scheduler_refactored.core.PartRunInfo;
import com.cms.common.scheduler_refactored.core.PartRunInfoList;
import com.cms.common.scheduler_refactored.core.Shift;
import com.cms.common.scheduler_refactored.util.ComplexDateControl;
import com.cms.common.scheduler_refactored.util.TimeSpinner;
import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsComboBoxModel;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.component.DateSelectionListener;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.generic_selector.client_filtering_selector.LocalComboBoxSelector;
import com.cms.common.ui.generic_selector.client_filtering_selector.SelectorDataModel;
import com.cms.common.ui.generic_selector.client_filtering_selector.SingleColumnSelector;
import com.cms.common.ui.generic_selector.core.SelectionChangeListener;
import com.cms.common.ui.generic_selector.core.SelectorElement;
import com.cms.common.ui.generic_selector.core.TableDescriptor;
import com.cms.common.ui.preferences.ComboBoxPreferences;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.core.RepetitiveResource;
import com.cms.production.ui.ProductionComponentFactory;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.JComboBox;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class NewRunPanel2 extends CmsPanel{

    static Logger logger = LogManager.getLogger(NewRunPanel2.class);

    /**
     * Null until resourceSelected is called; updateDayOfWeekShifts and the part selection listener
     * both dereference it, so the shift and part logic relies on a resource having been chosen
     * first.
     */
    private RepetitiveResource resource;
    private LocalComboBoxSelector partSelector = SelectorFactory.getLocalPartSelector(SelectorFactory.REPETITIVE_SCHEDULER);
    private SingleColumnSelector sequenceSelector = SelectorFactory.getSequenceSelector(SelectorFactory.REPETITIVE_SCHEDULER);
    private CmsLabel dateLabel = null;
    private CmsLabel timeLabel = null;
    private ComplexDateControl date = new ComplexDateControl();
    private TimeSpinner time = new TimeSpinner();
    private JComboBox schedulingType;
    private CmsTextField requiredQuantity = new CmsTextField(new DoubleDocument(8 ,0 , 1.0 , 99999999.0));
    private CmsTextField queue = new CmsTextField(new DoubleDocument(3 ,0,1.0 , 999.0));
    private CmsTextField resourceTxt = new CmsTextField();
    private CmsTextField runStandard = new CmsTextField();
    private CmsTextField setupStandard = new CmsTextField();
    private JComboBox familyPartPlanningModeComboBox;
    
    private ResourceBundle uiText = null;

    // Shift-related 
    private CmsComboBox cmbShifts;
    private CmsComboBoxModel shiftsComboBoxModel;
    /**
     * Shifts offered for the current weekday, keyed by shift number. The shift combo stores that
     * number as its code string, which the shift listener parses back to look up the Shift here;
     * the map is cleared and refilled on each weekday refresh.
     */
    private HashMap<Integer, Shift> selectedDayOfWeekShifts = new HashMap<>();
    /**
     * Converts Calendar DAY_OF_WEEK values, where Sunday comes first, to the index
     * DepartmentShifts.getShifts takes, which runs from Monday as 0 to Sunday as 6; for example
     * Calendar.SUNDAY maps to 6 and Calendar.WEDNESDAY maps to 2.
     */
    private static final HashMap<Integer, Integer> DAY_OF_WEEK_MAPPING 
        = new HashMap<Integer, Integer>();
    
    // Date<->Shift bindings
    private DateSelectionListener dateSelectionListener;
    private ItemListener cmbShiftsListener;
    
    static {
        DAY_OF_WEEK_MAPPING.put(Calendar.MONDAY, 0);
        DAY_OF_WEEK_MAPPING.put(Calendar.TUESDAY, 1);
        DAY_OF_WEEK_MAPPING.put(Calendar.WEDNESDAY, 2);
        DAY_OF_WEEK_MAPPING.put(Calendar.THURSDAY, 3);
        DAY_OF_WEEK_MAPPING.put(Calendar.FRIDAY, 4);
        DAY_OF_WEEK_MAPPING.put(Calendar.SATURDAY, 5);
        DAY_OF_WEEK_MAPPING.put(Calendar.SUNDAY, 6);
    }

    /**
     * init must run first, because it creates the labels, combos and listeners that buildPanel
     * places in the layout.
     */
    public NewRunPanel2(){
        init();
        buildPanel();
    }


    /**
     * The part model is rebuilt before reset so the part selector matches the new resource. reset
     * blanks resourceTxt, so the resource name has to be written after it.
     */
    public void resourceSelected (RepetitiveResource resource){
        this.resource = resource;
        updatePartSelectorModel();
        reset();
        resourceTxt.setText(resource.toString());
    }

    /**
     * Reset the panel to all default values
     */
    private void reset(){
        // Both listeners are detached so that setting the date and time below does not fire the
        // date-to-shift handlers; updateDayOfWeekShifts at the end reattaches them.
        date.removeDateSelectionListener(dateSelectionListener);
        cmbShifts.removeItemListener(cmbShiftsListener);
        
        // Today's date with the time cut to midnight; the time spinner is given date.copy() rather
        // than the same instance.
        ComplexDate date = new ComplexDate();
        date.setHour(0);
        date.setMinute(0);
        date.setSecond(0);
        
        this.date.setComplexDate(date);
        time.setValue(date.copy());
        schedulingType .setSelectedIndex(0);
        requiredQuantity.setText(String.valueOf(1));
        queue.setText(String.valueOf(999));
        resourceTxt.setText("");
        runStandard.setText("");
        setupStandard.setText("");
        
        updateDayOfWeekShifts(this.date.getValue());
    }


    /**
     * With no resource, both selectors are emptied. Otherwise a fresh model of part number and
     * description rows is built and set on the part selector as a whole.
     */
    private void updatePartSelectorModel() {
        if (resource == null){
            partSelector.clearSelection();
            sequenceSelector.clearSelection();
            sequenceSelector.clearData();
            return;
        }

        TableDescriptor partSelectorDescriptor = SelectorFactory.getDescriptorForSelector("Part");

        SelectorDataModel partDataModel = new SelectorDataModel();

        for (int i = 0; i < resource.getPartRunInfoCount(); i++){
            SelectorElement element = new SelectorElement();

            PartRunInfo info = resource.getPartRunInfo(i);

            // Attribute keys are the descriptor's display names for columns 0 and 1 under the
            // repetitive scheduler context.
            String partNumberColumnName = partSelectorDescriptor.getColumn(0, SelectorFactory.REPETITIVE_SCHEDULER).getDisplayName();
            String partDescriptionColumnName = partSelectorDescriptor.getColumn(1, SelectorFactory.REPETITIVE_SCHEDULER).getDisplayName();
            element.addAttribute(partNumberColumnName, info.getPart());
            element.addAttribute(partDescriptionColumnName, info.getPartDescription());
            // Family part entries are skipped, so only non-family parts become selectable, even
            // though an element is still built for them.
            if(!info.isFamily()) {
            	 partDataModel.addRecord(element);
            }
        }

        partSelector.getWrapper().setDataModel(partDataModel);
    }


    private void init() {

        uiText = RepetitiveTaskController.getBundle();
        
        // Both label pairs are prepared once; the scheduling type listener swaps between the start
        // pair and the completion pair.
        final String startDateLabelText = uiText.getString("startDate")+":";
        final String startTimeLabelText = uiText.getString("startTime")+":";
        final String completionDateLabelText = uiText.getString("completionDate")+":";
        final String completionTimeLabelText = uiText.getString("completionTime")+":";

        dateLabel = new CmsLabel(startDateLabelText);
        timeLabel = new CmsLabel(startTimeLabelText);
        date.setShowNoneButton(false);
        resourceTxt.setEnabled(false);

        //Listens for changes in the selection in the part selector to populate
        //the sequences in the sequence selector
        partSelector.addSelectionChangeListener(new SelectionChangeListener() {
            
            public void selectionChanged(String selectedItem, String columnName) {
            	System.out.println("PART SELECTOR - SELECTION CHANGED: "+selectedItem + " -- " + columnName);
                // A null selection empties the sequence selector. Otherwise every PartRunInfo for
                // the chosen part adds one row holding its sequence number, and a part with no
                // entries also empties the selector.
                if (selectedItem == null){
                    sequenceSelector.clearSelection();
                    sequenceSelector.clearData();
                } else {
                    PartRunInfoList partList = resource.getPartRunInfoList(selectedItem);
                    if (partList.getPartRunInfoCount() != 0){
                        TableDescriptor sequenceDescriptor = SelectorFactory.getDescriptorForSelector("SequenceNumber");
                        SelectorDataModel sequenceModel = new SelectorDataModel();
                        for (int i = 0; i < partList.getPartRunInfoCount(); i++){
                            PartRunInfo info = partList.getPartRunInfo(i);
                            SelectorElement element = new SelectorElement();
                            String columnName1 = sequenceDescriptor.getColumn(0, SelectorFactory.REPETITIVE_SCHEDULER).getDisplayName();
                            element.addAttribute(columnName1, String.valueOf(info.getSequence()));
                            sequenceModel.addRecord(element);
                        }
                        sequenceSelector.updateModel(sequenceModel);
                        // When the part has exactly one sequence, it is selected automatically;
                        // with several, the user must choose one.
                        if(sequenceModel.getDataCount() == 1){
                        	sequenceSelector.setSelectedIndex(0);
                        }
                    } else {
                        sequenceSelector.clearSelection();
                        sequenceSelector.clearData();
                    }
                }

            }
        });

        sequenceSelector.addSelectionChangeListener(new SelectionChangeListener() {
            
            public void selectionChanged(String selectedItem,String columnName) {
                // Only events for the SequenceNumber column are handled. Clearing the sequence
                // also blanks the run and setup standard fields.
                if ( !columnName.equals("SequenceNumber") ){ return; }
                String partSelection = partSelector.getSelection();
                if(selectedItem == null){
                	runStandard.setText("");
                	setupStandard.setText("");
                }
            }
        });

        schedulingType = ProductionComponentFactory.getSchedulingTypeComboBox();
        schedulingType.addItemListener(new ItemListener() {
        	@Override
            public void itemStateChanged(ItemEvent event) {
                // Only SELECTED events are acted on, because a combo also fires DESELECTED for the
                // old item. Forward labels the date and time as start and Backward labels them as
                // completion. In both cases the shift list is rebuilt for the current date, so its
                // first entry is selected again.
                if(event.getStateChange() == ItemEvent.SELECTED) {
                	String itemState = (String) event.getItem();
                	if(itemState.equals("Forward")) {
                		dateLabel.setText(startDateLabelText);
                		timeLabel.setText(startTimeLabelText);
                		updateDayOfWeekShifts(date.getValue());
                    } 
                	else if(itemState.equals("Backward")) {
                		dateLabel.setText(completionDateLabelText);
                		timeLabel.setText(completionTimeLabelText);
                		updateDayOfWeekShifts(date.getValue());
                    }
                	
                	revalidate();
                	repaint();
                }
            }
        });
        
        familyPartPlanningModeComboBox = ProductionComponentFactory.getFamilyPartPlanningModeComboBox();

        queue.setText(String.valueOf(999));

        runStandard.setColumns(30);
        setupStandard.setColumns(30);
        runStandard.setEnabled(false);
        setupStandard.setEnabled(false);
        
        // Shift combo whose items are CodeValue pairs with the shift number as code; the shift
        // listener ignores any item whose code is empty.
        shiftsComboBoxModel = new CmsComboBoxModel("",false);
        shiftsComboBoxModel.setSelectionAvailable(CmsComboBoxModel.EMPTY);
        cmbShifts = new CmsComboBox(shiftsComboBoxModel){
            @Override
            public int getDefaultView(){
                return CodeValue.CODE_VALUE;
            } 
        };
        
        // The shift combo's view choice is stored under its own preference key scoped to this
        // class. It is loaded now, and the combo is registered with the preference manager under
        // the repetitive scheduler.
        ComboBoxPreferences preferences = (ComboBoxPreferences)cmbShifts.getUIPreferences();
        preferences.setViewPreferenceKey("create_new_run_panel_shift_view");
        
        preferences.setClassForPreferences(this.getClass());
        preferences.load();
        UIPreferencesManager.getInstance().addComponent("REPETITIVE_SCHEDULER", cmbShifts);
        
        // The listeners are created last in init, so reset and updateDayOfWeekShifts always find
        // non-null listener fields to remove and add.
        initDateShiftListeners();
    }

    private void buildPanel() {

        // Five columns: spacers in 1, 3 and 5, labels in 2 and inputs in 4. One 3dlu spacer row
        // plus 13 pairs of content and spacer rows gives 27 rows, so content sits on the even rows
        // 2 to 26, with row 4 left empty.
        FormLayout layout = new FormLayout("left:5dlu:none,fill:pref:none,left:5dlu:none,fill:pref:none,left:5dlu:none");
        PanelBuilder builder = new PanelBuilder(this, layout);
        CellConstraints constraint = new CellConstraints();
        RowSpec spec1 = new RowSpec("bottom:3dlu:none");
        RowSpec spec2 = new RowSpec("bottom:pref:none");
        builder.appendRow(spec1);
        for (int i = 1; i<= 13; i++){
            builder.appendRow(spec2);
            builder.appendRow(spec1);
        }


        builder.addLabel(uiText.getString("resource")+":", constraint.xy(2,  2));
        builder.add(resourceTxt, constraint.xy(4, 2));

        builder.addLabel(uiText.getString("partType")+":",constraint.xy(2, 6));
        builder.add(familyPartPlanningModeComboBox, constraint.xy(4, 6));

        builder.addLabel(uiText.getString("part")+":", constraint.xy(2, 8));
        builder.add(partSelector, constraint.xy(4, 8));

        builder.addLabel(uiText.getString("sequence")+":", constraint.xy(2, 10));
        builder.add(sequenceSelector, constraint.xy(4, 10));

        builder.addLabel(uiText.getString("schedulingType")+":", constraint.xy(2, 12));
        builder.add(schedulingType, constraint.xy(4, 12));
        
        builder.addLabel(uiText.getString("shift")+":", constraint.xy(2, 14));
        builder.add(cmbShifts, constraint.xy(4, 14));
        
        builder.add(dateLabel, constraint.xy(2, 16));
        builder.add(date, constraint.xy(4, 16));

        builder.add(timeLabel, constraint.xy(2, 18));
        builder.add(time, constraint.xy(4, 18));

        builder.addLabel(uiText.getString("requiredQuantity")+":", constraint.xy(2, 20));
        builder.add(requiredQuantity, constraint.xy(4, 20));

        builder.addLabel(uiText.getString("queue")+":", constraint.xy(2, 22));
        builder.add(queue, constraint.xy(4, 22));

        builder.addLabel(uiText.getString("runStandard")+":", constraint.xy(2, 24));
        builder.add(runStandard, constraint.xy(4, 24));

        builder.addLabel(uiText.getString("setupTime")+":", constraint.xy(2, 26));
        builder.add(setupStandard, constraint.xy(4, 26));
    }



    public String getPart(){
        return partSelector.getSelection();
    }


    /**
     * Parses the selected sequence. A null, empty or non-numeric selection makes parseInt throw
     * NumberFormatException, so the method logs a warning and returns -1.
     */
    public int getSequence(){
        int result = -1;
        try {
            result = Integer.parseInt(sequenceSelector.getSelection());
        } catch (NumberFormatException nfe) {
            logger.warn("Error parsing sequence", nfe);
        }
        return result;
    }

    public String getQuantity(){
        return requiredQuantity.getText();
    }

    public String getQueue(){
        return queue.getText();
    }

    public String getSchedulingType(){
        return (String) schedulingType.getSelectedItem();
    }

    public String getFamilyPartPlanningMode(){
        return (String) familyPartPlanningModeComboBox.getSelectedItem();
    }

    /**
     * Works on a copy of the date control's value and takes the hour, minute and second from the
     * time spinner. For example, a day at 00:00:00 combined with a time of 14:30:00 yields that
     * day at 14:30:00.
     */
    public ComplexDate getDate(){
        ComplexDate complexDate = date.getComplexDate();
        ComplexDate complexTime = time.getComplexDate();

        ComplexDate result = complexDate.copy();
        result.setHour(complexTime.getHour());
        result.setMinute(complexTime.getMinute());
        result.setSecond(complexTime.getSecond());

        return result;
    }

    public RepetitiveResource getResource(){
        return resource;
    }


    /**
     * Only the part selector is given cleanup here.
     */
    public void cleanup() {
        partSelector.cleanup();
    }


    /**
     * Toggles the editable inputs on the event dispatch thread through EDTRunner. resourceTxt,
     * runStandard and setupStandard are not touched, so they keep the disabled state set in init.
     */
    @Override
    public void setEnabled(final boolean enabled) {
        new EDTRunner() {
            @Override
            public void action() {
                familyPartPlanningModeComboBox.setEnabled(enabled);
                partSelector.setEnabled(enabled);
                sequenceSelector.setEnabled(enabled);
                schedulingType.setEnabled(enabled);
                date.setEnabled(enabled);
                time.setEnabled(enabled);
                requiredQuantity.setEnabled(enabled);
                queue.setEnabled(enabled);
                cmbShifts.setEnabled(enabled);
            }
        }.doAction();
    }

    private void initDateShiftListeners() {
        // A date change rebuilds the shift list for the new date's weekday.
        this.dateSelectionListener = new DateSelectionListener() {
        
            @Override
            public void dateSelectionChanged(Date newDate) {
                updateDayOfWeekShifts(newDate);
            }
        };
        
        this.cmbShiftsListener = new ItemListener() {
        
            @Override
            public void itemStateChanged(final ItemEvent evt) {
                // Runs on the event dispatch thread and skips the entry with an empty code.
                // Forward sets the time to the shift's start and, for a shift that begins the
                // previous day, rolls the date back one day. Backward sets the time to the shift's
                // end and rolls the date forward for a shift that ends the next day. The rolled
                // date comes from getDate, so it already carries the new time.
                if(evt.getStateChange() == ItemEvent.SELECTED) {
                    new EDTRunner() {
                    
                        @Override
                        public void action() {
                            CodeValue shiftCodeValue = (CodeValue) evt.getItem();
                            if(shiftCodeValue.getCode().equals(""))
                                return;
                            
                            Shift shift = 
                                selectedDayOfWeekShifts.get(Integer.parseInt(shiftCodeValue.getCode()));
                            
                            if (((String)schedulingType.getSelectedItem()).equals("Forward")) {
                                time.setValue(shift.getStartTime());

                                if (shift.isStartOffset()) {
                                    ComplexDate compDate = getDate();
                                    compDate.rollDayBackward();
                                    date.setComplexDate(compDate);
                                }
                            } else {
                                time.setValue(shift.getEndTime());

                                if (shift.isEndOffset()) {
                                    ComplexDate compDate = getDate();
                                    compDate.rollDayForward();
                                    date.setComplexDate(compDate);
                                }
                            }
                        }
                    }.doAction();
                }
            }
        }; 
    }


    private void updateDayOfWeekShifts(Date newDate) {
        // Both listeners are removed first so that replacing the model and selecting index 0 do
        // not trigger the shift handler; they are added back at the end. Because every call adds
        // them, removing them first also keeps them from being registered twice.
        date.removeDateSelectionListener(dateSelectionListener);
        cmbShifts.removeItemListener(cmbShiftsListener);
        
        DepartmentShifts shifts = resource.getDepartment().getDepartmentShifts();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(newDate);
        // Example: a Friday date gives Calendar.FRIDAY, which maps to 4, the index passed to
        // getShifts.
        int dayOfWeek = DAY_OF_WEEK_MAPPING.get(calendar.get(Calendar.DAY_OF_WEEK));
        
        CodeValueDataModel shiftsDataModel = new CodeValueDataModel();
        selectedDayOfWeekShifts.clear();
        
        // When the department has no shifts, the combo gets an empty data model.
        if(shifts != null) {
            DailyShifts selectedDayShifts = shifts.getShifts(dayOfWeek);
            for(int i = 0 ; i < selectedDayShifts.getShiftCount() ; i++) {
                Shift shift = selectedDayShifts.getShift(i);
                StringBuilder builder = new StringBuilder();

                // The label shows the shift's times, with "(-1)" before a start on the previous
                // day and "(+1)" before an end on the next day, i.e. "(-1)" + start + " - " +
                // "(+1)" + end.
                if (shift.isStartOffset()) {
                    builder.append("(-1)");
                }
                builder.append(shift.getStartTime()).append(" - ");
                if (shift.isEndOffset()) {
                    builder.append("(+1)");
                }
                builder.append(shift.getEndTime());
                shiftsDataModel.addEntry(Integer.toString(shift.getShiftNumber()), builder.toString());
                selectedDayOfWeekShifts.put(shift.getShiftNumber(), shift);
            }
        }

        shiftsComboBoxModel.setDataModel(shiftsDataModel);
        // Index 0 is selected while the listener is detached, so the time and date keep their
        // current values until the user picks a shift.
        cmbShifts.setSelectedIndex(0);
        
        date.addDateSelectionListener(dateSelectionListener);
        cmbShifts.addItemListener(cmbShiftsListener);
    }
}
