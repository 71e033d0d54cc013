package com.cms.common.ui;

import com.cms.common.ui.component.CmsTable;

/**
 * The confirmation dialog shown before the entries in the table are deleted.
 */
public class DeleteConfirmationTableDialog extends ConfirmationTableDialog {

    public DeleteConfirmationTableDialog(CmsTable table) {
        // Both keys come from the shared plugin bundle. A missing key throws while the dialog is
        // built.
        super(uiText.getString("deleteConfirmationTitle"), uiText.getString("deleteConfirmationText"), table);
    }
}
