/*
 * Provides a Swing form for entering a new run in the repetitive scheduler: part or family,
 * sequence, start or completion date and time, scheduling direction, quantity, queue and resource.
 * The constructor calls init to create and wire the components, then buildPanel to lay them out.
 * The panel listens to the part, sequence and resource selectors. A part or sequence change
 * rebuilds the resource list from the controller's resources that can produce that part and
 * sequence, and a resource change fills the read-only run and setup standard fields. Callers read
 * the entered values through the getters; getDate merges the chosen day with the spinner's time of
 * day.
 */
package com.cms.plugin.repetitive.util;

import com.cms.common.ClientResourceManager;
import com.cms.common.data.CmsDataModel;
import com.cms.common.dates.ComplexDate;
import com.cms.common.scheduler_refactored.core.PartRunInfo;
import com.cms.common.scheduler_refactored.util.ComplexDateControl;
import com.cms.common.scheduler_refactored.util.TimeSpinner;
import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.generic_selector.client_filtering_selector.LocalComboBoxSelector;
import com.cms.common.ui.generic_selector.client_filtering_selector.SelectorDataModel;
import com.cms.common.ui.generic_selector.client_filtering_selector.SingleColumnSelector;
import com.cms.common.ui.generic_selector.core.SelectionChangeListener;
import com.cms.common.ui.generic_selector.core.SelectorElement;
import com.cms.common.ui.generic_selector.core.TableDescriptor;
import com.cms.common.ui.generic_selector.server_filtering_selector.ComboBoxSelector;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.core.RepetitiveDepartmentList;
import com.cms.plugin.repetitive.core.RepetitiveResource;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class NewRunPanel extends CmsPanel implements SelectionChangeListener {
    static Logger logger = LogManager.getLogger(NewRunPanel.class);

    // Components...
    private ComboBoxSelector partSelector = SelectorFactory.getPartSelector(SelectorFactory.REPETITIVE_SCHEDULER);
    private SingleColumnSelector sequenceSelector = SelectorFactory.getSequenceSelector(SelectorFactory.REPETITIVE_SCHEDULER);
    private CmsLabel dateLabel = null;
    private CmsLabel timeLabel = null;
    private ComplexDateControl date = new ComplexDateControl();
    private TimeSpinner time = new TimeSpinner();
    private JComboBox schedulingType = new CmsComboBox();
    private CmsTextField requiredQuantity = new CmsTextField(new DoubleDocument(8,0,1,99999999d));
    private CmsTextField queue = new CmsTextField(new DoubleDocument(3,0,1,999d));
    private LocalComboBoxSelector resourceSelector = SelectorFactory.getResourceSelector(SelectorFactory.REPETITIVE_SCHEDULER);
    /**
     * Display-only fields, disabled in init and written only by selectionChanged when a resource
     * is picked.
     */
    private CmsTextField runStandard = new CmsTextField();
    private CmsTextField setupStandard = new CmsTextField();

    // Type selector for part selector...
    private JComboBox partType = null;

    // Localization...
    private ResourceBundle uiText = null;
    /**
     * Kept as fields because the partType item listener compares the selected item against these
     * exact localized strings to choose the filter bits.
     */
    private String partText = null;
    private String familyText = null;

    /**
     * Constructor adds everything to the form.
     */
    public NewRunPanel() {
        // The order matters: buildPanel reads uiText and adds dateLabel, timeLabel and partType,
        // which stay null until init has run.
        init();
        buildPanel();
    }

    /**
     * Initialize the elements of this panel.
     */
    private void init() {

        uiText = RepetitiveTaskController.getBundle();

        // Captured as final locals so the scheduling-type listener below can swap the date and
        // time labels between start and completion wording.
        final String startDateLabelText = uiText.getString("startDate")+":";
        final String startTimeLabelText = uiText.getString("startTime")+":";
        final String completionDateLabelText = uiText.getString("completionDate")+":";
        final String completionTimeLabelText = uiText.getString("completionTime")+":";

        dateLabel = new CmsLabel(startDateLabelText);
        timeLabel = new CmsLabel(startTimeLabelText);

        partText = uiText.getString("part");
        familyText = uiText.getString("family");

        // Type selector...
        partType = new CmsComboBox(new DefaultComboBoxModel(new String [] { partText, familyText }));

        // The none button is hidden, so the date control does not offer the none choice.
        date.setShowNoneButton(false);

        // The part selector is scoped to the plant stored in ClientResourceManager under
        // KEY_PLANT.
        partSelector.plantChanged((String)ClientResourceManager.getResource("KEY_PLANT"));
        partSelector.addSelectionChangeListener(this);
        // The sequence selector is registered as a listener too, so it receives part selection
        // changes as well as this panel.
        partSelector.addSelectionChangeListener(sequenceSelector);

        sequenceSelector.addSelectionChangeListener(this);

        // Scheduling type combo box...
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        // These literal, unlocalized strings are compared in the listener below and returned
        // unchanged by getSchedulingType, so renaming one means changing both places.
        model.addElement("Forward");
        model.addElement("Backward");
        schedulingType.setModel(model);

        schedulingType.setSelectedItem("Forward");
        schedulingType.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                String type = (String)schedulingType.getSelectedItem();

                // Any value other than the two known ones leaves the labels as they are.
                if(type.equals("Forward")) {
                    dateLabel.setText(startDateLabelText);
                    timeLabel.setText(startTimeLabelText);
                } else if(type.equals("Backward")) {
                    dateLabel.setText(completionDateLabelText);
                    timeLabel.setText(completionTimeLabelText);
                }

                // Relaid out because the labels sit in a preferred-width column, and the
                // completion wording may be a different width from the start wording.
                NewRunPanel.this.revalidate(); 
                NewRunPanel.this.repaint(); 
            }
        });

        // The queue number starts at 999 until the user edits it.
        queue.setText("999");

        runStandard.setColumns(30);
        setupStandard.setColumns(30);

        runStandard.setEnabled(false);
        setupStandard.setEnabled(false);

        resourceSelector.addSelectionChangeListener(this);

        partType.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent ie) {
                // Switching items fires a DESELECTED event for the old item and a SELECTED event
                // for the new one; only SELECTED is handled, so the filter changes once per
                // switch.
                if(ie.getStateChange() == ItemEvent.SELECTED) {
                    String source = (String)ie.getItem();
                    int filter = partSelector.getFilter();
                    // Bit 0x01 selects parts, bit 0x20 selects families
                    if(source.equals(partText)) {
                        // Other bits are kept; for example a filter of 0x21 becomes (0x21 & ~0x20)
                        // | 0x01 = 0x01, and choosing family afterwards gives (0x01 & ~0x01) |
                        // 0x20 = 0x20.
                        filter = filter & ~0x20 | 0x01;
                    } else if(source.equals(familyText)) {
                        filter = filter & ~0x01 | 0x20;
                    }
                    partSelector.setFilter(filter);
                }
            }
        });

    }


    /**
     * Builds the resource selector's rows by walking every resource from the controller and
     * keeping those that canProducePart for this part and sequence. A null sequence is passed as
     * -1, and a non-numeric one makes parseInt throw. Columns 0 to 5 take their display names from
     * the Resource descriptor; columns 3 and 4, run standard and run type, are filled only when
     * the resource returns PartRunInfo for the pair.
     */
    private CmsDataModel buildResourceModel(String part, String sequence) {
        RepetitiveDepartmentList list = RepetitiveTaskController.getResources();
        SelectorDataModel newModel = new SelectorDataModel();

        TableDescriptor desc = SelectorFactory.getDescriptorForSelector("Resource");

        SelectorElement ele = null;

        int iSequence = (sequence == null ? -1 : Integer.parseInt(sequence));

        for(int it=0; it < list.getResourceCount(); it++) {
            RepetitiveResource resource = list.getResource(it);
            if(resource.canProducePart(part, iSequence)) {
                PartRunInfo pri = resource.getPartRunInfo(part, iSequence);
                ele = new SelectorElement();
                ele.addAttribute(desc.getColumn(0, SelectorFactory.REPETITIVE_SCHEDULER).getDisplayName(), resource.getResourceCode());
                ele.addAttribute(desc.getColumn(1, SelectorFactory.REPETITIVE_SCHEDULER).getDisplayName(), resource.getDepartmentCode());
                ele.addAttribute(desc.getColumn(2, SelectorFactory.REPETITIVE_SCHEDULER).getDisplayName(), resource.getName());
                if(pri != null) {
                    ele.addAttribute(desc.getColumn(3, SelectorFactory.REPETITIVE_SCHEDULER).getDisplayName(), String.valueOf(pri.getRunStandard()));
                    ele.addAttribute(desc.getColumn(4, SelectorFactory.REPETITIVE_SCHEDULER).getDisplayName(), pri.getRunType());
                }
                ele.addAttribute(desc.getColumn(5, SelectorFactory.REPETITIVE_SCHEDULER).getDisplayName(), resource.getMachineGroupCode());
                newModel.addRecord(ele);
            }
        }

        return newModel;
    }

    /**
     * Build the GUI.
     */
    private void buildPanel() {
        // Set up layout for the panel.
        FormLayout layout = new FormLayout("left:5dlu:none,fill:pref:none,left:5dlu:none,fill:pref:none,left:5dlu:none");
        // Columns 1, 3 and 5 are 5dlu gutters, so every label goes in column 2 and every component
        // in column 4.
        PanelBuilder builder = new PanelBuilder(this, layout);
        CellConstraints cc = new CellConstraints();

        RowSpec spacer = new RowSpec("bottom:3dlu:none");
        RowSpec component = new RowSpec("bottom:pref:none");

        // One leading spacer and then 12 component/spacer pairs give 25 rows, with components on
        // even rows 2 to 24; row 18 is left empty as a gap before the resource group.
        builder.appendRow(spacer);
        for(int i = 1; i <= 12; i++) {
            builder.appendRow(component);
            builder.appendRow(spacer);
        }

        builder.addLabel( uiText.getString("partType")+":", cc.xy(2,2));
        builder.add(partType, cc.xy(4,2));

        builder.addLabel( uiText.getString("part")+":", cc.xy(2,4));
        builder.add(partSelector, cc.xy(4,4));

        builder.addLabel( uiText.getString("sequence")+":", cc.xy(2,6));
        builder.add(sequenceSelector, cc.xy(4,6));

        builder.add(dateLabel, cc.xy(2,8));
        builder.add(date, cc.xy(4,8));

        builder.add(timeLabel, cc.xy(2,10));
        builder.add(time, cc.xy(4,10));

        builder.addLabel(uiText.getString("schedulingType")+":", cc.xy(2,12));
        builder.add(schedulingType, cc.xy(4,12));

        builder.addLabel(uiText.getString("requiredQuantity")+":", cc.xy(2,14));
        builder.add(requiredQuantity, cc.xy(4,14));

        builder.addLabel(uiText.getString("queueNumber")+":", cc.xy(2,16));
        builder.add(queue, cc.xy(4,16));

        builder.addLabel(uiText.getString("resource")+":", cc.xy(2,20));
        builder.add(resourceSelector, cc.xy(4,20));

        builder.addLabel(uiText.getString("runStandard")+":", cc.xy(2,22));
        builder.add(runStandard, cc.xy(4,22));

        builder.addLabel(uiText.getString("setupTime")+":", cc.xy(2,24));
        builder.add(setupStandard, cc.xy(4,24));
    }

    /**
     * Get the part to schedule.
     *
     * @return the part for this order
     */
    public String getPart() {
        return partSelector.getSelection();
    }

    /**
     * Get the sequence to schedule.
     *
     * @return the sequence to schedule
     */
    public int getSequence() {
        // Returns -1 when the selection is not a number. A null selection also makes parseInt
        // throw NumberFormatException, so it too yields -1 after a logged warning.
        int returnValue = -1;
        try {
            returnValue = Integer.parseInt(sequenceSelector.getSelection());
        } catch(NumberFormatException nfe) {
            logger.warn("Error parsing sequence", nfe);
        }
        return returnValue;
    }

    /**
     * Get the quantity for this order.
     *
     * @return the quantity
     */
    public String getQuantity() {
        return requiredQuantity.getText();
    }

    /**
     * Get the queue for this order.
     *
     * @return the queue
     */
    public String getQueue() {
        return queue.getText();
    }

    /**
     * @return the selected scheduling type.
     */
    public String getSchedulingType() {
        return (String)schedulingType.getSelectedItem();
    }

    /**
     * Get the date for this order, combining the
     * selected date with the selected time.
     *
     * @return the date
     */
    public ComplexDate getDate() {
        // Takes the day from the date control and the hour, minute and second from the time
        // spinner. The time fields are set on the object returned by ret.copy(), not on the one
        // the date control returned.
        ComplexDate ret = date.getComplexDate();
        ComplexDate other = time.getComplexDate();

        ret = ret.copy();
        ret.setHour(other.getHour());
        ret.setMinute(other.getMinute());
        ret.setSecond(other.getSecond());

        return ret;
    }

    /**
     * @return the resource number to assign this order
     */
    public String getResourceCode() {
        return resourceSelector.getSelection();
    }

    /**
     * @return the department to assign this order
     */
    public String getDepartmentCode() {
        // The department code is read from the resource selector's selection description, not from
        // a separate field.
        return resourceSelector.getSelectionDescription();
    }

    /**
     * Called when an item in the selector has changed.
     */
    public void selectionChanged(String value, String type) {

        // The part and sequence are read from the selectors each time, whichever selector raised
        // the event.
        String part = partSelector.getSelection();
        String sequence = sequenceSelector.getSelection();

        if(type.equals("Part") || type.equals("SequenceNumber")) {
            // A part or sequence change replaces the resource list so it offers only resources
            // able to produce the current part and sequence.
            resourceSelector.getWrapper().setDataModel(buildResourceModel(part, sequence));
        } else if(type.equals("Resource")) {
            // The resource is looked up by department code, held in the selection description,
            // together with the resource code.
            RepetitiveResource resource = RepetitiveTaskController.getResources().getResource(resourceSelector.getSelectionDescription(), resourceSelector.getSelection());
            // The standards are shown only when a resource, part and sequence are all present;
            // otherwise both fields are cleared.
            if(resource != null && part != null && sequence != null) {
                PartRunInfo pri = resource.getPartRunInfo(part, Integer.parseInt(sequence));
                if(pri != null) {
                    // The run standard is shown as the value followed by its run type, and the
                    // setup standard as the value followed by the localized word for hours.
                    runStandard.setText(pri.getRunStandard()+" "+pri.getRunType());
                    setupStandard.setText(String.valueOf(pri.getSetupStandard()+" "+uiText.getString("hours")));
                } else {
                    runStandard.setText("");
                    setupStandard.setText("");
                }
            } else {
                runStandard.setText("");
                setupStandard.setText("");
            }
        }
    }

}
