/*
 * Builds the Demand row of the schedule table and its child rows, picked by the kind of demand
 * detail passed in. Finished goods get Orders and Forecasts rows, and sub-assembly details get one
 * row per sub-assembly entry. Every variant ends with an editable Planned Shipments row. Each row
 * makes an MPSTableValue per bucket that reads the bucket's current demand details when shown.
 * Dummy buckets show null.
 */
package com.cms.plugin.repetitive.mps.models.item;

import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.mps.models.MPSBucket;
import com.cms.plugin.repetitive.mps.models.MPSTableRow;
import com.cms.plugin.repetitive.mps.models.MPSTableValue;

import java.math.BigDecimal;
import java.util.Iterator;

public class DemandTableRow
extends MPSTableRow
{
  public
  DemandTableRow(
    final DemandDetails demandDetail )
  {
    super( RepetitiveTaskController.getBundle( ).getString( "mps.demand" ) );
    // The demand detail chooses only which child rows exist; values are read later from each
    // bucket's own details.
    if( demandDetail instanceof FinishedGoodDemandDetail ) {
      addChild(
        new MPSTableRow(
          RepetitiveTaskController.getBundle( ).getString( "mps.orders" ) )
          {
            @Override
            protected MPSTableValue
            getTableValue(
              final MPSBucket bucket )
            {
              return new MPSTableValue( bucket )
                {
                  @Override
                  public Object
                  getValue( )
                  {
                    if( bucket.isDummy( ) ) {
                      return null;
                    }
                    final FinishedGoodDemandDetail demandDetails =
                      (FinishedGoodDemandDetail)
                      ( (ScheduleBucket) bucket ).getDemandDetails( );
                    // Orders shows customer orders plus transfer orders, for example 6 + 2 = 8;
                    // forecasts have their own row.
                    return demandDetails.getCustomerOrders( ).add(
                      demandDetails.getTransferOrders( ) );
                  }
                };
            }
          } );
        addChild(
          new MPSTableRow(
            RepetitiveTaskController.getBundle( ).getString( "mps.forecasts" ) )
          {
            @Override
            protected MPSTableValue
            getTableValue(
              final MPSBucket bucket )
            {
              return new MPSTableValue( bucket )
                {
                  @Override
                  public Object
                  getValue( )
                  {
                    if( bucket.isDummy( ) ) {
                      return null;
                    }
                    return
                      ( (FinishedGoodDemandDetail)
                        ( (ScheduleBucket) bucket ).getDemandDetails( ) ).
                          getForecasts( );
                  }
                };
            }
          } );
    }
    else
    if( demandDetail instanceof SubAssemblyDemandDetails ) {
      // One child row per entry, in iterator order.
      final Iterator iter =
        ( (SubAssemblyDemandDetails) demandDetail ).getSubAssemblyIterator( );
      while( iter.hasNext( ) ) {
        final SubAssemblyDemandDetails.SubAssemblyEntry subAssemblyEntry =
          (SubAssemblyDemandDetails.SubAssemblyEntry) iter.next( );
        addChild( new SubAssemblyTableRow( subAssemblyEntry ) );
      }
    }
    // Added last for every demand type, after the type-specific rows.
    addChild( new MPSTableRow(
      RepetitiveTaskController.getBundle( ).
        getString( "mps.plannedShipments" ) )
      {
        @Override
        protected MPSTableValue
        getTableValue(
          final MPSBucket bucket )
        {
          return new PlannedShipmentsTableValue( bucket );
        }
      } );
  }

  protected MPSTableValue
  getTableValue(
    final MPSBucket bucket )
  {
    return new MPSTableValue( bucket )
      {
        @Override
        public Object
        getValue( )
        {
          if( bucket.isDummy( ) ) {
            return null;
          }
          // The parent row shows demandQuantity, which equals plannedShipments when an override is
          // set.
          return
            ( (ScheduleBucket) bucket ).getDemandDetails( ).getDemandQuantity( );
        }
      };
  }

  /**
   * The only value here with an edit path; entries go into the bucket's demand details.
   */
  private static class PlannedShipmentsTableValue
  extends MPSTableValue
  {
    public
    PlannedShipmentsTableValue(
      final MPSBucket bucket )
    {
      super( bucket );
    }

    public Object
    getValue( )
    {
      if( bucket.isDummy( ) ) {
        return null;
      }
      return
        ( (ScheduleBucket) bucket ).getDemandDetails( ).getPlannedShipments( );
    }

    public boolean
    isEditable( )
    {
      // Editing is allowed only when the bucket reports a valid demand shift.
      return ( (ScheduleBucket) bucket ).isValidDemandShift( );
    }

    public void
    setValue(
      final Object newValue )
    {
      // Edits on dummy buckets are ignored. Otherwise the String is parsed into a BigDecimal, and
      // non-numeric text throws NumberFormatException before anything changes. The model is
      // updated before the superclass records the value.
      if( !bucket.isDummy( ) ) {
        ( (ScheduleBucket) bucket ).getDemandDetails( ).
          setPlannedShipments( new BigDecimal( (String) newValue ) );
        super.setValue( newValue );
      }
    }
  }
}
