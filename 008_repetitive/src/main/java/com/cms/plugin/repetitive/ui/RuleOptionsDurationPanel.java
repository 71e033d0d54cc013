/*
 * Lets the user choose how long a rule may produce and packs that choice into one int: maximize
 * capacity, produce only on the specified date, or restrict production to 1 to 31 days. The two
 * fixed choices map to Rule constants. The restricted choice is stored as the day count plus one;
 * setSelection decodes it and getSelection encodes it again. The buttons and the day combo box are
 * filled in init before buildPanel places them.
 */
package com.cms.plugin.repetitive.ui;

import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsRadioButton;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.core.Rule;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class RuleOptionsDurationPanel extends CmsPanel {
	/**
	 * Upper bound of the day combo box, which holds the Integer items 1 through MAX_DAYS.
	 */
	private static final int MAX_DAYS = 31;
	private CmsRadioButton durMaximize = null;
	private CmsRadioButton durRestrict = null;
	private CmsRadioButton durSpecDate = null;
	private JComboBox days = new CmsComboBox();
	private ResourceBundle uiText = null;
	
	public RuleOptionsDurationPanel() {
		init();
		buildPanel();
	}
	
	private void init() {
		ButtonGroup buttonGroup = new ButtonGroup();		
		uiText = RepetitiveTaskController.getBundle();		
		durMaximize = new CmsRadioButton(uiText.getString("maximizeCapacityUntilProductionComplete"));
		durRestrict = new CmsRadioButton(uiText.getString("restrictProductionTo"));
		durSpecDate = new CmsRadioButton(uiText.getString("productionOnlyOnDateSpecified"));
		buttonGroup.add(durMaximize);
		buttonGroup.add(durRestrict);
		buttonGroup.add(durSpecDate);		
		// The specific-date option is selected by default, and the day box starts on its first
		// item, 1.
		buttonGroup.setSelected(durSpecDate.getModel(), true);
		DefaultComboBoxModel dcbm = new DefaultComboBoxModel();
		for (int i = 1; i <= MAX_DAYS; i++) {
			dcbm.addElement(i);
		}
		days.setModel(dcbm);
		days.setSelectedIndex(0);		
	}
	
	private void buildPanel() {
		FormLayout layout = new FormLayout(
				"left:pref:none,left:1dlu:none,left:pref:none,left:3dlu:none,left:pref:none",
				"fill:pref:none,bottom:3dlu:none,fill:pref:none,bottom:3dlu:none,fill:pref:none");
    	
    	PanelBuilder builder = new PanelBuilder(this, layout);    	 		
		CellConstraints cc = new CellConstraints();    
		builder.add(durMaximize,cc.xyw(1,1,5));		
		builder.add(durRestrict,cc.xy(1,3));
		builder.add(days,cc.xy(3,3));
		builder.addLabel(uiText.getString("daysOfRequiredDate"), cc.xy(5,3));		
		builder.add(durSpecDate, cc.xyw(1,5,5));		
	}

	// Duration options: 1 = maximize until all produced, 0 = specific date only,
	// any other value = number of restricted days + 1
	public void setSelection(int durationOption) {
		if (durationOption ==  Rule.DURATION_MAXIMIZE_CAPACITY) {
			durMaximize.setSelected( true);
		} else if  (durationOption ==  Rule.DURATION_RESTRICT_TO_DATE) {
			durSpecDate.setSelected( true);			
		} else {
			durRestrict.setSelected( true);
			// Subtracting one undoes the encoding, so a value of 8 selects the item 7. If the
			// result is not in 1..31, the uneditable combo box keeps the day it already had.
			days.setSelectedItem(durationOption-1);
		}
	}

	public int getSelection() {		
		if (durMaximize.isSelected()) {
			return Rule.DURATION_MAXIMIZE_CAPACITY;
		} else if (durSpecDate.isSelected()) {
			return Rule.DURATION_RESTRICT_TO_DATE;
		}
		// Restrict is the only case left. For example, day 7 returns 8, so passing this result
		// back to setSelection gives the same state.
		return (Integer)(days.getSelectedItem())+1;
	}
}
