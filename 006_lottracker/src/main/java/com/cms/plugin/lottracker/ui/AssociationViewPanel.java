package com.cms.plugin.lottracker.ui;

import com.cms.common.scheduler_refactored.ui.MultiLineToolTip;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.plugin.lottracker.core.MasterEntry;
import com.cms.plugin.lottracker.models.EntrySelectionAssociationListener;
import com.cms.plugin.lottracker.models.EntrySelectionListener;
import com.cms.plugin.lottracker.models.SortingModeListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ResourceBundle;

import javax.swing.JSplitPane;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;

/**
 * Panel showing all associations for a selected entry.
 *
 * @see ConsumptionTreePanel
 * @see FeedProductionTreePanel
 */
public class AssociationViewPanel extends CmsPanel implements EntrySelectionAssociationListener, SortingModeListener {
    private MasterEntry associationEntry;
    /**
     * These panels are replaced in buildSplitPane, so the instances created here are never shown.
     */
    private ConsumptionTreePanel consumptionPanel = new ConsumptionTreePanel();    
    private FeedProductionTreePanel feedProductionPanel = new FeedProductionTreePanel();
    private ResourceBundle uiText = null;    
    
    /**
     * The default constructor sets up the layout and initialize everything.
     */
    public AssociationViewPanel() {
    	super();
    	// init must run before the label is added, and mainEntryLabel is assigned by its
    	// initializer before the constructor body, so it is not null here.
    	init();
        setLayout(new BorderLayout());  	
 		add(mainEntryLabel, BorderLayout.NORTH);
 		add(buildSplitPane(), BorderLayout.CENTER);
    }
                                                                                                                      
    private void init() {
    	uiText = ResourceBundle.getBundle("com.cms.plugin.lottracker.LotTrackerText");
                
        mainEntryLabel.setHorizontalAlignment(SwingConstants.CENTER);
        mainEntryLabel.setVerticalAlignment(SwingConstants.CENTER);
    	FontMetrics fontMetrics = mainEntryLabel.getFontMetrics(mainEntryLabel.getFont());
    	// Width 0 leaves the width to the layout; the height is one text line plus 20 pixels of
    	// padding.
    	mainEntryLabel.setPreferredSize(new Dimension(0, fontMetrics.getHeight() + 20));            	    
    	
    	mainEntryLabel.setText(uiText.getString("noEntrySelected"));
    	// Registering with the tool tip manager is needed for the label's tool tip to show.
    	ToolTipManager.sharedInstance().registerComponent(mainEntryLabel);
    	
    	setName("AssociationViewPanel");
    }
    
  	/** Desciption Label of this panel, will contain a html-formatted message. */
    private CmsLabel mainEntryLabel = new CmsLabel() {
        /**
         * Creates and returns a new multi-line tool tip.
         * 
         * @see com.cms.common.scheduler_refactored.ui.MultiLineToolTip
         */
        @Override
        public JToolTip createToolTip() {        	
            // The tool tip text has line breaks, and this component renders them as separate
            // lines.
            return new MultiLineToolTip();
        }    	
    };    

    /**
     * Builds the split pane holding the consumption and feed/production trees.
     * @return the JSplitPane containing both tree panels
     */
    private JSplitPane buildSplitPane( ) {
    	JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    	consumptionPanel = new ConsumptionTreePanel();
    	feedProductionPanel = new FeedProductionTreePanel();
		splitPane.setLeftComponent(new CmsScrollPane(consumptionPanel));
		splitPane.setRightComponent(new CmsScrollPane(feedProductionPanel));
		// A proportional divider location has no effect before the pane has a size, so it is set
		// on the first resize with a real width.
		splitPane.addComponentListener(new ComponentAdapter() {
			private boolean initialized = false;

			@Override
			public void componentResized(ComponentEvent e) {
				// Center the divider once, on the first resize with a real width.
				if (initialized) {
					return;
				}
				JSplitPane splitPane = (JSplitPane) e.getComponent();
				if (splitPane.getWidth() > 0) {
					initialized = true;
					splitPane.setDividerLocation(.50);
				}
			}
		});
    	return splitPane;
    }

    /**
     * Display the associations for the selected MasterEntry.
     * @see com.cms.plugin.lottracker.models.EntrySelectionAssociationListener#showAssociation(MasterEntry)
     */
	@Override
	public void showAssociation(MasterEntry curEntry) {
		// A null selection leaves the current display unchanged; clearing happens only through
		// entryRemoved.
		if (curEntry == null) {
			return;
		}
		
		// Don't update if the selection was already being displayed.
		if (!curEntry.equals(associationEntry)) {
			mainEntryLabel.setText("<html>Selected Lot Master Entry: <b>" + curEntry.toString() + "</b></html>");
			mainEntryLabel.setToolTipText(AssociationTreeCellRenderer.buildToolTipText(curEntry));
	    
			associationEntry = curEntry;
			consumptionPanel.setMainEntry(curEntry);
			feedProductionPanel.setMainEntry(curEntry);
		}
	}

	@Override
	public void entryRemoved(MasterEntry removedEntry) {
		if (removedEntry == null) {
			return;
		}
		
		// Only removing the entry on display clears the view; other removals are ignored.
		if (removedEntry.equals(associationEntry)) {
			// Ok, we're showing the removed Entry, fix it by showing the empty message
			mainEntryLabel.setText(uiText.getString("noEntrySelected"));
			mainEntryLabel.setToolTipText(null);
			associationEntry = null;
			// The tree panels receive null to clear.
			consumptionPanel.setMainEntry(null);
			feedProductionPanel.setMainEntry(null);
		}
	}
   
	/**
	 * Both tree panels must be built before this is called; they are, since the constructor builds
	 * them.
	 */
	public void addEntrySelectionListener(EntrySelectionListener l) {
		// The listener is added to each tree panel.
		consumptionPanel.addEntrySelectionListener(l);
		feedProductionPanel.addEntrySelectionListener(l);
	}

	public void removeEntrySelectionListener(EntrySelectionListener l) {
		// The listener is removed from each tree panel.
		consumptionPanel.removeEntrySelectionListener(l);
		feedProductionPanel.removeEntrySelectionListener(l);			
	}
	
	    
    /**
     * Updates the sorting mode attribute used by the consumption tree of this panel.
     * 
     * @param mode	The mode according to which the tree nodes will be compared (either {@link AssociationSortingModePanel#ALPHABETIC_MODE} 
     * or {@link AssociationSortingModePanel#REPORT_DATE_MODE}).
     */
    @Override
    public void updateSortingMode(int mode) {
    	// Only the consumption tree receives the sorting mode; the feed/production tree is not
    	// re-sorted.
    	consumptionPanel.updateSortingMode(mode);
    }
}
