package com.cms.plugin.repetitive.ui;

import com.cms.common.ClientResourceManager;
import com.cms.common.resource.BasicResource;
import com.cms.common.scheduler_refactored.RequestListener;
import com.cms.common.scheduler_refactored.core.PartRunInfo;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.ProviderPanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsSplitPane;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.preferences.Preferenceable;
import com.cms.common.ui.preferences.UIPreferences;
import com.cms.inquiries.core.BOMMaterial;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.repetitive.RepetitiveRequestFactory;
import com.cms.plugin.repetitive.RepetitiveTask;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.core.RepetitiveResource;
import com.cms.plugin.repetitive.models.PartBOMListener;
import com.cms.plugin.repetitive.models.PartsByCodeDataModel;
import com.cms.plugin.repetitive.ui.preferences.BOMOptionsListener;
import com.cms.plugin.repetitive.util.MaterialResourceSelectionUtilityListener;
import com.cms.production.models.ResourceScheduleListener;
import com.cms.production.ui.WhiteBoardPanel;
import com.cms.production.ui.WorkOrderSequenceDetailsPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.MenuElement;
import javax.swing.TransferHandler;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Main view for the repetitive task. Inner views are arranged in this panel using a 2x2 grid.  Views are docked in the grid.
 */
public class RepetitivePanedPanel extends CmsPanel implements BOMOptionsListener, ResourceScheduleListener, PartBOMListener, ViewRequestListener, MaterialResourceSelectionUtilityListener,  Preferenceable, ViewRequestListenerManager {

    public static final int NW = 1;
    public static final int NE = 2;
    public static final int SW = 3;
    public static final int SE = 4;

    private CmsSplitPane mainSplitPane;
	private CmsSplitPane leftSplitPane;
	private CmsSplitPane rightSplitPane;

    private RepetitivePanedPanelPreferences repetitivePanedPanelPreferences = new RepetitivePanedPanelPreferences(this);
    private boolean preferencesSet = false;

	private WhiteBoardPanel whiteBoardPanel;
	private WorkingAreaPanel workingAreaPanel;
	private WorkOrderSequenceDetailsPanel sequenceDetailsPanel;

	private int bomLevelCount = 1;
	private ArrayList<ViewRequestListener> viewRequestListeners = new ArrayList<ViewRequestListener>();
	private ArrayList<ViewRequestListenerManager> viewRequestListenerManagers = new ArrayList<ViewRequestListenerManager>();
	private String forecastCode;

	private static final Logger logger = LogManager.getLogger(RepetitivePanedPanel.class);

	private RepetitiveTask repetitiveTask;

	private int lastSelectedPane = -1;
	private boolean isSelectPaneDialogInitialized;
	private CmsDialog selectPaneDialog;

	private HashMap<Component, Integer> panelComponentLocationMap = new HashMap<Component, Integer>();

	/**
	 * Constructor
	 */
    public RepetitivePanedPanel(RepetitiveTask repetitiveTask, WhiteBoardPanel whiteBoardPanel, WorkingAreaPanel workingAreaPanel, WorkOrderSequenceDetailsPanel sequenceDetailsPanel) {
		super();
        this.repetitiveTask = repetitiveTask;
		this.whiteBoardPanel = whiteBoardPanel;
		this.workingAreaPanel = workingAreaPanel;
		this.sequenceDetailsPanel = sequenceDetailsPanel;

		// The panel registers itself as a view request listener, so requests from any pane return
		// here to be placed in the grid. Every pane added later receives this listener through
		// addViewRequestListeners.
		addViewRequestListener(this);

		init();
	}
	
	/**
	 * Initialize the panel
	 */
	private void init() {
		setLayout(new BorderLayout());
		mainSplitPane = new CmsSplitPane(CmsSplitPane.HORIZONTAL_SPLIT);
		leftSplitPane = new CmsSplitPane(CmsSplitPane.VERTICAL_SPLIT);
		rightSplitPane = new CmsSplitPane(CmsSplitPane.VERTICAL_SPLIT);

		mainSplitPane.setName("mainSP");
		leftSplitPane.setName("leftSP");
		rightSplitPane.setName("rightSP");
		// The space is shared evenly, so four quadrants show while the dividers are not yet placed
		// (a proportional location set before the panel has a size does not hold).
		mainSplitPane.setResizeWeight(0.5);
		leftSplitPane.setResizeWeight(0.5);
		rightSplitPane.setResizeWeight(0.5);

		// Every position starts with a blank panel so that each position has a map entry and a
		// drop handler before any view is chosen.
		setPanel(NW, new BlankRepetitivePanel(NW));
		setPanel(SW, new BlankRepetitivePanel(SW));
		setPanel(NE, new BlankRepetitivePanel(NE));
		setPanel(SE, new BlankRepetitivePanel(SE));

		mainSplitPane.setLeftComponent( leftSplitPane );
		mainSplitPane.setRightComponent( rightSplitPane );

		add(mainSplitPane, BorderLayout.CENTER);

        /* Use preferences to set divider locations */
        repetitivePanedPanelPreferences.setClassForPreferences(RepetitivePanedPanel.class);
        repetitivePanedPanelPreferences.load();
        repetitivePanedPanelPreferences.setPanedPanelPreferences();
    }


    /**
     * Get the Main SplitPane dividerLocation in percentage
     * @return Returns double value between 0.00 and 1.00 indicating the percentage of the splitpane used by the divider.
     *         Returns 0.50 if the location is out of range.
     */
    public Double getMainSplitPaneDividerLocation() {
        // Out-of-range values, including NaN from an unsized pane, fall back to 0.50 so stored
        // preferences stay valid.
        double location = getProportionalLocation(mainSplitPane);
        if ((location >= 0.00) && (location <= 1.00))
            return location;
        else return 0.50;
    }

