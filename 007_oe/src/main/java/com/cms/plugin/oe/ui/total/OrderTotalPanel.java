/*
 * Shows an order's weight, volume, discount, net, tax, freight and grand totals in a two-column
 * form, reading each value from the CustomerOrder's totals. The constructor only stores the order.
 * init must be called next: it registers the panel as the order's listener, builds the labels and
 * layout, and fills in the values. After that, every model update queues updateView on the Swing
 * event thread. setCustomerOrder moves the listener to another order but does not refresh the
 * labels itself; the next update from that order does.
 */
package com.cms.plugin.oe.ui.total;

import com.cms.common.data.DataModelListener;
import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.FormConstants;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsNumericLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.order.CustomerOrder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Order total display panel implementation.
 */
public class OrderTotalPanel extends JPanel implements DataModelListener {

    // GUI Data Members
    // -------------------------------------------------------------------------

    private CmsLabel lblTotalWeight;
    private CmsLabel lblTotalVolume;
    private CmsLabel lblDiscountSpecialCharge;
    private CmsLabel lblSubTotal;

    /**
     * The right-hand column repeats the net subtotal in its first row, so it needs its own label
     * and value pair, both built from the same subTotal resource text.
     */
    private CmsLabel lblSubTotal2;
    private CmsLabel lblTaxes;
    private CmsLabel lblFreight;
    private CmsLabel lblTotal;

    private CmsNumericLabel lblTotalWeightValue;
    private CmsNumericLabel lblTotalVolumeValue;
    private CmsNumericLabel lblDiscountSpecialChargeValue;
    private CmsNumericLabel lblSubTotalValue;

    private CmsNumericLabel lblSubTotal2Value;
    private CmsNumericLabel lblTaxesValue;
    private CmsNumericLabel lblFreightValue;
    private CmsNumericLabel lblGrossProfitValue;
    private CmsNumericLabel lblTotalValue;    

    private JPanel viewPanel;

    // Non-GUI Data Members
    // -------------------------------------------------------------------------

    private CustomerOrder order;

    // Class Constructor
    // -------------------------------------------------------------------------

    public OrderTotalPanel(CustomerOrder order) {
        // Only the reference is kept here; every label field stays null until init runs, so
        // updateView and dataModelUpdated depend on init having been called first.
        this.order = order;
    }


    // Public API
    // -------------------------------------------------------------------------

