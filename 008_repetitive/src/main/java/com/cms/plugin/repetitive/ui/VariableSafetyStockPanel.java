/*
 * Edits the safety-stock part of a Rule: a number of inventory days and a number of demand days,
 * each from 1 to 14, plus a choice between ignoring holidays with zero demand and counting all
 * days. The constructor loads the bundle first because both init and buildPanel read text from it.
 * init then creates and selects the controls, and buildPanel lays them out under two separators.
 * setRule copies a Rule into the controls, fillRule copies the controls back, and main shows the
 * panel alone in a frame.
 */
package com.cms.plugin.repetitive.ui;

import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsRadioButton;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.core.Rule;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class VariableSafetyStockPanel extends CmsPanel {
    private JComboBox inventoryDays = new CmsComboBox();
    private JComboBox demandDays = new CmsComboBox();
    private CmsRadioButton ignoreHolidays = null;
    private CmsRadioButton allDays = null;
    /**
     * Has to be set before init runs, since the radio button captions come from it.
     */
    private ResourceBundle uiText = null;

    public VariableSafetyStockPanel() {
        uiText = RepetitiveTaskController.getBundle();
        init();
        buildPanel();
    }


    private void init() {
        DefaultComboBoxModel model1 = new DefaultComboBoxModel();
        DefaultComboBoxModel model2 = new DefaultComboBoxModel();
        // Each combo gets its own model because a DefaultComboBoxModel also holds the selection.
        // Sharing one model would make both combos always show the same value.
        for (int i = 1; i <= 14; i++) {
            model1.addElement(i);
            model2.addElement(i);
        }
        inventoryDays.setModel(model1);
        // Both combos start at index 0, which holds the value 1.
        inventoryDays.setSelectedIndex(0);
        demandDays.setModel(model2);
        demandDays.setSelectedIndex(0);

        // The group makes the two radio buttons mutually exclusive, and ignoring holidays is the
        // starting choice.
        ButtonGroup buttonGroup = new ButtonGroup();
        ignoreHolidays = new CmsRadioButton(uiText.getString("ignoreHolidaysMessage"));
        allDays = new CmsRadioButton(uiText.getString("includeAllDays"));
        buttonGroup.add(ignoreHolidays);
        buttonGroup.add(allDays);
        ignoreHolidays.setSelected(true);
    }

    private void buildPanel() {
        // Content sits in column 2 and in rows 2, 4, 6, 8 and 10, with the other rows acting as
        // gaps. The final row grows, so extra height collects below the content instead of
        // spreading it out.
        FormLayout layout = new FormLayout(
                "left:5dlu:none, fill:pref:none, left:5dlu:none",
                "bottom:5dlu:none, bottom:pref:none,bottom:5dlu:none, bottom:pref:none," +
                        "bottom:10dlu:none, bottom:pref:none, " +
                        "bottom:5dlu:none, bottom:pref:none," +
                        "bottom:10dlu:none, bottom:pref:none, bottom:5dlu:grow"
        );
        PanelBuilder builder = new PanelBuilder(this, layout);
        CellConstraints cc = new CellConstraints();
        builder.addSeparator(uiText.getString("definition"), cc.xy(2, 2));

        builder.add(buildTopPanel(), cc.xy(2, 4));

        builder.addSeparator(uiText.getString("variableSafetyStockOptions"), cc.xy(2, 6));

        builder.add(buildBottomPanel(), cc.xy(2, 8));
        builder.add(new CmsLabel(uiText.getString("variableSafetyStockMessage")), cc.xy(2, 10));
    }

    private JPanel buildTopPanel() {
        FormLayout formLayout = new FormLayout("left:pref:none,left:pref:none,left:pref:none,left:pref:none,left:pref:none", "center:pref:none");
        PanelBuilder builder = new PanelBuilder(formLayout);
        CellConstraints cc = new CellConstraints();

        // Unlike the rest of the panel, these labels are fixed strings rather than bundle text.
        // Together with the two combos they read as one sentence.
        builder.addLabel("Maintain a safety stock of ", cc.xy(1, 1));
        builder.add(inventoryDays, cc.xy(2, 1));
        builder.addLabel(" days of inventory based on ", cc.xy(3, 1));
        builder.add(demandDays, cc.xy(4, 1));
        builder.addLabel(" days of demand", cc.xy(5, 1));
        return builder.getPanel();
    }

    private JPanel buildBottomPanel() {
        FormLayout formLayout = new FormLayout(
                "left:pref:none",
                "bottom:pref:none,bottom:3dlu:none,bottom:pref:none"
        );
        PanelBuilder builder = new PanelBuilder(formLayout);
        CellConstraints cc = new CellConstraints();

        builder.add(ignoreHolidays, cc.xy(1, 1));
        builder.add(allDays, cc.xy(1, 3));

        return builder.getPanel();
    }

    public void setRule(Rule rule) {
        // A null rule is replaced by a fresh Rule, so the controls take whatever values a new Rule
        // carries; the recursion goes only one level.
        if (rule == null) setRule(new Rule());
        else {
            // Selection works by equality with the Integer items. A day count outside 1 to 14 is
            // not in the list, so the combo keeps its previous value.
            inventoryDays.setSelectedItem(rule.getInventoryDays());
            demandDays.setSelectedItem(rule.getDemandDays());
            if (rule.isIgnoreHolidaysWithZeroDemand()) ignoreHolidays.setSelected(true);
            else
                allDays.setSelected(true);
        }
    }

    /**
     * Writes into the caller's rule, which must not be null. The casts hold because every item in
     * both models is an Integer.
     */
    public void fillRule(Rule rule) {
        rule.setInventoryDays((Integer) inventoryDays.getSelectedItem());
        rule.setDemandDays((Integer) demandDays.getSelectedItem());
        rule.setIgnoreHolidaysWithZeroDemand(ignoreHolidays.isSelected());
    }

    /**
     * Opens the panel on its own in a frame that exits the program when closed.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setContentPane(new VariableSafetyStockPanel());
        frame.pack();
        frame.setVisible(true);
    }
}
