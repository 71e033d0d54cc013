package com.cms.plugin.repetitive.ui;

import com.cms.common.ClientResourceManager;
import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.dates.ComplexDate;
import com.cms.common.resource.BasicResource;
import com.cms.common.scheduler_refactored.util.ComplexDateControl;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.ComponentFactory;
import com.cms.common.ui.Util;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsSplitPane;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.preferences.PreferencesManager;
import com.cms.common.ui.util.EDTRunner;
import com.cms.inquiries.core.BOMMaterial;
import com.cms.inquiries.ui.PartNavigatorAbstractAction;
import com.cms.inquiries.ui.PartNavigatorDialog;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.repetitive.RepetitiveRequestFactory;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.core.BOMData;
import com.cms.plugin.repetitive.core.DayBOMData;
import com.cms.plugin.repetitive.core.Material;
import com.cms.plugin.repetitive.core.MaterialList;
import com.cms.plugin.repetitive.core.RepetitiveResource;
import com.cms.plugin.repetitive.models.PartBOMListener;
import com.cms.plugin.repetitive.ui.preferences.BOMOptionsPanel;
import com.cms.production.ui.ProductionImageLoader;
import com.cms.xml.xmliface.ComplexElement;
import com.cms.xml.xmliface.SaxRepresentable;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.vlsolutions.swing.docking.DockKey;
import com.vlsolutions.swing.docking.Dockable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * PartBOMDockable is the dockable panel that presents a BOM graphically.
 */

@SuppressWarnings("serial")
public class PartBOMDockable extends CmsPanel implements Dockable, CmsDataModelWrapper, ViewRequestListener
{
	//  region DockingFrames Components
	private DockKey dockKey = new DockKey();
	//endregion 

	//  region PartBOMDockable Components
	/** 
	 * Used to update the master table and update the inventory on 
	 * the right side of the schedule panel.
	 */
	private CmsButton btnCommit = null;
	
	/**
	 * Whether setup should be scheduled.
	 */
	private CmsCheckBox chkSetup;
	
	private CmsButton btnPreviousWeek = new CmsButton(new ImageIcon(ProductionImageLoader.getImage("LeftArrow")));
	
	private CmsButton btnNextWeek = new CmsButton(new ImageIcon(ProductionImageLoader.getImage("RightArrow")));
	
	private CmsButton btnWeekOf = null;
	
	private CmsDialog weekOfDialog;

	//endregion

	//  region Private Variables
	/**
	 * The part number the schedule is for.
	 */
	private String bomPart;
	
	/**
	 * The BOM data for this part.
	 */
	private BOMData bomData;
	
	/**
	 * The current week (the date should always represent the Monday of the week
	 * we want BOM data for.)
	 */
	private ComplexDate currentStartDate;
	
	/**
	 * Number for commit option.
	 */
	private int commitOption;
	
	/**
	 * Number for display option.
	 */
	private int displayOption;
	
	/**
	 * Whether schedule setup is performed.
	 */
	private boolean scheduleSetup = true;
	
	/**
	 * Whether to schedule resource families when part is selected.
	 */
	private boolean scheduleFamilies;
	
	/**
	 * The number of levels below this part to schedule.
	 */
	private int levelCount;
	
	/**
	 * A copy of the levelCount value from the previous GetBOM request.
	 * We need to keep track of it because it's used to determine
	 * whether the DayBOMData has truly changed or not.
	 */
	private int previousLevelCount;
	
	/**
	 * The forecast model ID to be used.
	 */
	private String forecastModel;
	
	/**
	 * The week start value from preferences.
	 */
	private int weekStart;
	
	/**
	 * Whether the schedule panel is editable.
	 */
	private boolean editable;
	
	/**
	 * Whether there is an update in progress for this schedule.
	 */
	private boolean updateInProgress;
	
	/**
	 * The resource bundle for all text within the panel.
	 */
	private ResourceBundle uiText = null;
	
	/**
	 * A mapping of levels to a level panel for that level.
	 */
	private ArrayList<BOMLevelPanel> levelPanels;
	
	/**
	 * The dockable group container for all the dockable BOM panels.
	 */
	private BOMDockingDesktop dockingDesktop;
	//endregion
	
	/**
	 * The JSplitPane in which the BillOfMaterials displays, the top part if the
	 * data panel and the bottom is the IPartBOMTreePanel.
	 */
	private CmsSplitPane bomSplitPane;

	/**
	 * the bomSplitPaneDividerLocationSet is set to true after setting the DividerLocation
	 * of the bomSplitPane the first time, so this location is only set once;
	 * thereafter we just reset it to the current location
	 */
	private boolean bomSplitPaneDividerLocationSet;
	
	/**
	 * Whether this BOM is marked to be refreshed.
	 */
	private boolean markedForRefresh = false;

	/**
	 * The preferences info.  This is the repetitive/bom path of preference info.
	 */
	private Preferences preferences = PreferencesManager.getPreferences("repetitive/bom");
	
	/**
	 * The setup flag node.
	 */
	private static final String PREF_SETUP = "setup";

	/**
	 * The event listener list for requests to launch another view.
	 */
	private ArrayList<ViewRequestListener> viewRequestListeners = new ArrayList<ViewRequestListener>(1);
	
	/** Whether the part navigator dialog has been actually created and initialized. */
	private boolean isPartNavigatorInitialized = false;
	
	/**
	 * The dialog used to navigate the parts of the BOM.
	 */
	private PartNavigatorDialog partNavigatorDialog;
	
    /** Action listener for the carriage return key for when a load or commit should be invoked. */
    private ActionListener enterKeyAction;

    /** The panel shown in the week-of dialog. */
    private WeekOfPanel weekOfPanel;
    
	 /*****************************************************************************************
 	 **      Constructor                                                                     *
 	 *****************************************************************************************/
	/**
	 * Creates a new PartBOMDockable with the given part and week.
	 * @param dockingDesktop The dockable desktop.
	 * @param bomPart the String part for which to open up a BOM view
	 * @param weekStart the day of the week on which a week starts
	 */
	public PartBOMDockable(BOMDockingDesktop dockingDesktop, String bomPart, int weekStart)
	{
		super();
		this.dockingDesktop = dockingDesktop;
		this.bomPart = bomPart;
		this.weekStart = weekStart;
		uiText = RepetitiveTaskController.getBundle();
		setName("PartBOMDockable");
        initDockKey();
        init();
        buildPanel();
	}

