/*
 * Wraps a JList over one ItemList model that the panel keeps for its whole life. Add, remove, move
 * and clear go to the model, and the list selection is adjusted afterwards so it follows the moved
 * item. getSelection returns that model itself rather than a copy, so callers see the current
 * contents in display order.
 */
package com.cms.plugin.repetitive.mps.ui;

import com.cms.common.ui.component.CmsPanel;
import com.cms.plugin.repetitive.models.PartsByCodeDataModel;
import com.cms.plugin.repetitive.mps.models.item.ItemList;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.util.ArrayList;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

public class ItemGroupListEditPanel extends CmsPanel  {

    private JList itemList;
    /**
     * Serves as the JList's model, so changes made here show in the list without a separate
     * refresh.
     */
    private ItemList listModel;

    public ItemGroupListEditPanel() {
        itemList = new JList();
        listModel = new ItemList();
        setLayout(new BorderLayout(0, 10));
        init();
    }

    public void updateDataModel(ItemList modelUpdate) {
        listModel.updateDataModel(modelUpdate);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        itemList.setEnabled(enabled);
    }

    @Override
    public void setCursor(Cursor cursor) {
        // The cursor is passed to the list as well, so a wait cursor covers the list area and not
        // just the panel's border.
        super.setCursor(cursor);
        itemList.setCursor(cursor);
    }

    public void addQuickPart(PartsByCodeDataModel.QuickPart part) {
        listModel.add(part);
    }

    /**
     * Parts are collected first and removed in one call, so the model is not changed while the
     * selection is being read. Entries that are not QuickParts are skipped.
     */
    public void removeSelectedItems() {
        ArrayList<PartsByCodeDataModel.QuickPart> partsToRemove = new ArrayList<PartsByCodeDataModel.QuickPart>();
        for (Object candidate : itemList.getSelectedValuesList()) {
            if (candidate instanceof PartsByCodeDataModel.QuickPart) {
                partsToRemove.add((PartsByCodeDataModel.QuickPart) candidate);
            }
        }
        listModel.removeAll(partsToRemove);
        itemList.clearSelection();
    }

    public void moveUp() {
        int index = itemList.getSelectedIndex();
        listModel.moveUp(index);
        // The selection follows the moved item: with index 2 selected, the item moves up and index
        // 1 becomes selected. Index 0 would become -1, which is clamped back to 0.
        index--;
        if (index < 0) {
            index = 0;
        }
        itemList.setSelectedIndex(index);
    }

    public void moveDown() {
        int index = itemList.getSelectedIndex();
        listModel.moveDown(index);
        index++;
        // For a list of 4 with index 1 selected, the item moves down and index 2 is selected. From
        // index 3 the next index would be 4, which is clamped to 3.
        if (index > listModel.getSize() - 1) {
            index = listModel.getSize() - 1;
        }
        itemList.setSelectedIndex(index);
    }

    public ItemList getSelection() {
        return listModel;
    }

    private void init() {
        // Multiple selection lets the left arrow remove several items at once. The reorder buttons
        // stay limited to a single row by the editor's listener.
        itemList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        itemList.setModel(listModel);
        itemList.setCellRenderer(new ItemListRenderer());
        JScrollPane listScrollPane = new JScrollPane(itemList);
        listScrollPane.setName("TemplateEditResourceListPanel.resourceList");
        add(listScrollPane, BorderLayout.CENTER);
    }

    public void clear() {
        listModel.clear();
    }

    public void addListSelectionListener(ListSelectionListener listSelectionListener) {
        itemList.addListSelectionListener(listSelectionListener);
    }

    public void removeListSelectionListener(ListSelectionListener listSelectionListener) {
        itemList.removeListSelectionListener(listSelectionListener);
    }
}
