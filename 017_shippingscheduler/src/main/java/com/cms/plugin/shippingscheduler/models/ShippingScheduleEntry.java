/*
 * Base model for one demand line of a shipping schedule, identified by part, reference ID,
 * required date and time, and entry number; subclasses supply the reference ID, its XML form and
 * the over-ship and multi-window rules. It tracks the shipment-window assignments that load it and
 * two edit states. The first is a running adjustment that getRequiredQuantity adds to the
 * available quantity as loads change. The second is a server-returned required quantity that takes
 * precedence once set. ShippingWindowEntry drives the adjustment and the assignment set, and
 * clearModifiedData resets both edit states.
 */
package com.cms.plugin.shippingscheduler.models;

import com.cms.common.dates.ComplexDate;
import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class ShippingScheduleEntry {

    private final static Logger LOGGER = LogManager.getLogger( ShippingSchedule.ShippingEntry.class );

    protected String partNumber;
    protected ComplexDate requiredDate;
    protected int entry;
    protected BigDecimal demandQuantity;
    protected BigDecimal quantityAvailable;
    /**
     * Net change from load edits; it starts at zero, so getRequiredQuantity equals
     * quantityAvailable until a load is changed.
     */
    protected BigDecimal adjustQuantityAvailableBy = BigDecimal.ZERO;
    protected String shipToCustomer;
    protected String dockCode;
    /**
     * Window assignments that load this entry; membership uses ShippingWindowEntry equals and
     * hashCode, which compare the window key joined to this entry's key.
     */
    protected HashSet<ShippingWindowEntry> assignedTo = new HashSet<>();
    protected SalesOrder salesOrder;
    /**
     * Null means no server-returned value; isModifiedEntry tests exactly this.
     */
    protected BigDecimal modifiedRequiredQuantity;

    //region Getters and Setters
    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber( String partNumber ) {
        this.partNumber = partNumber;
    }

    public ComplexDate getRequiredDate() {
        return requiredDate;
    }

    public void setRequiredDate( ComplexDate requiredDate ) {
        this.requiredDate = requiredDate;
    }

    public int getEntry() {
        return entry;
    }

    public void setEntry( int entry ) {
        this.entry = entry;
    }

    /**
     * quantityAvailable must be set first. Example: available 50 with an adjustment of -5 gives
     * 45.
     */
    public BigDecimal getRequiredQuantity() {
        return quantityAvailable.add( adjustQuantityAvailableBy );
    }

    /**
     * Demand minus the loads in every other window. Example: demand 100, 30 loaded in window A and
     * 20 in window B; excluding A gives 100 - 20 = 80. With no assignments the helper's null
     * becomes zero, giving the full demand.
     */
    public BigDecimal getQuantityAvailableExcluding( ShipmentWindow window ) {
        BigDecimal totalQuantityToLoad = getTotalQuantityToLoad(window);

        if (totalQuantityToLoad == null)
            totalQuantityToLoad = BigDecimal.ZERO;

        return demandQuantity.subtract( totalQuantityToLoad );
    }

    /**
     * Returns null when nothing is assigned, but zero when assignments exist and all of them are
     * excluded. isUnderShipped relies on this to tell unassigned entries apart from assigned ones.
     */
    private BigDecimal getTotalQuantityToLoad(ShipmentWindow window){
        BigDecimal totalQuantityToLoad = (assignedTo.isEmpty() ? null : BigDecimal.ZERO);

        for(ShippingWindowEntry shippingWindowEntry : assignedTo){
            if(!shippingWindowEntry.getShipmentWindow().equals( window )) {
                BigDecimal quantityToLoad = shippingWindowEntry.getQuantityToLoad();
                // A window entry with no load yet counts as zero instead of breaking the sum.
                if(quantityToLoad == null)
                    quantityToLoad = BigDecimal.ZERO;

                totalQuantityToLoad = totalQuantityToLoad.add( quantityToLoad );
            }
        }

        return totalQuantityToLoad;
    }

    public BigDecimal getDemandQuantity() {
        return demandQuantity;
    }

    public void setDemandQuantity( BigDecimal demandQuantity ) {
        this.demandQuantity = demandQuantity;
    }

    public void setQuantityAvailable( BigDecimal quantityAvailable ) {
        this.quantityAvailable = quantityAvailable;
    }

    public boolean isModifiedEntry(){
        return getModifiedRequiredQuantity() != null;
    }

    public BigDecimal getModifiedRequiredQuantity() {
        return modifiedRequiredQuantity;
    }

    /**
     * The quantity the Required column shows: the server's answer once a save came back, else the
     * running required quantity.
     */
    public BigDecimal getRequiredQuantityShown() {
        return isModifiedEntry() ? getModifiedRequiredQuantity() : getRequiredQuantity();
    }

    public void setModifiedRequiredQuantity( BigDecimal modifiedRequiredQuantity ) {
        this.modifiedRequiredQuantity = modifiedRequiredQuantity;
    }

    /**
     * Clears both edit states, so getRequiredQuantityShown goes back to quantityAvailable.
     */
    public void clearModifiedData(){
        modifiedRequiredQuantity = null;
        adjustQuantityAvailableBy = BigDecimal.ZERO;
    }

    public void resetAdjustQuanityAvailableBy(){
        adjustQuantityAvailableBy = BigDecimal.ZERO;
    }

    /**
     * Adds newQuantity - oldQuantity, with null read as zero.
     * ShippingWindowEntry.setQuantityToLoad passes the previous load first and the new load
     * second. So raising a load from 0 to 5 adds -5, and the required quantity drops by 5.
     */
    public void adjustQuantityAvailableBy(BigDecimal newQuantity, BigDecimal oldQuantity){
        if(newQuantity == null)
            newQuantity = BigDecimal.ZERO;

        if(oldQuantity == null)
            oldQuantity = BigDecimal.ZERO;

        BigDecimal difference = newQuantity.subtract(oldQuantity);
        adjustQuantityAvailableBy = adjustQuantityAvailableBy.add(difference);
    }

    public String getShipToCustomer() {
        return shipToCustomer;
    }

    public void setShipToCustomer( String shipToCustomer ) {
        this.shipToCustomer = shipToCustomer;
    }

    public String getDockCode() {
        return dockCode;
    }

    public void setDockCode( String dockCode ) {
        this.dockCode = dockCode;
    }

    //endregion

    public String getKey() {
        return String.format( "%s-%s-%s-%s-%d",
                partNumber,
                getReferenceID(),
                requiredDate.dateToStringAS400Format(),
                requiredDate.timeToStringAS400Format(),
                entry );
    }

    @Override
    public int hashCode() {
        return getKey().hashCode();
    }

    @Override
    public boolean equals( Object obj ) {
        if (!(obj instanceof ShippingSchedule.ShippingEntry))
            return false;

        ShippingSchedule.ShippingEntry shippingEntry = (ShippingSchedule.ShippingEntry) obj;
        return getKey().equals( shippingEntry.getKey() );
    }

    @Override
    public String toString() {
        return "ShippingEntry{" +
                "partNumber='" + partNumber + '\'' +
                ", referenceID='" + getReferenceID() + '\'' +
                ", requiredDate=" + requiredDate +
                ", entry=" + entry +
                ", demandQuantity=" + demandQuantity +
                ", shipToCustomer='" + shipToCustomer + '\'' +
                ", dockCode='" + dockCode + '\'' +
                '}';
    }

    /**
     * Removing a window entry that is not assigned changes nothing.
     */
    public void removeAssignedTo( ShippingWindowEntry shippingWindowEntry ) {
        if (this.assignedTo.contains( shippingWindowEntry )) {
            this.assignedTo.remove( shippingWindowEntry );
        }
    }

    public boolean isAssigned() {
        return !this.assignedTo.isEmpty();
    }

    /**
     * True only when there is exactly one assignment and its window has the given ID; zero
     * assignments or two or more give false.
     */
    public boolean isAssignedOnlyToWindowID( int windowID ) {
        if ((this.assignedTo.size() == 1) &&
                (this.assignedTo.iterator().next().getShipmentWindow().getWindowID() == windowID)) {
            return true;
        }

        return false;
    }

    /**
     * Passes null as the window to exclude, so under the usual equals contract every assignment is
     * summed. Unassigned entries return false. Example: demand 10 with loads 4 and 3 gives 7 < 10,
     * so true.
     */
    public boolean isUnderShipped(){
        BigDecimal totalQuantityToLoad = getTotalQuantityToLoad(null);
        return totalQuantityToLoad != null && totalQuantityToLoad.compareTo(demandQuantity) < 0;
    }

    public abstract void addAssignedTo( ShippingWindowEntry shippingWindowEntry );

    public abstract String getReferenceID();

    public void setSalesOrder( SalesOrder salesOrder ) {
        this.salesOrder = salesOrder;
    }

    public abstract ArrayList<SaxRepresentable> getReferenceIDSaxRepresentable();

    /**
     * setSalesOrder must have been called first; otherwise this throws NullPointerException.
     */
    public ArrayList<SaxRepresentable> getSalesOrderSaxRepresentable(){
        return salesOrder.getSaxRepresentable();
    }

    public abstract boolean allowOverShip();

    public abstract boolean areMultipleWindowAssignmentsAllowed();

    /**
     * A null customer becomes an empty field, but dockCode is formatted as is. Equal keys put
     * entries in the same group in ShippingScheduleEntries.
     */
    public String getAutoSelectKey(){
        return String.format("%s-%s-%s-%s",
                shipToCustomer == null ? "" : shipToCustomer,
                requiredDate.dateToStringAS400Format(),
                requiredDate.timeToStringAS400Format(),
                dockCode);
    }

    /**
     * Non-static inner class, so each instance is created through an enclosing
     * ShippingScheduleEntry.
     */
    public class SalesOrder {
        private int orderNumber;
        private int itemNumber;
        private String release;

        public SalesOrder( int orderNumber, int itemNumber ) {
            this( orderNumber, itemNumber, null );
        }

        public SalesOrder( int orderNumber, int itemNumber, String release ) {
            this.orderNumber = orderNumber;
            this.itemNumber = itemNumber;
            this.release = release;
        }

        @Override
        public String toString() {
            // Example: order 123, item 4 with no release gives 123\4; with release "A" it gives
            // 123\4\A.
            if (release == null || release.isEmpty())
                return String.format( "%s\\%s", orderNumber, itemNumber );

            return String.format( "%s\\%s\\%s", orderNumber, itemNumber, release );
        }

        /**
         * Always yields three elements in this order; the release is passed through even when
         * null.
         */
        public ArrayList<SaxRepresentable> getSaxRepresentable(){
            ArrayList<SaxRepresentable> representables = new ArrayList<>();
            representables.add( new SimpleElement( "SalesOrder", Integer.toString( orderNumber ) ) );
            representables.add( new SimpleElement( "SalesOrderItem", Integer.toString( itemNumber ) ) );
            representables.add( new SimpleElement( "SalesOrderRelease", release ) );

            return representables;
        }
    }
}
