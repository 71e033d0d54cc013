/*
 * Links one shipping schedule entry to one shipment window. It reads and writes the load quantity
 * held by the wrapped ShippingSchedule.ShippingEntry and keeps the schedule entry's assignment set
 * and running required-quantity adjustment in step. Constructing an instance registers it with the
 * schedule entry. setQuantityToLoad shifts the required quantity by the change, and undoLoad
 * reverses the load and removes the registration. Identity is the window key joined to the entry
 * key, and getEntry writes the pair as an XML Entry element.
 */
package com.cms.plugin.shippingscheduler.models;

import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.ComplexElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ShippingWindowEntry {

    private ShipmentWindow shipmentWindow;
    private ShippingSchedule.ShippingEntry shippingEntry;

    public ShippingWindowEntry( ShipmentWindow shipmentWindow, ShippingSchedule.ShippingEntry shippingEntry ) {
        this.shipmentWindow = shipmentWindow;
        this.shippingEntry = shippingEntry;
        // Runs after both fields are assigned, because hashCode and equals read them through
        // getKey.
        this.shippingEntry.getShippingScheduleEntry().addAssignedTo( this );
    }

    public ShippingSchedule.ShippingEntry getShippingEntry() {
        return shippingEntry;
    }

    public BigDecimal getQuantityToLoad() {
        return shippingEntry.getQuantityToLoad();
    }

    public void setQuantityToLoad( BigDecimal quantityToLoad ) {
        // The adjustment uses the current load, so it must run before the new load overwrites it.
        // Example: load 3 changed to 8 adds 3 - 8 = -5 to the adjustment.
        shippingEntry.getShippingScheduleEntry().adjustQuantityAvailableBy(getQuantityToLoad(), quantityToLoad);
        shippingEntry.setQuantityToLoad( quantityToLoad );
    }

    public void setModifiedQuantityToLoad( BigDecimal quantityToLoad ) {
        // Drops the running adjustment instead of applying a difference, so the required quantity
        // returns to the entry's available quantity.
        shippingEntry.getShippingScheduleEntry().resetAdjustQuanityAvailableBy();
        shippingEntry.setQuantityToLoad( quantityToLoad );
    }

    public void undoLoad() {
        // Adds the current load back (a load of 8 adds +8) before clearing it, then removes this
        // assignment.
        shippingEntry.getShippingScheduleEntry().adjustQuantityAvailableBy(getQuantityToLoad(), null);
        shippingEntry.setQuantityToLoad( null );
        shippingEntry.getShippingScheduleEntry().removeAssignedTo( this );
    }

    public BigDecimal getDemandQuantity(){
        return shippingEntry.getShippingScheduleEntry().getDemandQuantity();
    }

    public void setDemandQuantity( BigDecimal demandQuantity ){
        shippingEntry.getShippingScheduleEntry().setDemandQuantity( demandQuantity );
    }

    public void setModifiedQuantityAvailable( BigDecimal modifiedQuantity ) {
        shippingEntry.getShippingScheduleEntry().setModifiedRequiredQuantity( modifiedQuantity );
    }

    /**
     * Non-RAN entries give an empty string, never null.
     */
    public String getRAN() {
        ShippingScheduleEntry shippingScheduleEntry = shippingEntry.getShippingScheduleEntry();
        if (shippingScheduleEntry instanceof RANEntry)
            return ((RANEntry) shippingScheduleEntry).getRanNumber();

        return "";
    }

    public String getKey() {
        return generateKey( shipmentWindow, shippingEntry.getShippingScheduleEntry() );
    }

    /**
     * Static, so a key can be computed without constructing an instance, since construction
     * registers the assignment.
     */
    public static String generateKey(ShipmentWindow shipmentWindow, ShippingScheduleEntry entry) {
        return shipmentWindow.getKey() + "-" + entry.getKey();
    }

    @Override
    public int hashCode() {
        return getKey().hashCode();
    }

    @Override
    public boolean equals( Object obj ) {
        if (!(obj instanceof ShippingWindowEntry))
            return false;

        ShippingWindowEntry shippingWindowEntry = (ShippingWindowEntry) obj;
        return getKey().equals( shippingWindowEntry.getKey() );
    }

    @Override
    public String toString() {
        return "ShippingWindowEntry{" +
                "shipmentWindow=" + shipmentWindow +
                ", shippingEntry=" + shippingEntry +
                '}';
    }

    /**
     * Editable only when the window itself is editable and either the entry allows several windows
     * or this window is its only assignment.
     */
    public boolean isEditable() {
        if (shipmentWindow.isEditable()) {
            if (shippingEntry.getShippingScheduleEntry().areMultipleWindowAssignmentsAllowed())
                return true;

            if (shippingEntry.getShippingScheduleEntry().isAssignedOnlyToWindowID( shipmentWindow.getWindowID() ))
                return true;
        }

        return false;
    }

    public ShipmentWindow getShipmentWindow() {
        return shipmentWindow;
    }

    public boolean isModifiedEntry(){
        return shippingEntry.getShippingScheduleEntry().isModifiedEntry();
    }

    /**
     * Children are written in fixed order: PartNumber, the subclass's reference ID elements, Date,
     * Time, EntryNbr, QtyToLoad.
     */
    public SaxRepresentable getEntry(){
        ArrayList<SaxRepresentable> entries = new ArrayList<>();
        ShippingScheduleEntry shippingScheduleEntry = getShippingEntry().getShippingScheduleEntry();

        entries.add( new SimpleElement( "PartNumber", shippingScheduleEntry.getPartNumber() ) );
        entries.addAll(shippingScheduleEntry.getReferenceIDSaxRepresentable());
        entries.add( new SimpleElement( "Date", shippingScheduleEntry.getRequiredDate().dateToStringAS400Format() ) );
        entries.add( new SimpleElement( "Time", shippingScheduleEntry.getRequiredDate().timeToStringAS400Format() ) );
        entries.add( new SimpleElement( "EntryNbr", Integer.toString( shippingScheduleEntry.getEntry() ) ) );

        // With no load, an empty QtyToLoad element is written rather than omitting it.
        if (getQuantityToLoad() == null)
            entries.add( new SimpleElement( "QtyToLoad", "" ) );
        else
            entries.add( new SimpleElement( "QtyToLoad", getQuantityToLoad().toString() ) );

        return new ComplexElement( "Entry", entries.toArray( new SaxRepresentable[entries.size()] ) );
    }
}