    /**
     * Get the splitpane dividerLocation in percentage
     * @param splitPane
     * @return Returns double
     */

    private double getProportionalLocation(JSplitPane splitPane) {
        double proportionalLocation;
        if(splitPane.getOrientation() == JSplitPane.VERTICAL_SPLIT) {
            double height = splitPane.getHeight() - splitPane.getDividerSize();
            double location = splitPane.getDividerLocation();
            proportionalLocation = location / height;
        } else {
            double width = splitPane.getWidth() - splitPane.getDividerSize();
            double location = splitPane.getDividerLocation();
            proportionalLocation = location / width;
        }
        return proportionalLocation;
    }
    /**
     * Set the Main SplitPane dividerLocation in percentage
     */
    public void setMainSplitPaneDividerLocation(double location) {
        // Values outside 0 to 1 would be rejected by JSplitPane, so they are clamped to the centre
        // instead.
        if ((location >= 0.00) && (location <= 1.00))
            mainSplitPane.setDividerLocation(location);
        else mainSplitPane.setDividerLocation(0.50);
    }

    /**
     * Get the Left SplitPane dividerLocation in percentage
     * @return Returns double value between 0.00 and 1.00 indicating the percentage of the splitpane used by the divider.
     *         Returns 0.50 if the location is out of range.
     */

    public double getLeftSplitPaneDividerLocation () {
        double location = getProportionalLocation(leftSplitPane);
        if ((location >= 0.00) && (location <= 1.00))
            return location;
        else return 0.50;

    }

    /**
     * Set the Left SplitPane dividerLocation in percentage
     */
    public void setLeftSplitPaneDividerLocation (double location) {

        if ((location >= 0.00) && (location <= 1.00))
            leftSplitPane.setDividerLocation(location);
        else leftSplitPane.setDividerLocation(0.50);

    }

    /**
     * Get the Right SplitPane dividerLocation in percentage
     * @return Returns double value between 0.00 and 1.00 indicating the percentage of the splitpane used by the divider.
     *         Returns 0.50 if the location is out of range.
     */

    public double getRightSplitPaneDividerLocation () {
        double location = getProportionalLocation(rightSplitPane);
        if ((location >= 0.00) && (location <= 1.00))
            return location;
        else return 0.50;
    }

    /**
     * Set the Right SplitPane dividerLocation in percentage
     */
    public void setRightSplitPaneDividerLocation (double location)
    {

        if ((location >= 0.00) && (location <= 1.00))
            rightSplitPane.setDividerLocation(location);
        else rightSplitPane.setDividerLocation(0.50);

    }

    public boolean isPreferencesSet() {
        return preferencesSet;
    }

    public void setPreferencesSet(boolean preferencesSet) {
        this.preferencesSet = preferencesSet;
    }


    /**
	 * Get the component at the specified position (NW, etc...)
	 * @param position Position to get the component
	 * @return JComponent at the specified position
	 */
	private JComponent getComponentAtLocation(int position) {
		switch (position) {
			case NW:
				return (JComponent)leftSplitPane.getTopComponent();
			case NE:
				return (JComponent)rightSplitPane.getTopComponent();
			case SW:
				return (JComponent)leftSplitPane.getBottomComponent();
			case SE:
				return (JComponent)rightSplitPane.getBottomComponent();
		}
		return null;
	}

	/**
	 * Set the content of a specific panel.  Also maintains the list of current panels in the paned view.
	 * @param position Position: NW, NE, SW, SE
	 * @param component Component to place in the panel
	 */
	private void setPanel(int position, JComponent component) {
		if ( position == NW ) {
			panelComponentLocationMap.remove(leftSplitPane.getTopComponent());
			leftSplitPane.setTopComponent( component );
			leftSplitPane.setDividerLocation( leftSplitPane.getDividerLocation() );
			panelComponentLocationMap.put(component, NW);
		}
		else if ( position == NE ) {
			panelComponentLocationMap.remove(rightSplitPane.getTopComponent());
			rightSplitPane.setTopComponent( component );
			rightSplitPane.setDividerLocation( rightSplitPane.getDividerLocation() );
			panelComponentLocationMap.put(component, NE);
		}
		else if ( position == SW ) {
			panelComponentLocationMap.remove(leftSplitPane.getBottomComponent());
			leftSplitPane.setBottomComponent( component );
			leftSplitPane.setDividerLocation( leftSplitPane.getDividerLocation() );
			panelComponentLocationMap.put(component, SW);
		}
		else if ( position == SE ) {
			panelComponentLocationMap.remove(rightSplitPane.getBottomComponent());
			rightSplitPane.setBottomComponent( component );
			rightSplitPane.setDividerLocation( rightSplitPane.getDividerLocation() );
			panelComponentLocationMap.put(component, SE);
		}
		// Managers are only appended here. Removal happens in cleanupSelectedComponentListeners,
		// so a pane must be cleaned up before it is replaced, or its stale entry keeps receiving
		// listener changes.
		if ( component instanceof ViewRequestListenerManager ) {
			viewRequestListenerManagers.add((ViewRequestListenerManager)component);
		}
	}

	////////////////////////////////////////////////////////////////////////////////
	// Methods implementing BOMOptionsListener
	////////////////////////////////////////////////////////////////////////////////

    /**
     * @see com.cms.plugin.repetitive.ui.preferences.BOMOptionsListener#commitModeUpdate(int)
     */
    public void commitModeUpdate(int mode) {
    	// The BOM updates go only to desktops currently in the grid. Level count and forecast are
    	// also stored in fields so desktops created later start with them.
    	for ( BOMDockingDesktop bomDockingDesktop : getBOMDockingDesktops() ) {
    		bomDockingDesktop.commitModeUpdate(mode);
    	}
    }

