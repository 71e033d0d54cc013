/*
 * Represents one scheduled run of a work order sequence on a white board resource: part and
 * routing values are read through the wrapped Sequence, and the scheduling values are kept here.
 * The constructor takes the values fixed for the run and setters fill in the rest; copy and
 * copyInto together duplicate all of them, and copyInto is shared with subclasses. As a white
 * board entry its start and end are the sequence start and completion dates. As a Transferable it
 * hands itself over in drag and drop, and getDetails turns it into the PlannedProduction element
 * for reschedule or edit.
 */
package com.cms.production.core;

import com.cms.common.dates.ComplexDate;
import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.ComplexElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;
import java.util.Objects;

/**
 * One scheduled run of a work order sequence on a resource: its run quantity and times, the start
 * and completion of the sequence, the work order it belongs to and the flags shown on the white
 * board (priority, fixed, notes). It can be dragged as a {@link #FLAVOR}.
 */
public class PlannedProduction implements WhiteBoardEntry, Transferable {

    /**
     * Built from the class, so it has the serialized Java object MIME type with PlannedProduction
     * as its representation class; drag and drop matches other flavors against this one instance.
     */
    public static final DataFlavor FLAVOR = new DataFlavor(PlannedProduction.class, "Production");

    /**
     * The constructor's fields are protected so subclasses can read them; the private fields below
     * reach a subclass copy only through copyInto.
     */
    protected Sequence sequence;
    protected int runQuantity;
    protected double setUpTime;
    protected double runTime;
    protected ComplexDate sequenceStartDate;
    protected ComplexDate sequenceCompletionDate;
    protected ComplexDate dateRequired;
    protected ComplexDate startRunDate;
    protected String woNumber;
    protected boolean priority;

    private WhiteBoardResource resource;
    private BasicResource defaultResource;
    private BasicResourceList alternateResources;
    private boolean scheduleFixed;
    private boolean hasNotes;
    private boolean familyComponent;
    private boolean firstFamilyComponent;
    private ComplexDate criticalStartTime;
    private int quantityComplete;
    private double quantityRequiredWO;
    /**
     * These text fields start as empty strings, so getDetails writes empty elements instead of the
     * text null unless a setter stores null.
     */
    private String parentWoNumber = "";
    private String schedulingPriorityGroup = "";
    private String toolId = "";
    private String toolId2 = "";
    private String toolId3 = "";
    private String toolId4 = "";
    private String firstMaterialPart = "";
    private String purchaseOrderNumber = "";
    private String customerPart = "";
    private String releaseNumber = "";

    public PlannedProduction(Sequence sequence, int runQuantity, double setUpTime, double runTime,
            ComplexDate sequenceStartDate, ComplexDate sequenceCompletionDate, ComplexDate dateRequired,
            ComplexDate startRunDate, String woNumber, boolean priority) {
        // A null sequence is replaced by an empty one, so every getter that delegates to the
        // sequence can dereference it without a check.
        this.sequence = sequence == null ? new Sequence() : sequence;
        this.runQuantity = runQuantity;
        this.setUpTime = setUpTime;
        this.runTime = runTime;
        this.sequenceStartDate = sequenceStartDate;
        this.sequenceCompletionDate = sequenceCompletionDate;
        this.dateRequired = dateRequired;
        this.startRunDate = startRunDate;
        this.woNumber = woNumber;
        this.priority = priority;
    }

    /**
     * Copies the values of this production into a new one of the same kind; dates and the
     * sequence are copied too, so the copy can be changed freely.
     */
    public PlannedProduction copy() {
        // Order matters: the constructor values, sequence and dates are copied first, then
        // copyInto carries over everything else, so a copy that skips copyInto loses its resource,
        // flags and header values.
        PlannedProduction p = new PlannedProduction(sequence.copy(), runQuantity, setUpTime, runTime,
                copyOf(sequenceStartDate), copyOf(sequenceCompletionDate), copyOf(dateRequired),
                copyOf(startRunDate), woNumber, priority);
        copyInto(p);
        return p;
    }

