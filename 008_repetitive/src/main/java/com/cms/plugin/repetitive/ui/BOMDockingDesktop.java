/*
 * Hosts one docked panel per part's bill of materials inside a docking desktop and keeps those
 * panels in step with schedule changes and user options. addBOM builds and configures a
 * PartBOMDockable, then addDockable places it either as a tab beside the first open panel or, in
 * paned mode, as a free panel in a shared dock group. Schedule changes fan out through the
 * resource-schedule listeners, where other BOMDockingDesktop instances only mark their affected
 * panels and refresh them later on request. View requests from the header and the panels go up to
 * registered view listeners, and a drop handler turns dragged parts into showBOM requests. Option
 * fields are stored so that panels opened later start with the same settings as those already
 * open.
 */
package com.cms.plugin.repetitive.ui;

import com.cms.common.dates.ComplexDate;
import com.cms.common.resource.BasicResource;
import com.cms.common.scheduler_refactored.core.PartRunInfo;
import com.cms.common.ui.component.CmsPanel;
import com.cms.inquiries.core.BOMMaterial;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.core.FamilyDefinition;
import com.cms.plugin.repetitive.models.PartBOMListener;
import com.cms.plugin.repetitive.models.PartsByCodeDataModel;
import com.cms.plugin.repetitive.ui.preferences.BOMOptionsListener;
import com.cms.plugin.repetitive.ui.preferences.BOMOptionsPanel;
import com.cms.production.models.ResourceScheduleListener;
import com.vlsolutions.swing.docking.DockGroup;
import com.vlsolutions.swing.docking.Dockable;
import com.vlsolutions.swing.docking.DockableState;
import com.vlsolutions.swing.docking.DockingDesktop;
import com.vlsolutions.swing.docking.event.DockableStateChangeEvent;
import com.vlsolutions.swing.docking.event.DockableStateChangeListener;
import com.vlsolutions.swing.docking.event.DockableStateWillChangeEvent;
import com.vlsolutions.swing.docking.event.DockableStateWillChangeListener;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.TransferHandler;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BOMDockingDesktop extends CmsPanel
    implements BOMOptionsListener,
        ResourceScheduleListener,
        PartBOMListener,
        ViewRequestListener,
        ViewRequestListenerManager {

  private static Logger logger = LogManager.getLogger(BOMDockingDesktop.class);
  /**
   * Part numbers with an open BOM panel; addBOM checks it to reject duplicates and removeBOM
   * clears entries so a part can be opened again.
   */
  private ArrayList<String> bomParts = new ArrayList<>();
  private DockingDesktop dockingDesktop;
  private String forecastModel;

  /**
   * Current option values, pushed to every panel when they change and copied into each new panel
   * by addBOM.
   */
  private boolean scheduleFamilies = true;
  private int levelCount = 1;
  private int commitMode = BOMOptionsPanel.ON_REQUEST;
  private int bomDisplayMode = BOMOptionsPanel.DISPLAY_SHOW_DETAILS;
  private int weekStart = ComplexDate.COMPLEX_MONDAY;
  private BOMHeaderPanel headerPanel;
  private boolean isPanedView = false;
  /**
   * Shared by all panels so the docking library groups them together.
   */
  private DockGroup dockGroup = new DockGroup(BOMDockingDesktop.class.getSimpleName());
  private DropTargetListener dropTargetListener;
  private ArrayList<ResourceScheduleListener> resourceScheduleListeners = new ArrayList<>();
  /**
   * Targets of the showBOM, showResourceSelection, showProperties and applyProductionRules
   * requests that this desktop passes upward.
   */
  private ArrayList<ViewRequestListener> viewRequestListeners = new ArrayList<>(1);

  /**
   * In paned mode the header is hidden and no drop handler is installed, so parts can only be
   * dropped onto a non-paned desktop.
   */
  public BOMDockingDesktop(boolean paned) {
    isPanedView = paned;
    headerPanel = new BOMHeaderPanel();
    headerPanel.setVisible(!paned);
    // Requests from the header reach this desktop first and are passed on to its own view
    // listeners.
    headerPanel.addViewRequestListener(this);
    dockingDesktop = new DockingDesktop();
    this.setLayout(new BorderLayout());
    add(headerPanel, BorderLayout.NORTH);
    add(dockingDesktop, BorderLayout.CENTER);
    if (!paned) {
      setTransferHandler(new BOMViewDropTransferHandler());
    }

    // Once a panel is fully closed it is unregistered so its state no longer shows up in
    // getDockables; the scans below still skip closed states in case one remains.
    dockingDesktop.addDockableStateChangeListener(
        new DockableStateChangeListener() {
          public void dockableStateChanged(DockableStateChangeEvent ev) {
            if (ev.getNewState().isClosed()) {
              Dockable dockable = ev.getNewState().getDockable();
              dockingDesktop.unregisterDockable(dockable);
            }
          }
        });

    // Runs before a close happens: a panel that reports it cannot close cancels the close and
    // stays, otherwise its part is released through removeBOM while the panel can still be found
    // by its key.
    dockingDesktop.addDockableStateWillChangeListener(
        new DockableStateWillChangeListener() {
          public void dockableStateWillChange(DockableStateWillChangeEvent ev) {
            if (ev.getCurrentState() != null
                && ev.getCurrentState().getDockable() instanceof PartBOMDockable) {
              if (ev.getFutureState().getLocation() == DockableState.Location.CLOSED) {
                PartBOMDockable dockable = (PartBOMDockable) ev.getCurrentState().getDockable();
                if (dockable.canClose()) {
                  removeBOM(dockable.getPart());
                } else {
                  ev.cancel();
                }
              }
            }
          }
        });
  }

  public void fireResourceScheduleModified(BasicResource[] resources) {
    for (int i = 0; i < resourceScheduleListeners.size(); i++) {
      ResourceScheduleListener rsl = resourceScheduleListeners.get(i);
      rsl.scheduleModified(resources);
    }
  }

  public void fireResourceScheduleModified(BasicResource resource) {
    for (int i = 0; i < resourceScheduleListeners.size(); i++) {
      ResourceScheduleListener rsl = resourceScheduleListeners.get(i);
      rsl.scheduleModified(resource);
    }
  }

  /**
   * Two-phase refresh: this desktop's own panels and those of other BOMDockingDesktop listeners
   * are only marked, skipping the panel that made the edit, while any other listener is told at
   * once unless manual refresh mode is on. The marked panels refresh when
   * refreshBOMsMarkedForRefresh or notifyOtherBOMDockablesToRefresh runs.
   */
  public void fireResourceScheduleModified(PartBOMDockable dockable, String partNumber, int endDay) {
    this.markDockablesForRefresh(dockable, partNumber, endDay);
    for (int i = 0; i < resourceScheduleListeners.size(); i++) {
      ResourceScheduleListener rsl = resourceScheduleListeners.get(i);
      if (rsl instanceof BOMDockingDesktop) {
        ((BOMDockingDesktop) rsl).markDockablesForRefresh(dockable, partNumber, endDay);
      } else {
        if (!RepetitiveTaskController.IS_MANUAL_REFRESH_MODE) {
          rsl.scheduleModified(partNumber, endDay);
        }
      }
    }
  }

  /**
   * Second phase of the mark-then-refresh cycle: reloads each open panel that was marked and
   * clears its mark so it is not refreshed twice.
   */
  public void refreshBOMsMarkedForRefresh() {
    DockableState[] states = dockingDesktop.getDockables();
    for (DockableState state : states) {
      if (!state.isClosed() && state.getDockable() instanceof PartBOMDockable) {
        PartBOMDockable dock = (PartBOMDockable) state.getDockable();
        if (dock.isMarkedForRefresh()) {
          dock.refresh();
          dock.setMarkedForRefresh(false);
        }
      }
    }
  }

  /**
   * Triggers the second phase only on other BOMDockingDesktop listeners; this desktop's own marked
   * panels need a separate call to refreshBOMsMarkedForRefresh.
   */
  public void notifyOtherBOMDockablesToRefresh() {
    for (int i = 0; i < resourceScheduleListeners.size(); i++) {
      ResourceScheduleListener rsl = resourceScheduleListeners.get(i);
      if (rsl instanceof BOMDockingDesktop) {
        ((BOMDockingDesktop) rsl).refreshBOMsMarkedForRefresh();
      }
    }
  }

  /**
   * Marks panels that show the part or one of its family components (see shouldRefresh); the
   * source panel is skipped because it already holds the change. In manual refresh mode nothing is
   * marked.
   */
  public void markDockablesForRefresh(PartBOMDockable dockable, String partNumber, int endDay) {
    if (RepetitiveTaskController.IS_MANUAL_REFRESH_MODE) {
      if (logger.isDebugEnabled()) {
        logger.debug("In manual refresh mode - ignoring refresh request");
      }
      return;
    }
    DockableState[] states = dockingDesktop.getDockables();
    for (int i = 0; i < states.length; i++) {
      if (!states[i].isClosed()) {
        Dockable dock = states[i].getDockable();
        if (dock == dockable) {
          continue;
        }
        if (dock instanceof PartBOMDockable) {
          PartBOMDockable partDockable = (PartBOMDockable) dock;
          if (shouldRefresh(partDockable, partNumber)) {
            partDockable.setMarkedForRefresh(true);
          }
        }
      }
    }
  }

  public void addViewRequestListener(ViewRequestListener listener) {
    this.viewRequestListeners.add(listener);
  }

  public void removeViewRequestListener(ViewRequestListener listener) {
    this.viewRequestListeners.remove(listener);
  }

  /**
   * Panels and the header call this on the desktop, and the request is passed on to each view
   * listener in the order they were added.
   */
  public void showBOM(String partNumber) {
    for (int i = 0; i < viewRequestListeners.size(); i++) {
      ViewRequestListener vrl = viewRequestListeners.get(i);
      vrl.showBOM(partNumber);
    }
  }

  public void showResourceSelection(String partNumber, int sequence, boolean autoSelect) {
    for (int i = 0; i < viewRequestListeners.size(); i++) {
      ViewRequestListener vrl = viewRequestListeners.get(i);
      vrl.showResourceSelection(partNumber, sequence, autoSelect);
    }
  }

  public void showResourceProduction(String departmentCode, String resourceCode) {}

  public void showProperties(String partNumber, int sequence) {
    for (int i = 0; i < viewRequestListeners.size(); i++) {
      ViewRequestListener vrl = viewRequestListeners.get(i);
      vrl.showProperties(partNumber, sequence);
    }
  }

  public void applyProductionRules(String partNumber, int sequence) {
    for (int i = 0; i < viewRequestListeners.size(); i++) {
      ViewRequestListener vrl = viewRequestListeners.get(i);
      vrl.applyProductionRules(partNumber, sequence);
    }
  }

  public void showResourceProduction(String departmentCode, String resourceCode, int panelLocation) {}

  public void showResourceSelection(
      String partNumber, int sequence, int panelIndex, boolean autoSelect) {}

  public void showBOM(String partNumber, int panelLocation) {}

  public void showMaterialHotList(String departmentCode, String resourceCode) {}

  public void showPartNavigator(BOMMaterial material) {}

  public void showMaterialHotList(
      String departmentCode, String resourceCode, int panelLocation) {}

  /**
   * Gives the panel the desktop's transfer handler, which is null in paned mode, so drops on the
   * panel behave like drops on the desktop.
   */
  public void addDockable(PartBOMDockable dockable) {
    dockable.setTransferHandler(this.getTransferHandler());
    // Non-paned: the first state that is not closed becomes the base and the new panel is tabbed
    // with it and selected. With no open panel, the new panel is added on its own.
    if (!isPanedView) {
      DockableState[] states = dockingDesktop.getDockables();
      boolean done = false;
      int target = -1;
      for (int i = 0; i < states.length; i++) {
        if (states[i].getLocation() != DockableState.Location.CLOSED) {
          target = i;
          done = true;
          break;
        }
      }
      if (!done) {
        dockingDesktop.addDockable(dockable);
      } else {
        dockingDesktop.createTab(states[target].getDockable(), dockable, target, true);
      }
    } else {
      // Paned: each panel is added separately into the shared dock group rather than tabbed.
      dockable.getDockKey().setDockGroup(dockGroup);
      dockingDesktop.addDockable(dockable);
    }
  }

  /**
   * Returns false and changes nothing if the part already has a panel. Otherwise the panel is set
   * up with the current options and listeners before it is docked, and its data for the current
   * week is loaded only after docking.
   */
  public boolean addBOM(String partNumber) {
    if (bomParts.contains(partNumber)) {
      return false;
    }
    bomParts.add(partNumber);
    PartBOMDockable bomPanel = new PartBOMDockable(this, partNumber, weekStart);
    bomPanel.addViewRequestListener(this);
    bomPanel.getDockKey().setDockGroup(dockGroup);
    bomPanel.setBOMOptions(commitMode, bomDisplayMode);
    bomPanel.setScheduleFamilies(scheduleFamilies);
    bomPanel.setLevelCount(levelCount);
    bomPanel.setForecastModel(forecastModel);
    bomPanel.addPartBOMListener(this);
    addDockable(bomPanel);
    bomPanel.getWeekBOM(bomPanel.getCurrentWeekStart());
    return true;
  }

  /**
   * Refreshes, one resource at a time, each open panel that contains any of the given resources; a
   * panel that contains several of them is refreshed once per match.
   */
  public void scheduleModified(BasicResource[] level0Resources) {
    for (int i = 0; i < level0Resources.length; i++) {
      scheduleModified(level0Resources[i]);
    }
  }

  /**
   * Unlike fireResourceScheduleModified, this reloads matching open panels at once instead of
   * marking them; manual refresh mode turns it into a no-op.
   */
  public void scheduleModified(BasicResource level0Resource) {
    if (RepetitiveTaskController.IS_MANUAL_REFRESH_MODE) {
      if (logger.isDebugEnabled()) {
        logger.debug("In manual refresh mode - ignoring refresh request");
      }
      return;
    }
    DockableState[] states = dockingDesktop.getDockables();
    for (int i = 0; i < states.length; i++) {
      if (!states[i].isClosed()) {
        Dockable dock = states[i].getDockable();
        if (dock instanceof PartBOMDockable) {
          PartBOMDockable partDockable = (PartBOMDockable) dock;
          if (partDockable.containsResource(level0Resource)) {
            partDockable.refresh();
          }
        }
      }
    }
  }

  /**
   * Reloads at once each open panel that shows the part or one of its family components, unless
   * manual refresh mode is on.
   */
  public void scheduleModified(String partNumber, int endDay) {
    if (RepetitiveTaskController.IS_MANUAL_REFRESH_MODE) {
      if (logger.isDebugEnabled()) {
        logger.debug("In manual refresh mode - ignoring refresh request");
      }
      return;
    }
    DockableState[] states = dockingDesktop.getDockables();
    for (int i = 0; i < states.length; i++) {
      if (!states[i].isClosed()) {
        Dockable dock = states[i].getDockable();
        if (dock instanceof PartBOMDockable) {
          PartBOMDockable partDockable = (PartBOMDockable) dock;
          if (shouldRefresh(partDockable, partNumber)) {
            partDockable.refresh();
          }
        }
      }
    }
  }

  /**
   * A panel is affected if it contains the part itself, or if the part has a family definition and
   * the panel contains any of its components. For example, with family F made of parts A and B, a
   * change to F refreshes a panel that shows only B; a part with no family definition is only ever
   * matched directly.
   */
  private static boolean shouldRefresh(PartBOMDockable partDockable, String partNumber) {
    if (partDockable.containsPart(partNumber)) {
      if (logger.isDebugEnabled()) {
        logger.debug("should refresh BOM(" + partDockable + ", " + partNumber + ") ?  yes");
      }
      return true;
    }
    FamilyDefinition fd =
        RepetitiveTaskController.getFamilyDefinitionList().getFamilyDefinition(partNumber);
    if (fd == null) {
      if (logger.isDebugEnabled()) {
        logger.debug("should refresh BOM(" + partDockable + ", " + partNumber + ") ?  no");
      }
      return false;
    }
    for (int i = 0; i < fd.getComponentCount(); i++) {
      if (partDockable.containsPart(fd.getComponent(i).getPartNumber())) {
        if (logger.isDebugEnabled()) {
          logger.debug("should refresh BOM(" + partDockable + ", " + partNumber + ") ?  yes");
        }
        return true;
      }
    }
    if (logger.isDebugEnabled()) {
      logger.debug("should refresh BOM(" + partDockable + ", " + partNumber + ") ?  no");
    }
    return false;
  }

  /**
   * Only the header is enabled or disabled; the docking area and its panels are left as they are.
   */
  public void setEnabled(boolean enabled) {
    headerPanel.setEnabled(enabled);
  }

  /**
   * Finds a panel by matching its dock key against the part number, closed states included, and
   * casts the match; returns null if no key matches.
   */
  private PartBOMDockable getPartDockable(String partNumber) {
    DockableState[] states = dockingDesktop.getDockables();
    for (int i = 0; i < states.length; i++) {
      Dockable dock = states[i].getDockable();
      if (dock.getDockKey().getKey().equals(partNumber)) {
        return (PartBOMDockable) dock;
      }
    }
    return null;
  }

  /**
   * Reloads every open panel for the start date it is showing.
   */
  public void refresh() {
    refresh(null);
  }

  /**
   * True as soon as one open panel has uncommitted changes; closed panels are not checked.
   */
  public boolean isDirty() {
    DockableState[] states = dockingDesktop.getDockables();
    for (int i = 0; i < states.length; i++) {
      if (!states[i].isClosed()) {
        Dockable dock = states[i].getDockable();
        if (dock instanceof PartBOMDockable) {
          PartBOMDockable partDockable = (PartBOMDockable) dock;
          if (partDockable.isDirty()) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Shows a modal OK/Cancel warning and returns true only when OK is chosen.
   */
  public boolean showBOMCommitWarning() {
    int response =
        JOptionPane.showOptionDialog(
            this,
            "Any changes you have made to the BOMs will not be committed.",
            "Warning",
            JOptionPane.OK_CANCEL_OPTION,
            JOptionPane.WARNING_MESSAGE,
            null,
            null,
            null);
    // Cancel, or closing the dialog, gives false.
    if (response == JOptionPane.OK_OPTION) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * With a part number, every open panel except that part's panel is reloaded; with null, all open
   * panels are reloaded.
   */
  private void refresh(String partNumberSelect) {
    DockableState[] states = dockingDesktop.getDockables();
    for (int i = 0; i < states.length; i++) {
      if (!states[i].isClosed()) {
        Dockable dock = states[i].getDockable();
        if (dock instanceof PartBOMDockable) {
          if (partNumberSelect == null
              || !partNumberSelect.equals(((PartBOMDockable) dock).getPart())) {
            ((PartBOMDockable) dock).getWeekBOM(((PartBOMDockable) dock).getCurrentStartDate());
          }
        }
      }
    }
  }

  /**
   * A BOMDockingDesktop added here takes part in the mark-then-refresh cycle; any other listener
   * gets scheduleModified calls directly.
   */
  public void addResourceScheduleListener(ResourceScheduleListener listener) {
    resourceScheduleListeners.add(listener);
  }

  public void removeResourceScheduleListener(ResourceScheduleListener listener) {
    resourceScheduleListeners.remove(listener);
  }

  /**
   * Stores the mode and pushes it with the current display mode to every panel, closed ones
   * included, without reloading data.
   */
  public void commitModeUpdate(int mode) {
    commitMode = mode;
    DockableState[] states = dockingDesktop.getDockables();
    for (int i = 0; i < states.length; i++) {
      Dockable dock = states[i].getDockable();
      if (dock instanceof PartBOMDockable) {
        ((PartBOMDockable) dock).setBOMOptions(commitMode, bomDisplayMode);
      }
    }
  }

  /**
   * Stores the display mode and pushes it with the commit mode to every panel, closed ones
   * included, without reloading data.
   */
  public void bomDisplayOptionsChanged(int value) {
    bomDisplayMode = value;
    DockableState[] states = dockingDesktop.getDockables();
    for (int i = 0; i < states.length; i++) {
      Dockable dock = states[i].getDockable();
      if (dock instanceof PartBOMDockable) {
        ((PartBOMDockable) dock).setBOMOptions(commitMode, bomDisplayMode);
      }
    }
  }

  /**
   * The forecast model changes the data shown, so after updating the panels all open ones are
   * reloaded.
   */
  public void forecastModelUpdate(String forecastModel) {
    this.forecastModel = forecastModel;
    DockableState[] states = dockingDesktop.getDockables();
    for (int i = 0; i < states.length; i++) {
      Dockable dock = states[i].getDockable();
      if (dock instanceof PartBOMDockable) {
        ((PartBOMDockable) dock).setForecastModel(forecastModel);
      }
    }
    refresh();
  }

  /**
   * Stores the family setting and pushes it to every panel; unlike the forecast and level changes,
   * no reload follows.
   */
  public void familyPartModeUpdate(boolean families) {
    scheduleFamilies = families;
    DockableState[] states = dockingDesktop.getDockables();
    for (int i = 0; i < states.length; i++) {
      Dockable dock = states[i].getDockable();
      if (dock instanceof PartBOMDockable) {
        ((PartBOMDockable) dock).setScheduleFamilies(scheduleFamilies);
      }
    }
  }

  /**
   * After the new level count reaches every panel, all open panels are reloaded.
   */
  public void levelCountUpdate(int levels) {
    levelCount = levels;
    DockableState[] states = dockingDesktop.getDockables();
    for (int i = 0; i < states.length; i++) {
      Dockable dock = states[i].getDockable();
      if (dock instanceof PartBOMDockable) {
        ((PartBOMDockable) dock).setLevelCount(levelCount);
      }
    }
    refresh();
  }

  private void refreshRelatedViews() {}

  public boolean isBOMModified() {
    return false;
  }

  public String getActiveBOMPart() {
    return "TODO";
  }

  public boolean canRemoveBOM(String partNumber) {
    return true;
  }

  /**
   * Closing goes through the docking desktop, so the will-change listener still decides whether
   * the panel may close and releases its part.
   */
  public void closeBOM(PartBOMDockable dockable) {
    dockingDesktop.close(dockable);
  }

  /**
   * Called from the will-change listener when a panel is about to close. Removing the part from
   * bomParts lets addBOM open it again; a part with no matching panel is ignored.
   */
  private void removeBOM(String partNumber) {
    PartBOMDockable partDockable = getPartDockable(partNumber);
    if (partDockable == null) {
      return;
    }
    partDockable.removeViewRequestListener(this);
    bomParts.remove(partNumber);
    cleanupPartBOMPanel(partDockable);
  }

  private void cleanupPartBOMPanel(PartBOMDockable partBOMPanel) {
    partBOMPanel.cleanup();
    partBOMPanel.removePartBOMListener(this);
  }

  /**
   * Cleans up every PartBOMDockable still registered, closed or open; the desktop's own listeners
   * and bomParts are left as they are.
   */
  public void cleanup() {
    DockableState[] states = dockingDesktop.getDockables();
    for (int i = 0; i < states.length; i++) {
      Dockable dock = states[i].getDockable();
      if (dock instanceof PartBOMDockable) {
        ((PartBOMDockable) dock).cleanup();
      }
    }
  }

  /**
   * Counts tracked part numbers, which removeBOM drops as panels close.
   */
  public int getBOMCount() {
    return bomParts.size();
  }

  /**
   * Accepts dragged part runs and quick parts and turns them into showBOM requests for the view
   * listeners; the desktop does not open the panel itself here.
   */
  class BOMViewDropTransferHandler extends TransferHandler {

    /**
     * Flavors checked by canImport; importData checks the same two flavors in a fixed order.
     */
    private final HashSet<DataFlavor> dropDataFlavors;

    public BOMViewDropTransferHandler() {
      super();
      this.dropDataFlavors = createDropDataFlavors();
    }

    private HashSet<DataFlavor> createDropDataFlavors() {
      HashSet<DataFlavor> retval = new HashSet<>();
      retval.add(PartRunInfo.PART_RUN_INFO_DATA_FLAVOR);
      retval.add(PartsByCodeDataModel.QUICK_PART_DATA_FLAVOR);
      return retval;
    }

    /**
     * The drop is allowed if the transfer offers any of the two accepted flavors.
     */
    public boolean canImport(TransferSupport support) {
      boolean isDataFlavorSupported = false;
      for (Iterator<DataFlavor> it = dropDataFlavors.iterator(); it.hasNext(); ) {
        if (support.isDataFlavorSupported(it.next())) {
          isDataFlavorSupported = true;
          break;
        }
      }
      return isDataFlavorSupported;
    }

    /**
     * The cursor is reset first so it is restored even when the drop fails. A part-run drop is
     * used before a quick-part drop; any other object, or a null from a failed read, rejects the
     * drop.
     */
    public boolean importData(TransferSupport support) {
      support.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      Object dragObject = getTransferableObject(support);
      if (dragObject != null) {
        if (dragObject instanceof PartRunInfo) {
          showBOM(((PartRunInfo) dragObject).getPart());
          return true;
        } else if (dragObject instanceof PartsByCodeDataModel.QuickPart) {
          showBOM(((PartsByCodeDataModel.QuickPart) dragObject).getPartNumber());
          return true;
        }
      }
      logger.debug("Unable to import data: " + support);
      return false;
    }

    /**
     * Tries the part-run flavor first and the quick-part flavor second, returning the first
     * non-null result, or null if both fail.
     */
    private Object getTransferableObject(TransferSupport support) {
      Object retval = null;
      retval = getTransferableObject(support, PartRunInfo.PART_RUN_INFO_DATA_FLAVOR);
      if (retval != null) {
        return retval;
      }
      retval = getTransferableObject(support, PartsByCodeDataModel.QUICK_PART_DATA_FLAVOR);
      if (retval != null) {
        return retval;
      }
      logger.debug("Unable to determine object type from data flavor");
      return retval;
    }

    /**
     * Read errors are logged and reported as null, so a failed read rejects the drop without
     * throwing to the caller.
     */
    private Object getTransferableObject(TransferSupport support, DataFlavor dataFlavor) {
      if (support.isDataFlavorSupported(dataFlavor)) {
        try {
          return support.getTransferable().getTransferData(dataFlavor);
        } catch (UnsupportedFlavorException ufe) {
          logger.error("Should not have happened.  DataFlavor is not supported." + ufe);
        } catch (IOException ioe) {
          logger.error(ioe);
        }
      }
      return null;
    }
  }
}
