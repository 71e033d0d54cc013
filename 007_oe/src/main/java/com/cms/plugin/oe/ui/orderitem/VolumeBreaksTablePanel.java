/*
 * Shows an order item's volume breaks in a scrollable table backed by VolumeBreaksTableModel. The
 * constructor stores the item and builds the model, table and scroll pane at once. updateView
 * later passes a new item to the same model, from which the table reads its rows. The setup needs
 * the model to have at least three columns, since columns 0 to 2 are configured by index.
 */
package com.cms.plugin.oe.ui.orderitem;

import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.renderer.DoubleDocumentTableCellRenderer;
import com.cms.common.ui.renderers.AlignableColumnHeaderRenderer;
import com.cms.plugin.oe.model.VolumeBreaksTableModel;
import com.cms.plugin.oe.order.orderitem.OrderItem;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumnModel;

public class VolumeBreaksTablePanel extends JPanel
{
  // ----------------------------------------------------------------------
  // Field Members
  // ----------------------------------------------------------------------
  private CmsTable                          table;

  private static Dimension                  DIM_PREFERRED_VIEWPORT_SIZE = new Dimension(300, 50);

  private VolumeBreaksTableModel            model;

  private OrderItem                         item;

  
  
  // ----------------------------------------------------------------------
  // Public Methods
  // ----------------------------------------------------------------------
  /**
   * Constructor.
   * 
   * @param item
   *          the item whose volume breaks are shown
   */
  public VolumeBreaksTablePanel(OrderItem item)
  {
    this.item = item;
    init();
  }

  private void init()
  {
    setLayout(new BorderLayout());
    model = new VolumeBreaksTableModel(item);
    table = new CmsTable(model);
    // With automatic resizing off, columns keep their own widths, and the horizontal scrollbar
    // appears when they exceed the viewport.
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    AlignableColumnHeaderRenderer headerRenderer = new AlignableColumnHeaderRenderer(table
                                                                                        .getTableHeader()
                                                                                        .getDefaultRenderer(),
                                                                                     SwingConstants.LEFT);
    
    AlignableColumnHeaderRenderer headerRenderer2 = new AlignableColumnHeaderRenderer(table
        .getTableHeader()
        .getDefaultRenderer(),
     SwingConstants.RIGHT);
    
    // The headers of columns 0 and 1 are right-aligned, while the third column's header is
    // left-aligned.
    table.getColumnModel().getColumn(0).setHeaderRenderer(headerRenderer2);
    table.getColumnModel().getColumn(1).setHeaderRenderer(headerRenderer2);
    table.getColumnModel().getColumn(2).setHeaderRenderer(headerRenderer);
    
    setColumnSizes(table);

    // Columns 0 and 1 share one renderer built on a DoubleDocument(7, 5).
    DoubleDocument doc = new DoubleDocument(7, 5);
    DoubleDocumentTableCellRenderer doubleDocumentTableCellRenderer = new DoubleDocumentTableCellRenderer(doc);
    table.getColumnModel().getColumn(0).setCellRenderer(doubleDocumentTableCellRenderer);
    table.getColumnModel().getColumn(1).setCellRenderer(doubleDocumentTableCellRenderer);
    
    add(new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);
  }

  private static void setColumnSizes(JTable table)
  {
    TableColumnModel tcm = table.getColumnModel();
    // Setting a minimum of 100 also raises any smaller current width, so with auto resize off the
    // three columns take at least 300 pixels.
    tcm.getColumn(0).setMinWidth(100);
    tcm.getColumn(1).setMinWidth(100);
    tcm.getColumn(2).setMinWidth(100);
  }

  public void updateView(OrderItem item)
  {
    // The field is updated as well as the model, so both refer to the same item.
    this.item = item;
    model.updateView(item);
  }

}
