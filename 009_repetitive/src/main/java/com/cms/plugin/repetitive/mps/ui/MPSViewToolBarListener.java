/*
 * Callbacks for MPS view toolbar actions: changing the item filter or view template, opening add,
 * update and delete dialogs for templates and item groups, toggling down-time columns, and
 * committing data.
 */
package com.cms.plugin.repetitive.mps.ui;

import com.cms.common.data.CodeValue;

public interface MPSViewToolBarListener 
{
    public void itemTypeFilterChanged(MPSViewToolbar.ItemPanelFilterType filterType);

    public void viewTemplateChanged(String selectedTemplateName);

    public void displayAddTemplateDialog();

    public void displayUpdateTemplateDialog(String updateTemplateName);

    public void displayDeleteTemplateDialog(CodeValue deleteTemplateName);

    public void displayAddItemGroupDialog();

    public void displayUpdateItemGroupDialog(String updateItemGroupName);

    public void displayDeleteItemGroupDialog(CodeValue deleteItemGroupName);

    public void hideDownColumns(boolean hide);

    public void commitData();
}