    /**
     * @see com.cms.plugin.repetitive.ui.preferences.BOMOptionsListener#forecastModelUpdate(java.lang.String)
     */
    public void forecastModelUpdate(String forecastCode) {
    	this.forecastCode = forecastCode;
    	for ( BOMDockingDesktop bomDockingDesktop : getBOMDockingDesktops() ) {
    		bomDockingDesktop.forecastModelUpdate(forecastCode);
    	}
    }

    /**
     * @see com.cms.plugin.repetitive.ui.preferences.BOMOptionsListener#familyPartModeUpdate(boolean)
     */
    public void familyPartModeUpdate(boolean familyMode) {
		for ( BOMDockingDesktop bomDockingDesktop : getBOMDockingDesktops() ) {
			bomDockingDesktop.familyPartModeUpdate(familyMode);
		}
    }


	/**
	 * @see com.cms.plugin.repetitive.ui.preferences.BOMOptionsListener#levelCountUpdate(int)
	 */
	public void levelCountUpdate(int levelCount) {
		this.bomLevelCount = levelCount;
		for ( BOMDockingDesktop bomDockingDesktop : getBOMDockingDesktops() ) {
			bomDockingDesktop.levelCountUpdate(levelCount);
		}
	}

    /**
     * @see com.cms.plugin.repetitive.ui.preferences.BOMOptionsListener#bomDisplayOptionsChanged(int)
     */
    public void bomDisplayOptionsChanged(int displayOptions) {
		for ( BOMDockingDesktop bomDockingDesktop : getBOMDockingDesktops() ) {
			bomDockingDesktop.bomDisplayOptionsChanged(displayOptions);
		}
    }

	////////////////////////////////////////////////////////////////////////////////
	// Methods implementing ResourceScheduleListener
	////////////////////////////////////////////////////////////////////////////////

	/**
	 * @see com.cms.production.models.ResourceScheduleListener#scheduleModified(com.cms.common.resource.BasicResource[])
	 */
	public void scheduleModified(BasicResource[] resources) {
		// Only resource production desktops receive schedule changes here. BOM desktops get them
		// through the direct listener links made when a pane is installed.
		for ( ResourceProductionDockingDesktop desktop : getResourceProductionDockingDesktops() ) {
			desktop.scheduleModified(resources);
		}
	}

	/**
	 * @see com.cms.production.models.ResourceScheduleListener#scheduleModified(com.cms.common.resource.BasicResource)
	 */
	public void scheduleModified(BasicResource resource) {
		for ( ResourceProductionDockingDesktop desktop : getResourceProductionDockingDesktops() ) {
			desktop.scheduleModified(resource);
		}
	}

	/**
	 * @see com.cms.production.models.ResourceScheduleListener#scheduleModified(java.lang.String, int)
	 */
	public void scheduleModified(String part, int sequence) {
		for ( ResourceProductionDockingDesktop desktop : getResourceProductionDockingDesktops() ) {
			desktop.scheduleModified(part, sequence);
		}
	}

	/**
	 * Show the select pane dialog
	 * @return Value of the last selected pane, or -1 if a pane wasn't properly selected
	 */
	private int showSelectPaneDialog() {
		if ( !isSelectPaneDialogInitialized() ) {
			initSelectPaneDialog();
		}
		selectPaneDialog.pack();
		selectPaneDialog.setLocationRelativeTo( (JFrame) ClientResourceManager.getResource("KEY_CLIENT_SHELL") );
		selectPaneDialog.setVisible(true);

		int returnValue = lastSelectedPane;
		lastSelectedPane = -1;
		return returnValue;
	}

