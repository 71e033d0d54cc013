package com.cms.plugin.servicetickets.ui;

/**
 * Each method reports whether one section of the ticket form currently holds acceptable input.
 */
public interface InzServiceTicketFormListener {
	
	/**
	 * A Service Ticket Form Listener is called back when certain  
	 * form content changes.
	 */
	
	public void isServiceTypeFormOk(boolean isServiceTypeUIOk);
	
	public void isInternalAssetFormOk(boolean isInternalAssetUIOk);
		
	public void isCustomerTypeFormOk(boolean isCustomerTypeUIOk);
	
	public void isProductFormOk(boolean isProductUIOk);
	
	public void isPSNProductFormOk(boolean isPSNProductUIOk);
	
}
