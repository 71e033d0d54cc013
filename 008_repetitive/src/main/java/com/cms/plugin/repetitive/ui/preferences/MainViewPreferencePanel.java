/*
 * Two radio buttons in a ButtonGroup choose between tabbed and paned main display, stored as an
 * int in the package's user preferences. The selection field holds the last loaded or saved mode.
 * init reads it from preferences and applies it to the buttons. store reads the buttons back, then
 * writes and notifies GeneralDisplayOptionsListener objects only when the mode changed. cancel
 * puts the buttons back to the field's value.
 */
package com.cms.plugin.repetitive.ui.preferences;

import com.cms.common.ui.component.CmsPanel;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.util.ResourceBundle;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class MainViewPreferencePanel extends CmsPanel {
	
	public static final int TABBED_VIEW =0; 
	public static final int PANED_VIEW = 1;

	private int selection = TABBED_VIEW;
	private JRadioButton tabbedViewButton = null;
	private JRadioButton panedViewButton = null;

	private static final String PREF_NAME = "MainViewOptionSelection";

	private Preferences prefs;

	public MainViewPreferencePanel(Color color) {
		// Set before buildPanel, which passes this background on to both radio buttons.
		this.setBackground(color);
		buildPanel();
		init();
	}

	private void buildPanel() {
		ResourceBundle bundle = RepetitiveTaskController.getBundle();

		tabbedViewButton = new JRadioButton(bundle.getString("tabbedView"), true);
		panedViewButton = new JRadioButton(bundle.getString("panedView"), false);

		ButtonGroup bg = new ButtonGroup();
		setBackgroundColor(this.getBackground());

		bg.add(tabbedViewButton);

		bg.add(panedViewButton);

		FormLayout formLayout = new FormLayout(
				"left:3dlu:none,fill:pref:none,left:3dlu:none",
				"bottom:5dlu:none fill:pref:none,bottom:5dlu:none fill:pref:none,bottom:5dlu:none");

		PanelBuilder builder = new PanelBuilder(this, formLayout);
		CellConstraints cc = new CellConstraints();

		builder.add(tabbedViewButton, cc.xy(2, 2));
		builder.add(panedViewButton, cc.xy(2, 4));

	}

	private void setBackgroundColor(Color color) {
		tabbedViewButton.setBackground(color);
		panedViewButton.setBackground(color);
	}

	private void init() {
		prefs = Preferences.userNodeForPackage(this.getClass());
		// The mode is stored as decimal text: "1" gives PANED_VIEW and a missing key gives
		// TABBED_VIEW. Text that is not an integer makes parseInt throw NumberFormatException.
		selection = Integer.parseInt(prefs.get(PREF_NAME, String.valueOf(TABBED_VIEW)));
		initSelection();
	}

	private void setSelection() {
		// With neither button selected, the field keeps its old value.
		if (tabbedViewButton.isSelected()) {
			selection = TABBED_VIEW;
		} else if (panedViewButton.isSelected()) {
			selection = PANED_VIEW;
		}
	}

	/**
	 * A value other than TABBED_VIEW or PANED_VIEW leaves the buttons as they are, which is
	 * tabbedViewButton selected when built.
	 */
	private void initSelection() {

		if (selection == TABBED_VIEW) {
			tabbedViewButton.setSelected(true);
		} else if (selection == PANED_VIEW) {
			panedViewButton.setSelected(true);
		}

	}

	public void store() throws BackingStoreException {
		// Example: the loaded mode is 0 and the user picks the paned button. setSelection makes it
		// 1, which differs from 0, so "1" is written and each listener gets 1.
		int old = selection;
		setSelection();
		if(old == selection){
			return;
		}
		prefs.put(PREF_NAME, String.valueOf(selection));
		GeneralDisplayOptionsListener[] list = listenerList
				.getListeners(GeneralDisplayOptionsListener.class);
		for (int i = 0; i < list.length; i++) {
			list[i].mainDisplayModeChanged(selection);
		}
	}

	public void cancel() {
		initSelection();

	}

	public void addGeneralDisplayOptionsListener(
			GeneralDisplayOptionsListener listener) {
		listenerList.add(GeneralDisplayOptionsListener.class, listener);
		// A new listener is given the current mode at once, before any change is saved.
		listener.mainDisplayModeChanged(selection);
	}

	public void removeGeneralDisplayOptionsListener(
			GeneralDisplayOptionsListener listener) {
		listenerList.remove(GeneralDisplayOptionsListener.class, listener);
	}
}
