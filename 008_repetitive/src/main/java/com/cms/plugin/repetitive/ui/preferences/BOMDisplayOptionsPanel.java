/*
 * Offers a show or hide choice for BOM details as two grouped radio buttons backed by a user
 * preference. Construction sets the background, builds the buttons, then loads the stored value
 * into the field and the buttons. store compares the buttons with that field; only on a change
 * does it write the preference and call bomDisplayOptionsChanged on each registered listener.
 * cancel reselects the button for the field's value, dropping any unsaved clicks.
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

public class BOMDisplayOptionsPanel extends CmsPanel {

    /**
     * The starting value; init overwrites it from preferences anyway.
     */
    private int selection = BOMOptionsPanel.DISPLAY_SHOW_DETAILS;
    private JRadioButton showButton = null;
    private JRadioButton hideButton = null;
    /**
     * Its own key within the preference node shared by the classes of this package, so this
     * panel's setting does not collide with the other panels' settings.
     */
    private static final String PREF_NAME = "BOMDisplayOptionSelection";
    private Preferences prefs;

    public BOMDisplayOptionsPanel(Color background) {
        super();

        this.setBackground(background);
        buildPanel();
        init();
    }

    private void buildPanel() {
        ButtonGroup bg = new ButtonGroup();
        ResourceBundle bundle = RepetitiveTaskController.getBundle();
        // The buttons are created here rather than in the constructor, so setBackgroundColor must
        // come after these lines.
        showButton = new JRadioButton(bundle.getString("showDetails"), true);
        hideButton = new JRadioButton(bundle.getString("hideDetails"), false);


        // Reads the background that the constructor set before calling buildPanel.
        this.setBackgroundColor(this.getBackground());

        bg.add(showButton);
        bg.add(hideButton);

        FormLayout layout = new FormLayout("left:3dlu:none,fill:pref:none,left:3dlu:none",
                "bottom:5dlu:none fill:pref:none,bottom:5dlu:none fill:pref:none,bottom:5dlu:none");
        PanelBuilder builder = new PanelBuilder(this, layout);
        CellConstraints cc = new CellConstraints();
        builder.add(showButton, cc.xy(2, 2));
        builder.add(hideButton, cc.xy(2, 4));

    }

    private void setBackgroundColor(Color color) {
        showButton.setBackground(color);
        hideButton.setBackground(color);
    }

    private void init() {
        prefs = Preferences.userNodeForPackage(this.getClass());
        // A missing key gives DISPLAY_SHOW_DETAILS; otherwise the value is parsed from its stored
        // decimal string.
        selection = Integer.parseInt(prefs.get(PREF_NAME, String.valueOf(BOMOptionsPanel.DISPLAY_SHOW_DETAILS)));
        initSelection();
    }

    private void setSelection() {
        if (showButton.isSelected()) {
            selection = BOMOptionsPanel.DISPLAY_SHOW_DETAILS;
        } else if (hideButton.isSelected()) {
            selection = BOMOptionsPanel.DISPLAY_HIDE_DETAILS;
        }
    }

    private void initSelection() {

        if (selection == BOMOptionsPanel.DISPLAY_SHOW_DETAILS) {
            showButton.setSelected(true);
        } else if (selection == BOMOptionsPanel.DISPLAY_HIDE_DETAILS) {
            hideButton.setSelected(true);
        }
    }

    public void store() throws BackingStoreException {
        // Example: the field holds DISPLAY_SHOW_DETAILS (1) and the user picked hide, so
        // setSelection makes it 2; the values differ, "2" is stored, and listeners receive 2.
        int oldVal = selection;
        setSelection();
        if (selection == oldVal) {
            return;
        }
        prefs.put(PREF_NAME, String.valueOf(selection));
        for (BOMOptionsListener bol : listenerList.getListeners(BOMOptionsListener.class)) {
            bol.bomDisplayOptionsChanged(selection);
        }
    }

    public void cancel() {
        // Because the buttons share a group, selecting one deselects the other.
        initSelection();
    }

    public void addBOMOptionsListener(BOMOptionsListener listener) {
        listenerList.add(BOMOptionsListener.class, listener);
        // The current value is pushed at registration, so the listener need not wait for a change.
        listener.bomDisplayOptionsChanged(this.selection);
    }

    public void removeBOMOptionsListener(BOMOptionsListener listener) {
        listenerList.remove(BOMOptionsListener.class, listener);
    }
}
