/*
 * Tracks one resource's planned production in a schedule bucket and remembers the first non-null
 * value as the original, so the change from it and a dirty flag can be derived. Each new value is
 * reported to the bucket and then to the registered listeners, with the difference from the
 * previous value. The entry writes itself as an Entry element holding the resource and the current
 * planned production.
 */
package com.cms.plugin.repetitive.mps.models.item;

import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.repetitive.mps.models.Resource;
import com.cms.plugin.repetitive.mps.models.RoutingNotFound;
import com.cms.xml.xmliface.ComplexElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ResourceReceiptEntry implements MPSTableRowChildEntry {

    private Resource resource;
    private ScheduleBucket scheduleBucket;
    private BigDecimal currentPlannedProduction;
    private BigDecimal originalPlannedProduction;
    private ArrayList<ScheduleBucketChangeListener> scheduleBucketChangeListeners =
            new ArrayList<ScheduleBucketChangeListener>();

    public ResourceReceiptEntry() {
    }

    public void setScheduleBucket(ScheduleBucket scheduleBucket) {
        this.scheduleBucket = scheduleBucket;
    }

    public Resource getResource() {
        return resource;
    }

    public void setResource(final Resource resource) {
        this.resource = resource;
    }

    public BigDecimal getCurrentPlannedProduction() {
        return currentPlannedProduction;
    }

    /**
     * The first non-null value set becomes the original; later calls never move it.
     */
    public void setCurrentPlannedProduction(final BigDecimal plannedProduction) {
        if (originalPlannedProduction == null) {
            originalPlannedProduction = plannedProduction;
        }

        // The reported change is zero when either the old or the new value is null, so the first
        // assignment adds nothing; going from 100 to 120 reports 20.
        BigDecimal productionChange = BigDecimal.ZERO;
        if (currentPlannedProduction != null) {
            if (plannedProduction != null) {
                productionChange = plannedProduction.subtract(currentPlannedProduction);
            }
        }
        currentPlannedProduction = plannedProduction;

        // The bucket is told before the listeners run, and only once it has been set.
        if (scheduleBucket != null) {
            scheduleBucket.adjustDirtyReceipts(this);
        }
        fireCurrentPlannedProductionChanged(productionChange);
    }

    private void fireCurrentPlannedProductionChanged(BigDecimal productionChange) {
        for (ScheduleBucketChangeListener listener : scheduleBucketChangeListeners) {
            listener.adjustTotalProductionBy(this, productionChange);
        }
    }

    /**
     * Example: an original of 100 and a current value of 120 give 20; both values must be set.
     */
    public BigDecimal getProductionChange() {
        return currentPlannedProduction.subtract(originalPlannedProduction);
    }

    public String getKey() {
        return resource.getKey();
    }

    public void addChangeListener(final ScheduleBucketChangeListener listener) {
        this.scheduleBucketChangeListeners.add(listener);
    }

    public void removeChangeListener(final ScheduleBucketChangeListener listener) {
        this.scheduleBucketChangeListeners.remove(listener);
    }

    public MPSItem getItem() {
        return scheduleBucket.getItem();
    }

    /**
     * Hours come from the item's routing for this resource; an item with no routing for it gives
     * zero hours instead of an error.
     */
    public BigDecimal calculateConsumedHours(final BigDecimal quantity) {
        BigDecimal hours;
        try {
            hours = scheduleBucket.getItem().getRouting(resource).calculateHoursRequiredFor(quantity);
        } catch (RoutingNotFound notFound) {
            hours = BigDecimal.ZERO;
        }
        return hours;
    }

    /**
     * compareTo ignores scale, so 100 and 100.00 count as unchanged.
     */
    public boolean isDirty() {
        return !(originalPlannedProduction.compareTo(currentPlannedProduction) == 0);
    }

    public String toString() {
        return resource.toString() + scheduleBucket.toString();
    }

    public static final String XML_ELEMENT_ENTRY = "Entry";
    public static final String XML_ELEMENT_PLANNED_PRODUCTION = "PlannedProduction";

    public SaxRepresentable getSaxRepresentable() {
        ArrayList list = new ArrayList();
        list.add(resource.getSaxRepresentable());
        // toPlainString keeps the value free of exponent notation, so 1E+3 is written as 1000.
        list.add(new SimpleElement(XML_ELEMENT_PLANNED_PRODUCTION, currentPlannedProduction.toPlainString()));

        return new ComplexElement(XML_ELEMENT_ENTRY, (SaxRepresentable[]) list.toArray(new SaxRepresentable[list.size()]));
    }
}
