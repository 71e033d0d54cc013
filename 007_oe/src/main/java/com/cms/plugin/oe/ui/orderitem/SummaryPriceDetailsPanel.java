/*
 * Shows read-only figures for one order item: unit price, net item total and total freight, plus
 * two gross profit labels. The constructor builds the whole layout, so setOrderItem can be called
 * at once. It stores the item and refreshes the labels, and a null item clears them.
 */
package com.cms.plugin.oe.ui.orderitem;

import com.cms.common.ui.DisplayPanel;
import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.FormConstants;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsNumericLabel;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.order.orderitem.OrderItem;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ResourceBundle;

import javax.swing.JPanel;

class SummaryPriceDetailsPanel extends DisplayPanel
{

  // ----------------------------------------------------
  // Field members
  // ----------------------------------------------------

  private CmsLabel lblUnitPrice;
  private CmsLabel lblPriceExtension;
  private CmsLabel lblFreight;
 
  /**
   * Value labels are CmsNumericLabel instances built on a DoubleDocument; the two gross profit
   * labels have no caption label.
   */
  private CmsNumericLabel lblUnitPriceValue;
  private CmsNumericLabel lblPriceExtensionValue;
  private CmsNumericLabel lblFreightValue;
  private CmsNumericLabel lblGrossProfitAbsValue;
  private CmsNumericLabel lblGrossProfitPctValue;


  private OrderItem orderItem;

  private JPanel    viewPanel;

  // ----------------------------------------------------
  // Constructors
  // ----------------------------------------------------

  /**
   * Constructor.
   */
  public SummaryPriceDetailsPanel()
  {
    init();
  }

  // ----------------------------------------------------
  // Private methods
  // ----------------------------------------------------

  /**
   * Create the components and add to the panel.
   */
  private void init()
  {
    ResourceBundle bundle = OrderEntryTaskController.getBundle();
    lblUnitPrice = new CmsLabel(bundle.getString("unitPrice") + ":");
    lblPriceExtension = new CmsLabel(bundle.getString("priceExtension") + ":");
    lblFreight = new CmsLabel(bundle.getString("freight") + ":");


    // The unit price uses a DoubleDocument with 5 as its second argument, while the other four
    // values share a single instance with 2; both take 7 as the first argument.
    DoubleDocument priceDoc = new DoubleDocument(7, 2);
    DoubleDocument priceDoc5 = new DoubleDocument(7, 5);


    lblUnitPriceValue = new CmsNumericLabel(priceDoc5);
    lblPriceExtensionValue = new CmsNumericLabel(priceDoc);
    lblFreightValue = new CmsNumericLabel(priceDoc);
    lblGrossProfitAbsValue = new CmsNumericLabel(priceDoc);
    lblGrossProfitPctValue = new CmsNumericLabel(priceDoc);
    
    
   // Captions go in column 1 with values in column 3 on rows 1, 3 and 5, and the gross profit
   // values go in column 7 on rows 1 and 3; a 15dlu gap sets freight on row 5 apart from the two
   // rows above.
   FormLayout layout = new FormLayout(FormConstants.LABEL_COLUMN_WIDTH + ", 3dlu, , 40dlu, , 10dlu, "
                                         + FormConstants.LABEL_COLUMN_WIDTH + ", 3dlu, , 60dlu, ", "p, 3dlu,"
                                                                                                   + "p, 15dlu,"
                                                                                                   + "p");

    PanelBuilder builder = new PanelBuilder(layout);

    CellConstraints cc = new CellConstraints();

    builder.add(lblUnitPrice, cc.xy(1, 1));
    builder.add(lblPriceExtension, cc.xy(1, 3));
    builder.add(lblFreight, cc.xy(1, 5));

    builder.add(lblUnitPriceValue, cc.xy(3, 1));
    builder.add(lblPriceExtensionValue, cc.xy(3, 3));
    builder.add(lblFreightValue, cc.xy(3, 5));

    builder.add(lblGrossProfitAbsValue, cc.xy(7, 1));
    builder.add(lblGrossProfitPctValue, cc.xy(7, 3));

    viewPanel = builder.getPanel();
    // Non-opaque, so the form paints no background of its own and this panel's background shows
    // through.
    viewPanel.setOpaque(false);
    setLayout(new GridBagLayout());
    // Weights of 1 with BOTH fill stretch the form over this panel, and the internal padding adds
    // 5 pixels to its width and height.
    add(viewPanel, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTH, GridBagConstraints.BOTH,
                                          FormConstants.FILLER_INSETS, 5, 5));

  }

  // ----------------------------------------------------
  // Public methods
  // ----------------------------------------------------

  /**
   * Set the orderItem Order Item.
   * 
   * @param orderItem
   *          the item to display
   */
  public void setOrderItem(OrderItem orderItem)
  {
    this.orderItem = orderItem;
    updateView();
  }

  /**
   * updateView the Screen.
   */
  private void updateView()
  {
    // A null item clears every value, the gross profit labels included, instead of keeping the
    // previous item's figures.
    if (orderItem == null)
    {
      clear();
      return;
    }
    
    // Concatenating with an empty string turns each value into its default text form, so a unit
    // price of 12.5 is passed to the label as the text 12.5.
    lblUnitPriceValue.setText(orderItem.getUnitPrice()+"");
    // Extension and freight both come from the item's total object, as the net item total and the
    // total freight.
    lblPriceExtensionValue.setText(orderItem.getItemTotal().getItemNetTotal()+"");
    lblFreightValue.setText(orderItem.getItemTotal().getTotalFreight()+"");
  }
  /**
   * Clear the panel.
   */
  public void clear() {
    lblUnitPriceValue.setText("");
    lblPriceExtensionValue.setText("");
    lblFreightValue.setText("");
    // clear also blanks the two gross profit labels, which updateView does not write.
    lblGrossProfitAbsValue.setText("");
    lblGrossProfitPctValue.setText("");
  }
 
}
