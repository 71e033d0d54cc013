/*
 * Holds three date ranges (shipping, manufactured, receiving) and lets the user switch on at most
 * one of them for filtering. Each range has a radio button above a From and a To date control. The
 * item listeners on the three buttons turn the other two off, so at most one range is active. The
 * getters return a ComplexDate built from a control only when its range's button is selected, and
 * null otherwise. clearSelection turns every range off and sets all six controls to one date.
 */
package com.cms.plugin.lottracker.ui;

import com.cms.common.dates.ComplexDate;
import com.cms.common.ui.component.CmsDateControl;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsRadioButton;
import com.cms.plugin.lottracker.LotTrackerTaskController;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;
import java.util.ResourceBundle;

public class FilterDatePanel extends CmsPanel {
  /**
   * The After control of each pair is read as the start of its range and the Before control as its
   * end; see the From and To getters below.
   */
  private CmsDateControl shipAfter;
  private CmsDateControl shipBefore;
  private CmsDateControl manufacturedAfter;
  private CmsDateControl manufacturedBefore;
  private CmsDateControl receiveAfter;
  private CmsDateControl receiveBefore;

  /**
   * The radio buttons are not in a ButtonGroup, so all three can be off at once, as init and
   * clearSelection leave them.
   */
  private CmsRadioButton shippingDate;
  private CmsRadioButton manufacturedDate;
  private CmsRadioButton receivingDate;

  private ResourceBundle uiText;

  public FilterDatePanel() {

    // The controls are created before init, which configures them, and init runs before
    // buildPanel, which needs uiText and the radio buttons that init creates.
    shipAfter = new CmsDateControl();
    shipBefore = new CmsDateControl();

    manufacturedAfter = new CmsDateControl();
    manufacturedBefore = new CmsDateControl();

    receiveAfter = new CmsDateControl();
    receiveBefore = new CmsDateControl();

    init();
    buildPanel();
    // A new date control holds no date; start every field at today, so a range chosen before
    // Clear Filters was ever pressed still has dates to send.
    clearSelection();

  }

