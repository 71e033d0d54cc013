/*
 * Shows one docked view per selected repetitive resource and keeps those views in step with
 * schedule changes. Schedules arrive through setDataModel as a department list. Resources already
 * shown get their model updated. New ones join selectedResources and get a new ResourceDockable,
 * docked on the EDT either alone or as a tab beside an open view. Edits, deletes, defaulting and
 * refreshes go out as requests through RequestResponseDispatcher, and each raises the
 * REPETITIVE_SCHEDULER request listener's pending count with sendRequest(1); response handlers or
 * setDataModel lower it with notifyReceivedData. Schedule changes fan out to registered
 * ResourceScheduleListeners, and view requests (BOM, resource selection, properties) fan out to
 * registered ViewRequestListeners, including those started from a part navigator dialog that is
 * built lazily.
 */
package com.cms.plugin.repetitive.ui;

import com.cms.common.ClientResourceManager;
import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.resource.BasicResource;
import com.cms.common.scheduler_refactored.RequestListener;
import com.cms.common.scheduler_refactored.core.PartRunInfo;
import com.cms.common.ui.ComponentFactory;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.util.EDTRunner;
import com.cms.inquiries.core.BOMMaterial;
import com.cms.inquiries.ui.PartNavigatorAbstractAction;
import com.cms.inquiries.ui.PartNavigatorDialog;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.repetitive.RepetitiveRequestFactory;
import com.cms.plugin.repetitive.RepetitiveTask;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.core.RepetitiveDepartmentList;
import com.cms.plugin.repetitive.core.RepetitiveResource;
import com.cms.plugin.repetitive.core.RepetitiveResourceList;
import com.cms.plugin.repetitive.models.PartsByCodeDataModel;
import com.cms.plugin.repetitive.models.ResourceProductionListener;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.PlannedProductions;
import com.cms.production.models.ResourceScheduleListener;
import com.cms.production.models.WhiteBoardEntries;
import com.cms.production.util.RescheduleOptionsPanel;
import com.vlsolutions.swing.docking.Dockable;
import com.vlsolutions.swing.docking.DockableState;
import com.vlsolutions.swing.docking.DockingDesktop;
import com.vlsolutions.swing.docking.event.DockableStateChangeEvent;
import com.vlsolutions.swing.docking.event.DockableStateChangeListener;
import com.vlsolutions.swing.docking.event.DockableStateWillChangeEvent;
import com.vlsolutions.swing.docking.event.DockableStateWillChangeListener;

import java.awt.Cursor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JFrame;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Acts as a view-request listener and as a source of view requests, so each dockable can report to
 * this desktop and the desktop can pass the request on to its own listeners. It also listens for
 * schedule changes and fires them in turn.
 */
