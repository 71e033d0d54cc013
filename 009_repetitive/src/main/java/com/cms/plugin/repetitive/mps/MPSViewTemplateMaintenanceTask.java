/*
 * Provides the template-specific parts of the shared toolbar maintenance flow: the details panel,
 * the add, update, get and delete requests, an empty model and the dialog titles. The public
 * display methods receive toolbar events and pass them to the base class's dialog methods, and
 * updateToolbarModel refreshes the template list afterward.
 */
package com.cms.plugin.repetitive.mps;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CodeValue;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.repetitive.mps.models.MPSViewDetails;
import com.cms.plugin.repetitive.mps.requests.MPSViewRequestFactory;
import com.cms.plugin.repetitive.mps.ui.AbstractMPSToolbarMaintenancePanel;
import com.cms.plugin.repetitive.mps.ui.TemplateDetailsPanel;

public class MPSViewTemplateMaintenanceTask extends AbstractMPSToolbarMaintenanceTask {
  public MPSViewTemplateMaintenanceTask(MPSTask mpsTask) {
    super(mpsTask);
  }

  public void displayAddTemplateDialog() {
    displayAddDialog();
  }

  public void displayUpdateTemplateDialog(String selectedTemplateValue) {
    displayUpdateDialog(selectedTemplateValue);
  }

  public void displayDeleteTemplateDialog(CodeValue selectedTemplateValue) {
    // The delete dialog labels the template by its name and description texts.
    displayDeleteDialog(selectedTemplateValue, uiText.getString("mps.mpsViewName"),
        uiText.getString("mps.mpsViewDescription"));
  }

  protected AbstractMPSToolbarMaintenancePanel getDetailsPanel() {
    return new TemplateDetailsPanel();
  }

  @Override
  protected Request getAddRequest() {
    // Add and update differ only in mode; both send the panel's edited model cast to
    // MPSViewDetails, so the details panel must produce that type.
    return MPSViewRequestFactory.getMaintainMPSViewDetailsRequest(
      MPSViewRequestFactory.MPSMaintenanceMode.ADD, (MPSViewDetails)detailsPanel.getUpdatedDataModel(), detailsPanel);
  }

  @Override
  protected Request getUpdateRequest() {
    return MPSViewRequestFactory.getMaintainMPSViewDetailsRequest(
      MPSViewRequestFactory.MPSMaintenanceMode.UPDATE, (MPSViewDetails)detailsPanel.getUpdatedDataModel(), detailsPanel);
  }

  @Override
  protected Request getDeleteRequest(CodeValue mpsViewTemplate) {
    // Only the template's code identifies what to delete.
    return MPSViewRequestFactory.getDeleteMPSViewRequest(mpsViewTemplate.getCode(), null);
  }

  @Override
  protected Request getGetRequest(String mpsViewTemplateId) {
    return MPSViewRequestFactory.getMPSViewDetailsRequest(mpsViewTemplateId, detailsPanel);
  }

  @Override
  protected CmsDataModel getEmptyDataModel() {
    return new MPSViewDetails();
  }

  @Override
  protected String getAddDialogTitle() {
    return uiText.getString("mps.createMPSView");
  }

  @Override
  protected String getUpdateDialogTitle() {
    return uiText.getString("mps.updateMPSView");
  }

  @Override
  protected void updateToolbarModel() {
    // Asks controller to reload the template combo box so the toolbar's list reflects the change.
    controller.updateTemplateComboBox();
  }
}
