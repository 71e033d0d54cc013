/*
 * Holds one bucket's receipt entries per resource, its incoming shipments and a running receipt
 * quantity, and serializes as a Receipts element. inzReceiptQuantity sets the total from the
 * entries' current planned production plus shipments. After that, each nonzero production change
 * an entry reports through the shared listener adds to the total and to the bucket's net balance.
 * Entries sit in a map for lookup by resource key and in a list that fixes iteration and output
 * order.
 */
package com.cms.plugin.repetitive.mps.models.item;

import com.cms.plugin.repetitive.mps.models.ResourceReceiptEntryNotFound;
import com.cms.xml.xmliface.SaxRepresentable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ReceiptDetails implements SaxRepresentable {

    HashMap<String, ResourceReceiptEntry> resourceReceiptMap = new HashMap<String, ResourceReceiptEntry>();
    ArrayList<ResourceReceiptEntry> resourceReceiptEntries = new ArrayList<ResourceReceiptEntry>();
    private BigDecimal incomingShipments = BigDecimal.ZERO;
    private BigDecimal receiptQuantity;

    /**
     * Registered on every added entry; zero changes are skipped, so they touch neither the receipt
     * quantity nor the net balance.
     */
    private ScheduleBucketChangeListener bucketChangeListener = new ScheduleBucketChangeAdapter() {
        public void adjustTotalProductionBy(final ResourceReceiptEntry entry, final BigDecimal productionChange) {
            if (productionChange.compareTo(BigDecimal.ZERO) != 0) {
                adjustReceiptQuantity(productionChange);
            }
        }
    };

    private ScheduleBucket scheduleBucket;

    public ReceiptDetails() {
    }

    /**
     * Passes the bucket to entries already added; entries added afterwards do not get it from
     * here.
     */
    public void setScheduleBucket(ScheduleBucket scheduleBucket) {
        this.scheduleBucket = scheduleBucket;
        for (ResourceReceiptEntry entry : resourceReceiptEntries) {
            entry.setScheduleBucket(scheduleBucket);
        }
    }

    public ScheduleBucket getScheduleBucket() {
        return scheduleBucket;
    }

    public BigDecimal getReceiptQuantity() {
        return receiptQuantity;
    }

    /**
     * The schedule bucket must be set before this runs, since every call also passes the
     * adjustment to its net balance.
     */
    private void adjustReceiptQuantity(final BigDecimal adjustment) {
        if (receiptQuantity == null) {
            receiptQuantity = BigDecimal.ZERO;
        }

        if (adjustment != null) {
            receiptQuantity = receiptQuantity.add(adjustment);
        }
        scheduleBucket.adjustNetBalanceBy(adjustment);
    }

    /**
     * Example: entries planning 40 and 60 with 10 in incoming shipments give 110; a later change
     * of the first entry to 50 makes it 120 through the listener.
     */
    public void inzReceiptQuantity() {
        receiptQuantity = BigDecimal.ZERO;
        for (ResourceReceiptEntry entry : resourceReceiptEntries) {
            receiptQuantity = receiptQuantity.add(entry.getCurrentPlannedProduction());
        }
        receiptQuantity = receiptQuantity.add(getIncomingShipments());
    }

    public BigDecimal getIncomingShipments() {
        return incomingShipments;
    }

    public void setIncomingShipments(final BigDecimal incomingShipments) {
        this.incomingShipments = incomingShipments;
    }

    /**
     * A second entry with an existing key replaces the first in the map, so get returns the newer
     * one, while the list and the listener registrations keep both.
     */
    public void addResourceReceiptEntry(final ResourceReceiptEntry entry) {
        resourceReceiptMap.put(entry.getKey(), entry);
        resourceReceiptEntries.add(entry);
        entry.addChangeListener(bucketChangeListener);
    }

    public Iterator getResourceReceiptIterator() {
        return resourceReceiptEntries.iterator();
    }

    public ResourceReceiptEntry get(final String key) throws ResourceReceiptEntryNotFound {
        ResourceReceiptEntry entry = resourceReceiptMap.get(key);
        if (entry == null) {
            throw new ResourceReceiptEntryNotFound(key);
        }

        return entry;
    }

    public boolean containKey(final String key) {
        return resourceReceiptMap.containsKey(key);
    }

    public static final String XML_ELEMENT_RECEIPTS = "Receipts";

    public String getElementName() {
        return XML_ELEMENT_RECEIPTS;
    }

    public String getElementValue() {
        return null;
    }

    public static final String XML_ELEMENT_INCOMING_SHIPMENTS = "IncomingShipments";

    public SaxRepresentable[] getSaxRepresentable() {
        // Only changed receipts are written out.
        ArrayList list = new ArrayList();
        for (ResourceReceiptEntry entry : resourceReceiptEntries) {
            if (entry.isDirty()) {
                list.add(entry.getSaxRepresentable());
            }
        }

        return (SaxRepresentable[]) list.toArray(new SaxRepresentable[list.size()]);
    }

}
