/*
 * Builds the pricing tab for one order item: a left "current" section of label and value pairs,
 * and a right section with pricing units, best price and a volume breaks table. init must run
 * before setOrderItem, because init creates the labels, loads the resource bundle and builds the
 * volume breaks table from whatever item is set at that time. setOrderItem stores the item and
 * fills the value labels, or blanks them when the item is null. Enabling and cursor changes go to
 * the child components rather than only to the panel.
 */
package com.cms.plugin.oe.ui.orderitem;

import com.cms.common.ui.FormConstants;
import com.cms.common.ui.Util;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.InsetPanel;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.order.orderitem.OrderItem;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * <p>Title: PricingPanel</p>
 * Pricing tab contents
 */
public class PricingPanel extends InsetPanel {
    //Labels
    private CmsLabel lblPriceList;
    private CmsLabel lblPriceType;
    private CmsLabel lblOrderQuantity;
    private CmsLabel lblPricingQuantity;
    private CmsLabel lblUnitPrice;
    private CmsLabel lblPriceIncrements;
    private CmsLabel lblTotalUnitPrice;
    private CmsLabel lblPriceListValue;
    private CmsLabel lblPriceTypeValue;
    private CmsLabel lblOrderQuantityValue;
    private CmsLabel lblOrderQuantityValue2;
    private CmsLabel lblPricingQuantityValue;
    private CmsLabel lblPricingQuantityValue2;
    private CmsLabel lblUnitPriceValue;
    private CmsLabel lblUnitPriceValue2;
    private CmsLabel lblPriceIncrementsValue;
    private CmsLabel lblTotalUnitPriceValue;
    private CmsLabel lblPricingUnits;
    private CmsLabel lblPricingUnitsValue;
    private CmsLabel lblBestPrice;
    private CmsLabel lblBestPriceValue;

    private JPanel viewPanel;
    private VolumeBreaksTablePanel volumeBreaksTable;
    private OrderItem orderItem;
    /**
     * Loaded in init; updateView reads the manual pricing and price list texts from it, so it must
     * be set before any item is shown.
     */
    private ResourceBundle uiText = null;

    public PricingPanel() {
    }

    public void setOrderItem(OrderItem orderItem) {
        this.orderItem = orderItem;
        updateView();
    }

    /**
     * Only stores the item; the volume breaks table receives it later, when init runs.
     */
    public PricingPanel(OrderItem orderItem) {
        this.orderItem = orderItem;
    }

