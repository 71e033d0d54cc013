/*
 * Declares an empty class with no fields or methods.
 */
package com.cms.plugin.jgo2.config;

public class ConfigStub {
    
    
}
