/*
 * Builds and runs a Swing editor for one MPSViewDetails model. The editor holds a name, a
 * description, a resource selection, planning-horizon spinners, demand and receipt shift lists,
 * and item-inclusion check boxes. The constructor creates every widget first and then lays them
 * out in four titled inner sub-panels inside a scroll pane. setDataModel registers the panel as a
 * listener and calls dataModelUpdated, which copies model values into the widgets on the event
 * thread. getUpdatedDataModel goes the other way: it clears the same model instance and writes the
 * widget values back into it.
 */
package com.cms.plugin.repetitive.mps.ui;

import com.cms.common.data.CmsDataModel;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.util.TemplateResourceListEditPanel;
import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsList;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsSpinner;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.component.InsetPanel;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.mps.AbstractMPSToolbarMaintenanceTask;
import com.cms.plugin.repetitive.mps.models.MPSViewDetails;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ListModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerNumberModel;

public class TemplateDetailsPanel extends AbstractMPSToolbarMaintenancePanel {

  private CmsTextField tfName, tfDescription;
  private TemplateResourceListEditPanel resourceEditPanel;
  private CmsSpinner spnShifts, spnDays, spnWeeks, spnDemandOffset;
  private CmsList lstDemandShifts, lstReceiptShifts;
  private CmsCheckBox chkIncludePurchasedItems, chkIncludeInactiveItems;
  private CmsCheckBox chkDisplayResourceItemSubTotals, chkItemCustomerTooltips;
  private CmsCheckBox chkSelectedResourceAlternates;
  /**
   * The model being edited, which stays null until setDataModel receives an MPSViewDetails.
   * dataModelUpdated and getUpdatedDataModel dereference it, so callers must set a model before
   * using either method.
   */
  private MPSViewDetails dataModel;

