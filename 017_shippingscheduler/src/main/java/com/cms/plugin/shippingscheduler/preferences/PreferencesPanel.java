/*
 * Assembles the shipping scheduler's preference content: four tabs, for field sizes (quantity and
 * percentage), find highlighting, filter defaults and refresh options, placed inside a scroll
 * pane. init creates each preference object and loads its stored values before the tabs are built.
 * store saves every group and cancel reloads every group, both in the same order. The add and
 * remove listener methods only forward to the matching preference object, so callers can subscribe
 * to one setting group without touching the tab panels.
 */
package com.cms.plugin.shippingscheduler.preferences;

import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTabbedPane;
import com.cms.common.ui.component.InsetPanel;
import com.cms.common.ui.preferences.PreferencesBasePanel;
import com.cms.common.ui.preferences.bigDecimalPreferences.BigDecimalPreferencePanel;
import com.cms.common.ui.preferences.bigDecimalPreferences.BigDecimalPreferences;
import com.cms.plugin.shippingscheduler.ShippingSchedulerTaskController;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ResourceBundle;
import java.util.prefs.BackingStoreException;

import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerNumberModel;

public class PreferencesPanel extends PreferencesBasePanel {
	private static final ResourceBundle UI_TEXT = ShippingSchedulerTaskController.getBundle();
	
	private BigDecimalPreferencePanel quantityPreferencePanel;
	private BigDecimalPreferences prefsQuantity;
	
	private BigDecimalPreferencePanel percentPreferencePanel;
	private BigDecimalPreferences prefsPercent;
	
	private CmsTabbedPane tabbedPane;
	private FieldSizePanel fieldSizePanel;
	
	private CellHighlightingPreferencePanel findTrailerPreferencePanel;
	private CellHighlightingPreferencePanel findPartPreferencePanel;
	private CellHighlightingPreferencePanel findRANPreferencePanel;
	private CellHighlightingPreferencePanel.Preferences prefsFindTrailerBorder;
	private CellHighlightingPreferencePanel.Preferences prefsFindPartBorder;
	private CellHighlightingPreferencePanel.Preferences prefsFindRANBorder;
	
	private HighlightingPanel highlightingPanel;
	
	private FilterPanelPreferencePanel filterPreferencePanel;
	
	private RefreshPreferencePanel refreshPreferencePanel;

	public PreferencesPanel() {
		super("");
		init();
	}

	private void init() {
		// The quantity spinner allows 1 to 10 and its scale 0 to 5; the 10 and 5 passed to
		// BigDecimalPreferences below equal these maximums.
		SpinnerNumberModel quantityModel = new SpinnerNumberModel(1,1,10,1);
		SpinnerNumberModel quantityScaleModel = new SpinnerNumberModel(0,0,5,1);
		
		quantityPreferencePanel = new BigDecimalPreferencePanel(UI_TEXT.getString("quantity"), quantityModel, quantityScaleModel);
		prefsQuantity = new BigDecimalPreferences("quantity", quantityPreferencePanel, 10, 5);
		// The class is set before load so stored values are read under PreferencesPanel;
		// prefsPercent follows the same order.
		prefsQuantity.setClassForPreferences(PreferencesPanel.class);
		prefsQuantity.load();
		
		// Minimum, maximum and start value are all 3, so this spinner stays at 3 and only the
		// scale, from 0 to 2, can change.
		SpinnerNumberModel percentModel = new SpinnerNumberModel(3,3,3,1);
		SpinnerNumberModel percentScaleModel = new SpinnerNumberModel(0,0,2,1);
		
		percentPreferencePanel = new BigDecimalPreferencePanel(UI_TEXT.getString("percentages"), percentModel, percentScaleModel, false, true);
		prefsPercent = new BigDecimalPreferences("percent", percentPreferencePanel, 3, 2);
		prefsPercent.setClassForPreferences(PreferencesPanel.class);
		prefsPercent.load();
		
		// Order matters here. FieldSizePanel adds the two number panels created above, and
		// HighlightingPanel creates and loads the three find-highlight preference objects that
		// store and cancel use. Built any earlier, they would hand null components to the builder.
		fieldSizePanel = new FieldSizePanel();
		highlightingPanel = new HighlightingPanel();

		filterPreferencePanel = new FilterPanelPreferencePanel();
		// Loaded before the panel becomes a tab, so its widgets show stored values when first
		// displayed, and any listener added later receives those values at once.
		filterPreferencePanel.getUIPreferences().load();
		
		refreshPreferencePanel = new RefreshPreferencePanel();
		refreshPreferencePanel.getUIPreferences().load();
		
		tabbedPane = new CmsTabbedPane();
		tabbedPane.addTab(UI_TEXT.getString("fieldSize"), fieldSizePanel);
		tabbedPane.addTab(UI_TEXT.getString("highlighting"), highlightingPanel);
		tabbedPane.addTab(UI_TEXT.getString("filterPanel"), filterPreferencePanel);
		tabbedPane.addTab(UI_TEXT.getString("refreshOptions"), refreshPreferencePanel);
		
		// The scroll pane lets the tabs scroll in either direction when the display area is
		// smaller than they are.
		CmsScrollPane scrollPane = new CmsScrollPane(tabbedPane);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		
		// preferenceDisplayPanel comes from PreferencesBasePanel; the scroll pane fills its
		// centre.
		preferenceDisplayPanel.setLayout(new BorderLayout());
		preferenceDisplayPanel.add(scrollPane, BorderLayout.CENTER);
	}
	
