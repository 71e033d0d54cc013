/*
 * Asks the user to pick a discount group from a combo box supplied by OEComponentFactory, shown as
 * a single label/value row inside a DialogPanel. The constructor loads the text bundle and sets
 * the title before init, which reads the label text from that bundle. Buttons come from the caller
 * through setButtonBar. The current order item is only stored for the caller to read back; the
 * dialog itself never uses it.
 */
package com.cms.plugin.oe.ui.orderitem;

import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.FormConstants;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsLabel;
import com.cms.plugin.oe.OEComponentFactory;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.order.orderitem.OrderItem;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JFrame;

public class DiscountGroupDialog extends CmsDialog {

    private DialogPanel mainPanel;
    private CmsLabel lblDiscountGroup ;
    private CmsComboBox cmbDiscountGroup ;
    private OrderItem currentOrderItem;
    private ResourceBundle uiText = null;

    public DiscountGroupDialog(JFrame parentFrame) {
        super(parentFrame);
        uiText = OrderEntryTaskController.getBundle();
        setTitle(uiText.getString("addDiscountGroup"));
        init();
    }

    /**
     * Returns the selected entry's toString as the code, so the combo box needs a selection. With
     * none, getSelectedItem returns null and this call throws.
     */
    public String getDiscountGroupCode() {
        return cmbDiscountGroup.getSelectedItem().toString();
    }

    private void init() {
        mainPanel = new DialogPanel();
        lblDiscountGroup = new CmsLabel(uiText.getString("discountGroup")+":");
        cmbDiscountGroup = OEComponentFactory.getDiscountGroupComboBox();

        // A label column, a 3dlu gap and a value column, in one preferred-height row.
        FormLayout layout = new FormLayout(
                FormConstants.LABEL_COLUMN_WIDTH + ", 3dlu,"+FormConstants.VALUE_COLUMN_WIDTH,
                "p");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();
        builder.add(lblDiscountGroup, cc.xy(1, 1));
        builder.add(cmbDiscountGroup, cc.xy(3, 1));

        mainPanel.setContentArea(builder.getPanel());
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(mainPanel, BorderLayout.CENTER);
    }

    /**
     * Packs after adding the buttons so the dialog resizes to include them.
     */
    public void setButtonBar(ButtonBar buttonBar) {
        mainPanel.setButtonBar(buttonBar);
        pack();
    }

    public OrderItem getCurrentOrderItem() {
        return currentOrderItem;
    }

    public void setCurrentOrderItem(OrderItem currentOrderItem) {
        this.currentOrderItem = currentOrderItem;
    }
}
