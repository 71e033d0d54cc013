package com.cms.plugin.repetitive.config;

/**
 * Empty placeholder class in the config package; it declares no members.
 */
public class ConfigStub
{
}
