/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.cms.plugin.servicetickets.config;

public class ConfigStub {

}
