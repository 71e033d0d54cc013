/*
 * Ties one MPS view panel to its toolbar, a right-click item menu and the request layer. Toolbar
 * events reach this task and both maintenance tasks. A template change loads the template details
 * first, and only on success loads the view data, which then takes its demand and receipt shifts
 * from the template. Every request goes through dispatchRequest, which disables the toolbar until
 * the request completes and attaches an error display. Two pieces of shared state drive the
 * callbacks: selectedItem, set by a right-click and read by the popup actions, and
 * selectedTemplate, kept by setDataModel and read when view data arrives.
 */
package com.cms.plugin.repetitive.mps;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.data.CodeValue;
import com.cms.common.fake_requests.FakeRequestController;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.ResponseCompletedListener;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.mps.models.MPSData;
import com.cms.plugin.repetitive.mps.models.MPSViewDetails;
import com.cms.plugin.repetitive.mps.models.item.MPSItem;
import com.cms.plugin.repetitive.mps.requests.MPSViewRequestFactory;
import com.cms.plugin.repetitive.mps.requests.ResponseListenerAdapter;
import com.cms.plugin.repetitive.mps.ui.EntryPanel;
import com.cms.plugin.repetitive.mps.ui.EntryPanelSelectionListener;
import com.cms.plugin.repetitive.mps.ui.ItemPanel;
import com.cms.plugin.repetitive.mps.ui.MPSViewPanel;
import com.cms.plugin.repetitive.mps.ui.MPSViewToolBarListener;
import com.cms.plugin.repetitive.mps.ui.MPSViewToolbar;
import com.cms.plugin.repetitive.ui.ViewRequestListener;
import com.cms.plugin.repetitive.ui.preferences.RepetitivePreferencePanel;
import com.cms.plugin.task.Task;

import java.awt.event.ActionEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * Implements the toolbar listener so toolbar events land here, and acts as a data-model wrapper so
 * a loaded MPSViewDetails can be handed to setDataModel.
 */
public class MPSTask extends Task implements MPSViewToolBarListener, CmsDataModelWrapper {
  private RepetitiveTaskController controller;
  private MPSViewPanel mpsViewPanel;
  private MPSViewToolbar toolbar;

  private MPSViewTemplateMaintenanceTask templateMaintenanceTask;
  private ItemGroupMaintenanceTask itemGroupMaintenanceTask;

  private JPopupMenu itemPopupMenu;
  private Action actnApplyProductionRule;
  private Action actnResetPS_PD;
  private Action actnProperties;
  private Action actnCommit;
  private Action actnClose;

  /**
   * Static, so every instance shares the controller's resource bundle; labels and messages are
   * looked up by key.
   */
  private static ResourceBundle uiText = RepetitiveTaskController.getBundle();
  private EntryPanelSelectionListener itemPanelSelectionListener;
  /**
   * Null until the first right-click on an item panel; the popup actions dereference it, which is
   * safe only because the menu opens after it is set.
   */
  private MPSItem selectedItem;
  /**
   * Null after an empty template ID is chosen; the view-data success callback reads it.
   */
  private MPSViewDetails selectedTemplate;
  private boolean hideDownColumns = false;

  private FakeRequestController fakeRequestController;

  /**
   * Kept in an ArrayList, so adding the same listener twice makes it fire twice, and remove drops
   * only the first match.
   */
  private ArrayList<ViewRequestListener> viewRequestListeners = new ArrayList<ViewRequestListener>();

  public MPSTask(final RepetitiveTaskController controller) {
    this.controller = controller;

    this.templateMaintenanceTask = new MPSViewTemplateMaintenanceTask(this);
    this.itemGroupMaintenanceTask = new ItemGroupMaintenanceTask(this);

    // Must run before setItemPanelSelectionListener below, because it creates
    // itemPanelSelectionListener; otherwise the panel would receive null.
    initItemPanelMouseListener();

    RepetitivePreferencePanel preferencesPanel = (RepetitivePreferencePanel)controller.getPreferencesPanel();
    mpsViewPanel = new MPSViewPanel(preferencesPanel);
    mpsViewPanel.setItemPanelSelectionListener(itemPanelSelectionListener);
    // The controller's button bar shows this toolbar only while the panel is on screen and is
    // cleared when it is hidden; toolbar is read when the event fires, so its later assignment is
    // fine.
    mpsViewPanel.addHierarchyListener(new HierarchyListener() {
      public void hierarchyChanged(HierarchyEvent event) {
        if (mpsViewPanel.isShowing()) {
          controller.setButtonBar(toolbar);
        } else {
          controller.setButtonBar(null);
        }
      }
    });

    toolbar = new MPSViewToolbar();
    toolbar.addToolBarListener(this);

    // The same toolbar events go to this task and both maintenance tasks; this task's add, update
    // and delete dialog methods do nothing, so those dialogs come from the maintenance tasks.
    toolbar.addToolBarListener(templateMaintenanceTask);
    toolbar.addToolBarListener(itemGroupMaintenanceTask);

    // Needs toolbar to exist, since init only enables it.
    init();

    // Built last, so dispatchRequest cannot be used before the constructor finishes; whether each
    // request is faked is decided per request name by
    // RepetitiveTaskController.useFakeMPSViewRequest.
    fakeRequestController = new FakeRequestController(MPSViewRequestFactory.class) {
      @Override
      public boolean shouldUseFakeRequest(String requestName) {
        return RepetitiveTaskController.useFakeMPSViewRequest(requestName);
      }
    };
  }

