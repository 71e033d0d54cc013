/*
 * Checked exception whose message names the tool that has no resource receipt entry.
 */
package com.cms.plugin.repetitive.mps.models;

public class ResourceReceiptEntryNotFound
extends Exception
{
  public
  ResourceReceiptEntryNotFound(
    final String toolName )
  {
    super( "Resource Receipt Entry Not Found: " + toolName );
  }
}
