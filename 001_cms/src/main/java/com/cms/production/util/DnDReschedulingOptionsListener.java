package com.cms.production.util;

/**
 * TODO
 */
public interface DnDReschedulingOptionsListener extends java.util.EventListener {
}
