package com.cms.production.editors;

/**
 * TODO
 */
public interface WorkOrderSelectionListener extends java.util.EventListener {
}
