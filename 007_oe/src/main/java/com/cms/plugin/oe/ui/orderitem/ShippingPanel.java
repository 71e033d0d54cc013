/*
 * Lets the user choose a plant, stock location and pick type for an order item and, when enabled
 * at construction, shows a table of ATS priority quantities beneath them. init must run before
 * setOrderItem, clear or setUIEditable, since it creates the combo boxes and the ATS table those
 * methods use. setOrderItem pushes the item's values into the combos through updateView. The item
 * listeners added in init write later selections back into that same item, so the panel and the
 * item share state in both directions. The plant combo is kept disabled by both setEnabled and
 * setUIEditable.
 */
package com.cms.plugin.oe.ui.orderitem;

import com.cms.common.ui.FormConstants;
import com.cms.common.ui.Util;
import com.cms.common.ui.component.ChainedComboBox;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.InsetPanel;
import com.cms.plugin.oe.OEComponentFactory;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.order.orderitem.OrderItem;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.JPanel;

/**
 * This panel displays the available order stock locations and the quantites available for allocation.
 */
public class ShippingPanel extends InsetPanel
{

  // ----------------------------------------------------
  // Field members
  // ----------------------------------------------------

  private CmsLabel  lblStockLocation;
  private CmsLabel  lblPickType;
  private ChainedComboBox cmbPlant;
  private ChainedComboBox cmbStockLocation;
  private CmsComboBox cmbPickType;
  private JPanel    viewPanel;

  private OrderItem orderItem;
  private ResourceBundle uiText = null;
  /**
   * Fixed at construction; it decides both whether init adds the ATS section to the layout and
   * whether updateView touches the section's visibility.
   */
  private boolean isAllowPriorityShipment;

  private ATSPriorityQuantityTablePanel atsPanel;
  // ----------------------------------------------------
  // Constructors
  // ----------------------------------------------------

  /**
   * Constructor.
   * 
   * @param isAllowPriorityShipment whether the ATS priority quantities are shown
   */
  public ShippingPanel(boolean isAllowPriorityShipment)
  {
    this.isAllowPriorityShipment = isAllowPriorityShipment;
  }

  // ----------------------------------------------------
  // Public methods
  // ----------------------------------------------------

  /**
   * Set the OrderItem.
   * 
   * @param orderItem the item to display
   */
  public void setOrderItem(OrderItem orderItem)
  {
    this.orderItem = orderItem;
    updateView();
  }

