package com.cms.common.ui.generic_selector.core;

import java.util.EventListener;

/**
 * Receives the new selection and the name of the selector that made it.
 */
public interface SelectionChangeListener extends EventListener{
  public void selectionChanged(String selection, String selectorName);
}
