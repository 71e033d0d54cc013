package com.cms.plugin.requisition.config;

/**
 * Placeholder for module-wide configuration; currently empty.
 */
public class ConfigStub {
}
