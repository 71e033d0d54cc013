/*
 * Builds a panel that places a filter bar above a selectable table built from the given data
 * model. Whenever the filter's column choice or search text changes, it reads both current values
 * from the filter panel and passes them together to the table panel. Passing both each time keeps
 * the table filtered by the latest column and text, whichever one changed. Table access and
 * selection are forwarded to the table panel.
 */
package com.cms.plugin.oe.ui.dropshipselector;

import com.cms.common.data.CmsDataModel;
import com.cms.common.ui.component.CmsTable;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * DropShipSelectorUtility is the embeddable "Drop Ship Selector".
 * 
 */

public class DropShipSelectorUtility extends JPanel {

    static Logger logger = LogManager.getLogger(DropShipSelectorUtility.class);

    private DropShipFilterPanel filterPanel;
    private DropShipTablePanel listPanelDetail;

    private CmsDataModel dataModel;

    /**
     * Constructor
     * 
     * @param dataModel the associated data model
     */
    public DropShipSelectorUtility(CmsDataModel dataModel) {
        this.dataModel = dataModel;
        // The data model must be assigned before this call, because init builds the table panel
        // from it.
        init();
    }

    /**
     * Get the table that is embedded in the selection utility
     * 
     * @return the table
     */
    CmsTable getTable() {
        return listPanelDetail.getTable();
    }

    /**
     * Visually initalise the frame elements
     */
    private void init() {

        listPanelDetail = new DropShipTablePanel(dataModel);
        filterPanel = new DropShipFilterPanel();

        filterPanel.addSearchFieldChangeListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // A column switch can report a deselection as well as a selection; returning on
                // anything but SELECTED filters once per switch, using the newly chosen column.
                if (e.getStateChange() != ItemEvent.SELECTED) {
                    return;
                }
                listPanelDetail.applyFilter(filterPanel.getSelectedColumn(), filterPanel.getSearchForText());
            }
        });

        // Insertions, removals and attribute changes all re-filter, so typing, deleting or pasting
        // each updates the table at once.
        filterPanel.addSearchForListener(new DocumentListener() {

            @Override
            public void changedUpdate(DocumentEvent evt) {
                String text = filterPanel.getSearchForText();
                listPanelDetail.applyFilter(filterPanel.getSelectedColumn(), text);
            }

            @Override
            public void insertUpdate(DocumentEvent evt) {
                String text = filterPanel.getSearchForText();
                listPanelDetail.applyFilter(filterPanel.getSelectedColumn(), text);
            }

            @Override
            public void removeUpdate(DocumentEvent evt) {
                String text = filterPanel.getSearchForText();
                listPanelDetail.applyFilter(filterPanel.getSelectedColumn(), text);
            }
        });

        setLayout(new BorderLayout());
        add(filterPanel, BorderLayout.NORTH);
        add(listPanelDetail, BorderLayout.CENTER);

    }

    /**
     * Get the current table selection
     * 
     * @return the currently selected value from the first table column
     */
    public String getSelection() {
        // Yields the first column of the selected row, or an empty string when no row is selected.
        return listPanelDetail.getSelection();
    }

}