  /**
   * Creates the five popup actions, adds them to the menu in the order they are created, and
   * builds the right-click listener that opens the menu.
   */
  private void initItemPanelMouseListener() {
    actnApplyProductionRule = new AbstractAction(uiText.getString("applyProductionRule")) {
      public void actionPerformed(ActionEvent evt) {
        applyProductionRuleForPart();
      }
    };

    actnResetPS_PD = new AbstractAction(uiText.getString("mps.resetPS/PD")) {
      public void actionPerformed(ActionEvent evt) {
        mpsViewPanel.resetManualPlannedShipments(selectedItem);
      }
    };

    actnProperties = new AbstractAction(uiText.getString("properties")) {
      public void actionPerformed(ActionEvent evt) {
        displayItemProperties();
      }
    };

    actnCommit = new AbstractAction(uiText.getString("commit")) {
      public void actionPerformed(ActionEvent evt) {
        commitData();
      }
    };

    actnClose = new AbstractAction(uiText.getString("close")) {
      public void actionPerformed(ActionEvent evt) {
        // Replaces the shown data with an empty MPSData without checking for unsaved changes,
        // unlike viewTemplateChanged.
        mpsViewPanel.setDataModel(new MPSData());
      }
    };

    itemPopupMenu = new JPopupMenu();
    itemPopupMenu.add(new JMenuItem(actnApplyProductionRule));
    itemPopupMenu.add(new JMenuItem(actnResetPS_PD));
    itemPopupMenu.add(new JMenuItem(actnProperties));
    itemPopupMenu.add(new JMenuItem(actnCommit));
    itemPopupMenu.add(new JMenuItem(actnClose));

    this.itemPanelSelectionListener = new EntryPanelSelectionListener() {
      @Override
      public void rightClick(EntryPanel panel, MouseEvent e) {
        // Records the right-clicked item before the menu appears, so each action works on the most
        // recently right-clicked item.
        selectedItem = ((ItemPanel)panel.getSectionInfoPanel()).getItem();
        itemPopupMenu.show(e.getComponent(), e.getX(), e.getY());
      }
    };
  }

  private void displayItemProperties() {
    // Passes the selected item's summary id and sequence to every registered listener; with no
    // listeners nothing happens.
    for (ViewRequestListener listener : viewRequestListeners) {
      listener.showProperties(selectedItem.getItemSummary().getId(), selectedItem.getItemSummary().getSequence());
    }
  }

  private void applyProductionRuleForPart() {
    for (ViewRequestListener listener : viewRequestListeners) {
      listener.applyProductionRules(selectedItem.getItemSummary().getId(), selectedItem.getItemSummary().getSequence());
    }
  }

  public void addViewRequestListener(ViewRequestListener listener) {
    this.viewRequestListeners.add(listener);
  }

  public void removeViewRequestListener(ViewRequestListener listener) {
    this.viewRequestListeners.remove(listener);
  }

  /**
   * The lifecycle methods only toggle the toolbar: init, start and restart enable it, while hold
   * and exit disable it, and exit also cleans up the panel.
   */
  public void init() {
    toolbar.setEnabled(true);
  }

  public void start() {
    toolbar.setEnabled(true);
  }

  public void exit() {
    toolbar.setEnabled(false);
    mpsViewPanel.cleanup();
  }

  public void hold() {
    toolbar.setEnabled(false);
  }

  public void restart() {
    toolbar.setEnabled(true);
  }

  /**
   * @return the mpsViewPanel
   */
  public MPSViewPanel getMpsViewPanel() {
    return mpsViewPanel;
  }

  public void itemTypeFilterChanged(MPSViewToolbar.ItemPanelFilterType itemPanelFilterType) {
    mpsViewPanel.filterItems(itemPanelFilterType);
  }

