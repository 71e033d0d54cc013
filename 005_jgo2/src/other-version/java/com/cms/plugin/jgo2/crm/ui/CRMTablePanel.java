/*
 * Puts a CmsTable in a scroll pane inside a titled panel and routes every table click to the
 * inherited header action. The constructor creates and configures the table, derives preference
 * keys from the title and the current column count, and then installs the table. savePreferences
 * and loadPreferences persist and restore column widths and order under those keys. setTableModel
 * swaps the model and sizes the scroll pane to show seven rows plus the header.
 */
package com.cms.plugin.jgo2.crm.ui;

import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.preferences.UIPrefs;
import com.cms.plugin.jgo2.JGo2TaskController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.TableModel;

/**
 * Titled panel holding a table. Clicking the table behaves like clicking
 * the title and sends the panel's option number.
 */
public class CRMTablePanel extends CRMTitledPanel {
    
    private CmsTable table = null;
    private CmsScrollPane scrollPane = new CmsScrollPane();
    
    private String title;
    
    /**
     * One shared hand cursor, shown while the table is in its usable stage.
     */
    private static final Cursor HAND_CURSOR = 
        new Cursor(Cursor.HAND_CURSOR);
    
    public CRMTablePanel(JGo2TaskController controller, String title, int optionNumber) {
        super(controller, title);
        
        this.title = title;
    
        // Assigned after the super call; the header listener set up there reads optionNumber only
        // when clicked, so it sees this value.
        this.optionNumber = optionNumber;
        
        // Only stage 2 counts as usable: it enables the table, allows header resize and reorder,
        // and shows the hand cursor; any other stage disables them and shows the wait cursor.
        table = new CmsTable() {
            public void setLife(Cursor waitCursor, int stage) {
                setEnabled( stage == 2 );
                getTableHeader().setResizingAllowed(stage == 2);
                getTableHeader().setReorderingAllowed(stage == 2);
                setCursor(stage == 2 ? HAND_CURSOR : UIPrefs.getWaitCursor());
            }
        };
        // No focus or selection, so a click only triggers the request and never marks cells.
        table.setFocusable(false);
        table.setColumnSelectionAllowed(false);
        table.setRowSelectionAllowed(false);
        table.setCursor(new Cursor(Cursor.HAND_CURSOR));
        
        // Any click anywhere in the table body counts as a click on the panel.
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                headerClickAction();
            }
        });
        
        // Keys use the column count of the model the table holds now, not of a model later set
        // through setTableModel.
        createPreferenceKeys();
        
        scrollPane.setViewportView(table);
        this.add(scrollPane, BorderLayout.CENTER);
        
        Color c = UIPrefs.getBackgroundColor();
        scrollPane.getViewport().setBackground(c);
        scrollPane.setBackground(c);
        this.setBackground(c);
        
        table.setName("CRMTablePanel.table");
        table.getTableHeader().setName("CRMTablePanel.tableHeader");
    }
    
    private void createPreferenceKeys() {
        // For title "Orders" with 3 columns the width key becomes "Orders:3:table_width".
        String prefs = title + ":" + table.getModel().getColumnCount();
        
        table.getUIPreferences().setClassForPreferences(CRMTablePanel.class);
        table.setWidthPreferenceKey(prefs + ":table_width");
        table.setOrderPreferenceKey(prefs + ":table_order");
    }
    
    public void savePreferences() {
        table.getUIPreferences().save();
    }
    
    public void loadPreferences() {
        table.getUIPreferences().load();
    }
    
    public void setTableModel(TableModel tblModel) {
        table.setModel(tblModel);
        
        //Calculate the preferred size for the incoming table: seven rows plus the header.
        Dimension scrollPaneSize = new Dimension();
        // With a row height of 16 and a header 20 high this gives 7*16+20 = 132; the header height
        // is 0 if it has not been laid out yet.
        int sizeHeight = 7 * table.getRowHeight() + table.getTableHeader().getHeight();
        // Keeps the current preferred width and changes only the height.
        scrollPaneSize.setSize(scrollPane.getPreferredSize().width,sizeHeight);
        scrollPane.setPreferredSize(scrollPaneSize);
    }
    
}