    /**
     * Copies the fields that are not constructor arguments; subclasses call it from their copy.
     */
    protected void copyInto(PlannedProduction p) {
        // The resource, default resource and alternate list are shared by reference, so the copy
        // and the original point at the same objects; the critical start time is the only value
        // here that is copied.
        p.resource = resource;
        p.defaultResource = defaultResource;
        p.alternateResources = alternateResources;
        p.scheduleFixed = scheduleFixed;
        p.hasNotes = hasNotes;
        p.familyComponent = familyComponent;
        p.firstFamilyComponent = firstFamilyComponent;
        p.criticalStartTime = copyOf(criticalStartTime);
        p.quantityComplete = quantityComplete;
        p.quantityRequiredWO = quantityRequiredWO;
        p.parentWoNumber = parentWoNumber;
        p.schedulingPriorityGroup = schedulingPriorityGroup;
        p.toolId = toolId;
        p.toolId2 = toolId2;
        p.toolId3 = toolId3;
        p.toolId4 = toolId4;
        p.firstMaterialPart = firstMaterialPart;
        p.purchaseOrderNumber = purchaseOrderNumber;
        p.customerPart = customerPart;
        p.releaseNumber = releaseNumber;
    }

    /**
     * Null-safe date copy used by copy and copyInto, so a missing date stays missing in the copy.
     */
    protected static ComplexDate copyOf(ComplexDate date) {
        return date == null ? null : date.copy();
    }

    // --- WhiteBoardEntry ---

    public String getDepartmentCode() {
        // Both codes come from the assigned resource and are null until setResource assigns one.
        return resource == null ? null : resource.getDepartmentCode();
    }

    public String getResourceCode() {
        return resource == null ? null : resource.getResourceCode();
    }

    /** The start of the sequence. */
    public ComplexDate getStartTime() {
        return sequenceStartDate;
    }

    /** The completion of the sequence. */
    public ComplexDate getEndTime() {
        return sequenceCompletionDate;
    }

