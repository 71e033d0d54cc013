/*
 * Accepts copy drops of tree entries onto the portal layout and turns each one into a new portal
 * section. canImport filters on the tree-node flavor and the copy action. importData takes a
 * TreeItem or IvpMenuNode from the transfer and works out the target column panel, column index
 * and row index from the component under the drop. It then asks the user for a section title and
 * hands everything to the PortalController. The helpers tell a drop on a gadget container, which
 * uses the gadget's grid position, apart from a drop on the portal panel, which maps the drop
 * point to a column by its x range.
 */
package com.cms.plugin.jgo2.portal.controller;

import com.cms.common.ui.menu.IvpMenuNode;
import com.cms.plugin.jgo2.portal.model.TransferableTreeNode;
import com.cms.plugin.jgo2.portal.ui.ColumnPanel;
import com.cms.plugin.jgo2.portal.ui.GadgetContainer;
import com.cms.plugin.jgo2.portal.ui.PortalPanel;
import com.cms.plugin.portal.model.Section;
import com.cms.plugin.portal.model.TreeItem;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PortalTreeNodeTransferHandler extends TransferHandler {

	private static final Logger logger = LogManager.getLogger(PortalTreeNodeTransferHandler.class);

	private PortalController portalController;

	public PortalTreeNodeTransferHandler(PortalController portalController) {
		this.portalController = portalController;
	}

	/**
	 * Accepts only when the transfer offers the tree-node flavor and the source permits copying.
	 * For example, COPY_OR_MOVE masked with COPY gives COPY and passes, while MOVE alone is
	 * refused. Setting the drop action to COPY reports the drop as a copy rather than a move.
	 */
	public boolean canImport(TransferHandler.TransferSupport support) {
		// if not a treenode
		if (!support.isDataFlavorSupported(TransferableTreeNode.DEFAULT_MUTABLE_TREENODE_FLAVOR))
			return false;

		// if the source drop isn't a copy
		if ((COPY & support.getSourceDropActions()) != COPY) {
			return false;
		} else {
			support.setDropAction(COPY);
		}

		return true;
	}

	public boolean importData(TransferHandler.TransferSupport support) {
		// Repeats the checks so that importData enforces the flavor and copy rules even when
		// called on its own.
		if (!canImport(support)) {
			return false;
		}

		Transferable transferable = support.getTransferable();
		boolean importSuccessful = false;
		TreeItem treeItem = null;
		IvpMenuNode menuNode = null;

		try {
			// Only TreeItem and IvpMenuNode payloads are handled. Any other object leaves
			// importSuccessful false and the drop is refused below. Flavor and I/O failures also
			// refuse the drop, without logging.
			Object transferData = transferable.getTransferData(TransferableTreeNode.DEFAULT_MUTABLE_TREENODE_FLAVOR);
			if (transferData instanceof TreeItem) {
				treeItem = (TreeItem) transferData;
				logger.info("TreeItem:" + treeItem.getType() + ", Id:" + treeItem.getId());
				importSuccessful = true;
			} else if (transferData instanceof IvpMenuNode) {
				menuNode = (IvpMenuNode) transferData;
				logger.info("IvpMenuNode:" + menuNode.toString());
				importSuccessful = true;
			}
		} catch (UnsupportedFlavorException ufe) {
			return false;
		} catch (IOException ioe) {
			return false;
		}

		if (!importSuccessful) {
			return false;
		}

		ColumnPanel column = getColumn(support);
		int columnNum = getColumnNum(support);
		int rowNum = getRowNum(support);
		// A -1 from either index helper, or a null column, means the drop point did not map to a
		// place in the portal.
		if ((columnNum == -1) || (rowNum == -1) || column == null) {
			return false;
		}

		// The title prompt comes after the location checks, so the user is asked only about drops
		// that can be placed. A null answer means the user cancelled.
		String sectionTitle = portalController.getPortalPanel().promptForGadgetTitle(column);
		if (sectionTitle == null) {
			// user cancelled import
			return false;
		}

		// add the dropped item to the portal as a new section
		if (treeItem != null) {
			// Column and row are zero-based here; the controller adds one to each before storing
			// them in the Section.
			portalController.addTreeItemSection(columnNum, rowNum, column, treeItem, sectionTitle);
		} else {
			portalController.addMenuNodeSection(columnNum, rowNum, menuNode, sectionTitle);
		}

		return true;
	}

	private ColumnPanel getColumn(TransferHandler.TransferSupport support) {
		Component component = support.getComponent();
		ColumnPanel column = null;
		if (component instanceof GadgetContainer) {
			// user dropped on a GadgetPanel
			Point location = portalController.getPortalPanel().findComponent((GadgetContainer) component);
			if (location != null) {
				column = portalController.getPortalPanel().getColumns().get(location.x);
			}
		} else if (component instanceof PortalPanel) {
			// user dropped outside of gadget, but inside of the column
			column = locateDropColumn(support);
		} else {
			// user dropped on a blank column
			column = (ColumnPanel) component;
		}

		return column;
	}

	private int getColumnNum(TransferHandler.TransferSupport support) {
		Component component = support.getComponent();
		if (component instanceof GadgetContainer) {
			// user dropped on GadgetPanel, get its location in the portal
			Point location = portalController.getPortalPanel().findComponent((GadgetContainer) component);
			if (location != null) {
				return location.x;
			}
		} else if (component instanceof PortalPanel) {
			// user dropped outside GadgetPanel but inside Column
			return locateDropColumnNum(support);
		}

		return -1;
	}

	private int getRowNum(TransferHandler.TransferSupport support) {
		Component component = support.getComponent();
		if (component instanceof GadgetContainer) {
			// A drop on a gadget inserts relative to that gadget's stored one-based row. For a
			// gadget in row 3, the bottom half returns 3, which is stored as row 4 after it. The
			// top half returns 2, which is stored as row 3 so the new section takes its place.
			Section parentSectionData = (Section) ((GadgetContainer) support.getComponent()).getGadget().getModel();
			if (((GadgetContainer) support.getComponent()).dropToBottomHalf(support.getDropLocation().getDropPoint())) {
				return parentSectionData.getRow();
			} else {
				return parentSectionData.getRow() - 1;
			}

		} else if (component instanceof PortalPanel) {
			return ((PortalPanel) component).locateDropRow(support.getDropLocation().getDropPoint());
		}

		return -1;
	}

	private ColumnPanel locateDropColumn(TransferHandler.TransferSupport support) {
		List columnList = portalController.getPortalPanel().getColumns();
		Point location = support.getDropLocation().getDropPoint();
		// convert drop point to PortalPanel space
		location = SwingUtilities.convertPoint(support.getComponent(), location, portalController.getPortalPanel());

		Iterator it = columnList.iterator();
		ColumnPanel column = null;
		boolean columnFound = false;
		while (it.hasNext() && !columnFound) {
			column = (ColumnPanel) it.next();
			// Both edges are inclusive and columns are scanned in list order, so a point on a
			// shared border goes to the earlier column. With columns at x 0 (width 200) and x 200,
			// a point at x=200 matches the first.
			if ((location.x >= column.getLocation().x) && (location.x <= (column.getLocation().x + column.getSize().width))) {
				columnFound = true;
			}
		}

		return columnFound ? column : null;
	}

	private int locateDropColumnNum(TransferHandler.TransferSupport support) {
		ColumnPanel column = locateDropColumn(support);
		// Uses the panel's own column number rather than its position in the list.
		return column == null ? -1 : column.getColumnNum();
	}
}
