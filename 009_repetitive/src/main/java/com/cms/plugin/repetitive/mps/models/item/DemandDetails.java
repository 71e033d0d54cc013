/*
 * Keeps one schedule bucket's demand figures and lets a planned-shipments override replace the
 * system-calculated demand. Subclasses fill systemDemand and demandQuantity in inzDemandQuantity,
 * which must run before any adjustment, because the adjustment code adds to demandQuantity. Every
 * change to demandQuantity is passed on to the owning bucket, so the bucket must be set first.
 * isDirty compares the current override with the override value held at construction.
 */
package com.cms.plugin.repetitive.mps.models.item;

import java.math.BigDecimal;

public abstract class DemandDetails
{
  protected ScheduleBucket scheduleBucket;
  protected BigDecimal     systemDemand;
  protected BigDecimal     demandQuantity;
  protected BigDecimal     plannedShipments;
  protected boolean        manualPlannedShipment;
  protected BigDecimal     originalManualPlannedShipment;

  public static final String XML_ELEMENT_PLANNED_SHIPMENTS = "PlannedShipments";

  protected
  DemandDetails()
  {
    plannedShipments         = plannedShipments;
    originalManualPlannedShipment = plannedShipments;
    manualPlannedShipment    = plannedShipments != null;
  }

  public void
  setScheduleBucket(
    final ScheduleBucket scheduleBucket )
  {
    this.scheduleBucket = scheduleBucket;
  }

  public abstract void inzDemandQuantity( );

  public BigDecimal
  getDemandQuantity( )
  {
    return demandQuantity;
  }

  public BigDecimal
  getPlannedShipments( )
  {
    return plannedShipments;
  }

  public void
  setPlannedShipments(
    final BigDecimal newPlannedShipments )
  {
    if ( newPlannedShipments != null ) {
      // The difference is applied through adjustDemandQuantity, so demandQuantity becomes the new
      // value: for demand 10 and new 14, the change is 4 and the bucket is told +4.
      final BigDecimal change = newPlannedShipments.subtract( demandQuantity );

      plannedShipments      = newPlannedShipments;
      adjustDemandQuantity( change );
      manualPlannedShipment = true;
      scheduleBucket.manualPlannedShipmentsSet( );
    }
    else {
      // Clearing the override moves demand back to systemDemand by the same delta method.
      final BigDecimal change = systemDemand.subtract( demandQuantity );

      plannedShipments      = null;
      manualPlannedShipment = false;
      adjustDemandQuantity( change );
    }
    // Runs on both branches, so the bucket hears about every set or clear.
    scheduleBucket.adjustDirtyDemandDetails( this );
  }

  public boolean
  isManualPlannedShipment( )
  {
    return manualPlannedShipment;
  }

  public void
  adjustForManualPlannedShipment( )
  {
    scheduleBucket.getDemandDetails( ).setPlannedShipments( demandQuantity );
  }

  public void
  clearPlannedShipments( )
  {
    setPlannedShipments( null );
  }

  public void
  adjustDemandQuantity(
    final BigDecimal quantity )
  {
    // Adds the quantity here and in the bucket, so both totals move by the same amount.
    demandQuantity = demandQuantity.add( quantity );
    scheduleBucket.demandQuantityAdjustedBy( quantity );
  }

  public boolean
  isDirty( )
  {
    // compareTo ignores scale, so 5.0 and 5.00 count as unchanged.
    if(     originalManualPlannedShipment != null
        &&  plannedShipments != null ) {
      return
        originalManualPlannedShipment.compareTo( plannedShipments ) != 0;
    }
    if(    originalManualPlannedShipment == null
        && plannedShipments == null ) {
      return false;
    }
    return true;
  }
}
