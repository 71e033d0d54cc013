/*
 * Drives a client-filtering combo box that fills itself by sending an init-data request named
 * after its table descriptor, and that tracks its loading state through the model's update
 * callbacks. prepareForUpdate shows a wait cursor and marks the box uninitialized, and
 * modelUpdated restores the cursor and marks it initialized. A selection made while the box is
 * uninitialized is held back and applied once the model has updated, unless some other selection
 * has already been entered by then.
 */
package com.cms.common.ui.generic_selector.client_filtering_selector;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.scheduler_refactored.UpdateListener;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.generic_selector.core.SelectionChangeListener;
import com.cms.common.ui.generic_selector.core.TableDescriptor;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;

import java.awt.Cursor;

public class SingleColumnSelector extends SelectorComboBox implements
    CmsDataModelWrapper,
    SelectionChangeListener,
    UpdateListener {
  /**
   * When true, initData does nothing, so the request is never sent from the constructor or from
   * refresh.
   */
  private boolean dataRefreshTriggered;
  private String requestedSelection;
  
  public SingleColumnSelector(boolean editable,
      boolean dataRefreshTriggered,
      TableDescriptor descriptor,
      String codeName) {
    super(editable, descriptor, codeName);
    this.dataRefreshTriggered = dataRefreshTriggered;
    ((SelectorComboBoxModel)getModel()).addUpdateListener(this);
    initData();
  }
  
  public void refresh(){
    initData();
  }
  
  private void initData(){
    if(dataRefreshTriggered){
      return;
    }
    Request req = SelectorFactory.getInitDataRequest(((SelectorComboBoxModel)getModel()).getTableDescriptor().getSelectorName(), this);
    // A null request means no data is loaded and the cursor stays unchanged.
    if(req != null){
      prepareForUpdate();
      RequestResponseDispatcher.dispatchRequest(req);
    }
  }

  public void selectionChanged(String oldValue, String newValue) {

  }

  /**
   * A null selection is always passed on directly, even before the data arrives.
   */
  public void setSelection(String selection) {
    if(isInitialized() || selection == null){
      super.setSelection(selection);

    }
    else{
      requestedSelection = selection;
    }
  }

  public String getSelectionDescription() {
    return null;
  }

  /**
   * Models of any other type are ignored without an error.
   */
  public void setDataModel(CmsDataModel model) {
    if (model instanceof SelectorDataModel) {
      updateModel((SelectorDataModel) model);
    }
  }

  public void dataModelUpdated() {
    ((SelectorComboBoxModel) getModel()).clearFiltering();
  }

  public void clearData() {
    ((SelectorComboBoxModel) getModel()).clearData();
    setInitialized(false);
  }

  public void clearSelection() {
    setSelectedItem(null);    
  }

  public void prepareForUpdate() {
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    setInitialized(false);
  }

  public void modelUpdated() {
    // The deferred selection is applied only when nothing is already selected, and it is dropped
    // in either case so that it applies at most once.
    if(requestedSelection != null){
      if(getUnverifiedSelection() == null){
        super.setSelection(requestedSelection);
      }
      requestedSelection = null;
    }
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    setInitialized(true);
  }
}
