package com.cms.plugin.lottracker.ui;

import com.cms.plugin.lottracker.models.EntrySelectionListener;

import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.JSplitPane;

/**
 * Filter panel on the left, result table on the right; the filter panel sends its requests through
 * the table panel's model wrapper.
 */
public class LotMasterEntrySelectorPanel extends JSplitPane {

  private LotMasterTablePanel tablePanel = new LotMasterTablePanel(true);

  private LotMasterFilterPanel filterPanel = new LotMasterFilterPanel();

  public LotMasterEntrySelectorPanel() {
    super();
    init();
  }

  private void init() {
    this.setLeftComponent(filterPanel);
    this.setRightComponent(tablePanel);
    this.setPreferredSize(new Dimension(800, 350));
    // The width the filter panel gives its fields' scroll pane; set, so the filter keeps it when
    // the docked view first lays the pane out narrow.
    this.setDividerLocation(230);
    // Without this wrapper the filter panel's refresh only logs an error and sends nothing.
    filterPanel.setWrapper(tablePanel.getWrapper());
  }

  public void addEntrySelectionListener(EntrySelectionListener listener) {
    tablePanel.addEntrySelectionListener(listener);
  }

  public void removeEntrySelectionListener(EntrySelectionListener listener) {
    tablePanel.removeEntrySelectionListener(listener);
  }

  public void setCursor(java.awt.Cursor cursor) {
    super.setCursor(cursor);
    // A wait cursor disables the filter buttons so no second request is sent while one runs.
    filterPanel.enableActions(cursor.getType() != Cursor.WAIT_CURSOR);
  }

  public void cleanup() {
    filterPanel.cleanup();
  }
}
