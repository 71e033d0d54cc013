/*
 * Single-callback listener, told through modelUpdated that a model has changed.
 */
package com.cms.common.scheduler_refactored;

import java.util.EventListener;

public interface UpdateListener extends EventListener {
  public void modelUpdated();
}
