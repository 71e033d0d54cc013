/*
 * Contract for components that store and return a dynamic link URL string.
 */
package com.cms.plugin.jgo2.ui;

public interface DynamicLinkable
{
   public void setDynamicLinkURLString(String url);
   public String getDynamicLinkURLString();

}
