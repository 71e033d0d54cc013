/*
 * Shows the controller's production rules in a sortable single-selection table and turns the
 * selected row into a Rule or a delete request. The table wraps the model in a sorter, so each
 * selected view row is mapped back to a model index before the model is read. Column 2 is drawn by
 * an inner renderer that paints the cell's color.
 */
package com.cms.plugin.repetitive.util;

import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.CmsTableCellRenderer;
import com.cms.common.ui.component.CmsTableSelectionListener;
import com.cms.common.ui.component.CmsTableSorter;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.repetitive.RepetitiveRequestFactory;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.core.Rule;
import com.cms.plugin.repetitive.models.RuleListTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class RuleListPanel extends CmsPanel {
    /**
     * Created with the panel, from the rule list the controller returns at that moment.
     */
    private RuleListTableModel tableModel = new RuleListTableModel (
        RepetitiveTaskController.getProductionRuleList()
        );
    private CmsTable table;

    public RuleListPanel() {
	super();

	buildPanel();
	init();
    }

    private void buildPanel() {
	CmsTableSorter sorter = new CmsTableSorter();
	sorter.setTableModel (tableModel);

	table = new CmsTable (sorter);
	table.enableSelectionListener (true);
	table.setDefaultRenderer (Object.class, new CmsTableCellRenderer());
	sorter.setTableHeader (table.getTableHeader());
	setColumnWidths();
	table.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
	// Installs the color renderer on column 2; that renderer casts each value in the column to
	// Color.
	table.getColumnModel().getColumn (2).setCellRenderer (new ColorRenderer());

	CmsScrollPane scroller = new CmsScrollPane (table);

	setLayout (new BorderLayout());
	add (scroller, BorderLayout.CENTER);
    }

    /**
     * Runs once after the table is built. Every column starts at 150 wide and stays user-resizable
     * down to a 120 minimum.
     */
    private void setColumnWidths() {
	TableColumnModel cm = table.getColumnModel();
	for (int i = 0; i < cm.getColumnCount(); i++) {
	    TableColumn column = cm.getColumn (i);
	    column.setWidth (150);
	    column.setMinWidth (120);
	    column.setResizable (true);
	}
    }

    private void init() {
    }

    /**
     * Paints each cell as a solid block of the value's color. setOpaque(true) is needed because a
     * label's background is otherwise not painted. Selection and focus are ignored, so a selected
     * row keeps its color in this column.
     */
    class ColorRenderer extends CmsLabel
        implements TableCellRenderer {

	public ColorRenderer() {
	    super();
	    setOpaque (true);
	}

	public Component getTableCellRendererComponent (
	   JTable			table,
	   Object			value,
	   boolean			isSelected,
	   boolean			hasFocus,
	   int				row,
	   int				column) {
	    setBackground ((Color) value);
	    return this;
	}

    } // End of class ColorRenderer

    public void addSelectionListener (CmsTableSelectionListener listener) {
	table.addSelectionListener (listener);
    }

    public void removeSelectionListener (CmsTableSelectionListener listener) {
	table.removeSelectionListener (listener);
    }

    /**
     * Returns null when no row is selected; otherwise it returns the rule at the model row behind
     * the selected view row.
     */
    public Rule getSelectedRule() {
	int row = getSelectedRow();
	if (row == -1)
	    return null;

	return tableModel.getRow (row);
    }

    /**
     * Maps the view row to the model row through the sorter. Without this, a sorted table would
     * read the wrong rule, e.g. view row 0 could be model row 3.
     */
    private int getSelectedRow() {
        int row = -1;
        int selected = table.getSelectedRow();
        if (selected != -1)
            row = ((CmsTableSorter) table.getModel()).modelIndex (selected);

        return row;
    }

    /**
     * Returns null, after an error message, when no row is selected, and also returns null when
     * the user does not confirm. OK_OPTION and YES_OPTION are both 0, so an OK passes the
     * YES_OPTION test. The request is only built and returned here, not sent.
     */
    public Request deleteRule() {
        int row = getSelectedRow();
        ResourceBundle uiText = RepetitiveTaskController.getBundle();
        Rule rule = null;

        if (row == -1) {
            JOptionPane.showMessageDialog (
                this,
                uiText.getString ("noSelectionHasBeenMade"),
                uiText.getString ("deleteProductionRule"),
                JOptionPane.ERROR_MESSAGE
                );
            return null;
        }

	rule = tableModel.getRow (row);
        if (JOptionPane.showConfirmDialog (
                this,
                uiText.getString ("deleteProductionRuleMessage"),
                uiText.getString ("confirmRuleDelete"),
                JOptionPane.OK_CANCEL_OPTION
                ) != JOptionPane.YES_OPTION)
            return null;

        return RepetitiveRequestFactory.getDeleteRuleRequest (
            rule.getName(),
            RepetitiveTaskController.getProductionRuleListWrapper()
            );
    }

    /**
     * Answers from the same model the table displays.
     */
    public boolean ruleSetExists (String name) {
        return tableModel.ruleSetExists (name);
    }
}