	 /*****************************************************************************************
 	 **      Public Interface Methods                                                        *
 	 *****************************************************************************************/
	/**
	 * Accessor to the dockingDesktop
	 * @return The main dock desktop.
	 */
	public BOMDockingDesktop getDockingDesktop()
	{
		return dockingDesktop;
	} 

	/***************************************************************************************************************************
	 * Creates an array of menu items that applies general BOM information. For example, next and previous.
	 * @return an array of menu items that applies general BOM information. For example, next and previous.
	 */
	private JMenuItem[] createGeneralMenuItems()
	{
        JMenuItem[] menuItems;
        menuItems = new JMenuItem[8];
        JMenuItem menuItem;
        
        menuItem = new JMenuItem("Refresh");
        menuItem.addActionListener(new ActionListener()
        {
        	public void actionPerformed(ActionEvent event)
        	{
        		// The commit warning is shown only when there is uncommitted data. Continuing
        		// throws the edits away by reloading the current week.
        		if (!bomData.isDirty())
        		{
        			refresh();
        		}
        		else
        		{
    	    		if (showCommitWarning())
    	    		{
    	    			refresh();
    	    		}
        		}
        	}
        });
        menuItems[0] = menuItem;
        
        menuItem = new JMenuItem("Commit");
        menuItem.addActionListener(new ActionListener()
        {
        	public void actionPerformed(ActionEvent event)
        	{
       			commit();
        	}
        });
        menuItems[1] = menuItem;
        
        menuItem = new JMenuItem("Next");
        menuItem.addActionListener(new ActionListener()
        {
        	public void actionPerformed(ActionEvent event)
        	{
        		nextWeek();
        	}
        });
        menuItems[2] = menuItem;

        menuItem = new JMenuItem("Previous");
        menuItem.addActionListener(new ActionListener()
        {
        	public void actionPerformed(ActionEvent event)
        	{
        		previousWeek();
        	}
        });
        menuItems[3] = menuItem;
        
        menuItem = new JMenuItem(uiText.getString("weekOf..."));
        menuItem.addActionListener(new ActionListener()
        {
        	public void actionPerformed(ActionEvent event)
        	{
        		displaySetWeekDialog();
        	}
        });
        menuItems[4] = menuItem;
        
        menuItem = new JMenuItem("Show All Details");
        menuItem.addActionListener(new ActionListener()
        {
        	public void actionPerformed(ActionEvent event)
        	{
        		// With one level or fewer there are no detail rows to toggle, so the action does
        		// nothing.
        		if (levelPanels == null || levelPanels.size() <= 1)
        		{
        			return;
        		}
        		
        		for (int i = 0; i < levelPanels.size(); i++)
        		{
        			levelPanels.get(i).setCurrentState(BOMLevelPanel.EXPANDED);
        		}
        	}
        });
        menuItems[5] = menuItem;
        menuItem = new JMenuItem("Hide All Details");
        menuItem.addActionListener(new ActionListener()
        {
        	public void actionPerformed(ActionEvent event)
        	{
        		if (levelPanels == null || levelPanels.size() <= 1)
        		{
        			return;
        		}
        		//  Start at 1 because the top level is always
        		//  showing details.
        		
        		for (int i = 1; i < levelPanels.size(); i++)
        		{
        			levelPanels.get(i).setCurrentState(BOMLevelPanel.COLLAPSED);
        		}
        	}
        });
        menuItems[6] = menuItem;
        
        menuItem = new JMenuItem("Close");
        menuItem.addActionListener(new ActionListener()
        {
        	public void actionPerformed(ActionEvent event)
        	{
        		dockingDesktop.closeBOM(PartBOMDockable.this);
        	}
        });
        menuItems[7] = menuItem;
        
        return menuItems;
	}
	
	/***************************************************************************************************************************
	 * Builds the GUI for this panel.
	 */ 
	private void buildPanel()
	{
	    setLayout(new BorderLayout());
	    add(buildHeaderPanel(), BorderLayout.NORTH);
	}
	 
	/***************************************************************************************************************************
	 * Builds the top portion split pane for the BOM, the Top part is the data panel and the bottom is the IPartBOMTreePanel 
	 */
	private void buildBOMSplitPane()
	{
		
		if (bomSplitPane == null)
		{
			bomSplitPane = new CmsSplitPane(JSplitPane.VERTICAL_SPLIT);
			add(bomSplitPane, BorderLayout.CENTER);	
			// The extra height goes to the top data panel when the dockable is resized.
			bomSplitPane.setResizeWeight(1.0);
		}
		
	    //  Build the component for the top section (bomPanel)
		
	    final CmsScrollPane dataPanel = buildDataPanel();
	    
	    //  Build the bottom (parent) panel
	    
	    final CmsScrollPane treePanel = buildlPartBOMTreePanel();
	   
	    // When either panel is null, meaning there is no data or no levels, the split pane keeps
	    // whatever it was showing before.
	    if ( dataPanel != null && treePanel != null )
		{
		    Dimension dim = new Dimension(0, 0);
		    dataPanel.setMinimumSize(dim);
		    treePanel.setMinimumSize(dim);
		    
		    // set the BOM Split Panes divider location preference
		    if (!bomSplitPaneDividerLocationSet)
		    {
		    	// The 90% divider position is applied only on the first build. Later rebuilds keep
		    	// the position the user last left it at.
		    	bomSplitPane.setDividerLocation(.9D);
		    	bomSplitPaneDividerLocationSet = true;
		    }
		    else
		    {
		    	final int currentBOMSplitPaneDividerLocation = bomSplitPane.getDividerLocation();
		    	bomSplitPane.setDividerLocation(currentBOMSplitPaneDividerLocation);
		    }
		   
			// The components are swapped through EDTRunner because responses can arrive off the
			// Swing thread.
			new EDTRunner()
			{
				public void action()
				{
					bomSplitPane.setTopComponent(dataPanel);
				    bomSplitPane.setBottomComponent(treePanel);
				}
			}.doAction();
		}
	}
	
