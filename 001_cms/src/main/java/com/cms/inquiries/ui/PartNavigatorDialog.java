/*
 * Shows a part and its components in a table and offers the plugin's actions for the selected row.
 * setInitialPart fills the first row and sends the components request with this dialog as its
 * receiver; the answer later arrives in setDataModel, which appends rows. The entries and
 * quantities lists run in parallel, one quantity per part, and the table model reads both by row.
 * Each selection change re-checks every action to enable or disable its button, with buttons and
 * actions paired by index.
 */
package com.cms.inquiries.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.inquiries.core.BOMMaterial;
import com.cms.inquiries.core.InquiryFactory;
import com.cms.inquiries.core.InquiryResult;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;

/**
 * The part navigator: a table of parts, starting at the part it is opened for and followed by its
 * components, with a button for each action the plugin adds; an action's button is enabled when it
 * is valid for the selected part. Columns: part, description, sequence, type, and (column 4) the
 * quantity per part (1 for the part itself).
 */
public class PartNavigatorDialog extends JDialog implements CmsDataModelWrapper {

    private static final String[] COLUMNS = {"Part", "Description", "Sequence", "Type", "Quantity"};

    /**
     * Parts in row order; index i here matches index i in quantities.
     */
    private final List<BOMMaterial> entries = new ArrayList<BOMMaterial>();
    /**
     * Quantity per row, kept apart from BOMMaterial; the opening part and each new component start
     * at 1.
     */
    private final List<Double> quantities = new ArrayList<Double>();
    private final List<PartNavigatorAbstractAction> actions;
    /**
     * One button per action, in the same order as actions, so updateButtons can pair them by
     * index.
     */
    private final List<JButton> buttons = new ArrayList<JButton>();
    private final AbstractTableModel model = new AbstractTableModel() {
        public int getRowCount() {
            return entries.size();
        }

        public int getColumnCount() {
            return COLUMNS.length;
        }

        public String getColumnName(int column) {
            return COLUMNS[column];
        }

        public Class<?> getColumnClass(int column) {
            // Sequence is an int in BOMMaterial but is shown as a Double, so both numeric columns
            // get the table's number renderer and alignment.
            return column == 2 || column == 4 ? Double.class : String.class;
        }

        public Object getValueAt(int row, int column) {
            BOMMaterial m = entries.get(row);
            switch (column) {
                case 0: return m.getPartNumber();
                case 1: return m.getPartDescription();
                case 2: return Double.valueOf(m.getSequenceUsedIn());
                case 3: return m.getPartType();
                default: return quantities.get(row);
            }
        }
    };
    private final JTable table = new JTable(model);

    public PartNavigatorDialog(List<PartNavigatorAbstractAction> extraActions) {
        setTitle("Part Navigator");
        setModal(false);
        // A null list becomes an empty one, so the dialog then has only the Close button.
        this.actions = extraActions == null ? new ArrayList<PartNavigatorAbstractAction>() : extraActions;
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Every selection change re-checks the actions, since an action's validity may depend on
        // the selected part.
        table.getSelectionModel().addListSelectionListener(e -> updateButtons());
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        for (PartNavigatorAbstractAction action : actions) {
            // The button takes its text and enabled state from the action and runs it when
            // pressed.
            JButton b = new JButton(action);
            buttons.add(b);
            buttonPanel.add(b);
        }
        JButton close = new JButton("Close");
        // Close only hides the dialog, so it can be shown again with the same actions and rows.
        close.addActionListener(e -> setVisible(false));
        buttonPanel.add(close);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        setSize(640, 360);
    }

    /**
     * Starts the navigator at the part: it is the first row and is selected; its components are
     * asked for and follow it when they come.
     */
    public void setInitialPart(BOMMaterial part) {
        entries.clear();
        quantities.clear();
        if (part != null) {
            entries.add(part);
            quantities.add(Double.valueOf(1));
            // The dialog itself is passed as the request's receiver, so the components come back
            // later through setDataModel rather than from this call.
            Request request = new Request(InquiryFactory.getInquiryDescriptor("Inquiries_GetPartComponents", "Receive_PartComponents"), this);
            request.addOption(new SimpleElement("PartNumber", part.getPartNumber()));
            RequestResponseDispatcher.dispatchRequest(request);
        }
        // The table learns of the new row before row 0 is selected; selecting a row the table does
        // not know of would fail.
        model.fireTableDataChanged();
        if (!entries.isEmpty()) {
            table.setRowSelectionInterval(0, 0);
        }
        // Called directly too, because a dialog with no part has no selection event to trigger it.
        updateButtons();
    }

    /**
     * Adds the components that came, each a part number followed by its description, type,
     * sequence and quantity.
     */
    public void setDataModel(CmsDataModel data) {
        InquiryResult result = (InquiryResult) data;
        // Rows from this answer start at this index; an earlier call may already have added rows.
        int first = entries.size();
        for (int i = 0; i < result.getDataCount(); i++) {
            // Only the text after the last slash of the label is matched, so a label such as
            // "Components/Part Number" yields the field "Part Number".
            String field = result.getLabel(i).substring(result.getLabel(i).lastIndexOf('/') + 1).trim();
            String value = result.getValue(i);
            // Fields other than Part Number apply to the part added last, so each part's fields
            // must follow its Part Number.
            BOMMaterial m = entries.get(entries.size() - 1);
            if ("Part Number".equals(field)) {
                m = new BOMMaterial();
                m.setPartNumber(value);
                entries.add(m);
                quantities.add(Double.valueOf(1));
            } else if ("Part Description".equals(field)) {
                m.setPartDescription(value);
            } else if ("Part Type".equals(field)) {
                m.setPartType(value);
            } else if ("Sequence Used In".equals(field)) {
                m.setSequenceUsedIn(Integer.parseInt(value));
            } else if ("Quantity".equals(field)) {
                // Replaces the default 1 of the last added part, e.g. a Quantity of 2.5 on the
                // third component sets row 3 to 2.5.
                quantities.set(entries.size() - 1, Double.valueOf(value));
            }
        }
        if (entries.size() > first) {
            // Only the added rows are announced, e.g. first 1 and three new components gives rows
            // 1 to 3, so the selection on row 0 stays.
            model.fireTableRowsInserted(first, entries.size() - 1);
        }
    }

    public void dataModelUpdated() {
    }

    /** The part shown at the row, or null when there is none. */
    public BOMMaterial getEntry(int row) {
        // The view row is converted to the model row so a sorted or filtered table still yields
        // the right part.
        int index = row < 0 || row >= table.getRowCount() ? -1 : table.convertRowIndexToModel(row);
        return index < 0 || index >= entries.size() ? null : entries.get(index);
    }

    /** The selected part, or null. */
    public BOMMaterial getSelectedItem() {
        return getEntry(table.getSelectedRow());
    }

    public void setTableCellRenderer(Class<?> columnClass, TableCellRenderer renderer) {
        table.setDefaultRenderer(columnClass, renderer);
    }

    public void setColumnRenderer(int column, TableCellRenderer renderer) {
        table.getColumnModel().getColumn(column).setCellRenderer(renderer);
    }

    public JTable getTable() {
        return table;
    }

    private void updateButtons() {
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).setEnabled(actions.get(i).isValidForSelectedPart());
        }
    }
}
