/*
 * Screen for arranging a portal: a split pane with the option tree on the left and, once
 * setPortalPanel is called, the portal grid on the right, with the share option above it when the
 * security manager allows. Save and Cancel both disable themselves and ask the controller to show
 * the portal panel again, passing true or false respectively. The tree renderer draws top-level
 * category nodes as gradient headers and other nodes as ordinary cells with the CMS selection
 * colours.
 */
package com.cms.plugin.jgo2.portal.ui;

import com.cms.common.ser.obj.CursorLocation;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.HeaderPanelButton;
import com.cms.common.ui.HeaderPanelButtonBarPanel;
import com.cms.common.ui.component.CmsSplitPane;
import com.cms.common.ui.component.GradientLabel;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.portal.controller.PortalController;
import com.cms.plugin.jgo2.ui.ScreenView;
import com.cms.plugin.portal.security.PortalSecurityManager;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;

public class PortalConfigPanel extends ScreenView {
	private PortalController portalController;
	
	private CmsSplitPane splitPane;
	private ListPanel listPanel;
	private HeaderPanelButtonBarPanel buttonBarPanel;
	
	private Action actSave;
	private Action actCancel;
	
	private ResourceBundle uiText;
	
	/**
	 * build needs listPanel to exist, since it wraps the list in the left scroll pane;
	 * buttonBarPanel must exist before setButtonBar hands it the finished bar.
	 */
	public PortalConfigPanel(JGo2TaskController taskController, 
			PortalController portalController) {
		super(taskController);
		
		this.portalController = portalController;
		uiText = JGo2TaskController.getBundle();

		listPanel = new ListPanel();
		listPanel.setBorder(BorderFactory.createTitledBorder(
				uiText.getString("Portal.availableOptions")));

		listPanel.getTree().setCellRenderer(new PortalTreeMenuRenderer());
		
		build();
		
		buttonBarPanel = new HeaderPanelButtonBarPanel();
		setButtonBar();
	}
	
	public ListPanel getListPanel() {
		return listPanel;
	}
	
	/**
	 * The scroll pane is first set as the right component and then replaced by a vertical panel
	 * holding the optional OptionPanel above that same scroll pane; both are left aligned so
	 * BoxLayout lines them up. The divider is reset to the list width on every call.
	 */
	public void setPortalPanel(PortalPanel portalPanel) {
		JScrollPane scrollPane = new JScrollPane(portalPanel);
		splitPane.setRightComponent(scrollPane);
		splitPane.setDividerLocation(ListPanel.WIDTH);
		
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		// Add other options, if applicable...
		if (PortalSecurityManager.getInstance().isOptionAvailable()) {
			OptionPanel optionPanel = new OptionPanel(portalController);
			optionPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			
			panel.add(optionPanel);
		}
		
		panel.add(scrollPane);
		panel.doLayout();
		
		splitPane.setRightComponent(panel);
		splitPane.doLayout();
	}
	
	/**
	 * Save and Cancel share one enabled state; both actions switch it off before the controller
	 * changes view.
	 */
	public void setActionsEnabled(final boolean isEnabled) {
		new EDTRunner() { public void action() {
			actSave.setEnabled(isEnabled);
			actCancel.setEnabled(isEnabled);
		} }.doAction();
	}
	
	private void setButtonBar() {	
		ButtonBar bar = new ButtonBar(SwingConstants.HORIZONTAL);
		bar.setName("ButtonBar");
		
		actSave = new AbstractAction(uiText.getString("save")) {
			public void actionPerformed(ActionEvent evt) {
				setActionsEnabled(false);
				portalController.showPortalPanel(true);
			}
		};
		
		actCancel = new AbstractAction(uiText.getString("JGoRich.cancelLabel")) {
			public void actionPerformed(ActionEvent evt) {
				setActionsEnabled(false);
				portalController.showPortalPanel(false);
			}
		};
		
		bar.addButton(new HeaderPanelButton(actSave));
		bar.addButton(new HeaderPanelButton(actCancel));
		bar.build();
		buttonBarPanel.setButtonBar(bar);
	}
	
	/**
	 * One growing cell fills the screen with the split pane; the list's viewport is made
	 * non-opaque so the panel background shows through.
	 */
	private void build() {
		splitPane = new CmsSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setOneTouchExpandable(true);
		splitPane.setDividerLocation(ListPanel.WIDTH);
		
		setLayout(new FormLayout("fill:default:grow", "fill:default:grow"));
		CellConstraints constraints = new CellConstraints();
		add(splitPane, constraints.xy(1, 1));
		
		JScrollPane scrollPane = new JScrollPane(listPanel);
		scrollPane.getViewport().setOpaque(false);
		splitPane.setLeftComponent(scrollPane);
	}
	
	/**
	 * Always reports no unsaved data, and addToChangedList returns null without adding anything.
	 */
	public boolean isDataDirty() {
		return false;
	}
	
	public List addToChangedList(List changedList) {
		return null;
	}
	
	public JComponent getCommandBar() {	
		return buttonBarPanel;
	}
	
	public void setCursorLocation(CursorLocation projectKey) {
	}
	
/* HELPER CLASS */	
	class PortalTreeMenuRenderer extends DefaultTreeCellRenderer  {
		
		/**
		 * Category headers are a fresh 300x23 GradientLabel per call and ignore selection and
		 * focus; every other node goes through the default renderer.
		 */
		public Component getTreeCellRendererComponent(JTree tree,
				Object value, boolean sel, boolean expanded, boolean leaf, 
				int row, boolean hasFocus) {
			
			// Direct children of the root are rendered as gradient headers.
			if (value instanceof DefaultMutableTreeNode) {
				DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) value;
				String userObject = rootNode.getUserObject().toString();
				
				TreeNode parent = rootNode.getParent();
				
				if (parent instanceof DefaultMutableTreeNode) {
					// The root is recognised by its user object, so the tree model's root must
					// hold "--root--".
					if (((DefaultMutableTreeNode) parent).getUserObject().equals("--root--")) {
						GradientLabel label = new GradientLabel(userObject);
						label.setPreferredSize(new Dimension(300, 23));
						return label;
					}
				}
			}
			
			super.getTreeCellRendererComponent(tree, value, sel, 
					expanded, leaf, row, hasFocus);
			
			// getDefaultLeafIcon is overridden below, so leaves take the CMS tree leaf icon.
			setLeafIcon(getDefaultLeafIcon());
		
			setBackgroundSelectionColor(CmsUIDefaults.getCellSelectionBgColour());
			setTextSelectionColor(CmsUIDefaults.getCellSelectionFgColour());
			setTextNonSelectionColor(CmsUIDefaults.getCellNonSelectionFgColour());
				
			return this;		
		}
		
		public Icon getDefaultLeafIcon() {			
			return CmsUIDefaults.getTreeLeafIcon();
		}
	}
}
