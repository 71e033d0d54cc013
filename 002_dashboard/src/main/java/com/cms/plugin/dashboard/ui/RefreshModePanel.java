/*
 * Lets the user choose manual or automatic refresh and an automatic refresh rate, and keeps the
 * choice in Java user preferences. The constructor builds the form, then loads the stored mode and
 * rate and shows them in the controls. store copies the controls into mode and rate, saves them
 * and notifies each registered RefreshModeListener. cancel puts the controls back to the last
 * loaded or stored values. A listener also receives the current values as soon as it is added.
 */
package com.cms.plugin.dashboard.ui;

import com.cms.common.dashboard_refactored.RefreshModeListener;
import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTextField;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * UI component for selecting refresh rate.
 *
 */
public class RefreshModePanel extends CmsPanel {
    /**
     * These are the values written to and read back from the RefreshMode preference.
     */
    public static final int MANUAL = 0;
    public static final int AUTOMATIC = 1;
    /**
     * Rate used when no RefreshRate preference has been stored yet.
     */
    private static final int DEFAULT_RATE = 5;
    
    private int mode = MANUAL;
    private int rate = DEFAULT_RATE;
    private JRadioButton manualButton;
    private JRadioButton automaticButton;
    private CmsTextField refreshRateTxt = new CmsTextField(new DoubleDocument(2, 0, 1.0d, 60.0d));
    
    private static final String PREF_REFRESH_MODE = "RefreshMode";
    private static final String PREF_REFRESH_RATE = "RefreshRate";
    private Preferences prefs;
    
    public RefreshModePanel(Color bgColor) {
    	super();
    	manualButton = new JRadioButton("Manual Refresh", true);
    	automaticButton = new JRadioButton("Automatic Refresh", false);
    	setBackground(bgColor);
    	buildPanel();
    	init();
    }

    /**
     * Build UI Panel
     */
	private void buildPanel() {
		ResourceBundle labels = ResourceBundle.getBundle("com.cms.plugin.dashboard.DashboardText");
		ButtonGroup group = new ButtonGroup();
		manualButton = new JRadioButton(labels.getString("Preferences.manualRefresh"), true);
		automaticButton = new JRadioButton(labels.getString("Preferences.automaticRefresh"), false);
    	// Gives the radio buttons the background that the constructor has just set on the panel;
    	// this must follow their creation above.
    	setBackgroundColor(getBackground());
    	group.add(manualButton);
    	group.add(automaticButton);
    	
    	FormLayout layout = new FormLayout(
    			"left:3dlu:none,fill:pref:none,left:3dlu:none",
    			"bottom:5dlu:none fill:pref:none,bottom:5dlu:none fill:pref:none,bottom:5dlu:none," +
    				"fill:pref:none,fill:pref:none,bottom:5dlu:none");
    	PanelBuilder builder = new PanelBuilder(this, layout);
    	CellConstraints cc = new CellConstraints();
    	// The controls sit in column 2, between the 3dlu margin columns, with the rate label
    	// directly above its field.
    	builder.add(manualButton, cc.xy(2, 2));
    	builder.add(automaticButton, cc.xy(2, 4));
    	builder.addLabel(labels.getString("Preferences.refreshRate"), cc.xy(2,6));
    	builder.add(refreshRateTxt, cc.xy(2, 7));
    	builder.getPanel().setBorder(BorderFactory.createTitledBorder(labels.getString("Preferences.refreshMode")));
    }

	/**
	 * Set color of radio buttons.
	 * @param bgColor
	 */
	private void setBackgroundColor(Color bgColor) {
		this.manualButton.setBackground(bgColor);
		this.automaticButton.setBackground(bgColor);
	}
	
	/**
	 * Set default values and listeners.
	 */
	private void init() {
		prefs = Preferences.userNodeForPackage(this.getClass());
		// Stored values are the integer strings written by store; the defaults apply only when a
		// key is absent.
		mode = Integer.parseInt(prefs.get(PREF_REFRESH_MODE, String.valueOf(RefreshModePanel.MANUAL)));
		rate = Integer.parseInt(prefs.get(PREF_REFRESH_RATE,String.valueOf(RefreshModePanel.DEFAULT_RATE)));
		// Syncs the controls before the listener below is attached, so initSelection sets the
		// field's enabled state itself rather than through an item event.
		initSelection();
        manualButton.addItemListener(new ItemListener(){ 
            public void itemStateChanged(ItemEvent ie) { 
                // Selecting Manual disables the rate field. Deselecting it, which happens when
                // Automatic is chosen in the same group, enables the field again.
                if (ie.getStateChange() == ItemEvent.SELECTED) {
					refreshRateTxt.setEnabled(false);
                } else {
					refreshRateTxt.setEnabled(true);
				}
            }
        });
	}
	
	/**
	 * Read the selected mode and rate from the controls.
	 */
	private void setSelection() {
		if(manualButton.isSelected()) {
			mode = RefreshModePanel.MANUAL;
		} else if (automaticButton.isSelected()) {
			mode = RefreshModePanel.AUTOMATIC;
		} 
		// An empty or non-numeric field keeps the previous rate.
		try {
			// For example, a field holding 12 sets rate to 12.
			rate = Integer.parseInt(refreshRateTxt.getText().trim());
		} catch (NumberFormatException e) {
			// keep the current rate
		}
	}
	
	/**
	 * Initialize the selection by the saved preferences. 
	 * If none are set, the manual button is selected by default.
	 */
	private void initSelection() {
		// A mode other than MANUAL or AUTOMATIC leaves the buttons and the field state as they
		// are, but the rate text is still reset.
		if(mode == RefreshModePanel.MANUAL) { 
			manualButton.setSelected(true);
			refreshRateTxt.setEnabled(false);
		} else if (mode == RefreshModePanel.AUTOMATIC) {
			automaticButton.setSelected(true);
			refreshRateTxt.setEnabled(true);
		} 
		refreshRateTxt.setText(String.valueOf(rate));
	}
	
	/**
	 * Called when committing updates from the preference dialog. 
	 * Saves the preferences and notifies listeners.
	 * @throws BackingStoreException
	 */
	public void store() throws BackingStoreException {
		// Reads the controls first, so the saved and broadcast values match what the user sees.
		setSelection();
		prefs.put(PREF_REFRESH_MODE, String.valueOf(mode));
		prefs.put(PREF_REFRESH_RATE, String.valueOf(rate));
		RefreshModeListener[] listeners = 
			listenerList.getListeners(RefreshModeListener.class);
		for(int i = 0; i < listeners.length; i++ ) {
			listeners[i].refreshModeUpdate(mode,rate);
		}
	}
	
	/**
	 * Called when cancel is selected in the preference dialog
	 */
	public void cancel() {
		// mode and rate change only in store, so this restores the values last loaded or saved.
		initSelection();
	}
	
	/**
	 * Add a new RefreshModeListener
	 * @param listener
	 */
	public void addRefreshModeListener(RefreshModeListener listener) {
		listenerList.add(RefreshModeListener.class, listener);
		// The new listener gets the current mode and rate at once, so it starts in step without
		// waiting for the next store.
		listener.refreshModeUpdate(mode, rate);
	}
	
	/**
	 * Remove the listener
	 * @param listener
	 */
	public void removeRefreshModeListener(RefreshModeListener listener) {
		listenerList.remove(RefreshModeListener.class, listener);
	}
}
