/*
 * Lets the user pick a first day and a number of days and turns them into a TimeRange that runs
 * from midnight of the first day to 23:59:59 of the last. State is shared through
 * WhiteBoardPanel's static properties: the stored range fills the fields and is replaced on
 * Update, and the white board model is found under the plugin's key. When that model holds
 * resources, the plugin's request listener, if registered, is called and a get-schedule request
 * for those resources is dispatched. Cancel puts the stored range back in the fields, and
 * statusChanged turns both buttons on or off together.
 */
package com.cms.production.ui;

import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.TimeRange;
import com.cms.common.scheduler_refactored.RequestListener;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.production.ProductionRB;
import com.cms.production.SchedulerRequestFactory;
import com.cms.production.models.ModuleStatusListener;
import com.cms.production.models.WhiteBoardTableModel;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;

/**
 * Changes the white board horizon: a first day and a number of days (1 to 99). Update puts the
 * new horizon on the plugin's white board ("TimeRange_" + plugin) and fetches the schedule of its
 * resources for it; the buttons are off while the scheduler is busy.
 */
public class UpdateSchedulerHorizonPanel extends JPanel implements ModuleStatusListener {

    private String plugin;
    private JSpinner startDate = new JSpinner(new SpinnerDateModel());
    /**
     * Starts at 7 days and allows 1 to 99 in steps of 1.
     */
    private JSpinner days = new JSpinner(new SpinnerNumberModel(7, 1, 99, 1));
    private JButton update;
    private JButton cancel;

    public UpdateSchedulerHorizonPanel(String plugin) {
        super(new FlowLayout(FlowLayout.LEFT));
        this.plugin = plugin;
        ResourceBundle rb = ProductionRB.getBundle();
        startDate.setEditor(new JSpinner.DateEditor(startDate, "MM/dd/yyyy"));
        update = new JButton(rb.getString("update"));
        cancel = new JButton(rb.getString("cancel"));
        add(new JLabel(rb.getString("startDate") + ":"));
        add(startDate);
        add(new JLabel(rb.getString("numberOfDays") + ":"));
        add(days);
        add(update);
        add(cancel);
        // The fields are filled before the listeners are attached; with no stored range the
        // spinners keep their defaults, the spinner date model's initial date and 7 days.
        showCurrentHorizon();
        update.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateHorizon();
            }
        });
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showCurrentHorizon();
            }
        });
    }

    private void showCurrentHorizon() {
        TimeRange range = (TimeRange) WhiteBoardPanel.getProperty("TimeRange_" + plugin);
        if (range != null) {
            startDate.setValue(range.getStartTime().getTime());
            // The stored duration is clamped into the spinner's 1 to 99 range, so a 120 day range
            // shows 99 and a 0 day range shows 1.
            days.setValue(Integer.valueOf(Math.max(1, Math.min(99, range.getDayDuration()))));
        }
    }

    /** Shows the horizon chosen on the white board and fetches its schedule. */
    public void updateHorizon() {
        ComplexDate start = new ComplexDate();
        start.setTime((Date) startDate.getValue());
        // The date is rebuilt from its year, month and day alone, dropping the time of day so the
        // horizon begins at 00:00:00.
        start = new ComplexDate(start.getYear(), start.getMonth(), start.getDay(), 0, 0, 0);
        ComplexDate end = start.copy();
        // The last day is the first plus the day count minus one, so 7 days starting on day 1 end
        // on day 7, and 1 day ends on the first day itself.
        end.add(Calendar.DAY_OF_YEAR, ((Integer) days.getValue()).intValue() - 1);
        end.setHour(23);
        end.setMinute(59);
        end.setSecond(59);
        TimeRange range = new TimeRange(start, end);
        // The new range is stored even when no model is registered, so Cancel and any later reader
        // of the property see it.
        WhiteBoardPanel.setProperty("TimeRange_" + plugin, range);
        WhiteBoardTableModel model = (WhiteBoardTableModel) WhiteBoardPanel.getProperty("WhiteBoardModel_" + plugin);
        // Without a white board model for this plugin there is nothing to re-schedule, so the
        // method stops after storing the range.
        if (model == null) {
            return;
        }
        // The model gets the new horizon before any schedule request is dispatched.
        model.setHorizon(range);
        if (model.getResources().getDataCount() > 0) {
            RequestListener listener = SelectorFactory.getRequestListener(plugin);
            if (listener != null) {
                // Same order as WhiteBoardPanel.addResources: the request listener, when
                // registered, is called with 1 first, then the request is dispatched.
                listener.sendRequest(1);
            }
            RequestResponseDispatcher.dispatchRequest(
                    SchedulerRequestFactory.getGetScheduleRequest(model.getResources(), false, plugin));
        }
    }

    public JButton getUpdate() {
        return update;
    }

    public JButton getCancel() {
        return cancel;
    }

    /**
     * Called as a ModuleStatusListener; both buttons follow the same flag, so neither Update nor
     * Cancel can be pressed while the module reports it is unavailable.
     */
    public void statusChanged(boolean available) {
        update.setEnabled(available);
        cancel.setEnabled(available);
    }
}
