/*
 * Fits the generic maintenance flow to item groups. The toolbar's item group add, update and
 * delete callbacks open the matching base-class dialogs, and each hook supplies an item group
 * panel, model, request or title. Add and update requests are built from the details panel's
 * updated model cast to ItemGroupDetails, so they rely on the panel created by getDetailsPanel.
 * After a successful save or delete, the controller refreshes its item group combo box.
 */
package com.cms.plugin.repetitive.mps;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CodeValue;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.repetitive.mps.models.ItemGroupDetails;
import com.cms.plugin.repetitive.mps.requests.MPSViewRequestFactory;
import com.cms.plugin.repetitive.mps.ui.AbstractMPSToolbarMaintenancePanel;
import com.cms.plugin.repetitive.mps.ui.ItemGroupDetailsPanel;

/**
 * Handle item group details and maintenance requests.
 * 
 */
public class ItemGroupMaintenanceTask extends
		AbstractMPSToolbarMaintenanceTask {

	/**
	 * Constructor.
	 * 
	 * @param controller
	 *            the controller
	 */
	public ItemGroupMaintenanceTask(MPSTask controller) {
		super(controller);
	}

	@Override
	public void displayAddItemGroupDialog() {
		displayAddDialog();
	}

	@Override
	public void displayUpdateItemGroupDialog(String itemGroupCode) {
		displayUpdateDialog(itemGroupCode);
	}

	@Override
	public void displayDeleteItemGroupDialog(CodeValue selectedCodeValue) {
		// Header texts for the one-row confirmation table come from the shared bundle.
		displayDeleteDialog(selectedCodeValue,
				uiText.getString("mps.itemGroupName"),
				uiText.getString("mps.itemGroupDescription"));
	}

	@Override
	protected AbstractMPSToolbarMaintenancePanel getDetailsPanel() {
		// A new panel on each call, so each dialog starts with fresh input fields.
		return new ItemGroupDetailsPanel();
	}

	@Override
	protected Request getAddRequest() {
		// Reads the user's edits from the current details panel; the cast holds only while that
		// panel is an ItemGroupDetailsPanel.
		return MPSViewRequestFactory.getMaintainItemGroupRequest(
				MPSViewRequestFactory.ItemGroupMaintenanceMode.ADD,
				(ItemGroupDetails) detailsPanel.getUpdatedDataModel(),
				detailsPanel);
	}

	@Override
	protected Request getUpdateRequest() {
		return MPSViewRequestFactory.getMaintainItemGroupRequest(
				MPSViewRequestFactory.ItemGroupMaintenanceMode.UPDATE,
				(ItemGroupDetails) detailsPanel.getUpdatedDataModel(),
				detailsPanel);
	}

	@Override
	protected Request getDeleteRequest(CodeValue codeValue) {
		// Only the code of the selected pair is sent; the description is used just for display in
		// the confirmation table.
		return MPSViewRequestFactory.getDeleteItemGroupRequest(codeValue.getCode(), null);
	}

	@Override
	protected CmsDataModel getEmptyDataModel() {
		return new ItemGroupDetails();
	}

	@Override
	protected Request getGetRequest(String templateCode) {
		// detailsPanel is already set by displayUpdateDialog when this is called, so the request
		// can be given the panel.
		return MPSViewRequestFactory.getItemGroupRequest(templateCode,
				detailsPanel);
	}

	@Override
	protected String getAddDialogTitle() {
		return uiText.getString("mps.addGroup");
	}

	@Override
	protected String getUpdateDialogTitle() {
		return uiText.getString("mps.updateGroup");
	}

	@Override
	protected void updateToolbarModel() {
		controller.updateItemGroupComboBox();
	}
}
