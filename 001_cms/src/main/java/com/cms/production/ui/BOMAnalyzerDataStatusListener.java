package com.cms.production.ui;

/**
 * TODO
 */
public interface BOMAnalyzerDataStatusListener extends java.util.EventListener {
}
