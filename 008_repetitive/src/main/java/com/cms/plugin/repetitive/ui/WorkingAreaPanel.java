/*
 * Hosts a WorkingAreaTable in a scroll pane and acts as the drop target for dragged
 * PlannedProduction objects. A drop sends a delete-work-order request for the dropped production.
 * When that request succeeds, the production is added to the table on the event thread and the
 * scheduler's request listener is told the data arrived. Right after dispatch, without waiting for
 * the answer, every registered ResourceScheduleListener receives all the white board's resources
 * as modified. Response messages and failures appear in dialogs, and the table's own listener
 * registrations pass straight through to the table.
 */
package com.cms.plugin.repetitive.ui;

import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.RequestListener;
import com.cms.common.scheduler_refactored.util.ErrorPanelBuilder;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.preferences.TablePreferences;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ResponseCompletedListener;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.production.SchedulerRequestFactory;
import com.cms.production.core.PlannedProduction;
import com.cms.production.models.ResourceScheduleListener;
import com.cms.production.models.UpdateRequestListener;
import com.cms.production.models.WhiteBoardTableModel;
import com.cms.production.models.WorkingAreaDragDropEndListener;
import com.cms.production.ui.WhiteBoardPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WorkingAreaPanel extends CmsPanel implements DropTargetListener, NewResponseListener {
// ------------------------------ FIELDS ------------------------------

    private static Logger logger = LogManager.getLogger(WorkingAreaPanel.class);

    private WorkingAreaTable table;
    private CmsScrollPane scrollPane;

    /**
     * Holds the production taken from the latest drop. It is reset at the start of each drop.
     */
    private PlannedProduction deleteProduction;

// --------------------------- CONSTRUCTORS ---------------------------

    public WorkingAreaPanel() {
        // init has to run first because it creates the scroll pane added below.
        init();
        this.setLayout(new BorderLayout(0,0));
        this.add(scrollPane,BorderLayout.CENTER);
    }

// -------------------------- OTHER METHODS --------------------------

    private void init() {
        table = new WorkingAreaTable();
        // With auto-resize off, the column widths from preferences or defaults are kept and the
        // scroll pane scrolls sideways instead of squeezing the columns.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        loadPreferences();
        scrollPane = new CmsScrollPane(table);
        table.setPreferredScrollableViewportSize(new Dimension(200, 100));
        // Both the table and the scroll pane accept drops, so a drop on the empty viewport area
        // below the rows also reaches this panel.
        new DropTarget(table, this);
        new DropTarget(scrollPane, this);

    }
    
    /**
     * The preference keys and owning class have to be set before load so the right stored values
     * are read. The table is also registered with the preferences manager under the repetitive
     * scheduler's name.
     */
    private void loadPreferences() {
        TablePreferences preferences = (TablePreferences)table.getUIPreferences();
        preferences.setWidthPreferenceKey("working_area_table_width");
        preferences.setOrderPreferenceKey("working_area_table_column_order");
        preferences.setClassForPreferences(this.getClass());
        UIPreferencesManager.addComponent("REPETITIVE_SCHEDULER", table);
        preferences.load();
                
        // Default widths apply only when no stored widths exist, so they never override the user's
        // saved layout.
        if(!preferences.hasColumnWidthPreference()) setDefaultColumnWidths();
        
    }
    
    private void setDefaultColumnWidths() {
        // Each column gets 120 as both its preferred and its current width.
        int width = 120; 
        TableColumnModel tcm = table.getColumnModel();
        for ( int i = 0; i < tcm.getColumnCount(); ++i ) {
            TableColumn col = tcm.getColumn( i );
            col.setPreferredWidth(width);
            col.setWidth(width);
        }
    }

    /*
    * Called when a drag enters the drop site.
    */
    public void dragEnter( DropTargetDragEvent event ) {
        // Accepts a move only when the pointer is over the viewport or the table and one of the
        // offered flavors carries PlannedProduction. Every other case falls through to the
        // rejection.
        Point p = event.getLocation();
        Component c = scrollPane.getComponentAt( p.x, p.y );
        Component c2 = this.getComponentAt( p.x, p.y );
        if ( c instanceof JViewport || c2 instanceof CmsTable ) {
            DataFlavor[] flavors = event.getCurrentDataFlavors();
            for ( int i = 0;i < flavors.length; i++ ) {
                Class dataClass = flavors[i].getRepresentationClass();
                if ( dataClass.equals( PlannedProduction.class ) ) {
                    event.acceptDrag( DnDConstants.ACTION_MOVE );
                    return;
                }
            }
        }
        // some other flavor not supported, reject it.
        event.rejectDrag();
    }

    /*
    * Called when you are dragging over the drop site.
    */
    public void dragOver( DropTargetDragEvent event ) {
        // Repeats the dragEnter test at each move, so moving off the accepted area, or offering no
        // production flavor, rejects the drag again.
        Point p = event.getLocation();
        Component c = scrollPane.getComponentAt( p.x, p.y );
        Component c2 = this.getComponentAt( p.x, p.y );
        if ( c instanceof JViewport || c2 instanceof CmsTable ) {
            DataFlavor[] flavors = event.getCurrentDataFlavors();
            for ( int i = 0;i < flavors.length; i++ ) {
                Class dataClass = flavors[i].getRepresentationClass();
                if ( dataClass.equals( PlannedProduction.class ) ) {
                    event.acceptDrag( DnDConstants.ACTION_MOVE );
                    return;
                }
            }
        }
        // some other flavor not supported, reject it.
        event.rejectDrag();

    }

    /**
     * A change of drop action does not change acceptance, which stays fixed as a move.
     */
    public void dropActionChanged( DropTargetDragEvent event ) {
    }

    /*
    * Ignore drag exits.
    */
    public void dragExit( DropTargetEvent event ) {
    }

    /* Called when a production is dropped here:
     * deletes its work order and notifies the schedule listeners.
     */
    public void drop( DropTargetDropEvent event ) {

        // the actual data is returned as a transferable object.
        // we must extract the production itself.
        Transferable transferable = event.getTransferable();
        // Cleared first so that a failed transfer leaves nothing to delete.
        deleteProduction = null;
        try {
            // A flavor built from the class matches offered flavors that carry the same class.
            DataFlavor dataFlavor = new DataFlavor( PlannedProduction.class, "Production" );
            if ( !transferable.isDataFlavorSupported( dataFlavor ) ) {
                // flavor we don't recognise reject the drop entirely.
                event.rejectDrop();
                return;
            }
            // The drop is accepted before getTransferData is called, which Java drag and drop
            // expects.
            event.acceptDrop( DnDConstants.ACTION_MOVE );
            deleteProduction = (PlannedProduction)
                    transferable.getTransferData( dataFlavor );
        } catch ( UnsupportedFlavorException ufe ) {
            // After either exception deleteProduction stays null, so no request is sent.
            logger.error( ufe.getMessage() );
        } catch ( IOException ioe ) {
            logger.error( ioe.getMessage() );
        }
        if ( deleteProduction != null ) {
            // Held for this request's answer: a later drop replaces deleteProduction before it arrives.
            final PlannedProduction production = deleteProduction;
            // The delete is keyed by the production's work order number.
            Request req = SchedulerRequestFactory.getDeleteWorkOrderRequest( SelectorFactory.REPETITIVE_SCHEDULER, deleteProduction.getWoNumber());
            RequestListener deleteWorkOrderListener = SelectorFactory.getRequestListener( SelectorFactory.REPETITIVE_SCHEDULER );
            // This panel handles the response dialogs: messages on success show a non-fatal
            // dialog, and failure shows a dialog with the fatal flag.
            req.addNewResponseListener(this);
            req.addNewResponseListener(new ResponseCompletedListener() {
                public void requestCompleted() {
                    // Tells the scheduler's request listener that the answer arrived, matching the
                    // sendRequest made before dispatch.
                    deleteWorkOrderListener.notifyReceivedData();
                }

                // The dropped production is added to the table on the event thread once its delete
                // succeeds, with or without messages.
                public void requestSucceeded() {
                    // The row add is queued on the event thread, so it can run after the
                    // requestCompleted call below.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            table.addRow(production);
                        }
                    });
                    requestCompleted();
                }
            });
            // Announced before dispatch, so the listener learns of the request before any
            // completion callback can report on it.
            deleteWorkOrderListener.sendRequest( 1 );
            RequestResponseDispatcher.dispatchRequest( req );
            // The white board model is looked up by a property name built from the scheduler id.
            // Every one of its resources is reported, not only the resource the deleted work order
            // used.
            WhiteBoardTableModel wbModel = (WhiteBoardTableModel) WhiteBoardPanel.getProperty( "WhiteBoardModel_" + SelectorFactory.REPETITIVE_SCHEDULER );
            BasicResourceList list = wbModel.getResources();
            // Reads the listeners added through addResourceScheduleListener from this component's
            // listener list.
            ResourceScheduleListener listeners[] = listenerList.getListeners(ResourceScheduleListener.class);
            BasicResource[] objects = list.getAsBasicResourceArray();
            for ( int i = 0; i < listeners.length; i++) {
                listeners[i].scheduleModified(objects);
            }

        }
    }

    /**
     * The dropped production is added to the table by the listener that drop gives its request.
     */
    public void requestSucceeded() {
    }

    /**
     * A success that carries messages shows those messages in a non-fatal dialog.
     */
    public void requestSucceeded(ServiceResponseMessageList responseMessageList) {
        // Calls the empty overload, so any row add still comes from the listener that drop
        // attached.
        requestSucceeded();
        CmsDialog dialog = ErrorPanelBuilder.getErrorDialog(responseMessageList, false);
        dialog.setLocationRelativeTo(WorkingAreaPanel.this);
        dialog.setVisible(true);
    }

    /**
     * The response object is ignored; only the messages are shown.
     */
    public void requestFailed(ServiceResponseMessageList responseMessageList, Object response) {
        requestFailed(responseMessageList);
    }

    public void requestFailed(ServiceResponseMessageList responseMessageList) {
        // Uses the same error dialog as the success-with-messages case, but with the flag set to
        // true.
        CmsDialog dialog = ErrorPanelBuilder.getErrorDialog(responseMessageList, true);
        dialog.setLocationRelativeTo(WorkingAreaPanel.this);
        dialog.setVisible(true);
    }

    /**
     * Returns the table itself, which is the object acting as the response listener.
     */
    public NewResponseListener getNewResponseListener() {
        return table;
    }

    /**
     * Registration goes straight to the table; this panel stores nothing.
     */
    public void addWorkingAreaDragDropEndListener(WorkingAreaDragDropEndListener listener) {
        table.addWorkingAreaDragDropEndListener(listener);
    }

    public void removeWorkingAreaDragDropEndListener(WorkingAreaDragDropEndListener listener) {
        table.removeWorkingAreaDragDropEndListener(listener);
    }

    public void addUpdateRequestListener(UpdateRequestListener listener) {
        table.addUpdateRequestListener(listener);
    }

    public void removeUpdateRequestListener(UpdateRequestListener listener) {
        table.removeUpdateRequestListener(listener);
    }

    /**
     * These listeners are read back in drop and told about every white board resource after each
     * drop.
     */
    public void addResourceScheduleListener(ResourceScheduleListener r) {
        listenerList.add(ResourceScheduleListener.class, r);
    }

    public void removeResourceScheduleListener(ResourceScheduleListener r) {
        listenerList.remove(ResourceScheduleListener.class, r);
    }
}
