/*
 * Shows and edits the type of a scheduling rule: weekly on chosen days, on chosen days every Nth
 * week from a start date, a fixed number of days before shipment, or as needed. Four radio buttons
 * in one group pick the type, and their listeners enable only the controls of the chosen row. The
 * constructor runs init, which wires and seeds the controls, and then buildPanel, which lays them
 * out. setRule copies a Rule's definition into the controls, and fillRule writes the control state
 * back into that definition. Both map day indexes to check boxes through getCheckBoxForDay, with 0
 * for Monday and 6 for Sunday.
 */
package com.cms.plugin.repetitive.ui;

import com.cms.common.dates.ComplexDate;
import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsDateControl;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsRadioButton;
import com.cms.plugin.repetitive.core.Rule;
import com.cms.plugin.repetitive.core.RuleDefinition;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The panel used to select the type of scheduling rules to create.
 */
public class RuleDefinitionRuleTypePanel extends CmsPanel {

	/**
	 * Day check boxes for the Every row; getCheckBoxForDay returns these when its flag is true.
	 */
	private CmsCheckBox eMonday = new CmsCheckBox("Monday");
	private CmsCheckBox eTuesday = new CmsCheckBox("Tuesday");
	private CmsCheckBox eWednesday = new CmsCheckBox("Wednesday");
	private CmsCheckBox eThursday = new CmsCheckBox("Thursday");
	private CmsCheckBox eFriday = new CmsCheckBox("Friday");
	private CmsCheckBox eSaturday = new CmsCheckBox("Saturday");
	private CmsCheckBox eSunday = new CmsCheckBox("Sunday");

	/**
	 * Day check boxes for the On row, used together with the week interval and start date.
	 */
	private CmsCheckBox oMonday = new CmsCheckBox("Monday");
	private CmsCheckBox oTuesday = new CmsCheckBox("Tuesday");
	private CmsCheckBox oWednesday = new CmsCheckBox("Wednesday");
	private CmsCheckBox oThursday = new CmsCheckBox("Thursday");
	private CmsCheckBox oFriday = new CmsCheckBox("Friday");
	private CmsCheckBox oSaturday = new CmsCheckBox("Saturday");
	private CmsCheckBox oSunday = new CmsCheckBox("Sunday");


	private CmsRadioButton every = new CmsRadioButton();
	private CmsLabel everyTitle = new CmsLabel("Every");
	private CmsRadioButton on = new CmsRadioButton();
	private CmsLabel onTitle = new CmsLabel("On");
	private CmsRadioButton offset = new CmsRadioButton();
	private CmsLabel offsetTitle = new CmsLabel("Offset production");
	private CmsRadioButton asNeeded = new CmsRadioButton();
	private CmsLabel asNeededTitle = new CmsLabel("Produce as needed");

	/**
	 * Holds the labels Second through Eighth; the rule stores the selected index, so 0 means
	 * Second.
	 */
	private JComboBox weeks = new CmsComboBox();
	/**
	 * Holds the Integers 1 to 14 for the offset in days; fillRule casts the selected item back to
	 * Integer.
	 */
	private JComboBox days = new CmsComboBox();

	//Additional text for the rows.
	private CmsLabel everyLbl = new CmsLabel("every");
	private CmsLabel weekLbl = new CmsLabel("week starting on");
	private CmsLabel dayLbl = new CmsLabel("days before shipment");

	//Calendar component.
	private CmsDateControl calendar = new CmsDateControl();


	/**
     * Creates a new <code>RuleDefinitionRuleTypePanel</code>
     * instance.
     *
     */
	public RuleDefinitionRuleTypePanel() {
		// init must run before buildPanel, because buildPanel only places components that init has
		// already set up.
		super();
		init();
		buildPanel();
	}

