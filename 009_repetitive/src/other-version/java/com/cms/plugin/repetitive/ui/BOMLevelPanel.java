/*
 * Shows one BOM level either as a summary panel (collapsed) or as a vertical stack of per-material
 * panels (expanded), and swaps the two in the BorderLayout center. Each view is built only when
 * first needed, then kept and reused. One popup menu and one mouse listener are shared by every
 * child panel: a right-click rebuilds the menu from the clicked component's type and material
 * flags, and the menu actions then work on that remembered component. Actions that need outside
 * work are forwarded to every registered ViewRequestListener.
 */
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
 * This panel represents an indented BOM level. It is responsible for
 * displaying the materials in its level. This control can show the data
 * in detail or summary form depending upon the state it is in.
 */
public class BOMLevelPanel extends CmsPanel {

	/**
	 * State codes for setCurrentState; any other value is stored in currentState but swaps no
	 * view.
	 */
	public static final int EXPANDED = 1;
	public static final int COLLAPSED = 2;

	private int level;
	private BOMData bomData;
	private int currentState;
	private LevelSummaryPanel levelSummaryPanel;
	/**
	 * These flags record whether each view has been built, so setBomData and setCurrentState reuse
	 * an existing view instead of building a new one.
	 */
	private boolean isLevelSummaryPanelInitialized;
	private ExpandedBOMLevelPanel expandedLevelPanel;
	private boolean isExpandedPanelInitialized;
	private int commitOption;
	private int displayOption;
	private ResourceBundle uiText;
	private boolean scheduleSetup;

	/**
	 * Appended after the level-specific items each time the menu is rebuilt; they must be set
	 * through setStandardMenuItems before the first right-click, because appendStandardMenuItems
	 * loops over this array.
	 */
	private JMenuItem[] standardMenuItems;

	private JPopupMenu popupMenu;
	private MouseListener popupMouseListener;
	private JMenuItem jmniShowDetails;
	private JMenuItem jmniShowResources;
	private JMenuItem jmniHideDetails;
	private JMenuItem jmniApplyProductionRules;
	private JMenuItem jmniResetPD;
	private JMenuItem jmniProperties;
	private JMenuItem jmniDistribute;
	private JMenuItem jmniPartNavigator;
	
	/**
	 * The component the menu was last configured for; menu actions read the material from it, and
	 * configurePopupMenu compares against it to skip rebuilding.
	 */
	private Component lastComponentPopupDisplayedOn;

	private ArrayList<ViewRequestListener> viewRequestListeners = new ArrayList<ViewRequestListener>(1);

	private ActionListener enterKeyAction;
	
	/**
	 * Constructor.
	 * 
	 * @param level
	 * @param bomData
	 * @param commitOption
	 * @param displayOption
	 * @param enterKeyAction
	 * @param scheduleSetup
	 */
	public BOMLevelPanel(int level, BOMData bomData, int commitOption, int displayOption, ActionListener enterKeyAction, boolean scheduleSetup) {
		popupMenu = new JPopupMenu();
		isLevelSummaryPanelInitialized = false;
		isExpandedPanelInitialized = false;
		currentState = COLLAPSED;
		this.level = level;
		this.bomData = bomData;
		this.commitOption = commitOption;
		this.displayOption = displayOption;
		this.enterKeyAction = enterKeyAction;
		this.scheduleSetup = scheduleSetup;
		// Only level 0 opens expanded; init then builds just the view for this state, and the
		// other view stays unbuilt until setCurrentState needs it.
		if (level == 0) {
			currentState = EXPANDED;
		}
		init();
	}
	
	/**
	 * Sets the BOM data for this control. The level panel is then
	 * refreshed.
	 * @param bomData
	 */
	public void setBomData(BOMData bomData) {
		this.bomData = bomData;
		// Only views that already exist receive the new data; a view built later reads the bomData
		// field instead.
		if (isLevelSummaryPanelInitialized) {
			levelSummaryPanel.setBomData(bomData);
		}
		if (isExpandedPanelInitialized) {
			expandedLevelPanel.setBomData(bomData);
		}
		invalidate();
		repaint();
	}
		
	private void init() {
		uiText = RepetitiveTaskController.getBundle();
		// init replaces the layout and adds whichever view matches currentState, so
		// setCurrentState can also call it to build a missing view.
		setLayout(new BorderLayout());
		// show the details when expanded, otherwise only the level summary
		if (currentState == EXPANDED) {
			buildExpandedPanel();
			add(expandedLevelPanel, BorderLayout.CENTER);			
		} else {
			buildCollapsedPanel();
			add(levelSummaryPanel, BorderLayout.CENTER);
		}
	}
		