    public void init() {
        order.addDataModelListener(this);

        ResourceBundle resources = OrderEntryTaskController.getBundle();
        lblTotalWeight = new CmsLabel(
            resources.getString("totalWeight") + ":");
        lblTotalVolume = new CmsLabel(
            resources.getString("totalVolume") + ":");
        lblDiscountSpecialCharge = new CmsLabel(
            resources.getString("discountSpecialCharge") + ":");
        lblSubTotal = new CmsLabel(
            resources.getString("subTotal") + ":");

        lblSubTotal2 = new CmsLabel(
            resources.getString("subTotal") + ":");
        lblTaxes = new CmsLabel(
            resources.getString("taxes") + ":");
        lblFreight = new CmsLabel(
            resources.getString("freight") + ":");
        lblTotal = new CmsLabel(
            resources.getString("total") + ":");

        // One document instance is shared by every value label except volume, which gets its own
        // document built with 5 instead of 2 as the second argument.
        DoubleDocument moneyDocument = new DoubleDocument(7, 2);
        DoubleDocument volumeDocument = new DoubleDocument(7, 5);

        lblTotalWeightValue = new CmsNumericLabel(moneyDocument);
        lblTotalVolumeValue = new CmsNumericLabel(volumeDocument);
        lblDiscountSpecialChargeValue = new CmsNumericLabel(moneyDocument);
        lblSubTotalValue = new CmsNumericLabel(moneyDocument);

        lblSubTotal2Value = new CmsNumericLabel(moneyDocument);
        lblTaxesValue = new CmsNumericLabel(moneyDocument);
        lblFreightValue = new CmsNumericLabel(moneyDocument);
        lblGrossProfitValue = new CmsNumericLabel(moneyDocument);
        lblTotalValue = new CmsNumericLabel(moneyDocument);        

        // Seven columns: label, 3dlu gap, value, standard gap, label, 3dlu gap, value. The rows
        // alternate content and 3dlu gaps, so content sits in rows 1, 3, 5, 7 and 9.
        FormLayout layout = new FormLayout(
            FormConstants.LABEL_COLUMN_WIDTH + ", 3dlu, "
                + FormConstants.VALUE_COLUMN_WIDTH
                + "," + FormConstants.STANDARD_COLUMN_GAP + ","
                + FormConstants.LABEL_COLUMN_WIDTH + ", 3dlu, "
                + FormConstants.VALUE_COLUMN_WIDTH,
            "p, 3dlu,p,3dlu,p,3dlu,p,3dlu,p");
        // Groups 1 and 5 (labels) and 3 and 7 (values) are each forced to one shared width, so
        // both halves of the form line up.
        layout.setColumnGroups(new int[][]{{1, 5}, {3, 7}});
        viewPanel = new CmsPanel();
        PanelBuilder builder = new PanelBuilder(viewPanel, layout);
        CellConstraints cc = new CellConstraints();

        builder.add(lblTotalWeight, cc.xy(1, 1));
        builder.add(lblTotalVolume, cc.xy(1, 3));
        // Row 5 of the left half holds empty labels, leaving that space blank beside the freight
        // row on the right.
        builder.add(new JLabel(), cc.xy(1, 5));
        builder.add(lblDiscountSpecialCharge, cc.xy(1, 7));
        builder.add(lblSubTotal, cc.xy(1, 9));

        builder.add(lblTotalWeightValue, cc.xy(3, 1));
        builder.add(lblTotalVolumeValue, cc.xy(3, 3));
        builder.add(new JLabel(), cc.xy(3, 5));
        builder.add(lblDiscountSpecialChargeValue, cc.xy(3, 7));
        builder.add(lblSubTotalValue, cc.xy(3, 9));

        builder.add(lblSubTotal2, cc.xy(5, 1));
        builder.add(lblTaxes, cc.xy(5, 3));
        builder.add(lblFreight, cc.xy(5, 5));
        // Total sits in row 9 so it lines up with the left subtotal, which leaves row 7 of the
        // right label column without a label.
        builder.add(lblTotal, cc.xy(5, 9));

        builder.add(lblSubTotal2Value, cc.xy(7, 1));
        builder.add(lblTaxesValue, cc.xy(7, 3));
        builder.add(lblFreightValue, cc.xy(7, 5));
        builder.add(lblGrossProfitValue, cc.xy(7, 7));
        builder.add(lblTotalValue, cc.xy(7, 9));

        setLayout(new GridBagLayout());
        // Weights of 1 with BOTH fill let the form take all the space this panel gets, and the
        // internal padding adds 5 pixels in each direction.
        add(viewPanel, new GridBagConstraints(0, 0, 1, 1, 1, 1,
            GridBagConstraints.NORTH, GridBagConstraints.BOTH,
            FormConstants.FILLER_INSETS, 5, 5));

        updateView();
    }


    // Misc Helper Methods
    // -------------------------------------------------------------------------

    public void updateView() {
        // Each value is turned into text by concatenating it with an empty string, and getTotals()
        // is called again for every label rather than read once.
        lblTotalWeightValue.setText(
            ""+order.getTotals().getWeightTotal());
        lblTotalVolumeValue.setText(
            ""+order.getTotals().getVolumeTotal());
        lblDiscountSpecialChargeValue.setText(
            ""+order.getTotals().getDiscountTotal());
        lblSubTotalValue.setText(
            ""+order.getTotals().getNetTotal());

        // The same net total as lblSubTotalValue, shown again at the top of the right column.
        lblSubTotal2Value.setText(""
            + order.getTotals().getNetTotal());
        lblTaxesValue.setText(
            ""+order.getTotals().getTaxTotal());
        lblFreightValue.setText(
            ""+order.getTotals().getFreightTotal());
        lblTotalValue.setText(
            ""+order.getTotals().getOrderTotal());
    }


    // Implementation of DataModelListener Interface
    // -------------------------------------------------------------------------

    /**
     * Handler for update notification from a
     * {@link com.cms.common.data.CmsDataModel}.
     */
    public void dataModelUpdated() {
        // Notifications may arrive on any thread, so the refresh is posted to the Swing event
        // thread, where Swing components are meant to be changed.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                updateView();
            }
        });
    }


    // BEAN (Java Bean): Property Management
    // -------------------------------------------------------------------------

    public void setCustomerOrder(CustomerOrder order) {
        // Detaching from the previous order stops it from refreshing this panel. The null check
        // covers a panel built with a null order, but the new order must not be null or the next
        // line throws NullPointerException.
        if(this.order != null) {
            this.order.removeDataModelListener(this);
        }
        this.order = order;
        this.order.addDataModelListener(this);
    }

}
