package com.cms.plugin.jgo2.dynamicscreenactions.ui;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.plugin.jgo2.dynamicscreenactions.DynamicLinkDescriptionList;
import com.cms.plugin.jgo2.dynamicscreenactions.model.DynamicLinkDescriptionTableModel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Dialog panel listing the dynamic links of one record format, one selectable row per link.
 */
public class DynamicLinkListPanel extends DialogPanel
{

    public static final String TITLE = "Dynamic Links for ";
    private CmsTable linkTable;

    private DynamicLinkDescriptionTableModel tableModel;

    public DynamicLinkListPanel()
    {
        super(true);
        init();
    }

    private void init()
    {
        // Starts with an empty list; the real list is supplied later through the wrapper from
        // getModel.
        tableModel =
            new DynamicLinkDescriptionTableModel(new DynamicLinkDescriptionList());
        linkTable = new CmsTable(tableModel);
        linkTable.setName("DynamicLinkListPanel.linkTable");
        linkTable.getTableHeader().setName("DynamicLinkListPanel.linkTableHeader");
        linkTable.setColumnSelectionAllowed(false);
        linkTable.setRowSelectionAllowed(true);

        CmsScrollPane sp = new CmsScrollPane(linkTable);
        sp.getViewport().setBackground(CmsUIDefaults.getColorWhite());
        JPanel contentPanel = new JPanel();
        contentPanel.setBackground(CmsUIDefaults.getColorWhite());
        contentPanel.setLayout(new BorderLayout());

        contentPanel.add(sp,BorderLayout.CENTER);
        this.setContentArea(contentPanel);
    }
    
    public CmsDataModelWrapper getModel() {
        return tableModel ;
    }

    /** Set the title.
     * @param recordName record name for which the dynamic links are being displayed.
     *
     */
    public void setRecordFormat(String recordName) {
        // The title becomes TITLE followed by the record name, e.g. "Dynamic Links for ORDHDR".
        setText(TITLE + recordName);
    }

    /** Return the code (name) of the selected link.
     * @return the selected link; null if none selected
     */
    public String getSelectedLinkCode()
    {
        int r = linkTable.getSelectedRow();
        if (r == -1)
        {
            return null;
        } else
        {
            // Column 0 holds the link code, so this returns the code of the selected row.
            return (String) tableModel.getValueAt(r,0);
        }
    }

    /** Remove a dynamic link from this list.
     *
     * @param name code of the link to remove
     */
    public void removeLink(String name) {
        tableModel.removeLink(name);
    }
}
