/*
 * Lets a user edit the down times of one resource, with a table and a form working over the shared
 * records and selected fields. Picking a row loads that record into the form and keeps it as
 * selected. Each button builds a new record from the form and dispatches a request naming the
 * action, with the selected record as the original for update or delete. Every registered response
 * listener is attached to that request. The reply comes back through setDataModel, which does its
 * UI work on the Swing thread and leaves the table reading whichever list records now holds.
 */
package com.cms.production.util;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.dates.ComplexDate;
import com.cms.common.resource.BasicResource;
import com.cms.common.scheduler_refactored.util.ErrorPanelBuilder;
import com.cms.common.ui.component.CmsDialog;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.production.ProductionRB;
import com.cms.production.SchedulerRequestFactory;
import com.cms.production.core.DownTimeRecord;
import com.cms.production.core.DownTimeRecords;
import com.cms.production.core.WhiteBoardResource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * Maintains the down times of one resource: a list of its down times and a form to add a new
 * one, or change or delete the one picked. Each change is sent as MaintainDownTime; the reply
 * (the resource's down times and the change's messages) goes to the wrapper set, or else is shown
 * here: the list when the change succeeded, the messages when not.
 */
public class ScheduleDownTimeUtility extends JPanel implements CmsDataModelWrapper {

    private BasicResource resource;
    private String plugin;
    private CmsDialog parentDialog;
    private CmsDataModelWrapper wrapper;
    /**
     * Starts empty. It is replaced by the resource's list in the constructor and by each reply
     * without messages, and the table model reads its rows from whatever list this field holds.
     */
    private DownTimeRecords records = new DownTimeRecords();
    /**
     * The record picked in the table, or null once the form is cleared; update and delete send it
     * as the original.
     */
    private DownTimeRecord selected;
    /**
     * Holds response listeners that this panel never calls itself; send attaches them to each
     * request.
     */
    private EventListenerList listeners = new EventListenerList();

    private RecordsModel tableModel = new RecordsModel();
    private JTable table = new JTable(tableModel);
    private JTextField code = new JTextField(10);
    private JTextField reason = new JTextField(30);
    private JSpinner start = new JSpinner(new SpinnerDateModel());
    private JSpinner end = new JSpinner(new SpinnerDateModel());
    private JPanel messages = new JPanel(new BorderLayout());
    private JButton update;
    private JButton delete;

    public ScheduleDownTimeUtility(CmsDialog parentDialog, BasicResource resource, String plugin) {
        // Passes the dialog on as the parent component, then keeps it so the Close button can hide
        // it.
        this(resource, plugin, parentDialog);
        this.parentDialog = parentDialog;
    }

