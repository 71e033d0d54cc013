/*
 * Holds a list of ItemRelease entries for an order item, plus two totals that callers set directly
 * rather than computing them from the list. Entries are read by index and removed by release
 * number.
 */
package com.cms.plugin.oe.order.orderitem;

import java.util.ArrayList;

public class ItemReleases implements Cloneable
{
  private ArrayList itemReleases = new ArrayList();
  private double releaseTotal;
  private double quantityShippedTotal;

  public int getItemReleaseCount()
  {
    return itemReleases.size();
  }

  public ItemRelease getItemRelease(int index)
  {
    return (ItemRelease) itemReleases.get(index);
  }

  public void addItemRelease(ItemRelease itemRelease)
  {
    this.itemReleases.add(itemRelease);
  }

  /**
   * Removes only the first entry whose release number equals the argument, then stops; if none
   * matches, the list is left unchanged.
   */
  public void removeItemRelease(String releaseNumber)
  {
    for(int i = 0; i < this.getItemReleaseCount(); i++)
    {
      if(this.getItemRelease(i).getReleaseNumber().equals(releaseNumber))
      {
        this.itemReleases.remove(i);
        return;
      }
    }
  }

  public double getQuantityShippedTotal()
  {
    return quantityShippedTotal;
  }

  public void setQuantityShippedTotal(double quantityShippedTotal)
  {
    this.quantityShippedTotal = quantityShippedTotal;
  }

  public double getReleaseTotal()
  {
    return releaseTotal;
  }

  public void setReleaseTotal(double releaseTotal)
  {
    this.releaseTotal = releaseTotal;
  }

  /**
   * Builds a fresh holder by adding a clone of each release in order, so the copy has its own
   * list, then copies both stored totals.
   */
  protected Object clone()
  {
    ItemReleases clonedReleases = new ItemReleases();
    for(int i = 0; i < this.getItemReleaseCount(); i++)
    {
      clonedReleases.addItemRelease((ItemRelease)this.getItemRelease(i).clone());
    }
    clonedReleases.setReleaseTotal(this.releaseTotal);
    clonedReleases.setQuantityShippedTotal(this.quantityShippedTotal);
    return clonedReleases;
  }
}