	/***************************************************************************************************************************
	 * Creates the data panel that is placed in the top half of the BOM split pane.  Returns null if data is empty.
	 * @return the new data panel that is placed in the top half of the BOM split pane.  Or null if data is empty.
	 */
	private CmsScrollPane buildDataPanel()
	{
		if ( bomData == null )
		{
			return null;
		}
		
	    CmsPanel bomPanel = new CmsPanel();
	    bomPanel.setName("PartBOMDockable.dataPanel");
	    bomPanel.setLayout(new GridBagLayout());
	    // The level panels are replaced each time the data panel is built. Each one is given a
	    // fresh set of menu items, because a JMenuItem can belong to only one menu.
	    levelPanels = new ArrayList<BOMLevelPanel>(bomData.getDataCount());
	    BOMLevelPanel levelPanel;
	    
	    for (int i = 0; i < bomData.getDataCount(); i++)
	    {
	    	levelPanel = new BOMLevelPanel(i, bomData, commitOption, displayOption, enterKeyAction, scheduleSetup);
	    	// DISPLAY_SHOW_DETAILS opens every level in the expanded state, the same state used by
	    	// "Show All Details".
	    	if (displayOption == BOMOptionsPanel.DISPLAY_SHOW_DETAILS)
	    	{
	    		levelPanel.setCurrentState(BOMLevelPanel.EXPANDED);
	    	}
	    	levelPanel.setStandardMenuItems(createGeneralMenuItems());
	    	levelPanel.addViewRequestListener(this);
	    	levelPanels.add(levelPanel);
	    	// Each level is placed in its own grid row, i, with no vertical weight.
	    	bomPanel.add(levelPanel, new GridBagConstraints
	    		(0, i, 1, 1, 1.0, 0.0, 
	    		 GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
	    		 new Insets(0, 0, 0, 0), 0, 0));
	    }
	    
	    //  Place a filler component at the bottom of the panel.
	    //  This will make sure that all the BOMLevelPanels are
	    //  stacked at the top of the panel and will not spread 
	    //  out vertically if fewer levels are showing.
	    
	    bomPanel.add(new JPanel(), 
    		new GridBagConstraints(0, bomData.getDataCount(), 1, 1, 
    				1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, 
    				new Insets(0, 0, 0, 0), 0, 0));
	    return new CmsScrollPane(bomPanel);
	}
	
	/***************************************************************************************************************************
	 * Creates the PartBOMTreePanel that is placed in the bottom half of the BOM split pane.  Returns null if data is empty.
	 * @return the PartBOMTreePanel that is placed in the bottom half of the BOM split pane, or <code>null</code> if data is empty.
	 */
	private CmsScrollPane buildlPartBOMTreePanel()
	{
	    CmsScrollPane parentPanel;
	    if (bomData == null || bomData.getDataCount() == 0)
	    {
	    	parentPanel = null;
	    }
	    else
	    {
	    	parentPanel = new PartBOMTreeScrollPane(bomData);
	    }
	    
	    return parentPanel;
	}

	/***************************************************************************************************************************
	 * Adds a view request listener.
	 * @param l the listener to be added.
	 */
	public void addViewRequestListener(ViewRequestListener l)
	{
		viewRequestListeners.add(l);
	}
	
	/***************************************************************************************************************************
	* Removes a view request listener.
	* @param l the listener to be removed.
	*/
	public void removeViewRequestListener(ViewRequestListener l)
	{
		viewRequestListeners.remove(l);
	}
	
	/***************************************************************************************************************************
	 * Notifies all listeners that a new view needs to be launched to display a multi-level BOM for the given part.
	 * @see ViewRequestListener#showBOM(java.lang.String)
	 */
	public void showBOM(String partNumber)
	{
		for (int i = 0; i < viewRequestListeners.size(); i++)
		{
			viewRequestListeners.get(i).showBOM(partNumber);
		}
	}

	/***************************************************************************************************************************
	 * Notifies all listeners that a new view needs to be launched to display the resources that are set up to produce the part.
	 * @see ViewRequestListener#showResourceSelection(java.lang.String, int, boolean)
	 */
	public void showResourceSelection(String partNumber, int sequence, boolean autoSelect)
	{
		for (int i = 0; i < viewRequestListeners.size(); i++)
		{
			viewRequestListeners.get(i).showResourceSelection(partNumber, sequence, autoSelect);
		}
	}

	/***************************************************************************************************************************
	 * Does nothing in this dockable.
	 * @see ViewRequestListener#showResourceProduction(java.lang.String, java.lang.String)
	 */
	public void showResourceProduction(String departmentCode, String resourceCode)
	{
		//  Not used by this dockable.
	}

	/***************************************************************************************************************************
	 * Notifies all listeners that a new view needs to be launched to display the properties of the part.
	 * @see ViewRequestListener#showProperties(java.lang.String, int)
	 */
	public void showProperties(String partNumber, int sequence)
	{
		for (int i = 0; i < viewRequestListeners.size(); i++)
		{
			viewRequestListeners.get(i).showProperties(partNumber, sequence);
		}
	}

	/***************************************************************************************************************************
	 * Notifies all listeners that a new view needs to be launched to apply production rules to the part.
	 * @see ViewRequestListener#applyProductionRules(java.lang.String, int)
	 */
	public void applyProductionRules(String partNumber, int sequence)
	{
		for (int i = 0; i < viewRequestListeners.size(); i++)
		{
			viewRequestListeners.get(i).applyProductionRules(partNumber, sequence);
		}
	}

	/***************************************************************************************************************************
	 * Does nothing in this dockable.
	 * @see ViewRequestListener#showMaterialHotList(java.lang.String, java.lang.String)
	 */
	public void showMaterialHotList(String departmentCode, String resourceCode)
	{
		//  Not used by this dockable.
	}

	
	/** @see ViewRequestListener#showResourceProduction(java.lang.String, java.lang.String, int) */
	public void showResourceProduction( String departmentCode, String resourceCode, int panelLocation )
	{
		// Not used by this dockable.
	}
	
	
	/** @see ViewRequestListener#showResourceSelection(java.lang.String, int, int, boolean) */
	public void showResourceSelection( String partNumber, int sequence, int panelIndex, boolean autoSelect )
	{
		// Not used by this dockable.
	}
	
	
	/** @see ViewRequestListener#showBOM(java.lang.String, int) */
	public void showBOM( String partNumber, int panelLocation )
	{
		// Not used by this dockable.
	}
	
	
	/** @see ViewRequestListener#showMaterialHotList(java.lang.String, java.lang.String, int) */
	public void showMaterialHotList( String departmentCode, String resourceCode, int panelLocation )
	{
		// Not used by this dockable.
	}


