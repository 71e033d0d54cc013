/*
 * Pairs an order number with its notes and plugs into the NotesModel base as a single data entry.
 * It serializes as an OrderNotes element whose children are the number and the Notes object
 * itself.
 */
package com.cms.plugin.oe.order;

import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.notes.Notes;
import com.cms.plugin.data.notes.NotesModel;
import com.cms.xml.xmliface.SaxRepresentable;

public class OrderNotes
    extends NotesModel
    implements SaxRepresentable {
  private int orderNumber;
  private Notes notes = new Notes();

  public Notes getNotes() {
    return this.notes;
  }

  @Override
  public int getDataCount() {
    return 1;
  }

  @Override
  public void clearData() {
    // Resets the number to 0 and empties the same Notes instance that getNotes hands out, so
    // callers holding it see the change.
    this.orderNumber = 0;
    notes.clear();
  }

  public SaxRepresentable[] getDetails() {
    return new SaxRepresentable[] {
        new SimpleElement("OrderNumber", "" + orderNumber),
        this.notes
    };
  }

  public int getOrderNumber() {
    return orderNumber;
  }

  public void setOrderNumber(int orderNumber) {
    this.orderNumber = orderNumber;
  }

  public String getElementName() {
    return "OrderNotes";
  }

  public String getElementValue() {
    return null;
  }

}
