/*
 * Hosts material hot list views in a VLDocking desktop and relays view requests between those
 * views and outside listeners. addResource builds a BasicResource from a department and resource
 * code, wraps it in a MaterialHotListDockable, docks it and loads its data. Each dockable reports
 * back to this panel, which passes only showBOM and the two-argument showMaterialHotList on to
 * every registered listener and ignores the other requests. When not in paned view, dropping a
 * RepetitiveResource on the panel also goes through showMaterialHotList, so the listeners, not
 * this class, decide what a drop opens.
 */
package com.cms.plugin.repetitive.ui;

import com.cms.common.resource.BasicResource;
import com.cms.common.ui.component.CmsPanel;
import com.cms.inquiries.core.BOMMaterial;
import com.cms.plugin.repetitive.core.RepetitiveResource;
import com.vlsolutions.swing.docking.DockGroup;
import com.vlsolutions.swing.docking.DockableState;
import com.vlsolutions.swing.docking.DockingDesktop;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.TransferHandler;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Docking desktop that hosts material hot list views.
 */
public class MaterialHotListDockingDesktop extends CmsPanel
        implements ViewRequestListener, ViewRequestListenerManager
{
    /**
     * Listeners that receive the forwarded requests. Duplicates are kept, so a listener added
     * twice is called twice, and each removeViewRequestListener call drops one occurrence.
     */
    private ArrayList<ViewRequestListener> viewRequestListeners = new ArrayList<ViewRequestListener>();

    /** The docking desktop. */
    private DockingDesktop dockingDesktop;
    
    /**
     * Every dockable created by addResource joins this single group, which is named after the
     * class's simple name.
     */
    private DockGroup dockGroup = new DockGroup(MaterialHotListDockingDesktop.class.getSimpleName());
    private boolean isPanedView;
    private static final Logger logger = LogManager.getLogger(MaterialHotListDockingDesktop.class);

    
    /**
     * Instantiates a new material hot list docking desktop.
     *
     */
    public MaterialHotListDockingDesktop(boolean isPanedView)
    {
        this.isPanedView = isPanedView;
        dockingDesktop = new DockingDesktop();
        setLayout(new BorderLayout());
        add(dockingDesktop, BorderLayout.CENTER);
        if (!isPanedView)
        {
            // Dockables created later copy whatever handler the panel holds, so in non-paned view
            // they accept the same RepetitiveResource drops as the desktop.
            setTransferHandler(new MaterialHotListViewDropTransferHandler());
        }
    }

    /**
     * Adds the resource.
     *
     * @param departmentCode the department code
     * @param resourceCode the resource code
     * @return true, if successful
     */
    @SuppressWarnings("deprecation")
    public boolean addResource(String departmentCode, String resourceCode)
    {
        BasicResource basicResource = new BasicResource();
        basicResource.setDepartmentCode(departmentCode);
        basicResource.setResourceCode(resourceCode);

        MaterialHotListDockable mrpDockable = 
            new MaterialHotListDockable(this, basicResource);
        // Sharing the panel's handler makes a resource dropped onto an existing view behave
        // exactly like one dropped on the desktop.
        mrpDockable.setTransferHandler(getTransferHandler());
        // Registering the panel lets the dockable's BOM and hot-list requests reach this panel's
        // own listeners.
        mrpDockable.addViewRequestListener(this);
        mrpDockable.getDockKey().setDockGroup(dockGroup);

        // New views join the first dockable that is not closed as the first tab of its tab
        // group; when every dockable is closed, or none exist yet, the view is added as a fresh
        // top-level dockable.
        DockableState[] dockables = dockingDesktop.getDockables();
        boolean activetabExist = false;
        int index = -1;
        for (int i = 0; i < dockables.length; i++)
        {
            if (dockables[i].getLocation() != DockableState.Location.CLOSED)
            {
                activetabExist = true;
                index = i;
                break;
            }
        }
        if (!activetabExist) // if there are no current active dockables
        {
            dockingDesktop.addDockable(mrpDockable);
        }
        else
        {
            dockingDesktop.createTab(dockables[index].getDockable(),
                                         mrpDockable, 0, true);
        }
        // Data is loaded only after the dockable has been placed on the desktop.
        mrpDockable.loadData(basicResource);
        // There is no failure path, so the result is always true.
        return true;
    }
    
    public void addViewRequestListener(ViewRequestListener viewRequestListener)
    {
        viewRequestListeners.add(viewRequestListener);
    }
    
    /**
     * This and the other empty overrides swallow the request, so hosted views asking for these
     * actions get no response from this panel.
     */
    public void showResourceProduction(String departmentCode, 
                                       String resourceCode, int panelLocation)
    {
    }
    
    public void showProperties(String partNumber, int sequence)
    {
    }
    
    public void applyProductionRules(String partNumber, int sequence)
    {
    }

    public void showMaterialHotList(String departmentCode, 
                                    String resourceCode, int panelLocation)
    {
    }
    
    public void showResourceSelection(String partNumber, int sequence, 
                                      int panelIndex, boolean autoSelect)
    {
    }
    
    public void removeViewRequestListener(ViewRequestListener viewRequestListener)
    {
        viewRequestListeners.remove(viewRequestListener);
    }
    
    public void showBOM(String materialCode)
    {
        // Notifies each listener in registration order. A listener that adds or removes listeners
        // during the call makes the ArrayList iterator throw ConcurrentModificationException.
        Iterator<ViewRequestListener> it = viewRequestListeners.iterator();
        while(it.hasNext())
        {
            ViewRequestListener listener = it.next();
            listener.showBOM(materialCode);
        }
    }

    @Override
    public void showBOM(String materialCode, int panelLocation) {
    }

    @Override
    public void showResourceSelection(String partNumber, int sequence,
            boolean autoSelect) {
    }

    @Override
    public void showMaterialHotList(String departmentCode, String resourceCode) {
        // Reached both from hosted dockables and from a desktop drop in importData, and forwarded
        // to each listener in registration order.
        Iterator<ViewRequestListener> it = viewRequestListeners.iterator();
        while(it.hasNext())
        {
            ViewRequestListener listener = it.next();
            listener.showMaterialHotList(departmentCode, resourceCode);
        }
    }

    @Override
    public void showResourceProduction(String departmentCode, String resourceCode) {
    }

    @Override
    public void showPartNavigator(BOMMaterial material) {        
    }
    
    /**
     * The Class MaterialHotListViewDropTransferHandler.
     */
    class MaterialHotListViewDropTransferHandler extends TransferHandler
    {
        
        /** The drop data flavors. */
        private final HashSet<DataFlavor> dropDataFlavors = createDropDataFlavors();

	/**
	 * Creates the drop data flavors.
	 *
	 * @return the hash set< data flavor>
	 */
	private HashSet<DataFlavor> createDropDataFlavors()
        {
            // The set holds one flavor, so canImport accepts exactly the transfers that offer
            // REPETITIVE_RESOURCE_DATA_FLAVOR.
            HashSet<DataFlavor> dataFlavors = new HashSet<DataFlavor>();
            dataFlavors
                    .add(RepetitiveResource.REPETITIVE_RESOURCE_DATA_FLAVOR);

            return dataFlavors;
        }

        /**
	 * Can import.
	 *
	 * @param support the support
	 * @return true, if successful
	 */
	@Override
        public boolean canImport(TransferSupport support)
        {
            // Accepts the transfer as soon as any one flavor in the set is offered; an empty set
            // would reject every transfer.
            boolean result = false;
            for (DataFlavor dataFlavor : dropDataFlavors)
            {
                if (support.isDataFlavorSupported(dataFlavor))
                {
                    result = true;
                    break;
                }
            }
            return result;
        }

        /**
	 * Import data.
	 *
	 * @param support the support
	 * @return true, if successful
	 */
	@Override
        public boolean importData(TransferSupport support)
        {
            // The cursor is reset first, so it returns to the default even when the import below
            // fails.
            support.getComponent().setCursor(
                    Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

            Object object = getTransferableObject(support);
            // The instanceof test also rejects null, which getTransferableObject returns when the
            // flavor is missing or reading the data failed.
            if((object != null) && (object instanceof RepetitiveResource)) {
                RepetitiveResource resource = (RepetitiveResource) object;

                // Calls the outer class's method, so the drop is forwarded to the view request
                // listeners instead of opening a view here.
                showMaterialHotList(resource.getDepartmentCode(), resource.getResourceCode());
                return true;
            }

            logger.debug("unable to import data:" + support);
            // Returning false tells Swing that the drop was not accepted.
            return false;
        }

        private Object getTransferableObject(TransferSupport support) {
            // Only the resource flavor is tried; a null result is logged at debug level and passed
            // back.
            Object object = getTransferableObject(support,
                    RepetitiveResource.REPETITIVE_RESOURCE_DATA_FLAVOR);
            if(object != null)
                return object;
            
            logger.debug("Unable to determine object type from data flavor");
            return null;
        }

        private Object getTransferableObject(TransferSupport support,
                                             DataFlavor dataFlavor)
        {
            Object object = null;
            // Checking support first avoids asking the Transferable for a flavor it does not
            // offer. Both exceptions are logged and leave the result null instead of propagating.
            if (support.isDataFlavorSupported(dataFlavor))
            {
                try
                {
                    object = support.getTransferable().getTransferData(
                            dataFlavor);
                }
                catch (UnsupportedFlavorException e)
                {
                    logger.error("Should not have happened.  DataFlavor is not supported."
                            + e);
                }
                catch (IOException e)
                {
                    logger.error(e);
                }
            }
            return object;
        }
    }
}
