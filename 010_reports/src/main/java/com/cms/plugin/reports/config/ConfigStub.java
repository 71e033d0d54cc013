/*
 * Declares an empty class in the reports config package, with no members.
 */
package com.cms.plugin.reports.config;

public class ConfigStub
{
}
