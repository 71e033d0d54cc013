/*
 * Shows requisition parts in a scrollable table whose view is a filter-enabled sort/filter wrapper
 * around a dynamic listing model. Amounts of type BigDecimal are typed through
 * OrderedQuantityEditor, which turns the text into a BigDecimal or null. How those amounts are
 * edited and drawn depends on a decimal-place count. The constructor sets them up with no fixed
 * count (-1), and setPartsTableDecimalPlaces rebuilds them whenever a new count arrives. getTable
 * exposes the table to callers.
 */
package com.cms.plugin.requisition.ui;

import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTabEnabledTable;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.renderer.DoubleDocumentTableCellRenderer;
import com.cms.common.ui.component.table.SortFilterTableModel;
import com.cms.common.ui.component.table.SortFilterTableModelFactory;
import com.cms.common.ui.editors.TabEnabledTableCellEditor;
import com.cms.plugin.dynamicTable.model.model.DynamicListingTableModel;

import java.math.BigDecimal;
import java.util.Date;

import javax.swing.ScrollPaneConstants;
import javax.swing.text.Document;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RequisitionPartsTablePane extends CmsScrollPane {

    private static Logger logger = LogManager.getLogger(RequisitionPartsTablePane.class);

    private CmsTabEnabledTable partsTable;

    private DynamicListingTableModel requisitionPartsTableModel = new DynamicListingTableModel();
    private SortFilterTableModel sortFilterTableModel;

    public RequisitionPartsTablePane() {
        super(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // The table is given the wrapper rather than the raw model, so the enabled filtering
        // applies to the rows it displays.
        sortFilterTableModel = SortFilterTableModelFactory.create(requisitionPartsTableModel);
        sortFilterTableModel.setFilterEnabled(true);
        partsTable = new RequisitionPartsTable(sortFilterTableModel);
        partsTable.setPreferredScrollableViewportRows(20);
        partsTable.setCellSelectionEnabled(true);
        partsTable.setColumnSelectionAllowed(false);
        partsTable.setRowSelectionAllowed(true);
        // Passing -1 takes the branch that fixes no decimal places, so the table starts with the
        // default BigDecimal formatting.
        setCellRendersAndEditors(-1);
        setViewportView(partsTable);
    }

    /**
     * A negative count restores the default formatting, while a count of zero or more fixes the
     * precision; for example, 2 installs DoubleDocument(20, 2) in both the editor and the
     * renderer.
     */
    public void setPartsTableDecimalPlaces(int decimalPlaces) {
        if (logger.isDebugEnabled()) {
            logger.debug("Set the numeric column " + decimalPlaces + " decimal places.");
        }
        setCellRendersAndEditors(decimalPlaces);
    }


    private void setCellRendersAndEditors(int decimalPlaces) {
        if (decimalPlaces >= 0) {
            // The editor and the renderer get documents with the same precision, so typed and
            // displayed values use the same number of fractional digits.
            partsTable.setDefaultEditor(BigDecimal.class, new OrderedQuantityEditor(
                    new DoubleDocument(20, decimalPlaces), true, partsTable));
            partsTable.setDefaultRenderer(BigDecimal.class,
                    new DoubleDocumentTableCellRenderer(new DoubleDocument(20, decimalPlaces), true,
                            true));
        } else { // no decimal places specified, we keep default
            // With no count given, the editor accepts up to 20 places with a format of up to ten
            // fractional digits, and the renderer falls back to the table default.
            final DoubleDocument doubleDocument = new DoubleDocument(20, 20);
            doubleDocument.setFormat("#.##########");
            partsTable.setDefaultEditor(BigDecimal.class, new OrderedQuantityEditor(doubleDocument,
                    true, partsTable));
            partsTable.setDefaultRenderer(BigDecimal.class,
                    partsTable.getDefaultCmsTableCellRenderer());
        }
        // String and Date columns are reset to the default renderer on every call, not only the
        // first.
        partsTable.setDefaultRenderer(String.class, partsTable.getDefaultCmsTableCellRenderer());
        partsTable.setDefaultRenderer(Date.class, partsTable.getDefaultCmsTableCellRenderer());
        // Revalidate and repaint so that cells already on screen are drawn again with the newly
        // installed renderer.
        partsTable.revalidate();
        partsTable.repaint();
    }


    public CmsTable getTable() {
        return partsTable;
    }

    protected class OrderedQuantityEditor extends TabEnabledTableCellEditor {

        public OrderedQuantityEditor(Document document, boolean useDefaultTextSelection,
                CmsTabEnabledTable imkParent) {
            super(document, useDefaultTextSelection, imkParent);
        }

        @Override
        public Object getCellEditorValue() {
            // Null or empty text returns null and so clears the cell; any other text goes to the
            // BigDecimal constructor, which throws NumberFormatException for text that is not a
            // decimal.
            String s = (String) super.getCellEditorValue();
            if (s == null || "".equals(s)) {
                return null;
            } else {
                return new BigDecimal(s);
            }
        }
    }
}