  /**
   * Create the components and add to the screen.
   */
  public void init()
  {
    uiText = OrderEntryTaskController.getBundle();

    lblStockLocation = new CmsLabel(uiText.getString("stockLocation") + ":");
    lblPickType = new CmsLabel(uiText.getString("pickType") + ":");

    // The factory returns a pair: element 0 is shown as the plant combo on the first row and
    // element 1 as the stock location combo directly below it.
    ChainedComboBox[] chainedComboBoxes = OEComponentFactory.getAllStockLocationCodesChainedComboBoxes();
    cmbPlant = chainedComboBoxes[0];
    cmbStockLocation = chainedComboBoxes[1];

    cmbStockLocation.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        // Only SELECTED events act, so the DESELECTED event for the previous choice is ignored and
        // each change writes once; the null check skips changes made while no item is set.
        if (orderItem != null && e.getStateChange() == ItemEvent.SELECTED)
          orderItem.setStockLocation(e.getItem().toString());
      }
    });

    cmbPickType = OEComponentFactory.getPickTypeComboBox();
    cmbPickType.addItemListener(new ItemListener()
    {

      public void itemStateChanged(ItemEvent e)
      {
        // Same rule as the stock location listener: the pick type's text is written into the item
        // only on selection and only when an item is set.
        if (orderItem != null && e.getStateChange() == ItemEvent.SELECTED)
          orderItem.setPickType(e.getItem().toString());
      }
    });

    // Built from the current item's list, or from null when init runs before any item is set;
    // updateView later refreshes it with the item's list.
    atsPanel = new ATSPriorityQuantityTablePanel(orderItem == null ? null : orderItem.getATSPriorityQuantityList());

    // Eight columns: a label, a 3dlu gap, two half-width value columns joined by a 0dlu gap, then
    // a second label and value pair. Rows 1, 3 and 5 hold the fields, and a 10dlu gap separates
    // them from the ATS separator on row 7 and its table on row 9.
    FormLayout panelLayout = new FormLayout(FormConstants.LABEL_COLUMN_WIDTH + ",3dlu, "
                                            + FormConstants.HALF_VALUE_COLUMN_WIDTH + ",0dlu,"
                                            + FormConstants.HALF_VALUE_COLUMN_WIDTH + ","
                                            + FormConstants.LABEL_COLUMN_WIDTH + ",3dlu,"
                                            + FormConstants.VALUE_COLUMN_WIDTH, "p, 3dlu, p, 3dlu, p, 10dlu, p, 3dlu, p");

    PanelBuilder builder = new PanelBuilder(panelLayout);

    CellConstraints cc = new CellConstraints();
    builder.add(lblStockLocation, cc.xy(1, 1));
    builder.add(lblPickType, cc.xy(1, 5));

    // Each combo spans columns 3 to 5, which are the two half-width columns plus the zero gap; the
    // stock location combo on row 3 has no label of its own and sits under the plant combo, beside
    // the row 1 label.
    builder.add(cmbPlant, cc.xyw(3, 1, 3));
    builder.add(cmbStockLocation, cc.xyw(3, 3, 3));
    builder.add(cmbPickType, cc.xyw(3, 5, 3));

    if (isAllowPriorityShipment)
    {
      // The separator and the table span all eight columns; when the flag is false they are never
      // added, so the ATS panel is created but never shown.
      builder.addSeparator("ATS Priority Quantities", cc.xyw(1, 7, 8));
      builder.add(atsPanel, cc.xyw(1, 9, 8));
    }

    viewPanel = builder.getPanel();
    setLayout(new GridBagLayout());
    // Weights of 1 with BOTH fill let the form take all the space of this panel, anchored to the
    // top.
    add(viewPanel, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTH, GridBagConstraints.BOTH,
                                          FormConstants.FILLER_INSETS, 0, 0));

  }

  // ----------------------------------------------------
  // Private methods
  // ----------------------------------------------------

  /**
   * Update the view.
   */
  private void updateView()
  {
    // A null item blanks the combos and empties the ATS table rather than leaving the previous
    // item's values on screen.
    if (orderItem == null)
    {
      clear();
      return;
    }

    cmbPlant.setSelectedItem(orderItem.getStockLocationPlant());
    cmbStockLocation.setSelectedItem(orderItem.getDefaultStockLocation());
    cmbPickType.setSelectedItem(orderItem.getPickType());

    // With the flag set, the table is shown only for order type "S" with more than zero ordered in
    // order units; for example, an "S" order with 0 ordered, or an order of any other type, hides
    // it without refreshing its rows.
    if (isAllowPriorityShipment)
    {

      // ATS priority quantities only apply to sales orders with a quantity ordered
      if (orderItem.getOrder().getOrderType().equals("S")
          && (orderItem.getItemQuantity().getQuantityOrderedOrderUnits() > 0.0))
      {

        atsPanel.updateView(orderItem.getATSPriorityQuantityList());
        atsPanel.setVisible(true);
      } else
        atsPanel.setVisible(false);
    }

  }

  /**
   * Clear the fields on the UI.
   */
  public void clear()
  {
    // Selecting the empty string blanks each combo; the ATS table is emptied, but its visibility
    // is left as it was.
    cmbPlant.setSelectedItem("");
    cmbStockLocation.setSelectedItem("");
    cmbPickType.setSelectedItem("");
    atsPanel.updateView(null);
  }

  /**
   * @see java.awt.Component#setEnabled(boolean)
   */
  @Override
  public void setEnabled(boolean enabled)
  {
    // Util.getChildrenRecursive yields the nested components, so every descendant follows the
    // flag; the plant combo is then forced off, and the null check covers calls made before init
    // has created it.
    Component[] components = Util.getChildrenRecursive(this);
    for (int i = 0; i < components.length; i++)
    {
      components[i].setEnabled(enabled);
    }
    if (cmbPlant != null)
      cmbPlant.setEnabled(false);
  }

  public void setUIEditable(boolean flag)
  {
    // The plant combo stays disabled whatever the flag; only pick type and stock location follow
    // it.
    cmbPickType.setEnabled(flag);
    cmbPlant.setEnabled(false);
    cmbStockLocation.setEnabled(flag);
  }

  public void setCursor(Cursor cursor)
  {
    // Each descendant receives the cursor directly, so children that set a cursor of their own
    // also show the new one.
    Component[] components = Util.getChildrenRecursive(this);
    for (int i = 0; i < components.length; i++)
    {
      components[i].setCursor(cursor);
    }
  }
}
