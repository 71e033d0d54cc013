/*
 * Adapts an MPSTableData tree to the tree table. The data object is the root, its entries are the
 * top-level rows and each entry's sub-entries are its child rows, with one Double column for each
 * day of the horizon. Column headers are fixed at construction, and the model listens to the data
 * so that an update reloads the tree.
 */
package com.cms.plugin.repetitive.mps.test;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.dates.ComplexDate;
import com.cms.common.ui.component.treetable.AbstractTreeTableModel;
import com.cms.plugin.repetitive.mps.test.LinkedTableScrollingPanel.MPSTableData;
import com.cms.plugin.repetitive.mps.test.LinkedTableScrollingPanel.MPSTableEntry;

import java.util.ArrayList;
import java.util.Calendar;

public class MPSTableModel extends AbstractTreeTableModel implements
    CmsDataModelWrapper {
  private ArrayList<String> columnNames = new ArrayList<String>(LinkedTableScrollingPanel.HORIZON + 1);
  private MPSTableData      model;

  public MPSTableModel(LinkedTableScrollingPanel scrollingPanel,
      MPSTableData model, boolean useDate) {
    super(model);
    ComplexDate date;

    // Builds exactly HORIZON headers: either the date of a new ComplexDate moved forward by offset
    // days, in dateToStringAS400Format, or blank text.
    for (int offset = 0; offset < LinkedTableScrollingPanel.HORIZON; offset++) {
      if (useDate) {
        date = new ComplexDate();
        date.add(Calendar.DAY_OF_YEAR, offset);
        addColumnName(date.dateToStringAS400Format());
      }
      else {
        addColumnName("");
      }
    }

    setDataModel(model);

  }

  private void addColumnName(String name) {
    columnNames.add(name);
  }

  public int getColumnCount() {
    return columnNames.size();
  }

  public String getColumnName(int column) {
    return columnNames.get(column);
  }

  @Override
  public void setDataModel(CmsDataModel model) {
    // Any other model type is ignored. The listener on the previous data object is removed first,
    // so that object no longer triggers reloads.
    if (model instanceof MPSTableData) {
      if (this.model != null) {
        this.model.removeDataModelListener(this);
      }

      this.model = (MPSTableData) model;

      ArrayList<CmsDataModel> newModel = new ArrayList<CmsDataModel>();
      for (int i = 0; i < model.getDataCount(); i++) {
        newModel.add(((MPSTableData) model).get(i));
      }

      // getChild and getChildCount walk the tree starting from this root.
      this.root = model;

      this.model.addDataModelListener(this);

    }
  }

  public void dataModelUpdated() {
    super.reload();
  }

  public Class<?> getColumnClass(int column) {
    return Double.class;
  }

  public Object getValueAt(Object node, int column) {

    if (node instanceof MPSTableEntry) {
      MPSTableEntry entry = (MPSTableEntry) node;
      // Column c reads the quantity at index c, so an entry built with 20 shows 20 in column 0 and
      // 60 in column 2.
      return entry.getQuantity(column - 1 + 1);
    }
    else {
      System.out.println("getValueAt - expected MPSTableEntry: "
          + " Got: " + node.getClass() + " column: " + column);
    }

    return null;
  }

  @Override
  public Object getChild(Object parent, int index) {

    if (parent instanceof MPSTableData) {
      return ((MPSTableData) parent).get(index);
    }
    else if (parent instanceof MPSTableEntry) {
      return ((MPSTableEntry) parent).getSubEntry(index);
    }

    return null;
  }

  @Override
  public int getChildCount(Object parent) {

    if (parent instanceof MPSTableData) {
      return ((MPSTableData) parent).getDataCount();
    }
    if (parent instanceof MPSTableEntry) {
      return ((MPSTableEntry) parent).getSubEntriesSize();
    }
    return 0;
  }

  @Override
  public boolean isLeaf(Object node) {
    return super.isLeaf(node);
  }

}
