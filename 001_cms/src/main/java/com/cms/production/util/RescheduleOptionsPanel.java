/*
 * Builds the controls from a resource bundle and adds the drag-and-drop group only for the
 * repetitive scheduler plugin. Otherwise the drag-and-drop fields stay null, and store and cancel
 * test for that. Three keys in the plugin's preference node hold the state: the rescheduleMode
 * bits, the highlightWorkOrder flag and the dndReschedulingMode int. cancel copies the stored
 * values into the controls and also runs at construction. store writes the controls back, lets the
 * nested resolution panel store too, and notifies the listeners with values read back from the
 * preferences.
 */
package com.cms.production.util;

import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.production.ProductionRB;
import com.cms.production.ui.SequenceEditPanel;

import java.awt.Color;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.EventListenerList;

/**
 * Preference page for moving productions: the reason sent with a production dropped on the white
 * board (keep its queue, or take the queue end too), whether selecting a production highlights
 * its work order, and in the repetitive scheduler what dragging in the resource views does and
 * how a re-queue is resolved. Kept per plugin in the user preferences; listeners are told the
 * stored values when added (the drag mode only on store) and on each store.
 */
public class RescheduleOptionsPanel extends JScrollPane {

    /** Drag mode that reschedules and re-queues. */
    public static final int DND_RESCHEDULE_AND_REQUEUE = 6;
    /**
     * Plain reschedule drag mode, also the default when nothing is stored.
     */
    public static final int DND_RESCHEDULE = 0;

    /**
     * The same node path the other preference pages of this package open, kept apart by distinct
     * keys.
     */
    private Preferences preferences;
    private JRadioButton keepQueue;
    private JRadioButton newQueue;
    private JCheckBox highlightWorkOrder;
    /**
     * These and resolutionPanel stay null unless the plugin is the repetitive scheduler.
     */
    private JRadioButton dndReschedule;
    private JRadioButton dndRequeue;
    private RepetitiveDnDResolutionPreferencePanel resolutionPanel;
    private EventListenerList listeners = new EventListenerList();

