package com.cms.plugin.oe.config;

/**
 * Declares no fields and no methods beyond the default constructor.
 */
public class ConfigStub {

}//end class ConfigStub