    // --- Transferable ---

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { FLAVOR };
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return FLAVOR.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        // Only a flavor equal to FLAVOR passes, and any other throws UnsupportedFlavorException;
        // the object returned is this production itself, not a copy, so the drop target works on
        // the same object the drag started from.
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return this;
    }

    // --- values ---

    public Sequence getSequence() {
        return sequence;
    }

    public String getPartNumber() {
        return sequence.getPartNumber();
    }

    /** Makes this production (a copy, typically) stand for another part, e.g. a family component. */
    public void setPartNumber(String partNumber) {
        // Writes into the wrapped sequence; a copy holds its own sequence, so renaming the copy
        // leaves the original's part unchanged, and equals, which ignores the part number, still
        // matches the two.
        sequence.setPartNumber(partNumber);
    }

    public String getPartDescription() {
        return sequence.getPartDescription();
    }

    public String getPartDescription2() {
        return sequence.getPartDescription2();
    }

    public String getPartDescription3() {
        return sequence.getPartDescription3();
    }

    public int getSequenceNumber() {
        return sequence.getSequenceNumber();
    }

    /** The schedule queue the sequence is placed in, as text. */
    public String getQueueNumber() {
        return sequence.getQueue();
    }

    public double getRunStandard() {
        return sequence.getRunStandard();
    }

    public String getStandardType() {
        return sequence.getStandardType();
    }

    public UserDefinedFields getUserDefinedFields() {
        return sequence.getUserDefinedFields();
    }

    public void setUserDefinedFields(UserDefinedFields fields) {
        sequence.setUserDefinedFields(fields);
    }

    public Sequence.AvailabilityDetails getAvailabilityDetails() {
        return sequence.getAvailabilityDetails();
    }

    public ArrayList<FamilyComponent> getFamilyComponents() {
        return sequence.getFamilyComponents();
    }

    public int getFamilyComponentCount() {
        return sequence.getFamilyComponents().size();
    }

    public FamilyComponent getFamilyComponent(int index) {
        // Count and lookup go straight to the sequence's component list; the index runs from zero
        // to the count minus one.
        return sequence.getFamilyComponents().get(index);
    }

    /** A family production makes several component parts in one run. */
    public boolean isFamilyProduction() {
        // True when the sequence lists at least one family component; this is separate from the
        // familyComponent and firstFamilyComponent flags, which change only through their setters.
        return !sequence.getFamilyComponents().isEmpty();
    }

    public boolean isFamilyComponent() {
        return familyComponent;
    }

    public void setFamilyComponent(boolean familyComponent) {
        this.familyComponent = familyComponent;
    }

    public boolean isFirstFamilyComponent() {
        return firstFamilyComponent;
    }

    public void setFirstFamilyComponent(boolean firstFamilyComponent) {
        this.firstFamilyComponent = firstFamilyComponent;
    }

    public int getRunQuantity() {
        return runQuantity;
    }

    /**
     * Changes only the quantity; the set-up and run times given to the constructor are not
     * recalculated.
     */
    public void setRunQuantity(int runQuantity) {
        this.runQuantity = runQuantity;
    }

    public double getSetUpTime() {
        return setUpTime;
    }

    public double getRunTime() {
        return runTime;
    }

    public ComplexDate getSequenceStartDate() {
        return sequenceStartDate;
    }

    public void setSequenceStartDate(ComplexDate sequenceStartDate) {
        // getStartTime reports this date, so changing it moves the entry's place in start-time
        // order.
        this.sequenceStartDate = sequenceStartDate;
    }

    public ComplexDate getSequenceCompletionDate() {
        return sequenceCompletionDate;
    }

    public void setSequenceCompletionDate(ComplexDate sequenceCompletionDate) {
        this.sequenceCompletionDate = sequenceCompletionDate;
    }

    public ComplexDate getDateRequired() {
        return dateRequired;
    }

    public ComplexDate getStartRunDate() {
        return startRunDate;
    }

    public String getWoNumber() {
        return woNumber;
    }

    public boolean isPriority() {
        return priority;
    }

    public void setPriority(boolean priority) {
        this.priority = priority;
    }

    public WhiteBoardResource getResource() {
        return resource;
    }

    public void setResource(WhiteBoardResource resource) {
        this.resource = resource;
    }

    /** The resource the sequence's routing names; null when the server sent none. */
    public BasicResource getDefaultResource() {
        // Falls back to the assigned resource when no default resource was set, so it returns null
        // only when both are unset.
        return defaultResource != null ? defaultResource : resource;
    }

    public void setDefaultResource(BasicResource defaultResource) {
        this.defaultResource = defaultResource;
    }

    public BasicResourceList getAlternateResources() {
        return alternateResources;
    }

    public void setAlternateResources(BasicResourceList alternateResources) {
        this.alternateResources = alternateResources;
    }

    /**
     * True for the production's own resource, its default resource and any of its alternates.
     */
    public boolean isValidAlternativeResource(WhiteBoardResource candidate) {
        // Checks in order: null is never valid; a candidate equal to the current resource or to
        // the default (which falls back to the current resource) is valid; otherwise it must be
        // found in the alternate list by department and resource code, and with no alternate list
        // it is not valid.
        if (candidate == null) {
            return false;
        }
        if (candidate.equals(resource) || candidate.equals(getDefaultResource())) {
            return true;
        }
        return alternateResources != null
                && alternateResources.getResource(candidate.getDepartmentCode(), candidate.getResourceCode()) != null;
    }

    public boolean isScheduleFixed() {
        return scheduleFixed;
    }

    public void setScheduleFixed(boolean scheduleFixed) {
        this.scheduleFixed = scheduleFixed;
    }

    public boolean hasNotes() {
        return hasNotes;
    }

    public void setHasNotes(boolean hasNotes) {
        this.hasNotes = hasNotes;
    }

    /** "Y" when the work order has notes, otherwise "N". */
    public String getWorkOrderNotes() {
        return hasNotes ? "Y" : "N";
    }

    public ComplexDate getCriticalStartTime() {
        return criticalStartTime;
    }

    public void setCriticalStartTime(ComplexDate criticalStartTime) {
        this.criticalStartTime = criticalStartTime;
    }

    public int getQuantityComplete() {
        return quantityComplete;
    }

    public void setQuantityComplete(int quantityComplete) {
        this.quantityComplete = quantityComplete;
    }

    /** The quantity the whole work order requires. */
    public double getQuantityRequiredWO() {
        return quantityRequiredWO;
    }

    public void setQuantityRequiredWO(double quantityRequiredWO) {
        this.quantityRequiredWO = quantityRequiredWO;
    }

    public String getParentWoNumber() {
        return parentWoNumber;
    }

    public void setParentWoNumber(String parentWoNumber) {
        this.parentWoNumber = parentWoNumber;
    }

    public String getSchedulingPriorityGroup() {
        return schedulingPriorityGroup;
    }

    public void setSchedulingPriorityGroup(String schedulingPriorityGroup) {
        this.schedulingPriorityGroup = schedulingPriorityGroup;
    }

    public String getToolId() {
        return toolId;
    }

    public String getToolId2() {
        return toolId2;
    }

    public String getToolId3() {
        return toolId3;
    }

    public String getToolId4() {
        return toolId4;
    }

    /**
     * All four tool ids are replaced together, so a caller that wants to keep one must pass its
     * current value.
     */
    public void setToolIds(String toolId, String toolId2, String toolId3, String toolId4) {
        this.toolId = toolId;
        this.toolId2 = toolId2;
        this.toolId3 = toolId3;
        this.toolId4 = toolId4;
    }

    /** The first material part the sequence consumes. */
    public String getFirstMaterialPart() {
        return firstMaterialPart;
    }

    public void setFirstMaterialPart(String firstMaterialPart) {
        this.firstMaterialPart = firstMaterialPart;
    }

    /** The customer's purchase order on the work order header. */
    public String getPurchaseOrderNumber() {
        return purchaseOrderNumber;
    }

    public void setPurchaseOrderNumber(String purchaseOrderNumber) {
        this.purchaseOrderNumber = purchaseOrderNumber;
    }

    public String getCustomerPart() {
        return customerPart;
    }

    public void setCustomerPart(String customerPart) {
        this.customerPart = customerPart;
    }

    public String getReleaseNumber() {
        return releaseNumber;
    }

    public void setReleaseNumber(String releaseNumber) {
        this.releaseNumber = releaseNumber;
    }

    /**
     * The production as sent in a reschedule or edit: PlannedProduction{WorkOrder, PartNumber,
     * Sequence, SequenceStartDate?, SequenceCompletionDate?, RunQuantity, Queue, ScheduleFixed Y/N,
     * RescheduleReason, PurchaseOrder, CustomerPart, ReleaseNumber, QuantityRequired,
     * RequeueSequence (repetitive only)}.
     */
    public SaxRepresentable getDetails(int reason) {
        // Elements are built in a fixed order, and subclass fields from addDetails come last; the
        // two sequence dates are left out when null rather than sent empty. For example, run
        // quantity 500, a fixed schedule, reason 2 and a required quantity of 750 give RunQuantity
        // 500, ScheduleFixed Y, RescheduleReason 2 and QuantityRequired 750.0, since the required
        // quantity is a double.
        ArrayList<SaxRepresentable> fields = new ArrayList<SaxRepresentable>();
        fields.add(new SimpleElement("WorkOrder", woNumber));
        fields.add(new SimpleElement("PartNumber", getPartNumber()));
        fields.add(new SimpleElement("Sequence", String.valueOf(getSequenceNumber())));
        if (sequenceStartDate != null) {
            fields.add(new SimpleElement("SequenceStartDate", sequenceStartDate.toStringAS400Format()));
        }
        if (sequenceCompletionDate != null) {
            fields.add(new SimpleElement("SequenceCompletionDate", sequenceCompletionDate.toStringAS400Format()));
        }
        fields.add(new SimpleElement("RunQuantity", String.valueOf(runQuantity)));
        fields.add(new SimpleElement("Queue", getQueueNumber()));
        fields.add(new SimpleElement("ScheduleFixed", scheduleFixed ? "Y" : "N"));
        fields.add(new SimpleElement("RescheduleReason", String.valueOf(reason)));
        fields.add(new SimpleElement("PurchaseOrder", purchaseOrderNumber));
        fields.add(new SimpleElement("CustomerPart", customerPart));
        fields.add(new SimpleElement("ReleaseNumber", releaseNumber));
        fields.add(new SimpleElement("QuantityRequired", String.valueOf(quantityRequiredWO)));
        addDetails(fields);
        return new ComplexElement("PlannedProduction", fields.toArray(new SaxRepresentable[fields.size()]));
    }

    /** Lets a subclass add its own fields to {@link #getDetails(int)}. */
    protected void addDetails(ArrayList<SaxRepresentable> fields) {
    }

    /** The same work order sequence, as fetched again after a refresh of the board. */
    @Override
    public boolean equals(Object o) {
        // Identity is only the work order number and the sequence number, so a refreshed
        // production with new dates, quantity or resource equals the one on the board, and a
        // subclass instance equals a base instance with the same pair.
        if (!(o instanceof PlannedProduction)) {
            return false;
        }
        PlannedProduction p = (PlannedProduction) o;
        return Objects.equals(woNumber, p.woNumber) && getSequenceNumber() == p.getSequenceNumber();
    }

    @Override
    public int hashCode() {
        // Hashes the same two values that equals compares, so productions stay findable in hash
        // sets and maps after a refresh.
        return Objects.hash(woNumber, getSequenceNumber());
    }

    public String toString() {
        // Work order "W100", part "ABC" and sequence 20 show as "W100 ABC/20".
        return woNumber + " " + getPartNumber() + "/" + getSequenceNumber();
    }
}
