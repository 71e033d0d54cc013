/*
 * Edits scheduler settings held under the user preferences node "production/<plugin>". The two
 * sub-panels load and save their own settings, while this class handles colour coding, requeue
 * position and, only when inquiry is true, refresh mode and rate. cancel copies the stored values
 * into the controls, and the constructor calls it so the controls open with those values. store
 * writes the controls to preferences, then tells the listeners the values read back from there.
 * The refresh radio buttons exist only in inquiry mode, and store and cancel touch them only under
 * the same flag.
 */
package com.cms.production.util;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.preferences.PreferencesBasePanel;
import com.cms.production.ProductionRB;
import com.cms.production.models.ColorCodingModeListener;
import com.cms.production.models.WhiteBoardRefreshInfo;
import com.cms.production.models.WhiteBoardRefreshRateListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.EventListenerList;

/**
 * The scheduler's preferences: the details shown on productions, the reschedule options, how
 * entries are coloured, whether a dropped production is queued before or after the one it is
 * dropped on and, in inquiry mode, how the white board refreshes (manual, or every n minutes).
 * Listeners are told the stored values when added and on each store.
 */
public class SchedulerPreferencePanel extends PreferencesBasePanel {

    /**
     * For plugin "abc" the node is "production/abc" under the user root, so the values last
     * between sessions.
     */
    private Preferences preferences;
    /**
     * Fixed at construction. It decides whether the refresh tab and its radio buttons exist.
     */
    private boolean inquiry;
    private DisplayedSequenceInfoPreferencePanel seqInfo;
    private RescheduleOptionsPanel rescheduleOptions;
    private JRadioButton colorByWorkOrder;
    private JRadioButton colorByStatus;
    private JRadioButton queueBefore;
    private JRadioButton queueAfter;
    /**
     * Stays null unless inquiry is true.
     */
    private JRadioButton manualRefresh;
    private JRadioButton automaticRefresh;
    /**
     * Defaults to 5, within a range of 1 to 999, in steps of 1; the label gives the unit as
     * minutes.
     */
    private JSpinner refreshRate = new JSpinner(new SpinnerNumberModel(5, 1, 999, 1));
    /**
     * Holds only colour, requeue and refresh listeners; the other kinds are kept by the
     * sub-panels.
     */
    private EventListenerList listeners = new EventListenerList();

    public SchedulerPreferencePanel(String plugin, boolean inquiry) {
        super("");
        this.inquiry = inquiry;
        preferences = Preferences.userRoot().node("production/" + plugin);
        ResourceBundle rb = ProductionRB.getBundle();
        Color background = CmsUIDefaults.getColorWhite();
        seqInfo = new DisplayedSequenceInfoPreferencePanel(background, plugin);
        rescheduleOptions = new RescheduleOptionsPanel(background, plugin);

        JPanel display = new JPanel();
        display.setLayout(new BoxLayout(display, BoxLayout.Y_AXIS));
        display.setBackground(background);
        colorByWorkOrder = new JRadioButton(rb.getString("colorByWorkOrder"));
        colorByStatus = new JRadioButton(rb.getString("colorByScheduleStatus"));
        group(background, display, rb.getString("colorCoding"), colorByWorkOrder, colorByStatus);
        queueBefore = new JRadioButton(rb.getString("requeueBefore"));
        queueAfter = new JRadioButton(rb.getString("requeueAfter"));
        group(background, display, rb.getString("requeueOptions"), queueBefore, queueAfter);

        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab(rb.getString("displayedSequenceInformation"), seqInfo);
        tabs.addTab(rb.getString("rescheduleOptions"), rescheduleOptions);
        tabs.addTab(rb.getString("displayOptions"), display);
        if (inquiry) {
            JPanel refresh = new JPanel();
            refresh.setLayout(new BoxLayout(refresh, BoxLayout.Y_AXIS));
            refresh.setBackground(background);
            manualRefresh = new JRadioButton(rb.getString("manualRefresh"));
            automaticRefresh = new JRadioButton(rb.getString("automaticRefresh"));
            // Returns the refresh group so the rate row can sit inside its titled border, under
            // the two radio buttons.
            JPanel box = group(background, refresh, rb.getString("refresh"), manualRefresh, automaticRefresh);
            JPanel rate = new JPanel();
            rate.setBackground(background);
            rate.add(new JLabel(rb.getString("refreshRateMinutes") + ":"));
            rate.add(refreshRate);
            box.add(rate);
            tabs.addTab(rb.getString("refresh"), refresh);
        }
        preferenceDisplayPanel.setLayout(new BorderLayout());
        preferenceDisplayPanel.add(tabs, BorderLayout.CENTER);
        preferenceDisplayPanel.setPreferredSize(new Dimension(600, 350));
        // Loads the stored values into the controls; it has to come after every control is built,
        // since it touches them all.
        cancel();
    }

    /**
     * Puts the two buttons in one ButtonGroup so only one can be selected, inside a titled box
     * added to parent. The box is returned so callers can add more rows.
     */
    private static JPanel group(Color background, JPanel parent, String title, JRadioButton a, JRadioButton b) {
        JPanel box = new JPanel();
        box.setLayout(new BoxLayout(box, BoxLayout.Y_AXIS));
        box.setBackground(background);
        box.setBorder(BorderFactory.createTitledBorder(title));
        ButtonGroup g = new ButtonGroup();
        g.add(a);
        g.add(b);
        a.setBackground(background);
        b.setBackground(background);
        box.add(a);
        box.add(b);
        parent.add(box);
        return box;
    }