    public RescheduleOptionsPanel(Color background, String plugin) {
        preferences = Preferences.userRoot().node("production/" + plugin);
        ResourceBundle rb = ProductionRB.getBundle();
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBackground(background);

        keepQueue = new JRadioButton(rb.getString("rescheduleKeepQueue"));
        newQueue = new JRadioButton(rb.getString("rescheduleNewQueue"));
        // The group lets only one of keep queue and new queue be selected at a time.
        ButtonGroup modes = new ButtonGroup();
        modes.add(keepQueue);
        modes.add(newQueue);
        highlightWorkOrder = new JCheckBox(rb.getString("highlightWorkOrderSequences"));
        for (javax.swing.JComponent c : new javax.swing.JComponent[] { keepQueue, newQueue, highlightWorkOrder }) {
            c.setBackground(background);
            panel.add(c);
        }
        if (plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER)) {
            JPanel dnd = new JPanel();
            dnd.setLayout(new BoxLayout(dnd, BoxLayout.Y_AXIS));
            dnd.setBackground(background);
            dnd.setBorder(BorderFactory.createTitledBorder(rb.getString("dragAndDrop")));
            dndReschedule = new JRadioButton(rb.getString("dndReschedule"));
            dndRequeue = new JRadioButton(rb.getString("dndRescheduleAndRequeue"));
            ButtonGroup dndModes = new ButtonGroup();
            dndModes.add(dndReschedule);
            dndModes.add(dndRequeue);
            dndReschedule.setBackground(background);
            dndRequeue.setBackground(background);
            dnd.add(dndReschedule);
            dnd.add(dndRequeue);
            // Constructing it already publishes its stored action as a white board property.
            resolutionPanel = new RepetitiveDnDResolutionPreferencePanel(background, plugin);
            dnd.add(resolutionPanel);
            panel.add(dnd);
        }
        setViewportView(panel);
        // Runs after every control exists, so the stored values are shown from the start.
        cancel();
    }

    /** The reason bits a dropped production is sent with. */
    public int getRescheduleMode() {
        // With nothing stored, the default is the start-date bit alone, which cancel shows as keep
        // queue.
        return preferences.getInt("rescheduleMode", SequenceEditPanel.START_DATE_CHANGED);
    }

    public boolean getHighlightWorkOrder() {
        return preferences.getBoolean("highlightWorkOrder", true);
    }

    public int getDnDReschedulingMode() {
        return preferences.getInt("dndReschedulingMode", DND_RESCHEDULE);
    }

    public void store() {
        // Keep queue stores START_DATE_CHANGED; new queue stores START_DATE_CHANGED |
        // QUEUE_CHANGED.
        preferences.putInt("rescheduleMode", newQueue.isSelected()
                ? SequenceEditPanel.START_DATE_CHANGED | SequenceEditPanel.QUEUE_CHANGED
                : SequenceEditPanel.START_DATE_CHANGED);
        preferences.putBoolean("highlightWorkOrder", highlightWorkOrder.isSelected());
        if (dndRequeue != null) {
            // Stores 6 for reschedule and re-queue, else 0.
            preferences.putInt("dndReschedulingMode", dndRequeue.isSelected() ? DND_RESCHEDULE_AND_REQUEUE : DND_RESCHEDULE);
            // The nested panel writes its own key and publishes its action to the white board
            // again.
            resolutionPanel.store();
        }
        // Each listener kind is notified on every store, changed or not, with the values read back
        // from the preferences.
        for (RescheduleModeListener l : listeners.getListeners(RescheduleModeListener.class)) {
            l.rescheduleModeChanged(getRescheduleMode());
        }
        for (SelectedSequenceOptionsListener l : listeners.getListeners(SelectedSequenceOptionsListener.class)) {
            l.selectedSequenceOptionsChanged(getHighlightWorkOrder());
        }
        // Runs for every plugin. Outside the repetitive scheduler this passes whatever is stored,
        // 0 by default.
        for (DnDReschedulingOptionsListener l : listeners.getListeners(DnDReschedulingOptionsListener.class)) {
            l.reschedulingModeChanged(getDnDReschedulingMode());
        }
    }

    public void cancel() {
        // Only the QUEUE_CHANGED bit decides; any stored mode containing it selects new queue.
        boolean queueToo = (getRescheduleMode() & SequenceEditPanel.QUEUE_CHANGED) != 0;
        newQueue.setSelected(queueToo);
        keepQueue.setSelected(!queueToo);
        highlightWorkOrder.setSelected(getHighlightWorkOrder());
        if (dndRequeue != null) {
            // Any stored value other than 6 shows plain reschedule.
            boolean requeue = getDnDReschedulingMode() == DND_RESCHEDULE_AND_REQUEUE;
            dndRequeue.setSelected(requeue);
            dndReschedule.setSelected(!requeue);
            resolutionPanel.cancel();
        }
    }

    public void addRescheduleModeListener(RescheduleModeListener l) {
        listeners.add(RescheduleModeListener.class, l);
        // A new listener is told the stored mode immediately, before any store.
        l.rescheduleModeChanged(getRescheduleMode());
    }

    public void removeRescheduleModeListener(RescheduleModeListener l) {
        listeners.remove(RescheduleModeListener.class, l);
    }

    public void addSelectedSequenceOptionsListener(SelectedSequenceOptionsListener l) {
        listeners.add(SelectedSequenceOptionsListener.class, l);
        l.selectedSequenceOptionsChanged(getHighlightWorkOrder());
    }

    public void removeSelectedSequenceOptionsListener(SelectedSequenceOptionsListener l) {
        listeners.remove(SelectedSequenceOptionsListener.class, l);
    }

    /**
     * Unlike the other two kinds, this listener is not called on add and first hears a value on
     * the next store.
     */
    public void addDnDReschedulingOptionsListener(DnDReschedulingOptionsListener l) {
        listeners.add(DnDReschedulingOptionsListener.class, l);
    }

    public void removeDnDReschedulingOptionsListener(DnDReschedulingOptionsListener l) {
        listeners.remove(DnDReschedulingOptionsListener.class, l);
    }
}
