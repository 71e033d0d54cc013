package com.cms.plugin.repetitive.mps.models.utilization;

import com.cms.plugin.repetitive.mps.models.MPSBucketNotFound;
import com.cms.plugin.repetitive.mps.models.Period;
import com.cms.xml.xmliface.ComplexElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Contains all of the UtilizationBuckets known to this MPS, keyed by shift.
 *
 */
public class UtilizationBuckets {
    // == Fields ==

    /** This map contains all the resource utilization buckets maintained through this MPS. */
    private HashMap<String, UtilizationBucket> bucketMap;

    // == Constructor ==
    public UtilizationBuckets() {
        // Exactly one bucket per key; adding a bucket with an existing key replaces the previous
        // one.
        bucketMap = new HashMap<>();
    }

    // == Accessors ==

    public void setPastDue(ResourceUtilizationBucket bucket) {
        // Stored under the bucket's own shift key, while getPastDue reads the fixed key "PAST
        // DUE"; the two only match if that is the bucket's key.
        bucketMap.put(bucket.getShiftKey(), bucket);
    }

    public UtilizationBucket getPastDue() {
        return bucketMap.get("PAST DUE");
    }

    /**
     * Adds a UtilizationBucket under its shift key.
     *
     * @param entry the entry to add
     */
    public void addShiftEntry(UtilizationBucket entry) {
        bucketMap.put(entry.getShiftKey(), entry);
    }

    /**
     * Gets a specific period's UtilizationBucket. Throws an exception if it does not exist.
     *
     * @param period the period to get the bucket for
     * @return the bucket fo that period
     * @throws MPSBucketNotFound thrown if the bucket does not exist
     */
    public UtilizationBucket getShiftEntry(Period period) throws MPSBucketNotFound {
        // Looks the bucket up by the period's key, which must match the shift key the bucket was
        // added under.
        UtilizationBucket bucket = bucketMap.get(period.getKey());

        if (bucket == null) {
            throw new MPSBucketNotFound(period.getKey());
        } else {
            return bucket;
        }
    }

    /**
     * Gets the values in the UtilizationBucket.
     *
     * @return the mpsBuckets.
     */
    public Collection<UtilizationBucket> getValues() {
        // Returns a live view of the map, so later additions show through and removals through the
        // view change the map.
        return bucketMap.values();
    }

    // == Modification Methods ==

    /** Adds the listener to every resource utilization bucket. */
    public void add(UtilizationBucketChangeListener bucketAdapter) {
        // Only ResourceUtilizationBucket instances receive the listener. Buckets added later do
        // not get it.
        Iterator<UtilizationBucket> it = getValues().iterator();
        while (it.hasNext()) {
            UtilizationBucket bucket = it.next();
            if (bucket instanceof ResourceUtilizationBucket) {
                ResourceUtilizationBucket rsBucket = (ResourceUtilizationBucket) bucket;
                rsBucket.addChangeListener(bucketAdapter);
            }
        }
    }

    /** Removes the listener from every resource utilization bucket. */
    public void remove(UtilizationBucketChangeListener bucketAdapter) {
        Iterator<UtilizationBucket> it = getValues().iterator();
        while (it.hasNext()) {
            UtilizationBucket bucket = it.next();
            if (bucket instanceof ResourceUtilizationBucket) {
                // The same type filter as add, so a listener attached directly to another bucket
                // type stays attached.
                bucket.removeChangeListener(bucketAdapter);
            }
        }
    }

    /**
     * Performs the run time calculations of every bucket after the buckets
     * have been populated.
     */
    public void inzRunTimeCalcs() {
        // Must run after every bucket is populated. Iteration order follows the HashMap and is
        // unspecified.
        Iterator<UtilizationBucket> it = getValues().iterator();
        while (it.hasNext()) {
            UtilizationBucket entry = it.next();
            entry.inzRunTimeCalcs();
        }
    }

    // == SAX ==

    public static final String XML_ELEMENT_UTILIZATION_BUCKETS = "UtilizationBuckets";

    public SaxRepresentable getSaxRepresentable() {
        // Sub elements the current element will contain.
        ArrayList<SaxRepresentable> children = new ArrayList<SaxRepresentable>(bucketMap.size());
        Iterator<UtilizationBucket> it = getValues().iterator();
        while (it.hasNext()) {
            UtilizationBucket bucket = it.next();

            // Only dirty resource buckets are written, so unchanged or other-typed buckets are
            // left out of the saved element.
            if (bucket instanceof ResourceUtilizationBucket) {
                ResourceUtilizationBucket rsBucket = (ResourceUtilizationBucket) bucket;

                if (rsBucket.isDirty()) {
                    children.add(rsBucket.getSaxRepresentable());
                }
            }
        }
        // Use the arraylist to generate a complex element.
        return new ComplexElement(XML_ELEMENT_UTILIZATION_BUCKETS, children.toArray(new SaxRepresentable[children
                .size()]));
    }

}
