/*
 * Binds one resource to its utilization buckets, kept in a UtilizationBuckets collection keyed by
 * period. It passes the resource on to the resource buckets it holds and can initialise every
 * bucket's run-time figures. It reports dirty when any resource bucket's available hours differ
 * from their first value. It also serialises the resource and its buckets as one XML element.
 */
package com.cms.plugin.repetitive.mps.models.utilization;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.repetitive.mps.models.MPSBucket;
import com.cms.plugin.repetitive.mps.models.MPSBucketNotFound;
import com.cms.plugin.repetitive.mps.models.Resource;
import com.cms.xml.xmliface.ComplexElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ResourceUtilizationEntry extends CmsDataModel {
	private Resource resource;
	private UtilizationBuckets utilizationBuckets;
	public static final String XML_ELEMENT_RESOURCE_UTILIZATION_ENTRY = "ResourceUtilizationEntry";
	
	public ResourceUtilizationEntry() {
		// clearData sets utilizationBuckets to null, so the collection must be created after it,
		// not before.
		clearData();
		utilizationBuckets = new UtilizationBuckets();
	}
	
	public int getDataCount() {
		return 0;
	}
	
	public void clearData() {
		resource = null;
		utilizationBuckets = null;
	}
	
	public Resource getResource() {
		return resource;
	}
	
	/**
	 * Only buckets already held receive the resource; a bucket added later keeps whatever resource
	 * it was given.
	 */
	public void setResource(Resource resource) {
		this.resource = resource;
		Iterator values = utilizationBuckets.getValues().iterator();
		while (values.hasNext()) {
			UtilizationBucket utilizationBucket = (UtilizationBucket) values.next();
			if (utilizationBucket instanceof ResourceUtilizationBucket) {
				((ResourceUtilizationBucket) utilizationBucket).setResource(resource);
			}
		}
	}
	
	public void add(UtilizationBucket utilizationBucket) {
		utilizationBuckets.addShiftEntry(utilizationBucket);
	}
	
	public UtilizationBuckets getUtilizationBuckets() {
		return utilizationBuckets;
	}
	
	/**
	 * The lookup uses only the period, so any MPSBucket for the same period finds this entry's
	 * bucket, and MPSBucketNotFound is thrown when none exists.
	 */
	public UtilizationBucket getBucket(MPSBucket bucket) throws MPSBucketNotFound {
		return utilizationBuckets.getShiftEntry(bucket.getPeriod());
	}
	
	public Collection<UtilizationBucket> getUtilizationBucketValues() {
		return utilizationBuckets.getValues();
	}
	
	public void inzRunTimeCalcs() {
		Iterator utilizationBucketIterator = getUtilizationBucketValues().iterator();
		while (utilizationBucketIterator.hasNext()) {
			((UtilizationBucket)utilizationBucketIterator.next()).inzRunTimeCalcs();
		}
	}
	
	/**
	 * Non-resource buckets are skipped; an entry with no buckets is never dirty.
	 */
	public boolean isDirty() {
		Iterator utilizationBucketIterator = this.getUtilizationBucketValues().iterator();
		while (utilizationBucketIterator.hasNext()) {
			UtilizationBucket utilizationBucket = (UtilizationBucket) utilizationBucketIterator.next();
			if (utilizationBucket instanceof ResourceUtilizationBucket) {
				if (((ResourceUtilizationBucket) utilizationBucket).isDirty()) {
					return true;
				}
			}
		}
		return false;
	}

    /**
     * The element holds the resource first and then the buckets, and resource must be set or the
     * call fails.
     */
    public SaxRepresentable getSaxRepresentable() {
        List saxList= new ArrayList();
        saxList.add(resource.getSaxRepresentable());
        saxList.add(utilizationBuckets.getSaxRepresentable());
              
        SaxRepresentable[] saxArray = 
        	(SaxRepresentable[]) saxList.toArray(new SaxRepresentable[saxList.size()]);
        return new ComplexElement(XML_ELEMENT_RESOURCE_UTILIZATION_ENTRY, saxArray);
    }
}