	/**
	 * Initialize the panel.
	 */
	private void init() {
		calendar.setShowNoneButton(false);

		// Grouping the four radios keeps exactly one rule type selected, which fillRule relies on.
		ButtonGroup group = new ButtonGroup();
		group.add(every);
		group.add(on);
		group.add(offset);
		group.add(asNeeded);

		// Each listener acts only on SELECTED, so the DESELECTED event from the previous radio
		// does not undo the new enable state.
		every.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED) {
					enableGroup1(true);
					enableGroup2(false);
					enableGroup3(false);
					enableGroup4(false);
				}
			}
		});

		on.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED) {
					enableGroup1(false);
					enableGroup2(true);
					enableGroup3(false);
					enableGroup4(false);
				}
			}
		});

		offset.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED) {
					enableGroup1(false);
					enableGroup2(false);
					enableGroup3(true);
					enableGroup4(false);
				}
			}
		});

		asNeeded.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED) {
					enableGroup1(false);
					enableGroup2(false);
					enableGroup3(false);
					enableGroup4(true);
				}
			}
		});

		// Listeners are registered first so that this initial selection fires the Every listener,
		// which leaves groups 2 to 4 disabled from the start.
		group.setSelected(every.getModel(), true);
		eMonday.setSelected(true);

		everyTitle.setVerticalAlignment(SwingConstants.TOP);
		onTitle.setVerticalAlignment(SwingConstants.TOP);
		offsetTitle.setVerticalAlignment(SwingConstants.TOP);
		asNeeded.setVerticalAlignment(SwingConstants.TOP);

		DefaultComboBoxModel weekModel = new DefaultComboBoxModel();
		weekModel.addElement("Second");
		weekModel.addElement("Third");
		weekModel.addElement("Fourth");
		weekModel.addElement("Fifth");
		weekModel.addElement("Sixth");
		weekModel.addElement("Seventh");
		weekModel.addElement("Eighth");
		weeks.setModel(weekModel);
		weeks.setSelectedIndex(0);

		// Fills 1 through 14 inclusive, giving fourteen choices.
		DefaultComboBoxModel dayModel = new DefaultComboBoxModel();
		for(int i = 1; i <= 14; i++) {
			dayModel.addElement(i);
		}
		days.setModel(dayModel);
		days.setSelectedIndex(0);
	}

	/**
	 * Building the panel.
	 */
	private void buildPanel() {
		// Outer grid with 3dlu gap columns and rows around the content, placing the top, middle
		// and bottom sections in rows 2, 4 and 6.
		FormLayout layout = new FormLayout("left:3dlu:none, fill:pref:none,left:3dlu:none",
				"bottom:3dlu:none,bottom:pref:none,bottom:3dlu:none,bottom:pref:none,bottom:3dlu:none,bottom:pref:none,bottom:3dlu:none");
		PanelBuilder pb = new PanelBuilder(this, layout);
		CellConstraints cc = new CellConstraints();

		pb.add(getTopPanel(), cc.xy(2, 2));
		pb.add(getMiddlePanel(), cc.xy(2, 4));
		pb.add(getBottomPanel(), cc.xy(2, 6));
	}

	/**
	 * Build the top part of the panel.
	 * @return the panel with the "every" and "on" day rows
	 */
	private JPanel getTopPanel() {
		// Column 1 holds the radio, column 3 the title, and odd columns 5 to 17 the seven days;
		// the even columns are gaps.
		FormLayout layout = new FormLayout("fill:pref:none,left:2dlu:none,fill:pref:none," +
				"left:3dlu:none,fill:pref:none,left:3dlu:none,fill:pref:none,left:3dlu:none," +
				"fill:pref:none,left:3dlu:none,fill:pref:none,left:3dlu:none,fill:pref:none," +
				"left:3dlu:none,fill:pref:none,left:3dlu:none,fill:pref:none",
				"bottom:pref:none,bottom:3dlu:none,bottom:pref:none");
		PanelBuilder pb = new PanelBuilder(layout);
		CellConstraints cc = new CellConstraints();

		pb.add(every, cc.xy(1, 1));
		pb.add(everyTitle, cc.xy(3, 1));
		pb.add(eMonday, cc.xy(5, 1));
		pb.add(eTuesday, cc.xy(7, 1));
		pb.add(eWednesday, cc.xy(9, 1));
		pb.add(eThursday, cc.xy(11, 1));
		pb.add(eFriday, cc.xy(13, 1));
		pb.add(eSaturday, cc.xy(15, 1));
		pb.add(eSunday, cc.xy(17, 1));

		pb.add(on, cc.xy(1, 3));
		pb.add(onTitle, cc.xy(3, 3));
		pb.add(oMonday, cc.xy(5, 3));
		pb.add(oTuesday, cc.xy(7, 3));
		pb.add(oWednesday, cc.xy(9, 3));
		pb.add(oThursday, cc.xy(11, 3));
		pb.add(oFriday, cc.xy(13, 3));
		pb.add(oSaturday, cc.xy(15, 3));
		pb.add(oSunday, cc.xy(17, 3));
		return pb.getPanel();
	}


	/**
	 * Build the middle of the panel.
	 * @return the panel with the week interval and start date
	 */
	private JPanel getMiddlePanel() {
		// The leading 10dlu column indents the interval row beneath the On row, whose group it
		// belongs to.
		FormLayout layout = new FormLayout("left:10dlu:none,fill:pref:none,left:3dlu:none,fill:pref:none," +
				"left:3dlu:none,fill:pref:none,left:3dlu:none,fill:pref:none","center:pref:none");
		PanelBuilder pb = new PanelBuilder(layout);
		CellConstraints cc = new CellConstraints();

		pb.add(everyLbl, cc.xy(2, 1));
		pb.add(weeks, cc.xy(4, 1));
		pb.add(weekLbl, cc.xy(6, 1));
		pb.add(calendar, cc.xy(8, 1));
		return pb.getPanel();
	}

	/**
	 * Build the bottom of the panel.
	 * @return the panel with the offset and as-needed rows
	 */
	private JPanel getBottomPanel() {
		FormLayout layout = new FormLayout("fill:pref:none,left:2dlu:none,fill:pref:none," +
				"left:3dlu:none,fill:pref:none,left:3dlu:none,fill:pref:none",
				"center:pref:none,bottom:3dlu:none,bottom:pref:none");
		PanelBuilder pb = new PanelBuilder(layout);
		CellConstraints cc = new CellConstraints();

		pb.add(offset, cc.xy(1, 1));
		pb.add(offsetTitle, cc.xy(3, 1));
		pb.add(days, cc.xy(5, 1));
		pb.add(dayLbl, cc.xy(7, 1));
		pb.add(asNeeded, cc.xy(1, 3));
		// Spans columns 3 to 7 so the title can use the width of the combo and label in the row
		// above.
		pb.add(asNeededTitle, cc.xyw(3, 3, 5));

		return pb.getPanel();
	}

	/**
	 * Enabling things in group 1.
	 * @param enabled whether the group is enabled
	 */
	private void enableGroup1(boolean enabled) {
		everyTitle.setEnabled(enabled);
		eMonday.setEnabled(enabled);
		eTuesday.setEnabled(enabled);
		eWednesday.setEnabled(enabled);
		eThursday.setEnabled(enabled);
		eFriday.setEnabled(enabled);
		eSaturday.setEnabled(enabled);
		eSunday.setEnabled(enabled);
	}

	/**
	 * Enabling things in group 2.
	 * @param enabled whether the group is enabled
	 */
	private void enableGroup2(boolean enabled) {
		// The On group also covers the middle row, with the week combo, start date and both of its
		// labels.
		onTitle.setEnabled(enabled);
		oMonday.setEnabled(enabled);
		oTuesday.setEnabled(enabled);
		oWednesday.setEnabled(enabled);
		oThursday.setEnabled(enabled);
		oFriday.setEnabled(enabled);
		oSaturday.setEnabled(enabled);
		oSunday.setEnabled(enabled);
		weeks.setEnabled(enabled);
		calendar.setEnabled(enabled);
		everyLbl.setEnabled(enabled);
		weekLbl.setEnabled(enabled);
	}

	/**
	 * Enabling things in group 3.
	 * @param enabled whether the group is enabled
	 */
	private void enableGroup3(boolean enabled) {
		offsetTitle.setEnabled(enabled);
		days.setEnabled(enabled);
		dayLbl.setEnabled(enabled);
	}

	/**
	 * Enabling things in group 4.
	 * @param enabled whether the group is enabled
	 */
	private void enableGroup4(boolean enabled) {
		asNeededTitle.setEnabled(enabled);
	}

	/**
	 * Set information on the form from the rule passed in.
	 * @param rule the rule to show; <code>null</code> shows a new rule
	 */
	public void setRule(Rule rule) {
		// A null rule is replaced by a new Rule and handled by a single recursive call, so the
		// form shows that rule's defaults.
		if(rule == null) {
			setRule(new Rule());
		} else {
			RuleDefinition def = rule.getDefinition();
			int ruleType = def.getRuleType();
			boolean[] weekDays = def.getWeekDays();
			// An unknown type matches no case and leaves every control unchanged. Selecting a
			// radio fires its listener, which also updates the enabled state.
			switch(ruleType) {
				case RuleDefinition.TYPE_WEEKLY:
					every.setSelected(true);	//Set the type.
					for(int i = 0; i < weekDays.length; i++) {
						// The loop assumes weekDays has at most seven entries, because
						// getCheckBoxForDay gives null for any index above 6.
						getCheckBoxForDay(i, true).setSelected(weekDays[i]);
					}
					break;
				case RuleDefinition.TYPE_VARIABLE:
					asNeeded.setSelected(true);
					break;
				case RuleDefinition.TYPE_OFFSET:
					offset.setSelected(true);
					// The offset is matched against the Integer items by equality; a value outside
					// 1 to 14 is not in the list, so the selection stays as it was.
					days.setSelectedItem(def.getOffsetDays());
					break;
				case RuleDefinition.TYPE_WEEKLY_INTERVAL:
					on.setSelected(true);
					for(int i = 0; i < weekDays.length; i++) {
						getCheckBoxForDay(i, false).setSelected(weekDays[i]);
					}
					// The stored week is used directly as a combo index; for example, a week of 2
					// selects Fourth.
					weeks.setSelectedIndex(def.getWeek());
					calendar.setValue(def.getStartDate().getTime());
					break;
			}
		}
	}

	/**
	 * Return the check box for a given day.
	 * @param day the day index, 0 for Monday
	 * @param every <code>true</code> for the "every" row, <code>false</code> for the "on" row
	 * @return the check box, or <code>null</code> for an unknown day
	 */
	private CmsCheckBox getCheckBoxForDay(int day, boolean every) {
		// Stays null for any day outside 0 to 6, because no case assigns it.
		CmsCheckBox checkBox = null;
		switch (day) {
			case 0:
				checkBox = every ? eMonday : oMonday;
				break;
			case 1:
				checkBox = every ? eTuesday : oTuesday;
				break;
			case 2:
				checkBox = every ? eWednesday : oWednesday;
				break;
			case 3:
				checkBox = every ? eThursday : oThursday;
				break;
			case 4:
				checkBox = every ? eFriday : oFriday;
				break;
			case 5:
				checkBox = every ? eSaturday : oSaturday;
				break;
			case 6:
				checkBox = every ? eSunday : oSunday;
				break;
		}
		return checkBox;
	}

	/**
	 * Fill the rule based on the information on the form.
	 * @param rule the rule to fill
	 */
	public void fillRule(Rule rule) {
		RuleDefinition def = rule.getDefinition();
		// Week days are saved only by writing into the array that getWeekDays returned; no setter
		// is called for them.
		boolean[] weekDays = def.getWeekDays();
		if(every.isSelected()) {
			def.setRuleType(RuleDefinition.TYPE_WEEKLY);
			for(int i = 0; i < weekDays.length; i++) {
				// Each flag is copied from the check box at the same index, for example index 4
				// from Friday.
				weekDays[i] = getCheckBoxForDay(i, true).isSelected();
			}
		} else if(on.isSelected()) {
			def.setRuleType(RuleDefinition.TYPE_WEEKLY_INTERVAL);
			for(int i = 0; i < weekDays.length; i++) {
				weekDays[i] = getCheckBoxForDay(i, false).isSelected();
			}

			// Stores the combo index, not the label, which is the reverse of the mapping in
			// setRule.
			def.setWeek(weeks.getSelectedIndex());
			// A new ComplexDate is built from the calendar's time value and replaces the stored
			// start date.
			ComplexDate date = new ComplexDate();
			date.setTime(calendar.getValue());
			def.setStartDate(date);
		} else if(offset.isSelected()) {
			def.setRuleType(RuleDefinition.TYPE_OFFSET);
			// The cast holds because the days model contains only the Integers added in init.
			def.setOffsetDays((Integer) days.getSelectedItem());
		} else {
			// As needed is the fallback whenever none of the other three radios is selected.
			def.setRuleType(RuleDefinition.TYPE_VARIABLE);
		}
	}
}
