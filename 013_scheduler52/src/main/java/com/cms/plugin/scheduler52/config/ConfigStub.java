/*
 * Declares an empty public class with no fields or methods.
 */
package com.cms.plugin.scheduler52.config;

public class ConfigStub
{
}
