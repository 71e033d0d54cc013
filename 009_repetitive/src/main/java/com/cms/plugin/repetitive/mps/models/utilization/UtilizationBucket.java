package com.cms.plugin.repetitive.mps.models.utilization;

import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.repetitive.mps.models.MPSBucket;
import com.cms.plugin.repetitive.mps.models.MPSData;
import com.cms.plugin.repetitive.mps.models.Period;
import com.cms.plugin.repetitive.mps.models.item.ResourceReceiptEntry;
import com.cms.plugin.repetitive.mps.models.item.ScheduleBucketChangeListener;
import com.cms.xml.xmliface.ComplexElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds one period's production, demand and hour totals, and notifies its listeners when available
 * or remaining hours change. Fields stay null until set or initialised, and clearData returns them
 * to null.
 */
public abstract class UtilizationBucket extends MPSBucket implements ScheduleBucketChangeListener {
    // == Properties ==

    /** This bucket's total production. */
    protected BigDecimal totalProduction;

    /** This bucket's total demand of all resources. */
    protected BigDecimal totalDemand;

    /** This bucket's net balance of all resources. */
    protected BigDecimal totalNetBalance;

    /** This bucket's value of available hours for this resource. */
    protected BigDecimal availableHours;

    /** This bucket's calculated value for the consumed hours for this resource. */
    protected BigDecimal consumedHours;

    /** This bucket's calculated value for the remaining hours for this resource.
     * It is an invariant that "remainingHours = availableHours - consumedHours" */
    protected BigDecimal remainingHours;

    /** An array list to maintain track of all the UtilizationBucketChangeListener's. */
    protected ArrayList<UtilizationBucketChangeListener> changeListeners;

    // == Constructors ==

    protected UtilizationBucket(MPSData model, Period range, boolean isDummy) {
        super(model, range, isDummy);

        // Listeners are kept per bucket, and clearData empties this list along with the data.
        changeListeners = new ArrayList<UtilizationBucketChangeListener>();
    }

    // == Accessors ==

    public BigDecimal getTotalProduction() {
        return this.totalProduction;
    }

    /**
     * Calculates the total demand for the resource utilization bucket.
     */
    public abstract void inzTotalDemand();

    /**
     * See {@link ScheduleBucket#inzTotalProduction}.
     */
    public abstract void inzTotalProduction();

    public BigDecimal getTotalDemand() {
        return totalDemand;
    }

    public BigDecimal getTotalNetBalance() {
        return totalNetBalance;
    }

    /**
     * See {@link ScheduleBucket#inzTotalNetBalance}.
     */
    public abstract void inzTotalNetBalance();

    public BigDecimal getAvailableHours() {
        return availableHours;
    }

    public void setAvailableHours(BigDecimal availableHours) {
        // On the first assignment the delta stays zero, so listeners get no
        // availableHoursAdjustedBy event then, only remainingHoursChanged.
        BigDecimal delta = BigDecimal.ZERO;

        if (this.availableHours != null) {
            // Throws NullPointerException if the new value is null while hours were already set. Example:
            // 8 to 6 gives a delta of -2.
            delta = availableHours.subtract(this.availableHours);
        }

        this.availableHours = availableHours;
        // Listeners see the new available hours before remaining hours are recalculated, so
        // getRemainingHours inside the callback still returns the old value.
        fireAvailableHoursChanged(delta);
        calculateRemainingHours();
    }

    /**
     * Fires the "availableHoursAdjustedBy" event if required.
     * @param delta - the amount that the available hours have changed.
     */
    private void fireAvailableHoursChanged(BigDecimal delta) {
        // If the delta is not 0 - then we notify the listeners.
        if (delta.compareTo(BigDecimal.ZERO) != 0) {
            // Listeners run on the caller's thread. Adding or removing a listener from inside a
            // callback makes the iterator throw ConcurrentModificationException.
            Iterator<UtilizationBucketChangeListener> it = changeListeners.iterator();
            while (it.hasNext()) {
                UtilizationBucketChangeListener bucketChangeListener = it.next();
                bucketChangeListener.availableHoursAdjustedBy(this, delta);
            }
        }
    }

    // -- Consumed Hours --

    public BigDecimal getConsumedHours() {
        return consumedHours;
    }

    public abstract void inzConsumedHours();

    /**
     * Get the remaining hours for this utilization bucket. This is calculated
     * by taking the available hours less the consumed hours.
     * @return the remainingHours value.
     */
    public BigDecimal getRemainingHours() {
        // Computed lazily. Once computed, the value is only refreshed by calculateRemainingHours,
        // not by reading it.
        if (remainingHours == null) {
            calculateRemainingHours();
        }
        return remainingHours;
    }

    /**
     *  Calculates the remaining hours for this utilization bucket.
     */
    public void calculateRemainingHours() {
        // If available hours are null but consumed hours are known, neither branch runs, so
        // remaining hours stay zero.
        remainingHours = BigDecimal.ZERO;

        // If both consumed and available hours are known - do the calcs.
        if (availableHours != null && consumedHours != null) {
            remainingHours = getAvailableHours().subtract(getConsumedHours());
        }

        // We don't know the consumed hours - so only use the available hours.
        else if (consumedHours == null) {
            // With consumed hours unknown, remaining equals available and may itself be null, for
            // example when both are null.
            remainingHours = availableHours;
        }

        // Notify the listeners that remaining hours have changed.
        fireRemainingHoursChanged();
    }

