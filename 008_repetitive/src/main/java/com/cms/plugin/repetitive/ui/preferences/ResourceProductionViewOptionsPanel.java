package com.cms.plugin.repetitive.ui.preferences;

import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.production.ProductionRB;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.util.ResourceBundle;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Responsible for specifying user options for the Resource Production View.
 * <p>
 * Combines the {@link ResourceProductionViewDnDOptionsPanel}, the
 * {@link TabbedViewOptionsPanel} and the
 * {@link OptionalInformationOptionsPanel} into one scrollable panel and
 * forwards store, cancel and listener calls to each of them.
 * 
 * @see TabbedViewOptionsPanel
 * @see ResourceProductionViewDnDOptionsPanel
 */
@SuppressWarnings("nls")
public class ResourceProductionViewOptionsPanel extends CmsScrollPane implements
		GeneralDisplayOptionsListener {
	/** The drag and drop options panel. */
	private ResourceProductionViewDnDOptionsPanel dndOptionsPanel;
	
	/** The tabbed view specific options panel. */
	private TabbedViewOptionsPanel tabbedViewOptionsPanel;
	
	/** The optional information options panel. */
	private OptionalInformationOptionsPanel optionalInformationOptionsPanel;

	/**
	 * The current main display mode, used by <code>TabbedViewOptionsPanel</code>
	 * when the selection is stored.
	 */
	private int mainDisplayViewMode;
	
	/**
	 * Compile-time switch for the optional information panel; init, buildPanel, store, cancel and
	 * all listener methods check it, so the field stays null whenever it is false and every use of
	 * it must stay guarded the same way.
	 */
	private static final boolean ENABLE_OPTIONAL_INFORMATION_OPTIONS_PANEL = true;
	
	/**
	 * Creates and initializes a <code>ResourceProductionViewOptionsPanel</code>
	 * using the passed in <code>background</code> color.
	 * 
	 * @param background
	 *            The background color for the sub components on the panel.
	 */
	public ResourceProductionViewOptionsPanel(final Color background) {
		// The background is set before init() because init() reads it back through getBackground()
		// to pass to each sub panel.
		setBackground(background);
		
		// Sub panels must exist before buildPanel() adds them to the form; reversing these calls
		// would add null components.
		init();
		
		JPanel controlPanel = buildPanel();
		controlPanel.setBackground(background);
		setViewportView(controlPanel);
	}

	/** Instantiates the sub panels that will get used on this particular view. */
	private void init() {
		Color background = getBackground();
		dndOptionsPanel = new ResourceProductionViewDnDOptionsPanel(background);
		tabbedViewOptionsPanel = new TabbedViewOptionsPanel(background);
		
		if (ENABLE_OPTIONAL_INFORMATION_OPTIONS_PANEL) {
			optionalInformationOptionsPanel = new OptionalInformationOptionsPanel(background);			
		}
	}

	/**
	 * Creates and configures the component of this panel.
	 * 
	 * @return The configured component of this panel.
	 */
	private JPanel buildPanel() {
		// One stretching content column between 3dlu gutters; rows 2, 4 and 6 hold the three sub
		// panels, separated by 3dlu gaps, with 5dlu at the bottom.
		FormLayout formLayout = new FormLayout("3dlu, p:g, 3dlu", 
				"3dlu, p, 3dlu, p, 3dlu, p, 5dlu");
		
		PanelBuilder pb = new PanelBuilder(formLayout);
		CellConstraints cc = new CellConstraints();
		
		// The returned bundle is not kept or used here.
		RepetitiveTaskController.getBundle();
		
		pb.add(dndOptionsPanel, cc.xy(2, 2));
		
		// Adding panel with the box to check for auto loading of White Board Templates
		pb.add(tabbedViewOptionsPanel, cc.xy(2, 4));
		
		// Adding panel with the box to check for inclusion of Availability Details.
		if (ENABLE_OPTIONAL_INFORMATION_OPTIONS_PANEL) {
			// Row 6 stays empty in the layout when the optional panel is disabled.
			pb.add(optionalInformationOptionsPanel, cc.xy(2, 6));
		}
		
		return pb.getPanel();
	}

	/**
	 * Saves each sub panel's selection so it can be retrieved at a later date.
	 * 
	 * @throws BackingStoreException
	 *             Thrown if storing the user's selection fails.
	 */
	public void store() throws BackingStoreException {
		// Stops at the first sub panel that throws, so later panels are neither persisted nor
		// notify their listeners.
		dndOptionsPanel.store();
		tabbedViewOptionsPanel.store();
		
		if (ENABLE_OPTIONAL_INFORMATION_OPTIONS_PANEL) {
			optionalInformationOptionsPanel.store();
		}
	}
	
	/**
	 * This method resets each sub panel's selection to what it was before the
	 * selection change.
	 */
	public void cancel() {
		dndOptionsPanel.cancel();
		tabbedViewOptionsPanel.cancel();
		
		if (ENABLE_OPTIONAL_INFORMATION_OPTIONS_PANEL) {
			optionalInformationOptionsPanel.cancel();
		}
	}
	
	/**
	 * When a new options listener registers, it expects an initial callback with
	 * it's current option selection. This callback mechanism allows that.
	 * 
	 * @param l
	 *            The interested controller listening for state updates.
	 */
	public void addOptionsListener(final ResourceProductionViewOptionsListener l) {
		// Each sub panel calls the listener back at once with its current value, so one
		// registration here yields one initial callback per enabled panel.
		dndOptionsPanel.addOptionsListener(l);
		tabbedViewOptionsPanel.addOptionsListener(l);
		
		if (ENABLE_OPTIONAL_INFORMATION_OPTIONS_PANEL) {
			optionalInformationOptionsPanel.addOptionsListener(l);
		}
	}

	/**
	 * Used to de-register existing {@link ResourceProductionViewOptionsListener}
	 * s so whose callbacks are no longer necessary.
	 * 
	 * @param l
	 *            The disinterested controller no longer listening for state
	 *            changes.
	 */
	public void removeOptionsListener(final ResourceProductionViewOptionsListener l) {
		dndOptionsPanel.removeOptionsListener(l);
		tabbedViewOptionsPanel.removeOptionsListener(l);
		
		if (ENABLE_OPTIONAL_INFORMATION_OPTIONS_PANEL) {
			optionalInformationOptionsPanel.removeOptionsListener(l);
		}
	}

	/** Removes any <code>ResourceProductionViewOptionsListeners</code> currently registered. */
	public void clearOptionsListeners() {
		// Listeners are read from each sub panel separately, so one registered only on a single
		// panel is still removed there.
		ResourceProductionViewOptionsListener[] listeners;
		// The snapshot array is taken before removal, so removing inside the loop does not disturb
		// iteration.
		listeners = dndOptionsPanel.getListeners(ResourceProductionViewOptionsListener.class);

		for (ResourceProductionViewOptionsListener l : listeners) {
			dndOptionsPanel.removeOptionsListener(l);
		}
		
		listeners = tabbedViewOptionsPanel.getListeners(ResourceProductionViewOptionsListener.class);

		for (ResourceProductionViewOptionsListener l : listeners) {
			tabbedViewOptionsPanel.removeOptionsListener(l);
		}
		
		if (ENABLE_OPTIONAL_INFORMATION_OPTIONS_PANEL) {
			listeners = optionalInformationOptionsPanel.getListeners(ResourceProductionViewOptionsListener.class);
	
			for (ResourceProductionViewOptionsListener l : listeners) {
				optionalInformationOptionsPanel.removeOptionsListener(l);
			}			
		}
	}

	/**
	 * Only recorded here; TabbedViewOptionsPanel reads it at the next store, not immediately.
	 */
	@Override
	public void mainDisplayModeChanged(int modeID) {
		mainDisplayViewMode = modeID;
	}

	/** Options panel for auto loading White Board Templates in the tabbed view. */	
	public class TabbedViewOptionsPanel extends CmsPanel {
		/** Default value for the auto load from White Board Templates checkbox. */
		private boolean autoLoadFromWhiteBoardTemplates = false;
		
		/**
		 * The checkbox that determines if the White Board Templates tabs are automatically 
		 * loaded in Tabbed View.
		 */
		private CmsCheckBox chkAutoLoadFromWhiteBoardTemplates;
		
		/** The key used to save this particular preference. */
		private static final String PREF_NAME = "ResourceProductionAutoLoadFromWhiteBoardTemplate";
		
		/** Data structure to load and save auto load of White Board Templates. */
		private Preferences prefs;
		
		/**
		 * Creates and initializes a <code>TabbedViewOptionsPanel</code> using
		 * the passed in <code>background</code> color.
		 * 
		 * @param background The background color for this options panel.
		 */
		public TabbedViewOptionsPanel(final Color background) {
			// Must precede buildPanel(), which copies getBackground() onto the checkbox.
			setBackground(background);
			// The checkbox is created in buildPanel(), and init() selects it, so this order is
			// required.
			buildPanel();
			init();
		}

		/**
		 * Helper method to control each component's background color
		 * initialization and configuration.
		 */
		private void buildPanel() {
			ResourceBundle bundle = ProductionRB.getBundle();

			/* Sets chkAutoLoadFromWhiteBoardTemplates text with text based on certain language. */
			chkAutoLoadFromWhiteBoardTemplates = new CmsCheckBox(bundle.getString("autoLoadFromWhiteBoardTemplates"));
			
			// Runs after the checkbox is created; calling it earlier would dereference a null
			// checkbox.
			setBackgroundColor(getBackground());

			// Three columns: 3dlu margin, checkbox at its preferred size, 3dlu margin; the
			// checkbox sits in row 2 between 5dlu spacer rows.
			FormLayout layout = new FormLayout(
					"left:3dlu:none,fill:pref:none,left:3dlu:none", "bottom:5dlu:none fill:pref:none,bottom:5dlu:none fill:pref:none,bottom:5dlu:none");
			PanelBuilder builder = new PanelBuilder(this, layout);
			CellConstraints cc = new CellConstraints();

			// Add UI components to the panel.
			builder.add(chkAutoLoadFromWhiteBoardTemplates, cc.xy(2, 2));

			builder.getPanel().setBorder(BorderFactory.createTitledBorder(bundle.getString("tabbedViewOptions")));
		}

		/**
		 * Propogates the <code>background</code> color to all sub panels that require it.
		 * 
		 * @param background
		 *            The new background color that will be applied.
		 */
		private void setBackgroundColor(Color background) {
			chkAutoLoadFromWhiteBoardTemplates.setBackground(background);
		}
		
		/**
		 * Updates the selection state of the auto load checkbox using the current 
		 * user's preference, if it can be retrieved.
		 */
		private void init() {
			// The node is chosen by this class's package, so both inner panels share one node and
			// need distinct PREF_NAME keys.
			prefs = Preferences.userNodeForPackage(this.getClass());

			// A missing key falls back to the field default, false; any stored text other than
			// "true" (case ignored) parses to false.
			String auto = prefs.get(PREF_NAME, String.valueOf(autoLoadFromWhiteBoardTemplates));
			autoLoadFromWhiteBoardTemplates = Boolean.parseBoolean(auto);
			initSelection();
		}
		
		/** Helper method to <em>snapshot</em> the current user's selection. */
		private void setSelection() {
			/* Auto loading is turned off while the main display mode is PANED_VIEW. */						
			if (chkAutoLoadFromWhiteBoardTemplates.isSelected() && mainDisplayViewMode == MainViewPreferencePanel.PANED_VIEW) {	
				// Auto loading is forced off while the main display mode is PANED_VIEW, so in that mode a
				// selected box is cleared before the value is snapshotted.
				chkAutoLoadFromWhiteBoardTemplates.setSelected(false);
			}
			
			autoLoadFromWhiteBoardTemplates = chkAutoLoadFromWhiteBoardTemplates.isSelected();
		}
		
		/** Helper method to re-display the user's previous selection. */
		private void initSelection() {
			chkAutoLoadFromWhiteBoardTemplates.setSelected(autoLoadFromWhiteBoardTemplates);
		}
		
		/**
		 * Saves the user's selection for later retrieval and runs all listeners
		 * registered on for a notification of the state change.
		 * 
		 * @throws BackingStoreException
		 *             Thrown if the value could not be persisted to it's backing
		 *             store.
		 */
		public void store() throws BackingStoreException {
			// Snapshot first so the stored and broadcast value matches the possibly corrected
			// checkbox state.
			setSelection();
			
			// Only writes the value; nothing here calls flush, so no BackingStoreException is
			// raised by this method's own calls.
			prefs.put(PREF_NAME, String.valueOf(autoLoadFromWhiteBoardTemplates));

			ResourceProductionViewOptionsListener[] listeners;
			listeners = listenerList.getListeners(ResourceProductionViewOptionsListener.class);

			for (ResourceProductionViewOptionsListener l : listeners) {
				l.autoLoadFromWhiteBoardTemplates(autoLoadFromWhiteBoardTemplates);
			}
		}

		/** Re-displays the original selection as it was at the previous store. */
		public void cancel() {
			// Restores the last stored or loaded value, discarding unsaved checkbox edits.
			initSelection();
		}
		
		/**
		 * When a new options listener registers, it expects an initial callback with
		 * it's current option selection. This callback mechanism allows that.
		 * 
		 * @param l
		 *            The interested controller listening for state updates.
		 */
		public void addOptionsListener(final ResourceProductionViewOptionsListener l) {
			listenerList.add(ResourceProductionViewOptionsListener.class, l);
			// Immediate callback so a new listener starts with the current value without waiting
			// for a store.
			l.autoLoadFromWhiteBoardTemplates(autoLoadFromWhiteBoardTemplates);
		}

		/**
		 * Used to de-register existing {@link ResourceProductionViewOptionsListener}
		 * s so whose callbacks are no longer necessary.
		 * 
		 * @param l
		 *            The disinterested controller no longer listening for state
		 *            changes.
		 */
		public void removeOptionsListener(final ResourceProductionViewOptionsListener l) {
			listenerList.remove(ResourceProductionViewOptionsListener.class, l);
		}

	}
	
	/**
	 * Options panel for including availability details; built, stored and cancelled like
	 * TabbedViewOptionsPanel but without any display mode restriction.
	 */
	public class OptionalInformationOptionsPanel extends CmsPanel  {
		/** Default value for the include details checkbox. */
		private boolean includeAvailabilityDetails = false;
		
		/** The checkbox that determines if Availability Details are included. */
		private CmsCheckBox chkIncludeAvailabilityDetails;
		
		/** The key used to save this particular preference. */
		private static final String PREF_NAME = "ResourceProductionIncludeAvailabilityDetails";
		
		/** Data structure to load and save include details. */
		private Preferences prefs;
		
		/**
		 * Creates and initializes a <code>OptionalInformationOptionsPanel</code> using
		 * the passed in <code>background</code> color.
		 * 
		 * @param background The background color for this options panel.
		 */
		public OptionalInformationOptionsPanel(final Color background) {
			setBackground(background);
			buildPanel();
			init();
		}

		/**
		 * Helper method to control each component's background color
		 * initialization and configuration.
		 */
		private void buildPanel() {
			ResourceBundle bundle = ProductionRB.getBundle();

			chkIncludeAvailabilityDetails = new CmsCheckBox(bundle.getString("includeAvailabilityDetails"));
			
			setBackgroundColor(getBackground());

			FormLayout layout = new FormLayout(
					"left:3dlu:none,fill:pref:none,left:3dlu:none", "bottom:5dlu:none fill:pref:none,bottom:5dlu:none fill:pref:none,bottom:5dlu:none");
			PanelBuilder builder = new PanelBuilder(this, layout);
			CellConstraints cc = new CellConstraints();

			// Add UI components to the panel.
			builder.add(chkIncludeAvailabilityDetails, cc.xy(2, 2));

			builder.getPanel().setBorder(BorderFactory.createTitledBorder(bundle.getString("optionalInformation")));
		}

		/**
		 * Propogates the <code>background</code> color to all sub panels that require it.
		 * 
		 * @param background
		 *            The new background color that will be applied.
		 */
		private void setBackgroundColor(Color background) {
			chkIncludeAvailabilityDetails.setBackground(background);
		}
		
		/**
		 * Updates the selection state of the include details checkbox using the current 
		 * user's preference, if it can be retrieved.
		 */
		private void init() {
			// Same package node as TabbedViewOptionsPanel; the key below must stay distinct from
			// its key.
			prefs = Preferences.userNodeForPackage(this.getClass());

			// Missing or non-"true" values give false.
			String includeDetails = prefs.get(PREF_NAME, String.valueOf(includeAvailabilityDetails));
			includeAvailabilityDetails = Boolean.parseBoolean(includeDetails);
			initSelection();
		}
		
		/** Helper method to <em>snapshot</em> the current user's selection. */
		private void setSelection() {
			includeAvailabilityDetails = chkIncludeAvailabilityDetails.isSelected();
		}
		
		/** Helper method to re-display the user's previous selection. */
		private void initSelection() {
			chkIncludeAvailabilityDetails.setSelected(includeAvailabilityDetails);
		}
		
		/**
		 * Saves the user's selection for later retrieval and runs all listeners
		 * registered on for a notification of the state change.
		 * 
		 * @throws BackingStoreException
		 *             Thrown if the value could not be persisted to it's backing
		 *             store.
		 */
		public void store() throws BackingStoreException {
			setSelection();
			
			prefs.put(PREF_NAME, String.valueOf(includeAvailabilityDetails));

			ResourceProductionViewOptionsListener[] listeners;
			listeners = listenerList.getListeners(ResourceProductionViewOptionsListener.class);

			for (ResourceProductionViewOptionsListener l : listeners) {
				l.includeAvailabilityDetailsChanged(includeAvailabilityDetails);
			}
		}

		/** Re-displays the original selection as it was at the previous store. */
		public void cancel() {
			initSelection();
		}
		
		/**
		 * When a new options listener registers, it expects an initial callback with
		 * it's current option selection. This callback mechanism allows that.
		 * 
		 * @param l
		 *            The interested controller listening for state updates.
		 */
		public void addOptionsListener(final ResourceProductionViewOptionsListener l) {
			listenerList.add(ResourceProductionViewOptionsListener.class, l);
			l.includeAvailabilityDetailsChanged(includeAvailabilityDetails);
		}

		/**
		 * Used to de-register existing {@link ResourceProductionViewOptionsListener}
		 * s so whose callbacks are no longer necessary.
		 * 
		 * @param l
		 *            The disinterested controller no longer listening for state
		 *            changes.
		 */
		public void removeOptionsListener(final ResourceProductionViewOptionsListener l) {
			listenerList.remove(ResourceProductionViewOptionsListener.class, l);
		}
		
	}
}
