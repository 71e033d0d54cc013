package com.cms.common.ui.generic_selector.server_filtering_selector;

import com.cms.common.ClientResourceManager;
import com.cms.common.fake_requests.FakeRequestController;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.generic_selector.core.PagingSelectorUpdateListener;
import com.cms.common.ui.generic_selector.core.PlantChangeListener;
import com.cms.common.ui.generic_selector.core.SelectionChangeListener;
import com.cms.common.ui.generic_selector.core.TableDescriptor;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;

/** 
 * This class provides a combo box together with a prompt button
 * that opens a paging selector dialog.
 */
public class ComboBoxSelector extends CmsPanel implements ItemListener,
														  PagingSelectorUpdateListener,
														  PlantChangeListener {
	
	/**
	 * Table model used for populating the dialog.
	 */
	private final SelectorTableModel tableModel;
	
	/**
	 * Name of plugin whose properties should be used to populate this class
	 */
	protected String plugin;
	
	/**
	 * Combox associated with this class
	 */
	protected SelectorComboBox comboBox;
	
	/**
	 * Button to prompt the selector
	 */
	protected CmsButton promptButton;
	
	/**
	 * Utility for paged selection
	 */
	protected PagingSelectorUtility selectorUtility;
	
	/**
	 * The dialog attached to the prompt button
	 */
	protected CmsDialog dialog;
	
	/**
	 * Popup menu used to choose which column to search by
	 */
	protected JPopupMenu searchByPopup = new JPopupMenu();
	
	/**
	 * Menu used to hold search by strings for dynamic changing
	 */
	protected JMenu menu = new JMenu("Search By");
	
	/**
	 * Insets to be used in place of null.
	 */
	private static final Insets INSETS = new Insets(0, 0, 0, 0);
	
	/**
	 * Insets to be used in place of null for buttons.
	 */
	private static final Insets BTN_INSETS = new Insets(0, 2, 0, 2);
	
	/**
	 * The button to select the selected table item
	 */
	private CmsButton select = new CmsButton("Select");
	
	/**
	 * The button to page up through the table
	 */
	private CmsButton pageUp = new CmsButton();
	
	/**
	 * The button to page down through the table
	 */
	private CmsButton pageDown = new CmsButton();
	
	/**
	 * The button to cancel out of the table dialog
	 */
	private CmsButton cancel = new CmsButton("Cancel");
	
	/**
	 * Number of requests for components that are open and waiting
	 * for a response
	 */
	private int waitingRequestCount = 0;
	
	/** 
	 * Constructs the combo box, building the columns based on
	 * the descriptors.  Initializes the data plugin to be used
	 * for this class.
	 *
	 * @param tableDescription the descriptor to use
	 * @param plugin the data plugin to use
	 */
	public ComboBoxSelector(TableDescriptor tableDescription,
			String plugin)
	{
		this.plugin = plugin;
		// The table model and the combo box share one descriptor and one plugin, so their column
		// layouts match.
		tableModel = new SelectorTableModel(tableDescription, plugin);
		selectorUtility = new PagingSelectorUtility(tableModel);
		
		comboBox = new SelectorComboBox(tableDescription, plugin);
		promptButton = new CmsButton("...");
							
		// Components must be laid out before init() adds listeners and builds the dialog.
		buildComponent();
		// init() creates the dialog. Methods that use dialog, such as setTitle and modelUpdated,
		// fail before this has run.
		init();
	}
	
	/**
	 * Changes the enabled state of the component.
	 */
	public void setEnabled(boolean enabled)
	{
		// This overrides the panel's own enabled state and only forwards it to the two child
		// components.
		promptButton.setEnabled(enabled);
		comboBox.setEnabled(enabled);
	}
	
	/**
	 * Sets the filter number to retrieve items by.
	 * 
	 * @param filterNumber the number to retrieve items by.
	 */
	public void setFilter(int filterNumber)
	{
		// The filter is pushed to both the dialog table and the combo box so they fetch the same
		// item set.
		selectorUtility.setFilter(filterNumber);
		comboBox.setFilter(filterNumber);
		
		JPopupMenu filterMenu = menu.getPopupMenu();
		// The first Search By entry is reselected to match the reset filter; it is skipped while
		// the menu is empty.
		if (filterMenu.getComponentCount() > 0)
		{
			JRadioButtonMenuItem component = 
				(JRadioButtonMenuItem) filterMenu.getComponent(0);
			component.setSelected(true);
		}
	}
	
	/**
	 * Gets the filter number to retrieve items by.
	 * 
	 * @return the number to retrieve items by.
	 */
	public int getFilter()
	{
		return comboBox.getFilter();
	}
	
	/**
	 * Sets the selected value of the combo box.
	 * 
	 * @param value the value to select.
	 */
	public void setSelection(String value)
	{
	    comboBox.setSelection(value);
	}
	
	/**
	 * Sets the number of columns for the text field in the combo box.
	 * 
	 * @param columns the number of columns.
	 */
	public void setColumns(int columns)
	{
	    comboBox.setColumns(columns);
	}
	
	/**
	 * Builds this component
	 * 
	 */
	private void buildComponent()
	{
		promptButton.setMargin(BTN_INSETS);
		
		setLayout(new GridBagLayout());
		add(comboBox, new GridBagConstraints(
				0, 0, 1, 1, 1, 1, 
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				INSETS, 0, 0));
		// Weight 0 keeps the prompt button at its natural size while the combo box takes the extra
		// width.
		add(promptButton, new GridBagConstraints(
				1, 0, 1, 1, 0, 0, 
				GridBagConstraints.EAST, GridBagConstraints.NONE, 
				INSETS, 0, 0));
	}
	
	/**
	 * Sends a request to server to update the combo box when the user
	 * types in a character that should cause an update.
	 * 
	 */	
	private synchronized void sendComboBoxRequest()
	{
		// This counts every outstanding request, even when the button is already disabled, so
		// responses can balance it.
		waitingRequestCount++;
		
		// The UI is changed only on the first request while the button is enabled, and always on
		// the event thread.
		if (promptButton.isEnabled())
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					ComboBoxSelector.this.setCursor(Cursor.getPredefinedCursor(
								  Cursor.WAIT_CURSOR));
					ComboBoxSelector.this.promptButton.setEnabled(false);
				}
			});
		}
	}
	
	/**
	 * Sets the cursor on the combo box, its editor,
	 * and the prompt button.
	 */
	public void setCursor(Cursor cursor)
	{		
		comboBox.setCursor(cursor);
		((SelectorComboBoxEditor)comboBox.getEditor()).setCursor(cursor);
		promptButton.setCursor(cursor);
	}
	
	/**
     * Called once the data has been received for the combo box.
     * 
     */
    private synchronized void receiveComboBoxResponse()
    {
    	// The count never drops below zero, even for an unmatched response.
    	waitingRequestCount = waitingRequestCount == 0 ? 
    			waitingRequestCount : waitingRequestCount - 1;
    	
        if (waitingRequestCount == 0 &&
        		!promptButton.isEnabled())
        {
        	SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					ComboBoxSelector.this.setCursor(Cursor.getPredefinedCursor(
							  Cursor.DEFAULT_CURSOR));
					// The button stays disabled while the dialog is open, since the dialog's close
					// handlers re-enable it.
					if (!ComboBoxSelector.this.dialog.isVisible())
					{
						ComboBoxSelector.this.promptButton.setEnabled(true);
					}
				}
			});
        }
    }
	
	/**
     * Listens for changes in the selection.
     */
    public void addSelectionChangeListener(
            SelectionChangeListener listener)
    {
        comboBox.addSelectionChangeListener(listener);
    }

    /**
     * Removes a selection change listener
     */
    public void removeSelectionChangeListener(
            SelectionChangeListener listener)
    {
        comboBox.removeSelectionChangeListener(listener);
    }

    /**
     * Set the title of the dialog
     */
    public void setTitle(String title)
    {
        dialog.setTitle(title);
    }

    /**
     * Gets the name of the selected item
     */
    public String getSelection()
    {
        return comboBox.getSelection();
    }
    
    
    /**
     * Get selection description.
     * 
     * @return Returns the selection description.
     */
    public String getSelectionDescription()
    {
        return comboBox.getSelectionDescription();
    }
    
    /**
     * clears the selected value in the combo box and the table
     */
    public void clearSelection()
    {
        selectorUtility.clearSelection();
        comboBox.setSelectedItem(null);
    }
    
    /** Initializes the popup menu used to decide which column the data
     * in the dialog will be filtered by.
     */
    protected void initPopup()
    {
    	rebuildSearchByMenu();
        searchByPopup.add(menu);
    }
    
    /**
     * Rebuilds the searchBy menu based on the columns
     * shown in the combo box
     *
     */
    protected void rebuildSearchByMenu()
    {
    	menu.removeAll();
        ButtonGroup group = new ButtonGroup();
        // The entries come from the combo box model's search-by headers, one radio item each,
        // mutually exclusive.
        String[] varSearchBys = ((SelectorComboBoxModel) comboBox.getModel()).getSearchByHeaders();
        
        for (int i = 0; i < varSearchBys.length; i++)
        {
        	final String searchBy = varSearchBys[i];

            JRadioButtonMenuItem item = new JRadioButtonMenuItem(searchBy);
            item.addActionListener(new ActionListener()
            {
            	public void actionPerformed(ActionEvent e)
            	{
            		comboBox.updateSearchByField(searchBy);
            	}
            });
            
            // select the first item on the list to be the default
            if (i == 0)
            {
                item.setSelected(true);
            }
            group.add(item);
            menu.add(item);
        }
    }
    
    /**
     * Adds all of the listeners for selecting items from the table
     * 
     */
    protected void init()
    {
    	initPopup();
        
    	promptButton.setName("ComboBoxSelector.promptButton");
    	// brings up popup menu on right mouse click
        promptButton.addMouseListener(new MouseAdapter() {
        	public void mousePressed(MouseEvent e) {
        		// BUTTON3 is normally the right mouse button; left clicks go to the action
        		// listener instead.
        		if (e.getButton() == MouseEvent.BUTTON3)
        		{
                    searchByPopup.show(e.getComponent(), (int) e.getPoint()
                            .getX(), (int) e.getPoint().getY());	
        		}
            }
        });
        
    	// initializes the selector dialog
        initDialog();
                
        promptButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                       Container parent = SwingUtilities
                       .getAncestorOfClass(Window.class, 
                    		   				ComboBoxSelector.this.promptButton);
                dialog.setLocationRelativeTo(parent);
                	// Both inputs are disabled before showing, because the modal dialog blocks
                	// here until it is closed.
                	promptButton.setEnabled(false);
                	comboBox.setEnabled(false);
                	dialog.setVisible(true);
            }
        });
    
        selectorUtility.addPagingSelectorUpdateListener(this);
        selectorUtility.addItemListener(this);
        selectorUtility.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // listens for a left button double click
                // of the mouse
                if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2)
                {
                    selectionMade();
                    dialog.setVisible(false);
                    // The lock is the same one used by the request counters, so the check agrees
                    // with an ongoing request or response.
                    synchronized (ComboBoxSelector.this)
                    {
                    	// While combo box requests are pending, the button stays disabled;
                    	// receiveComboBoxResponse enables it later.
                    	if (waitingRequestCount == 0)
                    	{
                    		promptButton.setEnabled(true);                    		
                    	}
                    }
                    comboBox.setEnabled(true);
                    dialog.dispose();
                }
            }
        });
        selectorUtility.setTableEnterAction(new AbstractAction()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        selectionMade();
                        dialog.setVisible(false);
                        synchronized (ComboBoxSelector.this)
                        {
                        	if (waitingRequestCount == 0)
                        	{
                        		promptButton.setEnabled(true);
                        	}
                        }
                        comboBox.setEnabled(true);
                        dialog.dispose();
                    }
                });
        // Combo box updates come back through prepareForUpdate and modelUpdated, and the source
        // tells them apart from table updates.
        comboBox.addPagingSelectorUpdateListener(this);
    }

    /**
     * Button handler for when a search category is selected from the menu.
     * 
     * @param e the event
     */
    public void itemStateChanged(ItemEvent e)
    {
        if (e.getStateChange() == ItemEvent.SELECTED)
        {
        	String item = (String) e.getItem();
            selectorUtility.updateSearchByField(item);
        }
    }
    
    /**
     * Initializes the selector dialog
     */
    protected void initDialog()
    {
        // initializes the dialog that will hold the list data
        dialog = new CmsDialog((JFrame)ClientResourceManager.getResource("KEY_CLIENT_SHELL")) {
            
            protected void escapeAction() {
            	super.escapeAction();
            	// Escape runs the same path as Cancel, so the button and combo box states are
            	// restored.
            	cancel.doClick();
            }
        };
        DialogPanel dialogPanel = new DialogPanel();
        
        //Adds in the Select, PageUp, PageDown, and Cancel buttons
        ButtonBar buttonBar = new ButtonBar(0);
        
        select.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        selectionMade();
                        dialog.setVisible(false);
                        synchronized (ComboBoxSelector.this)
						{
                        	if (waitingRequestCount == 0)
                        	{
                        		promptButton.setEnabled(true);                        		
                        	}
						}
                        comboBox.setEnabled(true);
                        dialog.dispose();
                    }
                });
        
        pageUp.setAction(selectorUtility.getPageUpAction());
        pageDown.setAction(selectorUtility.getPageDownAction());
        cancel.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent ae)
                    {
                        dialog.setVisible(false);
                        synchronized (ComboBoxSelector.this)
						{
                        	if (waitingRequestCount == 0)
                        	{
                        		promptButton.setEnabled(true);                        		
                        	}
						}
                        comboBox.setEnabled(true);
                        dialog.dispose();
                    }
                });
        
        buttonBar.addButton(select);
        buttonBar.addButton(pageUp);
        buttonBar.addButton(pageDown);
        buttonBar.addButton(cancel);
        buttonBar.build();
        dialogPanel.setButtonBar(buttonBar);
        
        // The buttons start disabled until the first modelUpdated sets them from the paging state.
        select.setEnabled(false);
        pageUp.setEnabled(false);
        pageDown.setEnabled(false);
        
        dialogPanel.setContentArea(selectorUtility);
        dialog.setContentPane(dialogPanel);
        // With a modal dialog, setVisible(true) in the prompt handler blocks until the dialog is
        // closed.
        dialog.setModal(true);
        dialog.setSize(new Dimension(600, 500));
        
        dialog.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                // Closing from the window frame re-enables the button without checking pending
                // requests, unlike the other close paths.
                promptButton.setEnabled(true);
                comboBox.setEnabled(true);
            }

        });
    
    }

    /**
     * Sets the combo box to the selected value on the dialog.
     * 
     */
    private void selectionMade()
    {
        comboBox.selectionMade(selectorUtility.getValue());
    }

    /**
     * Disables the row of buttons when data is being received from
     * the server.
     * 
     */
    public void prepareForUpdate(Object source)
    {
    	// Typing in the editor counts as a combo box request; any other source is a dialog table
    	// page load.
    	if (source instanceof EditorDocument)
        {
        	sendComboBoxRequest();
        }
    	else
    	{
    		// Swing components must be changed on the event thread, so calls from other threads
    		// are queued.
    		if (EventQueue.isDispatchThread())
            {
            	enableButtonBar(false);
            	selectorUtility.setEnabled(false);
            	dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            }
            else
            {
    			SwingUtilities.invokeLater(new Runnable()
    			{
    				public void run()
    				{
    					enableButtonBar(false);
    	            	selectorUtility.setEnabled(false);
    	            	dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    				}
    			});
            }
    	}
    }

    /**
     * Changes the row of buttons to enabled when data
     * has been received from the server.
     * 
     */
    public void modelUpdated(Object source)
    {
    	// Combo box responses only balance the request counter; other sources refresh the dialog
    	// buttons.
    	if (source instanceof SelectorComboBoxModel)
        {
        	receiveComboBoxResponse();
        }
    	else
    	{
    		if (EventQueue.isDispatchThread())
            {
		    	enableButtonBar(true);
		    	selectorUtility.setEnabled(true);
		    	dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
            else
            {
    			SwingUtilities.invokeLater(new Runnable()
    			{
    				public void run()
    				{
    					enableButtonBar(true);
    			    	selectorUtility.setEnabled(true);
    			    	dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    				}
    			});
            }
    	}
    }

    /**
     * Enables or disables the button bar, depending on <code>enable</code>.
     * 
     * @param enable
     *            true to enable, false to disable.
     */
    private void enableButtonBar(boolean enable)
    {
        if (enable)
        {
            // Select needs at least one row on the page.
            if (selectorUtility.showsEmptyPage())
            {
                select.setEnabled(false);
            }
            else
            {
                select.setEnabled(true);
            }

            if (selectorUtility.showsLastPage() || selectorUtility.showsEmptyPage())
            {
                pageDown.setEnabled(false);
            }
            else
            {
                pageDown.setEnabled(true);
            }

            // Pages are numbered from 1, so page 1 has nothing above it.
            if (selectorUtility.getCurrentPage() == 1
                    || selectorUtility.showsEmptyPage())
            {
                pageUp.setEnabled(false);
            }
            else
            {
                pageUp.setEnabled(true);
            }
        }
        else
        {
            // When disabling, all three buttons turn off, whatever the paging state.
            pageUp.setEnabled(enable);
            pageDown.setEnabled(enable);
            select.setEnabled(enable);
        }
    }
    
    /* (non-Javadoc)
     * @see com.cms.common.ui.generic_selector.core.PlantChangeListener#plantChanged(java.lang.String)
     */
    public void plantChanged(String plant)
    {
        selectorUtility.setPlant(plant);
        comboBox.setPlant(plant);
    }

    /**
     * Disposes the selector dialog.
     */
    public void cleanup()
    {
        dialog.dispose();
    }
    
    /**
     * Sets the fake request controller
     * for tables used in dialogs.
     * 
     * @param controller a reference to the fake
     * request controller
     */
    public void setFakeRequestController(
    	FakeRequestController controller)
    {
    	tableModel.setFakeRequestController(controller);
    }
}
