/*
 * Shows the latest BOM analysis in a sortable single-selection table and tracks whether it still
 * matches the white board. refreshBOMAnalyzerData replaces the problem list, redraws the table and
 * marks the analysis current. refresh and removeResource, called on white board changes, mark it
 * out of date only while problems are shown. setDirty notifies the status listeners only when the
 * flag actually flips. A selected view row is converted to its model row before the problem goes
 * to the selection listeners. Both listener kinds share one EventListenerList and are kept apart
 * by their class keys.
 */
package com.cms.production.ui;

import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.production.ProductionRB;
import com.cms.production.core.PartBOMProblem;
import com.cms.production.core.WhiteBoardResource;
import com.cms.production.core.WorkOrderBOMProblemList;
import com.cms.production.models.WhiteBoardListener;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * The BOM analyzer: the material problems of the last BOM analysis, one row per material of a
 * work order with its first problem day and balance. Picking a row tells the problem selection
 * listeners. When the white board changes after an analysis, the analysis is marked out of date
 * for the data status listeners; a new analysis marks it current.
 */
public class BOMAnalyzerMainPanel extends JPanel implements WhiteBoardListener {

    /**
     * Replaced on each refresh, and the table model reads it directly, so it must not become null
     * or getRowCount fails.
     */
    private WorkOrderBOMProblemList problems = new WorkOrderBOMProblemList();
    private ProblemTableModel tableModel = new ProblemTableModel();
    private JTable table = new JTable(tableModel);
    private JLabel status = new JLabel();
    /**
     * Starts as current; only setDirty changes it, so the status listeners hear each change once.
     */
    private boolean dirty = false;
    private EventListenerList listeners = new EventListenerList();

    public BOMAnalyzerMainPanel() {
        super(new BorderLayout());
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                int row = table.getSelectedRow();
                // Skips the intermediate events of a drag, and skips events that leave no row
                // selected, such as the clearing of the selection when the data changes.
                if (e.getValueIsAdjusting() || row < 0) {
                    return;
                }
                // Once the user sorts a column, view and model rows differ; for example, view row
                // 0 may be model row 3, and the problem list is indexed by model row.
                PartBOMProblem problem = problems.getPartBOMProblem(table.convertRowIndexToModel(row));
                for (BOMProblemSelectionListener l : listeners.getListeners(BOMProblemSelectionListener.class)) {
                    l.bomProblemSelected(problem);
                }
            }
        });
        // Installs a row sorter, which is why the selection handler converts row indices before it
        // uses them.
        table.setAutoCreateRowSorter(true);
        add(status, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    public void refreshBOMAnalyzerData(WorkOrderBOMProblemList problems) {
        this.problems = problems;
        tableModel.fireTableDataChanged();
        ResourceBundle rb = ProductionRB.getBundle();
        // An empty analysis shows the noBOMProblems text; otherwise the status label is cleared.
        status.setText(problems.getDataCount() == 0 ? rb.getString("noBOMProblems") : "");
        // A new analysis is current even when it is empty.
        setDirty(false);
    }

    private void setDirty(boolean dirty) {
        // Repeated white board changes set the same value, so only the first one reaches the
        // status listeners.
        if (this.dirty == dirty) {
            return;
        }
        this.dirty = dirty;
        for (BOMAnalyzerDataStatusListener l : listeners.getListeners(BOMAnalyzerDataStatusListener.class)) {
            l.setStatus(dirty);
        }
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * Selecting a resource does not affect the analysis, so nothing happens here.
     */
    public void resourceSelected(WhiteBoardResource resource) {
    }

    /** A white board change makes a shown analysis out of date. */
    public void refresh(BasicResourceList resources, BasicResourceList selected) {
        // With no problems shown there is nothing to go out of date, so the flag is left as it is.
        if (problems.getDataCount() > 0) {
            setDirty(true);
        }
    }

    public void removeResource(BasicResource resource) {
        if (problems.getDataCount() > 0) {
            setDirty(true);
        }
    }

    public void addBOMProblemSelectionListener(BOMProblemSelectionListener l) {
        listeners.add(BOMProblemSelectionListener.class, l);
    }

    public void removeBOMProblemSelectionListener(BOMProblemSelectionListener l) {
        listeners.remove(BOMProblemSelectionListener.class, l);
    }

    public void addBOMAnalyzerDataStatusListener(BOMAnalyzerDataStatusListener l) {
        listeners.add(BOMAnalyzerDataStatusListener.class, l);
    }

    public void removeBOMAnalyzerDataStatusListener(BOMAnalyzerDataStatusListener l) {
        listeners.remove(BOMAnalyzerDataStatusListener.class, l);
    }

    /**
     * Reads the panel's problems field on every call, so replacing that field and firing a data
     * change is enough to redraw.
     */
    private class ProblemTableModel extends AbstractTableModel {
        private String[] columns;

        ProblemTableModel() {
            ResourceBundle rb = ProductionRB.getBundle();
            // Six headers from the resource bundle; getValueAt maps columns 0 to 4 explicitly and
            // any other index to the net balance.
            columns = new String[] { rb.getString("workOrder"), rb.getString("materialPart"),
                    rb.getString("partDescription"), rb.getString("majorGroupCode"), rb.getString("problemDate"),
                    rb.getString("netBalance") };
        }

        public int getRowCount() {
            return problems.getDataCount();
        }

        public int getColumnCount() {
            return columns.length;
        }

        public String getColumnName(int column) {
            return columns[column];
        }

        public Object getValueAt(int row, int column) {
            PartBOMProblem p = problems.getPartBOMProblem(row);
            // Problem date and net balance come only from the first dated entry; without one, the
            // cells show an empty string and null.
            boolean hasDate = p.getDateBOMProblemCount() > 0;
            switch (column) {
            case 0:
                return p.getWorkOrderNumber();
            case 1:
                return p.getMaterialPart();
            case 2:
                return p.getMaterialPartDescription();
            case 3:
                return p.getMaterialGroupCode();
            case 4:
                return hasDate && p.getDateBOMProblem(0).getDate() != null
                        ? p.getDateBOMProblem(0).getDate().dateToStringJavaFormat() : "";
            default:
                // Boxed as a Double for the table; null leaves the cell blank when the problem has
                // no dated entry.
                return hasDate ? Double.valueOf(p.getDateBOMProblem(0).getNetBalance()) : null;
            }
        }
    }
}
