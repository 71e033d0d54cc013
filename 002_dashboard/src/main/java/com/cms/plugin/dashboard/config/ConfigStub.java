package com.cms.plugin.dashboard.config;

/** Dummy to denote namespace */
public class ConfigStub {

}
