/*
 * Combines an image and description panel with quantity and price detail panels into one summary
 * view of an order item. init creates the three child panels and lays them out, so it must run
 * before setOrderItem, clear or setUIEditable. setOrderItem then hands the same item to each
 * child, which refreshes itself or clears on null.
 */
package com.cms.plugin.oe.ui.orderitem;

import com.cms.common.ui.FormConstants;
import com.cms.common.ui.Util;
import com.cms.common.ui.component.InsetPanel;
import com.cms.plugin.oe.order.orderitem.OrderItem;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SummaryPanel extends InsetPanel
{
  // ----------------------------------------------------
  // Static members
  // ----------------------------------------------------
  static Logger logger = LogManager.getLogger(SummaryPanel.class);

  // ----------------------------------------------------
  // Field members
  // ----------------------------------------------------
  private ImageDescriptionPanel imageDescriptionPanel;
  private SummaryQuantityPanel quantityPanel;
  private SummaryPriceDetailsPanel priceDetailsPanel;

  private OrderItem orderItem;
  private JPanel    viewPanel;

  // ----------------------------------------------------
  // Public methods
  // ----------------------------------------------------

  /**
   * Set the orderItem.
   * 
   * @param orderItem the item to display
   */
  public void setOrderItem(OrderItem orderItem)
  {
    this.orderItem = orderItem;
    quantityPanel.setOrderItem(orderItem);
    priceDetailsPanel.setOrderItem(orderItem);
    imageDescriptionPanel.setOrderItem(orderItem);

  }

  /**
   * Create the components and add them to the screen.
   */
  public void init()
  {
    quantityPanel = new SummaryQuantityPanel();
    priceDetailsPanel = new SummaryPriceDetailsPanel();
    imageDescriptionPanel = new ImageDescriptionPanel();

    // Column 1 is a fixed 150dlu for the image panel, which spans rows 1 to 3; column 3 takes its
    // preferred width and stacks the quantity panel on row 1 above the price panel on row 3.
    FormLayout flo = new FormLayout("150dlu, 3dlu, pref", "p, 3dlu,"
                                                          + "p, 3dlu, "
                                                          + "p "

    );
    PanelBuilder builder = new PanelBuilder(flo);
    CellConstraints cc = new CellConstraints();

    builder.add(imageDescriptionPanel, cc.xywh(1, 1, 1, 3));

    builder.add(quantityPanel, cc.xy(3, 1));
    builder.add(priceDetailsPanel, cc.xy(3, 3));

    viewPanel = builder.getPanel();

    setLayout(new GridBagLayout());
    // Weights of 1 with BOTH fill let the form use all the space of this panel, anchored to the
    // top.
    add(viewPanel, new GridBagConstraints(1, 0, 1, 1, 1, 1, GridBagConstraints.NORTH, GridBagConstraints.BOTH,
                                          FormConstants.FILLER_INSETS, 0, 0));
  }

  /**
   * Clear the fields on the UI.
   */
  public void clear()
  {
    //This will handle the quantity, Freight,UnitPrice,PriceExtension
    quantityPanel.clear();
    priceDetailsPanel.clear();
    imageDescriptionPanel.clear();

  }

  /**
   * Set if the UI is editable or not.
   * 
   */

  public void setUIEditable(boolean flag)
  {
    // Only the image description panel follows the flag; the quantity and price panels hold labels
    // only.
    imageDescriptionPanel.setEnabled(flag);

  }

  public void setCursor(Cursor cursor)
  {
    // Each descendant receives the cursor directly, so children with a cursor of their own also
    // show it.
    Component[] components = Util.getChildrenRecursive(this);
    for (int i = 0; i < components.length; i++)
    {
      components[i].setCursor(cursor);
    }
  }

}