  private void init() {
    uiText = LotTrackerTaskController.getBundle();

    shipAfter.setShowNoneButton(false);
    shipBefore.setShowNoneButton(false);

    manufacturedAfter.setShowNoneButton(false);
    manufacturedBefore.setShowNoneButton(false);

    receiveAfter.setShowNoneButton(false);
    receiveBefore.setShowNoneButton(false);

    shippingDate = new CmsRadioButton(uiText.getString("shippingDates"));
    manufacturedDate = new CmsRadioButton(uiText.getString("manufacturedDates"));
    receivingDate = new CmsRadioButton(uiText.getString("receivingDates"));

    // Nothing is selected here, so no SELECTED event reaches the listeners added below.
    shippingDate.setSelected(false);
    manufacturedDate.setSelected(false);
    receivingDate.setSelected(false);

    // The listeners do the job of a button group. Selecting one button clears the other two. That
    // clearing fires DESELECTED events, which every listener ignores, so the calls cannot loop.
    shippingDate.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          manufacturedDate.setSelected(false);
          receivingDate.setSelected(false);
        }
      }

    });

    manufacturedDate.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          shippingDate.setSelected(false);
          receivingDate.setSelected(false);
        }
      }

    });

    receivingDate.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          manufacturedDate.setSelected(false);
          shippingDate.setSelected(false);
        }
      }

    });

  }

  private void buildPanel() {

    String from = uiText.getString("from") + ":";
    String to = uiText.getString("to") + ":";

    // Columns: a 10dlu indent under the radio button, the From/To label, a 3dlu gap, then the date
    // control, which takes any extra width.
    FormLayout layout = new FormLayout(
        "left:10dlu:none,fill:pref:none,left:3dlu:none,fill:pref:grow", "");
    PanelBuilder builder = new PanelBuilder(this, layout);
    CellConstraints cc = new CellConstraints();

    // Spacer rows are 5dlu high and field rows take their preferred height; neither grows
    // vertically.
    RowSpec spacer = new RowSpec(RowSpec.BOTTOM, Sizes.dluY(5), 0);
    RowSpec fields = new RowSpec(RowSpec.BOTTOM, Sizes.PREFERRED, 0);

    // Rows 1 to 5 hold the shipping group: radio button on row 1, From on row 3, To on row 5, with
    // spacers on rows 2 and 4.
    builder.appendRow(fields);
    builder.appendRow(spacer);
    builder.appendRow(fields);
    builder.appendRow(spacer);
    builder.appendRow(fields);

    // The radio button spans all four columns, so its text starts at the indent column while the
    // labels below start one column in.
    builder.add(shippingDate, cc.xyw(1, 1, 4));

    builder.add(new CmsLabel(from), cc.xy(2, 3));
    builder.add(shipAfter, cc.xy(4, 3));

    builder.add(new CmsLabel(to), cc.xy(2, 5));
    builder.add(shipBefore, cc.xy(4, 5));

    // Six more rows (6 to 11) put the manufactured group on rows 7, 9 and 11, with row 6 as the
    // gap after the shipping group.
    builder.appendRow(spacer);
    builder.appendRow(fields);
    builder.appendRow(spacer);
    builder.appendRow(fields);
    builder.appendRow(spacer);
    builder.appendRow(fields);

    builder.add(manufacturedDate, cc.xyw(1, 7, 4));

    builder.add(new CmsLabel(from), cc.xy(2, 9));
    builder.add(manufacturedAfter, cc.xy(4, 9));

    builder.add(new CmsLabel(to), cc.xy(2, 11));
    builder.add(manufacturedBefore, cc.xy(4, 11));

    // Rows 12 to 17 hold the receiving group on rows 13, 15 and 17, giving 17 rows in all.
    builder.appendRow(spacer);
    builder.appendRow(fields);
    builder.appendRow(spacer);
    builder.appendRow(fields);
    builder.appendRow(spacer);
    builder.appendRow(fields);

    builder.add(receivingDate, cc.xyw(1, 13, 4));

    builder.add(new CmsLabel(from), cc.xy(2, 15));
    builder.add(receiveAfter, cc.xy(4, 15));

    builder.add(new CmsLabel(to), cc.xy(2, 17));
    builder.add(receiveBefore, cc.xy(4, 17));

  }

  /**
   * Returns the radio button's state, so a true result here means the other two specified checks
   * return false.
   */
  public boolean shippingDatesSpecified() {
    if (shippingDate.isSelected()) {
      return true;
    }
    return false;
  }

  public boolean receivingDateSpecified() {
    if (receivingDate.isSelected()) {
      return true;
    }
    return false;
  }

  public boolean manufacturedDateSpecified() {
    if (manufacturedDate.isSelected()) {
      return true;
    }
    return false;
  }

  /**
   * Each From/To getter returns null unless its range's button is selected. It builds a
   * ComplexDate with constructor arguments 1, 1, 1 and then applies the control's value through
   * setTime. Callers that check the matching specified method first always get a non-null value.
   */
  public ComplexDate shippingFrom() {
    if (shippingDate.isSelected()) {
      ComplexDate date = new ComplexDate(1, 1, 1);
      date.setTime(shipAfter.getValue());
      return date;
    } else {
      return null;
    }
  }

  public ComplexDate shippingTo() {
    if (shippingDate.isSelected()) {
      ComplexDate date = new ComplexDate(1, 1, 1);
      date.setTime(shipBefore.getValue());
      return date;
    } else {
      return null;
    }
  }

  public ComplexDate receiveFrom() {
    if (receivingDate.isSelected()) {
      ComplexDate date = new ComplexDate(1, 1, 1);
      date.setTime(receiveAfter.getValue());
      return date;
    } else {
      return null;
    }
  }

  public ComplexDate receiveTo() {
    if (receivingDate.isSelected()) {
      ComplexDate date = new ComplexDate(1, 1, 1);
      date.setTime(receiveBefore.getValue());
      return date;
    } else {
      return null;
    }
  }

  public ComplexDate manufacutreFrom() {
    if (manufacturedDate.isSelected()) {
      ComplexDate date = new ComplexDate(1, 1, 1);
      date.setTime(manufacturedAfter.getValue());
      return date;
    } else {
      return null;
    }
  }

  public ComplexDate manufactureTo() {
    if (manufacturedDate.isSelected()) {
      ComplexDate date = new ComplexDate(1, 1, 1);
      date.setTime(manufacturedBefore.getValue());
      return date;
    } else {
      return null;
    }
  }

  /**
   * Turns off all three ranges and gives all six controls the same Date, taken from a new
   * no-argument ComplexDate, so From equals To in every range until the user edits one.
   */
  public void clearSelection() {
    shippingDate.setSelected(false);
    receivingDate.setSelected(false);
    manufacturedDate.setSelected(false);
    ComplexDate today = new ComplexDate();
    Date date = today.getTime();

    shipAfter.setValue(date);
    shipBefore.setValue(date);
    receiveAfter.setValue(date);
    receiveBefore.setValue(date);
    manufacturedAfter.setValue(date);
    manufacturedBefore.setValue(date);

  }
}
