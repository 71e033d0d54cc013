/*
 * Shows a Portal as a screen view. Each section in the portal's column 0 and column 1 becomes a
 * PortalContainerPanel, and the columns are laid out side by side; in single-column mode only the
 * first column is shown. The panel keeps its own list of menu option listeners and re-attaches
 * them to the container panels each time setPortal rebuilds them, so callers register only once.
 * Command-bar calls are passed to an owned CommandPanel, and an optional MacDock sits at the
 * bottom.
 */
package com.cms.plugin.jgo2.portal.ui.bak;

import com.cms.common.ser.obj.CursorLocation;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsLabel;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.ui.CommandPanel;
import com.cms.plugin.jgo2.ui.ScreenView;
import com.cms.plugin.portal.model.Portal;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class PortalPanel extends ScreenView {
	private CommandPanel commandPanel = null;
	private Portal portal;
	private JPanel headerPanel;
	private CmsLabel lblConfigure;
	private JPanel leftPanel;
	private JPanel rightPanel;
	private JPanel contentPanel;
	private boolean showConfigurationButton;
	/**
	 * The container panels currently built. The list is refilled on every build() and is used to
	 * attach and detach listeners.
	 */
	private ArrayList<PortalContainerPanel> containerPanels;
	/**
	 * Listeners kept here survive rebuilds and are handed to each new set of container panels.
	 */
	private ArrayList<MenuOptionRequestListener> optionRequestListeners;
	
	private MacDock macDock;

	public PortalPanel(JGo2TaskController controller,Portal portal) {
		this(controller,portal, true);
	}
	
	public PortalPanel(JGo2TaskController controller, Portal portal, boolean showConfigurationButton) {
		super(controller);
		this.portal = portal;
		this.showConfigurationButton = showConfigurationButton;
		init();
	}
	
	private void init() {
		setName("PortalPanel");
		// The lists and panels are created before build(false) uses them. The header is built
		// first so that lblConfigure exists for the configuration listener methods.
		commandPanel = new CommandPanel(controller);
		containerPanels = new ArrayList<PortalContainerPanel>();
		optionRequestListeners = new ArrayList<MenuOptionRequestListener>();
		contentPanel = new JPanel();
		contentPanel.setName("PortalPanel.contentPanel");
		setLayout(new BorderLayout());
		leftPanel = new JPanel();
		leftPanel.setName("PortalPanel.leftPanel");
		rightPanel = new JPanel();
		rightPanel.setName("PortalPanel.rightPanel");
		buildHeaderPanel();
		build(false);
	}
	
	public void setMacDock(MacDock macDock) {
		// Removes the previous dock first so that only one dock occupies the SOUTH slot.
		if (this.macDock != null) {
			remove(this.macDock);
		}
		this.macDock = macDock;
		add(macDock, BorderLayout.SOUTH);
	}
	
	public void addMenuOptionRequestListener(MenuOptionRequestListener optionRequestListener) {
		// The listener is stored for future rebuilds and also added to the container panels shown
		// now.
		optionRequestListeners.add(optionRequestListener);
		for (PortalContainerPanel p : containerPanels) {
			p.addMenuOptionRequestListener(optionRequestListener);
		}
	}
	
	public void removeMenuOptionRequestListener(MenuOptionRequestListener optionRequestListener) {
		// Only the stored list changes. The current container panels keep the listener until
		// setPortal next rebuilds them.
		optionRequestListeners.remove(optionRequestListener);
	}
	
	public void addConfigurationListener(MouseListener listener) {
		lblConfigure.addMouseListener(listener);
	}
	
	public void removeConfigurationListener(MouseListener listener) {
		lblConfigure.removeMouseListener(listener);
	}
	
	public void setPortal(Portal portal, boolean singleColumn) {
		this.portal = portal;
		// Must run before build(), which clears containerPanels; after that the old panels could
		// no longer be reached to detach their listeners.
		clearListeners();
		build(singleColumn);
		addExistingListenersToContainerPanels();
	}
	
	public Portal getPortal() {
		return portal;
	}
	
	/**
	 * Compares the point with rightPanel's x within its parent. With rightPanel at x=420, x=419
	 * gives column 0 and x=420 gives column 1.
	 */
	public int getColumIndexAt(Point p) {
		if (p.x >= rightPanel.getX()) 
			return 1;
		else 
			return 0;
	}
	
	public boolean isDataDirty() { return commandPanel.isDataDirty(); }
	public List addToChangedList(List list){return commandPanel.addToChangedList(list);}
	
	public JComponent getCommandBar() {return commandPanel;
	}
	
	public void setCursorLocation(CursorLocation cursorLocation) { }
	
	public void hold() { commandPanel.hold(); }
	public void restart() { }	
	public JComponent getButtonBar() { return commandPanel;	}
	public void restartCommandBar() { commandPanel.restart(); }
	public void setMsgWaiting(boolean aMsgWaitingState) { commandPanel.setMessageWaitingVisible(aMsgWaitingState); }
	public void setCommandText(String aCommandText) {commandPanel.setCommandText(aCommandText); }
	
	private void clearListeners() {
		for (PortalContainerPanel p : containerPanels) {
			for (MenuOptionRequestListener o : optionRequestListeners) {
				p.removeMenuOptionRequestListener(o);
			}
		}
	}
	
	private void addExistingListenersToContainerPanels() {
		for (PortalContainerPanel p : containerPanels) {
			for (MenuOptionRequestListener o : optionRequestListeners) {
				p.addMenuOptionRequestListener(o);
			}
		}
	}
	
	private void buildHeaderPanel() {
		headerPanel = new JPanel();
		headerPanel.setName("PortalPanel.headerPanel");
		lblConfigure = new CmsLabel("Configure");
		lblConfigure.setFont(lblConfigure.getFont().deriveFont(8f));
		lblConfigure.setUnderline(CmsLabel.UNDERLINE_SINGLE);
		lblConfigure.setForeground(CmsUIDefaults.getColorBlue());
		headerPanel.setLayout(new BorderLayout());
		if (showConfigurationButton) {
			headerPanel.add(lblConfigure, BorderLayout.EAST);
		}
	}
	
	private void build(boolean singleColumn) {
		contentPanel.removeAll();
		leftPanel.removeAll();
		rightPanel.removeAll();
		containerPanels.clear();
		
		FormLayout formLayout = new FormLayout("200dlu");
		DefaultFormBuilder formBuilder = new DefaultFormBuilder(leftPanel, formLayout);
		// Each section of column 0 becomes one row of leftPanel in a 200dlu-wide column.
		for (int i = 0; i < portal.getSectionCount(0); i++) {
			PortalContainerPanel p = new PortalContainerPanel(portal.getSection(0, i));
			containerPanels.add(p);
			formBuilder.append(p);
		}
		
		formLayout = new FormLayout("200dlu");
		formBuilder = new DefaultFormBuilder(rightPanel, formLayout);
		for (int i = 0; i < portal.getSectionCount(1); i++) {
			PortalContainerPanel p = new PortalContainerPanel(portal.getSection(1, i));
			containerPanels.add(p);
			formBuilder.append(p);
		}
		// Three columns and three rows: the two panels go in row 3, columns 1 and 3, with a 10dlu
		// gap between them, and row 1 stays empty.
		formLayout = new FormLayout("p, 10dlu, p", "p, 3dlu, p");
		PanelBuilder pb = new PanelBuilder(contentPanel, formLayout);
		CellConstraints cc = new CellConstraints();
		if (singleColumn) {
			// Replaces the FormLayout that the PanelBuilder set. Right-column panels are still
			// built and listed, so they get listeners even though they are not shown.
			contentPanel.setLayout(new FlowLayout());
			contentPanel.add(leftPanel);
		} else {
			pb.add(leftPanel, cc.xyw(1, 3, 1, CellConstraints.LEFT, CellConstraints.FILL));
			pb.add(rightPanel, cc.xy(3, 3, CellConstraints.LEFT, CellConstraints.FILL));
		}
		
		contentPanel.invalidate();
		contentPanel.revalidate();
		contentPanel.repaint();
		// Re-adding contentPanel to CENTER on each build keeps it as the center component.
		add(contentPanel, BorderLayout.CENTER);
	}
	
	public void setMenuName(String aMenuName){
		commandPanel.setMenuName(aMenuName);
	}
}
