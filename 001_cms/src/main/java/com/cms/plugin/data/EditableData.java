/*
 * Keeps a set of DataEditedListener objects and notifies each one whenever fireDataEdited is
 * called.
 */
package com.cms.plugin.data;

import java.util.HashSet;
import java.util.Iterator;

/**
  * <code>EditableData</code> notifies registered listeners when its data is edited.
  */
public abstract class EditableData{

  private transient HashSet listeners;

  public EditableData(){
    listeners = new HashSet();
  }

  public void addDataEditedListener(DataEditedListener l){
    listeners.add(l);
  }

  public void removeDataEditedListener(DataEditedListener l){
    listeners.remove(l);
  }

  public void fireDataEdited(){
    // Calls follow HashSet iteration order, which is unspecified; a listener added twice is called
    // once.
    for (Iterator i = listeners.iterator(); i.hasNext();)
      ((DataEditedListener)i.next()).dataEdited();
  }

}
