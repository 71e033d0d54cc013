/*
 * Shows one item's header in a SectionPanel: an "Item:" caption beside the item code, the
 * description across both columns, and below them a nested grid of eight labels with stock and
 * packing figures. The constructor stores every value before building the labels, so the labels
 * show the values given at construction and are never refreshed.
 */
package com.cms.plugin.repetitive.mps.test;

import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

public class ItemPanel extends SectionPanel {

  private String       item;
  private String       itemDescription;
  private double       quantityOnHand;
  private double       safetyStock;
  private int          stdRate;
  private int          stdPack;
  private int          mstPack;
  private int          minRun;

  public ItemPanel(String item, String itemDescription, double quantityOnHand,
      double safetyStock, int stdRate, int stdPack, int mstPack, int minRun) {
    this.item = item;
    this.itemDescription = itemDescription;
    this.quantityOnHand = quantityOnHand;
    this.safetyStock = safetyStock;
    this.stdRate = stdRate;
    this.stdPack = stdPack;
    this.mstPack = mstPack;
    this.minRun = minRun;
    init();
  }

  /**
   * The SectionPanel constructor calls this before this class's fields are assigned, so it must
   * return a fixed spec that needs no field. It adds a third content row (row 5) for the details
   * grid.
   */
  @Override
  protected String getRowSpecs() {
    return "p, 3dlu, p, 3dlu, p";
  }

  private void init() {
    CellConstraints cc = new CellConstraints();
    builder.add(new CmsLabel("Item:"), cc.xy(1, 1));
    builder.add(new CmsLabel(item), cc.xy(3, 1));
    builder.add(new CmsLabel(itemDescription), cc.xyw(1, 3, 3));
    builder.add(getDetailsPanel(), cc.xyw(1, 5, 3));
  }

  /**
   * Builds a grid of four content columns by three rows, with 3dlu gaps between them; odd columns
   * hold caption and value pairs. Doubles print through String.valueOf, so a quantity on hand of
   * 4200 appears as "4200.0".
   */
  private CmsPanel getDetailsPanel() {
    FormLayout layout = new FormLayout(
        "30dlu, 3dlu, 30dlu, 3dlu, 30dlu, 3dlu, 20dlu",
        "top:p, 3dlu, top:p, 3dlu, top:p");
    CellConstraints cc = new CellConstraints();

    CmsPanel panel = new CmsPanel();

    PanelBuilder builder = new PanelBuilder(panel, layout);
    builder.add(new CmsLabel("QOH:"), cc.xy(1, 1));
    builder.add(new CmsLabel(String.valueOf(quantityOnHand)), cc.xy(3, 1));
    builder.add(new CmsLabel("Std Pack:"), cc.xy(5, 1));
    builder.add(new CmsLabel(String.valueOf(stdPack)), cc.xy(7, 1));

    builder.add(new CmsLabel("Safety:"), cc.xy(1, 3));
    builder.add(new CmsLabel(String.valueOf(safetyStock)), cc.xy(3, 3));
    builder.add(new CmsLabel("Mst Pack:"), cc.xy(5, 3));
    builder.add(new CmsLabel(String.valueOf(mstPack)), cc.xy(7, 3));

    builder.add(new CmsLabel("Std Rate:"), cc.xy(1, 5));
    builder.add(new CmsLabel(String.valueOf(stdRate) + "/hour"), cc.xy(3, 5));
    builder.add(new CmsLabel("Min Run:"), cc.xy(5, 5));
    builder.add(new CmsLabel(String.valueOf(minRun)), cc.xy(7, 5));

    return panel;
  }

}
