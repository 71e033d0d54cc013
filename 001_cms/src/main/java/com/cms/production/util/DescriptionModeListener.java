package com.cms.production.util;

/**
 * TODO
 */
public interface DescriptionModeListener extends java.util.EventListener {
}
