/*
 * Callback pair that a paging selector's listeners receive before and after its model is updated,
 * each passed the source of the update.
 */
package com.cms.common.ui.generic_selector.core;

import java.util.EventListener;

public interface PagingSelectorUpdateListener extends EventListener {
  public void prepareForUpdate(Object source);
  public void modelUpdated(Object source);
}
