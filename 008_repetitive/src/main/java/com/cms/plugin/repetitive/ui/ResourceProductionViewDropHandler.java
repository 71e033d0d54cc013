package com.cms.plugin.repetitive.ui;

import com.cms.common.scheduler_refactored.core.PartRunInfo;
import com.cms.plugin.repetitive.core.RepetitiveResource;
import com.cms.plugin.repetitive.models.PartsByCodeDataModel;

import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.HashSet;

import javax.swing.TransferHandler;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Handles drop events to the Resource Production View
 * 
 *
 */
class ResourceProductionViewDropHandler extends TransferHandler {
	private static Logger logger = LogManager.getLogger(ResourceProductionViewDropHandler.class);
	private ResourceProductionDockingDesktop dockingDesktop;
	protected final HashSet<DataFlavor> dropDataFlavors = createDropDataFlavors();
	
	/**
	 * Creates a HashSet of all DataFlavors that can be imported
	 * @return the set of all DataFlavors that can be imported
	 */
	private static HashSet<DataFlavor> createDropDataFlavors() {
		HashSet<DataFlavor> flavors = new HashSet<DataFlavor>();
		
		flavors.add(PartRunInfo.PART_RUN_INFO_DATA_FLAVOR);
		flavors.add(RepetitiveResource.REPETITIVE_RESOURCE_DATA_FLAVOR);
		flavors.add(PartsByCodeDataModel.QUICK_PART_DATA_FLAVOR);
		
		return flavors;
	}
	
	public ResourceProductionViewDropHandler(ResourceProductionDockingDesktop dockingDesktop) {
		this.dockingDesktop = dockingDesktop;
	}
	
	/**
	 * Determines what type of data can be imported by this drop handler
	 */
	public boolean canImport(TransferHandler.TransferSupport support) {
		boolean canImport = false;
		
		// Accepts the drop if any one of the three flavors is offered; the set is a HashSet, so
		// the order it is checked in carries no meaning here.
		for (java.awt.datatransfer.DataFlavor flavor : dropDataFlavors) {
			if (support.isDataFlavorSupported(flavor)) {
				canImport = true;
				break;
			}
		}
		
		return canImport;
	}

	/**
	 * Handles importing of data based on data flavor type
	 */
	public boolean importData(TransferHandler.TransferSupport support) {
		// Resets the cursor before anything else, so it is restored even when the import fails and
		// returns false.
		support.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		
		Object obj = getTransferableObject(support);
		
		// A null object means no accepted flavor could be read; it falls through to the debug log
		// and a false return.
		if (obj != null) {
			if (obj instanceof PartRunInfo) {
				PartRunInfo prInfo = (PartRunInfo)obj;
				
				// A dropped part run and a quick part both open resource selection with part and
				// sequence, so the two flavors lead to the same view.
				dockingDesktop.showResourceSelection(prInfo.getPart(), prInfo.getSequence(), true);
				
				return true;
			} else if (obj instanceof RepetitiveResource) {
				RepetitiveResource resource = (RepetitiveResource)obj;
				
				dockingDesktop.showResourceProduction(resource.getDepartmentCode(), resource.getResourceCode());
				
				return true;
			} else if (obj instanceof PartsByCodeDataModel.QuickPart) {
				PartsByCodeDataModel.QuickPart quickPart = (PartsByCodeDataModel.QuickPart)obj;
				
				dockingDesktop.showResourceSelection(quickPart.getPartNumber(), quickPart.getSequence(), true);
				
				return true;
			}
		}
		
		logger.debug("Unable to import data: " + support);
		
		return false;
	}
	
	/**
	 * Retrieves transfer object from drop object
	 * @param support the data transfer support from the drag n' drop
	 * @return the object of the specified flavor
	 */
	protected Object getTransferableObject(TransferHandler.TransferSupport support) {
		Object obj = null;
		
		// Flavors are tried in a fixed order, so when a transferable offers several, a part run
		// wins over a resource and a resource wins over a quick part.
		if ((obj = getTransferableObject(support, PartRunInfo.PART_RUN_INFO_DATA_FLAVOR)) != null) {
			return obj;
		} else if ((obj = getTransferableObject(support, RepetitiveResource.REPETITIVE_RESOURCE_DATA_FLAVOR)) != null) {
			return obj;
		} else if ((obj = getTransferableObject(support, PartsByCodeDataModel.QUICK_PART_DATA_FLAVOR)) != null) {
			return obj;
		}
		
		logger.debug("Unable to determine object type from data flavor");
		
		return null;
	}
	
	/**
	 * Retrieves data flavor object for given flavor or null if transfer object does not support it
	 * @param support the data transfer support from drag n' drop
	 * @param flavor the flavor requested
	 * @return the object represented by the flavor given
	 */
	protected Object getTransferableObject(TransferHandler.TransferSupport support, DataFlavor flavor) {
		// Returns null when the flavor is absent or reading fails, so callers treat "not this
		// flavor" and "read error" alike and move on to the next flavor.
		if (support.isDataFlavorSupported(flavor)) {
			try {
				return support.getTransferable().getTransferData(flavor);
			} catch (UnsupportedFlavorException ufe) {
				logger.error("Should not have happened.  DataFlavor is not supported." + ufe);
			} catch (IOException ioe) {
				logger.error(ioe);
			}
		}
		
		return null;
	}
}
