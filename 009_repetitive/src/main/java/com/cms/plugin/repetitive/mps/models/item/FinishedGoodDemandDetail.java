/*
 * Demand details for a finished good, where system demand comes from customer orders, transfer
 * orders and forecasts. The setters only store components, so inzDemandQuantity must run again for
 * changes to reach demandQuantity. All components start at zero, so the sum works even if some
 * setters are never called.
 */
package com.cms.plugin.repetitive.mps.models.item;

import java.math.BigDecimal;

public class FinishedGoodDemandDetail
extends DemandDetails
{
  private BigDecimal customerOrders   = BigDecimal.ZERO;
  private BigDecimal forecasts        = BigDecimal.ZERO;
  private BigDecimal transferOrders   = BigDecimal.ZERO;
  private BigDecimal otherDemand      = BigDecimal.ZERO;

  public static final String XML_ELEMENT_FINISHED_GOODS_DEMAND = "FinishedGoodsDemand";
  public static final String XML_ELEMENT_CUSTOMER_ORDERS       = "CustomerOrders";
  public static final String XML_ELEMENT_FORECASTS             = "Forecasts";
  public static final String XML_ELEMENT_TRANSFER_ORDERS       = "TransferOrders";
  public static final String XML_ELEMENT_OTHER_DEMAND          = "OtherDemand";

  public void
  inzDemandQuantity( )
  {
    // otherDemand is not part of the sum. For example, 5 customer + 2 transfer + 3 forecast = 10.
    systemDemand = customerOrders.add( transferOrders )
      .add( forecasts );
    // A manual planned shipment replaces the computed demand, but systemDemand still holds the sum
    // used when the override is cleared.
    if( isManualPlannedShipment() ) {
      demandQuantity = plannedShipments;
    }
    else {
      demandQuantity = systemDemand;
    }
  }

  public BigDecimal
  getCustomerOrders( )
  {
    return customerOrders;
  }

  public void
  setCustomerOrders(
    final BigDecimal customerOrders )
  {
    this.customerOrders = customerOrders;
  }

  public BigDecimal
  getForecasts( )
  {
    return forecasts;
  }

  public void
  setForecasts(
    final BigDecimal forecasts )
  {
    this.forecasts = forecasts;
  }

  public BigDecimal
  getTransferOrders( )
  {
    return transferOrders;
  }

  public void
  setTransferOrders(
    final BigDecimal transferOrders )
  {
    this.transferOrders = transferOrders;
  }

  public BigDecimal
  getOtherDemand( )
  {
    return otherDemand;
  }

  public void
  setOtherDemand(
    final BigDecimal otherDemand )
  {
    this.otherDemand = otherDemand;
  }
}
