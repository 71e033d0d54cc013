/*
 * Extends a planned production with repetitive-schedule data: the shift, required and remaining
 * quantities, source, units, sales order link, container and requeue position. These are plain
 * values held on the object. Its copy() first builds the base production from copied sequence and
 * dates, then lets the base class fill the new object, then sets these fields. When the production
 * is written out, addDetails contributes only the requeue position.
 */
package com.cms.production.core;

import com.cms.common.dates.ComplexDate;
import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;

/**
 * A planned production of the repetitive scheduler: a run on one shift with its required and
 * remaining quantities, its source, units, sales order and container, and the position it takes
 * when several runs are re-queued together.
 */
public class RepetitiveProduction extends PlannedProduction {

    /**
     * The ints default to 0 and the strings to "" until a setter runs, so an object built only
     * through the constructor carries zeros and empty texts.
     */
    private int shift;
    private int requiredQuantity;
    private int remainingQuantity;
    private String source = "";
    private String units = "";
    private boolean orderAssociationAllowed;
    private String orderNumber = "";
    private String orderItemNumber = "";
    private String containerCode = "";
    private int rescheduleAndRequeueSequence;

    public RepetitiveProduction(Sequence sequence, int runQuantity, double setUpTime, double runTime,
            ComplexDate sequenceStartDate, ComplexDate sequenceCompletionDate, ComplexDate dateRequired,
            ComplexDate startRunDate, String woNumber, boolean priority) {
        // All scheduling values go straight to the base class; none of this class's own fields are
        // set here.
        super(sequence, runQuantity, setUpTime, runTime, sequenceStartDate, sequenceCompletionDate,
                dateRequired, startRunDate, woNumber, priority);
    }

    @Override
    public PlannedProduction copy() {
        // The sequence is copied through Sequence.copy() and each date through copyOf, so the new
        // object does not start out holding this object's Sequence.
        RepetitiveProduction p = new RepetitiveProduction(sequence.copy(), runQuantity, setUpTime, runTime,
                copyOf(sequenceStartDate), copyOf(sequenceCompletionDate), copyOf(dateRequired),
                copyOf(startRunDate), woNumber, priority);
        // copyInto runs before the subclass fields are set, so the assignments below are the last
        // word on these fields.
        copyInto(p);
        p.shift = shift;
        p.requiredQuantity = requiredQuantity;
        p.remainingQuantity = remainingQuantity;
        // Strings are immutable, so sharing the same String objects between the two productions is
        // enough here.
        p.source = source;
        p.units = units;
        p.orderAssociationAllowed = orderAssociationAllowed;
        p.orderNumber = orderNumber;
        p.orderItemNumber = orderItemNumber;
        p.containerCode = containerCode;
        p.rescheduleAndRequeueSequence = rescheduleAndRequeueSequence;
        return p;
    }

    @Override
    protected void addDetails(ArrayList<SaxRepresentable> fields) {
        // Only the requeue position is written, as decimal text; for example a value of 2 gives a
        // RequeueSequence element with "2", and an unset one gives "0".
        fields.add(new SimpleElement("RequeueSequence", String.valueOf(rescheduleAndRequeueSequence)));
    }

    public int getShift() {
        return shift;
    }

    public void setShift(int shift) {
        this.shift = shift;
    }

    public int getRequiredQuantity() {
        return requiredQuantity;
    }

    public void setRequiredQuantity(int requiredQuantity) {
        this.requiredQuantity = requiredQuantity;
    }

    public int getRemainingQuantity() {
        return remainingQuantity;
    }

    public void setRemainingQuantity(int remainingQuantity) {
        this.remainingQuantity = remainingQuantity;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public boolean isOrderAssociationAllowed() {
        return orderAssociationAllowed;
    }

    public void setOrderAssociationAllowed(boolean orderAssociationAllowed) {
        this.orderAssociationAllowed = orderAssociationAllowed;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderItemNumber() {
        return orderItemNumber;
    }

    public void setOrderItemNumber(String orderItemNumber) {
        this.orderItemNumber = orderItemNumber;
    }

    public String getContainerCode() {
        return containerCode;
    }

    public void setContainerCode(String containerCode) {
        this.containerCode = containerCode;
    }

    /** The order (0, 1, ...) in which this run is placed by a reschedule-and-requeue. */
    public int getRescheduleAndRequeueSequence() {
        return rescheduleAndRequeueSequence;
    }

    public void setRescheduleAndRequeueSequence(int rescheduleAndRequeueSequence) {
        // Any int is accepted; no range or uniqueness check is made here.
        this.rescheduleAndRequeueSequence = rescheduleAndRequeueSequence;
    }
}
