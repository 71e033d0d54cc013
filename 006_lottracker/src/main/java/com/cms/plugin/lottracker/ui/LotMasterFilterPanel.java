/*
 * Collects lot tracker filter values (part, sequence, serial number, lot and one optional date
 * range) and sends them as a lot master entries request when Refresh List is pressed. The part
 * selector notifies the sequence selector of changes, and cleanup removes that link. buildRequest
 * adds an option only for each filter that has a value, and builds a ComplexElement of From/To
 * dates for the selected date range. setWrapper must have been called first; otherwise Refresh
 * List logs an error and sends nothing. Clear Filters resets every field to its empty state.
 */
package com.cms.plugin.lottracker.ui;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.generic_selector.client_filtering_selector.SingleColumnSelector;
import com.cms.common.ui.generic_selector.server_filtering_selector.ComboBoxSelector;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.lottracker.LotTrackerRequestResponseDescriptorFactory;
import com.cms.plugin.lottracker.LotTrackerTaskController;
import com.cms.xml.xmliface.ComplexElement;
import com.cms.xml.xmliface.SaxRepresentable;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LotMasterFilterPanel extends CmsPanel {
  private static Logger logger = LogManager
      .getLogger(LotMasterFilterPanel.class);

  /**
   * Set by setWrapper. It is null until then, and buildRequest sends no request while it is null.
   */
  private CmsDataModelWrapper modelWrapper;

  private CmsTextField serialNumber;

  private ComboBoxSelector lotNumber;

  private ComboBoxSelector partNumber;

  private SingleColumnSelector sequenceNumber;

  private CmsButton refreshList;

  private CmsButton clearFilters;

  private FilterDatePanel filterDatePanel = new FilterDatePanel();

  private ResourceBundle uiText = null;

  public LotMasterFilterPanel() {
    super();
    initSelectors();
    buildPanel();
    this.setPreferredSize(new Dimension(200, 500));
    // A zero minimum size lets a surrounding split pane drag its divider all the way over this
    // panel.
    this.setMinimumSize(new Dimension(0, 0));
  }

  private void buildPanel() {
    this.setName("LotMasterFilterPanel");
    this.setLayout(new BorderLayout());

    // buildSelectorPanel must run before buildButtonBar, because it loads uiText and the button
    // labels are read from it.
    CmsScrollPane pane = new CmsScrollPane(buildSelectorPanel());
    pane.setMinimumSize(new Dimension(0, 0));
    pane.setPreferredSize(new Dimension(230, 300));
    this.add(pane, BorderLayout.CENTER);
    this.add(buildButtonBar(), BorderLayout.SOUTH);
  }

  private void initSelectors() {
    serialNumber = new CmsTextField(new DoubleDocument(11, 0));
    lotNumber = SelectorFactory
        .getLotSelector(SelectorFactory.LOT_TRACKER);
    partNumber = SelectorFactory
        .getPartSelector(SelectorFactory.LOT_TRACKER);
    sequenceNumber = SelectorFactory
        .getSequenceSelector(SelectorFactory.LOT_TRACKER);
    // Registers the sequence selector as a listener on the part selector, so part changes reach
    // it. cleanup undoes this.
    partNumber.addSelectionChangeListener(sequenceNumber);
  }

  /**
   * Row 1 is a top spacer. The loop adds rows 2 to 17: label rows 2, 6, 10 and 14, each with its
   * field two rows below. The second loop adds rows 18 to 21 for the date separator (19) and the
   * date panel (21). Row 22 is added last.
   */
  private PanelBuilder prepareBuilder() {
    FormLayout layout = new FormLayout(
        "left:3dlu:none, fill:pref:grow, left:3dlu:none", "");

    PanelBuilder builder = new PanelBuilder(layout);

    RowSpec rowSpec = new RowSpec(RowSpec.BOTTOM, Sizes.PREFERRED, 0f);
    RowSpec spacer = new RowSpec(RowSpec.BOTTOM, Sizes.dluY(3), 0f);
    RowSpec resizeSpecY = new RowSpec(RowSpec.BOTTOM, Sizes.dluY(3), 1f);

    builder.appendRow(spacer);

    for (int i = 1; i <= 4; i++) {
      builder.appendRow(rowSpec);
      builder.appendRow(spacer);
      builder.appendRow(rowSpec);
      builder.appendRow(spacer);
    }

    for (int i = 1; i <= 2; i++) {
      builder.appendRow(spacer);
      builder.appendRow(rowSpec);
    }
    // Fill all the remaining space at the bottom of the panel
    builder.appendRow(resizeSpecY);
    return builder;
  }

  private JPanel buildSelectorPanel() {
    uiText = LotTrackerTaskController.getBundle();
    PanelBuilder builder = prepareBuilder();
    CellConstraints cc = new CellConstraints();
    // Label and field positions must match the row numbers that prepareBuilder creates; adding a
    // filter means adding rows there too.
    builder.add(new CmsLabel(uiText.getString("part") + ":"), cc.xy(2, 2));
    builder.add(partNumber, cc.xy(2, 4));
    builder.add(new CmsLabel(uiText.getString("sequence") + ":"), cc.xy(2, 6));
    builder.add(sequenceNumber, cc.xy(2, 8));
    builder.add(new CmsLabel(uiText.getString("serialNumber") + ":"),
        cc.xy(2, 10));
    builder.add(serialNumber, cc.xy(2, 12));
    builder.add(new CmsLabel(uiText.getString("lotNumber") + ":"),
        cc.xy(2, 14));
    builder.add(lotNumber, cc.xy(2, 16));
    builder
        .addSeparator((uiText.getString("dateFilters") + ":"), cc.xy(2, 19));
    builder.add(filterDatePanel, cc.xy(2, 21));

    JPanel panel = builder.getPanel();
    panel.setName("LotMasterFilterPanel.filterPanel");
    return panel;
  }

  private ButtonBar buildButtonBar() {
    ButtonBar bar = new ButtonBar(0);
    refreshList = new CmsButton(uiText.getString("refreshList"));
    clearFilters = new CmsButton(uiText.getString("clearFilters"));
    // When the wrapper is missing, buildRequest returns null and the click does nothing. Otherwise
    // the lot tracker request listener is notified before the request is dispatched.
    refreshList.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Request request = buildRequest();
        if (request != null) {
          SelectorFactory.getRequestListener(SelectorFactory.LOT_TRACKER)
              .sendRequest(1);
          RequestResponseDispatcher.dispatchRequest(request);
        }
      }
    });
    // Resets every filter to the state that buildRequest treats as unset.
    clearFilters.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        partNumber.clearSelection();
        sequenceNumber.clearSelection();
        lotNumber.clearSelection();
        // A serial number of "0" fails the greater-than-zero check in buildRequest, so cleared
        // filters send no SerialNumber option.
        serialNumber.setText("0");
        filterDatePanel.clearSelection();
      }
    });
    bar.addButton(refreshList);
    bar.addButton(clearFilters);
    bar.build();
    return bar;
  }

  public void setWrapper(CmsDataModelWrapper modelWrapper) {
    this.modelWrapper = modelWrapper;
  }

  /**
   * Each selector adds its option only when getSelection returns non-null. The request then
   * carries only the filters the user actually set.
   */
  private Request buildRequest() {
    if (modelWrapper == null) {
      logger.error("LotMasterEntryList model wrapper is null");
      return null;
    }
    Request request = new Request(
        LotTrackerRequestResponseDescriptorFactory.getLotMasterEntriesDescriptor(),
        modelWrapper);

    String part = partNumber.getSelection();
    if (part != null) {
      request.addOption(new SimpleElement("PartNumber", part));
    }
    String sequence = sequenceNumber.getSelection();
    if (sequence != null) {
      request.addOption(new SimpleElement("SequenceNumber", sequence));
    }
    String serial = serialNumber.getText();
    // Empty text, or a value of zero or less, adds no SerialNumber option; for example, "0" left
    // by Clear Filters is skipped.
    if (serial != null && !serial.isEmpty() && Long.parseLong(serial) > 0) {
      request.addOption(new SimpleElement("SerialNumber", serial));
    }
    String lot = lotNumber.getSelection();
    if (lot != null) {
      request.addOption(new SimpleElement("LotNumber", lot));
    }

    // A date range is sent as a ComplexElement holding From and To children, each formatted by
    // dateToStringAS400Format. The getters used here are non-null because the specified check has
    // just passed. Because FilterDatePanel keeps at most one range selected, at most one of these
    // three blocks adds an element.
    if (filterDatePanel.shippingDatesSpecified()) {
      SaxRepresentable[] saxArray = new SaxRepresentable[2];
      saxArray[0] = new SimpleElement("From", filterDatePanel.shippingFrom()
          .dateToStringAS400Format());
      saxArray[1] = new SimpleElement("To", filterDatePanel.shippingTo()
          .dateToStringAS400Format());
      ComplexElement c1 = new ComplexElement("ShippingDates", saxArray);
      request.addOption(c1);
    }

    if (filterDatePanel.manufacturedDateSpecified()) {
      SaxRepresentable[] saxArray = new SaxRepresentable[2];
      saxArray[0] = new SimpleElement("From", filterDatePanel.manufacutreFrom()
          .dateToStringAS400Format());
      saxArray[1] = new SimpleElement("To", filterDatePanel.manufactureTo()
          .dateToStringAS400Format());
      ComplexElement c1 = new ComplexElement("ManufacturedDates", saxArray);
      request.addOption(c1);
    }

    if (filterDatePanel.receivingDateSpecified()) {
      SaxRepresentable[] saxArray = new SaxRepresentable[2];
      saxArray[0] = new SimpleElement("From", filterDatePanel.receiveFrom()
          .dateToStringAS400Format());
      saxArray[1] = new SimpleElement("To", filterDatePanel.receiveTo()
          .dateToStringAS400Format());
      ComplexElement c1 = new ComplexElement("ReceivingDates", saxArray);
      request.addOption(c1);
    }

    return request;
  }

  /**
   * Called with false while the wait cursor shows, so neither button can be pressed during that
   * time.
   */
  public void enableActions(boolean b) {
    refreshList.setEnabled(b);
    clearFilters.setEnabled(b);
  }

  /**
   * Removes the part-to-sequence link made in initSelectors and then cleans up the part selector.
   */
  public void cleanup() {
    partNumber.removeSelectionChangeListener(sequenceNumber);
    partNumber.cleanup();
  }
}