	/***************************************************************************************************************************
	* Creates the part navigator dialog.
	*/
	private void initPartNavigator()
	{
		// The dialog and its actions are built once and then reused for every later call.
		if ( isPartNavigatorInitialized )
			return;
		
		ArrayList<PartNavigatorAbstractAction> actions = new ArrayList<PartNavigatorAbstractAction>();
		actions.add(new PartNavigatorAbstractAction(uiText.getString("showBom"))
		{
	        public void actionPerformed(ActionEvent event)
	        {
	        	if ( isValidForSelectedPart() )
	        	{
					showBOM(partNavigatorDialog.getSelectedItem().getPartNumber());
	        	}
	        }
	        
	        public boolean isValidForSelectedPart()
	        {
	        	BOMMaterial selectedMaterial = partNavigatorDialog.getSelectedItem();
	        	// Each navigator action applies only to parts whose type is "M"; for any other
	        	// type, or when nothing is selected, the action does nothing.
	        	return selectedMaterial != null && selectedMaterial.getPartType().equals("M");
	        }
		});
		actions.add(new PartNavigatorAbstractAction(uiText.getString("showResources"))
		{
	        public void actionPerformed(ActionEvent event)
	        {
	        	if ( isValidForSelectedPart() )
	        	{
		        	BOMMaterial bomMaterial = partNavigatorDialog.getSelectedItem();
	        		showResourceSelection(bomMaterial.getPartNumber(), bomMaterial.getSequenceUsedIn(), false);
	        	}
	        }
	        
	        public boolean isValidForSelectedPart()
	        {
	        	BOMMaterial selectedMaterial = partNavigatorDialog.getSelectedItem();
	        	return selectedMaterial != null && selectedMaterial.getPartType().equals("M");
	        }
		});
		actions.add(new PartNavigatorAbstractAction(uiText.getString("properties"))
		{
	        public void actionPerformed(ActionEvent event)
	        {
	        	if ( isValidForSelectedPart() )
		        {
		        	BOMMaterial bomMaterial = partNavigatorDialog.getSelectedItem();
		        	showProperties(bomMaterial.getPartNumber(), bomMaterial.getSequenceUsedIn());
		        }
	        }
	        
	        public boolean isValidForSelectedPart()
	        {
	        	BOMMaterial selectedMaterial = partNavigatorDialog.getSelectedItem();
	        	return selectedMaterial != null && selectedMaterial.getPartType().equals("M");
	        }
		});
		partNavigatorDialog = RepetitiveComponentFactory.getPartNavigatorDialog(actions);
		
        isPartNavigatorInitialized = true;
	}

	/***************************************************************************************************************************
	 * Shows the part navigator dialog, starting at the given material.
	 * @see ViewRequestListener#showPartNavigator(BOMMaterial)
	 */
	public void showPartNavigator(BOMMaterial bomMaterial)
	{
		if ( !isPartNavigatorInitialized )
			initPartNavigator();
		
		partNavigatorDialog.setInitialPart(bomMaterial);
		partNavigatorDialog.setLocationRelativeTo((JFrame)ClientResourceManager.getResource("KEY_CLIENT_SHELL"));
		partNavigatorDialog.setVisible(true);
	}

