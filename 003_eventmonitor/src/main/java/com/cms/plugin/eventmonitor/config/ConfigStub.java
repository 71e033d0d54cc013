/*
 * Declares an empty class with no fields or methods.
 */
package com.cms.plugin.eventmonitor.config;

public class ConfigStub {

}
