package com.cms.common.ui.component;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;

/**
 * The client's spinner.
 */
public class CmsSpinner extends JSpinner {

    public CmsSpinner() {
        super();
    }

    public CmsSpinner(SpinnerModel model) {
        super(model);
    }

    /**
     * The text field of the spinner's default editor, or null when a custom editor is used.
     */
    public JFormattedTextField getTextField() {
        // Checked on each call because setEditor can replace the editor at any time.
        if (getEditor() instanceof JSpinner.DefaultEditor) {
            return ((JSpinner.DefaultEditor) getEditor()).getTextField();
        }
        return null;
    }
}
