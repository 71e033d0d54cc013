package com.cms.production.util;

import com.cms.production.ProductionRB;

import java.awt.Color;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.EventListenerList;

/**
 * Preference page: which sequence details each production shows on the white board, and whether
 * the status marks are shown. Kept per plugin in the user preferences (production/&lt;plugin&gt;);
 * a listener added is told the stored choice at once, and again on each store.
 */
public class DisplayedSequenceInfoPreferencePanel extends JScrollPane {

    /** The details a production can show, in display order. */
    public static final String[] FIELDS = { "workOrder", "partNumber", "sequence", "partDescription",
            "runQuantity", "queue", "startTime", "completionTime" };

    /**
     * Used only when nothing is stored yet.
     */
    private static final String DEFAULT_FIELDS = "workOrder,partNumber,sequence";

    private Preferences preferences;
    private JCheckBox[] boxes = new JCheckBox[FIELDS.length];
    private JCheckBox statusIcons;
    private EventListenerList listeners = new EventListenerList();

    public DisplayedSequenceInfoPreferencePanel(Color background, String plugin) {
        // The same node holds the other production preference pages of this plugin; their keys
        // differ.
        preferences = Preferences.userRoot().node("production/" + plugin);
        ResourceBundle rb = ProductionRB.getBundle();
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBackground(background);
        for (int i = 0; i < FIELDS.length; i++) {
            boxes[i] = new JCheckBox(rb.getString(FIELDS[i]));
            boxes[i].setBackground(background);
            panel.add(boxes[i]);
        }
        statusIcons = new JCheckBox(rb.getString("showStatusIcons"));
        statusIcons.setBackground(background);
        panel.add(statusIcons);
        setViewportView(panel);
        // Runs after the boxes exist, to show the stored choice.
        cancel();
    }

    /** The details chosen, as stored. */
    public ArrayList<String> getDescriptions() {
        ArrayList<String> list = new ArrayList<String>();
        // A stored empty string means nothing was chosen, and the defaults are not used then;
        // split gives one empty piece, which is skipped.
        String stored = preferences.get("descriptions", DEFAULT_FIELDS);
        for (String s : stored.split(",")) {
            if (s.length() > 0) {
                list.add(s);
            }
        }
        return list;
    }

    public boolean getEnableStatusIcons() {
        return preferences.getBoolean("statusIcons", true);
    }

    /** Stores the choice shown and tells the listeners. */
    public void store() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < FIELDS.length; i++) {
            if (boxes[i].isSelected()) {
                // Comma-joined in FIELDS order, e.g. "workOrder,queue".
                b.append(b.length() == 0 ? "" : ",").append(FIELDS[i]);
            }
        }
        preferences.put("descriptions", b.toString());
        preferences.putBoolean("statusIcons", statusIcons.isSelected());
        for (DescriptionModeListener l : listeners.getListeners(DescriptionModeListener.class)) {
            // Listeners get the values read back from the preferences, not the box states.
            l.descriptionModeChanged(getDescriptions(), getEnableStatusIcons());
        }
    }

    /** Shows the stored choice again. */
    public void cancel() {
        ArrayList<String> chosen = getDescriptions();
        for (int i = 0; i < FIELDS.length; i++) {
            // Stored names that are not in FIELDS are ignored.
            boxes[i].setSelected(chosen.contains(FIELDS[i]));
        }
        statusIcons.setSelected(getEnableStatusIcons());
    }

    public void addDescriptionModeListener(DescriptionModeListener l) {
        listeners.add(DescriptionModeListener.class, l);
        // The new listener is told the stored choice at once.
        l.descriptionModeChanged(getDescriptions(), getEnableStatusIcons());
    }

    public void removeDescriptionModeListener(DescriptionModeListener l) {
        listeners.remove(DescriptionModeListener.class, l);
    }
}
