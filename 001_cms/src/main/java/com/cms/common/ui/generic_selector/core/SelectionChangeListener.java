package com.cms.common.ui.generic_selector.core;

import java.util.EventListener;

/**
 * Receives the old and new selection values as strings.
 */
public interface SelectionChangeListener extends EventListener{
  public void selectionChanged(String oldSelection, String newSelection);
}
