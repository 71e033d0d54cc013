package com.cms.plugin.repetitive.ui;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsPanel;
import com.cms.inquiries.core.BOMMaterial;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.core.BOMData;
import com.cms.plugin.repetitive.core.Material;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
* This panel represents a level of the BOM View. It can either be in a collapsed state
* where a stripe is shown that represents the summary information for the bills in the
* BOM level, or it can be in the expanded state where all the bills in the BOM level are
* shown in detail and the user can interact with the information contained.
*/
public class BOMLevelPanel extends CmsPanel
{
	/** Indicates the panel is expanded */
	public static final int EXPANDED = 1;

	/** Indicates the panel is collapsed */
	public static final int COLLAPSED = 2;

	// Data synched data
	/** The BOM level represented by this panel */
	private int level;

	/** Contains the level data to show */
	private BOMData bomData;


	// State data
	/** The current display state of this panel */
	private int currentState = COLLAPSED;

	/** The level summary panel that represents the level data for a collapsed view */
	private LevelSummaryPanel levelSummaryPanel;

	/** Indicates if the level summary panel has been initialized and is viewable */
	private boolean isLevelSummaryPanelInitialized = false;

	/** The expanded level panel that represents the level data for a expanded view */
	private ExpandedBOMLevelPanel expandedLevelPanel;

	/** Indicates if the expanded level panel has been initialized and is viewable */
	private boolean isExpandedPanelInitialized = false;

	/** The current commit option for all of the material BOM panels */
	private int commitOption;

	/** The current display option for all of the material BOM panels */
	private int displayOption;

	/** UI text constants */
	private ResourceBundle uiText;

	/** Indicates if schedule setup is in effect */
	private boolean scheduleSetup;


	// Menu data
	/** The menu items that are appended to the popup menu */
	private JMenuItem[] standardMenuItems;

	/** The popup menu shown for this panel depending on the current position of the mouse */
	private JPopupMenu popupMenu = new JPopupMenu();

	/** A mouse listener that is added to the contained panels to capture right clicks */
	private MouseListener popupMouseListener;

	/** A menu item for displaying the detail version of this bill */
	private JMenuItem jmniShowDetails;

	/** A menu item for displaying the resources for the bill level material */
	private JMenuItem jmniShowResources;

	/** A menu item for hiding the detail version of this bill */
	private JMenuItem jmniHideDetails;

	/** A menu item that applies the production rules to the current bill */
	private JMenuItem jmniApplyProductionRules;

	/** A menu item that resets the planned demand for the current bill */
	private JMenuItem jmniResetPD;

	/** A menu item that shows the properties for the current bill */
	private JMenuItem jmniProperties;

	/** A menu item that shows the distribute feature for the current bill */
	private JMenuItem jmniDistribute;

	/** References the navigation menu item */
	private JMenuItem jmniPartNavigator;

	/** References the component that last showed the popup menu */
	private Component lastComponentPopupDisplayedOn;



	/** Hold view request listeners */
	private ArrayList<ViewRequestListener> viewRequestListeners = new ArrayList<ViewRequestListener>(1);

	/** The action that is called after a enter key press event in the table */
	private ActionListener enterKeyAction;

//--------------------------------------------------//
//                    Constructor                   //
//--------------------------------------------------//
	/**
	* Creates a new BOM level panel for the specified level and data.
	*
	* @param level The BOM level that the panel represents
	* @param bomData The data for the BOM level to display
	* @param commitOption The commit option that should be applied to the day BOM data 
	* display
	* @param displayOption Either manufacturing days or calendar days
	* @param enterKeyAction The action to call when the enter key is pressed in the material
	* table
	* @param scheduleSetup Indicates if schedule scheduleSetup is in effect
	*/
	public BOMLevelPanel(int level,
					BOMData bomData,
					int commitOption,
					int displayOption,
					ActionListener enterKeyAction,
					boolean scheduleSetup)
	{
		// Save the parameter data
		this.level = level;
		this.bomData = bomData;
		this.commitOption = commitOption;
		this.displayOption = displayOption;
		this.enterKeyAction = enterKeyAction;
		this.scheduleSetup = scheduleSetup;


		// Initialize based on setting the current state to Expanded if this is
		// the finished good level
		if (level == 0)
			currentState = EXPANDED;

		// init() runs after every field is assigned because buildExpandedPanel and
		// buildCollapsedPanel read bomData, commitOption, displayOption, enterKeyAction and
		// scheduleSetup; calling it earlier would build the child panels from default values.
		init();
	}

