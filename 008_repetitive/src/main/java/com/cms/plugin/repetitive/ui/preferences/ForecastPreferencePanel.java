/*
 * Lets the user pick a forecast model from a selector and keeps the choice under one key in the
 * user preferences node for this package. It tells registered BOMOptionsListener objects whenever
 * a different value is saved. The constructor builds the controls, loads the saved value into the
 * selector and then colors them. store writes and notifies, cancel reloads from preferences, and
 * refresh reloads the selector list.
 */
package com.cms.plugin.repetitive.ui.preferences;

import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.generic_selector.client_filtering_selector.LocalComboBoxSelector;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.util.ResourceBundle;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class ForecastPreferencePanel extends CmsPanel {
	private LocalComboBoxSelector forecastModelSelector;
	private CmsLabel lblForecast = null;

	private static final String PREF_NAME = "ForecastOptionSelection";

	private Preferences prefs;

	/**
	 * buildPanel must run first, since init and setBackgroundColor both use the label and selector
	 * it creates.
	 */
	public ForecastPreferencePanel(Color color) {
		buildPanel();
		init();
		setBackgroundColor(color);
	}

	private void buildPanel() {
		ResourceBundle bundle = RepetitiveTaskController.getBundle();

		lblForecast = new CmsLabel(bundle.getString("forecastModel") + ":");

		forecastModelSelector = SelectorFactory
				.getForecastModelSelector(SelectorFactory.REPETITIVE_SCHEDULER);

		FormLayout formLayout = new FormLayout("3dlu, p, 3dlu, p, 3dlu",
				"p");

		PanelBuilder builder = new PanelBuilder(this, formLayout);
		CellConstraints cc = new CellConstraints();

		builder.add(lblForecast, cc.xy(2, 1));
		builder.add(forecastModelSelector, cc.xy(4, 1));

	}

	private void setBackgroundColor(Color color) {
		this.setBackground(color);
		forecastModelSelector.setBackground(color);
	}

	private void init() {
		lblForecast.setOpaque(false);
		// Instances of the panels in this package resolve to the same node, so each panel keeps
		// its value under its own key.
		prefs = Preferences.userNodeForPackage(this.getClass());
		initSelection();
	}

	private void initSelection() {

		String selectionStr = prefs.get(PREF_NAME, "");
		// A missing key and a stored blank or whitespace-only string both clear the selector.
		if (selectionStr.trim().length() == 0) {
			forecastModelSelector.setSelection((String) null);
		} else {
			forecastModelSelector.setSelection(selectionStr);
		}
	}

	public void store() throws BackingStoreException {
		String selection = forecastModelSelector.getSelection();
		if (selection == null) {
			selection = "";
		}
		// Saving an unchanged choice writes nothing and notifies no listener. This includes a null
		// pick against a missing key, since both become "".
		if (selection.equals(prefs.get(PREF_NAME, ""))) {
			return;
		}

		prefs.put(PREF_NAME, String.valueOf(selection));
		BOMOptionsListener[] list = listenerList
				.getListeners(BOMOptionsListener.class);
		for (int i = 0; i < list.length; i++) {
			list[i].forecastModelUpdate(selection);
		}
	}

	public void cancel() {
		initSelection();

	}

	public void addBOMOptionsListener(BOMOptionsListener listener) {
		listenerList.add(BOMOptionsListener.class, listener);
		// A new listener gets the last saved value at once, or "" if none was saved, not whatever
		// the selector currently shows.
		listener.forecastModelUpdate(prefs.get(PREF_NAME, ""));
	}
	
	public void removeBOMOptionsListener(BOMOptionsListener listener) {
		listenerList.remove(BOMOptionsListener.class, listener);
	}
	
	public void refresh(){
		// Read before the reload so that the same pick can be set again once the list is rebuilt.
		String selection = forecastModelSelector.getSelection();
		forecastModelSelector.refresh();
		forecastModelSelector.setSelection(selection);
	}
}
