/*
 * Declares an empty class with no fields or methods.
 */
package com.cms.plugin.shippingscheduler.config;

public class ConfigStub
{
}