    public ScheduleDownTimeUtility(BasicResource resource, String plugin, Component parent) {
        super(new BorderLayout());
        this.resource = resource;
        this.plugin = plugin;
        ResourceBundle rb = ProductionRB.getBundle();
        // Both spinners show and edit time only to the minute, in 24-hour form.
        start.setEditor(new JSpinner.DateEditor(start, "MM/dd/yyyy HH:mm"));
        end.setEditor(new JSpinner.DateEditor(end, "MM/dd/yyyy HH:mm"));
        // Only a WhiteBoardResource supplies starting down times; any other resource shows an
        // empty table until a reply arrives.
        if (resource instanceof WhiteBoardResource) {
            records = ((WhiteBoardResource) resource).getDownTimeRecordsCopy();
        }
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                int row = table.getSelectedRow();
                // Skips the in-between events of a drag. A cleared selection gives row -1, which
                // leaves the form unchanged.
                if (!e.getValueIsAdjusting() && row >= 0) {
                    displayUpdatePanel(records.getDownTimeRecord(row));
                }
            }
        });

        // Four rows of label and field, with 4-pixel gaps.
        JPanel form = new JPanel(new GridLayout(4, 2, 4, 4));
        form.add(new JLabel(rb.getString("downTimeCode") + ":"));
        form.add(code);
        form.add(new JLabel(rb.getString("downTimeReason") + ":"));
        form.add(reason);
        form.add(new JLabel(rb.getString("startDate") + ":"));
        form.add(start);
        form.add(new JLabel(rb.getString("endDate") + ":"));
        form.add(end);

        JButton add = new JButton(rb.getString("add"));
        update = new JButton(rb.getString("update"));
        delete = new JButton(rb.getString("delete"));
        JButton close = new JButton(rb.getString("close"));
        add.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // An add has no original record; the server gets only the values taken from the
                // form.
                send("ADD", null);
            }
        });
        update.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Update and delete send the selected record as the original. displayUpdatePanel
                // disables both buttons when nothing is selected or the record is a service work
                // order.
                send("UPDATE", selected);
            }
        });
        delete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                send("DELETE", selected);
            }
        });
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // When the panel is built without a dialog and setParentDialog is never called,
                // Close does nothing.
                if (parentDialog != null) {
                    parentDialog.setVisible(false);
                }
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(add);
        buttons.add(update);
        buttons.add(delete);
        buttons.add(close);

        JPanel south = new JPanel(new BorderLayout());
        south.add(form, BorderLayout.NORTH);
        south.add(messages, BorderLayout.CENTER);
        south.add(buttons, BorderLayout.SOUTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(south, BorderLayout.SOUTH);
        // Starts with a cleared form, which also leaves update and delete disabled.
        displayUpdatePanel(null);
    }

    /** Shows the down time in the form for change or delete; null clears the form. */
    public void displayUpdatePanel(DownTimeRecord record) {
        selected = record;
        // Drops any messages left from an earlier failed change.
        messages.removeAll();
        // A service work order can be shown but neither changed nor deleted; a null record
        // disables both buttons.
        update.setEnabled(record != null && !record.isServiceWorkOrder());
        delete.setEnabled(record != null && !record.isServiceWorkOrder());
        if (record == null) {
            code.setText("");
            reason.setText("");
            // A cleared form defaults both dates to the current time.
            start.setValue(new Date());
            end.setValue(new Date());
        } else {
            code.setText(record.getDownTimeCode());
            reason.setText(record.getDownTimeReason());
            // A missing start or end time leaves the spinner at the value it already had.
            if (record.getStartTime() != null) {
                start.setValue(record.getStartTime().getTime());
            }
            if (record.getEndTime() != null) {
                end.setValue(record.getEndTime().getTime());
            }
        }
        // Needed after the messages panel loses its children, so the layout shrinks.
        revalidate();
        repaint();
    }

    /** Shows the messages of a change that did not succeed. */
    public void displayMessagePanel(ServiceResponseMessageList list) {
        messages.removeAll();
        // Replaces earlier messages instead of stacking them.
        messages.add(ErrorPanelBuilder.getErrorPanel(list), BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    private void send(String action, DownTimeRecord original) {
        // Builds a fresh record from the trimmed text and the spinner dates, with 0 and false as
        // its last two arguments.
        DownTimeRecord record = new DownTimeRecord(code.getText().trim(), reason.getText().trim(),
                date(start), date(end), 0, false);
        // Passes this panel as the model's wrapper, so the reply comes back through setDataModel.
        Request request = SchedulerRequestFactory.getMaintainDownTimeRequest(this, action, resource, record, original);
        // Only listeners registered at send time are attached; a listener added later hears only
        // later requests.
        for (NewResponseListener l : listeners.getListeners(NewResponseListener.class)) {
            request.addNewResponseListener(l);
        }
        RequestResponseDispatcher.dispatchRequest(request);
    }

    /**
     * Wraps the spinner's Date in a ComplexDate and returns the result of copy().
     */
    private static ComplexDate date(JSpinner spinner) {
        ComplexDate d = new ComplexDate();
        d.setTime((Date) spinner.getValue());
        return d.copy();
    }

    public void addNewResponseListener(NewResponseListener l) {
        listeners.add(NewResponseListener.class, l);
    }

    public void removeNewResponseListener(NewResponseListener l) {
        listeners.remove(NewResponseListener.class, l);
    }

    /** Replies go to this wrapper instead of being shown here. */
    public void setWrapper(CmsDataModelWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public void setParentDialog(CmsDialog parentDialog) {
        this.parentDialog = parentDialog;
    }

    public String getPlugin() {
        return plugin;
    }

    /**
     * Ignores replies of any other type. With a wrapper set, the reply is only forwarded, and the
     * table, form and messages here stay as they are.
     */
    public void setDataModel(final CmsDataModel model) {
        if (!(model instanceof DownTimeRecords)) {
            return;
        }
        if (wrapper != null) {
            wrapper.setDataModel(model);
            return;
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                DownTimeRecords reply = (DownTimeRecords) model;
                // Any message at all counts as a failed change: the list and the form are kept so
                // the user can correct the values and send again.
                if (reply.getCombinedMessageList().getMessageCount() != 0) {
                    displayMessagePanel(reply.getCombinedMessageList());
                    return;
                }
                // The reply becomes the table's data. The resource is given reply.copy() rather
                // than this object.
                records = reply;
                if (resource instanceof WhiteBoardResource) {
                    ((WhiteBoardResource) resource).setDownTimeRecords(reply.copy());
                }
                // Refiring the data clears the table selection. The listener then sees row -1 and
                // does nothing, so the form is cleared explicitly next.
                tableModel.fireTableDataChanged();
                displayUpdatePanel(null);
            }
        });
    }

    /**
     * Only redraws the table from the current records; the form and messages are untouched.
     */
    public void dataModelUpdated() {
        tableModel.fireTableDataChanged();
    }

    /**
     * Reads the outer records field on every call, so replacing that field and firing a
     * data-changed event is enough to show a new list.
     */
    private class RecordsModel extends AbstractTableModel {
        private String[] columns;

        RecordsModel() {
            ResourceBundle rb = ProductionRB.getBundle();
            // Five headings, in the same order as the columns mapped in getValueAt.
            columns = new String[] { rb.getString("downTimeCode"), rb.getString("downTimeReason"),
                    rb.getString("startDate"), rb.getString("endDate"), rb.getString("hours") };
        }

        public int getRowCount() {
            return records.getDataCount();
        }

        public int getColumnCount() {
            return columns.length;
        }

        public String getColumnName(int column) {
            return columns[column];
        }

        public Object getValueAt(int row, int column) {
            // The row indexes into the current records list.
            DownTimeRecord r = records.getDownTimeRecord(row);
            switch (column) {
            case 0:
                return r.getDownTimeCode();
            case 1:
                return r.getDownTimeReason();
            case 2:
                return r.getStartTime();
            case 3:
                return r.getEndTime();
            default:
                // Column 4, and any higher index, gives the hours boxed as a Double.
                return Double.valueOf(r.getHours());
            }
        }
    }
}