    /**
     * Notifies the listeners that the remaining hours have changed.
     */
    private void fireRemainingHoursChanged() {
        // Notify listeners remainingHours has changed.
        Iterator<UtilizationBucketChangeListener> it = changeListeners.iterator();
        while (it.hasNext()) {
            UtilizationBucketChangeListener bucketChangeListener = it.next();
            bucketChangeListener.remainingHoursChanged(this);
        }
    }

    // == Modification Methods ==
    /**
     * See {@link ScheduleBucket#adjustTotalProductionBy}.
     */
    @Override
    public void adjustTotalProductionBy(ResourceReceiptEntry resourceReceiptEntry, BigDecimal amount) {
        // A zero amount changes nothing and fires no events.
        if (amount.compareTo(BigDecimal.ZERO) != 0) {
            adjustTotalProductionBy(amount);
            adjustNetBalanceBy(amount);
            // Consumed hours are adjusted last because this step recalculates remaining hours and
            // notifies listeners.
            adjustConsumedHoursBy(resourceReceiptEntry, amount);
        }
    }

    /**
     * Adjusts the total production of the bucket.
     * @param amount - the amount to adjust the total production by.
     */
    private void adjustTotalProductionBy(BigDecimal amount) {
        // Totals left null, because they were not initialised, stay null instead of starting from
        // the amount.
        if (totalProduction != null) {
            totalProduction = totalProduction.add(amount);
        }
    }

    /**
     * Adjusts the net balance of the bucket.
     * @param amount - the amount to adjust the net balance by.
     */
    private void adjustNetBalanceBy(BigDecimal amount) {
        if (totalNetBalance != null) {
            totalNetBalance = totalNetBalance.add(amount);
        }
    }

    /**
     * Adjusts the consumed hours for this bucket, and by extension the
     * remaining hours.
     * @param resourceReceiptEntry - the resource receipt entry used to
     * calculate the consumed hours.
     * @param amount - the production amount the consumed hours are calculated from.
     */
    private void adjustConsumedHoursBy(ResourceReceiptEntry resourceReceiptEntry, BigDecimal amount) {
        // Adjust the consumed hours
        BigDecimal consumedDelta = resourceReceiptEntry.calculateConsumedHours(amount);
        // Unlike the totals, consumed hours must already be initialised; a null here throws
        // NullPointerException.
        consumedHours = consumedHours.add(consumedDelta);

        // Update the remaining hours.
        calculateRemainingHours();
    }

    /**
     * See {@link ScheduleBucket#adjustTotalDemandBy}.
     */
    @Override
    public void adjustTotalDemandBy(BigDecimal amount) {
        // totalDemand must already be initialised. The net balance moves by the negated amount.
        totalDemand = totalDemand.add(amount);
        adjustNetBalanceBy(amount.negate());
    }

    // == Calculated Methods ==

    /**
     * Called after the bucket has been populated with data.
     * Performs calculations which require the bucket to be fully populated.
     */
    public void inzRunTimeCalcs() {
        // Order matters: net balance and remaining hours are derived last, after demand,
        // production and consumed hours exist.
        inzTotalDemand();
        inzTotalProduction();
        inzConsumedHours();
        inzTotalNetBalance();
        calculateRemainingHours();
    }

    // == Boilerplate ==

    /**
     * Clears the data of this bucket, including its change listeners.
     */
    @Override
    public void clearData() {
        super.clearData();
        totalProduction = null;
        totalDemand = null;
        totalNetBalance = null;
        availableHours = null;
        consumedHours = null;
        remainingHours = null;
        // Clearing also detaches every listener, so they must be added again after repopulation.
        changeListeners.clear();
    }

    public void addChangeListener(UtilizationBucketChangeListener listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(UtilizationBucketChangeListener listener) {
        changeListeners.remove(listener);
    }

    public boolean isDown() {
        // True for zero or negative available hours. Throws NullPointerException if available
        // hours were never set.
        return availableHours.compareTo(BigDecimal.ZERO) < 0 || availableHours.compareTo(BigDecimal.ZERO) == 0;
    }

    // == SAX ==

    public static final String XML_ELEMENT_UTILIZATION_BUCKET = "UtilizationBucket";
    public static final String XML_ELEMENT_AVAILABLE_HOURS = "AvailableHours";

    public SaxRepresentable getSaxRepresentable() {
        ArrayList<SaxRepresentable> children = new ArrayList<>();

        children.add(this.getPeriod().getSaxRepresentable());

        // toPlainString avoids exponent notation, so 1E+2 is written as 100. Available hours must
        // be set before this is called.
        children.add(new SimpleElement(XML_ELEMENT_AVAILABLE_HOURS, availableHours.toPlainString()));
        // Use the arraylist to generate a complex element.
        return new ComplexElement(XML_ELEMENT_UTILIZATION_BUCKET,
                children.toArray(new SaxRepresentable[children.size()]));
    }

}