	@Override
	public void store() throws BackingStoreException {
	    prefsQuantity.save();
	    prefsPercent.save();
	    
	    prefsFindTrailerBorder.save();
	    prefsFindPartBorder.save();
	    prefsFindRANBorder.save();
	    
	    filterPreferencePanel.getUIPreferences().save();
	    
	    refreshPreferencePanel.getUIPreferences().save();
	}
	
	@Override
	public void cancel() {
		prefsQuantity.load();
		prefsPercent.load();
		
		prefsFindTrailerBorder.load();
		prefsFindPartBorder.load();
		prefsFindRANBorder.load();
		
		filterPreferencePanel.getUIPreferences().load();
		
		refreshPreferencePanel.getUIPreferences().load();
	}
	
	/**
	 * Each add/remove pair forwards to the preference object that owns the setting, so a listener
	 * must be removed through the same pair it was added with.
	 */
	public void addQuantityPreferenceListener(BigDecimalPreferences.PreferenceChangedListener listener) {
		prefsQuantity.addPreferenceChangedListener(listener);
	}

	public void removeQuantityPreferenceListener(BigDecimalPreferences.PreferenceChangedListener listener) {
		prefsQuantity.removePreferenceChangedListener(listener);
	}
	
	public void addPercentPreferenceListener(BigDecimalPreferences.PreferenceChangedListener listener) {
		prefsPercent.addPreferenceChangedListener(listener);
	}

	public void removePercentPreferenceListener(BigDecimalPreferences.PreferenceChangedListener listener) {
		prefsPercent.removePreferenceChangedListener(listener);
	}
	
	public void addFindTrailerHighlightPreferenceListener(CellHighlightingPreferencePanel.PreferenceChangedListener listener) {
		prefsFindTrailerBorder.addPreferenceChangedListener(listener);
	}

	public void removeFindTrailerHighlightPreferenceListener(CellHighlightingPreferencePanel.PreferenceChangedListener listener) {
		prefsFindTrailerBorder.removePreferenceChangedListener(listener);
	}
	
	public void addFindPartHighlightPreferenceListener(CellHighlightingPreferencePanel.PreferenceChangedListener listener) {
		prefsFindPartBorder.addPreferenceChangedListener(listener);
	}

	public void removeFindPartHighlightPreferenceListener(CellHighlightingPreferencePanel.PreferenceChangedListener listener) {
		prefsFindPartBorder.removePreferenceChangedListener(listener);
	}
	
