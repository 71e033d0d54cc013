package com.cms.production.ui;

import java.util.EventListener;

/**
 * Told whether the BOM analysis shown is out of date (true) or current (false).
 */
public interface BOMAnalyzerDataStatusListener extends EventListener {

    /**
     * BOMAnalyzerMainPanel calls it only when the value actually changes.
     */
    public void setStatus(boolean dirty);
}