public class ResourceProductionDockingDesktop extends DockingDesktop implements 
    ResourceScheduleListener, ViewRequestListener, CmsDataModelWrapper, 
    ResourceProductionListener, ViewRequestListenerManager {

    private static Logger logger = LogManager.getLogger(ResourceProductionDockingDesktop.class);

    /**
     * Receivers of the show* requests that this desktop forwards; the list starts with room for
     * one listener.
     */
    private ArrayList<ViewRequestListener> viewRequestListeners =
        new ArrayList<ViewRequestListener>(1);
    /**
     * Resources that currently have a dockable. Membership decides whether a scheduleModified call
     * triggers a refresh and whether setDataModel updates an existing view or builds a new one.
     */
    private RepetitiveResourceList selectedResources = new RepetitiveResourceList();
    /**
     * When false, init installs a drop transfer handler on the desktop; new dockables copy
     * whatever handler the desktop has, so both views share that setting.
     */
    private boolean isPanedView;
    private ResourceBundle uiText = null;
    private RepetitiveTask repetitiveTask;
    /**
     * Shared listener that shows a messages dialog. The same instance is attached to each dockable
     * in setDataModel and detached in removeResource, so it must stay the one object built in
     * init.
     */
    private NewResponseListener messageResponseListener;
    /**
     * Listeners told by the fireResourceScheduleModified methods, called in the order they were
     * added.
     */
    private ArrayList<ResourceScheduleListener> resourceScheduleListeners = new ArrayList<ResourceScheduleListener>();
    /**
     * Guards initPartNavigator so the dialog and its three actions are built only once per
     * desktop.
     */
    private boolean isPartNavigatorInitialized = false;
    private PartNavigatorDialog partNavigatorDialog;

    /**
     * super() runs first because init registers listeners on the desktop itself.
     */
    public ResourceProductionDockingDesktop(boolean isPanedView, RepetitiveTask repetitiveTask) {
        super();

        this.isPanedView = isPanedView;
        this.repetitiveTask = repetitiveTask;

        init();
    }

    /**
     * Wires the close handling, the optional drop handler and the shared message listener; the
     * resource bundle is read here for the part navigator labels.
     */
    private void init() {
        uiText = RepetitiveTaskController.getBundle();

        // Once a dockable has fully closed, it is unregistered, so it drops out of the desktop's
        // registered set.
        addDockableStateChangeListener(new DockableStateChangeListener() {

            public void dockableStateChanged(DockableStateChangeEvent event) {

                if (event.getNewState().isClosed()) {
                    Dockable dockable = event.getNewState().getDockable();
                    unregisterDockable(dockable);
                }
            }
        });

        // Runs before the close happens, while the dockable is not yet CLOSED. getResourceDockable
        // skips closed dockables, so removeResource could not find this one after the close.
        addDockableStateWillChangeListener(new DockableStateWillChangeListener() {

            public void dockableStateWillChange(DockableStateWillChangeEvent event) {

                // Only resource dockables map to an entry in selectedResources; events with no
                // current state are ignored.
                if (event.getCurrentState() != null &&
                    event.getCurrentState().getDockable() instanceof ResourceDockable) {
                    if (event.getFutureState().getLocation() == DockableState.Location.CLOSED) {

                        ResourceDockable dockable = (ResourceDockable)event.getCurrentState().getDockable();
                        removeResource(dockable.getResource());
                    }
                }
            }
        });

        // Only the non-paned view accepts drops onto the desktop.
        if (!isPanedView) {
            setTransferHandler(new ResourceProductionViewDropHandler(this));
        }

        // A success without messages shows nothing. A success or failure carrying messages shows
        // them in a dialog placed over the current view.
        messageResponseListener = new NewResponseListener() {
            public void requestSucceeded() {
                // do nothing
            }

            public void requestSucceeded(ServiceResponseMessageList serviceResponseMessageList) {

                CmsDialog messagesDialog = ComponentFactory.getMessagesDialog(serviceResponseMessageList);
                messagesDialog.setLocationRelativeTo(RepetitiveTask.getCurrentView());
                messagesDialog.setVisible(true);
            }

            // A failure with an extra object is handled like the single-argument failure, and the
            // object is ignored.
            public void requestFailed(ServiceResponseMessageList serviceResponseMessageList, Object o) {
                requestFailed(serviceResponseMessageList);
            }

            public void requestFailed(ServiceResponseMessageList serviceResponseMessageList) {
                CmsDialog messagesDialog = ComponentFactory.getMessagesDialog(serviceResponseMessageList);
                messagesDialog.setLocationRelativeTo(RepetitiveTask.getCurrentView());
                messagesDialog.setVisible(true);
            }
        };
    }

    public RepetitiveResourceList getResources() {
        return selectedResources;
    }

    /**
     * Sends one schedule request for the whole selection if any given resource is shown. Example:
     * selection {A, B} and resources {C, B} makes C miss and B hit, so the loop stops there and
     * one request covers A and B.
     */
    public void scheduleModified(BasicResource[] resources) {

        // Manual refresh mode returns before any request is sent, so the pending count is left
        // unchanged.
        if (RepetitiveTaskController.IS_MANUAL_REFRESH_MODE) {
            if (logger.isDebugEnabled()) {
                logger.debug("In manual refresh mode - ignoring refresh request");
            }

            return;
        }

        boolean doRefresh = false;
        for (int i = 0; i < resources.length; i++) {
            if (selectedResources.contains(resources[i])) {
                doRefresh = true;
                break;
            }
        }

        if (doRefresh) {

            // The request names this desktop, which lets the answer reach setDataModel, where the
            // count raised next is lowered.
            Request getScheduleRequest =
                RepetitiveRequestFactory.getGetScheduleRequest(this, selectedResources, repetitiveTask.shouldIncludeAvailabilityDetails());
            SelectorFactory.getRequestListener(SelectorFactory.REPETITIVE_SCHEDULER).sendRequest(1);
            RequestResponseDispatcher.dispatchRequest(getScheduleRequest);
        }
    }

    /**
     * Even for one resource, the request reloads every selected resource, not just the one that
     * changed.
     */
    public void scheduleModified(BasicResource resource) {

        if (RepetitiveTaskController.IS_MANUAL_REFRESH_MODE) {
            if (logger.isDebugEnabled()) {
                logger.debug("In manual refresh mode - ignoring refresh request");
            }

            return;
        }

        if (selectedResources.contains(resource)) {
            Request getScheduleRequest =
                RepetitiveRequestFactory.getGetScheduleRequest(this, selectedResources, repetitiveTask.shouldIncludeAvailabilityDetails());
            SelectorFactory.getRequestListener(SelectorFactory.REPETITIVE_SCHEDULER).sendRequest(1);
            RequestResponseDispatcher.dispatchRequest(getScheduleRequest);
        }
    }

    /**
     * Each shown resource able to produce the part triggers its own call to the single-resource
     * method. Two capable resources therefore send two requests for the whole selection, and the
     * count rises by two.
     */
    public void scheduleModified(String partNumber, int sequence) {

        if (RepetitiveTaskController.IS_MANUAL_REFRESH_MODE) {
            if (logger.isDebugEnabled()) {
                logger.debug("In manual refresh mode - ignoring refresh request");
            }

            return;
        }

        for (int i = 0; i < selectedResources.getDataCount(); i++) {
            if (selectedResources.getResource(i).canProducePart(partNumber, sequence)) {
                scheduleModified(selectedResources.getResource(i));
            }
        }
    }

    /**
     * Extends the cursor change to the dockables. A wait cursor turns their menus off, and any
     * other cursor type turns them back on.
     */
    public void setCursor(Cursor cursor) {
        super.setCursor(cursor);

        enableMenus(cursor.getType() != Cursor.WAIT_CURSOR);
    }

    private void enableMenus(boolean enabled) {
        // Applies to every registered dockable, whether open or closed.
        DockableState[] dockables = getDockables();

        for (int i = 0; i < dockables.length; i++) {
            ((ResourceDockable)dockables[i].getDockable()).enableMenus(enabled);
        }
    }

    /**
     * Only a RepetitiveDepartmentList is handled; any other model is ignored and leaves the
     * pending count as it is.
     */
    public void setDataModel(CmsDataModel cmsDataModel) {
        if (cmsDataModel instanceof RepetitiveDepartmentList) {

            RepetitiveDepartmentList repetitiveDepartmentList = (RepetitiveDepartmentList)cmsDataModel;

            for (int i = 0; i < repetitiveDepartmentList.getResourceCount(); i++) {

                RepetitiveResource resource = repetitiveDepartmentList.getResource(i);

                // A resource already selected keeps its view, and only that view's model is
                // replaced.
                if (selectedResources.contains(resource)) {
                    // update the data model for the resource
                    getResourceDockable(resource).updateModel(resource);
                } else {
                    // The resource is added to the selection before its dockable exists, so a
                    // later scheduleModified for it already counts as shown.
                    selectedResources.addResource(resource);

                    // The new view reports resource-production events and view requests to this
                    // desktop and shows messages through the shared listener.
                    final ResourceDockable newDockable = new ResourceDockable(this, resource, repetitiveTask);
                    newDockable.addResourceProductionListener(this);
                    newDockable.addViewRequestListener(this);
                    newDockable.addNewResponseListener(messageResponseListener);
                    // The current view is cast to RepetitivePluginScreen; removeResource detaches
                    // the same cast object.
                    newDockable.addUpdateRequestListener((RepetitivePluginScreen)RepetitiveTask.getCurrentView());
                    newDockable.setTransferHandler(this.getTransferHandler());

                    // Docking changes the Swing hierarchy, so it is done through EDTRunner.
                    new EDTRunner() {

                        public void action() {

                            DockableState[] dockables = getDockables();

                            // check if there are any open dockables
                            boolean hasOpenDockable = false;

                            int openDockableIndex = -1;

                            // The loop keeps the last open index. Example: states [open, closed,
                            // open] give index 2, so the new view is tabbed next to the third
                            // dockable.
                            for (int i = 0; i < dockables.length; i++) {
                                if (dockables[i].getLocation() != DockableState.Location.CLOSED) {
                                    hasOpenDockable = true;
                                    openDockableIndex = i;
                                }
                            }

                            // With nothing open, the new dockable is docked on its own; otherwise
                            // it becomes a tab at position dockables.length, after the existing
                            // ones.
                            if (!hasOpenDockable) {
                                addDockable(newDockable);
                            } else {
                                createTab(dockables[openDockableIndex].getDockable(),
                                          newDockable, dockables.length, true);
                            }
                        }
                    }.doAction();
                }
            }

            // Called once per department list, however many resources it holds, which balances one
            // sendRequest(1) for a schedule request.
            SelectorFactory.getRequestListener(SelectorFactory.REPETITIVE_SCHEDULER).notifyReceivedData();

        }
    }

    public void dataModelUpdated() {}

    /**
     * Finds the open dockable whose dock key equals the resource's toString(). Closed dockables
     * are skipped, and the method returns null when none matches.
     */
    private ResourceDockable getResourceDockable(RepetitiveResource resource) {
        DockableState[] dockables = getDockables();
        for (int i = 0; i < dockables.length; i++) {

            Dockable dockable = dockables[i].getDockable();

            if (dockable.getDockKey().getLocation() == DockableState.Location.CLOSED) {
                continue;
            }

            if (dockable.getDockKey().getKey().equals(resource.toString())) {
                return (ResourceDockable)dockable;
            }
        }

        return null;
    }

    /**
     * Each close goes through the listeners set up in init. The will-change listener removes the
     * resource from the selection, and the changed listener unregisters the dockable. Dockables
     * that are already closed are skipped.
     */
    public void clearProductions() {

        DockableState[] dockables = getDockables();
        for (int i = 0; i < dockables.length; i++) {

            Dockable dockable = dockables[i].getDockable();

            if (dockable instanceof ResourceDockable) {

                if (dockable.getDockKey().getLocation() == DockableState.Location.CLOSED) {
                    continue;
                }

                close(dockable);
            }
        }
    }

    /**
     * Undoes the wiring done in setDataModel and then frees the dockable. If the resource has no
     * open dockable, nothing happens and the resource stays in the selection.
     */
    public void removeResource(RepetitiveResource resource) {
        ResourceDockable resourceDockable = getResourceDockable(resource);
        if (resourceDockable != null) {
            resourceDockable.removeResourceProductionListener(this);
            resourceDockable.removeViewRequestListener(this);
            resourceDockable.removeNewResponseListener(messageResponseListener);
            resourceDockable.removeUpdateRequestListener((RepetitivePluginScreen)RepetitiveTask.getCurrentView());

            selectedResources.removeResource(resource);

            resourceDockable.cleanup();
        }
    }

    /**
     * Frees every registered dockable; the selection and the listeners are left as they are.
     */
    public void cleanup() {

        DockableState[] dockables = getDockables();
        for (int i = 0; i < dockables.length; i++) {
            ((ResourceDockable)dockables[i].getDockable()).cleanup();
        }
    }


    /**
     * Sends the edit and, once it succeeds, announces and reloads both the resource the
     * productions came from and the target. The pending count rises by one here and by one for
     * each refresh.
     */
    public void rescheduleProduction(BasicResource rescheduleToResource,
                                     final PlannedProductions editedProductions,
                                     int rescheduleMode,
                                     String schedulingType,
                                     boolean scheduleOnAll) {

        Request editRepetitiveEntriesRequest =
            RepetitiveRequestFactory.getEditRepetitiveEntriesRequest(rescheduleToResource, editedProductions, rescheduleMode,
                                                    schedulingType, scheduleOnAll);

        editRepetitiveEntriesRequest.addNewResponseListener(new NewResponseListener() {
            public void requestSucceeded() {
                SelectorFactory.getRequestListener(SelectorFactory.REPETITIVE_SCHEDULER).notifyReceivedData();

                // With no edited productions, nothing is fired or refreshed, and only the count is
                // lowered.
                if (editedProductions.getPlannedProductionCount() > 0) {

                    PlannedProduction plannedProduction = editedProductions.getPlannedProduction(0);

                    // The source resource is taken from the first edited production and looked up
                    // by department and resource code in the controller's resource list, so all
                    // edited productions are treated as coming from that one resource.
                    RepetitiveResource resource = RepetitiveTaskController.getResources().getResource(plannedProduction.getResource().getDepartmentCode(), plannedProduction.getResource().getResourceCode());

                    fireResourceScheduleModified(resource);

                    // fire schedule modified on the dragged to resource
                    if (!rescheduleToResource.equals(resource)) {
                        fireResourceScheduleModified(rescheduleToResource);
                        refresh(rescheduleToResource);
                    }

                    refresh(resource);
                }
            }

            // A success carrying messages only lowers the count; no refresh is sent and no dialog
            // is shown, because the shared message listener is not attached to this request.
            public void requestSucceeded(ServiceResponseMessageList serviceResponseMessageList) {
                SelectorFactory.getRequestListener(SelectorFactory.REPETITIVE_SCHEDULER).notifyReceivedData();
            }

            public void requestFailed(ServiceResponseMessageList serviceResponseMessageList) {
                SelectorFactory.getRequestListener(SelectorFactory.REPETITIVE_SCHEDULER).notifyReceivedData();
            }

            public void requestFailed(ServiceResponseMessageList serviceResponseMessageList,
                                      Object o) {
                SelectorFactory.getRequestListener(SelectorFactory.REPETITIVE_SCHEDULER).notifyReceivedData();
            }

        });

        // Every answer balances this count; the refreshes on success count their own requests,
        // cleared when the refreshed schedule arrives through setDataModel.
        SelectorFactory.getRequestListener(SelectorFactory.REPETITIVE_SCHEDULER).sendRequest(1);
        RequestResponseDispatcher.dispatchRequest(editRepetitiveEntriesRequest);

    }

    /**
     * Reloads only the given resource, unlike scheduleModified. setDataModel lowers the count
     * raised here when the answer arrives.
     */
    public void refresh(BasicResource basicResource) {

        logger.debug("Refreshing specific resource: " + basicResource.getResourceCode());

        Request getScheduleRequest =
            RepetitiveRequestFactory.getGetScheduleRequest(this, basicResource, repetitiveTask.shouldIncludeAvailabilityDetails());
        SelectorFactory.getRequestListener(SelectorFactory.REPETITIVE_SCHEDULER).sendRequest(1);
        RequestResponseDispatcher.dispatchRequest(getScheduleRequest);
    }

    /**
     * Two listeners are attached. The shared one shows any messages, and the second lowers the
     * count, reloads the resource and announces the change.
     */
    public void removeScheduledEntries(final BasicResource selectedResource, WhiteBoardEntries removedProductions) {

        final RequestListener requestListener =
            SelectorFactory.getRequestListener(SelectorFactory.REPETITIVE_SCHEDULER);

        Request deleteScheduledEntriesRequest =
            RepetitiveRequestFactory.getDeleteScheduledEntriesRequest(selectedResource, removedProductions);

        deleteScheduledEntriesRequest.addNewResponseListener(messageResponseListener);
        deleteScheduledEntriesRequest.addNewResponseListener(new NewResponseListener() {
                public void requestSucceeded() {

                    // Lowering the count first lets this request's entry be cleared before refresh
                    // raises the count again for its own schedule request.
                    requestListener.notifyReceivedData();
                    refresh(selectedResource);
                    fireResourceScheduleModified(selectedResource);
                }

                public void requestSucceeded(ServiceResponseMessageList serviceResponseMessageList) {
                    requestSucceeded();
                }

                // A failure that carries messages also runs the success path, so the pending count
                // is cleared and the resource is reloaded after a partial change. A failure with
                // an extra object is handled the same way.
                public void requestFailed(ServiceResponseMessageList serviceResponseMessageList) {
                    requestSucceeded();
                }

                public void requestFailed(ServiceResponseMessageList serviceResponseMessageList,
                                          Object o) {
                    requestSucceeded();
                }
            });

        requestListener.sendRequest(1);
        RequestResponseDispatcher.dispatchRequest(deleteScheduledEntriesRequest);
    }

    /**
     * Follows the same pattern as removeScheduledEntries: every outcome takes the success path.
     * The request is built from the productions alone, and the resource is used only for the
     * refresh and the event.
     */
    public void defaultOrderAndContainer(final BasicResource selectedResource, PlannedProductions selectedPP) {

        final RequestListener requestListener =
            SelectorFactory.getRequestListener(SelectorFactory.REPETITIVE_SCHEDULER);

        Request defaultOrderAndContainerRequest =
            RepetitiveRequestFactory.getDefaultOrderAndContainerRequest(selectedPP);
        defaultOrderAndContainerRequest.addNewResponseListener(messageResponseListener);
        defaultOrderAndContainerRequest.addNewResponseListener(new NewResponseListener() {
            // Lowers the count for this request, then reloads the resource and tells schedule
            // listeners about it.
            public void requestSucceeded() {
                requestListener.notifyReceivedData();
                refresh(selectedResource);
                fireResourceScheduleModified(selectedResource);
            }

            public void requestSucceeded(ServiceResponseMessageList serviceResponseMessageList) {
                requestSucceeded();
            }

            public void requestFailed(ServiceResponseMessageList serviceResponseMessageList) {
                requestSucceeded();
            }

            public void requestFailed(ServiceResponseMessageList serviceResponseMessageList,
                                      Object o) {
                requestSucceeded();
            }
        });

        requestListener.sendRequest(1);
        RequestResponseDispatcher.dispatchRequest(defaultOrderAndContainerRequest);
    }

    /**
     * Duplicates are allowed, and a listener added twice is called twice per event.
     */
    public void addResourceScheduleListener(ResourceScheduleListener resourceScheduleListener)
    {
        resourceScheduleListeners.add(resourceScheduleListener);
    }

    public void removeResourceScheduleListener(ResourceScheduleListener resourceScheduleListener) {
        resourceScheduleListeners.remove(resourceScheduleListener);
    }

    /**
     * These three fire methods pass each event to every listener in the order they were added.
     */
    public void fireResourceScheduleModified(BasicResource[] resources) {
        for (int i = 0; i < resourceScheduleListeners.size(); i++) {
            resourceScheduleListeners.get(i).scheduleModified(resources);
        }
    }

    public void fireResourceScheduleModified(BasicResource resource) {
        for (int i = 0; i < resourceScheduleListeners.size(); i++) {
            resourceScheduleListeners.get(i).scheduleModified(resource);
        }
    }

    public void fireResourceScheduleModified(String partNumber, int sequence) {
        for (int i = 0; i < resourceScheduleListeners.size(); i++) {
            resourceScheduleListeners.get(i).scheduleModified(partNumber, sequence);
        }
    }

    /**
     * These listeners receive the four show* requests forwarded below.
     */
    public void addViewRequestListener(ViewRequestListener viewRequestListener) {
        viewRequestListeners.add(viewRequestListener);
    }

    public void removeViewRequestListener(ViewRequestListener viewRequestListener) {
        viewRequestListeners.remove(viewRequestListener);
    }

    /**
     * Reached from dockables and from the part navigator's BOM action.
     */
    public void showBOM(String partNumber) {
        for (int i = 0; i < viewRequestListeners.size(); i++) {
            viewRequestListeners.get(i).showBOM(partNumber);
        }
    }

    /**
     * The autoSelect flag is passed through unchanged; drops pass true and the part navigator
     * passes false.
     */
    public void showResourceSelection(String partNumber, int sequence, boolean autoSelect) {
        for (ViewRequestListener viewRequestListener : viewRequestListeners) {
            viewRequestListener.showResourceSelection(partNumber, sequence, autoSelect);
        }
    }

    public void showResourceProduction(String departmentCode, String resourceCode) {
        for (ViewRequestListener viewRequestListener : viewRequestListeners) {
            viewRequestListener.showResourceProduction(departmentCode, resourceCode);
        }
    }

    public void showProperties(String partNumber, int sequence) {
        for (int i = 0; i < viewRequestListeners.size(); i++) {
            viewRequestListeners.get(i).showProperties(partNumber, sequence);
        }
    }

    /**
     * This method and the overloads below do nothing, so these requests from dockables are not
     * forwarded to the desktop's listeners.
     */
    public void applyProductionRules(String partNumber, int sequence) {
    }

    public void showResourceProduction(String departmentCode, String resourceCode, int panelLocation) {
    }

    public void showResourceSelection(String partNumber, int sequence, int panelIndex, boolean autoSelect) {
    }

    public void showBOM(String partNumber, int panelLocation) {
    }

    public void showMaterialHotList(String departmentCode, String resourceCode) {
    }

    public void showMaterialHotList(String departmentCode,
                                    String resourceCode, int panelLocation) {
    }

    /**
     * Builds three actions that each act only when the dialog's selected part is non-null with
     * part type exactly "M". The actions read partNavigatorDialog when they run, not when they are
     * built, so assigning the field after the list is filled is enough.
     */
    private void initPartNavigator() {
        if (isPartNavigatorInitialized)
            return;

        ArrayList actions = new ArrayList();

        // Labels come from the plugin's bundle under the keys "showBom", "showResources" and
        // "properties".
        actions.add(new PartNavigatorAbstractAction(uiText.getString(
            "showBom")) {
            public void actionPerformed(ActionEvent eEvnt) {
                if (this.isValidForSelectedPart()) {
                    showBOM(partNavigatorDialog.getSelectedItem().getPartNumber());
                }
            }

            public boolean isValidForSelectedPart() {
                BOMMaterial selectedPart =
                    partNavigatorDialog.getSelectedItem();
                boolean validForSelectedPart = false;

                if (selectedPart != null &&
                    selectedPart.getPartType().equals("M")) {
                    validForSelectedPart = true;
                }

                return validForSelectedPart;
            }
        });

        actions.add(new PartNavigatorAbstractAction(uiText.getString(
            "showResources")) {
            public void actionPerformed(ActionEvent eEvnt) {
                if (this.isValidForSelectedPart()) {
                    BOMMaterial selectedItem =
                        partNavigatorDialog.getSelectedItem();
                    // Passes false for autoSelect, unlike the drop paths, which pass true.
                    showResourceSelection(selectedItem.getPartNumber(),
                                          selectedItem.getSequenceUsedIn(),
                                          false);
                }
            }

            public boolean isValidForSelectedPart() {
                BOMMaterial selectedPart =
                    partNavigatorDialog.getSelectedItem();
                boolean validForSelectedPart = false;

                if (selectedPart != null &&
                    selectedPart.getPartType().equals("M")) {
                    validForSelectedPart = true;
                }

                return validForSelectedPart;
            }
        });

        actions.add(new PartNavigatorAbstractAction(uiText.getString(
            "properties")) {
            public void actionPerformed(ActionEvent eEvnt) {
                if (this.isValidForSelectedPart()) {
                    BOMMaterial selectedItem =
                        partNavigatorDialog.getSelectedItem();
                    showProperties(selectedItem.getPartNumber(),
                                   selectedItem.getSequenceUsedIn());
                }
            }

            public boolean isValidForSelectedPart() {
                BOMMaterial selectedPart =
                    partNavigatorDialog.getSelectedItem();
                boolean validForSelectedPart = false;

                if (selectedPart != null &&
                    selectedPart.getPartType().equals("M")) {
                    validForSelectedPart = true;
                }

                return validForSelectedPart;
            }
        });

        // The dialog is made once, and later calls only change its initial part.
        partNavigatorDialog =
                RepetitiveComponentFactory.getPartNavigatorDialog(actions);

        isPartNavigatorInitialized = true;
    }

    /**
     * Builds the navigator on first use, sets the starting part and shows the dialog centred on
     * the client frame stored under KEY_CLIENT_SHELL.
     */
    public void showPartNavigator(BOMMaterial part) {

        if (!isPartNavigatorInitialized) {
            initPartNavigator();
        }

        partNavigatorDialog.setInitialPart(part);

        JFrame f = (JFrame)ClientResourceManager.getResource("KEY_CLIENT_SHELL");
        partNavigatorDialog.setLocationRelativeTo(f);
        partNavigatorDialog.setVisible(true);
    }

    /**
     * Only DND_RESCHEDULE_AND_REQUEUE turns on reschedule-and-requeue in the open dockables. Every other mode turns it
     * off. Closed dockables are left as they are.
     */
    public void setDndRescheduleMode(int mode) {
        for (DockableState dockableState : getDockables()) {
            if (dockableState.getLocation() != DockableState.Location.CLOSED) {
                ((ResourceDockable)dockableState.getDockable()).setRescheduleAndRequeueMode(mode == RescheduleOptionsPanel.DND_RESCHEDULE_AND_REQUEUE);
            }
        }
    }

    /**
     * Accepts drags that carry a part run, a repetitive resource or a quick part, and turns a drop
     * into a view request.
     */
    class ResourceProductionDropHandler extends DropTargetAdapter {

        public void drop(DropTargetDropEvent dtde) {
            // The data is extracted again on drop rather than reused from the drag checks.
            Object transferableObject = getTransferableObject(dtde.getTransferable());

            if (transferableObject != null) {
                // A part run opens resource selection for its part and sequence with automatic
                // selection on.
                if (transferableObject instanceof PartRunInfo) {
                    PartRunInfo partRunInfo = (PartRunInfo)transferableObject;
                    showResourceSelection(partRunInfo.getPart(), partRunInfo.getSequence(), true);
                    return;
                } else if (transferableObject instanceof RepetitiveResource) {
                    RepetitiveResource repResource = (RepetitiveResource)transferableObject;
                    showResourceProduction(repResource.getDepartmentCode(), repResource.getResourceCode());
                } else if (transferableObject instanceof PartsByCodeDataModel.QuickPart) {
                    PartsByCodeDataModel.QuickPart item = (PartsByCodeDataModel.QuickPart)transferableObject;
                    showResourceSelection(item.getPartNumber(), item.getSequence(), true);
                    return;
                }
            }

            // Reached when the data is missing or of any other type.
            dtde.rejectDrop();
        }

        /**
         * The drag is re-checked both on enter and on every move over the target.
         */
        public void dragEnter(DropTargetDragEvent dtde) {
            acceptDrag(dtde);
        }

        public void dragOver(DropTargetDragEvent dtde) {
            acceptDrag(dtde);
        }

        /**
         * instanceof is false for null, so a transferable with none of the three flavours is
         * rejected.
         */
        private void acceptDrag(DropTargetDragEvent dtde) {
            Object transferableObject = getTransferableObject(dtde.getTransferable());

            if (transferableObject instanceof PartRunInfo ||
                transferableObject instanceof RepetitiveResource ||
                transferableObject instanceof PartsByCodeDataModel.QuickPart)
            {
                dtde.acceptDrag(dtde.getDropAction());
            } else {
                dtde.rejectDrag();
            }
        }

        /**
         * Tries the flavours in a fixed order (part run, repetitive resource, quick part), and the
         * first that yields an object of the right type wins. Any exception, such as an
         * unsupported flavour, counts as no match. Example: data carrying only a quick part fails
         * the first two tries and returns the quick part from the third.
         */
        private Object getTransferableObject(Transferable transferable) {
            Object transferableObject = null;

            try {

                Object transferData =
                    transferable.getTransferData(PartRunInfo.PART_RUN_INFO_DATA_FLAVOR);

                if (transferData != null && transferData instanceof PartRunInfo) {
                    transferableObject = transferData;
                } else {
                    transferableObject = null;
                }
            } catch (Exception exc) {
                transferableObject = null;
            }

            // Tried only when the part-run flavour gave nothing usable.
            if (transferableObject == null) {
                try {

                    Object transferData =
                        transferable.getTransferData(RepetitiveResource.REPETITIVE_RESOURCE_DATA_FLAVOR);


                    if (transferData != null &&
                        transferData instanceof RepetitiveResource) {
                        transferableObject = transferData;
                    } else {
                        transferableObject = null;
                    }
                } catch (Exception exc) {
                    transferableObject = null;
                }
            }

            // Last fallback; if it also fails, the method returns null.
            if(transferableObject == null){
                try {
                    Object transferData = transferable.getTransferData(
                            PartsByCodeDataModel.QUICK_PART_DATA_FLAVOR);
                    if (transferData != null &&
                        transferData instanceof PartsByCodeDataModel.QuickPart) {
                        transferableObject = transferData;
                    } else {
                        transferableObject = null;
                    }

                } catch (Exception ex) {
                    transferableObject = null;
                }
            }

            return transferableObject;
        }

    }

}