	public void addFindRANHighlightPreferenceListener(CellHighlightingPreferencePanel.PreferenceChangedListener listener) {
		prefsFindRANBorder.addPreferenceChangedListener(listener);
	}

	public void removeFindRANHighlightPreferenceListener(CellHighlightingPreferencePanel.PreferenceChangedListener listener) {
		prefsFindRANBorder.removePreferenceChangedListener(listener);
	}
	
	/**
	 * The filter panel calls a newly added listener at once with its current values.
	 */
	public void addFilterPanelPreferenceListener(FilterPanelPreferencePanel.PreferenceChangedListener listener) {
		filterPreferencePanel.addPreferenceChangedListener(listener);
	}

	public void removeFilterPanelPreferenceListener(FilterPanelPreferencePanel.PreferenceChangedListener listener) {
		filterPreferencePanel.removePreferenceChangedListener(listener);
	}
	
	public void addRefreshPanelPreferenceListener(RefreshPreferencePanel.PreferenceChangedListener listener) {
		refreshPreferencePanel.addPreferenceChangedListener(listener);
	}

	public void removeRefreshPanelPreferenceListener(RefreshPreferencePanel.PreferenceChangedListener listener) {
		refreshPreferencePanel.removePreferenceChangedListener(listener);
	}
	
	/**
	 * Only lays out the quantity and percentage panels, which init must create before this
	 * constructor runs.
	 */
	private class FieldSizePanel extends InsetPanel {
		private FieldSizePanel() {
			FormLayout layout =
				new FormLayout(
					"p",
					"p, 5dlu, p");
			PanelBuilder builder = new PanelBuilder(this, layout);
			CellConstraints cc = new CellConstraints();
			builder.add(quantityPreferencePanel, cc.xy(1,1));
			builder.add(percentPreferencePanel, cc.xy(1,3));
		}
	}
	
	private class HighlightingPanel extends InsetPanel {
		private HighlightingPanel() {
			// Each find type gets its own colour and border type, and the same colour is passed
			// again as the Preferences default below.
			findTrailerPreferencePanel = new CellHighlightingPreferencePanel(UI_TEXT.getString("findTrailer") + ":", Color.GREEN, CellHighlightingPreferencePanel.BorderType.VERTICAL);
			findPartPreferencePanel = new CellHighlightingPreferencePanel(UI_TEXT.getString("findPart") + ":", Color.YELLOW, CellHighlightingPreferencePanel.BorderType.HORIZONTAL);
			findRANPreferencePanel = new CellHighlightingPreferencePanel(UI_TEXT.getString("findRAN") + ":", Color.RED, CellHighlightingPreferencePanel.BorderType.HORIZONTAL_AND_VERTICAL);
			
			// These inner Preferences objects are created through their panel instance, which
			// binds each one to that panel. Each find type uses a different key, so their stored
			// values stay separate.
			prefsFindTrailerBorder = findTrailerPreferencePanel.new Preferences("find_trailer_border", Color.GREEN, 1);
			prefsFindPartBorder = findPartPreferencePanel.new Preferences("find_part_border", Color.YELLOW, 1);
			prefsFindRANBorder = findRANPreferencePanel.new Preferences("find_ran_border", Color.RED, 1);
			
			// Loaded here during construction, so init does not load these three groups itself as
			// it does the others.
			prefsFindTrailerBorder.load();
			prefsFindPartBorder.load();
			prefsFindRANBorder.load();
			
			FormLayout layout =
				new FormLayout(
					"p",
					"p, 3dlu, p, 3dlu, p");
			PanelBuilder builder = new PanelBuilder(this, layout);
			CellConstraints cc = new CellConstraints();
			builder.add(findTrailerPreferencePanel, cc.xy(1,1));
			builder.add(findPartPreferencePanel, cc.xy(1,3));
			builder.add(findRANPreferencePanel, cc.xy(1,5));
		}
	}
}