    /** 0 = colour per work order, 1 = by schedule status. */
    public int getColorCodingMode() {
        // Gives 0 when nothing has been stored.
        return preferences.getInt("colorCodingMode", 0);
    }

    /** 0 = before the production dropped on, 1 = after it. */
    public int getRequeueOption() {
        return preferences.getInt("requeueOption", 0);
    }

    /** The stored refresh settings (name as the callers use it). */
    public WhiteBoardRefreshInfo getRefreshPrferences() {
        // Defaults to manual and 5 minutes when nothing is stored; the values are read even
        // outside inquiry mode.
        return new WhiteBoardRefreshInfo(preferences.getInt("refreshMode", WhiteBoardRefreshInfo.MANUAL),
                preferences.getInt("refreshRate", 5));
    }

    public void store() {
        // The sub-panels save their own settings first.
        seqInfo.store();
        rescheduleOptions.store();
        // Only the status choice stores 1; any other state stores 0.
        preferences.putInt("colorCodingMode", colorByStatus.isSelected() ? 1 : 0);
        preferences.putInt("requeueOption", queueAfter.isSelected() ? 1 : 0);
        // Outside inquiry mode the refresh settings are not written, so the stored ones stay as
        // they were.
        if (inquiry) {
            preferences.putInt("refreshMode",
                    automaticRefresh.isSelected() ? WhiteBoardRefreshInfo.AUTOMATIC : WhiteBoardRefreshInfo.MANUAL);
            // A SpinnerNumberModel built from ints holds Integer values, which this cast expects.
            preferences.putInt("refreshRate", ((Integer) refreshRate.getValue()).intValue());
        }
        // Each listener gets the value read back from preferences. Refresh listeners are called
        // even outside inquiry mode, with the unchanged stored settings.
        for (ColorCodingModeListener l : listeners.getListeners(ColorCodingModeListener.class)) {
            l.colorCodingModeUpdate(getColorCodingMode());
        }
        for (RequeueOptionsListener l : listeners.getListeners(RequeueOptionsListener.class)) {
            l.requeueOptionChanged(getRequeueOption());
        }
        for (WhiteBoardRefreshRateListener l : listeners.getListeners(WhiteBoardRefreshRateListener.class)) {
            l.refreshInfoChanged(getRefreshPrferences());
        }
    }

    public void cancel() {
        seqInfo.cancel();
        rescheduleOptions.cancel();
        // Any stored value other than 1 selects work-order colouring; requeue below works the same
        // way.
        colorByStatus.setSelected(getColorCodingMode() == 1);
        colorByWorkOrder.setSelected(getColorCodingMode() != 1);
        queueAfter.setSelected(getRequeueOption() == 1);
        queueBefore.setSelected(getRequeueOption() != 1);
        if (inquiry) {
            WhiteBoardRefreshInfo info = getRefreshPrferences();
            automaticRefresh.setSelected(info.getRefreshMode() == WhiteBoardRefreshInfo.AUTOMATIC);
            manualRefresh.setSelected(info.getRefreshMode() != WhiteBoardRefreshInfo.AUTOMATIC);
            // Raises a stored rate of 0 or less to the spinner's minimum of 1; a stored 0, for
            // example, shows as 1.
            refreshRate.setValue(Integer.valueOf(Math.max(1, info.getRefreshRate())));
        }
    }

    /**
     * These listeners are kept and told by the sequence info panel, not by this class.
     */
    public void addDescriptionModeListener(DescriptionModeListener l) {
        seqInfo.addDescriptionModeListener(l);
    }

    public void removeDescriptionModeListener(DescriptionModeListener l) {
        seqInfo.removeDescriptionModeListener(l);
    }

    public void addRescheduleModeListener(RescheduleModeListener l) {
        rescheduleOptions.addRescheduleModeListener(l);
    }

    public void removeRescheduleModeListener(RescheduleModeListener l) {
        rescheduleOptions.removeRescheduleModeListener(l);
    }

    public void addSelectedSequenceOptionsListener(SelectedSequenceOptionsListener l) {
        rescheduleOptions.addSelectedSequenceOptionsListener(l);
    }

    public void removeSelectedSequenceOptionsListener(SelectedSequenceOptionsListener l) {
        rescheduleOptions.removeSelectedSequenceOptionsListener(l);
    }

    public void addColorCodingModeListener(ColorCodingModeListener l) {
        listeners.add(ColorCodingModeListener.class, l);
        // A new listener is told the stored mode at once, so it starts in step without reading it
        // itself.
        l.colorCodingModeUpdate(getColorCodingMode());
    }

    public void removeColorCodingModeListener(ColorCodingModeListener l) {
        listeners.remove(ColorCodingModeListener.class, l);
    }

    public void addRequeueOptionsListener(RequeueOptionsListener l) {
        listeners.add(RequeueOptionsListener.class, l);
        // Like the colour listener, it hears the stored option as soon as it is added.
        l.requeueOptionChanged(getRequeueOption());
    }

    public void removeRequeueOptionsListener(RequeueOptionsListener l) {
        listeners.remove(RequeueOptionsListener.class, l);
    }

    /** Refresh listeners are told on store only; the caller pushes the current settings itself. */
    public void addWhiteBoardRefreshRateListener(WhiteBoardRefreshRateListener l) {
        listeners.add(WhiteBoardRefreshRateListener.class, l);
    }

    public void removeWhiteBoardRefreshRateListener(WhiteBoardRefreshRateListener l) {
        listeners.remove(WhiteBoardRefreshRateListener.class, l);
    }
}
