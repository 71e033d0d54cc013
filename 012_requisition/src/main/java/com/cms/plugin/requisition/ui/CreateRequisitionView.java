/*
 * Assembles the requisition-creation screen: a fixed-size header panel of selection fields is
 * stacked above a stretchable parts table. A bar of three action buttons is also built here, but
 * it is reached through getButtonBar rather than added to this panel. Callers read and fill the
 * header fields and the table through pass-through methods that delegate to
 * RequisitionPartsHeaderPanel and RequisitionPartsTablePane. The constructor must build the
 * children before it installs the focus order, because the traversal list is filled from them.
 * setEnabled switches both children together and swaps wait and default cursors across every part,
 * buttons included.
 */
package com.cms.plugin.requisition.ui;

import com.cms.common.data.CodeValue;
import com.cms.common.data.CodeValueDataModel;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsComboBoxModel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.preferences.UIPrefs;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.text.JTextComponent;

public class CreateRequisitionView extends CmsPanel {
    private RequisitionPartsHeaderPanel headerPanel;
    private RequisitionPartsTablePane partsTablePane;
    private ButtonBar buttonBar;
    private CmsButton createButton;
    private CmsButton acceptButton;
    private CmsButton resetButton;

    public CreateRequisitionView() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        build();
        // This must follow build, which creates the buttons and both child panels that the focus
        // list reads; running it first would fail on null fields.
        setFocusTraversalPolicy();
    }

    private void build() {
        // The buttons are created first, so getCreateButton and the others return live objects by
        // the time the focus list is built.
        buildButtonBar();
        headerPanel = new RequisitionPartsHeaderPanel();
        // Equal minimum, maximum and preferred sizes pin the header at 700 by 150. The vertical
        // BoxLayout therefore gives all extra height to the parts table, which may grow up to 1500
        // by 1000.
        headerPanel.setMinimumSize(new Dimension(700, 150));
        headerPanel.setMaximumSize(new Dimension(700, 150));
        headerPanel.setPreferredSize(new Dimension(700, 150));
        partsTablePane = new RequisitionPartsTablePane();
        partsTablePane.setMinimumSize(new Dimension(100, 100));
        partsTablePane.setMaximumSize(new Dimension(1500, 1000));
        // Both children share LEFT_ALIGNMENT so BoxLayout lines up their left edges; mixed X
        // alignments would offset them sideways.
        headerPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        partsTablePane.setAlignmentX(Component.LEFT_ALIGNMENT);
        add(headerPanel);
        add(partsTablePane);
    }

    /**
     * Enables or disables both child panels and shows a wait cursor on every part while disabled.
     * Only the cursor changes on the button bar and its three buttons; their enabled state is left
     * as it is.
     */
    public void setEnabled(boolean enabled) {
        partsTablePane.setEnabled(enabled);
        headerPanel.setEnabled(enabled);
        if (enabled) {
            // Re-enabling uses the UIPrefs default cursor for this panel but the AWT predefined
            // default cursor for the children and buttons.
            setCursor(UIPrefs.getDefaultCursor());
            headerPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            partsTablePane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            buttonBar.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            createButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            acceptButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            resetButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        } else {
            setCursor(UIPrefs.getWaitCursor());
            headerPanel.setCursor(UIPrefs.getWaitCursor());
            partsTablePane.setCursor(UIPrefs.getWaitCursor());
            buttonBar.setCursor(UIPrefs.getWaitCursor());
            createButton.setCursor(UIPrefs.getWaitCursor());
            acceptButton.setCursor(UIPrefs.getWaitCursor());
            resetButton.setCursor(UIPrefs.getWaitCursor());
        }
    }


    private void buildButtonBar() {
        createButton = new CmsButton();
        acceptButton = new CmsButton();
        resetButton = new CmsButton();
        // The bar is built here but not added to this panel; it is reachable only through
        // getButtonBar.
        buttonBar = new ButtonBar(0);
        buttonBar.addButton(createButton);
        buttonBar.addButton(acceptButton);
        buttonBar.addButton(resetButton);
        buttonBar.build();
    }


    public ButtonBar getButtonBar() {
        return buttonBar;
    }

    /**
     * Major and minor codes come from the selected CodeValue in the header's chained combo boxes,
     * or an empty string when nothing valid is selected.
     */
    public String getMajorCode() {
        return headerPanel.getMajorCode();
    }

    public String getMinorCode() {
        return headerPanel.getMinorCode();
    }

    public CmsTable getTable() {
        return partsTablePane.getTable();
    }

    public CmsButton getCreateButton() {
        return createButton;
    }

    public CmsButton getAcceptButton() {
        return acceptButton;
    }

    public CmsButton getResetButton() {
        return resetButton;
    }

    public CmsButton getGoButton() {
        return headerPanel.getGoBtn();

    }

    /**
     * Plant, buyer and requisitioner are labels in the header, so these getters return whatever
     * text was last set through the matching setters below.
     */
    public String getPlant() {
        return headerPanel.getPlant().getText();
    }

    public String getBuyer() {
        return headerPanel.getBuyer().getText();
    }

    public String getRequisitioner() {
        return headerPanel.getRequisitioner().getText();
    }

    /**
     * The header starts this combo with a CmsComboBoxModel, so normally the first branch runs and
     * refills the existing model in place, setting EMPTY selection availability before loading the
     * data. The second branch runs only if another model type was installed; it builds a model
     * named SuggestedVendor and puts it on the combo.
     */
    public void setSuggestedVendor(CodeValueDataModel codes) {
        ComboBoxModel suggestedVendorModel = headerPanel.getSuggestedVendorCmbBox().getModel();
        if (suggestedVendorModel instanceof CmsComboBoxModel) {
            ((CmsComboBoxModel) suggestedVendorModel).setSelectionAvailable(CmsComboBoxModel.EMPTY);
            ((CmsComboBoxModel) suggestedVendorModel).setDataModel(codes);
        } else {
            CmsComboBoxModel comboBoxModel = new CmsComboBoxModel("SuggestedVendor", true);
            comboBoxModel.setDataModel(codes);
            comboBoxModel.setSelectionAvailable(CmsComboBoxModel.EMPTY);
            headerPanel.getSuggestedVendorCmbBox().setModel(comboBoxModel);
        }
    }

    public String getSuggestedVendor() {

        // Returns the code of the selected CodeValue. No selection, or any other item type, yields
        // an empty string, so callers never get null.
        Object selectedVendor = headerPanel.getSuggestedVendorCmbBox().getSelectedItem();
        if ((selectedVendor != null) && (selectedVendor instanceof CodeValue)) {
            return ((CodeValue) selectedVendor).getCode();
        } else {
            return "";
        }
    }

    /**
     * Unlike setSuggestedVendor, this always installs a fresh model and preselects the entry at
     * index 0 of codes, so a method is already chosen as soon as the list loads.
     */
    public void setCalculationMethod(CodeValueDataModel codes) {
        CmsComboBoxModel comboBoxModel = new CmsComboBoxModel("CalculationMethod", true);
        comboBoxModel.setDataModel(codes);
        comboBoxModel.setSelectedItem(codes.getCodeValue(0));
        comboBoxModel.setSelectionAvailable(CmsComboBoxModel.NORMAL);
        headerPanel.getCalculationMethodCmbBox().setModel(comboBoxModel);
    }

    public String getCalculationMethod() {
        Object selectedMethod = headerPanel.getCalculationMethodCmbBox().getSelectedItem();
        if ((selectedMethod != null) && (selectedMethod instanceof CodeValue)) {
            return ((CodeValue) selectedMethod).getCode();
        } else {
            return "";
        }
    }

    /**
     * @return Returns the factor.
     */
    public JTextComponent getFactor() {
        // Returns the field itself rather than its text, so callers can read it, set it or listen
        // to it directly.
        return headerPanel.getFactorTextBox();
    }


    /**
     * The listener goes straight onto the header's vendor class field, so action events fired
     * there reach the caller.
     */
    public void addVendorClassActionListener(ActionListener listener) {
        headerPanel.getVendorClassTextBox().addActionListener(listener);

    }

    public void addVendorClassFocusListener(FocusListener listener) {
        headerPanel.getVendorClassTextBox().addFocusListener(listener);

    }


    public String getVendorClass() {

        return headerPanel.getVendorClassTextBox().getText();

    }

    public void setPlant(String plant) {
        headerPanel.getPlant().setText(plant);

    }

    public void setBuyer(String buyer) {
        headerPanel.getBuyer().setText(buyer);
    }

    public void setRequisitioner(String requisitioner) {
        headerPanel.getRequisitioner().setText(requisitioner);
    }


    /**
     * Focus runs in this order: major code, minor code, vendor class, suggested vendor, factor,
     * parts table, then the create, accept and reset buttons. The calculation method combo and the
     * Go button are not in the list.
     */
    protected void setFocusTraversalPolicy() {
        Vector<Component> components = new Vector<Component>(7);
        components.add(headerPanel.getMajorGrpCodeCmbBox());
        components.add(headerPanel.getMinorGrpCodeCmbBox());
        components.add(headerPanel.getVendorClassTextBox());
        components.add(headerPanel.getSuggestedVendorCmbBox());
        components.add(headerPanel.getFactorTextBox());
        components.add(partsTablePane.getTable());
        components.add(getCreateButton());
        components.add(getAcceptButton());
        components.add(getResetButton());
        setFocusTraversalPolicy(new RequisitionFocusTraversalPolicy(components));
    }

    /**
     * Sets the number of decimal places shown in the parts table.
     *
     * @param partsTableDecimalPlaces
     */
    public void setPartsTableDecimalPlaces(int partsTableDecimalPlaces) {
        partsTablePane.setPartsTableDecimalPlaces(partsTableDecimalPlaces);
    }

    /**
     * Focus policy that cycles through a fixed list of components in the order given, wrapping at
     * both ends; the focusCycleRoot arguments are ignored.
     */
    protected static class RequisitionFocusTraversalPolicy extends FocusTraversalPolicy {

        Vector<Component> order;

        /*
         * Constructs RequisitionFocusTraversalPolicy with a vector of components in required order.
         *
         */
        public RequisitionFocusTraversalPolicy(Vector<Component> components) {
            // The list is copied, so later changes to the caller's vector do not alter the focus
            // order.
            order = new Vector<Component>(components.size());
            order.addAll(components);
        }

        public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
            // The modulo wraps the last entry to the first. With nine entries, Tab from reset
            // (index 8) gives (8 + 1) % 9 = 0, the major code combo. A component not in the list
            // has index -1, so focus goes to the first entry. The list must not be empty, since
            // the modulo divides by its size.
            int idx = (order.indexOf(aComponent) + 1) % order.size();
            return order.get(idx);
        }

        public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
            // Stepping back from index 0 gives -1, which wraps to the last entry, reset. An
            // unlisted component gives -2 and also lands on the last entry.
            int idx = order.indexOf(aComponent) - 1;
            if (idx < 0) {
                idx = order.size() - 1;
            }
            return order.get(idx);
        }

        /**
         * The default and first components are both the head of the list, so focus entering this
         * view starts at the major code combo.
         */
        public Component getDefaultComponent(Container focusCycleRoot) {
            return order.get(0);
        }

        public Component getLastComponent(Container focusCycleRoot) {
            return order.lastElement();
        }

        public Component getFirstComponent(Container focusCycleRoot) {
            return order.get(0);
        }
    }
}