  /**
   * Disables the toolbar while the user may be prompted and re-enables it on every path.
   */
  public void viewTemplateChanged(final String templateID) {
    hold();

    boolean loadTemplate = true;
    if (mpsViewPanel.isDataModelDirty()) {
      int result = JOptionPane.showConfirmDialog(mpsViewPanel, uiText.getString("mps.dataHasNotBeenSavedContinueWithoutSaving"),
          uiText.getString("warning"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
      // Cancel or closing the dialog keeps the current unsaved data; only OK lets the new template
      // load.
      if (result == JOptionPane.CANCEL_OPTION || result == JOptionPane.CLOSED_OPTION) {
        loadTemplate = false;
      }
    }

    if (loadTemplate) {
      loadDataForTemplate(templateID);
    }

    restart();
  }

  private void loadDataForTemplate(final String templateID) {
    // An empty ID, such as a cleared template selection, sets selectedTemplate to null and shows
    // an empty MPSData without sending any request.
    if (templateID.isEmpty()) {
      selectedTemplate = null;
      mpsViewPanel.setDataModel(new MPSData());
    } else {
      final Request getMPSViewDetailsRequest = MPSViewRequestFactory.getMPSViewDetailsRequest(
        templateID, this);
      getMPSViewDetailsRequest.addNewResponseListener(new ResponseListenerAdapter() {
        @Override
        public void requestSucceeded() {
          CodeValue selectedItemGroup = toolbar.getSelectedItemGroup();
          String itemGroupId;
          // With no item group selected, null is passed as the group ID.
          if (selectedItemGroup != null) {
            itemGroupId = selectedItemGroup.getCode();
          } else {
            itemGroupId = null;
          }

          Request mpsvDataRequest = MPSViewRequestFactory.getMPSVDataRequest(
              templateID, itemGroupId, mpsViewPanel);
          mpsvDataRequest.addNewResponseListener(new ResponseListenerAdapter() {
            @Override
            public void requestSucceeded() {
              // Copies the shifts from the template's planning horizon into the freshly loaded
              // data model; this relies on selectedTemplate having been set from the details
              // response.
              mpsViewPanel.getDataModel().setDemandShifts(
                  selectedTemplate.getPlanningHorizon().getDemandShifts());
              mpsViewPanel.getDataModel().setReceiptShifts(
                  selectedTemplate.getPlanningHorizon().getIncomingReceiptShifts());
            }
          });

          // Dispatched inside the details success callback, so view data is requested only after
          // template details load, and never if that request fails.
          dispatchRequest(mpsvDataRequest);
        }
      });

      dispatchRequest(getMPSViewDetailsRequest);
    }
  }

  public void displayAddTemplateDialog() {
  }

  public void displayUpdateTemplateDialog(String currentTemplate) {
  }

  public void displayDeleteTemplateDialog(CodeValue selectedTemplate) {
  }

  public void displayAddItemGroupDialog() {
  }

  public void displayUpdateItemGroupDialog(String selectedItemGroup) {
  }

  public void displayDeleteItemGroupDialog(CodeValue selectedItemGroup) {
  }

  /**
   * Stores the flag and passes it straight to the panel, which hides or shows its down-time
   * columns.
   */
  public void hideDownColumns(boolean hideDownColumns) {
    this.hideDownColumns = hideDownColumns;
    mpsViewPanel.hideDownTimeColumns(hideDownColumns);
  }

  public void commitData() {
    // Sends the panel's whole current data model in one commit request.
    dispatchRequest(MPSViewRequestFactory.getCommitMPSDataRequest(
      mpsViewPanel.getDataModel(), null));
  }

  public void setPopupMessage(Object message) {
    controller.setPopupMessage(message);
  }

  public void attachErrorResponseHandler(final Request request) {
    //Add Handler for processing error servicemessage when the response fails.
    request.addNewResponseListener(new ResponseListenerAdapter() {
      @Override
      public void requestFailed(ServiceResponseMessageList responseMessageList) {
        // The message title names the failed request by its descriptor's response name.
        controller.displayMessagePanel("Error processing " + request.getDescriptor().getResponseName(),
            responseMessageList);
      }
    });
  }

  public void dispatchRequest(final Request request) {
    // The toolbar stays disabled from dispatch until requestCompleted fires; all listeners are
    // attached before dispatch, so an immediate response still reaches them.
    hold();

    request.addNewResponseListener(new ResponseCompletedListener() {
      public void requestCompleted() {
        restart();
      }
    });

    attachErrorResponseHandler(request);
    fakeRequestController.dispatchRequest(request, mpsViewPanel);
  }

  public void updateTemplateComboBox() {
    // Keeps the toolbar disabled until the template combo box has finished refreshing.
    hold();
    toolbar.updateTemplateComboBox(new ResponseCompletedListener() {
      public void requestCompleted() {
        restart();
      }
    });
  }

  public void updateItemGroupComboBox() {
    hold();
    toolbar.updateItemGroupComboBox(new ResponseCompletedListener() {
      public void requestCompleted() {
        restart();
      }
    });
  }

  @Override
  public void setDataModel(CmsDataModel dataModel) {
    // Only MPSViewDetails is accepted and other model types are ignored. The listener is moved
    // from the old template to the new one, so only the current template notifies this task.
    if (dataModel instanceof MPSViewDetails) {
      if (selectedTemplate != null) {
        selectedTemplate.removeDataModelListener(this);
      }

      selectedTemplate = (MPSViewDetails)dataModel;

      selectedTemplate.addDataModelListener(this);
    }
  }

  public void dataModelUpdated() {
  }
}
