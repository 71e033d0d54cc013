package com.cms.production.util;

import com.cms.production.ProductionRB;
import com.cms.production.ui.WhiteBoardPanel;

import java.awt.Color;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Preference page: what a reschedule and re-queue by drag and drop does in the repetitive
 * scheduler, asking each time or always the same. The choice is kept in the user preferences
 * and published as the white board property {@link #PREF_RESCHEDULE_AND_REQUEUE_OPTION}.
 */
public class RepetitiveDnDResolutionPreferencePanel extends JPanel {

    public static final String PREF_RESCHEDULE_AND_REQUEUE_OPTION = "RescheduleAndRequeueOption";

    /** The ways a dropped production is placed against the production it was dropped on. */
    public enum RescheduleAndRequeueActions {
        /**
         * Names are stored and label keys are "rescheduleAndRequeue.<name>"; ordinals index the
         * buttons. Renaming makes a stored choice fall back to PROMPT.
         */
        PROMPT, FORWARD_FROM_START_TIME, BACKWARD_FROM_START_TIME, FORWARD_FROM_END_TIME, BACKWARD_FROM_END_TIME
    }

    private Preferences preferences;
    /**
     * Button i belongs to the constant with ordinal i.
     */
    private JRadioButton[] buttons = new JRadioButton[RescheduleAndRequeueActions.values().length];

    public RepetitiveDnDResolutionPreferencePanel(Color background, String plugin) {
        preferences = Preferences.userRoot().node("production/" + plugin);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBackground(background);
        ResourceBundle rb = ProductionRB.getBundle();
        ButtonGroup group = new ButtonGroup();
        RescheduleAndRequeueActions[] actions = RescheduleAndRequeueActions.values();
        for (int i = 0; i < actions.length; i++) {
            buttons[i] = new JRadioButton(rb.getString("rescheduleAndRequeue." + actions[i].name()));
            buttons[i].setBackground(background);
            group.add(buttons[i]);
            add(buttons[i]);
        }
        cancel();
        // Published at construction, so the white board has the value before any store.
        WhiteBoardPanel.setProperty(PREF_RESCHEDULE_AND_REQUEUE_OPTION, getStoredAction());
    }

    /** The stored action; PROMPT when none or an unknown one is stored. */
    public RescheduleAndRequeueActions getStoredAction() {
        try {
            // valueOf throws on a stored name that is not a constant.
            return RescheduleAndRequeueActions.valueOf(
                    preferences.get(PREF_RESCHEDULE_AND_REQUEUE_OPTION, RescheduleAndRequeueActions.PROMPT.name()));
        } catch (IllegalArgumentException e) {
            return RescheduleAndRequeueActions.PROMPT;
        }
    }

    public void store() {
        RescheduleAndRequeueActions[] actions = RescheduleAndRequeueActions.values();
        for (int i = 0; i < actions.length; i++) {
            // Only the selected button is stored; cancel always selects one.
            if (buttons[i].isSelected()) {
                preferences.put(PREF_RESCHEDULE_AND_REQUEUE_OPTION, actions[i].name());
            }
        }
        WhiteBoardPanel.setProperty(PREF_RESCHEDULE_AND_REQUEUE_OPTION, getStoredAction());
    }

    public void cancel() {
        // The ordinal picks the button; the group deselects the rest.
        buttons[getStoredAction().ordinal()].setSelected(true);
    }
}