	/**
	 * Allows the setting of the changing the BOMData used in the display.
	 */
	public void setBomData(BOMData bomData)
	{
		this.bomData = bomData;
		
		// Only the child panels already built are updated. A panel for the other state is built
		// later by init() from the bomData field, so it picks up the new data then.
		if(isLevelSummaryPanelInitialized) {
			levelSummaryPanel.setBomData(bomData);
		}
		if(isExpandedPanelInitialized) {
			expandedLevelPanel.setBomData(bomData);
		}
		
		invalidate();
		repaint();
	}

	/**
	* Initializes the panel for the current state
	*/
	private void init()
	{
		// The bundle must be loaded before initPopupMenuMouseListener runs, because the part
		// navigator item reads its label from it. init() can run again from setCurrentState, which
		// simply reloads it.
		uiText = RepetitiveTaskController.getBundle();		
		// Setup the panel layout and params
		setLayout(new BorderLayout());

		// Build the expanded or collapsed panel depending on the current state
		// and add it to the panel

		// EXPANDED
		if (currentState == EXPANDED)
		{
			// For level 0 the constructor sets EXPANDED, so the finished good level is built
			// expanded and never builds a summary panel unless it is later collapsed.
			buildExpandedPanel();
			add(expandedLevelPanel, BorderLayout.CENTER);
		}

		// COLLAPSED
		else
		{
			buildCollapsedPanel();
			add(levelSummaryPanel, BorderLayout.CENTER);
		}
	}

	/**
	* Builds the components necessary for this panel in the collapsed state and makes
	* the panel ready for display.
	*/
	private void buildCollapsedPanel()
	{
		// A new summary panel is created on every call, so this should only run when
		// isLevelSummaryPanelInitialized is false; setCurrentState checks that flag before calling
		// init().
		levelSummaryPanel = new LevelSummaryPanel(bomData, level);

		// Initialize the popup menu GUI components if they have not been set
		if (popupMouseListener == null)
			initPopupMenuMouseListener();

		// Every child panel shares the single popup listener, so configurePopupMenu can tell from
		// the event component which panel was clicked.
		levelSummaryPanel.setPopupMenuMouseListener(popupMouseListener);

		isLevelSummaryPanelInitialized = true;
	}

	/**
	* Sets the standard menu items to display in the right click menu.
	*
	* @param standardMenuItems The array of menu items that will be displayed
	*/
	public void setStandardMenuItems(JMenuItem[] standardMenuItems)
	{
		this.standardMenuItems = standardMenuItems;
	}

	/**
	* Appends the standard menu items to the current popup menu
	*/
	private void appendStandardMenuItems()
	{
		// standardMenuItems must be set through setStandardMenuItems before the first right click;
		// the loop reads its length with no null check.
		for (int i = 0; i < standardMenuItems.length; i++)
			popupMenu.add(standardMenuItems[i]);
	}

