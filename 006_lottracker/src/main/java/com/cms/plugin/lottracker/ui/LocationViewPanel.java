/*
 * Shows the location details of the master entries the user picks, in two sortable tables stacked
 * vertically: serialized inventory above and non-serialized inventory below. viewEntry is the
 * selection callback. It keeps masterEntries in step with the tables and routes each entry's
 * details to one table model or the other by isSerialized. Each table loads saved column widths
 * and order under a key built from its model's class name. Default widths apply only when no saved
 * widths exist.
 */
package com.cms.plugin.lottracker.ui;

import com.cms.common.scheduler_refactored.ui.EmptyNumericRenderer;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.TitledBorderPanel;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.common.ui.component.table.SortFilterTableModel;
import com.cms.common.ui.component.table.SortFilterTableModelFactory;
import com.cms.common.ui.preferences.TablePreferences;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.plugin.lottracker.LotTrackerTaskController;
import com.cms.plugin.lottracker.core.LocationDetail;
import com.cms.plugin.lottracker.core.LocationDetails;
import com.cms.plugin.lottracker.core.MasterEntry;
import com.cms.plugin.lottracker.core.MasterEntryList;
import com.cms.plugin.lottracker.models.EntrySelectionViewListener;
import com.cms.plugin.lottracker.models.NonSerializedInventoryLocationTableModel;
import com.cms.plugin.lottracker.models.SerializedInventoryLocationTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ResourceBundle;

import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class LocationViewPanel extends CmsPanel implements
    EntrySelectionViewListener {

  /**
   * Both models are created with the field declarations, so they exist before init builds the
   * tables around them.
   */
  private SerializedInventoryLocationTableModel serializedModel = new SerializedInventoryLocationTableModel();
  private NonSerializedInventoryLocationTableModel nonSerializedModel = new NonSerializedInventoryLocationTableModel();

  private static final Dimension PREF_SCROLLABLE_VIEWPORT_SIZE = new Dimension(
      300, 200);

  /**
   * Records which entries already have rows in the tables, so an entry is not added twice and is
   * removed only if it was added.
   */
  private MasterEntryList masterEntries = new MasterEntryList();

  /**
   * Default widths in pixels, applied only when a table has no saved width preference.
   */
  private static final int COLUMN_WIDTH = 140;
  private static final int MIN_COLUMN_WIDTH = 80;

  public LocationViewPanel() {
    init();
  }

  private void init() {
    ResourceBundle rb = LotTrackerTaskController.getBundle();

    // A 2 by 1 grid with 20 pixel gaps gives each table half the height.
    CmsPanel panel = new CmsPanel(new GridLayout(2, 1, 20, 20));
    panel.setName("LocationViewPanel.mainView");
    TitledBorderPanel serializedPanel = new TitledBorderPanel(
        rb.getString("serializedInventory"));
    serializedPanel.setContentPanel(buildTable(serializedModel));
    TitledBorderPanel nonSerializedPanel = new TitledBorderPanel(
        rb.getString("nonSerializedInventory"));
    nonSerializedPanel.setContentPanel(buildTable(nonSerializedModel));

    panel.add(serializedPanel);
    panel.add(nonSerializedPanel);
    panel.setMinimumSize(new Dimension(100, 100));

    this.setLayout(new java.awt.BorderLayout());
    // The grid is wrapped in a scroll pane, so the two tables stay usable when the panel is
    // shorter than their combined height.
    this.add(new JScrollPane(panel), java.awt.BorderLayout.CENTER);
  }

  private CmsScrollPane buildTable(CmsTableModel model) {
    SortFilterTableModel sortableModel = SortFilterTableModelFactory
        .create(model);
    CmsTable table = new CmsTable(sortableModel);
    // The preference keys come from the unwrapped model's class, for example
    // SerializedInventoryLocationTableModel_table_width, so the two tables save their layouts
    // separately.
    loadPreferences(table, model.getClass().getSimpleName());
    table.setPreferredScrollableViewportSize(PREF_SCROLLABLE_VIEWPORT_SIZE);
    return new CmsScrollPane(table);
  }

  private void loadPreferences(CmsTable table, String modelName) {
    TablePreferences uiPreferences = (TablePreferences) table
        .getUIPreferences();
    // The keys, preference class and manager registration are all set before load() is called.
    uiPreferences.setWidthPreferenceKey(modelName + "_table_width");
    uiPreferences.setOrderPreferenceKey(modelName + "_table_column_order");
    uiPreferences.setClassForPreferences(this.getClass());
    UIPreferencesManager.addComponent("LOT_TRACKER", table);
    uiPreferences.load();
    // The width check runs after load(), so saved widths are kept and the defaults of 140 and 80
    // pixels fill in only on first use.
    boolean initWidth = true;
    if (uiPreferences.hasColumnWidthPreference()) {
      initWidth = false;
    }
    initColumns(table, initWidth);
  }

  /**
   * Numeric columns (Integer, Long or Double) get an EmptyNumericRenderer. Every column is left
   * resizable.
   */
  private void initColumns(CmsTable table, boolean initWidth) {
    TableColumnModel columnModel = table.getColumnModel();
    TableModel tableModel = ((SortFilterTableModel) table.getModel())
        .getTableModel();
    for (int i = 0; i < columnModel.getColumnCount(); i++) {
      TableColumn column = columnModel.getColumn(i);
      // The column class is looked up by model index, not view index, so the right class is found
      // even after a saved column order has moved the columns.
      Class clazz = tableModel.getColumnClass(column.getModelIndex());
      if (clazz.equals(Integer.class) || clazz.equals(Long.class)
          || clazz.equals(Double.class)) {
        column.setCellRenderer(new EmptyNumericRenderer());
      }
      if (initWidth) {
        column.setPreferredWidth(COLUMN_WIDTH);
        column.setMinWidth(MIN_COLUMN_WIDTH);
      }
      column.setResizable(true);
    }
  }

  /**
   * When adding, an entry is skipped if it is already tracked or has zero location details. When
   * removing, the models change only if removeMasterEntry returns something other than -1.
   */
  public void viewEntry(MasterEntry me, boolean addToDisplay) {
    if (addToDisplay) {
      if (!masterEntries.contains(me)
          && me.getLocationDetails().getDataCount() != 0) {
        masterEntries.addMasterEntry(me);
        addLocationDetails(me);
      }
    } else {
      if (masterEntries.removeMasterEntry(me) != -1) {
        removeLocationDetails(me);
      }
    }
  }

  /**
   * Each detail goes to exactly one table: the serialized one when isSerialized is true, the
   * non-serialized one otherwise.
   */
  private void addLocationDetails(MasterEntry me) {
    LocationDetails locationDetails = me.getLocationDetails();
    for (int i = 0; i < locationDetails.getDataCount(); i++) {
      LocationDetail locationDetail = locationDetails.getLocationDetail(i);
      if (locationDetail.isSerialized()) {
        serializedModel.addLocationDetail(locationDetail);
      } else {
        nonSerializedModel.addLocationDetail(locationDetail);
      }
    }
  }

  /**
   * Asks both models to remove the entry's rows, because its details may be split across the two
   * tables. This does not update masterEntries; viewEntry does that itself.
   */
  public void removeLocationDetails(MasterEntry me) {
    serializedModel.removeLocationDetails(me);
    nonSerializedModel.removeLocationDetails(me);
  }
}
