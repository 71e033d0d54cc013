/*
 * Listener combining Swing document-change callbacks with updates to the search text and the field
 * searched.
 */
package com.cms.common.scheduler_refactored;

import java.util.EventListener;

import javax.swing.event.DocumentListener;

public interface SelectionCriteriaChangeListener extends DocumentListener, EventListener {

  public void updateSearchFor(String value);

  public void updateSearchByField(String field);

}
