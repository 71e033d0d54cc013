/*
 * Wraps a selector table model in a single-selection, non-sorting table inside a scroll panel, and
 * exposes the row the user picks as a SelectorElement. The model goes through a
 * SortFilterTableModel before it reaches the CmsTable, so a selected view row must be mapped back
 * through the sorter before the model is read. Any model change first clears the table selection.
 * Column widths are sized from the header text once, during construction. Mouse listeners, the
 * enabled state and an Enter action are all applied to the inner table, not to the panel.
 */
package com.cms.common.ui.generic_selector.client_filtering_selector;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.table.SortFilterTableModel;
import com.cms.common.ui.component.table.SortFilterTableModelFactory;
import com.cms.common.ui.generic_selector.core.SelectorElement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumnModel;

public class SelectorUtility extends CmsPanel {

  /**
   * Initial visible area of the table in pixels; the scroll pane adds scrollbars when rows or
   * columns go beyond it.
   */
  private static Dimension DIM_PREFERRED_VIEWPORT_SIZE = new Dimension(500, 100);
  private SelectorTableModel tableModel;
  private SortFilterTableModel sorter;
  private CmsTable table;
  private CmsScrollPane scrollPane;

  /**
   * Extra pixels added to each header's text width so that the header text is not clipped.
   */
  private static final int COLUMN_WIDTH_OVERHEAD = 20;

  public SelectorUtility(SelectorTableModel tableModel) {
    this.tableModel = tableModel;
    init();
  }

  private void init() {
    setLayout(new BorderLayout());
    sorter = SortFilterTableModelFactory.create(tableModel);
    sorter.setSortEnabled(false);
    // Clearing the selection before the update means a stale row index can never point at a row
    // that moved or was removed by the model change.
    table = new CmsTable(sorter) {
      public void tableChanged(TableModelEvent e) {
        clearSelection();// need to clear selection always on model update
        super.tableChanged(e);
      }
    };
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.setPreferredScrollableViewportSize(DIM_PREFERRED_VIEWPORT_SIZE);
    // Auto-resize is off so the preferred widths set below are kept, and the horizontal scrollbar
    // can appear.
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    setColumnSizes();
    scrollPane = new CmsScrollPane(table, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    add(scrollPane, BorderLayout.CENTER);
  }

  public CmsDataModelWrapper getWrapper() {
    return tableModel;
  }

  public void clearData() {
    tableModel.clearData();
  }

  public SelectorElement getSelection() {
    int row = table.getSelectedRow();
    if (row == -1) {
      return null;
    }
    // The selected row is a view index, so it goes through the sorter to find the matching row of
    // the underlying model.
    int srow = sorter.modelIndex(row);
    return tableModel.getRow(srow);
  }

  /**
   * Binds the action to whatever key already handles Enter on the table, or registers the key
   * "Enter" if none is bound, so a later call replaces the earlier action.
   */
  public void setEnterAction(Action action) {
    InputMap inputMap = table.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    Object key = inputMap
        .get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
    if (key == null) {
      key = "Enter";
      inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), key);
    }
    table.getActionMap().put(key, action);
  }

  public void setEnabled(boolean enabled) {
    scrollPane.setEnabled(enabled);
    table.setEnabled(enabled);
  }

  /**
   * Each column's width is the header text width in the default font plus the overhead; for
   * example, a header 60 pixels wide gets 80. The header array must have at least as many entries
   * as the column model has columns.
   */
  private void setColumnSizes() {
    TableColumnModel colModel = table.getColumnModel();

    FontMetrics fMetrics = getFontMetrics(CmsUIDefaults.getDefaultFont());

    for (int col = 0; col < colModel.getColumnCount(); ++col) {
      int width = fMetrics.stringWidth(tableModel.getColumnHeaders()[col])
          + COLUMN_WIDTH_OVERHEAD;
      colModel.getColumn(col).setPreferredWidth(width);
    }
  }

  public SelectorElement getSelectedValue() {
    int row = table.getSelectedRow();
    if (row == -1) {
      return null;
    }
    return tableModel.getRow(row);
  }

  public SelectorTableModel getModel() {
    return tableModel;
  }

  public String getCodeName() {
    return tableModel.getCodeName();
  }

  public void clearSelection() {
    table.clearSelection();
  }

  public boolean showsEmptyPage() {
    return tableModel.getRowCount() == 0;
  }

  /**
   * Listeners go on the table so that they receive clicks on the rows, which would otherwise reach
   * the table and not this panel.
   */
  @Override
  public void addMouseListener(MouseListener l) {
    table.addMouseListener(l);
  }

  @Override
  public void removeMouseListener(MouseListener l) {
    table.removeMouseListener(l);
  }

  /**
   * Calls with a column index at or above the column count, or made when there are no columns, are
   * ignored.
   */
  public void setPreferredColumnWidth(int column, int preferredWidth) {
    TableColumnModel colModel = table.getColumnModel();
    if (colModel.getColumnCount() > 0 && column < colModel.getColumnCount()) {
      colModel.getColumn(column).setPreferredWidth(preferredWidth);
    }
  }
}
