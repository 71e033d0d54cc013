/*
 * Checked exception raised when an item has no routing for a given resource.
 */
package com.cms.plugin.repetitive.mps.models;

import com.cms.plugin.repetitive.mps.models.item.MPSItem;

public class RoutingNotFound
extends Exception
{
  public
  RoutingNotFound(
    final MPSItem item,
    final Resource  resource )
  {
    // The message holds the item's summary id and the resource's toString text.
    super(
      String.format( "Routing Not Found: %s Resource: %s",
        item.getItemSummary().getId(),
        resource.toString() ) );
  }
}
