/*
 * Table model listing master entries by part, sequence, lot and serial number. Entries arrive
 * through setDataModel or addSelectedEntries; the latter adds only new entries, refreshes the
 * table and dispatches four detail requests. The shipping, receiving, production and location
 * lists passed to setDataModel are assigned to the matching held entries. A separate viewed list,
 * changed by view and removeEntry and read by isSelected, tracks the entries marked for viewing.
 */
package com.cms.plugin.lottracker.models;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.lottracker.LotTrackerRequestResponseDescriptorFactory;
import com.cms.plugin.lottracker.LotTrackerTaskController;
import com.cms.plugin.lottracker.core.LocationDetails;
import com.cms.plugin.lottracker.core.MasterEntry;
import com.cms.plugin.lottracker.core.MasterEntryList;
import com.cms.plugin.lottracker.core.ProductionDetails;
import com.cms.plugin.lottracker.core.ReceivingDetails;
import com.cms.plugin.lottracker.core.ShippingDetails;

import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MasterEntryTableModel extends CmsTableModel implements CmsDataModelWrapper {

    private static Logger logger = LogManager.getLogger(MasterEntryTableModel.class);
    /**
     * Rows shown by the table, reached by row number through getMasterEntry.
     */
    private MasterEntryList masterEntryList = new MasterEntryList();
    /**
     * Entries marked for viewing through view; kept apart from the rows and read only by
     * isSelected.
     */
    private MasterEntryList viewedEntries = new MasterEntryList();
    private String[] tableHeaders;
    /**
     * Set at construction; when true, setDataModel replaces the rows with an incoming
     * MasterEntryList, otherwise it merges them.
     */
    private boolean filter = false;

    public MasterEntryTableModel(boolean filter) {
        this.filter = filter;

        // Header order fixes the column indexes used by getValueAt and getColumnClass: 0 part, 1
        // sequence, 2 lot, 3 serial.
        ResourceBundle rb = LotTrackerTaskController.getBundle();
        tableHeaders = new String[]{
                    rb.getString("partNumber"),
                    rb.getString("sequenceNumber"),
                    rb.getString("lotNumber"),
                    rb.getString("serialNumber")
                };
    }

    public int getRowCount() {
        return masterEntryList.getDataCount();
    }

    public int getColumnCount() {
        return tableHeaders.length;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        MasterEntry me = masterEntryList.getMasterEntry(rowIndex);

        // Any column past 3 yields an empty string rather than an error.
        switch (columnIndex) {
            case 0:  // Part number
                return me.getPartNumber();
            case 1:  // Sequence number
                return me.getSequenceNumber();
            case 2:  // Lot number
                return me.getLotNumber();
            case 3:  // Serial number
                return me.getSerialNumber();
            default:
                return "";
        }
    }

    /**
     * The declared classes must match what the getters in getValueAt return, so the table can
     * render sequence and serial numbers as numbers.
     */
    public Class getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case 1:  // Sequence number
                return Integer.class;
            case 3:  // Serial number
                return Long.class;
            default:
                return String.class;
        }
    }

    /**
     * In filter mode the incoming list object itself becomes the rows; otherwise each entry not
     * already held is appended, so [A, B] merged with [B, C] gives [A, B, C].
     */
    public void setDataModel(CmsDataModel dataModel) {
        if (dataModel instanceof MasterEntryList) {
            if (filter) {
                masterEntryList = (MasterEntryList) dataModel;
            } else {

                for (int i = 0; i < dataModel.getDataCount(); i++) {
                    MasterEntry me = ((MasterEntryList) dataModel).getMasterEntry(i);
                    if (!masterEntryList.contains(me)) {
                        masterEntryList.addMasterEntry(me);
                    }
                }
            }
            dataModelUpdated();
        } else if (dataModel instanceof ShippingDetails) {
            assignShippingDetails((ShippingDetails) dataModel);
        } else if (dataModel instanceof ReceivingDetails) {
            assignReceivingDetails((ReceivingDetails) dataModel);
        } else if (dataModel instanceof ProductionDetails) {
            assignProductionDetails((ProductionDetails) dataModel);
        } else if (dataModel instanceof LocationDetails) {
            assignLocationDetails((LocationDetails) dataModel);
        } else {
            // Unknown models are logged and return early, which skips the received-data notice
            // below.
            logger.error("Unexpected data model: " + dataModel.getClass().getName());
            return;
        }

        // Reached for every recognized model, so each of the four detail responses sends its own
        // notice.
        SelectorFactory.getRequestListener(SelectorFactory.LOT_TRACKER).notifyReceivedData();
    }

    public void dataModelUpdated() {
        fireTableDataChanged();
    }

    public String getColumnName(int column) {
        if (0 <= column && column < tableHeaders.length) {
            return tableHeaders[column];
        }

        logger.error("Column index out of bounds: " + column);
        return "";
    }

    public MasterEntry getMasterEntry(int row) {
        return masterEntryList.getMasterEntry(row);
    }

    /**
     * A linear scan using equals, so its cost grows with the number of viewed entries.
     */
    public boolean isSelected(MasterEntry me) {
        for (int i = 0; i < viewedEntries.getDataCount(); i++) {
            if (viewedEntries.getMasterEntry(i).equals(me)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only entries not yet in the rows are added and collected; details are requested just for
     * those, so re-adding known entries neither refreshes the table nor repeats requests.
     */
    public void addSelectedEntries(MasterEntryList entryList) {
        MasterEntryList addedMasterEntries = new MasterEntryList();

        for (int i = 0; i < entryList.getDataCount(); i++) {
            MasterEntry me = entryList.getMasterEntry(i);
            if (!masterEntryList.contains(me)) {
                masterEntryList.addMasterEntry(entryList.getMasterEntry(i)); // add the element to internal data model
                addedMasterEntries.addMasterEntry(entryList.getMasterEntry(i));

            }
        }
        //only make requests for details if new elements were added to data model
        if (addedMasterEntries.getDataCount() != 0) {
            dataModelUpdated(); // display the data in UI
            getDetails(addedMasterEntries);
        }
    }

    /**
     * Builds the shipping, receiving, production and location requests, each carrying the same
     * entry list as its option and this model as its target; sendRequest is told 4 before
     * dispatch, matching the number of requests sent, so the two must change together.
     */
    private void getDetails(MasterEntryList values) {

        Request sRequest = new Request(LotTrackerRequestResponseDescriptorFactory.getShippingDetailsDescriptor(), this);
        Request rRequest = new Request(LotTrackerRequestResponseDescriptorFactory.getReceivingDetailsDescriptor(), this);
        Request pRequest = new Request(LotTrackerRequestResponseDescriptorFactory.getProductionDetailsDescriptor(), this);
        Request lRequest = new Request(LotTrackerRequestResponseDescriptorFactory.getLocationDetailsDescriptor(), this);

        sRequest.addOption(values);
        rRequest.addOption(values);
        pRequest.addOption(values);
        lRequest.addOption(values);

        SelectorFactory.getRequestListener(SelectorFactory.LOT_TRACKER).sendRequest(4);

        RequestResponseDispatcher.dispatchRequest(sRequest);
        RequestResponseDispatcher.dispatchRequest(rRequest);
        RequestResponseDispatcher.dispatchRequest(pRequest);
        RequestResponseDispatcher.dispatchRequest(lRequest);
    }

    /**
     * For each held entry, that entry's own subset is taken from the response; an empty subset is
     * logged at debug level and skipped, so details the entry already has are left untouched.
     */
    private void assignShippingDetails(ShippingDetails sList) {
        for (int i = 0; i < masterEntryList.getDataCount(); i++) {
            MasterEntry me = masterEntryList.getMasterEntry(i);
            ShippingDetails lDetails = sList.getShippingDetails(me);
            if (lDetails.getDataCount() == 0) {
                logger.debug("Shipping details for lot master entry " + me.toString() + " are not available.");
                continue;
            }

            me.updateShippingDetails(lDetails);
        }
    }

    private void assignReceivingDetails(ReceivingDetails rList) {
        for (int i = 0; i < masterEntryList.getDataCount(); i++) {
            MasterEntry me = masterEntryList.getMasterEntry(i);
            ReceivingDetails lDetails = rList.getReceivingDetails(me);
            if (lDetails.getDataCount() == 0) {
                logger.debug("Receiving details for lot master entry " + me.toString() + " are not available.");
                continue;
            }

            me.updateReceivingDetails(lDetails);
        }
    }

    /**
     * Same per-entry assignment as for shipping and receiving, but a missing subset is logged as a
     * warning, as it is for location details below.
     */
    private void assignProductionDetails(ProductionDetails pList) {
        for (int i = 0; i < masterEntryList.getDataCount(); i++) {
            MasterEntry me = masterEntryList.getMasterEntry(i);
            ProductionDetails lDetails = pList.getProductionDetails(me);
            if (lDetails.getDataCount() == 0) {
                logger.warn("Production details for lot master entry " + me.toString() + " are not available.");
                continue;
            }

            me.updateProductionDetails(lDetails);
        }
    }

    private void assignLocationDetails(LocationDetails lList) {
        for (int i = 0; i < masterEntryList.getDataCount(); i++) {
            MasterEntry me = masterEntryList.getMasterEntry(i);
            LocationDetails lDetails = lList.getLocationDetails(me);
            if (lDetails.getDataCount() == 0) {
                logger.warn("Location details for lot master entry " + me.toString() + " are not available.");
                continue;
            }

            me.updateLocationDetails(lDetails);
        }
    }

    /**
     * Forces the given state: selecting an entry already viewed, or deselecting one not viewed,
     * changes nothing, so repeated calls never duplicate an entry.
     */
    public void view(MasterEntry me, boolean select) {
        // force state
        if (select && !viewedEntries.contains(me)) {
            viewedEntries.addMasterEntry(me);
        } else if (!select && viewedEntries.contains(me)) {
            viewedEntries.removeMasterEntry(me);
        }
    }

    /**
     * Removes the entry from both lists but fires no table event; the table shows the change only
     * after dataModelUpdated or another refresh.
     */
    public void removeEntry(MasterEntry entry) {
        viewedEntries.removeMasterEntry(entry);
        masterEntryList.removeMasterEntry(entry);
    }
}
