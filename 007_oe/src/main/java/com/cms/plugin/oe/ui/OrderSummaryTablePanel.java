/*
 * Shows an OrderSummaryTable in a scroll pane over a sort/filter model built from the given
 * OrderSummaryTableModel, and uses the model's data state to switch between wait and default
 * cursors. Selection is cleared whenever the panel is hidden or removed, and callers reach the
 * table's mouse and selection events and the selected order through this panel.
 */
package com.cms.plugin.oe.ui;

import com.cms.common.data.DataStateListener;
import com.cms.common.ui.component.table.SortFilterTableModelFactory;
import com.cms.plugin.oe.model.OrderSummary;
import com.cms.plugin.oe.model.OrderSummaryTableModel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionListener;

public class OrderSummaryTablePanel extends JPanel implements DataStateListener {
  private OrderSummaryTable table;

  private static Dimension DIM_PREFERRED_VIEWPORT_SIZE = new Dimension(250, 450);

  private OrderSummaryTableModel model;
  private JScrollPane scrollPane;

  private static final GridBagConstraints TABLE_CONSTRAINT = new GridBagConstraints(0, 0, 1, 1, 1, 1,
      GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 20, 10, 20), 0, 0);

  public OrderSummaryTablePanel(OrderSummaryTableModel model) {
    this.model = model;
    this.model.addDataStateListener(this);
    init();
  }

  public void setUIEditable(boolean b) {
    table.setEnabled(b);
  }

  private void init() {
    setName("OrderSummaryTablePanel");
    setLayout(new GridBagLayout());

    table = new OrderSummaryTable(SortFilterTableModelFactory.create(model));
  
		// One renderer instance serves both Integer and String columns; columns of other classes
		// keep the table's default renderers.
		OrderSummaryListCellRenderer tableCellRenderer = new OrderSummaryListCellRenderer( model);
		table.setDefaultRenderer( Integer.class, tableCellRenderer);
		table.setDefaultRenderer( String.class, tableCellRenderer);

    table.setPreferredScrollableViewportSize(DIM_PREFERRED_VIEWPORT_SIZE);

    scrollPane = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    add(scrollPane, TABLE_CONSTRAINT);

    // ancestorRemoved runs when this panel or an ancestor is hidden or taken out of the hierarchy,
    // so a selection is not kept while the list is off screen.
    addAncestorListener(new AncestorListener() {
      public void ancestorAdded(AncestorEvent event) {
      }

      public void ancestorMoved(AncestorEvent event) {
      }

      public void ancestorRemoved(AncestorEvent event) {
        table.clearSelection();
      }
    });

  }

  public OrderSummaryTable getSummaryTable() {
    return table;
  }

  public void addTableMouseListener(MouseListener mouseListener) {
    table.addMouseListener(mouseListener);
  }

  public void removeTableMouseListener(MouseListener mouseListener) {
    table.removeMouseListener(mouseListener);
  }

  public void addTableSelectionListener(ListSelectionListener listener) {
    table.getSelectionModel().addListSelectionListener(listener);
  }

  public void removeTableSelectionListener(ListSelectionListener listener) {
    table.getSelectionModel().removeListSelectionListener(listener);
  }

  public OrderSummary getSelectedOrder() {
    // -1 means no row is selected; returning null here keeps getOrder from being called without a
    // selection.
    if (table.getSelectedRow() == -1) {
      return null;
    }
    return table.getOrder();
  }

  public void setSelectedOrder(int row) {
    // row is a view index; a row outside the table makes JTable throw IllegalArgumentException.
    table.setRowSelectionInterval(row, row);
  }

  /*
   * @see com.cms.common.data.DataStateListener#dataStateChanged(int)
   */
  public void dataStateChanged(int dataState) {
    // State 2 sets the wait cursor and 3 restores the default, on the panel and the table alike;
    // any other state leaves the cursor as it is.
    if (dataState == 2) {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      table.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }
    else if (dataState == 3) {
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      table.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }

  /**
   * Sets the table border.
   * 
   * @param border
   */
  public void setTableBorder(Border border) {
    // Goes on the scroll pane, so it frames the viewport and scroll bars rather than the table
    // itself.
    scrollPane.setBorder(border);
  }

}
