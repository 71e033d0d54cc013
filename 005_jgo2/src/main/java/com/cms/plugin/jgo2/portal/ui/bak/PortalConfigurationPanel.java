/*
 * Builds a portal editor: a split pane with a palette on the left and a live PortalPanel preview
 * on the right. The palette holds a template container panel that can be dragged onto the preview,
 * and a menu tree whose nodes can be dragged onto container panels. Two local-object DataFlavors
 * defined here tag the two kinds of drag, and each drop handler tests for its own flavor. Dropping
 * the template asks for a title, adds a new Section to the shared Portal and rebuilds the preview
 * from it.
 */
package com.cms.plugin.jgo2.portal.ui.bak;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsSplitPane;
import com.cms.common.ui.component.CmsTree;
import com.cms.common.ui.menu.IvpMenuNode;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.portal.model.Portal;
import com.cms.plugin.portal.model.Section;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.TransferHandler;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class PortalConfigurationPanel extends JPanel {
	/**
	 * Flavor for the template container drag. It stays null if the class named in the MIME string
	 * cannot be loaded, because the exception is only printed.
	 */
	private static DataFlavor DF;
	public static DataFlavor MENU_DATA_FLAVOR;
	static {
		try {
			DF = new DataFlavor(
				"application/x-java-jvm-local-objectref;class=com.cms.plugin.jgo2.portal.ui.PortalContainerPanel"
			);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		try {
			// Uses the same local-object MIME type as DF but names IvpMenuNode, so it matches only
			// drags from the menu tree. It is public because PortalContainerPanel's drop handler
			// checks for it.
			MENU_DATA_FLAVOR = new DataFlavor(
				DataFlavor.javaJVMLocalObjectMimeType + ";class=" + IvpMenuNode.class.getName()
			);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	private CmsSplitPane splitPane;
	private JPanel configurationPanel;
	private PortalPanel portalPanel;
	private PortalContainerPanel portalContainer;
	private Portal portal;
	private TreeModel menuTreeModel;
	
	public PortalConfigurationPanel(JGo2TaskController controller, Portal portal, TreeModel menuTreeModel) {
		this.menuTreeModel = menuTreeModel;
		this.portal = portal;
		// Created before init() because init places it in the split pane and
		// initConfigurationPanel installs its drop handler. The false flag keeps its Configure
		// link hidden.
		this.portalPanel = new PortalPanel(controller, portal, false);
		init();
	}
	
	public Portal getPortal() {
		return portal;
	}
	
	private void init() {
		setLayout(new BorderLayout());
		splitPane = new CmsSplitPane(CmsSplitPane.HORIZONTAL_SPLIT);
		initConfigurationPanel();
		splitPane.setLeftComponent(configurationPanel);
		splitPane.setRightComponent(portalPanel);
		add(splitPane, BorderLayout.CENTER);
	}
	
	private void initConfigurationPanel() {
		configurationPanel = new JPanel();
		configurationPanel.setBackground(CmsUIDefaults.getColorWhite());
		// This template Section is never added to the portal; it only backs the palette item. Its
		// title is not a key in PortalContainerPanel's icon map, so it shows no image.
		Section portalContainer1 = new Section();
		portalContainer1.setText("New Container");
		portalContainer = new PortalContainerPanel(portalContainer1);
		FormLayout formLayout = new FormLayout("250dlu");
		DefaultFormBuilder formBuilder = new DefaultFormBuilder(configurationPanel, formLayout);
		formBuilder.appendSeparator("Available Components")
			.setBackground(CmsUIDefaults.getColorWhite());
		formBuilder.append(portalContainer);
		CmsTree menuTree = new CmsTree(menuTreeModel);
		menuTree.setDragEnabled(true);
		menuTree.setTransferHandler(new MenuTreeDragHandler());
		formBuilder.appendSeparator("Available Menus")
			.setBackground(CmsUIDefaults.getColorWhite());
		formBuilder.append(menuTree);
		
		portalPanel.setTransferHandler(new PortalContainerDropHandler());
		// A plain panel starts no drag by itself, so a mouse press hands off to the transfer
		// handler to begin one.
		portalContainer.addMouseListener(new DragMouseAdapter());
		// Replaces the menu drop handler that the PortalContainerPanel constructor installed. The
		// template therefore acts as a drag source and no longer accepts menu drops.
		portalContainer.setTransferHandler(new PortalContainerDragHandler());
	}
	
	class PortalContainerDragHandler extends TransferHandler {
		public int getSourceActions(JComponent c) {
			// Offers both move and copy, although DragMouseAdapter always starts the drag as COPY.
			return MOVE | COPY;
		}
		
		protected Transferable createTransferable(final JComponent c) {
			return new Transferable() {
				public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
					// Returns the dragged component for any flavor requested. The drop side's
					// isDataFlavorSupported check is therefore what tells this drag apart from a
					// menu drag.
					return c;
				}

				public DataFlavor[] getTransferDataFlavors() {
					DataFlavor[] flavors = new DataFlavor[1];
					flavors[0] = DF;
					return flavors;
				}

				public boolean isDataFlavorSupported(DataFlavor flavor) {
					return flavor.equals(DF);
				}
			};
		}
	}
	
	class PortalContainerDropHandler extends TransferHandler {
		
		/**
		 * Accepts a drop only when its data can be fetched as DF without an exception. A menu drag
		 * also passes this test because its transferable does not throw, which is why importData
		 * checks the flavor again.
		 */
		public boolean canImport(TransferSupport support) {
			if (!support.isDrop()) {
				return false;
			}
			Transferable t = support.getTransferable();
			try {
				t.getTransferData(DF);
			} catch (UnsupportedFlavorException e) {
				return false;
			} catch (IOException e) {
				return false;
			}
			return true;
		}
		
		public boolean importData(TransferSupport support) {
			if (!canImport(support)) {
				return false;
			}
			if (!support.isDataFlavorSupported(DF)) {
				return false;
			}
			Transferable t = support.getTransferable();
			try {
				PortalContainerPanel p = (PortalContainerPanel)t.getTransferData(DF);
				Point dropPoint = support.getDropLocation().getDropPoint();
				portalPanel.getColumIndexAt(dropPoint);
				// Cancelling the dialog returns null and abandons the drop with nothing changed.
				// An empty title is still accepted.
				String title = JOptionPane.showInputDialog(PortalConfigurationPanel.this, "Enter the title: ");
				if (title == null) return false;
				
				// A new Section carrying the entered title is added to the shared Portal. The
				// dragged template itself is not inserted.
				Section p1 = new Section();
				p1.setText(title);
				portal.addSection(p1);
				// Rebuilds the preview from the portal in two-column mode. This also re-attaches
				// the preview's option listeners to the new container panels.
				portalPanel.setPortal(portal, false);
				
			} catch (UnsupportedFlavorException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
	}
	
	class DragMouseAdapter extends MouseAdapter {
		public void mousePressed(MouseEvent e) {
			JComponent c = (JComponent)e.getSource();
			TransferHandler handler = c.getTransferHandler();
			// Starts a COPY drag through whatever handler the pressed component has; for the
			// template this is PortalContainerDragHandler.
			handler.exportAsDrag(c, e, TransferHandler.COPY);
		}
	}
	
	class MenuTreeDragHandler extends TransferHandler {
		public int getSourceActions(JComponent c) {
			return MOVE | COPY;
		}
		
		protected Transferable createTransferable(final JComponent c) {
			return new Transferable() {
				public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
					// Reads the tree's current selection when the data is requested. It returns
					// null instead of throwing when nothing is selected or the selected node is
					// not an IvpMenuNode.
					if (c instanceof CmsTree) {
						CmsTree tree = (CmsTree)c;
						TreePath path = tree.getSelectionPath();
						if (path != null) {
							Object obj = path.getLastPathComponent();
							if (obj instanceof IvpMenuNode) {
								return (IvpMenuNode)obj;
							}
						}
					}
					return null;
				}

				public DataFlavor[] getTransferDataFlavors() {
					DataFlavor[] flavors = new DataFlavor[1];
					flavors[0] = MENU_DATA_FLAVOR;
					return flavors;
				}

				public boolean isDataFlavorSupported(DataFlavor flavor) {
					return flavor.equals(MENU_DATA_FLAVOR);
				}
			};
		}
	}
}
