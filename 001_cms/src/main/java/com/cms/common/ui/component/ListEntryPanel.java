/*
 * Builds a string-list editor around a list model and text document supplied by the caller: a text
 * field with Add and Remove buttons sits above a scrolling multi-select list. Add, or an action
 * fired by the field, appends the trimmed text. Remove deletes the selected rows. Both edit the
 * caller's model directly, so the caller sees each change at once.
 */
package com.cms.common.ui.component;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.DefaultListModel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.text.Document;

/**
 * Edits a list of strings: a text field (over the given document) with Add and Remove buttons,
 * above the list. Add appends the field's text to the list model; Remove deletes the selected
 * entries.
 */
public class ListEntryPanel extends CmsPanel {

    private final DefaultListModel<String> listModel;
    private final CmsTextField field;
    private final CmsList<String> list;
    private final CmsButton btnAdd = new CmsButton("Add");
    private final CmsButton btnRemove = new CmsButton("Remove");

    public ListEntryPanel(DefaultListModel<String> listModel, Document document) {
        super(new BorderLayout(4, 4));
        this.listModel = listModel;
        field = new CmsTextField(document);
        list = new CmsList<String>(listModel);
        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        btnAdd.addActionListener(e -> {
            String text = field.getText().trim();
            // Blank text and text already in the model are not added, but the field is cleared in
            // every case.
            if (text.length() > 0 && !this.listModel.contains(text)) {
                this.listModel.addElement(text);
            }
            field.setText("");
        });
        field.addActionListener(e -> btnAdd.doClick());
        btnRemove.addActionListener(e -> {
            int[] selected = list.getSelectedIndices();
            // Removes from the highest index down so that each removal does not shift the rows
            // still to be removed. For example, the selection {1, 3} removes 3 and then 1.
            for (int i = selected.length - 1; i >= 0; i--) {
                this.listModel.remove(selected[i]);
            }
        });

        JPanel entry = new JPanel(new BorderLayout(4, 0));
        JPanel buttons = new JPanel(new GridLayout(1, 2, 4, 0));
        buttons.add(btnAdd);
        buttons.add(btnRemove);
        entry.add(field, BorderLayout.CENTER);
        entry.add(buttons, BorderLayout.EAST);
        add(entry, BorderLayout.NORTH);
        add(new CmsScrollPane(list), BorderLayout.CENTER);
    }

    public void setVisibleRowCount(int rows) {
        list.setVisibleRowCount(rows);
        revalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        field.setEnabled(enabled);
        list.setEnabled(enabled);
        btnAdd.setEnabled(enabled);
        btnRemove.setEnabled(enabled);
    }
}
