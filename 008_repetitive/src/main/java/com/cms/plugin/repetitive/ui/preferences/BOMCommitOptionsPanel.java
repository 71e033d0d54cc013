/*
 * Lets the user choose when BOM changes are committed, on enter or on request, through two grouped
 * radio buttons, and keeps the choice as a user preference. The stored value is read at
 * construction. store writes the choice and announces it to BOMOptionsListeners only when the
 * buttons differ from the last loaded or stored value. cancel puts the buttons back to that value.
 */
package com.cms.plugin.repetitive.ui.preferences;

import com.cms.common.ui.component.CmsPanel;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.util.ResourceBundle;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class BOMCommitOptionsPanel extends CmsPanel {

    /**
     * Last loaded or stored commit mode, ON_ENTER or ON_REQUEST; the buttons may differ from it
     * until store or cancel runs.
     */
    private int selection = BOMOptionsPanel.ON_REQUEST;
    private JRadioButton enterButton = null;
    private JRadioButton requestButton = null;
    private static final String PREF_NAME = "CommitOptionSelection";
    private Preferences prefs;

    public BOMCommitOptionsPanel(Color background) {
        super();

        ResourceBundle bundle = RepetitiveTaskController.getBundle();
        // The buttons are created here, before buildPanel, which colours them and lays them out.
        enterButton = new JRadioButton(bundle.getString("commitOnEnter"), false);
        requestButton = new JRadioButton(bundle.getString("commitOnRequest"), true);

        this.setBackground(background);
        buildPanel();
        init();
    }

    private void buildPanel() {
        ButtonGroup bg = new ButtonGroup();
        this.setBackgroundColor(this.getBackground());
        bg.add(enterButton);
        bg.add(requestButton);

        FormLayout layout = new FormLayout("left:3dlu:none,fill:pref:none,left:3dlu:none",
                "bottom:5dlu:none fill:pref:none,bottom:5dlu:none fill:pref:none,bottom:5dlu:none");
        PanelBuilder builder = new PanelBuilder(this, layout);
        CellConstraints cc = new CellConstraints();
        builder.add(enterButton, cc.xy(2, 2));
        builder.add(requestButton, cc.xy(2, 4));

        builder.getPanel();
    }

    private void setBackgroundColor(Color color) {
        enterButton.setBackground(color);
        requestButton.setBackground(color);
    }

    private void init() {
        prefs = Preferences.userNodeForPackage(this.getClass());
        // The preference is kept as a decimal string. A missing key yields ON_REQUEST, and a
        // non-numeric value makes parseInt throw NumberFormatException out of the constructor.
        selection = Integer.parseInt(prefs.get(PREF_NAME, String.valueOf(BOMOptionsPanel.ON_REQUEST)));
        initSelection();
    }

    private void setSelection() {
        if (enterButton.isSelected()) {
            selection = BOMOptionsPanel.ON_ENTER;
        } else if (requestButton.isSelected()) {
            selection = BOMOptionsPanel.ON_REQUEST;
        }
    }

    private void initSelection() {
        // A value other than the two modes leaves the buttons as they were constructed, with
        // request selected.
        if (selection == BOMOptionsPanel.ON_ENTER) {
            enterButton.setSelected(true);
        } else if (selection == BOMOptionsPanel.ON_REQUEST) {
            requestButton.setSelected(true);
        }
    }

    public void store() throws BackingStoreException {
        // The old value must be captured before setSelection overwrites the field, because
        // comparing the two is what suppresses the write and the events when nothing changed.
        int oldVal = selection;
        setSelection();
        if (oldVal == selection) {
            return;
        }

        prefs.put(PREF_NAME, String.valueOf(selection));
        for (BOMOptionsListener bol : listenerList.getListeners(BOMOptionsListener.class)) {
            bol.commitModeUpdate(selection);
        }

    }

    public void cancel() {
        initSelection();
    }

    public void addBOMOptionsListener(BOMOptionsListener listener) {
        listenerList.add(BOMOptionsListener.class, listener);
        // The new listener is told the current mode at once, so it starts in step with the panel.
        listener.commitModeUpdate(this.selection);
    }

    public void removeBOMOptionsListener(BOMOptionsListener listener) {
        listenerList.remove(BOMOptionsListener.class, listener);
    }
}