	/**
	* Initializes the GUI components used in the popup menu depending on the selected
	* components and creates the mouse listener that shows the popup menu.
	*/
	private void initPopupMenuMouseListener()
	{
		// Create the menu items
		jmniShowDetails = new JMenuItem("Show Details");
		// The menu items and the listener are built once per BOMLevelPanel, and the null check on
		// popupMouseListener guards both build paths. The actions therefore always see the latest
		// lastComponentPopupDisplayedOn.
		jmniShowDetails.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setCurrentState(EXPANDED);
			}
		});
		jmniHideDetails = new JMenuItem("Hide Details");
		jmniHideDetails.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setCurrentState(COLLAPSED);
			}
		});
		jmniShowResources = new JMenuItem("Show Resources");
		jmniShowResources.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// If the last popped up component was a material BOM panel
				if (lastComponentPopupDisplayedOn != null &&
					lastComponentPopupDisplayedOn instanceof MaterialBOMPanel)
				{
					MaterialBOMPanel mbp = (MaterialBOMPanel)lastComponentPopupDisplayedOn;
					showResources(mbp.getMaterial().getPartNumber(),
							mbp.getMaterial().getSequence());
				}
			}
		});
	
		jmniApplyProductionRules = new JMenuItem("Apply Production Rule");
	
		jmniApplyProductionRules.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// If the last popped up component was a material BOM panel
				if (lastComponentPopupDisplayedOn != null &&
					lastComponentPopupDisplayedOn instanceof MaterialBOMPanel)
				{
					MaterialBOMPanel mbp = (MaterialBOMPanel)lastComponentPopupDisplayedOn;
					applyProductionRules(mbp.getMaterial().getPartNumber(),
							mbp.getMaterial().getSequence());
				}
			}
		});
		
		jmniResetPD = new JMenuItem("Reset PS/PD");
		
		jmniResetPD.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// If the last popped up component was a material BOM panel
				if (lastComponentPopupDisplayedOn != null &&
					lastComponentPopupDisplayedOn instanceof MaterialBOMPanel)
				{
					MaterialBOMPanel mbp = (MaterialBOMPanel)lastComponentPopupDisplayedOn;
					mbp.getMaterial().resetPlannedDemand();
					// After the reset the panel is handed the same bomData again so that it
					// redraws the cleared planned demand values.
					mbp.setBomData(bomData);
				}
			}
		});
		
		jmniProperties = new JMenuItem("Properties...");
		jmniProperties.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// If the last popped up component was a material BOM panel
				if (lastComponentPopupDisplayedOn != null &&
					lastComponentPopupDisplayedOn instanceof MaterialBOMPanel)
				{
					MaterialBOMPanel mbp = (MaterialBOMPanel)lastComponentPopupDisplayedOn;
					showProperties(mbp.getMaterial().getPartNumber(),
							mbp.getMaterial().getSequence());
				}
			}
		});
		
		jmniDistribute = new JMenuItem("Distribute");
		jmniDistribute.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// If the last popped up component was a material BOM panel
				if (lastComponentPopupDisplayedOn != null &&
					lastComponentPopupDisplayedOn instanceof MaterialBOMPanel)
				{
					MaterialBOMPanel mbp = (MaterialBOMPanel)lastComponentPopupDisplayedOn;
					mbp.showDistributeUtility();
					mbp.getMaterial();
				}
			}
		});
		
		// Unlike the other actions this one does not check the component type. It is only added to
		// the menu for a MaterialBOMPanel, so the cast holds as long as that stays true.
		jmniPartNavigator = new JMenuItem(new AbstractAction(uiText.getString("partNavigator"))
		{
			public void actionPerformed(ActionEvent ae)
			{
				MaterialBOMPanel mbp = (MaterialBOMPanel)lastComponentPopupDisplayedOn;
				fireShowPartNavigator( mbp.getMaterial() );
			}
		});
		
		// Create the mouse listener that will display the popup menu
		popupMouseListener = new MouseAdapter()
		{
			// The menu opens on mouseClicked with BUTTON3, not through the platform popup trigger,
			// so a press-and-drag with the right button does not open it.
			public void mouseClicked(MouseEvent evt)
			{
				// If the right mouse button was clicked then show the popup menu
				if (evt.getButton() == MouseEvent.BUTTON3)
				{
					// Configure the menu before showing
					configurePopupMenu(evt.getComponent());

					// Show the popup menu at the mouse position
					popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
				}
			}
		};
	}	
	// Notificar cualquier interesado en abrir el Part Navigator
	private void fireShowPartNavigator(Material material)
	{
		// A repetitive Material is turned into a BOMMaterial for listeners outside this package.
		// Part type is "M" when the material is manufactured and "R" otherwise.
		BOMMaterial bomMat = new BOMMaterial();
		bomMat.setPartNumber(material.getPartNumber());
		bomMat.setPartDescription(material.getPartDescription());
		bomMat.setSequenceUsedIn(material.getSequence());
		bomMat.setPartType(material.isManufactured() ? "M" : "R");
		
		// Listeners are called in the order they were added; one added twice is called twice.
		for(ViewRequestListener vrl : viewRequestListeners) {
			vrl.showPartNavigator(bomMat);
		}
	}

	/**
	* Configures the popup menu based on the components that were right clicked on before
	* the menu was shown.
	*
	* @param lastComponentPopupDisplayedOn The component that the popup menu was 
	* displayed on
	*/
	private void configurePopupMenu(Component lastComponentPopupDisplayedOn)
	{
		// If the same component is being displayed on don't clear the menu
		if (this.lastComponentPopupDisplayedOn != null &&
			this.lastComponentPopupDisplayedOn == lastComponentPopupDisplayedOn)
			return;

		// Retain the component the popup was last displayed on
		this.lastComponentPopupDisplayedOn = lastComponentPopupDisplayedOn;

		// Clear the current menu
		popupMenu.removeAll();

		// Add the correct menu items depending on the component
		if (lastComponentPopupDisplayedOn instanceof MaterialBOMPanel)
		{
			// Add the menu items that are supported for MaterialBOMPanel's
			MaterialBOMPanel mbp = (MaterialBOMPanel)lastComponentPopupDisplayedOn;
			// Manufactured repetitive materials get the full set. Outside service repetitive
			// materials get only production rules and properties. Any other material gets just the
			// navigator, and hide details when not on level 0.
			if (mbp.getMaterial().isManufactured() && mbp.getMaterial().isRepetitive())
			{
				popupMenu.add(jmniShowResources);
				popupMenu.add(jmniApplyProductionRules);
				popupMenu.add(jmniResetPD);
				popupMenu.add(jmniProperties);
				popupMenu.add(jmniDistribute);
			}
			// Add the options for outside service material, capability to set their planned demand
			else if (mbp.getMaterial().isOutsideService() && mbp.getMaterial().isRepetitive()) {
				popupMenu.add(jmniApplyProductionRules);
				popupMenu.add(jmniProperties);
			}
			// Material navigation from BOM View
			popupMenu.add(jmniPartNavigator);
			// Do the hide details item last so that it will be on the bottom of the list.
			// Also don't add the option if this is the finished good level because there
			// is no where to collapse there.
			if (mbp.getLevel() != 0)
				popupMenu.add(jmniHideDetails);
			// Separate the panel specific items from the standard menu items
			popupMenu.addSeparator();
		}
		else if (lastComponentPopupDisplayedOn instanceof LevelSummaryPanel)
			popupMenu.add(jmniShowDetails);
		// The standard items always come last, whatever the clicked component. A component that is
		// neither panel type gets only these items.
		appendStandardMenuItems();
	}

	/**
	* Builds the components necessary for this panel in the expanded state and makes
	* the panel ready for display.
	*/
	private void buildExpandedPanel()
	{
		// Initialize the popup menu GUI components if they have not been set
		if (popupMouseListener == null)
			initPopupMenuMouseListener();

		// Create the expanded summary panel for this level
		expandedLevelPanel = new ExpandedBOMLevelPanel();

		// Add a material BOM panel for every material in this level
		for (int i = 0; i < bomData.getMaterialsAtLevel(level).getDataCount(); i++)
		{
			// Create the material BOM panel
			MaterialBOMPanel mbp = new MaterialBOMPanel(bomData, level, i, commitOption,
												displayOption, scheduleSetup);

			// Assign the enter key listener
			mbp.setEnterKeyAction(enterKeyAction);

			// Assign the popup mouse listener for right click menu's
			mbp.setPopupMenuMouseListener(popupMouseListener);

			// Set the panel as editable.
			mbp.setEditable(true);

			// Panels are added in material order, each after a 5 pixel spacer, so the first panel
			// also has a spacer above it.
			expandedLevelPanel.addMaterialBOMPanel(mbp);
		}

		// Mark the expanded panel being initialized
		isExpandedPanelInitialized = true;
	}

	/**
	* Returns the current display state of the panel. See static constants for states.
	*
	* @return The state that the panel is currently in
	*/
	public int getCurrentState()
	{
		return currentState;
	}

	/**
	* Sets the current display state for the panel. See static constants for states.
	* <p>
	* If the panel is not built for the requested state then it is built at this time
	* and shown correctly.
	*
	* @param state The state to set the panel to
	*/
	public void setCurrentState(int state)
	{
		// If the panel is already in the requested state do nothing
		if (currentState == state)
			return;

		// Set the current state
		currentState = state;

		// COLLAPSED
		if (currentState == COLLAPSED)
		{
			// Remove the expanded level panel if it is showing
			remove(expandedLevelPanel);

			// If the collapsed level summary panel has been initialized then just add it
			if (isLevelSummaryPanelInitialized)
				add(levelSummaryPanel, BorderLayout.CENTER);

			// Otherwise initialize it
			else
				init();

			// Refresh the contents of the table
			levelSummaryPanel.invalidate();
			levelSummaryPanel.revalidate();
			levelSummaryPanel.repaint();
		}
		else if (currentState == EXPANDED)
		{
			// Remove the collapsed level summary panel if it is showing
			remove(levelSummaryPanel);

			// If the expanded level panel has been initialized then just add it
			if (isExpandedPanelInitialized)
				add(expandedLevelPanel, BorderLayout.CENTER);

			// Otherwise initialize it
			else
				init();

			// Resync the contents of the expanded panel
			expandedLevelPanel.invalidate();
			expandedLevelPanel.revalidate();
			expandedLevelPanel.repaint();
		}

		// Refresh the panel and update the UI
		invalidate();
		revalidate();
		repaint();
	}

	/**
	* Adds a view request listener to this panel.
	* <P>
	* A view request listener is notified anytime one of the components contained on
	* this panel requests for the information in this panel to be displayed in a
	* different view.
	*
	* @param listener The view request listener to add
	*/
	public void addViewRequestListener(ViewRequestListener listener)
	{
		viewRequestListeners.add(listener);
	}

	/**
	* Removes a view request listener from this panel.
	* <P>
	* A view request listener is notified anytime one of the components contained on
	* this panel requests for the information in this panel to be displayed in a
	* different view.
	*
	* @param listener The view request listener to remove
	*/
	public void removeViewRequestListener(ViewRequestListener listener)
	{
		viewRequestListeners.remove(listener);
	}

	/**
	* Informs all the view request listeners that displayed information should go to a
	* BOM View.
	*
	* @param partNumber Indicates the part that the information displayed for needs to be 
	* shown on
	*/
	private void showBOM(String partNumber)
	{
		for (int i = 0; i < viewRequestListeners.size(); i++)
			viewRequestListeners.get(i).showBOM(partNumber);
	}

	/**
	* Informs all the view request listeners that displayed information should go to a
	* resource view.
	*
	* @param partNumber Indicates the part that the information displayed for needs to be
	* shown on
	* @param sequence The sequence of the part to associate the resources to
	*/
	private void showResources(String partNumber, int sequence)
	{
		for (int i = 0; i < viewRequestListeners.size(); i++)
			viewRequestListeners.get(i).showResourceSelection(partNumber, sequence,
																	false);
	}

	/**
	* Informs all the view request listeners that displayed information should go to a
	* propeties View.
	*
	* @param partNumber Indicates the part that the information displayed for needs to be 
	* shown on
	* @param sequence The sequence of the part to associate the properties to
	*/
	private void showProperties(String partNumber, int sequence)
	{
		for (int i = 0; i < viewRequestListeners.size(); i++)
			viewRequestListeners.get(i).showProperties(partNumber, sequence);
	}

	/**
	* Informs all the view request listeners that the production rules should be
	* applied.
	*
	* @param partNumber Indicates the part that the information displayed for needs to be 
	* applied to
	* @param sequence The sequence of the part to associate the properties to
	*/
	private void applyProductionRules(String partNumber, int sequence)
	{
		for (int i = 0; i < viewRequestListeners.size(); i++)
			viewRequestListeners.get(i).applyProductionRules(partNumber, sequence);
	}




	/**
	* Set the enter key action on this panel that is fired in the material table
	* contained here.
	*
	* @param enterKeyAction The action to fire when the enter key is pressed in this
	* panels material table
	*/
	public void setEnterKeyAction(ActionListener enterKeyAction)
	{
		this.enterKeyAction = enterKeyAction;
	}

	/**
	* Sets statics BOM options for all the material BOM panels.
	*
	* @param commitOption The commit option that should be applied to the day BOM data display
	* @param displayOption Either manufacturing days or calendar days
	*/
	public void setBOMOptions(int commitOption, int displayOption)
	{
		// The fields are updated so an expanded panel built later uses the new options too.
		this.commitOption = commitOption;
		this.displayOption = displayOption;
		if (expandedLevelPanel != null)
			expandedLevelPanel.setBOMOptions(commitOption, displayOption);
	}

	/**
	* Sets the schedule setup indicator for all the material BOM panels.
	*
	* @param scheduleSetup Indicates if scheduleSetup is in effect
	*/
	public void setScheduleSetup(boolean scheduleSetup)
	{	
		
		// Like setBOMOptions, this stores the value so an expanded panel built later uses it
		// too.
		this.scheduleSetup = scheduleSetup;
		if (expandedLevelPanel != null)
			expandedLevelPanel.setScheduleSetup(scheduleSetup);
	}

