/*
 * A table panel for one portal option that accepts only a WorkbenchTableModel. It sizes columns by
 * each Column's display characters and gives each header a renderer aligned like its column.
 * Header renderers are set again after preferences load, and a table without columns saves no
 * preferences.
 */
package com.cms.plugin.jgo2.workbench.ui;

import com.cms.common.ui.renderers.AlignableColumnHeaderRenderer;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.crm.ui.CRMTablePanel;
import com.cms.plugin.jgo2.workbench.models.Column;
import com.cms.plugin.jgo2.workbench.models.WorkbenchTableModel;

import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WorkbenchTablePanel extends CRMTablePanel {
    private static final Logger LOGGER = LogManager.getLogger(WorkbenchTablePanel.class);

    public WorkbenchTablePanel(JGo2TaskController controller, String portalOptionName, int displaySequence) {
        super(controller, portalOptionName, displaySequence);
        // Only cells whose column class is String use the aligning renderer; other classes keep
        // the table's defaults.
        this.table.setDefaultRenderer(String.class, new WorkbenchTableCellRenderer());
    }

    /**
     * A model of any other type is logged and not set, leaving the current model in place; the
     * table is sized in both cases.
     */
    @Override
    public void setTableModel(TableModel newModel) {
        if (newModel instanceof WorkbenchTableModel) {
            table.setModel(newModel);
        } else {
            LOGGER.error("Expecting an instance of WorkbenchTableModel instead we got: " + newModel.getClass());
        }

        sizeTable();
    }

    @Override
    protected void restoreDefaultView() {
        super.restoreDefaultView();

        TableColumnModel tableColumnModel = table.getColumnModel();
        WorkbenchTableModel workbenchTableModel = (WorkbenchTableModel) table.getModel();

        for (int i = 0; i < tableColumnModel.getColumnCount(); i++) {
            Column column = workbenchTableModel.getColumn(tableColumnModel.getColumn(i).getModelIndex());

            if (column != null) {
                table.setTableColumnWidth(tableColumnModel.getColumn(i), column.getDisplayCharacters());
            }
        }

        setColumnHeaderRenderers();
    }

    /**
     * Three renderers wrapping the header's default renderer are built once and shared across
     * columns. For definitions RIGHT, none and CENTER, the first header gets the right renderer,
     * the second keeps its renderer and the third gets the centred one.
     */
    protected void setColumnHeaderRenderers() {
        TableColumnModel tableColumnModel = table.getColumnModel();
        if (tableColumnModel.getColumnCount() > 0) {
            AlignableColumnHeaderRenderer rightAlignedRenderer = new AlignableColumnHeaderRenderer(table.getTableHeader()
                    .getDefaultRenderer(), SwingConstants.RIGHT);
            AlignableColumnHeaderRenderer leftAlignedRenderer = new AlignableColumnHeaderRenderer(table.getTableHeader()
                    .getDefaultRenderer(), SwingConstants.LEFT);
            AlignableColumnHeaderRenderer centerAlignedRenderer = new AlignableColumnHeaderRenderer(table.getTableHeader()
                    .getDefaultRenderer(), SwingConstants.CENTER);
            WorkbenchTableModel workbenchTableModel = (WorkbenchTableModel) table.getModel();

            for (int i = 0; i < tableColumnModel.getColumnCount(); i++) {
                TableColumn column = tableColumnModel.getColumn(i);
                Column columnDefinition = workbenchTableModel.getColumn(column.getModelIndex());

                if (columnDefinition != null) {
                    if (columnDefinition.getAlignment() == Column.Alignment.RIGHT) {
                        column.setHeaderRenderer(rightAlignedRenderer);
                    } else if (columnDefinition.getAlignment() == Column.Alignment.CENTER) {
                        column.setHeaderRenderer(centerAlignedRenderer);
                    } else {
                        column.setHeaderRenderer(leftAlignedRenderer);
                    }
                }
            }
        }
    }

    /**
     * Header renderers are applied again after the base load so that headers match the column
     * alignments once preferences have been applied.
     */
    public void loadPreferences() {
        super.loadPreferences();
        setColumnHeaderRenderers();
    }

    /**
     * A table with no columns saves nothing.
     */
    public void savePreferences() {
        if (table.getColumnModel().getColumnCount() > 0) {
            super.savePreferences();
        }
    }

    /**
     * createPanel calls this before loadPreferences so that loading and saving use the subclass's
     * preference class.
     */
    public void setClassForTablePreferences(Class uiPreferencesClass) {
        table.getUIPreferences().setClassForPreferences(uiPreferencesClass);
    }
}
