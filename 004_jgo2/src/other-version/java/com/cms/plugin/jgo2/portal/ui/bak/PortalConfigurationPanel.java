/*
 * Builds a split pane with a white configuration form on the left and a PortalPanel showing the
 * portal on the right. The form offers a draggable "New Container" template panel and a menu tree
 * whose drags export the selected IvpMenuNode. Dropping the template on the portal panel asks for
 * a title, then appends a new Section to the portal and redraws it. The two data flavors are
 * created once in the static initializer and shared by all the nested handlers.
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
import javax.swing.SwingConstants;
import javax.swing.TransferHandler;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class PortalConfigurationPanel extends JPanel {

	/**
	 * DF uses the JVM-local object MIME type, so a drop receives the dragged PortalContainerPanel
	 * object itself.
	 */
	private static DataFlavor DF ;
	public static DataFlavor MENU_DATA_FLAVOR;

	static {
		// The class parameter must name a loadable class; if it does not, the exception is printed
		// and the flavor stays null.
		try {
			DF = new DataFlavor(
					DataFlavor.javaJVMLocalObjectMimeType
							+ ";class=com.cms.plugin.jgo2.portal.ui.PortalContainerPanel");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		try  {
			MENU_DATA_FLAVOR = new DataFlavor(
					DataFlavor.javaJVMLocalObjectMimeType
							+ ";class=com.cms.common.ui.menu.IvpMenuNode");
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

	public PortalConfigurationPanel(JGo2TaskController controller,
	final Portal portal, TreeModel menuTreeModel) {
		this.menuTreeModel = menuTreeModel;
		this.portal = portal;
		// portalPanel has to exist before init() runs, because initConfigurationPanel installs the
		// drop handler on it.
		this.portalPanel = new PortalPanel(controller, portal, false);
		init();
	}

	public Portal getPortal() {
		return portal;
	}

	private void init() {
		setLayout(new BorderLayout());
		splitPane = new CmsSplitPane(SwingConstants.VERTICAL);
		// Builds configurationPanel, so it must run before setLeftComponent uses it.
		initConfigurationPanel();
		splitPane.setLeftComponent(configurationPanel);
		splitPane.setRightComponent(portalPanel);
		add(splitPane, BorderLayout.CENTER);
	}

	private void initConfigurationPanel() {
		configurationPanel = new JPanel();
		configurationPanel.setBackground(CmsUIDefaults.getColorWhite());
		// This placeholder section only gives the template panel something to show; it is not
		// added to the portal here.
		Section section = new Section();
		section.setText("New Container");
		portalContainer = new PortalContainerPanel(section);
		// A single 250dlu column, so each separator and component goes on its own row.
		FormLayout layout = new FormLayout("250dlu");

		DefaultFormBuilder builder = new DefaultFormBuilder(configurationPanel,
				layout);
		builder.appendSeparator("Available Components").setBackground(CmsUIDefaults.getColorWhite());
		builder.append(portalContainer);
		
		CmsTree tree = new CmsTree(menuTreeModel);
		// Turns on dragging from the tree; MenuTreeDragHandler decides what the drag carries.
		tree.setDragEnabled(true);
		tree.setTransferHandler(new MenuTreeDragHandler());
		
		builder.appendSeparator("Available Menus").setBackground(CmsUIDefaults.getColorWhite());
		builder.append(tree);
		
		// The portal panel is the only drop target, and the template panel is the drag source.
		portalPanel.setTransferHandler(new PortalContainerDropHandler());
		portalContainer.addMouseListener(new DragMouseAdapter());
		portalContainer.setTransferHandler(new PortalContainerDragHandler());
	}

	class DragMouseAdapter extends MouseAdapter {
		/**
		 * Each mouse press on the template panel starts a COPY drag through the handler installed
		 * on that panel.
		 */
		public void mousePressed(MouseEvent e) {
			JComponent c = (JComponent) e.getSource();
			TransferHandler handler = c.getTransferHandler();
			handler.exportAsDrag(c, e, TransferHandler.COPY);
		}
	}

	class PortalContainerDragHandler extends TransferHandler {

		public int getSourceActions(JComponent c) {
			// Allows copy or move, although DragMouseAdapter always requests COPY.
			return COPY_OR_MOVE;
		}

		protected Transferable createTransferable(final JComponent component) {

			return new Transferable() {

				@Override
				public Object getTransferData(DataFlavor flavor)
						throws UnsupportedFlavorException, IOException {
					// Returns the source component whatever flavor is requested.
					return component;
				}

				@Override
				public DataFlavor[] getTransferDataFlavors() {
					DataFlavor[] flavors = new DataFlavor[1];
					flavors[0] = PortalConfigurationPanel.DF;
					return flavors;
				}

				@Override
				public boolean isDataFlavorSupported(DataFlavor flavor) {
					return flavor.equals(PortalConfigurationPanel.DF);
				}
			};
		}
	}

	
	
	class MenuTreeDragHandler extends TransferHandler {

		public int getSourceActions(JComponent c) {
			return COPY_OR_MOVE;
		}

		protected Transferable createTransferable(final JComponent component) {

			return new Transferable() {

				@Override
				public Object getTransferData(DataFlavor flavor)
						throws UnsupportedFlavorException, IOException {
					// The drag carries the node only if the tree's last selected path component is
					// an IvpMenuNode; otherwise the data is null.
					if (component instanceof CmsTree) {
						TreePath path = ((CmsTree) component).getSelectionPath();
						if (path != null) {
							Object leaf = path.getLastPathComponent();
							if (leaf instanceof IvpMenuNode) {
								return (IvpMenuNode)leaf;
							}
						}
					}
					return null;
				}

				@Override
				public DataFlavor[] getTransferDataFlavors() {
					DataFlavor[] flavors = new DataFlavor[1];
					flavors[0] = PortalConfigurationPanel.MENU_DATA_FLAVOR;
					return flavors;
				}

				@Override
				public boolean isDataFlavorSupported(DataFlavor flavor) {
					return flavor.equals(PortalConfigurationPanel.MENU_DATA_FLAVOR);
				}
			};
		}
	}
	
	

	class PortalContainerDropHandler extends TransferHandler {

		public boolean canImport(TransferSupport support) {
			// Rejects clipboard pastes, so only drag-and-drop can add a section.
			if (!support.isDrop()) {
				return false;
			}

			Transferable t = support.getTransferable();
			try {
				// Probes for the data: a transferable that throws for DF is rejected.
				t.getTransferData(PortalConfigurationPanel.DF);
				return true;
			} catch (UnsupportedFlavorException e) {
			} catch (IOException e) {
			}
			return false;
		}

		public boolean importData(TransferSupport support) {

			// canImport only checks that getTransferData does not throw, and the menu tree's
			// transferable never throws. The flavor check below is what limits drops to the
			// template panel.
			if (!canImport(support)) {
				return false;
			}

			// Check for data flavors.
			if (!support.isDataFlavorSupported(PortalConfigurationPanel.DF)) {
				return false;
			}

			Transferable t = support.getTransferable();
			try {
				PortalContainerPanel pcp = (PortalContainerPanel) t
						.getTransferData(PortalConfigurationPanel.DF);
				Point p = support.getDropLocation().getDropPoint();
				portalPanel.getColumIndexAt(p);
				// If the dialog is cancelled it returns null and the portal is left unchanged. An
				// empty title still creates a section.
				String title = JOptionPane.showInputDialog(
						PortalConfigurationPanel.this, "Enter the title: ");
				if (title == null) {
					return false;
				}
				Section section = new Section();
				section.setText(title);
				portal.addSection(section);
				// Redraws the portal panel so that it shows the newly added section.
				portalPanel.setPortal(portal, false);
				return true;
			} catch (UnsupportedFlavorException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return false;
		}
	}
}
