/*
 * Preferences page for the repetitive scheduler that puts five option panels in tabs and forwards
 * store, cancel, refresh and listener registration to them. Nothing is built in the constructor.
 * init creates the panels and tabs once, and until then the panel fields are null, so store,
 * cancel and the listener methods need init to have run. The general display panel is wired to the
 * resource production view panel, so a mode saved in the first is passed to the second.
 */
package com.cms.plugin.repetitive.ui.preferences;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.preferences.PreferencesBasePanel;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.production.util.DescriptionModeListener;
import com.cms.production.util.DisplayedSequenceInfoPreferencePanel;
import com.cms.production.util.DnDReschedulingOptionsListener;
import com.cms.production.util.RescheduleModeListener;
import com.cms.production.util.RescheduleOptionsPanel;
import com.cms.production.util.SelectedSequenceOptionsListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ResourceBundle;
import java.util.prefs.BackingStoreException;

import javax.swing.JTabbedPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RepetitivePreferencePanel extends PreferencesBasePanel {
	private static Logger logger = LogManager
			.getLogger(RepetitivePreferencePanel.class);

	private DisplayedSequenceInfoPreferencePanel seqInfo;
	private RescheduleOptionsPanel rescheduleOptionsPanel;
	private BOMOptionsPanel bomOptionsPanel;
	private GeneralDisplayOptionsPanel generalDisplayOptionsPanel;
	private ResourceProductionViewOptionsPanel resourceProductionViewOptionsPanel;

	private JTabbedPane tabPane;

	/**
	 * Set at the end of init, so that later init calls return without building a second set of
	 * tabs.
	 */
	private boolean isInitialized = false;

	public RepetitivePreferencePanel() {
		super("");
	}

	@Override
	public void init() {
		if (isInitialized) {
			return;
		}
		Color bg = CmsUIDefaults.getColorWhite();
		seqInfo = new DisplayedSequenceInfoPreferencePanel(bg, SelectorFactory.REPETITIVE_SCHEDULER);
		rescheduleOptionsPanel = new RescheduleOptionsPanel(bg, SelectorFactory.REPETITIVE_SCHEDULER);

		// The tab pane is added at CENTER below, so it fills the display panel.
		preferenceDisplayPanel.setLayout(new BorderLayout());

		tabPane = new JTabbedPane();
		ResourceBundle bundle = RepetitiveTaskController.getBundle();
		// Tab titles come from bundle keys; a missing key makes getString throw
		// MissingResourceException.
		tabPane.addTab(bundle.getString("displayedSequenceInformation"), seqInfo);
		tabPane.addTab(bundle.getString("DnDRescheduleOptions"), rescheduleOptionsPanel);
		bomOptionsPanel = new BOMOptionsPanel(bg);
		tabPane.addTab(bundle.getString("schedulingOptions"), bomOptionsPanel);
		generalDisplayOptionsPanel = new GeneralDisplayOptionsPanel(bg);
		tabPane.addTab(bundle.getString("generalDisplayOptions"),generalDisplayOptionsPanel);
		
		resourceProductionViewOptionsPanel = new ResourceProductionViewOptionsPanel(bg);
		// Registering calls mainDisplayModeChanged at once with the saved mode, so the view
		// options panel knows the mode before any tab is opened. After that it is called only when
		// store saves a changed mode.
		this.generalDisplayOptionsPanel.addGeneralDisplayOptionsListener(resourceProductionViewOptionsPanel);
		tabPane.addTab(bundle.getString("resourceProductionView"),resourceProductionViewOptionsPanel);

		seqInfo.getViewport().setName("RepetitivePreferencePanel.Viewport");
		rescheduleOptionsPanel.getViewport().setName("RepetitivePreferencePanel.Viewport");
		bomOptionsPanel.getViewport().setName("RepetitivePreferencePanel.Viewport");
		generalDisplayOptionsPanel.getViewport().setName("RepetitivePreferencePanel.Viewport");
		resourceProductionViewOptionsPanel.getViewport().setName("RepetitivePreferencePanel.Viewport");
		preferenceDisplayPanel.add(tabPane, BorderLayout.CENTER);
		preferenceDisplayPanel.setPreferredSize(new Dimension(700, 394));
		isInitialized = true;
	}

	public void store() throws BackingStoreException {
		// Panels are saved in tab order. A BackingStoreException from one stops the call, so the
		// panels after it are not saved.
		seqInfo.store();
		rescheduleOptionsPanel.store();
		bomOptionsPanel.store();
		generalDisplayOptionsPanel.store();
		resourceProductionViewOptionsPanel.store();

	}

	public void cancel() {
		seqInfo.cancel();
		rescheduleOptionsPanel.cancel();
		bomOptionsPanel.cancel();
		// Cancel also leaves the first tab showing.
		tabPane.setSelectedIndex(0);
		generalDisplayOptionsPanel.cancel();
		resourceProductionViewOptionsPanel.cancel();
	}

	/**
	 * Each add and remove method only forwards to the panel that owns that option, so a listener
	 * hears only from that panel.
	 */
	public void addDescriptionModeListener(DescriptionModeListener listener) {
		seqInfo.addDescriptionModeListener(listener);
	}

	public void removeDescriptionModeListener(DescriptionModeListener listener) {
		seqInfo.removeDescriptionModeListener(listener);
	}

	public void addRescheduleModeListener(RescheduleModeListener listener) {
		rescheduleOptionsPanel.addRescheduleModeListener(listener);
	}

	public void removeRescheduleModeListener(RescheduleModeListener listener) {
		rescheduleOptionsPanel.removeRescheduleModeListener(listener);
	}

	public void addBOMOptionsListener(BOMOptionsListener listener) {
		bomOptionsPanel.addBOMOptionsListener(listener);
	}

	public void removeBOMOptionsListener(BOMOptionsListener listener) {
		bomOptionsPanel.removeBOMOptionsListener(listener);
	}
	
	/**
	 * The listener passes through GeneralDisplayOptionsPanel to MainViewPreferencePanel, which
	 * calls it at once with the current mode.
	 */
	public void addGeneralDisplayOptionsListener(GeneralDisplayOptionsListener listener){
		generalDisplayOptionsPanel.addGeneralDisplayOptionsListener(listener);
	}

	public void removeGeneralDisplayOptionsListener(GeneralDisplayOptionsListener listener){
		generalDisplayOptionsPanel.removeGeneralDisplayOptionsListener(listener);
	}
	
	/**
	 * Reaches the same panel that init already registered as a display mode listener.
	 */
	public void addResourceProductionViewOptionsListener(ResourceProductionViewOptionsListener listener){
		resourceProductionViewOptionsPanel.addOptionsListener(listener);
	}
	
	public void removeResourceProductionViewOptionsListener(ResourceProductionViewOptionsListener listener){
		resourceProductionViewOptionsPanel.removeOptionsListener(listener);
	}
	
	public void addSelectedSequenceOptionsListener(
			SelectedSequenceOptionsListener listener) {
		rescheduleOptionsPanel.addSelectedSequenceOptionsListener(listener);
	}

	public void removeSelectedSequenceOptionsListener(
			SelectedSequenceOptionsListener listener) {
		rescheduleOptionsPanel.removeSelectedSequenceOptionsListener(listener);
	}

	public void addDnDReschedulingOptionsListener(
			DnDReschedulingOptionsListener listener) {
		rescheduleOptionsPanel.addDnDReschedulingOptionsListener(listener);
	}

	public void removeDnDReschedulingOptionsListener(
			DnDReschedulingOptionsListener listener) {
		rescheduleOptionsPanel.removeDnDReschedulingOptionsListener(listener);
	}

	/**
	 * Only the BOM options tab is refreshed here.
	 */
	public void refresh() {
		bomOptionsPanel.refresh();
	}
}
