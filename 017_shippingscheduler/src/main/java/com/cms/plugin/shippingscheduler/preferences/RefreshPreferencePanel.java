package com.cms.plugin.shippingscheduler.preferences;

import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsRadioButton;
import com.cms.common.ui.component.InsetPanel;
import com.cms.common.ui.preferences.Preferenceable;
import com.cms.common.ui.preferences.UIPreferences;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.shippingscheduler.ShippingSchedulerTaskController;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The Class RefreshPreferencePanel is the preference panel with the options for the status information refresh mode
 */
public class RefreshPreferencePanel extends InsetPanel implements Preferenceable {
    /**
     * The bundle is loaded once per class, so every label text comes from the scheduler's resource
     * bundle.
     */
    private static final ResourceBundle UI_TEXT = ShippingSchedulerTaskController.getBundle();
    private CmsRadioButton rdoSingleStatus;
    private CmsRadioButton rdoAllStatus;
    private ButtonGroup bgStatusRefresh;
    /**
     * Field initializers run before the constructor body, so bgStatusRefresh is still null while
     * Preferences is built; its constructor must not touch the buttons.
     */
    private Preferences preferences = new Preferences();
    private static final StatusRefreshMode DEFAULT_STATUS_REFRESH_MODE = StatusRefreshMode.SINGLE;

    public RefreshPreferencePanel() {
        //Form Layout
        String columnSpec = "p, 3dlu, p";
        String rowSpec = "p, 5dlu, p";
        rdoSingleStatus = new CmsRadioButton(UI_TEXT.getString("singleWindow"), true);
        // The action command is the code that gets stored and later mapped back through
        // StatusRefreshMode.getEnum, so the button and the enum must share it.
        rdoSingleStatus.setActionCommand(StatusRefreshMode.SINGLE.getRefreshMode());
        rdoAllStatus = new CmsRadioButton(UI_TEXT.getString("allWindows"), false);
        rdoAllStatus.setActionCommand(StatusRefreshMode.ALL.getRefreshMode());
        bgStatusRefresh = new ButtonGroup();
        // Grouping the buttons keeps exactly one mode selected. Save and the listener calls read
        // the mode only through the group's selection.
        bgStatusRefresh.add(rdoSingleStatus);
        bgStatusRefresh.add(rdoAllStatus);
        PanelBuilder builder = new PanelBuilder(this, new FormLayout(columnSpec, rowSpec));
        CellConstraints constraints = new CellConstraints();
        // Adds first row components - Status Information Refresh Mode
        builder.add(new CmsLabel(UI_TEXT.getString("refreshStatusInformatoinMode") + ":"),
                constraints.xy(1, 1));
        builder.add(rdoSingleStatus, constraints.xy(3, 1));
        // Adds second row component - the all windows option of the same mode
        builder.add(rdoAllStatus, constraints.xy(3, 3));
    }

    @Override
    public UIPreferences getUIPreferences() {
        return preferences;
    }

    /**
     * Registration is delegated to the preferences object, which owns the listener list.
     */
    public void addPreferenceChangedListener(PreferenceChangedListener listener) {
        preferences.addPreferenceChangedListener(listener);
    }

    public void removePreferenceChangedListener(PreferenceChangedListener listener) {
        preferences.removePreferenceChangedListener(listener);
    }

    /**
     * The listener interface for receiving preferenceChanged events. The class that
     * is interested in processing a preferenceChanged event implements this interface,
     * and the object created with that class is registered with a component using the
     * component's addPreferenceChangedListener method. When the preferenceChanged event occurs,
     * that object's appropriate method is invoked.
     */
    public interface PreferenceChangedListener {

        /**
         * Preference changed.
         */
        void preferenceChanged(StatusRefreshMode statusRefreshMode);
    }

    /**
     * The Enum StatusRefreshMode contains the refresh modes for the status information mode
     */

    public enum StatusRefreshMode {
        /** The single. */
        SINGLE("1"),

        /** The All. */
        ALL("2");

