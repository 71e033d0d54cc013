package com.cms.plugin.lottracker.ui;

import com.cms.common.ui.component.CmsPanel;
import com.cms.plugin.lottracker.LotTrackerTaskController;
import com.cms.plugin.lottracker.models.SortingModeListener;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.util.ResourceBundle;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * Panel responsible for handling the sorting mode for the nodes
 * of the lot association trees.
 */
public class AssociationSortingModePanel extends CmsPanel {
    /** Flag used to indicate that the entries should be sorted according to their report dates. */
    public static final int REPORT_DATE_MODE = 0;

    /** Flag used to indicate that the entries should be sorted alphabetically. */
    public static final int ALPHABETIC_MODE = 1;   

    /** Preference key used for storing the kind of sorting that should be done for the nodes. */
    private static final String PREF_SORT_MODE = "SortingMode";
    
    /** Variable used to store the current sorting mode. */
    private int mode = ALPHABETIC_MODE;  

    private JRadioButton alphabeticOption;
    private JRadioButton reportDateOption;
    
    private Preferences prefs;
    
    /**
     * The widgets must exist before init runs, since init selects one of them from the stored
     * mode.
     */
    public AssociationSortingModePanel(Color background) {
    	super();
        setBackground(background);
        buildPanel();
        init();
    }

    private void buildPanel() {
    	ButtonGroup radioGroup = new ButtonGroup();
    	ResourceBundle uiText = LotTrackerTaskController.getBundle();
   	    // Alphabetic starts selected so the group has a selection even before the stored mode is
   	    // applied.
   	    alphabeticOption = new JRadioButton(uiText.getString("alphabetic"), true);
   	    reportDateOption = new JRadioButton(uiText.getString("reportDate"), false);
    	setBackgroundColor(getBackground());
	    radioGroup.add(alphabeticOption);
	    radioGroup.add(reportDateOption);

        // Columns are a 3dlu margin, the buttons at preferred width, then a growing filler; rows
        // alternate 5dlu gaps with button rows, so the buttons sit in rows 2 and 4.
        String layoutSpec = "left:3dlu:none,fill:pref:none,left:3dlu:grow";
        String rowSpec = "bottom:5dlu:none fill:pref:none,bottom:5dlu:none fill:pref:none,bottom:5dlu:grow";
        FormLayout layout = new FormLayout(layoutSpec, rowSpec);
    	
        PanelBuilder builder = new PanelBuilder(this, layout);
        CellConstraints cc = new CellConstraints();   
           	    
	    builder.add(alphabeticOption, cc.xy(2,2));
	    builder.add(reportDateOption, cc.xy(2,4)); 
	    
	    builder.getPanel().setBorder(BorderFactory.createTitledBorder(uiText.getString("sortingMode")));
    }
    
    private void setBackgroundColor(Color bg) {
    	alphabeticOption.setBackground(bg);
    	reportDateOption.setBackground(bg);
    }
    
    private void init() {
    	// Preferences are kept per user under this class's package node.
    	prefs = Preferences.userNodeForPackage(this.getClass());
    	// Without a stored value the mode defaults to alphabetic; a stored value that is not an
    	// integer makes parseInt throw here, in the constructor.
    	String currentMode = prefs.get(AssociationSortingModePanel.PREF_SORT_MODE, String.valueOf(AssociationSortingModePanel.ALPHABETIC_MODE));    	
    	mode = Integer.parseInt(currentMode);
    	// A stored value matching neither mode leaves the default alphabetic button selected while
    	// mode keeps that value.
    	initSelection();
    }
    
    /**
     * Copies the radio selection into mode; if neither button is selected, mode stays as it was.
     */
    private void setSelection() {
    	if (alphabeticOption.isSelected()) {
    		mode = AssociationSortingModePanel.ALPHABETIC_MODE;    		
    	} else if (reportDateOption.isSelected()) {
    		mode = AssociationSortingModePanel.REPORT_DATE_MODE;   		
    	}
    }
    
    /**
     * Pushes mode back onto the buttons, which is how cancel discards choices not yet stored.
     */
    private void initSelection() {
    	if (mode == AssociationSortingModePanel.ALPHABETIC_MODE) {
    		alphabeticOption.setSelected(true);    		
    	} else if (mode == AssociationSortingModePanel.REPORT_DATE_MODE) {
    		reportDateOption.setSelected(true);    		
    	}
    }
    
    /**
     * The value is only put into the preferences node, not flushed, so the declared exception is
     * never thrown by the code shown here.
     */
    public void store() throws BackingStoreException {
    	setSelection();
    	prefs.put(AssociationSortingModePanel.PREF_SORT_MODE, String.valueOf(mode));
    	
		// Notify all SortingModeListeners of a change in sorting mode
		SortingModeListener[] listeners = listenerList.getListeners(SortingModeListener.class);
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].updateSortingMode(mode);
		}    	 	
    }

    /**
     * The reset uses the mode from the last store or from startup.
     */
    public void cancel() {
    	initSelection();
    }
  
	public void addSortingModeListener(SortingModeListener listener) {
		// The new listener immediately receives the current mode.
		listenerList.add(SortingModeListener.class, listener);
		listener.updateSortingMode(mode);
	}

	public void removeSortingModeListener(SortingModeListener listener) {
		listenerList.remove(SortingModeListener.class, listener);
	}
}