    /**
     * initialize the UI components
     */
    public void init() {
        uiText = OrderEntryTaskController.getBundle();
        //setting the labels with suitable text
        lblPriceList = new CmsLabel(uiText.getString("priceList") + ":");
        lblPriceType = new CmsLabel(uiText.getString("priceType") + ":");
        lblOrderQuantity = new CmsLabel(uiText.getString("orderQuantity") + ":");
        lblPricingQuantity = new CmsLabel(uiText.getString("pricingQuantity") + ":");
        lblUnitPrice = new CmsLabel(uiText.getString("unitPrice") + ":");
        lblPriceIncrements = new CmsLabel(uiText.getString("priceIncrements") + ":");
        lblTotalUnitPrice = new CmsLabel(uiText.getString("totalUnitPrice") + ":");
        lblPricingUnits = new CmsLabel(uiText.getString("pricingUnits") + ":");
        lblBestPrice = new CmsLabel(uiText.getString("bestPrice") + ":");

        lblPriceListValue = new CmsLabel();
        lblPriceTypeValue = new CmsLabel();
        lblOrderQuantityValue = new CmsLabel();
        lblOrderQuantityValue2 = new CmsLabel();
        lblPricingQuantityValue = new CmsLabel();
        lblPricingQuantityValue2 = new CmsLabel();
        lblUnitPriceValue = new CmsLabel();
        lblUnitPriceValue2 = new CmsLabel();
        lblPriceIncrementsValue = new CmsLabel();
        lblTotalUnitPriceValue = new CmsLabel();
        lblPricingUnitsValue = new CmsLabel();
        lblBestPriceValue = new CmsLabel();

        // right justifing the values
        lblOrderQuantityValue.setHorizontalAlignment(SwingConstants.RIGHT);
        lblPricingQuantityValue.setHorizontalAlignment(SwingConstants.RIGHT);
        lblUnitPriceValue.setHorizontalAlignment(SwingConstants.RIGHT);
        lblTotalUnitPriceValue.setHorizontalAlignment(SwingConstants.RIGHT);
        lblBestPriceValue.setHorizontalAlignment(SwingConstants.RIGHT);

        volumeBreaksTable = new VolumeBreaksTablePanel(orderItem);

        //using FormLayout for panel layout
        FormLayout layout = new FormLayout(FormConstants.LABEL_COLUMN_WIDTH + ", 3dlu, " //1,2
                            + FormConstants.HALF_VALUE_COLUMN_WIDTH + ",0dlu,"
                            + FormConstants.HALF_VALUE_COLUMN_WIDTH + ","
                            + FormConstants.STANDARD_COLUMN_GAP + ","
                            + FormConstants.LABEL_COLUMN_WIDTH + ", 3dlu, " //7,8
                            + FormConstants.VALUE_COLUMN_WIDTH,
                            "p, 3dlu, p, 3dlu,p,15dlu "
                             + ",p,3dlu,p,15dlu,p,3dlu,p,15dlu,p");
        // Columns 1 and 7 get equal widths so both label columns align, and columns 3 and 5 get
        // equal widths so the two value halves split evenly.
        layout.setColumnGroups(new int[][]{{1, 7}, {3, 5}});
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints constraints = new CellConstraints();
        // The "current" separator spans columns 1 to 5, covering the left labels and both value
        // halves.
        builder.addSeparator(uiText.getString("current"),constraints.xywh(1, 1, 5, 1)); //$NON-NLS-1$
        builder.add(lblPriceList, constraints.xy(1, 3));
        builder.add(lblPriceType, constraints.xy(1, 5));
        builder.add(lblOrderQuantity, constraints.xy(1, 7));
        builder.add(lblPricingQuantity, constraints.xy(1, 9));
        builder.add(lblUnitPrice, constraints.xy(1, 11));
        builder.add(lblPriceIncrements, constraints.xy(1, 13));
        builder.add(lblTotalUnitPrice, constraints.xy(1, 15));

        // Price list and price type values span columns 3 to 5 because they have no second half.
        // The quantity and price rows instead put the number in column 3 and a second value, such
        // as the order unit of measure, in column 5.
        builder.add(lblPriceListValue, constraints.xywh(3, 3,3, 1));
        builder.add(lblPriceTypeValue, constraints.xywh(3, 5,3, 1));
        builder.add(lblOrderQuantityValue, constraints.xy(3, 7));
        builder.add(lblPricingQuantityValue, constraints.xy(3, 9));
        builder.add(lblUnitPriceValue, constraints.xy(3, 11));
        builder.add(lblPriceIncrementsValue, constraints.xy(3, 13));
        builder.add(lblTotalUnitPriceValue, constraints.xy(3, 15));

        builder.add(lblOrderQuantityValue2, constraints.xy(5, 7));
        builder.add(lblPricingQuantityValue2, constraints.xy(5, 9));
        builder.add(lblUnitPriceValue2, constraints.xy(5, 11));

        builder.addSeparator(uiText.getString("volumeBreaks"),constraints.xywh(7, 1, 3, 1)); //$NON-NLS-1$
        builder.add(lblPricingUnits, constraints.xy(7, 3));
        builder.add(lblBestPrice, constraints.xy(7, 5));
        // The volume breaks table spans columns 7 to 9 and rows 7 to 15, filling the right section
        // below the best price row.
        builder.add(volumeBreaksTable, constraints.xywh(7, 7, 3, 9));

        builder.add(lblPricingUnitsValue, constraints.xy(9, 3));
        builder.add(lblBestPriceValue, constraints.xy(9, 5));

        viewPanel = builder.getPanel();
        setLayout(new GridBagLayout());
        // Weights of 1.0 with BOTH fill let the form take all extra space, anchored to the top of
        // this panel.
        add(viewPanel,
        new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTH,
                GridBagConstraints.BOTH,
                FormConstants.FILLER_INSETS, 0, 0));
    }

    /**
     * Shows the values of the current order item, or clears them if there is none.
     */
    private void updateView() {
        if (orderItem == null) {
            clear();
        } else {
            lblPriceListValue.setText(orderItem.getPriceInfo().getPriceList());
            // Price type shows the manual pricing text when manual pricing is on, and otherwise
            // the same text as the price list caption.
            lblPriceTypeValue.setText(orderItem.getPriceInfo().isUseManualPricing() ? uiText.getString("manualPricing") : uiText.getString("priceList"));
            // Appending an empty string turns the numeric quantity into text for the label; the
            // best price below is converted the same way.
            lblOrderQuantityValue.setText(orderItem.getItemQuantity().getQuantityOrderedOrderUnits() + "");
            lblOrderQuantityValue2.setText(orderItem.getItemQuantity().getOrderUnitOfMeasure());
            lblPricingUnitsValue.setText(orderItem.getItemQuantity().getPricingUnitOfMeasure());
            lblBestPriceValue.setText(orderItem.getPriceInfo().getBestPrice() + "");
            // The volume breaks table is refreshed only for a non-null item; clear does not change
            // it.
            volumeBreaksTable.updateView(orderItem);
        }
    }

    /**
     * <pre>clear
     * clear the all field values </pre>
     */
    public void clear() {
        // Blanks only the value labels that updateView fills, and leaves the captions in place.
        lblPriceListValue.setText("");
        lblPriceTypeValue.setText("");
        lblOrderQuantityValue.setText("");
        lblOrderQuantityValue2.setText("");
        lblPricingUnitsValue.setText("");
        lblBestPriceValue.setText("");
    }

    /**
    * Enables/Disables all subcomponents of this panel
    */
   public void setEnabled(boolean enabled) {
       // Applies the flag to each component that Util.getChildrenRecursive returns for this panel,
       // so nested labels and the volume breaks table follow it.
       Component[] comps = Util.getChildrenRecursive(this);
       for (int i = 0; i < comps.length; i++) {
           comps[i].setEnabled(enabled);
       }
   }
   /**
    * Editing state has no effect on this panel
    */
   public void setUIEditable(boolean editable){
   }
   /**
    * Sets the cursor for subcomponents
    */
   public void setCursor(Cursor cursor){
       // Same traversal as setEnabled, so every returned child shows the given cursor.
       Component[] comps = Util.getChildrenRecursive(this);
       for (int i = 0; i < comps.length; i++) {
           comps[i].setCursor(cursor);
       }
   }
}
