/*
 * Provides a labelled, editable combo box with auto-completion that acts as a search selector. Its
 * model is supplied or emptied from outside, and each model and enable change goes through an
 * EDTRunner. The box stays disabled while it has no items.
 */
package com.cms.plugin.shippingscheduler.ui;

import com.cms.common.ui.AutoCompletion;
import com.cms.common.ui.HeaderPanelLabel;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.util.EDTRunner;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ItemListener;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

public class SearchPanel extends CmsPanel {

    private CmsComboBox comboBox = new CmsComboBox();

    public SearchPanel(String labelText, String prototypeDisplayValue) {
        comboBox.setEditable(true);
        // The prototype string fixes the box's width, so the width does not depend on the items
        // that are loaded.
        comboBox.setPrototypeDisplayValue(prototypeDisplayValue);
        // Shows up to 20 rows in the drop-down before it scrolls.
        comboBox.setMaximumRowCount(20);
        AutoCompletion.enable(comboBox);

        String colSpec = "p,3dlu,p";
        String rowSpec = "p";
        FormLayout layout = new FormLayout(colSpec, rowSpec);
        PanelBuilder builder = new PanelBuilder(this, layout);
        CellConstraints cc = new CellConstraints();
        builder.add(new HeaderPanelLabel(labelText), cc.xy(1,1));
        builder.add(comboBox, cc.xy(3,1));
    }

    public void setDataModel(final ComboBoxModel model) {
        new EDTRunner() {
            public void action() {
                comboBox.setModel(model);
            }
        }.doAction();
    }

    /**
     * Only a DefaultComboBoxModel is emptied; any other model type is left unchanged.
     */
    public void clearDataModel() {
        new EDTRunner() {
            public void action() {
                if(comboBox.getModel() != null)
                    if(comboBox.getModel() instanceof DefaultComboBoxModel)
                        ((DefaultComboBoxModel)comboBox.getModel()).removeAllElements();
            }
        }.doAction();
    }

    public void addItemListener(ItemListener iL) {
        comboBox.addItemListener(iL);
    }

    public void removeItemListener(ItemListener iL) {
        comboBox.removeItemListener(iL);
    }

    public void setEnabled(final boolean isEnabled){
        new EDTRunner() {
            public void action() {
                // For example, setEnabled(true) with 0 items keeps the box disabled; a later
                // setDataModel does not re-run this check.
                comboBox.setEnabled(isEnabled && (comboBox.getItemCount() > 0));
            }
        }.doAction();
    }


    public enum Type {
        PART, RAN, TRAILER_ID, BOL;
    }

}