	private void buildCollapsedPanel() {
		levelSummaryPanel = new LevelSummaryPanel(bomData, level);
		// The menu items and listener are created once, by whichever view is built first, and both
		// views share them.
		if (popupMouseListener == null) {
			initPopupMenuMouseListener();
		}
		levelSummaryPanel.setPopupMenuMouseListener(popupMouseListener);
		isLevelSummaryPanelInitialized = true;
	}
	
	public void setStandardMenuItems(JMenuItem[] items) {
		this.standardMenuItems = items;
	}
	
	private void appendStandardMenuItems() {
		for (int i = 0; i < standardMenuItems.length; i++) {
			popupMenu.add(standardMenuItems[i]);
		}
	}
	
	private void initPopupMenuMouseListener() {
		jmniShowDetails = new JMenuItem("Show Details");
		jmniShowDetails.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Show the details for this level...
				BOMLevelPanel.this.setCurrentState(EXPANDED);
			}
		});
		jmniHideDetails = new JMenuItem("Hide Details");
		jmniHideDetails.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Hide the details for this level...
				BOMLevelPanel.this.setCurrentState(COLLAPSED);
			}
		});
		jmniShowResources = new JMenuItem("Show Resources");
		jmniShowResources.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Like the actions below, this acts only when the popup was last configured on a
				// MaterialBOMPanel, and passes on that material's part number and sequence.
				if (lastComponentPopupDisplayedOn == null) return;
				if (lastComponentPopupDisplayedOn instanceof MaterialBOMPanel) {
					MaterialBOMPanel mbp = (MaterialBOMPanel) lastComponentPopupDisplayedOn;
					BOMLevelPanel.this.showResources(mbp.getMaterial().getPartNumber(), mbp.getMaterial().getSequence());					
				}
			}
		});
		jmniApplyProductionRules = new JMenuItem("Apply Production Rule");
		jmniApplyProductionRules.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (lastComponentPopupDisplayedOn == null) return;
				if (lastComponentPopupDisplayedOn instanceof MaterialBOMPanel) {
					MaterialBOMPanel mbp = (MaterialBOMPanel) lastComponentPopupDisplayedOn;
					BOMLevelPanel.this.applyProductionRules(mbp.getMaterial().getPartNumber(), mbp.getMaterial().getSequence());
				}
			}
		});
		jmniResetPD = new JMenuItem("Reset PS/PD");
		jmniResetPD.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (lastComponentPopupDisplayedOn == null) return;
				if (lastComponentPopupDisplayedOn instanceof MaterialBOMPanel) {
					MaterialBOMPanel mbp = (MaterialBOMPanel) lastComponentPopupDisplayedOn;
					
					Material material = mbp.getMaterial();
					// After the planned demand is reset, the same bomData is passed to the panel
					// again so it redisplays the changed values.
					material.resetPlannedDemand();
					mbp.setBomData(bomData);
					
				}
			}
		});
		jmniProperties = new JMenuItem("Properties...");
		jmniProperties.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (lastComponentPopupDisplayedOn == null) return;
				if (lastComponentPopupDisplayedOn instanceof MaterialBOMPanel) {
					MaterialBOMPanel mbp = (MaterialBOMPanel) lastComponentPopupDisplayedOn;
					BOMLevelPanel.this.showProperties(mbp.getMaterial().getPartNumber(), mbp.getMaterial().getSequence());
				}
			}
		});
		jmniDistribute = new JMenuItem("Distribute");
		jmniDistribute.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if (lastComponentPopupDisplayedOn == null) return;
				if (lastComponentPopupDisplayedOn instanceof MaterialBOMPanel) {
					MaterialBOMPanel mbp = (MaterialBOMPanel) lastComponentPopupDisplayedOn;
					mbp.showDistributeUtility();
					Material material = mbp.getMaterial();					
				}
			}
		});
		// Unlike the other items, its label comes from the resource bundle.
		jmniPartNavigator = new JMenuItem(new AbstractAction(uiText.getString("partNavigator")) {
			public void actionPerformed(ActionEvent e) {
				MaterialBOMPanel mbp = (MaterialBOMPanel) lastComponentPopupDisplayedOn;
				BOMLevelPanel.this.fireShowPartNavigator(mbp.getMaterial());
			}
		});
		
		popupMouseListener = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Only a right-button click opens the menu, and the menu is configured for the
				// clicked component before it is shown.
				if (e.getButton() == MouseEvent.BUTTON3) {
					BOMLevelPanel.this.configurePopupMenu(e.getComponent());
					popupMenu.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		};
	}
	
	private void fireShowPartNavigator(Material material) {
		// Copies the material's part number, description and sequence into a BOMMaterial; the part
		// type is "M" when manufactured and "R" otherwise.
		BOMMaterial mat = new BOMMaterial();
		mat.setPartNumber(material.getPartNumber());
		mat.setPartDescription(material.getPartDescription());
		mat.setSequenceUsedIn(material.getSequence());
		mat.setPartType(material.isManufactured() ? "M" : "R");
		
		for (ViewRequestListener listener : viewRequestListeners) {
			listener.showPartNavigator(mat);
		}
	}
	
	private void configurePopupMenu(Component c) {

		if (lastComponentPopupDisplayedOn != null) {
			// A second right-click on the same component keeps the menu as built; for example, two
			// clicks on one material panel rebuild it only once.
			if (lastComponentPopupDisplayedOn == c) {
				return;
			}
		}
		
		lastComponentPopupDisplayedOn = c;
		
		// Each rebuild adds items in a fixed order: level-specific items, then a separator, then
		// the standard items.
		popupMenu.removeAll();
		
		if (c instanceof MaterialBOMPanel) {
			MaterialBOMPanel mbp = (MaterialBOMPanel) c;
			// Manufactured repetitive materials get five actions, outside-service repetitive
			// materials get two, and any other material gets only the part navigator and the items
			// added after it.
			if(mbp.getMaterial().isManufactured() && mbp.getMaterial().isRepetitive()) {
				popupMenu.add(jmniShowResources);
				popupMenu.add(jmniApplyProductionRules);
				popupMenu.add(jmniResetPD);
				popupMenu.add(jmniProperties);
				popupMenu.add(jmniDistribute);
			} else if(mbp.getMaterial().isOutsideService() && mbp.getMaterial().isRepetitive()) {
				popupMenu.add(jmniApplyProductionRules);
				popupMenu.add(jmniProperties);
			}
			
			popupMenu.add(jmniPartNavigator);
			// Panels at level 0 get no Hide Details item, so the root level cannot be collapsed
			// from this menu.
			if(mbp.getLevel() != 0) {
				popupMenu.add(jmniHideDetails);
			}
			popupMenu.addSeparator();
		} else if (c instanceof LevelSummaryPanel) {
			popupMenu.add(jmniShowDetails);
		}
		
		appendStandardMenuItems();
	}

	private void buildExpandedPanel() {
		if (popupMouseListener == null) {
			initPopupMenuMouseListener();
		}
		expandedLevelPanel = new ExpandedBOMLevelPanel();
		// One MaterialBOMPanel is built per material index at this level; three materials give
		// three editable panels, all sharing the popup listener and Enter-key action.
		for (int i = 0; i < bomData.getMaterialsAtLevel(level).getDataCount(); i++) {
			MaterialBOMPanel mbp = new MaterialBOMPanel(bomData, level, i, commitOption, displayOption, scheduleSetup);
			mbp.setEnterKeyAction(enterKeyAction);
			mbp.setPopupMenuMouseListener(popupMouseListener);
			mbp.setEditable(true);
			expandedLevelPanel.addMaterialBOMPanel(mbp);
		}
		isExpandedPanelInitialized = true;
	}
	
	public int getCurrentState() {
		return currentState;
	}
	
	public void setCurrentState(int state) {
		// Nothing to do if we are already in the requested state...
		if (currentState == state) { return; }
		currentState = state;
		// If we are to be collapsed, show only the summary of this BOM level...
		if (currentState == COLLAPSED) {
			// When the summary view was never built, init builds it, because currentState is
			// already COLLAPSED; a level 0 panel that starts expanded first creates its
			// LevelSummaryPanel here.
			remove(expandedLevelPanel);
			if (isLevelSummaryPanelInitialized) {
				add(levelSummaryPanel, BorderLayout.CENTER);
			} else {
				init();
			}
			levelSummaryPanel.invalidate();
			levelSummaryPanel.revalidate();
			levelSummaryPanel.repaint();
		} else if (currentState == EXPANDED) {
			// The same pattern applies the other way: a level that started collapsed builds its
			// expanded panel on the first expand.
			remove(levelSummaryPanel);
			if (isExpandedPanelInitialized) {
				add(expandedLevelPanel, BorderLayout.CENTER);
			} else {
				init();
			}
			expandedLevelPanel.invalidate();
			expandedLevelPanel.revalidate();
			expandedLevelPanel.repaint();
		}
		// The outer panel is revalidated as well, so its parent lays out again for the new size of
		// the swapped view.
		invalidate();
		revalidate();
		repaint();
	}
	
	public void addViewRequestListener(ViewRequestListener listener) {
		viewRequestListeners.add(listener);
	}
	
	public void removeViewRequestListener(ViewRequestListener listener) {
		viewRequestListeners.remove(listener);
	}

	private void showBOM(String partNumber) {
		for (int i = 0; i < viewRequestListeners.size(); i++) {
			ViewRequestListener listener = (ViewRequestListener) viewRequestListeners.get(i);
			listener.showBOM(partNumber);
		}
	}
	
	private void showResources(String partNumber, int seq) {
		for (int i = 0; i < viewRequestListeners.size(); i++) {
			ViewRequestListener listener = (ViewRequestListener) viewRequestListeners.get(i);
			listener.showResourceSelection(partNumber, seq,false);
		}
	}
	
	private void showProperties(String partNumber, int seq) {
		for (int i = 0; i < viewRequestListeners.size(); i++) {
			ViewRequestListener listener = (ViewRequestListener) viewRequestListeners.get(i);
			listener.showProperties(partNumber, seq);
		}
	}
	
	private void applyProductionRules(String partNumber, int seq) {
		for (int i = 0; i < viewRequestListeners.size(); i++) {
			ViewRequestListener listener = (ViewRequestListener) viewRequestListeners.get(i);
			listener.applyProductionRules(partNumber, seq);
		}
	}

	public void setEnterKeyAction(ActionListener listener) {
		enterKeyAction = listener;
	}
	
	/**
	 * The new options are stored, so an expanded panel built later uses them too.
	 */
	public void setBOMOptions(int commitOption, int displayOption) {
		this.commitOption = commitOption;
		this.displayOption = displayOption;
		// The stored options reach panels built later; an expanded panel that already exists
		// passes them to its material panels now.
		if (expandedLevelPanel != null) {
			expandedLevelPanel.setBOMOptions(commitOption, displayOption);
		}
	}
	
	public void setScheduleSetup(boolean scheduleSetup) {
		this.scheduleSetup = scheduleSetup;
		// As with the BOM options, the flag is kept for later builds and passed at once to any
		// existing material panels.
		if (expandedLevelPanel != null) {
			expandedLevelPanel.setScheduleSetup(scheduleSetup);
		}
	}
	
	/**
	 * Stacks material panels vertically and passes option, schedule-setup and data changes to each
	 * panel it holds.
	 */
	class ExpandedBOMLevelPanel extends CmsPanel {
		
		private ArrayList<MaterialBOMPanel> panels;

		public ExpandedBOMLevelPanel() {
			panels = new ArrayList<MaterialBOMPanel>();
			setBorder(CmsUIDefaults.getViewBorder());
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		}
		
		public void setBOMOptions(int commitOption, int displayOption) {
			for (int i = 0; i < panels.size(); i++) {
				MaterialBOMPanel panel = (MaterialBOMPanel) panels.get(i);
				panel.setBOMOptions(commitOption, displayOption);
			}
		}
		
		public void setScheduleSetup(boolean scheduleSetup) {
			for (int i = 0; i < panels.size(); i++) {
				MaterialBOMPanel panel = (MaterialBOMPanel) panels.get(i);
				panel.setScheduleSetup(scheduleSetup);
			}			
		}

		public void addMaterialBOMPanel(MaterialBOMPanel mbp) {
			panels.add(mbp);
			// A 5-pixel rigid gap goes above each material panel, including the first.
			add(Box.createRigidArea(new Dimension(0, 5)));
			add(mbp);
		}
				
		public void setBomData(BOMData bomData) {
			for (int i = 0; i < panels.size(); i++) {
				MaterialBOMPanel mbp = panels.get(i);
				mbp.setBomData(bomData);
			}
		}
	}
}
