/*
 * Handles drops of tree nodes onto a section gadget and turns them into gadget options through the
 * portal controller. canImport accepts only the tree-node flavor and only when the source allows
 * copying, and it forces the drop action to copy. importData checks this again, extracts the
 * payload, and sends it to the controller method that matches its type.
 */
package com.cms.plugin.jgo2.portal.controller;

import com.cms.common.ui.menu.IvpMenuNode;
import com.cms.plugin.jgo2.portal.model.TransferableTreeNode;
import com.cms.plugin.jgo2.portal.ui.gadget.SectionGadget;
import com.cms.plugin.portal.model.TreeItem;

import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.TransferHandler;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GadgetTransferHandler extends TransferHandler {
	private static final Logger logger = LogManager.getLogger( GadgetTransferHandler.class );
	
    private PortalController portalController;

    public GadgetTransferHandler(PortalController pc) {
        portalController = pc;
    }

    @Override
    public boolean canImport(TransferSupport support) {
        if (!support.isDataFlavorSupported(TransferableTreeNode.DEFAULT_MUTABLE_TREENODE_FLAVOR)) {
            return false;
        }
        // This is a bitmask test. COPY_OR_MOVE (3) & COPY (1) gives 1, so the drop is accepted,
        // while MOVE (2) & COPY (1) gives 0, so it is rejected.
        boolean copySupported = (COPY == (COPY & support.getSourceDropActions()));
        if (!copySupported) {
            return false;
        }
        // Forcing COPY makes the transfer a copy even when the user's gesture asked for a move.
        support.setDropAction(COPY);
        return true;
    }

    @Override
    public boolean importData(TransferSupport support) {
        if (!canImport(support)) {
            return false;
        }

        Transferable t = support.getTransferable();
        Object o = null;
        boolean result = true;
        IvpMenuNode sourceNode = null;
        TreeItem sourceTreeItem = null;

        try {
            if (t.isDataFlavorSupported(TransferableTreeNode.DEFAULT_MUTABLE_TREENODE_FLAVOR)) {
                o = t.getTransferData(TransferableTreeNode.DEFAULT_MUTABLE_TREENODE_FLAVOR);
                if (o instanceof IvpMenuNode) {
                    sourceNode = (IvpMenuNode) o;
                    logger.info("IvpMenuNode:" + sourceNode.toString());
                } else if (o instanceof TreeItem) {
                    logger.info("TreeItem:  " + o);
                    sourceTreeItem = (TreeItem) o;
                } else {
                    // A payload of any other type makes the import fail.
                    result = false;
                }

            }
        } catch (ClassCastException ex) {
            result = false;
        } catch (IOException ex) {
        	logger.error("IOException", ex );
            result = false;
        } catch (UnsupportedFlavorException ex) {
        	logger.error("UnsupportedFlavorException", ex );
            result = false;
        }

        // Both nodes are also null when the flavor check above fails, so that case is rejected
        // here as well.
        if (!result || (sourceNode == null && sourceTreeItem == null)) {
            return false;
        }

        Component c = support.getComponent();
        // If the drop target is not a SectionGadget, nothing is added but the method still reports
        // success.
        if (c instanceof SectionGadget) {
            SectionGadget sectionGadget = (SectionGadget) c;
            if (sourceNode != null) {
                portalController.addMenuNodeOption(sectionGadget, sourceNode);
            } else if (sourceTreeItem != null) {
                portalController.addTreeItemOption(sectionGadget, sourceTreeItem);
            }
        }

        return true;
    }

}
