/*
 * Shows a dynamic list table under a header with a combo box for the number of days to look back,
 * and sends the chosen value with each data request. The base constructor calls the overridden
 * buildMainPanel, which builds the combo box through getShippingScheduleLabelPanel and
 * getDaysToLook; the combo restores its last choice from saved preferences. Any later change saves
 * the preference and asks the list controller to refresh, and the request reads the choice back
 * through getAdditionalRequestElements.
 */
package com.cms.plugin.jgo2.dynamicTable.ui;

import com.cms.common.ser.obj.DynamicListScreen;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.preferences.ComboBoxPreferences;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.jgo2.dynamicTable.DynamicListTaskController;
import com.cms.xml.xmliface.SaxRepresentable;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class PORequisitionItemSummaryScreenView extends DynamicListScreenView {

    /**
     * Assigned while the superclass constructor runs buildMainPanel; because it has no
     * initializer, Java does not reset it to null after that constructor returns.
     */
    private CmsComboBox daysToLookBack;

    public PORequisitionItemSummaryScreenView(DynamicListTaskController listController, DynamicListScreen screen) {
        super(listController, screen);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.cms.plugin.jgo2.dynamicTable.ui.DynamicListScreenView#buildMainPanel()
     */
    @Override
    protected void buildMainPanel() {
        buildDynamicTable();
        setLayout(new GridBagLayout());
        // The header row has weight 0.01 and the table row 0.99, so nearly all spare height goes
        // to the table.
        add(getShippingScheduleLabelPanel(),
                new GridBagConstraints(0, 0, 1, 1, 1.0, 0.01, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(40, 80, 7, 80), 0, 0));
        add(tableScrollPane,
                new GridBagConstraints(0, 1, 1, 1, 1.0, 0.99, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(7, 80, 80, 80), 0, 0));
    }

    private JPanel getShippingScheduleLabelPanel() {
        daysToLookBack = getDaysToLook();
        JPanel panel = new JPanel(new FlowLayout());
        panel.add(new CmsLabel(uiText.getString("numberOfDaysToLookBack") + ":"));
        panel.add(daysToLookBack);

        return panel;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public ArrayList<SaxRepresentable> getAdditionalRequestElements() {
        ArrayList list = new ArrayList();
        // The model holds only strings, so the cast holds; picking 30, for example, sends
        // DaysToLookback with "30".
        String daysToLook = (String) daysToLookBack.getSelectedItem();
        list.add(new SimpleElement("DaysToLookback", daysToLook));
        return list;
    }

    private CmsComboBox getDaysToLook() {
        DefaultComboBoxModel model =
                new DefaultComboBoxModel(new String[]{"7", "14", "30", "60", "90", "180", "365"});
        final CmsComboBox comboBox = new CmsComboBox(model);
        final Object prefs = comboBox.getUIPreferences();
        final ComboBoxPreferences preferences = (ComboBoxPreferences) prefs;
        preferences.setClassForPreferences(PORequisitionItemSummaryScreenView.class);
        preferences.setSelectedPreferenceKey("days_to_look_back");
        preferences.load();
        // A saved value outside the list, or no saved value, gives index -1, and the choice falls
        // back to "14"; whatever ends up selected is then saved at once.
        int selectedInd = model.getIndexOf(comboBox.getSelectedItem());
        if (selectedInd == -1) {
            comboBox.setSelectedItem("14");
        }
        preferences.saveSelectedPreference();

        // The listeners are added after the initial selection, so restoring or defaulting the
        // value triggers no refresh.
        comboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent ie) {
                // Selections made while the popup is open are skipped here and handled once when
                // it closes, so each pick from the popup refreshes only once.
                if (ie.getStateChange() == ItemEvent.SELECTED && !comboBox.isPopupVisible()) {
                    numberOfDaysChanged(preferences);
                }
            }
        });

        comboBox.addPopupMenuListener(new PopupMenuListener() {
            int currentSelection = -1;

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                int selection = comboBox.getSelectedIndex();
                // Comparing with the index captured when the popup opened means that closing it
                // without a new choice, such as 14 to 14, neither saves nor refreshes.
                if (selection != currentSelection) {
                    numberOfDaysChanged(preferences);
                }
            }

            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {

                currentSelection = comboBox.getSelectedIndex();
            }
        });

        return comboBox;
    }

    /**
     * Saves before refreshing, so the stored preference already matches the value the refresh
     * request sends.
     */
    private void numberOfDaysChanged(ComboBoxPreferences preferences) {
        preferences.saveSelectedPreference();
        getListController().refreshTableData();
    }
}
