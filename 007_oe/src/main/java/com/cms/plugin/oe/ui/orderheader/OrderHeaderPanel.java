/*
 * Groups the order header sub-panels for one customer order into a tabbed pane. The constructor
 * only builds the sub-panels. init must be called next to initialise each one and add the tabs,
 * and setTabbedPaneEnabled needs the pane that init creates. Editability is set on all sub-panels
 * together and is gated by a flag set through setOrderEditable.
 */
package com.cms.plugin.oe.ui.orderheader;

import com.cms.common.ui.component.CmsTabbedPane;
import com.cms.plugin.oe.OEComponentFactory;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.order.CustomerOrder;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JPanel;

public class OrderHeaderPanel extends JPanel {

    private CmsTabbedPane tabbedPane;
    private GeneralPanel general;
    private ReferencePanel reference;
    private ShippingPanel shipping;
    private DatesPanel dates;
    private StatusPanel status;
    private SpecialInstructionsPanel special;
    private RevisionsTablePanel revisions;
    private HeaderUserDefinedFieldsPanel userDefinedFields;
    private boolean isOrderEditable;

    public OrderHeaderPanel(CustomerOrder custOrder, boolean isOrderRevisionRequired) {
        setCustomerOrder(custOrder, isOrderRevisionRequired);
    }

    private void setCustomerOrder(CustomerOrder order, boolean isOrderRevisionRequired) {
        // Most sub-panels get the order through the factory or their constructors; the special
        // instructions panel is built here without it.
        general = OEComponentFactory.getOrderHeaderGeneralPanel(order);
        reference = OEComponentFactory.getOrderHeaderReferencePanel(order);
        shipping = new ShippingPanel(order);
        dates = OEComponentFactory.getOrderHeaderDatesPanel(order);
        status = new StatusPanel(order);
        special = OEComponentFactory.getSpecialInstructionsPanel();
        // The revision-required flag reaches only the revisions panel here; isOrderEditable is not
        // set from it.
        revisions = new RevisionsTablePanel(order, isOrderRevisionRequired);
        userDefinedFields = OEComponentFactory.getHeaderUserDefinedFieldsPanel();
        // The order is handed to the user-defined fields panel before its init, which reads the
        // order.
        userDefinedFields.setCustomerOrder(order);
    }

    /**
     * Each sub-panel is initialised before it is added as a tab. Tabs appear in the order added,
     * from general to user-defined fields.
     */
    public void init() {
        tabbedPane = new CmsTabbedPane();
        general.init();
        reference.init();
        shipping.init();
        dates.init();
        status.init();
        special.init();
        revisions.init();
        userDefinedFields.init();
        ResourceBundle uiText = OrderEntryTaskController.getBundle();
        tabbedPane.addTab(uiText.getString("general"), general);
        tabbedPane.addTab(uiText.getString("referenceInformation"), reference);
        tabbedPane.addTab(uiText.getString("shippingInformation"), shipping);
        tabbedPane.addTab(uiText.getString("policies"), dates);
        tabbedPane.addTab(uiText.getString("status"), status);
        tabbedPane.addTab(uiText.getString("specialInstructions"), special);
        tabbedPane.addTab(uiText.getString("revisions"), revisions);
        tabbedPane.addTab(uiText.getString("userDefinedFields"), userDefinedFields);
        setLayout(new BorderLayout());
        add(tabbedPane, BorderLayout.CENTER);
    }

    /**
     * isOrderEditable starts false, so every sub-panel is made read-only whatever is passed until
     * setOrderEditable(true) is called. For example, setUIEditable(true) with the flag false locks
     * all eight panels. Calling setOrderEditable alone changes no panel until setUIEditable runs
     * again.
     */
    public void setUIEditable(boolean editable) {
        if(!isOrderEditable)
            editable = false;
        general.setUIEditable(editable);
        dates.setUIEditable(editable);
        reference.setUIEditable(editable);
        revisions.setUIEditable(editable);
        shipping.setUIEditable(editable);
        special.setUIEditable(editable);
        status.setUIEditable(editable);
        userDefinedFields.setUIEditable(editable);
    }

    public void setTabbedPaneEnabled(boolean enable) {
        tabbedPane.setEnabled(enable);
    }

    public void setOrderEditable(boolean isOrderEditable) {
        this.isOrderEditable = isOrderEditable;
    }

    /**
     * Only the shipping panel is cleared; the other tabs keep their contents.
     */
    public void clear() {
        shipping.clear();
    }
}
