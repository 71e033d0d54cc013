/*
 * Lays out an order item's bill-of-materials view, with a model details panel stacked above the
 * bill-of-materials table panel. Both child panels are built only when init is called. The item
 * sits in a field that setOrderItem replaces before calling updateView, which returns at once when
 * the item is null.
 */
package com.cms.plugin.oe.ui.orderitem;

import com.cms.common.ui.FormConstants;
import com.cms.plugin.oe.order.orderitem.OrderItem;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

public class BillOfMaterialsPanel extends JPanel {
    private ModelDetailsPanel modelDetailsPanel;
    private BillOfMaterialsTablePanel tablePanel;
    private JPanel viewPanel;
    private OrderItem orderItem;

    public BillOfMaterialsPanel() {
    }

    /**
     * Only stores the item; the child panels still have to be built by init.
     */
    public BillOfMaterialsPanel(OrderItem orderItem) {
        this.orderItem = orderItem;
    }

    public void setOrderItem(OrderItem orderItem) {
        this.orderItem = orderItem;
        updateView();
    }

    public void init() {
        modelDetailsPanel = new ModelDetailsPanel();
        tablePanel = new BillOfMaterialsTablePanel();

        // One growing column. The rows are the details panel, a 3dlu gap, and the table, whose
        // height is the smaller of its preferred size and 180dlu.
        FormLayout layout = new FormLayout("pref:grow", "p, 3dlu, min(180dlu;pref)");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();

        builder.add(modelDetailsPanel, cc.xy(1, 1));
        builder.add(tablePanel, cc.xy(1, 3));
        viewPanel = builder.getPanel();

        // GridBag weights of 1.0 with BOTH fill stretch the form over the whole panel, anchored to
        // the top.
        setLayout(new GridBagLayout());
        add(viewPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTH, GridBagConstraints.BOTH,
                FormConstants.FILLER_INSETS, 0, 0));
    }

    private void updateView() {
        if (orderItem == null) {
            return;
        }
    }

}
