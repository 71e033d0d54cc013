/*
 * Shared base for the buyer workbench table handlers that supplies reusable column definitions
 * with labels from the buyer text bundle. Each getter pairs a default tag with a label key and a
 * width. The overloads that take a tag let a subclass keep the same label and width while binding
 * the column to another element name. For example, PurchaseOrdersHandler passes Number for the PO
 * number column.
 */
package com.cms.plugin.jgo2.workbench.buyer.handlers;

import com.cms.plugin.jgo2.workbench.handlers.WorkbenchTableDataModelHandler;
import com.cms.plugin.jgo2.workbench.models.Column;
import com.cms.plugin.jgo2.workbench.models.ColumnFactory;
import com.cms.plugin.jgo2.workbench.models.WorkbenchDataModel;

import java.util.ResourceBundle;

public abstract class BuyerWorkbenchTableDataModelHandler extends WorkbenchTableDataModelHandler {
  public static final String BUNDLE_NAME = "com.cms.plugin.jgo2.workbench.buyer.BuyerWorkbenchText";

  /**
   * The bundle is loaded once when the class initializes. If it is missing, getBundle throws
   * MissingResourceException and the class fails to load, and getString throws the same exception
   * for an absent key.
   */
  protected static final ResourceBundle UI_TEXT = ResourceBundle.getBundle(BUNDLE_NAME);

  public BuyerWorkbenchTableDataModelHandler(WorkbenchDataModel model,
                                             String tag,
                                             String parentName) {
    super(model, tag, parentName);
  }

  public Column getPONumberColumn() {
    return getPONumberColumn("PONumber");
  }

  public Column getPONumberColumn(String tag) {
    return ColumnFactory.getRightAlignedColumn(tag, UI_TEXT.getString("poNumber"),9);
  }

  public Column getPartColumn() {
    return getPartColumn("Part");
  }

  /**
   * Same label and width 20 as getPartColumn, but bound to the PartNumber tag instead of Part.
   */
  public Column getPartNumberColumn() {
    return getPartColumn("PartNumber");
  }

  private Column getPartColumn(String tag) {
    return ColumnFactory.getColumn(tag, UI_TEXT.getString("partNumber"), 20);
  }
  
  public Column getPartDescriptionColumn() {
    return getPartDescriptionColumn("PartDescription");
  }
  
  public Column getPartDescriptionColumn(String tag) {
    return ColumnFactory.getColumn(tag,UI_TEXT.getString("partDescription"),30);
  }

  public Column getFirstPartNumberColumn() {
    return getFirstPartNumberColumn("FirstPartNumber");
  }
  
  public Column getFirstPartNumberColumn(String tag) {
    return ColumnFactory.getColumn(tag, UI_TEXT.getString("firstPart"), 20);
  }
  
  public Column getFirstPartDescriptionColumn() {
    return ColumnFactory.getColumn("FirstPartDescription",UI_TEXT.getString("firstPartDescription"),30);
  }
  
  public Column getUOMColumn() {
    return getUOMColumn("UOM");
  }
  
  public Column getUOMColumn(String tag) {
    return ColumnFactory.getColumn(tag, UI_TEXT.getString("uom"), 3);
  }
    
  public Column getPlantColumn() {
    return ColumnFactory.getColumn("Plant",UI_TEXT.getString("plant"),3);
  }
}