//--------------------------------------------------//
//              ExpandedBOMLevelPanel               //
//--------------------------------------------------//
	/**
	* This class provides the functionality to build a panel that contains multiple
	* MaterialBOMPanel's.
	*/
	class ExpandedBOMLevelPanel extends CmsPanel
	{
		// Holds the material BOM panels added to this panel
		private ArrayList<MaterialBOMPanel> panels = new ArrayList<MaterialBOMPanel>();

		/**
		* Creates a new expanded level panel.
		*/
		public ExpandedBOMLevelPanel()
		{
			// Configure the panel to have the view border and top to bottom layout
			setBorder(CmsUIDefaults.getViewBorder());
			// Y_AXIS stacks the material panels top to bottom in the order they were added.
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		}

		/**
		* Sets statics BOM options for all the material BOM panels.
		*
		* @param commitOption The commit option that should be applied to the day BOM data display
		* @param displayOption Either manufacturing days or calendar days
		*/
		public void setBOMOptions(int commitOption, int displayOption)
		{
			for (int i = 0; i < panels.size(); i++)
				panels.get(i).setBOMOptions(commitOption, displayOption);
		}

		/**
		* Sets the schedule setup indicator for all the material BOM panels.
		*
		* @param scheduleSetup Indicates if scheduleSetup is in effect
		*/
		public void setScheduleSetup(boolean scheduleSetup)
		{
			for (int i = 0; i < panels.size(); i++)
				panels.get(i).setScheduleSetup(scheduleSetup);
		}

		/**
		* Adds the passed in panel to this panel and caches the reference of the panel
		* until it is needed again.
		*
		* @param panel The material BOM panel to be added
		*/
		public void addMaterialBOMPanel(MaterialBOMPanel panel)
		{
			// Store the panel for later use
			panels.add(panel);

			// Add the panel to this panel
			add(Box.createRigidArea(new Dimension(0, 5)));
			add(panel);
		}
		
		/**
		 * Allows the setting of the changing the BOMData used in the display.
		 * The panels can be reused by using this method
		 */
		public void setBomData(BOMData bomData)
		{
			// This reuses the existing panels, so a data set with a different material count at
			// this level keeps the old number of panels.
			for(int i = 0; i < panels.size(); i++) {
				panels.get(i).setBomData(bomData);
			}
		}
	}
}
