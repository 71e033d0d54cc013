package com.cms.production.util;

/**
 * TODO
 */
public interface RescheduleModeListener extends java.util.EventListener {
}
