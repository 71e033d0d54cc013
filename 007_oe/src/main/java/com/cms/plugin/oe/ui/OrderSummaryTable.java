/*
 * A single-row-select table over a sort/filter model that wraps an OrderSummaryTableModel, with
 * its column order and widths kept as user preferences under ORDER_ENTRY.
 */
package com.cms.plugin.oe.ui;

import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.table.SortFilterTableModel;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.plugin.oe.model.OrderSummary;
import com.cms.plugin.oe.model.OrderSummaryTableModel;

import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;

public class OrderSummaryTable extends CmsTable {
  private SortFilterTableModel model;

  private static final String PREF_KEY = "order_listing";

  private static final String PREF_TABLE_ORDER = "order_listing:table_order";

  private static final String PREF_TABLE_WIDTH = "order_listing:table_width";

  public OrderSummaryTable(SortFilterTableModel model) {
    super(model);
    this.model = model;
    init();
  }

  private void init() {
    setName("OrderSummaryTable");
    getTableHeader().setName("OrderSummaryTable.tableHeader");
    setColumnSelectionAllowed(false);
    setRowSelectionAllowed(true);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    // Both keys are set before load so the stored order and widths are read under them.
    setOrderPreferenceKey(PREF_TABLE_ORDER);
    setWidthPreferenceKey(PREF_TABLE_WIDTH);
    tablePreferences.setClassForPreferences(OrderSummaryTable.class);
    tablePreferences.load();
    UIPreferencesManager.addComponent("ORDER_ENTRY", this);
  }

  public OrderSummary getOrder() {
    // Needs a selected row; the sorted view index is mapped to the model index, and the wrapped
    // model must be an OrderSummaryTableModel for the cast.
    return ((OrderSummaryTableModel) model.getTableModel()).getOrder(model.modelIndex(getSelectedRow()));
  }

  /*
   * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
   */
  public void tableChanged(TableModelEvent e) {
    // Clearing first means a change to the data never leaves a selection on a row that now holds a
    // different order.
    clearSelection();
    super.tableChanged(e);
  }

}