        private String refreshMode;
        /**
         * Maps each stored code back to its constant, for example "2" to ALL.
         */
        private static final Map<String, StatusRefreshMode> translationMap = new HashMap<String, StatusRefreshMode>();

        static {
            put(SINGLE);
            put(ALL);
        }

        private StatusRefreshMode(String refreshMode) {
            this.refreshMode = refreshMode;

        }

        private static void put(StatusRefreshMode mode) {
            translationMap.put(mode.getRefreshMode(), mode);
        }

        /**
         * Returns null for any code that is not mapped, including null.
         */
        public static StatusRefreshMode getEnum(final String s) {
            return translationMap.get(s);
        }

        public String getRefreshMode() {
            return refreshMode;
        }
    }

    /**
     * This is an inner class, so it reads the outer panel's buttons and group directly. It cannot
     * exist without a panel.
     */
    public class Preferences extends UIPreferences {
        /* Logger */
        private final Logger logger = LogManager.getLogger(Preferences.class);
        /* Preferences Keys */
        private static final String PREFERENCE_KEY_STATUS_REFRESH_MODE = "status_refresh_mode";
        /**
         * The list allows duplicates, so a listener added twice is notified twice, and one remove
         * call drops only one of the entries.
         */
        private ArrayList<PreferenceChangedListener> preferenceListeners = new ArrayList<PreferenceChangedListener>();

        public Preferences() {
            setClassForPreferences(RefreshPreferencePanel.class);
        }

        @Override
        protected void savePreferences() {
            try {
                // This needs a selected button in the group. Otherwise the RuntimeException below
                // is logged, nothing is stored and no listener is told.
                String actionCommand = bgStatusRefresh.getSelection().getActionCommand();
                // fall back to the default mode if the selection has no action command
                if (actionCommand == null) {
                    actionCommand = DEFAULT_STATUS_REFRESH_MODE.getRefreshMode();
                }
                // Only the action command code is stored, such as "1" or "2", not the enum name.
                preferences.put(PREFERENCE_KEY_STATUS_REFRESH_MODE, actionCommand);
                // Listeners run only after the value is stored. They get the mode read from the
                // current selection, not from the stored text.
                firePreferencesChanged();
            } catch (RuntimeException e) {
                logger.error("RuntimeException occurred while tyring to save preferences.", e);
            }
        }

        @Override
        protected void loadPreferences() {
            try {
                EDTRunner runner = new EDTRunner() {
                    @Override
                    public void action() {
                        // Select the stored mode; anything other than ALL (including no stored value)
                        // selects the single window option
                        if (StatusRefreshMode.getEnum(preferences.get(PREFERENCE_KEY_STATUS_REFRESH_MODE,
                                DEFAULT_STATUS_REFRESH_MODE.getRefreshMode())) == StatusRefreshMode.ALL) {
                            rdoAllStatus.setSelected(true);
                        } else {
                            rdoSingleStatus.setSelected(true);
                        }
                    }
                };
                // The radio selection is changed through EDTRunner rather than on the calling
                // thread directly.
                runner.doAction();
            } catch (RuntimeException e) {
                logger.error("RuntimeException occurred while tyring to save preferences.", e);
            }
        }

        private void firePreferencesChanged() {
            for (PreferenceChangedListener listener : preferenceListeners) {
                // getEnum yields null for an unmapped action command, so a listener may receive
                // null.
                listener.preferenceChanged(StatusRefreshMode.getEnum(bgStatusRefresh.getSelection()
                    .getActionCommand()));
            }
        }

        public void addPreferenceChangedListener(PreferenceChangedListener listener) {
            preferenceListeners.add(listener);
            // A new listener is told the current mode at once, so it does not wait for the next
            // save. A selection must exist at this point.
            listener.preferenceChanged(StatusRefreshMode.getEnum(bgStatusRefresh.getSelection().getActionCommand()));
        }

        public void removePreferenceChangedListener(PreferenceChangedListener listener) {
            preferenceListeners.remove(listener);
        }
    };
}