	/***************************************************************************************************************************
	 * Initialize all controls within this panel.
	 */
	private void init()
	{
		initWeekOfDialog();
		btnCommit = new CmsButton(uiText.getString("commit"));
		btnNextWeek.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{			
				if (bomData == null) return;
				
				if (bomData.isDirty())
				{
		    		if (showCommitWarning())
		    		{
		    			nextWeek();
		    		}
				}
				else
				{
					nextWeek();
				}
			}
		});
		btnPreviousWeek.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (bomData == null) return;
				
				if (bomData.isDirty())
				{
		    		if (showCommitWarning())
		    		{
		    			previousWeek();
		    		}
				}
				else
				{
					previousWeek();
				}
			}
		});
		
		//  The previous button starts out disabled.
		
		btnPreviousWeek.setEnabled(false);
		btnCommit.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (bomData == null) return;
				
				commit();
			}
		});
		
	    // The Enter key commits without the bomData null check the Commit button performs, so the
	    // level panels that receive it exist only after data has loaded.
	    enterKeyAction = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				commit();
			}
		};

		AbstractAction action = new AbstractAction(uiText.getString("weekOf..."))
		{
			public void actionPerformed(ActionEvent e)
			{
				if (bomData == null) return;
				
				displaySetWeekDialog();
			}
		};
		btnWeekOf = new CmsButton(action);
		
		// The setup checkbox starts from the stored preference, treating a missing value as
		// "true". Each toggle writes the new state back to the preference and passes it on to
		// every level panel.
		boolean setupScheduled = preferences.get(PREF_SETUP, "true").equals("true");
		scheduleSetup = setupScheduled;
		chkSetup = new CmsCheckBox(uiText.getString("scheduleSetup"), setupScheduled);
		chkSetup.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent event)
			{
				scheduleSetup = event.getStateChange() == ItemEvent.SELECTED;
				
				if (levelPanels != null && levelPanels.size() != 0)
				{
					for (int i = 0; i < levelPanels.size(); i++)
					{
						levelPanels.get(i).setScheduleSetup(event.getStateChange() == ItemEvent.SELECTED);
					}
				}

				PartBOMDockable.this.preferences.put(PREF_SETUP, Boolean.toString(scheduleSetup));
			}
		});
	}
	
	private void displaySetWeekDialog()
	{
		weekOfDialog.setLocationRelativeTo((JFrame)ClientResourceManager.getResource("KEY_CLIENT_SHELL"));
		weekOfDialog.setVisible(true);
	}
	
	/**
	 * Allows us to know whether this dockable can be closed or not.
	 * @return whether this dockable can be closed or not.
	 */
	public boolean canClose()
	{
		//  First check to see if the panel is dirty.  
		//  If it is, ask the user if they really want to close the panel.
		
		boolean canClose = true;
		if (isDirty())
		{
			if (!showCommitWarning())
			{
				canClose = false;
			}
		}
		return canClose;
	}
	
	/**
	 * Allows us to know whether the data is "dirty" or not.
	 * @return whether the data is "dirty" or not.
	 */
	public boolean isDirty()
	{
		if (bomData == null)
		{
			return false;
		}
		return bomData.isDirty();
	}
	
	public boolean showCommitWarning()
	{
		int option = JOptionPane.showOptionDialog(this, 
			"Any changes you have made to this BOM will not be committed.",
			"Warning", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, 
			null, null, null);
		// Cancel, or closing the dialog, returns a different value and means "keep the changes".
		return option == JOptionPane.OK_OPTION;
	}
	
	private void nextWeek()
	{
		ComplexDate nextWeek = getCurrentStartDate().copy();
		// Moves the date 7 days forward.
		nextWeek.add(Calendar.DAY_OF_WEEK, 7);
		getWeekBOM(nextWeek);
	}
	
	private void previousWeek()
	{
		ComplexDate lastWeek = getCurrentStartDate().copy();
		lastWeek.add(Calendar.DAY_OF_WEEK, -7);
		getWeekBOM(lastWeek);
	}
	
	/**
	 * This refreshes the gui with current data
	 */
	public void refresh(){
		getWeekBOM(getCurrentStartDate());
	}

	
	/**
	 * Invokes a server request to get the BOM data starting at the given week.
	 * @param weekStart the date for Monday of the week to fetch data
	 */
	public void getWeekBOM(ComplexDate weekStart)
	{
		// The start date is stored before the response arrives, so nextWeek, previousWeek and
		// refresh all work from the week requested last, even if its data has not come back yet.
		currentStartDate = weekStart;
		// Record the level count in force for the previous request before this request goes out,
		// so setDataModel can tell whether the level depth changed between requests.
		previousLevelCount = levelCount;
		Request newreq = RepetitiveRequestFactory.getGetBOMRequest(bomPart, weekStart, forecastModel, levelCount, this);
		// Each sendRequest(1) here is matched by notifyReceivedData in setDataModel, which runs on
		// every response whatever its type.
		SelectorFactory.getRequestListener(SelectorFactory.REPETITIVE_SCHEDULER).sendRequest(1);
		updateInProgress = true;
		RequestResponseDispatcher.dispatchRequest(newreq);
	}
	
	/**
	 * Returns the first day of the current week, based on the configured week start.
	 * @return the first day of the current week, based on the configured week start.
	 */
	public ComplexDate getCurrentWeekStart()
	{
		ComplexDate monday = new ComplexDate();
		// Steps back one day at a time until the configured week-start day is reached. This takes
		// at most 6 steps when weekStart is a value dayOfWeek can return; any other value never
		// ends the loop.
		while (monday.dayOfWeek() != this.weekStart)
		{
			monday.add(Calendar.DAY_OF_WEEK, -1);
		}
		return monday;
	}
	
	/**
	 * Returns the current start date as last set by the {@link #getWeekBOM(ComplexDate)}
	 * method.  
	 * @return the current start date as last set by the {@link #getWeekBOM(ComplexDate)}
	 * method.  
	 */
	public ComplexDate getCurrentStartDate()
	{
		return currentStartDate;
	}
	
	/**
	 * Returns whether or not an update to this panel is currently in progress.
	 * @return the value of updateInProgress.
	 */
	public boolean isUpdateInProgress()
	{
		return updateInProgress;
	}
	
	/**
	 * Build the information panel located at the top of the panel.
	 */
	private JPanel buildHeaderPanel()
	{
		FormLayout layout = new FormLayout("3dlu, p, right:15:grow, p, 3dlu,p, 3dlu, p, 3dlu, p,left:5dlu:none, p, 5dlu",
				 "bottom:5dlu:none,bottom:pref:none,bottom:5dlu:none");
		PanelBuilder builder = new PanelBuilder(layout);
		CellConstraints cc = new CellConstraints();
		
		CmsLabel lbTitle = new CmsLabel("Bill of Materials: " + getPart());
		Font font = lbTitle.getFont();
		font = font.deriveFont(18.0f);
		lbTitle.setFont(font);
		
		builder.add(lbTitle, cc.xy(2, 2));
		builder.add(btnCommit, cc.xy(4, 2));
		builder.add(chkSetup, cc.xy(6, 2));
		builder.add(btnWeekOf, cc.xy(8, 2));
		builder.add(btnPreviousWeek, cc.xy(10, 2));
		builder.add(btnNextWeek, cc.xy(12, 2));
		
		return builder.getPanel();
	}
	
	/**
	 * Initialize the DockKey for this panel.
	 */
	private void initDockKey()
	{
		dockKey.setKey(bomPart);
        dockKey.setName(bomPart);
        dockKey.setAutoHideEnabled(false);
        dockKey.setCloseEnabled(true);
        dockKey.setMaximizeEnabled(false);
        dockKey.setFloatEnabled(false);
        // The dock key uses the part number as both its key and its name, so each part has one
        // dock identity.
        dockKey.setResizeWeight(0.70f);
	}
	
	/**
	 * Allows us to know whether the active BOM contains the given Resource.
	 * @param res the resource we need to find.
	 * @return whether or not the active BOM contains the given Resource.
	 */
	public boolean containsResource(BasicResource res)
	{
		RepetitiveResource bomRes = RepetitiveTaskController.getResources()
			.getResource(res.getDepartmentCode(), res.getResourceCode());
		if (bomRes == null)
		{
			return false;
		}
		// bomData is used without a null check, so this method is valid only after a BOM response
		// has been received.
		for (int i = 0; i < bomData.getDataCount(); i++)
		{
			MaterialList list = bomData.getMaterialsAtLevel(i);
			for (int j = 0; j < list.getDataCount(); j++)
			{
				Material mat = list.getMaterial(j);
				if (bomRes.canProducePart(mat.getPartNumber(), mat.getSequence()))
				{
					return true;
				}
			}
		}
		return false;
	}
	
	
	/**
	 * Allows us to handle incoming data for this BOM. 
	 * @see com.cms.common.data.CmsDataModelWrapper#setDataModel(com.cms.common.data.CmsDataModel)
	 */
	public void setDataModel(CmsDataModel dataModel)
	{
		// Any response clears the in-progress flag and notifies the selector, even when the model
		// is not BOMData and nothing else changes.
		updateInProgress = false;
		SelectorFactory.getRequestListener(SelectorFactory.REPETITIVE_SCHEDULER).notifyReceivedData();
		if (dataModel instanceof BOMData)
		{
			BOMData newBomData = (BOMData) dataModel;
			boolean sameBOM = false;
			if (bomData != null)
			{
				// The BOM counts as unchanged only if the server data is equal and the level count
				// sent with this request matches the one sent with the previous request; changing
				// the level count forces a full rebuild even when the data compares equal.
				if (bomData.equals(newBomData) && previousLevelCount == levelCount)
				{
					sameBOM = true;
				}
			}
			bomData = newBomData;
    		// A different BOM rebuilds the level panels and the tree. The same BOM keeps the
    		// existing panels and only hands them the new daily data, which keeps their expanded
    		// or collapsed state.
    		if (!sameBOM)
    		{
    			//  Since the data is new, construct new panels for each of the levels.
    			buildBOMSplitPane();
    		}
    		else
    		{
    			//  The tree must still be correct, So just set the new dailyBOM data in the level panels.
    			for (BOMLevelPanel panel : levelPanels)
    			{
    				panel.setBomData(bomData);
    			}
    		}
			setEditable(true);
			revalidate();
		}
	}
	
	/**
	 * Allows us to know whether the active BOM contanis the given part.
	 * @param partNumber the part to search for.
	 * @return whether or not the active BOM contanis the given part.
	 */
	public boolean containsPart(String partNumber)
	{
		// The top part matches even before any data has loaded. The levels are searched only once
		// bomData exists.
		if (bomPart != null && bomPart.equals(partNumber))
		{
			return true;
		}
		
		//  Go through looking for a matching part number.
		
		if (bomData == null)
		{
			return false;
		}
		for (int i = 0; i < bomData.getDataCount(); i++)
		{
			MaterialList list = bomData.getMaterialsAtLevel(i);
			for (int j = 0; j < list.getDataCount(); j++)
			{
				Material mat = list.getMaterial(j);
				if (mat.getPartNumber().equals(partNumber))
				{
					return true;
				}
			}
		}
		return false;
	}
	
	
	 /*****************************************************************************************
 	 **      Methods required by CmsDataModelWrapper                                         *
 	 *****************************************************************************************/

	/**
	 * We do not commit information while it is being edited, so there is no need for this method.
	 * @see com.cms.common.data.CmsDataModelWrapper#stopEditing()
	 */
	public void stopEditing()
	{
		//  We do not commit information while it is being edited, so there is no need for this method.
	}
	
	
	 /*****************************************************************************************
 	 **      Event Handlers                                                                  *
 	 *****************************************************************************************/

    /** 
     * Commit to the database.
     */
    private boolean commit()
    {
    	return newCommit();
    }
    
    /**
     * Sends commit back to the model
     * @return <code>true</code>, if at least at a single material was changed and was send to the backend.
     */
    @SuppressWarnings("unchecked")
	private boolean newCommit()
    {
    	ArrayList elementsToSend = new ArrayList();
    	MaterialList changedMaterials = new MaterialList();
    	ArrayList elementsForMaterial;
    	boolean materialShiftDirty;
    	int sequence;
    	String tag;
    	
    	//  Go through all data for all levels.  We will check each material.

    	for (int i = 0; i < bomData.getDataCount(); i++)
    	{
    		MaterialList list = bomData.getMaterialsAtLevel(i);
    		for (int j = 0; j < list.getDataCount(); j++)
    		{
    			Material mat = list.getMaterial(j);
    			
    			// Only materials that are manufactured, repetitive and dirty are sent. Any other
    			// material adds nothing to the commit.
    			if (!mat.isManufactured() || !mat.isRepetitive() || !mat.isDirty()){
    				continue;
    			}
    				
    				
    			//  Create the material element.
    			
    			elementsForMaterial = new ArrayList();
    			elementsForMaterial.add(new SimpleElement("PartNumber", mat.getPartNumber()));
    			elementsForMaterial.add(new SimpleElement("Sequence", "" + mat.getSequence()));
    			// ResetPD is sent as "Y" or "N" for every material that is sent, whether or not
    			// that flag changed.
    			tag = mat.isResetPD() ? "Y" : "N";
    			elementsForMaterial.add(new SimpleElement("ResetPD", tag));
    			
    			//  Create all the elements in this material for the dates that have changed.
    		
				for (int k = 0; k < mat.getDayBOMDataCount(); k++)
				{
					
					DayBOMData day = mat.getDayBOMData(k);
					// Only dirty days are written. PlannedDemand and each shift receipt are added
					// only when that field is itself dirty, so an unchanged value is never resent.
					if (day.isDirty())
					{
						ArrayList dayElements = new ArrayList();
						ArrayList shiftReceipts = new ArrayList();
						ComplexDate date = day.getDate();
						
						dayElements.add(new SimpleElement("Date", date.dateToStringAS400Format()));
						if (day.isPlannedDemandDirty())
						{
							dayElements.add(new SimpleElement("PlannedDemand", Double.toString(day.getPlannedDemand())));
						}
						materialShiftDirty = false;
						for (int l = 0; l < day.getShiftCount(); l++)
						{
							// The loop index is mapped to a shift sequence number. The receipt
							// queries and the ShiftNumber element use that sequence, not the
							// index.
							sequence = day.getShiftForSequence(l);
							if (day.isShiftReceiptDirty(sequence))
							{
								materialShiftDirty = true;
								ArrayList shiftReceipt = new ArrayList();
								shiftReceipt.add(new SimpleElement("ShiftNumber", String.valueOf(sequence)));
								shiftReceipt.add(new SimpleElement("PlannedReceipt", String.valueOf(day.getShiftRunQuantity(sequence))));
								tag = day.isScheduleSetupForShift(sequence) ? "Y" : "N";
								shiftReceipt.add(new SimpleElement("ScheduleSetup", tag));
								shiftReceipts.add(new ComplexElement("Shift", (SaxRepresentable[]) shiftReceipt.toArray(new SaxRepresentable[shiftReceipt.size()])));
							}
						}
						// The ShiftReceiptList wrapper is left out when no shift changed, so a day
						// can carry only Date and PlannedDemand.
						if (shiftReceipts.size() != 0)
						{
							dayElements.add(new ComplexElement("ShiftReceiptList", (SaxRepresentable[]) shiftReceipts.toArray(new SaxRepresentable[shiftReceipts.size()])));
						}
						elementsForMaterial.add(new ComplexElement("DailyBOMData", (SaxRepresentable[]) dayElements.toArray(new SaxRepresentable[dayElements.size()])));
						
						//  If we added at least one shift then we need to add the material to the changedList
						
						if (materialShiftDirty && !changedMaterials.contains(mat))
						{
							changedMaterials.addMaterial(mat);
						}
					}
				}
				
				//  Add the patterns to the material element.
				
				for (int k = 0; k < mat.getPatternCount(); k++)
				{
					elementsForMaterial.add(mat.getPattern(k));
				}
				
				//  Update the data element with the single material element.
				
				elementsToSend.add(new ComplexElement("Material", (SaxRepresentable[]) elementsForMaterial.toArray(new SaxRepresentable[elementsForMaterial.size()])));
    		}
    	}
    	
    	//  If there were data changes we need to send a request to the server.
    	
   		if (elementsToSend.size() != 0)
   		{
			
	    	// The commit carries the current week, the forecast model, the family and setup flags,
	    	// and the level count, alongside the changed materials.
	    	Request request = RepetitiveRequestFactory.getCommitBOMRequest(bomPart, currentStartDate, forecastModel, 
	    			scheduleFamilies, chkSetup.isSelected(), levelCount, elementsToSend, this);
	    			
	    	//  Tell the selector that a request is being sent.
	
	    	SelectorFactory.getRequestListener(SelectorFactory.REPETITIVE_SCHEDULER).sendRequest(1);
	    	updateInProgress = true;
	    	RequestResponseDispatcher.dispatchRequest(request);
	    	
	    	//  Mark all the schedules that are using resources that are used within
	    	//  this BOM so that they update themselves after the BOM has finished.
	    	
	    	for (int i = 0; i < changedMaterials.getDataCount(); i++)
	    	{
	    		// Each changed part and sequence is reported to the desktop so that schedules
	    		// using resources that produce it can update after the commit.
	    		dockingDesktop.fireResourceScheduleModified(this, 
	    			changedMaterials.getMaterial(i).getPartNumber(),
	    			changedMaterials.getMaterial(i).getSequence());
	    	}
	    	
	    	//  Check for all BOM docs that are marked for refresh
	    	
	    	dockingDesktop.refreshBOMsMarkedForRefresh();
	    	
	    	//  Mark all the other BOM docs that references the parent materials so that
	    	//	the next time the BOM is selected it updates itself.
	    	
	    	dockingDesktop.notifyOtherBOMDockablesToRefresh();
	    	return true;
	    }
	    return false;
    }
    
    
     /*****************************************************************************************
 	 **      Properties                                                                      *
 	 *****************************************************************************************/
    
    /**
     * Allows us to notify that the data model has been updated.
     * @see com.cms.common.data.CmsDataModelWrapper#dataModelUpdated()
     */
    public void dataModelUpdated()
    {
    	//  Not needed at this time.
    }
    
    /**
     * Enables or disables the commit and navigation buttons of this panel.
     * @param editable whether the panel is editable.
     */
    public void setEditable(boolean editable)
    {
    	this.editable = editable;
		// The button states are changed on the event thread. The editable field is set immediately
		// on the calling thread.
		new EDTRunner()
		{
			public void action()
			{
				btnCommit.setEnabled(editable);
				btnNextWeek.setEnabled(editable);
				btnWeekOf.setEnabled(editable);
				btnPreviousWeek.setEnabled(editable);
			}
		}.doAction();
    }
    
    /**
     * Allows us to know if the panel is editable or not.
     * @see com.cms.common.data.CmsDataModelWrapper#isEditable()
     */
    public boolean isEditable()
    {
    	return editable;
    }
    
    /**
     * Sets the commitOption and displayOption indicating each level
     * has been stopped at.
     * @param commitOption the value of commitOption.  Indicates a selected option for commit ops.
     * @param displayOption the value of displayOption.  Indicates a selected option for display ops.
     */
    public void setBOMOptions(int commitOption, int displayOption)
    {
    	this.commitOption = commitOption;
    	this.displayOption = displayOption;
    	
    	if (levelPanels == null)
    	{
    		return;
    	}
    	for (int i = 0; i < levelPanels.size(); i++)
    	{
    		levelPanels.get(i).setBOMOptions(commitOption, displayOption);
    	}
    }
    
    /**
     * Whether or not the schedule should update families
     * at the same time it schedules the selected part.
     * @param scheduleFamilies the value of scheduleFamilies.
     */
    public void setScheduleFamilies(boolean scheduleFamilies)
    {
    	this.scheduleFamilies = scheduleFamilies; 
    }
    
    /**
     * Sets the number of BOM levels beneath the selected
     * part that should be scheduled.
     * @param levelCount the number of levels to schedule.
     */
    public void setLevelCount(int levelCount)
    {
    	this.levelCount = levelCount; 
    }
    
    /**
     * Sets the forecast model to which the bom should be initialized.
     * @param model the named forecast model to which the bom should be initialized.
     */
    public void setForecastModel(String model)
    {
    	this.forecastModel = model; 
    }
    
	/**
	 * Recursively sets the cursor for PartBOMDockable
	 * @param cursor the Cursor. The cursor you want the JComponents to use.
	 */
	public void setCursorRecursively(Cursor cursor)
	{
		setCursor(cursor);
        Component[] comps = Util.getChildrenRecursive (this);
   		for (int i = 0; i < comps.length; ++i)
   		{
      		comps[i].setCursor(cursor);
   		}
	}
	
    /** 
     * Returns the part number for this dockable (i.e., the top part).
     * @return the part number for this dockable (i.e., the top part).
     */
    public String getPart()
	{
    	return bomPart;
   	}

	/**
	 * Adds a commit request listener.
	 * @param l the CommitRequestListener.
	 */
	public void addCommitRequestListener(CommitRequestListener l)
	{
		listenerList.add(CommitRequestListener.class, l);
	}
	
	/**
	 * Removes a commit request listener.
	 * @param l the CommitRequestListener.
	 */
	public void removeCommitRequestListener(CommitRequestListener l)
	{
		listenerList.remove(CommitRequestListener.class, l);
	}
	 /*****************************************************************************************
 	 **      Methods required by the Dockable interface                                      *
 	 *****************************************************************************************/

	/**
	* @see com.vlsolutions.swing.docking.Dockable#getDockKey()
	*/
	public DockKey getDockKey()
	{
		return dockKey;
	}
	
	/**
	* @see com.vlsolutions.swing.docking.Dockable#getComponent()
	*/
	public Component getComponent()
	{
		return this;
	}
   
	/**
     * Adds a PartBOM listener.
     * @param l the PartBOM listener.
     */
    public void addPartBOMListener(PartBOMListener l)
    {
        this.listenerList.add(PartBOMListener.class, l);
    }
    
    /**
     * Removes a PartBOM listener.
     * @param l the PartBOM listener.
     */
    public void removePartBOMListener(PartBOMListener l)
    {
        this.listenerList.remove(PartBOMListener.class, l);
    }
    
    /**
     * Performs any cleanup necessary for this panel to go away.
     */
    public void cleanup()
    {
    	// The week-of dialog is held for the life of this panel and hidden on close, so it must be
    	// disposed here.
    	weekOfDialog.dispose();
    }


    /**
     * Creates the Set Week Dialog.
     */
	private void initWeekOfDialog()
	{
		ButtonBar buttonBar = new ButtonBar(0);
		
		AbstractAction acOk = new AbstractAction(uiText.getString("ok"))
		{
            public void actionPerformed(ActionEvent evt)
            {
				// bomData is dereferenced without a null check. The dialog is reached only from
				// the Week Of button and menu item, and the button returns early while bomData is
				// null.
				if (bomData.isDirty())
				{
		    		if (showCommitWarning())
		    		{
		    			// The dialog is closed before the request is sent. Cancelling the commit
		    			// warning leaves the dialog open on the selected date.
		    			weekOfDialog.dispose();
						getWeekBOM(weekOfPanel.getMondayForSelectedDate());
		    		}
				}
				else
				{
					weekOfDialog.dispose();
					getWeekBOM(weekOfPanel.getMondayForSelectedDate());
				}
            }
        };
        CmsButton btnOk = new CmsButton(acOk);
        
        AbstractAction acCancel = new AbstractAction(uiText.getString("cancel"))
		{
            public void actionPerformed(ActionEvent evt)
            {
				weekOfDialog.setVisible(false);
            }
        };
        CmsButton btnCancel = new CmsButton(acCancel);
        
		buttonBar.addButton(btnOk);
	    buttonBar.addButton(btnCancel);
	    buttonBar.build();

		weekOfPanel = new WeekOfPanel();
		weekOfPanel.getDateControl().addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent event)
			{
				super.keyPressed(event);
				if ( event.getKeyCode() == KeyEvent.VK_ENTER )
				{
					// Enter in the date field acts like OK.
					btnOk.doClick();
				}
			}
		});
		weekOfDialog = ComponentFactory.createCmsDialog(uiText.getString("goToWeekOf"), weekOfPanel, buttonBar, null);
		// Closing the window only hides the dialog, so it can be shown again. It is disposed in
		// cleanup.
		weekOfDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
	}

    /**
     * Panel holding the date selection of the week-of dialog.
     */
	class WeekOfPanel extends CmsPanel
	{
		private ComplexDateControl weekOfDate = new ComplexDateControl();
		
		WeekOfPanel()
		{
			FormLayout layout = new FormLayout("5dlu, p, 3dlu, 60dlu, 5dlu","5dlu, p, 5dlu");
			PanelBuilder builder = new PanelBuilder(this, layout);
			CellConstraints cc = new CellConstraints();
			CmsLabel labelDate = new CmsLabel(uiText.getString("goToWeekOf")+":");
			builder.add(labelDate, cc.xy(2,2));
			builder.add(weekOfDate, cc.xy(4,2));
		}
		
		/**
		 * Accessor to the dateControl component.
		 * @return the ComplexDateControl for this panel.
		 */
		protected ComplexDateControl getDateControl()
		{
			return weekOfDate;
		}
		
		
		/**
		 * Returns the Monday of the same week as the selected date
		 * @return the Monday of the same week as the selected date.
		 */
		public ComplexDate getMondayForSelectedDate()
		{
			ComplexDate cd = weekOfDate.getComplexDate();
			adjustToMonday(cd);
			return cd;
		}
		
		/**
		 * Adjusts the ComplexDate to ensure that the value is set for Monday.
		 * @param date the date to be adjusted to Monday of the same week.
		 */
		private void adjustToMonday(ComplexDate date)
		{
			// Rolls the date back until dayOfWeek reports COMPLEX_MONDAY, regardless of the
			// weekStart setting. The date returned by the control is changed in place.
			while (date.dayOfWeek() > ComplexDate.COMPLEX_MONDAY)
			{
				date.rollDayBackward();
			}
		}
	}
	/**
	 * Returns whether this BOM is marked for refresh.
	 * @return whether this BOM is marked for refresh.
	 */
	public boolean isMarkedForRefresh()
	{
		return markedForRefresh;
	}
	
	/**
	 * Marks or unmarks this BOM for refresh.
	 * @param b boolean indicating whether to mark or to unmark this for refresh
	 */
	public void setMarkedForRefresh(boolean b)
	{
		markedForRefresh = b;
	}
	
}
