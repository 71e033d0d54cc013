/*
 * Shows read-only details of one order item: its number and status, then the quantities ordered,
 * backordered and shipped in order units. The constructor builds the layout, so setOrderItem can
 * be called at once. It stores the item and refreshes every value label, and a null item clears
 * them.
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

class SummaryQuantityPanel extends DisplayPanel
{

  // ----------------------------------------------------
  // Field members
  // ----------------------------------------------------

  private CmsLabel lblItemNumber;
  private CmsLabel lblItemStatus;
  private CmsLabel lblQuantityOrdered;
  private CmsLabel lblQuantityBackordered;
  private CmsLabel lblQuantityShipped;
 
  
  /**
   * Item number and status values are plain labels, while the three quantities use numeric labels.
   */
  private CmsLabel lblItemNumberValue;
  private CmsLabel lblItemStatusValue;
  private CmsNumericLabel lblQuantityOrderedValue;
  private CmsNumericLabel lblQuantityBackorderedValue;
  private CmsNumericLabel  lblQuantityShippedValue;
 

  private OrderItem orderItem;

  private JPanel    viewPanel;

  // ----------------------------------------------------
  // Constructors
  // ----------------------------------------------------

  /**
   * Constructor.
   */
  public SummaryQuantityPanel()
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

    lblItemNumber = new CmsLabel(bundle.getString("itemNumber") + ":");
    lblItemStatus = new CmsLabel(bundle.getString("itemStatus") + ":");

    lblQuantityOrdered = new CmsLabel(bundle.getString("quantityOrdered") + ":");
    lblQuantityBackordered = new CmsLabel(bundle.getString("quantityBackordered") + ":");
    lblQuantityShipped = new CmsLabel(bundle.getString("quantityShipped") + ":");

    lblItemNumberValue = new CmsLabel();
    lblItemStatusValue = new CmsLabel();

    // One DoubleDocument(7, 2) instance is shared by all three quantity labels.
    DoubleDocument quantityDoc = new DoubleDocument(7, 2);

    lblQuantityOrderedValue = new CmsNumericLabel(quantityDoc);
    lblQuantityBackorderedValue = new CmsNumericLabel(quantityDoc);
    lblQuantityShippedValue = new CmsNumericLabel(quantityDoc);

    // Captions go in column 1 and values in column 3. Item number and status sit on rows 1 and 3,
    // then a 15dlu gap separates them from the three quantities on rows 5, 7 and 9, which have
    // 3dlu between them.
    FormLayout layout = new FormLayout(FormConstants.LABEL_COLUMN_WIDTH + ", 3dlu, , 40dlu, , 10dlu, "
                                         + FormConstants.LABEL_COLUMN_WIDTH + ", 3dlu, , 60dlu, ", "p, 3dlu,"
                                                                                                   + "p, 15dlu,"
                                                                                                   + "p,3dlu," + "p,3dlu,"
                                                                                                   + "p ");

    PanelBuilder builder = new PanelBuilder(layout);

    CellConstraints cc = new CellConstraints();

    builder.add(lblItemNumber, cc.xy(1, 1));
    builder.add(lblItemStatus, cc.xy(1, 3));

    builder.add(lblQuantityOrdered, cc.xy(1, 5));
    builder.add(lblQuantityBackordered, cc.xy(1, 7));
    builder.add(lblQuantityShipped, cc.xy(1, 9));

    builder.add(lblItemNumberValue, cc.xy(3, 1));
    builder.add(lblItemStatusValue, cc.xy(3, 3));
    
    builder.add(lblQuantityOrderedValue, cc.xy(3, 5));
    builder.add(lblQuantityBackorderedValue, cc.xy(3, 7));
    builder.add(lblQuantityShippedValue, cc.xy(3, 9));

    viewPanel = builder.getPanel();
    // Non-opaque, so the form paints no background and this panel's background shows through.
    viewPanel.setOpaque(false);
    setLayout(new GridBagLayout());
    // Weights of 1 with BOTH fill stretch the form over this panel, anchored to the top, with no
    // internal padding.
    add(viewPanel, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTH, GridBagConstraints.BOTH,
                                          FormConstants.FILLER_INSETS, 0, 0));

  }

  // ----------------------------------------------------
  // Public methods
  // ----------------------------------------------------

  /**
   * Set the Order Item OrderItem.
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
    // A null item blanks all five values rather than leaving the previous item's data on screen.
    if (orderItem == null)
    {
      clear();
      return;
    }
    
    // Prefixing the empty string turns the item number into text whatever its type, so 42 becomes
    // "42"; the status is passed as it is, since setText takes it directly.
    lblItemNumberValue.setText(""+orderItem.getItemNumber());
    lblItemStatusValue.setText(orderItem.getItemStatus());

    // All three quantities come from the item's quantity object in order units and are turned into
    // text by concatenation, so an ordered quantity of 5.0 reaches the label as the text 5.0.
    lblQuantityOrderedValue.setText(orderItem.getItemQuantity().getQuantityOrderedOrderUnits()+"");
    lblQuantityBackorderedValue.setText(orderItem.getItemQuantity().getQuantityBackOrderedOrderUnits()+"");
    lblQuantityShippedValue.setText(orderItem.getItemQuantity().getQuantityShippedOrderUnits()+"");
  }
  
  /**
   * Clear the panel.
   */
  public void clear() {
    // Blanks each value label; the caption labels keep their text.
    lblItemNumberValue.setText("");
    lblItemStatusValue.setText("");
    lblQuantityOrderedValue.setText("");
    lblQuantityBackorderedValue.setText("");
    lblQuantityShippedValue.setText("");
  }
}
