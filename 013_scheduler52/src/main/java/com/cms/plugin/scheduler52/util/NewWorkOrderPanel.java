/*
 * Builds the form where a user enters a new work order: number, required date and time, quantity,
 * whether a part or a part family is wanted, and the part itself. The constructor first creates
 * and configures the components, seeding the date from the scheduler whiteboard's time range and
 * the part selector from the current plant, then lays them out on a JGoodies form grid. Choosing
 * part or family in the type combo box flips bits in the part selector's filter. Callers read the
 * entries back through the getters, which merge the date and time and report a blank quantity as
 * -1.
 */
package com.cms.plugin.scheduler52.util;

import com.cms.common.ClientResourceManager;
import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.ComplexTime;
import com.cms.common.dates.TimeRange;
import com.cms.common.scheduler_refactored.util.ComplexDateControl;
import com.cms.common.scheduler_refactored.util.TimeSpinner;
import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.GenericDocument;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.generic_selector.server_filtering_selector.ComboBoxSelector;
import com.cms.plugin.scheduler52.NewSchedulerTaskController;
import com.cms.production.ui.WhiteBoardPanel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Creates a panel for the user to enter the properties of the new
 * work order. 
 */
public class NewWorkOrderPanel extends CmsPanel {
    private ComplexDateControl dateRequired = new ComplexDateControl();
    private TimeSpinner timeRequired = new TimeSpinner();
    private CmsTextField woNumber = new CmsTextField(new GenericDocument(10, true));
    private CmsTextField quantityRequired = new CmsTextField(new DoubleDocument(8, 0, 1.0, 99999999.0));
    private JComboBox partType = null;
    private ComboBoxSelector partSelector;
    
    private ResourceBundle uiText = null;
    
    /**
     * init must run before buildPanel, because buildPanel reads uiText and adds partType and
     * partSelector, all of which are null until init creates them.
     */
    public NewWorkOrderPanel() {
    	init();
    	buildPanel();
    }
    
