package com.cms.production.editors;

/**
 * TODO
 */
public interface RepetitiveSchedulerActionListener extends java.util.EventListener {
}
