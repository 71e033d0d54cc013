package com.cms.plugin.repetitive.mps.preferences;

import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.InsetPanel;
import com.cms.common.ui.preferences.UIPreferences;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JColorChooser;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This panel lets users choose a cell highlighting colour and stores it as a preference.
 */
public class CellHighlightingPreferencePanel extends InsetPanel implements ChangeListener {

    // == Fields ==

    /** Allows the user to choose the background colour. */
    private JColorChooser colourSelector;

    /** A label showing the selected background colour. */
    private CmsLabel preview;

    /** The currently selected background colour. */
    private Color backgroundColour;

    /** Used to load/save the colour preference of this panel. */
    private Preferences preferences;

    // == Constructors ==

    /**
     *
     * @param title panel title for the UI.
     * @param colourPrefKey the key of the colour preference
     * @param defaultColour the colour used when no preference is stored
     */
    public CellHighlightingPreferencePanel(String title, String colourPrefKey, Color defaultColour) {
        // Starts from the default colour until the stored preference is loaded at the end of the
        // constructor.
        super();

        this.backgroundColour = defaultColour;

        // Build the layout...
        String columnSpec = "fill:p:grow, 3dlu, p, 3dlu, fill:50dlu";
        String rowSpec = "top:p";

        colourSelector = new JColorChooser();

        // Keep only the swatch chooser panel, if it is available.
        AbstractColorChooserPanel[] chooserPanelsForCombo = colourSelector.getChooserPanels();
        AbstractColorChooserPanel colorPalette = null;
        for (AbstractColorChooserPanel color : chooserPanelsForCombo) {
            String colorClass = color.getClass().getName();
            // Matched by JDK class name because that panel class is not public. If it is not
            // found, all chooser panels are kept.
            if (colorClass.equals("javax.swing.colorchooser.DefaultSwatchChooserPanel")) {
                colorPalette = color;
                break;
            }
        }

        if (colorPalette != null) {
            AbstractColorChooserPanel[] chooserPanelsArray = {colorPalette};
            colourSelector.setChooserPanels(chooserPanelsArray);
        }
        // An empty preview panel hides the chooser's built-in preview; the label in column 5 shows
        // the colour instead.
        colourSelector.setPreviewPanel(new CmsPanel());
        // Every selection change, including the one made by loading preferences, updates
        // backgroundColour and the preview.
        colourSelector.getSelectionModel().addChangeListener(this);

        preview = new CmsLabel(UI_TEXT.getString("mps.preview"));
        preview.setOpaque(true);
        // Supply the column and row spec to the constructor and
        // apply it again on the panel.
        PanelBuilder builder = new PanelBuilder(this, new FormLayout(columnSpec, rowSpec));

        // Define the cell constraints.
        CellConstraints cc = new CellConstraints();

        // Build the form.
        builder.add(new CmsLabel(title), cc.xy(1, 1));
        builder.add(colourSelector, cc.xy(3, 1));
        builder.add(preview, cc.xy(5, 1));

        // Add view preferences
        preferences = new CellHighlightingPreferencePanel.Preferences(colourPrefKey, defaultColour);
        preferences.load();
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // The selection is held in memory only; nothing is stored until savePreferences is called.
        backgroundColour = colourSelector.getColor();
        updatePreviewColour();
    }

    /**
     * Updates the preview colour on the Event Dispatcher Thread
     */
    private void updatePreviewColour() {
        // EDTRunner is used so Swing is touched on the event dispatch thread even when the change
        // comes from another thread.
        new EDTRunner() {
            @Override
            public void action() {
                preview.setBackground(backgroundColour);
            }
        }.doAction();
    }

    /**
     * Method to load a colour preference
     */
    public void loadPreferences() {
        preferences.load();
    }

    /**
     * Method to save a colour preference
     */
    public void savePreferences() {
        preferences.save();
    }

