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
 * A base class for the CRMPanels that contain tables. 
 */
public class CRMTablePanel extends CRMTitledPanel
{	
	/**
	 * Created in the constructor as an anonymous subclass, so subclasses can use it right after
	 * super() returns.
	 */
	protected CmsTable table = null;
	private CmsScrollPane scrollPane = new CmsScrollPane();
	private String title = null;
	/**
	 * One shared cursor for all panels, used by setLife when the life level is 2.
	 */
	private static final Cursor HAND_CURSOR = new Cursor(Cursor.HAND_CURSOR);

    /**
     * Initializes the view. The preference keys are created from the title
     * and the scrollpane is added.
     * @param taskController The JGo2TaskController.
     * @param title The title for the panel.
     * @param optionNumber the option number of this panel.
     */
	public CRMTablePanel(final JGo2TaskController taskController, String title, int optionNumber)
	{
		super(taskController, title);
		this.title = title;
		this.optionNumber = optionNumber;
		
		// Life level 2 is the only state that enables the table, header resizing and reordering.
		// Every other level disables them and shows the wait cursor.
		table = new CmsTable() 
	    {   
			@Override
            public void setLife(Cursor oldCursor, int currentLevel) {
                // The table is only usable at life level 2.
                this.setEnabled(currentLevel == 2);
                this.getTableHeader().setResizingAllowed(currentLevel == 2);
                this.getTableHeader().setReorderingAllowed(currentLevel == 2);
                this.setCursor(currentLevel == 2 ? HAND_CURSOR : UIPrefs.getWaitCursor()); 
            }
	                
	        @Override
	        protected void restoreDefaultViewAction() {
	            super.restoreDefaultViewAction();
	            // Runs after the table's own reset so that subclasses can also discard their
	            // stored preferences.
	            restoreDefaultView();
	        }
	    };
	    
	    table.setFocusable(false);
	    table.setColumnSelectionAllowed(false);
	    // With both column and row selection turned off, clicking behaves like pressing a menu
	    // option. Any click on the table sends this panel's option through headerClickAction.
	    table.setRowSelectionAllowed(false);
	    table.setCursor(new Cursor(Cursor.HAND_CURSOR));
	    table.addMouseListener(new MouseAdapter(){
	    	@Override
	    	public void mouseClicked(final MouseEvent e) 
	    	{
	    		headerClickAction();
	    	}
	    });
		
		// Must run after the table exists, because the key reads the model's column count.
		createPreferenceKeys();
		scrollPane.setViewportView(table);
		add(scrollPane, BorderLayout.CENTER);
		Color bg = UIPrefs.getBackgroundColor();
		scrollPane.getViewport().setBackground(bg);
		scrollPane.setBackground(bg);
		this.setBackground(bg);
		table.setName("CRMTablePanel.table");
		table.getTableHeader().setName("CRMTablePanel.tableHeader");
	}
	
	private void createPreferenceKeys(){
		// The key combines title and column count, so a panel whose column set changes does not
		// reuse stale width or order settings. For example, "Orders" with 5 columns gives
		// "Orders:5".
		String key = this.title + ":" + table.getModel().getColumnCount();
		
		// All table panels share one preference class, so keys must be unique per title and column
		// count.
		table.getUIPreferences().setClassForPreferences(CRMTablePanel.class);
		table.setWidthPreferenceKey(key + ":" + "table_width");
		table.setOrderPreferenceKey(key + ":" + "table_order");
	}
	
	public void savePreferences(){
		// Save the preferences.
        table.getUIPreferences().save();
	}
	
	 public void loadPreferences(){
		 table.getUIPreferences().load();
	 }
	 
    /**
     * Sets the table model
     * @param model The table model.
     */
    public void setTableModel(final TableModel model)
    {
        table.setModel(model);
        // Each new model resizes the scroll pane to its fixed visible height.
        sizeTable();
    }
    
    /**
     * Sizes the table.
     */
    public void sizeTable()
    {
    	Dimension tableDim = new Dimension();
    	// Height fits 7 rows plus the header. With a row height of 16 and a header of 20, that is
    	// 16*7+20 = 132. The width keeps the scroll pane's current preferred width.
    	int height = (table.getRowHeight() * 7) + table.getTableHeader().getHeight();
    	tableDim.setSize(scrollPane.getPreferredSize().width, height);
    	scrollPane.setPreferredSize(tableDim);
    }
    
    /**
     * To be called when the user re-loads the default view of this table panel.
     */
    protected void restoreDefaultView()
    {
    	// Subclasses can throw away any stored preferences.
    }
}