	/**
	 * Initialize the select pane dialog
	 */
	private void initSelectPaneDialog() {
		JFrame clientShell = (JFrame) ClientResourceManager.getResource("KEY_CLIENT_SHELL");
		selectPaneDialog = new CmsDialog( clientShell );
		// The listener is attached to the client shell, not to the dialog, so closing the dialog
		// window alone leaves lastSelectedPane at -1 only because of the reset in
		// showSelectPaneDialog.
		clientShell.addWindowListener( new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				lastSelectedPane = -1;
			}
		});

		ResourceBundle bundle = RepetitiveTaskController.getBundle();

		DialogPanel dialogPanel = new DialogPanel();
		dialogPanel.setPreferredSize( new Dimension(480, 270) );
		dialogPanel.setText( bundle.getString("selectAPanel"));
		CmsPanel buttonPanel = new CmsPanel(new GridLayout(2, 2, 5, 5));
		// Button labels 1 to 4 match the values of the NW, NE, SW, SE constants. The 2x2 grid adds
		// them in the same order as the panes are laid out.
		CmsButton northWestButton = new CmsButton(new AbstractAction( "1") {
			public void actionPerformed(ActionEvent e) {
				lastSelectedPane = NW;
				selectPaneDialog.setVisible(false);
			}
		});
		CmsButton northEastButton = new CmsButton(new AbstractAction( "2") {
			public void actionPerformed(ActionEvent e) {
				lastSelectedPane = NE;
				selectPaneDialog.setVisible(false);
			}
		});
		CmsButton southWestButton = new CmsButton(new AbstractAction( "3") {
			public void actionPerformed(ActionEvent e) {
				lastSelectedPane = SW;
				selectPaneDialog.setVisible(false);
			}
		});
		CmsButton southEastButton = new CmsButton(new AbstractAction( "4") {
			public void actionPerformed(ActionEvent e) {
				lastSelectedPane = SE;
				selectPaneDialog.setVisible(false);
			}
		});
		buttonPanel.add( northWestButton );
		buttonPanel.add( northEastButton );
		buttonPanel.add( southWestButton );
		buttonPanel.add( southEastButton );
		dialogPanel.setContentArea(buttonPanel);
		selectPaneDialog.setContentPane(dialogPanel);
		selectPaneDialog.setModal(true);

		isSelectPaneDialogInitialized = true;
	}

	/**
	 * @return True if the pane has been initialized (dialog created)
	 */
	private boolean isSelectPaneDialogInitialized() {
		return isSelectPaneDialogInitialized;
	}

	/**
	 * Add the set of view request listeners to the specified view request listener manager.
	 * @param vrm The ViewRequestListenerManager to add the listeners to
	 */
	private void addViewRequestListeners(ViewRequestListenerManager vrm) {
		for ( ViewRequestListener vrl : viewRequestListeners ) {
			vrm.addViewRequestListener( vrl );
		}
	}

	/**
	 * Removes the set of view request listeners from the specified view request listener manager.
	 * The is necessary when no longer interested in viewing the data managed by the manager.
	 * @param vrm The ViewRequestListenerManager to remove the listeners from
	 */
	private void removeViewRequestListeners(ViewRequestListenerManager vrm) {
		for ( ViewRequestListener vrl : viewRequestListeners ) {
			vrm.removeViewRequestListener( vrl );
		}
	}


	////////////////////////////////////////////////////////////////////////////////
	// Part BOM Listener Methods
	////////////////////////////////////////////////////////////////////////////////

	/**
	 * Show the BOM for the specified part in a panel chosen by the user.
	 */
	public void showBOM(String part) {
		showBOM(part, showSelectPaneDialog());
	}

	public void showResourceSelection(String part, int sequence,
			boolean autoSelect) {
		// Default implementation - this should never get called.
	}

	////////////////////////////////////////////////////////////////////////////////
	// Resource Selection Listener Methods
	////////////////////////////////////////////////////////////////////////////////

	public void showProperties(String part, int sequence) {
	}

	public void applyProductionRules(String part, int sequence) {
	}

	/**
	 * Shows the production schedule for the specified department and resource. This will replace one of the panels in the
	 * 2 x 2 grid. The user will be asked which panel to use.
	 * @param departmentCode Code of the department to show
	 * @param resourceCode Code of the resource to show
	 */
	public void showResourceProduction(String departmentCode, String resourceCode) {
		resourceSelected(RepetitiveTaskController.getResources().getResource(departmentCode, resourceCode));
	}

	public void showResourceProduction(String departmentCode, String resourceCode, int panelLocation) {
		resourceSelected(RepetitiveTaskController.getResources().getResource(departmentCode, resourceCode), panelLocation);
	}

	public void showResourceSelection(String part, int sequence,
			int panelLocation, boolean autoSelect) {
		// Default implementation - do nothing
	}


	/**
	 * Show the BOM for the specified part.
	 * @param part Part to show BOM for
	 * @param panelLocation Location of the panel to put the BOM in
	 */
	public void showBOM(String part, int panelLocation) {
		// -1 is what showSelectPaneDialog returns when the user closes the dialog without
		// choosing, so nothing is replaced.
		if ( panelLocation == -1 ) {
			return;
		}

		/* Check for dirty panel */
		if ( !okToReplacePanel(panelLocation) ) {
			return;
		}

		/* First clean up the pane components */
		cleanupSelectedComponentListeners( getComponentAtLocation(panelLocation) );

		/* Create a new BOM docking desktop, respecting the configuration for the paned view */
		BOMDockingDesktop newBomDockingDesktop = new BOMDockingDesktop(true);
		newBomDockingDesktop.setTransferHandler( new RepetitivePanedDropTransferHandler() );
		// Applies the level count and forecast last set through BOMOptionsListener, so a new
		// desktop matches those already shown. forecastCode is null until forecastModelUpdate has
		// been called.
		newBomDockingDesktop.levelCountUpdate( bomLevelCount );
		newBomDockingDesktop.forecastModelUpdate( forecastCode );
		addViewRequestListeners( newBomDockingDesktop );
		whiteBoardPanel.addResourceScheduleListener( newBomDockingDesktop );
		workingAreaPanel.addResourceScheduleListener( newBomDockingDesktop );
		sequenceDetailsPanel.addResourceScheduleListener(newBomDockingDesktop);
		newBomDockingDesktop.addResourceScheduleListener( whiteBoardPanel.getWhiteBoardModel() );

		/* Put a blank panel in place while the existing desktops are wired up */
		setPanel(panelLocation, new BlankRepetitivePanel(panelLocation));

		/* Wire up the Resource Schedule Listeners for all potential inter-panel communications */
		for ( BOMDockingDesktop existingDockingDesktop : getBOMDockingDesktops() ) {
			existingDockingDesktop.addResourceScheduleListener( newBomDockingDesktop );
			newBomDockingDesktop.addResourceScheduleListener(existingDockingDesktop);
		}
		for ( ResourceProductionDockingDesktop existingPrdDesktop : getResourceProductionDockingDesktops() ) {
			newBomDockingDesktop.addResourceScheduleListener( existingPrdDesktop );
			existingPrdDesktop.addResourceScheduleListener( newBomDockingDesktop );
		}

		newBomDockingDesktop.addBOM(part);

		setPanel(panelLocation, newBomDockingDesktop);
	}

	public void showPartNavigator(BOMMaterial data) {
	}

	////////////////////////////////////////////////////////////////////////////////
	// Resource Selection Listener Methods
	////////////////////////////////////////////////////////////////////////////////

	/**
	 * Notifies listeners that the selected resource.  This listener implementation
	 * will ask the user to what panel to put the resource in.
	 * @param resource Selected resource
	 */
	public void resourceSelected(RepetitiveResource resource) {
		/* Ask the user where to put the resource */
		int droppedPanelLocation = showSelectPaneDialog();
		if ( droppedPanelLocation == -1 ) {
			return;
		}

		resourceSelected(resource, droppedPanelLocation);
	}

	/**
	 * Shows the schedule of the selected resource in the specified panel.
	 * @param resource Selected resource
	 * @param droppedPanelLocation Location of the panel to put the resource in
	 */
	public void resourceSelected(RepetitiveResource resource, int droppedPanelLocation) {

		if ( droppedPanelLocation == -1 ) {
			return;
		}

		/* Check for dirty panel */
		if ( !okToReplacePanel(droppedPanelLocation) ) {
			return;
		}

		/* First clean up the pane components */
		cleanupSelectedComponentListeners( getComponentAtLocation(droppedPanelLocation) );

		/* Create a new resource docking desktop, respecting the configuration for the paned view */
		ResourceProductionDockingDesktop newResourceDockingDesktop = new ResourceProductionDockingDesktop(true, repetitiveTask);
		newResourceDockingDesktop.setTransferHandler( new RepetitivePanedDropTransferHandler() );
		addViewRequestListeners( newResourceDockingDesktop );
		whiteBoardPanel.addResourceScheduleListener( newResourceDockingDesktop );
		workingAreaPanel.addResourceScheduleListener( newResourceDockingDesktop );
		sequenceDetailsPanel.addResourceScheduleListener(newResourceDockingDesktop);
		newResourceDockingDesktop.addResourceScheduleListener( whiteBoardPanel.getWhiteBoardModel() );

		/* Put a blank panel in place while the existing desktops are wired up */
		setPanel(droppedPanelLocation, new BlankRepetitivePanel(droppedPanelLocation));

		/* Wire up the Resource Schedule Listeners for all potential inter-panel communications */
		for ( ResourceProductionDockingDesktop existingDockingDesktop : getResourceProductionDockingDesktops() ) {
			existingDockingDesktop.addResourceScheduleListener( newResourceDockingDesktop );
			newResourceDockingDesktop.addResourceScheduleListener(existingDockingDesktop);
		}
		for ( BOMDockingDesktop existingBOMDesktop : getBOMDockingDesktops() ) {
			newResourceDockingDesktop.addResourceScheduleListener( existingBOMDesktop );
			existingBOMDesktop.addResourceScheduleListener( newResourceDockingDesktop );
		}

		/* Put the desktop in place */
		setPanel(droppedPanelLocation, newResourceDockingDesktop);

		/*
		 * Request the schedule data for the new desktop once it is in place.  The request listener
		 * is notified when the response arrives, whether the request succeeded or failed.
		 */
		Request request = RepetitiveRequestFactory.getGetScheduleRequest(newResourceDockingDesktop, resource, repetitiveTask.shouldIncludeAvailabilityDetails());
		final RequestListener requestListener = SelectorFactory.getRequestListener(SelectorFactory.REPETITIVE_SCHEDULER);
		// Both outcomes call notifyReceivedData, so the single sendRequest(1) below is always
		// balanced, whether the request succeeds or fails.
		request.addNewResponseListener( new NewResponseListener() {
			public void requestSucceeded() {
				requestListener.notifyReceivedData();
			}
			public void requestSucceeded(ServiceResponseMessageList smsg) {
				requestSucceeded();
			}
			public void requestFailed(ServiceResponseMessageList smsg, Object result) {
				requestFailed(smsg);
			}
			public void requestFailed(ServiceResponseMessageList smsg) {
				requestListener.notifyReceivedData();
			}
		} );
		// Registers one outstanding request with the scheduler request listener before dispatch,
		// so the response cannot arrive before it is counted.
		requestListener.sendRequest(1);
		RequestResponseDispatcher.dispatchRequest(request);
	}

    public UIPreferences getUIPreferences() {
        return repetitivePanedPanelPreferences;
    }


	/**
	 * Cleans up any listeners that no longer need to be tracked as
	 * a result of a pane being replaced.  For example, if the BOM
	 * is replaced by a resource board
	 * @param selectedComponent Component that was selected
	 */
	private void cleanupSelectedComponentListeners(Component selectedComponent) {
		if ( selectedComponent == null ) {
			return;
		}
		selectedComponent.setDropTarget( null );
		if ( selectedComponent instanceof ViewRequestListenerManager ) {
			removeViewRequestListeners((ViewRequestListenerManager)selectedComponent);
			// Drops the manager so later addViewRequestListener and removeViewRequestListener
			// calls no longer reach the discarded pane.
			viewRequestListenerManagers.remove((ViewRequestListenerManager)selectedComponent);
		}
		ResourceScheduleListener rsl;
		if ( (rsl = extractResourceScheduleListener(selectedComponent)) == null ) {
			return;
		}
		whiteBoardPanel.removeResourceScheduleListener( rsl );
		workingAreaPanel.removeResourceScheduleListener( rsl );
		sequenceDetailsPanel.removeResourceScheduleListener(rsl);
		// The pane being replaced is still in the grid and is listed here too, so it also has its
		// own listener removed from itself.
		for ( BOMDockingDesktop existingDockingDesktop : getBOMDockingDesktops() ) {
			existingDockingDesktop.removeResourceScheduleListener( rsl );
		}
		for ( ResourceProductionDockingDesktop existingPrdDesktop : getResourceProductionDockingDesktops() ) {
			existingPrdDesktop.removeResourceScheduleListener( rsl );
		}
		rsl = null;
	}

	/**
	 * Extracts the resource schedule listener from the component.  Resource schedule listeners
	 * can either be of type ResourceProductionDockingDesktop or BOMDockingDesktop.
	 * @param component Component to test for resource schedule listener property
	 * @return ResourceScheduleListener, or null if no resource schedule listener implementation was found.
	 */
	private ResourceScheduleListener extractResourceScheduleListener(Component component) {
		if ( component == null ) {
			return null;
		}
		ResourceProductionDockingDesktop rpdd = getResourceProductionDockingDesktop(component);
		if ( rpdd != null ) {
			return rpdd;
		}
		BOMDockingDesktop bdd = getBOMDockingDesktop(component);
		if ( bdd != null ) {
			return bdd;
		}
		return null;
	}

	/**
	 * Gets a ResourceProductionDockingDesktop from the specified component
	 * @param component Component to get desktop from.  Must either be a ResourceProductionDockingDesktop
	 * or a ProviderPanel that contains a ResourceDockable.
	 * @return ResourceProductionDockingDesktop, or null.
	 */
	private ResourceProductionDockingDesktop getResourceProductionDockingDesktop(Component component) {
		if ( component == null ) {
			return null;
		}
		if ( component instanceof ResourceProductionDockingDesktop ) {
			return (ResourceProductionDockingDesktop)component;
		}
		// A ProviderPanel counts only if its content is a ResourceDockable, and that dockable's
		// own desktop is returned.
		if ( component instanceof ProviderPanel ) {
			ProviderPanel pp = (ProviderPanel) component;
			if ( pp.getContent() instanceof ResourceDockable ) {
				return ((ResourceDockable)pp.getContent()).getDockingDesktop();
			}
		}

		return null;
	}

	/**
	 * @return An ArrayList of the ResourceProductionDockingDesktops being used in this paned view.
	 */
	public ArrayList<ResourceProductionDockingDesktop> getResourceProductionDockingDesktops() {
		ArrayList<ResourceProductionDockingDesktop> resourceProductionDockingDesktopList = new ArrayList<ResourceProductionDockingDesktop>();
		ResourceProductionDockingDesktop resourceProductionDockingDesktop = null;
		if ( (resourceProductionDockingDesktop = getResourceProductionDockingDesktop(leftSplitPane.getTopComponent()))!= null ) {
			resourceProductionDockingDesktopList.add( resourceProductionDockingDesktop );
		}
		if ( (resourceProductionDockingDesktop = getResourceProductionDockingDesktop(leftSplitPane.getBottomComponent())) != null ) {
			resourceProductionDockingDesktopList.add( resourceProductionDockingDesktop );
		}
		if ( (resourceProductionDockingDesktop = getResourceProductionDockingDesktop(rightSplitPane.getTopComponent())) != null ) {
			resourceProductionDockingDesktopList.add( resourceProductionDockingDesktop );
		}
		if ( (resourceProductionDockingDesktop = getResourceProductionDockingDesktop(rightSplitPane.getBottomComponent())) != null ) {
			resourceProductionDockingDesktopList.add( resourceProductionDockingDesktop );
		}

		return resourceProductionDockingDesktopList;
	}

	/**
	 * Gets a BOMDockingDesktop from the specified component
	 * @param component Component to get desktop from.  Must either be a BOMDockingDesktop
	 * or a PartBOMDockable.
	 * @return BOMDockingDesktop, or null.
	 */
	private BOMDockingDesktop getBOMDockingDesktop(Component component) {
		if ( component == null ) {
			return null;
		}
		if ( component instanceof BOMDockingDesktop ) {
			return (BOMDockingDesktop)component;
		}
		if ( component instanceof PartBOMDockable) {
			return ((PartBOMDockable)component).getDockingDesktop();
		}

		return null;
	}

	/**
	 * @return An ArrayList of the BOMDockingDesktops being used in this paned view.
	 */
	public ArrayList<BOMDockingDesktop> getBOMDockingDesktops() {
		ArrayList<BOMDockingDesktop> bomDockingDesktopList = new ArrayList<BOMDockingDesktop>();
		BOMDockingDesktop bomDockingDesktop = null;
		if ( (bomDockingDesktop = getBOMDockingDesktop(leftSplitPane.getTopComponent())) != null ) {
			bomDockingDesktopList.add( bomDockingDesktop );
		}
		if ( (bomDockingDesktop = getBOMDockingDesktop(leftSplitPane.getBottomComponent())) != null ) {
			bomDockingDesktopList.add( bomDockingDesktop );
		}
		if ( (bomDockingDesktop = getBOMDockingDesktop(rightSplitPane.getTopComponent())) != null ) {
			bomDockingDesktopList.add( bomDockingDesktop );
		}
		if ( (bomDockingDesktop = getBOMDockingDesktop(rightSplitPane.getBottomComponent())) != null ) {
			bomDockingDesktopList.add( bomDockingDesktop );
		}
		return bomDockingDesktopList;
	}


	/**
	 * @see com.cms.plugin.repetitive.ui.ViewRequestListenerManager#addViewRequestListener(com.cms.plugin.repetitive.ui.ViewRequestListener)
	 */
	public void addViewRequestListener(ViewRequestListener vrl) {
		viewRequestListeners.add(vrl);
		for ( ViewRequestListenerManager vrm : viewRequestListenerManagers ) {
			vrm.addViewRequestListener(vrl);
		}
	}

	/**
	 * @see com.cms.plugin.repetitive.ui.ViewRequestListenerManager#removeViewRequestListener(com.cms.plugin.repetitive.ui.ViewRequestListener)
	 */
	public void removeViewRequestListener(ViewRequestListener vrl) {
		viewRequestListeners.remove(vrl);
		for ( ViewRequestListenerManager vrm : viewRequestListenerManagers ) {
			vrm.removeViewRequestListener(vrl);
		}
	}

	/**
	 * Dockables are mapped to their docking desktop because the map only holds the top-level pane
	 * components stored by setPanel. Returns a position 1 to 4, or -1 if the component is not a
	 * current pane.
	 */
	private int getPanelForComponent(Component component) {
		Component cmp = null;
		if ( component instanceof PartBOMDockable ) {
			cmp = ((PartBOMDockable)component).getDockingDesktop();
		}
		else if ( component instanceof ResourceDockable ) {
			cmp = ((ResourceDockable)component).getDockingDesktop();
		}
		else if ( component instanceof MaterialHotListDockable ) {
			cmp = ((MaterialHotListDockable)component).getDockingDesktop();
		}
		else {
			cmp = component;
		}
		if ( panelComponentLocationMap.containsKey(cmp) ) {
			return panelComponentLocationMap.get(cmp);
		}
		return -1;
	}

	/**
	 * @see com.cms.plugin.repetitive.ui.ViewRequestListener#showMaterialHotList(java.lang.String, java.lang.String)
	 */
	public void showMaterialHotList(String departmentCode, String resourceCode) {
		/* Ask the user where to put the screen */
		showMaterialHotList(departmentCode, resourceCode, showSelectPaneDialog());
	}

	/**
	 * @see com.cms.plugin.repetitive.ui.ViewRequestListener#showMaterialHotList(java.lang.String, java.lang.String, int)
	 */
	public void showMaterialHotList(String departmentCode, String resourceCode, int panelLocation) {
		if ( panelLocation == -1 ) {
			return;
		}

		/* Check for dirty panel */
		if ( !okToReplacePanel(panelLocation) ) {
			return;
		}

		/* First clean up the pane components */
		cleanupSelectedComponentListeners( getComponentAtLocation(panelLocation) );

		setPanel(panelLocation, new BlankRepetitivePanel(panelLocation));

		MaterialHotListDockingDesktop desktop = new MaterialHotListDockingDesktop(true);
		desktop.setTransferHandler( new RepetitivePanedDropTransferHandler() );
		addViewRequestListeners( desktop );

		desktop.addResource(departmentCode, resourceCode);
		setPanel(panelLocation, desktop);
	}

	/**
	 * Check to see if okay to replace the panel.  Needs to ask user if they want to commit the
	 * BOM if the BOMDockingDesktop at this location is dirty
	 * @param panelLocation
	 * @return
	 */
	private boolean okToReplacePanel(int panelLocation) {
		JComponent jComponent = getComponentAtLocation(panelLocation);
		if ( jComponent != null && jComponent instanceof BOMDockingDesktop) {
			BOMDockingDesktop desktop = (BOMDockingDesktop)jComponent;
			if ( desktop.isDirty() ) {
				return desktop.showBOMCommitWarning();
			}
		}
		return true;
	}

	/**
	 * Drop handler installed on every pane (blank or desktop). It works out which grid position
	 * was dropped on and routes parts and resources to the view request listeners for that
	 * position. One instance is created per pane, so droppedPanel is per pane, not shared.
	 */
	class RepetitivePanedDropTransferHandler extends TransferHandler {

		private int droppedPanel;

		private final HashSet<DataFlavor> dropDataFlavors;

		{
			dropDataFlavors = createDropDataFlavors();
		}

		private HashSet<DataFlavor> createDropDataFlavors() {
			HashSet<DataFlavor> flavors = new HashSet<DataFlavor>();
			flavors.add( PartRunInfo.PART_RUN_INFO_DATA_FLAVOR);
			flavors.add( RepetitiveResource.REPETITIVE_RESOURCE_DATA_FLAVOR);
			flavors.add( PartsByCodeDataModel.QUICK_PART_DATA_FLAVOR);
			return flavors;
		}

		@Override
		public boolean canImport(TransferSupport support) {
			boolean isDataFlavorSupported = false;
			for ( DataFlavor flavor : dropDataFlavors ) {
				if ( support.isDataFlavorSupported(flavor) ) {
					isDataFlavorSupported = true;
					break;
				}
			}
			return isDataFlavorSupported;
		}

		@Override
		public boolean importData(TransferSupport support) {

			// Reset the cursor first so it does not stay as a drag cursor when the import is
			// rejected below.
			support.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

			JComponent dropComponent = ((JComponent) support.getComponent());
			Point dropPoint = support.getDropLocation().getDropPoint();

			// Must be set before partDropped or the popup actions run, since they all read this
			// field. -1 means the drop target is not tracked in panelComponentLocationMap, and the
			// drop is rejected.
			droppedPanel = getPanelForComponent(dropComponent);
			if ( droppedPanel == -1 ) {
				return false;
			}

			Object transferObject = getTransferableObject(support);

			if (transferObject != null) {
				if ( transferObject instanceof PartRunInfo ) {
					PartRunInfo partRunInfo = (PartRunInfo)transferObject;
					partDropped( partRunInfo.getPart(), partRunInfo.getSequence(), dropComponent, dropPoint );
					return true;
				}
				if ( transferObject instanceof RepetitiveResource ) {
					RepetitiveResource resource = (RepetitiveResource)transferObject;
					JPopupMenu popupMenu = getRepetitveResourceDropPopupMenu( resource.getDepartmentCode(), resource.getResourceCode());
					popupMenu.show(dropComponent, dropPoint.x, dropPoint.y);
					return true;
				}
				if ( transferObject instanceof PartsByCodeDataModel.QuickPart ) {
					PartsByCodeDataModel.QuickPart quickPart = (PartsByCodeDataModel.QuickPart)transferObject;
					partDropped(quickPart.getPartNumber(), quickPart.getSequence(), dropComponent, dropPoint);
					return true;
				}
			}

			logger.debug( "Unable to import data: " + support );
			return false;
		}

		/**
		 * Flavors are tried in a fixed order: PartRunInfo, then RepetitiveResource, then
		 * QuickPart. If a transferable offers several, the first match wins.
		 */
		private Object getTransferableObject(TransferSupport support) {
			Object transferableObject = null;

			transferableObject = getTransferableObject( support, PartRunInfo.PART_RUN_INFO_DATA_FLAVOR);
			if ( transferableObject != null ) {
				return transferableObject;
			}

			transferableObject = getTransferableObject( support, RepetitiveResource.REPETITIVE_RESOURCE_DATA_FLAVOR);
			if ( transferableObject != null ) {
				return transferableObject;
			}

			transferableObject = getTransferableObject( support, PartsByCodeDataModel.QUICK_PART_DATA_FLAVOR);
			if ( transferableObject != null ) {
				return transferableObject;
			}
			logger.debug( "Unable to determine object type from data flavor" );
			return null;
		}

		/**
		 * Read failures are logged and become null, so importData returns false instead of
		 * throwing out of the drag and drop machinery.
		 */
		private Object getTransferableObject(TransferSupport support, DataFlavor flavor) {
			if (support.isDataFlavorSupported( flavor ) ) {
				try {
					Transferable transferable = support.getTransferable();
					return transferable.getTransferData( flavor );
				} catch (UnsupportedFlavorException e) {
					logger.error( "Should not have happened.  DataFlavor is not supported." + e );
				} catch (IOException e) {
					logger.error( e );
				}
			}
			return null;
		}

		/**
		 * Uses droppedPanel, so this must run after importData has set it. A non-empty BOM pane is
		 * replaced at once. A resource pane opens resource selection. Anything else, including an
		 * empty BOM desktop or a blank pane, falls through to the menu.
		 */
		private void partDropped(String part, int sequence, Component dropComponent, Point dropPoint) {

			int droppedPanelLocation = droppedPanel;
			if ( droppedPanelLocation != -1 ) {
				JComponent componentAtLocation = getComponentAtLocation(droppedPanelLocation);
				// An empty BOM desktop falls through to the menu so the user can still pick a
				// resource view.
				if ( componentAtLocation instanceof BOMDockingDesktop ) {
					if ( ((BOMDockingDesktop)componentAtLocation).getBOMCount() != 0 ) {
						for ( ViewRequestListener vrl : viewRequestListeners ) {
							vrl.showBOM( part, droppedPanelLocation );
						}
						return;
					}
				}
				else if ( componentAtLocation instanceof ResourceProductionDockingDesktop ) {
					for ( ViewRequestListener vrl : viewRequestListeners ) {
						vrl.showResourceSelection( part, sequence, droppedPanelLocation, true );
					}
					return;
				}
			}
			// Otherwise run the only available action, or let the user choose one from a popup menu
			JPopupMenu popupMenu = getPopupMenu(part, sequence);
			MenuElement[] subElements = popupMenu.getSubElements();
			// With one entry only "showBom" is available, which happens when the part has no
			// resources for production. That action runs at once instead of showing a single-item
			// menu. With two entries the user chooses at the drop point.
			if ( subElements.length == 1 ) {
				if ( subElements[0] instanceof JMenuItem ) {
					JMenuItem menuItem = (JMenuItem)subElements[0];
					// The action reads droppedPanel when it fires, so running it here uses the
					// pane just dropped on.
					menuItem.getAction().actionPerformed( new ActionEvent(RepetitivePanedPanel.this, ActionEvent.ACTION_PERFORMED, menuItem.getActionCommand()) );
				}
			} else {
				popupMenu.show(dropComponent, dropPoint.x, dropPoint.y);
			}
		}

		private JPopupMenu getPopupMenu(final String part, final int sequence) {

			ResourceBundle bundle = RepetitiveTaskController.getBundle();
			AbstractAction showBomAction = new AbstractAction(bundle.getString("showBom")) {
				public void actionPerformed(ActionEvent e) {
					for ( ViewRequestListener vrl : viewRequestListeners ) {
						// droppedPanel is read when the menu item is clicked, not when the menu is
						// built. A later drop on the same pane before the click would redirect the
						// action.
						vrl.showBOM( part, droppedPanel );
					}
				}
			};

			AbstractAction showResourcesAction = new AbstractAction(bundle.getString("showResources...")) {
				public void actionPerformed(ActionEvent e) {
					for ( ViewRequestListener vrl : viewRequestListeners ) {
						vrl.showResourceSelection( part, sequence, droppedPanel, true );
					}
				}
			};

			JPopupMenu popupMenu = new JPopupMenu();
			popupMenu.add( showBomAction );
			// Resources are offered only if the part and sequence have resources for production.
			// Otherwise the menu holds just "showBom", which partDropped runs directly.
			if ( !RepetitiveTaskController.getResourcesForShowProduction(part, sequence).isEmpty() ) {
				popupMenu.add( showResourcesAction );
			}
			return popupMenu;
		}

		/**
		 * A dropped resource always gets both choices, so this menu is shown rather than run
		 * directly.
		 */
		private JPopupMenu getRepetitveResourceDropPopupMenu(final String departmentCode, final String resourceCode) {

			ResourceBundle bundle = RepetitiveTaskController.getBundle();
			AbstractAction materialHotListAction = new AbstractAction(bundle.getString("materialHotListView")) {
				public void actionPerformed(ActionEvent e) {
					for ( ViewRequestListener vrl : viewRequestListeners ) {
						vrl.showMaterialHotList( departmentCode, resourceCode, droppedPanel );
					}
				}
			};

			AbstractAction showResourcesAction = new AbstractAction(bundle.getString("showResources...")) {
				public void actionPerformed(ActionEvent e) {
					for ( ViewRequestListener vrl : viewRequestListeners ) {
						vrl.showResourceProduction(departmentCode, resourceCode, droppedPanel);
					}
				}
			};

			JPopupMenu popupMenu = new JPopupMenu();
			popupMenu.add( showResourcesAction );
			popupMenu.add( materialHotListAction );
			return popupMenu;
		}
	}

	/**
	 * Placeholder for an empty grid position. It carries its own drop handler so views can be
	 * dropped onto it.
	 */
	class BlankRepetitivePanel extends CmsPanel {

		private int position;

		BlankRepetitivePanel(int position) {
			super();
			this.position = position;
			setTransferHandler( new RepetitivePanedDropTransferHandler() );
		}

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}
	}
}
