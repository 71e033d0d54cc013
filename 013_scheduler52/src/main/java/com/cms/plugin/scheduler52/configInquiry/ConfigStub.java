/*
 * Declares an empty public class with no fields or methods in this package.
 */
package com.cms.plugin.scheduler52.configInquiry;

public class ConfigStub
{
}