    /**
     * Adds a PreferenceChangedListener to this view. This class is basically a
     * wrapper for the Preferences object.
     *
     * @param listener the PreferenceChangedListener to add.
     */
    public void addPreferenceChangedListener(PreferenceChangedListener listener) {
        preferences.addPreferenceChangedListener(listener);
    }

    /**
     * Removes a PreferenceChangedListener from this view. This class is basically a
     * wrapper for the Preferences object.
     *
     * @param listener the PreferenceChangedListener to remove.
     */
    public void removePreferenceChangedListener(PreferenceChangedListener listener) {
        preferences.removePreferenceChangedListener(listener);
    }

    // ---- Inner classes ----
    /**
     * This class is used to load and save UI preferences for the colour
     */
    public class Preferences extends UIPreferences {

        // == Fields ==
        /** The logger for this instance */
        private final Logger logger;

        /**
         * Prefix for the stored key. When it is null, both load and save do nothing.
         */
        private String preferenceKey;

        /** Default background colour */
        private Color dftColour;

        // == Constructor ==
        public Preferences(String preferenceKey, Color dftColour) {
            logger = LogManager.getLogger(Preferences.class);

            this.preferenceKey = preferenceKey;
            this.dftColour = dftColour;
            setClassForPreferences(CellHighlightingPreferencePanel.class);
        }

        // == Overriddens ==
        /**
         * {@inheritDoc}
         */
        @Override
        protected void savePreferences() {
            try {
                if (preferenceKey != null) {
                    // Stored as the signed int from getRGB, with alpha in the high byte; load
                    // rebuilds it without alpha.
                    preferences.put(preferenceKey + BACKGROUND_COLOUR,
                            Integer.toString(backgroundColour.getRGB()));
                    // Listeners are told only after a successful store.
                    firePreferencesChanged();
                }
            } catch (RuntimeException e) {
                logger.error("RuntimeException occurred while tyring to save preferences.", e);
            }
        }

        /**
         * Loads the background colour preference and applies it to the panel.
         */
        @Override
        protected void loadPreferences() {
            try {
                // If nothing is stored yet, the default colour is used. A non-numeric stored value
                // throws NumberFormatException, which is caught and logged below.
                if ((preferenceKey != null) && (preferences != null)) {
                    new EDTRunner() {
                        public void action() {
                            String color = preferences.get(preferenceKey + BACKGROUND_COLOUR, Integer
                                    .toString(dftColour.getRGB()));
                            // Setting the chooser colour fires stateChanged, which sets the same
                            // colour and refreshes the preview.
                            backgroundColour = new Color(Integer.parseInt(color));
                            colourSelector.setColor(backgroundColour);
                            updatePreviewColour();
                        }
                    }.doAction();
                }
            } catch (RuntimeException e) {
                logger.error("RuntimeException occurred while tyring to save preferences.", e);
            }
        }

        // == Methods ==
        /**
         * Notifies the listeners that the preferences have changed.
         */
        private void firePreferencesChanged() {
            for (PreferenceChangedListener preferenceChangedListener : preferenceListeners) {
                preferenceChangedListener.preferenceChanged(backgroundColour);
            }
        }

        // == Listener Helpers ==
        public void addPreferenceChangedListener(PreferenceChangedListener listener) {
            preferenceListeners.add(listener);
            // A new listener is called at once with the current colour, so it needs no separate
            // initial read.
            listener.preferenceChanged(backgroundColour);
        }

        public void removePreferenceChangedListener(PreferenceChangedListener listener) {
            preferenceListeners.remove(listener);
        }

        // == Fields ==
        /**
         * Preference name
         */
        private static final String BACKGROUND_COLOUR = "_background_colour";

        /**
         * An array list of objects listening for colour change events.
         */
        private ArrayList<PreferenceChangedListener> preferenceListeners =
                new ArrayList<PreferenceChangedListener>();
    }

    public static interface PreferenceChangedListener {
        public void preferenceChanged(Color colour);
    }

    // == Localisable Strings ==

    private static final ResourceBundle UI_TEXT = RepetitiveTaskController.getBundle();

}
