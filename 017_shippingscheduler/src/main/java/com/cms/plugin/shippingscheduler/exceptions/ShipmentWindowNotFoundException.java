/*
 * Checked exception that carries only a message, which it passes to Exception.
 */
package com.cms.plugin.shippingscheduler.exceptions;

public class ShipmentWindowNotFoundException extends Exception
{

	public ShipmentWindowNotFoundException(String message)
	{
		super(message);
	}
}
