package com.cms.plugin.jgo2.portal.ui;

import com.cms.plugin.jgo2.portal.controller.PortalController;
import com.cms.plugin.jgo2.portal.controller.PortalTreeNodeTransferHandler;
import com.cms.plugin.jgo2.portal.model.TransferableTreeNode;
import com.cms.plugin.portal.model.Section;

import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.TransferHandler;

/**
 * Handles drops on the PortalPanel: sections (GadgetContainer.SECTION_FLAVOR) are
 * moved within the portal, tree nodes are passed on to PortalTreeNodeTransferHandler.
 */
public class PortalPanelTransferHandler extends TransferHandler {

    private PortalController portalController;
    private PortalTreeNodeTransferHandler treeNodeHandler;

    public PortalPanelTransferHandler(PortalController controller) {
        portalController = controller;
        treeNodeHandler = new PortalTreeNodeTransferHandler(controller);
    }

    @Override
    public boolean canImport(TransferHandler.TransferSupport support) {
        // Drops outside every column are refused, whatever kind of data is being dragged.
        if (validateDndLocation(support) && (canImportSection(support) || treeNodeHandler.canImport(support))) {
            return true;
        } else {
            return false;
        }
    }

    private boolean validateDndLocation(TransferSupport support) {
        //If can't find a valid location the return false
        return portalController.getPortalPanel().locateDropColumn(support.getDropLocation().getDropPoint()) != -1;
    }

    /**
     * Test if the DataFlavor of the Transfer is the same as the DataFlavor of a Section
     *
     * @return true if the Transferable's DataFlavor is the same as the Section Flavor else false
     */
    private boolean canImportSection(TransferSupport support) {
        if (!support.isDataFlavorSupported(GadgetContainer.SECTION_FLAVOR)) {
            return false;
        }
        return true;
    }

    public boolean importData(TransferSupport support) {
        // Checked again because importData can be called directly without canImport being called
        // first.
        if (!canImport(support)) {
            return false;
        }
        Transferable transferable = support.getTransferable();
        // Sections are tried first, so data offering both flavors is imported as a section.
        if (transferable.isDataFlavorSupported(GadgetContainer.SECTION_FLAVOR)) {
            return importSection(support);
        } else if (transferable.isDataFlavorSupported(TransferableTreeNode.DEFAULT_MUTABLE_TREENODE_FLAVOR)) {
            return importTreeNode(support);
        }
        return false;
    }

    public boolean importTreeNode(TransferSupport support) {
        return treeNodeHandler.importData(support);
    }

    public boolean importSection(TransferSupport support) {
        if (!canImport(support)) {
            return false;
        }
        // getSection returns null on an unsupported flavor or an IO error, and getCopy below would
        // then throw.
        Section oldSectionClone = getSection(support);
        int droppedColNum = portalController.getPortalPanel().locateDropColumn(support.getDropLocation().getDropPoint());
        int droppedSectionNum = portalController.getPortalPanel().locateDropRow(support.getDropLocation().getDropPoint());
        Section newSectionClone = oldSectionClone.getCopy();
        // Panel indexes are 0-based and the model is 1-based, so one is added to each.
        newSectionClone.setColumn(droppedColNum + 1);
        // A row of -1 from locateDropRow becomes row 0 in the model.
        newSectionClone.setRow(droppedSectionNum + 1);
        // moveSectionInPortal updates the portal with the moved section
        return portalController.moveSectionInPortal(oldSectionClone, newSectionClone, false);
    }

    private Section getSection(TransferSupport support) {
        try {
            return (Section) support.getTransferable().getTransferData(GadgetContainer.SECTION_FLAVOR);
        } catch (UnsupportedFlavorException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
    }

}
