/*
 * Builds one row of preference controls for highlighting cells: a caption, a colour swatch
 * chooser, a thickness spinner from 1 to 3 and a preview label. A change to either the colour
 * selection or the spinner runs stateChanged, which copies both values into borderColour and
 * borderThickness and redraws the preview with a matte border on the sides named by the
 * BorderType. The inner Preferences class reads and writes those same two fields of its enclosing
 * panel under a key prefix. It pushes loaded values into the controls and passes the values to
 * registered PreferenceChangedListeners after each save.
 */
package com.cms.plugin.shippingscheduler.preferences;

import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsSpinner;
import com.cms.common.ui.component.InsetPanel;
import com.cms.common.ui.preferences.UIPreferences;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.shippingscheduler.ShippingSchedulerTaskController;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.MatteBorder;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CellHighlightingPreferencePanel extends InsetPanel implements ChangeListener {

    private static final ResourceBundle UI_TEXT = ShippingSchedulerTaskController.getBundle();
    private static Logger logger = LogManager.getLogger(CellHighlightingPreferencePanel.class);
    private JColorChooser colourSelector;
    private CmsSpinner spnThickness;
    private CmsLabel preview;
    /**
     * Current colour and thickness, shared by the controls, the preview and the inner Preferences
     * class; thickness starts at 1 to match the spinner's initial value.
     */
    private Color borderColour;
    private int borderThickness = 1;
    private BorderType borderType;

    /**
     * This panel represents a set of properties for the highlighting of cells within the ShipScheduler UI.
     * @param label A label that describes the properties contained in this panel.
     * @param borderColour The default colour of the border if no colour preference has been saved.
     * @param borderType The sides of the cell on which the border is drawn.
     */
    public CellHighlightingPreferencePanel(String label, Color borderColour, BorderType borderType) {
        this.borderColour = borderColour;
        this.borderType = borderType;
        // Nine columns hold the caption, gap, colour chooser, gap, thickness label, gap, spinner,
        // gap and preview; the single row is top-aligned.
        String columnSpec = "50dlu, 3dlu, p, 3dlu, 50dlu, 3dlu, p, 3dlu, 50dlu";
        String rowSpec = "top:p";

        try {
            colourSelector = new JColorChooser();
            // remove all panels but the swatch panel
            AbstractColorChooserPanel swatchPanel = null;
            // The swatch panel is recognised by its class name; if no panel has that name, the
            // chooser keeps all of its default panels.
            for (AbstractColorChooserPanel chooserPanel : colourSelector.getChooserPanels()) {
                if (chooserPanel.getClass().getName().equals("javax.swing.colorchooser.DefaultSwatchChooserPanel")) {
                    swatchPanel = chooserPanel;
                    break;
                }
            }
            if (swatchPanel != null) {
                colourSelector.setChooserPanels(new AbstractColorChooserPanel[]{swatchPanel});
            }
            // remove the preview panel
            colourSelector.setPreviewPanel(new CmsPanel());
            colourSelector.getSelectionModel().addChangeListener(this);
        } catch (Exception ex) {
            logger.error("Unable to call new JColorChooser():", ex);
        }

        spnThickness = new CmsSpinner(new SpinnerNumberModel(1, 1, 3, 1));
        spnThickness.getModel().addChangeListener(this);

        preview = new CmsLabel(UI_TEXT.getString("preview"));

        PanelBuilder builder = new PanelBuilder(this, new FormLayout(columnSpec, rowSpec));
        CellConstraints cc = new CellConstraints();
        builder.add(new CmsLabel(label), cc.xy(1, 1));
        if (colourSelector != null) {
            builder.add(colourSelector, cc.xy(3, 1));
        }
        builder.add(new CmsLabel(UI_TEXT.getString("thickness") + ":"), cc.xy(5, 1));
        builder.add(spnThickness, cc.xy(7, 1));
        // No border is set on the preview until a control changes or preferences are loaded.
        builder.add(preview, cc.xy(9, 1));
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        if (colourSelector != null) {
            borderColour = colourSelector.getColor();
        }
        // Both controls are read on every change, whichever one fired it; the spinner's model is
        // built from int values, so its value is an Integer.
        borderThickness = (Integer) spnThickness.getValue();
        updatePreviewBorder();
    }

    private void updatePreviewBorder() {
        new EDTRunner() {
            @Override
            public void action() {
                int topBottomThickness = 0;
                int leftRightThickness = 0;
                switch (borderType) {
                    case HORIZONTAL:
                        topBottomThickness = borderThickness;
                        break;
                    case VERTICAL:
                        leftRightThickness = borderThickness;
                        break;
                    case HORIZONTAL_AND_VERTICAL:
                        topBottomThickness = borderThickness;
                        leftRightThickness = borderThickness;
                        break;
                }
                // createMatteBorder takes top, left, bottom and right; for example, HORIZONTAL
                // with thickness 2 gives 2, 0, 2, 0, drawing lines above and below only.
                MatteBorder border = BorderFactory.createMatteBorder(topBottomThickness, leftRightThickness, topBottomThickness, leftRightThickness, borderColour);
                preview.setBorder(border);
            }
        }.doAction();
    }

    /**
     * As a non-static inner class, each instance belongs to one panel and saves or loads that
     * panel's borderColour and borderThickness.
     */
    public class Preferences extends UIPreferences {

        private final Logger logger = LogManager.getLogger(Preferences.class);
        private String preferenceKey;
        private Color dftColour;
        private int dftThickness;
        private static final String _COLOUR = "_colour";
        private static final String _THICKNESS = "_thickness";
        private ArrayList<PreferenceChangedListener> preferenceListeners = new ArrayList<PreferenceChangedListener>();

        public Preferences(String preferenceKey, Color dftColour, int dftThickness) {
            this.preferenceKey = preferenceKey;
            this.dftColour = dftColour;
            this.dftThickness = dftThickness;
            setClassForPreferences(CellHighlightingPreferencePanel.class);
        }

        @Override
        protected void savePreferences() {
            try {
                if (preferenceKey != null) {
                    // The colour is stored as the decimal text of getRGB, alpha included, so
                    // opaque red is stored as -65536. With a null key nothing is saved and no
                    // listener is told.
                    preferences.put(preferenceKey + _COLOUR, Integer.toString(borderColour.getRGB()));
                    preferences.put(preferenceKey + _THICKNESS, Integer.toString(borderThickness));
                    firePreferencesChanged();
                }
            } catch (RuntimeException ex) {
                logger.error("RuntimeException occurred while tyring to save preferences.", ex);
            }
        }

        @Override
        protected void loadPreferences() {
            try {
                if (preferenceKey != null) {
                    new EDTRunner() {
                        @Override
                        public void action() {
                            String colourValue = preferences.get(preferenceKey + _COLOUR, Integer.toString(dftColour.getRGB()));
                            String thicknessValue = preferences.get(preferenceKey + _THICKNESS, Integer.toString(dftThickness));
                            // new Color(int) reads only the red, green and blue bits and makes the
                            // colour opaque, so -65536 comes back as opaque red.
                            borderColour = new Color(Integer.parseInt(colourValue));
                            if (colourSelector != null) {
                                // setColor fires the chooser's change event when the colour
                                // differs, and stateChanged then copies the spinner's old value
                                // into borderThickness. The assignment below overwrites it, and
                                // the spinner's model fires again when the stored thickness
                                // differs.
                                colourSelector.setColor(borderColour);
                            }
                            borderThickness = Integer.parseInt(thicknessValue);
                            spnThickness.setValue(borderThickness);
                            // Covers the case where neither control changed, so no change event
                            // redrew the preview.
                            updatePreviewBorder();
                        }
                    }.doAction();
                }
            } catch (RuntimeException ex) {
                logger.error("RuntimeException occurred while tyring to save preferences.", ex);
            }
        }

        private void firePreferencesChanged() {
            for (PreferenceChangedListener listener : preferenceListeners) {
                listener.preferenceChanged(borderColour, borderThickness);
            }
        }

        public void addPreferenceChangedListener(PreferenceChangedListener listener) {
            preferenceListeners.add(listener);
            // A new listener is called at once with the current values, so it need not wait for
            // the next save; adding the same listener twice makes it notified twice per save.
            listener.preferenceChanged(borderColour, borderThickness);
        }

        public void removePreferenceChangedListener(PreferenceChangedListener listener) {
            preferenceListeners.remove(listener);
        }
    }

    public interface PreferenceChangedListener {

        public void preferenceChanged(Color borderColour, int borderThickness);
    }

    /**
     * getEnum maps a stored index back to a constant and returns null for any index other than 0,
     * 1 or 2.
     */
    public enum BorderType {
        HORIZONTAL(0), VERTICAL(1), HORIZONTAL_AND_VERTICAL(2);
        private static final Map<Integer, BorderType> translationMap;
        static {
            translationMap = new HashMap<Integer, BorderType>();
            put(HORIZONTAL);
            put(VERTICAL);
            put(HORIZONTAL_AND_VERTICAL);
        }
        private int rowIndex;

        private static void put(final BorderType type) {
            translationMap.put(type.getRowIndex(), type);
        }

        BorderType(final int rowIndex) {
            this.rowIndex = rowIndex;
        }

        public static BorderType getEnum(int index) {
            return translationMap.get(index);
        }

        public int getRowIndex() {
            return rowIndex;
        }
    }
}