  /**
   * ctor.
   */
  public TemplateDetailsPanel() {
    tfName = new CmsTextField(16);
    tfDescription = new CmsTextField(32);
    // Starts with an empty BasicResourceList so the resource editor has a model before any view is
    // loaded. dataModelUpdated replaces it with the view's own resources.
    resourceEditPanel = new TemplateResourceListEditPanel(RepetitiveTaskController.getResources());
    resourceEditPanel.setDataModel(new BasicResourceList());

    // The four spinners share the same range: 0 to 99 in steps of 1, starting at 0. Their
    // int-based SpinnerNumberModels return Integer values, which is what the casts in
    // getUpdatedDataModel rely on.
    spnShifts = new CmsSpinner(new SpinnerNumberModel(0, 0, 99, 1));
    spnDays = new CmsSpinner(new SpinnerNumberModel(0, 0, 99, 1));
    spnWeeks = new CmsSpinner(new SpinnerNumberModel(0, 0, 99, 1));
    spnDemandOffset = new CmsSpinner(new SpinnerNumberModel(0, 0, 99, 1));
    // Each call builds a separate list with its own model, so demand and receipt selections are
    // independent of each other.
    lstDemandShifts = createShiftList();
    lstReceiptShifts = createShiftList();

    chkIncludePurchasedItems = new CmsCheckBox();
    chkIncludeInactiveItems = new CmsCheckBox();
    chkSelectedResourceAlternates = new CmsCheckBox();
    chkDisplayResourceItemSubTotals = new CmsCheckBox();
    chkItemCustomerTooltips = new CmsCheckBox();

    // There are two growing columns with a 10dlu gap. Rows 1 and 3 span all three columns for the
    // general and resource sections. Row 5 puts the planning horizon left and the inclusion rules
    // right, top-aligned.
    FormLayout layout = new FormLayout("p:grow, 10dlu, p:grow", "p, 3dlu, p, 3dlu, top:p");
    InsetPanel panel = new InsetPanel();
    PanelBuilder builder = new PanelBuilder(panel, layout);
    CellConstraints cc = new CellConstraints();

    // The sub-panels are inner classes that add the fields created above. Those fields must
    // therefore exist before these constructors run, or null components would be added.
    builder.add(new GeneralPanel(), cc.xyw(1, 1, 3));
    builder.add(new ResourceSelectionPanel(), cc.xyw(1, 3, 3));
    builder.add(new PlanningHorizonPanel(), cc.xy(1, 5));
    builder.add(new ItemInclusionRulesPanel(), cc.xy(3, 5));

    setLayout(new BorderLayout());
    add(new CmsScrollPane(panel, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);
  }

  /**
   * Sets whether or not this component is enabled.
   *
   * @param enabled a boolean value, where <code>true</code> defines enabled, while
   * <code>false</code> defines disabled
   * @see #isEnabled
   */
  @Override
  public void setEnabled(final boolean enabled) {
    (new EDTRunner() {
      public void action() {
        // Everything runs inside EDTRunner so the outer and child components change state on the
        // event thread.
        TemplateDetailsPanel.super.setEnabled(enabled);

        // The name field becomes editable only when the inherited maintenanceMode is ADD. In any
        // other mode it stays disabled even when the panel is enabled.
        tfName.setEnabled(enabled && maintenanceMode == AbstractMPSToolbarMaintenanceTask.MaintenanceMode.ADD);
        tfDescription.setEnabled(enabled);
        resourceEditPanel.setEnabled(enabled);

        spnShifts.setEnabled(enabled);
        spnDays.setEnabled(enabled);
        spnWeeks.setEnabled(enabled);
        spnDemandOffset.setEnabled(enabled);
        lstDemandShifts.setEnabled(enabled);
        lstReceiptShifts.setEnabled(enabled);

        chkIncludePurchasedItems.setEnabled(enabled);
        chkIncludeInactiveItems.setEnabled(enabled);
        chkSelectedResourceAlternates.setEnabled(enabled);
        chkDisplayResourceItemSubTotals.setEnabled(enabled);
        chkItemCustomerTooltips.setEnabled(enabled);

        // A disabled panel shows the wait cursor, and re-enabling it restores the default cursor.
        TemplateDetailsPanel.this.setCursor(enabled ? Cursor.getDefaultCursor() : Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      }
    }).doAction();
  }

  private CmsList createShiftList() {
    DefaultListModel model = new DefaultListModel();
    // The list holds the Integer values 1 to 9, so shift n sits at index n - 1. dataModelUpdated
    // relies on that mapping when it converts shift numbers to indexes.
    int maxShift = 9;

    for (int i = 1; i <= maxShift; i++) {
      model.addElement(i);
    }

    // This override replaces the default selection by value. Null clears the selection. A value
    // equal to the current selection only repaints. Any other value is found by linear search. For
    // example, 4 selects index 3 and scrolls to it if asked, while 12 matches nothing and clears
    // the selection.
    CmsList l = new CmsList(model) {
      /**
       * Selects the list cell that matches the supplied value, or clears
       * the selection if no cell matches.
       *
       * @param value the value to be selected.
       */
      @Override
      public void setSelectedValue(Object value, boolean shouldScroll) {
        if (value == null) {
          setSelectedIndex(-1);
        } else if (!value.equals(getSelectedValue())) {
          ListModel lm = getModel();

          for (int i = 0, n = lm.getSize(); i < n; i++) {
            if (value.equals(lm.getElementAt(i))) {
              setSelectedIndex(i);

              if (shouldScroll) {
                ensureIndexIsVisible(i);
              }

              repaint();

              return;
            }
          }

          setSelectedIndex(-1);
        }

        repaint();
      }
    };

    // Only four of the nine shifts show at once; the enclosing scroll pane handles the rest.
    l.setVisibleRowCount(4);

    return l;
  }

  /**
   * Set the data model behind this panel.
   *
   * @param dataModel the data model.
   */
  @Override
  public void setDataModel(CmsDataModel dataModel) {
    // Models of any other type are ignored, and the current model stays in place.
    if (dataModel instanceof MPSViewDetails) {
      if (this.dataModel != null) {
        // Detaching from the previous model stops its change notifications from overwriting this
        // panel once a new model is shown.
        this.dataModel.removeDataModelListener(this);
      }

      this.dataModel = (MPSViewDetails) dataModel;
      this.dataModel.addDataModelListener(this);
      // Fills the widgets right away instead of waiting for the model to fire an update.
      dataModelUpdated();
    }
  }

  /**
   * Notify the panel that an outside source has updated the model.
   */
  @Override
  public void dataModelUpdated() {
    (new EDTRunner() {
      public void action() {
        tfName.setText(dataModel.getName());
        tfDescription.setText(dataModel.getDescription());
        resourceEditPanel.setDataModel(dataModel.getResources());

        MPSViewDetails.PlanningHorizon ph = dataModel.getPlanningHorizon();
        MPSViewDetails.InclusionRules ir = dataModel.getInclusionRules();

        spnShifts.setValue(ph.getNumberOfShifts());
        spnDays.setValue(ph.getNumberOfDays());
        spnWeeks.setValue(ph.getNumberOfWeeks());
        spnDemandOffset.setValue(ph.getDemandOffset());

        // Highlight demand shifts.
        HashSet shifts = ph.getDemandShifts();
        // Turns the set of shift numbers into zero-based list indexes. For example, {1, 3} becomes
        // [0, 2]. A shift of 10 or more maps to an index at or beyond the list size, and
        // setSelectedIndices ignores those indexes.
        int[] shiftIndexes = new int[shifts.size()];
        int x = 0;

        for (Iterator i = shifts.iterator(); i.hasNext(); x++) {
          // The raw HashSet is cast element by element, so it must contain only Integers or a
          // ClassCastException follows.
          shiftIndexes[x] = (Integer) i.next() - 1;
        }

        lstDemandShifts.setSelectedIndices(shiftIndexes);

        // Highlight receipt shifts.
        shifts = ph.getIncomingReceiptShifts();
        // Receipt shifts go through the same number-to-index conversion as demand shifts.
        shiftIndexes = new int[shifts.size()];
        x = 0;

        for (Iterator i = shifts.iterator(); i.hasNext(); x++) {
          shiftIndexes[x] = (Integer) i.next() - 1;
        }

        lstReceiptShifts.setSelectedIndices(shiftIndexes);

        chkIncludePurchasedItems.setSelected(ir.isPurchasedItems());
        chkIncludeInactiveItems.setSelected(ir.isInactiveItems());
        chkSelectedResourceAlternates.setSelected(ir.isAlternateResources());
        chkDisplayResourceItemSubTotals.setSelected(ir.isItemSubTotals());
        chkItemCustomerTooltips.setSelected(ir.isItemCustomerTooltips());
      }
    }).doAction();
  }

  /**
   * Update the model backing this panel
   *
   * @return the updated data model.
   */
  @Override
  public CmsDataModel getUpdatedDataModel() {
    // The model is cleared first and then rebuilt from the widgets. The shift loops below only add
    // entries, so they depend on starting from this cleared state.
    dataModel.clearData();
    dataModel.setName(tfName.getText());
    dataModel.setDescription(tfDescription.getText());
    dataModel.setResources(resourceEditPanel.getSelection());

    // Save planning horizon.
    MPSViewDetails.PlanningHorizon ph = dataModel.getPlanningHorizon();

    // The casts hold because every spinner was built on an int SpinnerNumberModel.
    ph.setNumberOfShifts((Integer) spnShifts.getValue());
    ph.setNumberOfDays((Integer) spnDays.getValue());
    ph.setNumberOfWeeks((Integer) spnWeeks.getValue());
    ph.setDemandOffset((Integer) spnDemandOffset.getValue());

    // Demand shifts.
    for (Object val : lstDemandShifts.getSelectedValuesList()) {
      // The instanceof guard skips any non-Integer entry instead of failing on the cast.
      if (val instanceof Integer) {
        ph.addDemandShift((Integer) val);
      }
    }

    // Receipt shifts.
    for (Object val : lstReceiptShifts.getSelectedValuesList()) {
      if (val instanceof Integer) {
        ph.addIncomingReceiptsShift((Integer) val);
      }
    }

    // Inclusion rules.
    MPSViewDetails.InclusionRules ir = dataModel.getInclusionRules();

    ir.setPurchasedItems(chkIncludePurchasedItems.isSelected());
    ir.setInactiveItems(chkIncludeInactiveItems.isSelected());
    ir.setAlternateResources(chkSelectedResourceAlternates.isSelected());
    ir.setItemSubTotals(chkDisplayResourceItemSubTotals.isSelected());
    ir.setItemCustomerTooltips(chkItemCustomerTooltips.isSelected());

    // Returns the same instance that was passed to setDataModel, now changed in place, not a copy.
    return dataModel;
  }

  /**
   * A non-static inner class, so it can place the outer panel's name and description fields. It
   * also uses the uiText resource texts for its labels.
   */
  class GeneralPanel extends CmsPanel {
    GeneralPanel() {
      setBorder(BorderFactory.createTitledBorder(uiText.getString("general")));

      // The description spans columns 3 and 4, which makes it twice as wide as the name field in
      // column 3.
      FormLayout layout = new FormLayout("100dlu,3dlu,100dlu, 100dlu", "p, 3dlu, p");
      PanelBuilder builder = new PanelBuilder(this, layout);
      CellConstraints cc = new CellConstraints();

      builder.add(new CmsLabel(uiText.getString("mps.mpsViewName") + ":"), cc.xy(1, 1));
      builder.add(tfName, cc.xy(3, 1));
      builder.add(new CmsLabel(uiText.getString("mps.mpsViewDescription") + ":"), cc.xy(1, 3));
      builder.add(tfDescription, cc.xyw(3, 3, 2));
    }
  }

  class ResourceSelectionPanel extends CmsPanel {
    ResourceSelectionPanel() {
      setBorder(BorderFactory.createTitledBorder(uiText.getString("mps.resourceSelection")));

      // A single cell that holds the shared resource editor created in the constructor.
      FormLayout layout = new FormLayout("p", "p");
      PanelBuilder builder = new PanelBuilder(this, layout);
      CellConstraints cc = new CellConstraints();

      builder.add(resourceEditPanel, cc.xy(1, 1));
    }
  }

  class PlanningHorizonPanel extends CmsPanel {
    PlanningHorizonPanel() {
      setBorder(BorderFactory.createTitledBorder(uiText.getString("mps.planningHorizon")));

      // Columns 1 and 3 hold label and spinner for shifts, days and weeks. Columns 5 and 7 hold
      // the offset spinner and the two shift lists. The lists' rows are top-aligned so their
      // labels line up with the first entry.
      FormLayout layout = new FormLayout("p, 3dlu, p, 10dlu, p, 3dlu, p", "p, 3dlu, top:p, 3dlu, top:p");
      PanelBuilder builder = new PanelBuilder(this, layout);
      CellConstraints cc = new CellConstraints();

      builder.add(new CmsLabel(uiText.getString("mps.shifts") + ":"), cc.xy(1, 1));
      builder.add(spnShifts, cc.xy(3, 1));

      builder.add(new CmsLabel(uiText.getString("mps.demandPeriodOffset") + ":"), cc.xy(5, 1));
      builder.add(spnDemandOffset, cc.xy(7, 1));

      builder.add(new CmsLabel(uiText.getString("mps.days") + ":"), cc.xy(1, 3));
      builder.add(spnDays, cc.xy(3, 3));

      builder.add(new CmsLabel(uiText.getString("mps.demandShifts") + ":"), cc.xy(5, 3));
      // The list is wrapped in a scroll pane so that its four-row visible height can scroll
      // through all nine shifts.
      builder.add(new CmsScrollPane(lstDemandShifts), cc.xy(7, 3));

      builder.add(new CmsLabel(uiText.getString("mps.weeks") + ":"), cc.xy(1, 5));
      builder.add(spnWeeks, cc.xy(3, 5));

      builder.add(new CmsLabel(uiText.getString("mps.incomingReceiptShifts") + ":"), cc.xy(5, 5));
      builder.add(new CmsScrollPane(lstReceiptShifts), cc.xy(7, 5));
    }
  }

  class ItemInclusionRulesPanel extends CmsPanel {
    ItemInclusionRulesPanel() {
      setBorder(BorderFactory.createTitledBorder(uiText.getString("mps.itemInclusionRules")));

      CmsPanel pnlCont = new CmsPanel();
      FormLayout layout = new FormLayout("p, 3dlu, p, 10dlu, p, 3dlu, p", "p, 3dlu, p, 3dlu, p, 3dlu, p");
      // The builder fills this panel directly with label and check-box pairs. Only the first row
      // uses the second pair of columns.
      PanelBuilder builder = new PanelBuilder(this, layout);
      CellConstraints cc = new CellConstraints();

      builder.add(new CmsLabel(uiText.getString("mps.purchasedItems") + ":"), cc.xy(1, 1));
      builder.add(chkIncludePurchasedItems, cc.xy(3, 1));

      builder.add(new CmsLabel(uiText.getString("mps.inactiveItems") + ":"), cc.xy(5, 1));
      builder.add(chkIncludeInactiveItems, cc.xy(7, 1));

      builder.add(new CmsLabel(uiText.getString("mps.selectedResourceAlternates") + ":"), cc.xy(1, 3));
      builder.add(chkSelectedResourceAlternates, cc.xy(3, 3));

      builder.add(new CmsLabel(uiText.getString("mps.resourceItemSubTotals") + ":"), cc.xy(1, 5));
      builder.add(chkDisplayResourceItemSubTotals, cc.xy(3, 5));

      builder.add(new CmsLabel(uiText.getString("mps.itemCustomerTooltips") + ":"), cc.xy(1, 7));
      builder.add(chkItemCustomerTooltips, cc.xy(3, 7));
    }
  }
}
