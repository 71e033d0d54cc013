/*
 * Lets the user apply either a discount group or a single discount code to the whole order. Two
 * radio buttons in one ButtonGroup each enable their own combo box and set the mode. Callers read
 * getMode, then getDiscountGroup or getDiscountCode; each returns an empty string when its choice
 * is not the one in force. The caller supplies the button bar through setButtonBar.
 */
package com.cms.plugin.oe.ui.orderheader;

import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.FormConstants;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsRadioButton;
import com.cms.plugin.oe.OEComponentFactory;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;

public class GlobalDiscountsDialog extends CmsDialog {

    private DialogPanel mainPanel;
    private CmsRadioButton rbDiscountGroup;
    private CmsRadioButton rbDiscount;
    private ButtonGroup bgDiscounts;
    private CmsComboBox cmbDiscountGroups;
    private CmsComboBox cmbDiscounts;
    /**
     * Mode values reported by getMode. The mode starts as MODE_GROUP to match the group radio
     * button, which is selected at creation.
     */
    public static int MODE_GROUP = 1;
    public static int MODE_SINGLE = 2;
    private int mode = MODE_GROUP;
    private ResourceBundle uiText = null;

    public GlobalDiscountsDialog(JFrame frame) {
        super(frame);
        uiText = OrderEntryTaskController.getBundle();
        setTitle(uiText.getString("applyDiscountGlobally"));
        init();
    }

    private void init() {
        mainPanel = new DialogPanel();
        // The group button starts selected and the code button does not, matching the starting
        // mode and the combo enabled states set below.
        rbDiscountGroup = new CmsRadioButton(uiText.getString("discountGroup")+":", true);
        rbDiscount = new CmsRadioButton(uiText.getString("discountCode")+":", false);
        bgDiscounts = new ButtonGroup();
        bgDiscounts.add(rbDiscountGroup);
        bgDiscounts.add(rbDiscount);
        rbDiscountGroup.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // When one button is picked, the ButtonGroup deselects the other, which fires a
                // DESELECTED event as well. Only SELECTED events act here, so each switch updates
                // the state once.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    cmbDiscounts.setEnabled(false);
                    cmbDiscountGroups.setEnabled(true);
                    mode = MODE_GROUP;
                }
            }
        });
        rbDiscount.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    cmbDiscountGroups.setEnabled(false);
                    cmbDiscounts.setEnabled(true);
                    mode = MODE_SINGLE;
                }
            }
        });
        // The combos are created after the listeners are added. This works because the listeners
        // only read them on later selection changes, and no change fires during building since the
        // group button was already selected at creation.
        cmbDiscountGroups = OEComponentFactory.getDiscountGroupComboBox();
        cmbDiscounts = OEComponentFactory.getDiscountComboBox();
        cmbDiscounts.setEnabled(false);
        // Three columns (label, 3dlu gap, value) and five rows. Rows 2 and 4 hold the two radio
        // and combo pairs, and the other rows are 3dlu spacing.
        FormLayout layout = new FormLayout(FormConstants.LABEL_COLUMN_WIDTH + ", 3dlu," + FormConstants.VALUE_COLUMN_WIDTH, "3dlu, p, 3dlu, p, 3dlu");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints c = new CellConstraints();
        builder.add(rbDiscountGroup, c.xy(1, 2));
        builder.add(rbDiscount, c.xy(1, 4));
        builder.add(cmbDiscountGroups, c.xy(3, 2));
        builder.add(cmbDiscounts, c.xy(3, 4));
        mainPanel.setContentArea(builder.getPanel());
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(mainPanel, BorderLayout.CENTER);
    }

    /**
     * pack runs after the bar is added, so the dialog is sized to fit both the form and the
     * buttons.
     */
    public void setButtonBar(ButtonBar buttonBar) {
        mainPanel.setButtonBar(buttonBar);
        pack();
    }

    public int getMode() {
        return mode;
    }

    /**
     * Returns the selected group's text only in group mode, otherwise an empty string. For
     * example, after the code button is picked it returns "" even though a group is still selected
     * in the disabled combo.
     */
    public String getDiscountGroup() {
        if(mode == MODE_GROUP)
            return cmbDiscountGroups.getSelectedItem().toString();
        else    
            return "";
    }

    public String getDiscountCode() {
        if(mode == MODE_SINGLE)
            return cmbDiscounts.getSelectedItem().toString();
        else    
            return "";
    }
}