    private void init() {
        uiText = NewSchedulerTaskController.getBundle();
	
		// Set up combo box
		final String partText = uiText.getString("part");
		final String familyText = uiText.getString("family");
		// The listener below compares each selected item with these same partText and familyText
		// strings, so the combo's entries and those comparisons must come from the same bundle
		// keys.
		partType = new CmsComboBox(new DefaultComboBoxModel(new String[] { partText, familyText }));
	
		dateRequired.setShowNoneButton(false);
		
		// Initialize the date to the start time of the whiteboard range
		dateRequired.setComplexDate(((TimeRange)WhiteBoardPanel.getProperty("TimeRange_" + SelectorFactory.SCHEDULER)).getStartTime().copy());
		quantityRequired.setColumns(25);
		woNumber.setColumns(25);
		
		// Work order textfield is blank for new work orders
		woNumber.setEnabled(false);
		
		partSelector = SelectorFactory.getPartSelector(SelectorFactory.SCHEDULER);
		// The selector is handed the plant stored under the KEY_PLANT client resource.
		partSelector.plantChanged((String) ClientResourceManager.getResource("KEY_PLANT"));
		
		// Allow user to choose part or family. Part is the default selection
		partType.addItemListener( 
				new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
						// A selection change also fires a DESELECTED event for the old item, so
						// only SELECTED events are handled and each change updates the filter
						// once.
						if (e.getStateChange() == ItemEvent.SELECTED) {
							
							// New selection
							final String item = (String) e.getItem();
							
							// Get current filter values
							int filter = partSelector.getFilter();
							
							// Enable/disable selector filter values depending on new type selections
							// (0x01 = part, 0x20 = part family)
							if (item.equals(partText)) {
								// Clears the family bit, sets the part bit and leaves other bits
								// alone, e.g. 0x21 becomes 0x01 and 0x60 becomes 0x41.
								filter = (filter & ~0x20) | 1;
							} else if (item.equals(familyText)) {
								// The mirror case: 0x01 becomes 0x20 and 0x41 becomes 0x60.
								filter = (filter & ~1) | 0x20;
							}
							
							// Set the filter for the part selector
							partSelector.setFilter(filter);
						}
					}
				}
			);
    }
    
    /**
     * init leaves the number field disabled, so this is the only way to make it editable.
     */
    public void setWorkOrderFieldEditable(boolean editable) {
    	woNumber.setEnabled(editable);    		
    }
    
    private void buildPanel() {
    	// Labels sit in column 2 and fields in column 4, and the odd-numbered rows are
    	// fixed-height gaps, so content rows are 2, 4, 6, 8, 10 and 12.
    	FormLayout formLayout = new FormLayout(
    			"left:6dlu:none, fill:pref:none, left:6dlu:none, fill:pref:none,left:3dlu:none fill:pref:none, left:6dlu:none", 		 // Columns
				"bottom:10dlu:none, fill:pref:none, bottom:6dlu:none, fill:pref:none, bottom:6dlu:none, fill:pref:none, bottom:6dlu:none, " +		 // Rows
				"fill:pref:none,bottom:6dlu:none, fill:pref:none, bottom:6dlu:none," +
				"fill:pref:none, bottom:6dlu:none");
		
    	PanelBuilder builder = new PanelBuilder(this, formLayout);
    	CellConstraints cons = new CellConstraints();
    	CellConstraints labelCons = new CellConstraints();

		builder.add(new CmsLabel(uiText.getString("workOrderNumber") + ": "), labelCons.xy(2, 2));
		builder.add(woNumber, cons.xy(4, 2));		
		
		builder.add(new CmsLabel(uiText.getString("dateRequired") + ": "), labelCons.xy(2, 4));
		builder.add(dateRequired, cons.xy(4, 4));
		
		builder.add(new CmsLabel(uiText.getString("timeRequired") + ": "), labelCons.xy(2, 6));
		builder.add(timeRequired, cons.xy(4, 6));
		
		builder.add(new CmsLabel(uiText.getString("quantityRequired") + ": "), labelCons.xy(2, 8));
		builder.add(quantityRequired, cons.xy(4, 8));
		
		builder.add(new CmsLabel(uiText.getString("partType") + ": "), labelCons.xy(2, 10));
		builder.add(partType, cons.xy(4, 10));
		
		builder.add(new CmsLabel(uiText.getString("part") + ": "), labelCons.xy(2, 12));
		// The part selector spans three columns, from 4 through 6, so it can grow wider than the
		// single-column fields above it.
		builder.add(partSelector, cons.xyw(4, 12, 3));
    }
    
    /**
     * Takes the day from the date control and overwrites its hour, minute and second with the
     * spinner's values, so a date plus a 14:30:00 spinner gives that date at 14:30:00. The caller
     * receives ret.copy().
     */
    public ComplexDate getRequiredDate() {
    	ComplexDate ret = dateRequired.getComplexDate();
    	ComplexTime time = timeRequired.getComplexTime();
    	
    	ret.setHour(time.getHour());
    	ret.setMinute(time.getMinute());
    	ret.setSecond(time.getSecond());
    	
    	return ret.copy();
	}
    
    public int getRequiredQuantity() {
    	String str = quantityRequired.getText();
    	
    	// A null or empty field yields -1, the value callers check to detect a missing quantity.
    	// Any other text must parse as an int, or parseInt throws NumberFormatException.
    	if (str != null && !str.isEmpty()) {
    		return Integer.parseInt(str);
    	} else {
    		return -1;
    	}    	
    }
    
    public String getWoNumber() {
    	String ret = null;
    	
    	// The text is returned even while the field is disabled.
    	ret = woNumber.getText();
    	
    	return ret;
    }
    
    public ComboBoxSelector getPartSelectorComponent() {
    	return partSelector;
    }
}
