/*
 * Declares an empty placeholder class with no fields or methods.
 */
package com.cms.plugin.lottracker.config;

public class ConfigStub {

}
