/*
 * Runs the order entry plugin by keeping one task object per screen (listing, create, maintain
 * order, maintain item, remove) and switching the active task as the user acts. Each action builds
 * a Request with named options, attaches a NewResponseListener and hands it to
 * RequestResponseDispatcher. The listener's success or failure callbacks then show messages,
 * restart the held task or move to another task, mostly by queuing work on the Swing event thread.
 * The current customer order is shared through the UpdateableDataStore under the customer order
 * descriptor's first data key, and the order-entry options fetched at start answer the option
 * queries. Two modal validation dialogs, one for the order header and one for a new item, are
 * built on first use and torn down in exit.
 */
package com.cms.plugin.oe;

import com.cms.common.ClientResourceManager;
import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.data.DataStateListener;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.common.ui.preferences.UIPrefs;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.DefaultPlugin;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.UpdateableDataStore;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.oe.model.CreateOrderInformation;
import com.cms.plugin.oe.model.OrderEntryOptions;
import com.cms.plugin.oe.model.OrderFilter;
import com.cms.plugin.oe.model.OrderSummary;
import com.cms.plugin.oe.order.CustomerOrder;
import com.cms.plugin.oe.order.OrderNotes;
import com.cms.plugin.oe.order.ProcessingOptions;
import com.cms.plugin.oe.order.Revision;
import com.cms.plugin.oe.order.orderitem.ItemDiscounts;
import com.cms.plugin.oe.order.orderitem.ItemTotal;
import com.cms.plugin.oe.order.orderitem.OrderItem;
import com.cms.plugin.oe.requests.OERequestResponseDescriptorFactory;
import com.cms.plugin.oe.requests.UpdateOrderRequest;
import com.cms.plugin.oe.ui.ErrorMessageDisplayPanel;
import com.cms.plugin.oe.ui.orderheader.OrderHeaderPanel;
import com.cms.plugin.oe.ui.orderheader.RevisionMaintenanceDialog;
import com.cms.plugin.oe.ui.orderheader.RevisionMaintenanceDialogListener;
import com.cms.plugin.oe.ui.orderitem.OrderItemPanel;
import com.cms.plugin.oe.util.OrderEntryHelpSystem;
import com.cms.plugin.state.STATUS;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * As a CmsDataModelWrapper it is handed the options model through setDataModel. The listing task
 * built in start is the screen that every close, cancel and delete path returns to.
 */
public class OrderEntryTaskController extends DefaultPlugin implements CmsDataModelWrapper{
	/**
	 * Operation codes passed to the maintain tasks through setOperation: viewOrder and
	 * viewOrderItem use OPERATION_VIEW, while update, item update and newly created or loaded
	 * orders use OPERATION_MODIFY.
	 */
	public static final int OPERATION_VIEW = 0;
	public static final int OPERATION_MODIFY = 1; 
	/**
	 * Built in start; createOrder, updateOrder, removeOrder and viewOrder read its filter or
	 * selected order, so they need start to have run first.
	 */
	private OrderListingTask summaryTask;
	/**
	 * Built on the first createOrder and reused after that; exit drops it so the next session
	 * builds a new one.
	 */
	private CreateOrderInformationTask createOrderInformationTask;
	/**
	 * Built lazily by the first view, update or order creation and reused; closeOrderItem and
	 * fireSaveOrder assume it already exists.
	 */
	private MaintainOrderTask maintainOrderTask;
	/**
	 * Built on the first item view or update and then pointed at each new item;
	 * itemDiscountsChanged and saveOrderItem call into it directly.
	 */
	private MaintainOrderItemTask maintainOrderItemTask;
	/**
	 * Replaced with a new task on every removeOrder and read back by cancelDeleteOrder.
	 */
	private RemoveOrderTask removeOrderTask; 
	private CmsDialog orderHeaderDialog;
	private OrderHeaderPanel orderHeaderPanel;
	/**
	 * Tells displayOrderHeaderForValidation whether the dialog still has to be built; exit resets
	 * it because it disposes the dialog and nulls the panels.
	 */
	private boolean isOrderHeaderPanelInitialized = false;
	/**
	 * This first instance is replaced when initializeOrderHeaderPanel builds the dialog.
	 */
	private ErrorMessageDisplayPanel orderHeaderErrorPanel = new ErrorMessageDisplayPanel();
	
	private CmsDialog orderItemDialog;
	private OrderItemPanel orderItemPanel;
	/**
	 * Same role as the header flag, for the item dialog; exit resets it as well.
	 */
	private boolean isOrderItemPanelInitialized = false;
	private ErrorMessageDisplayPanel orderItemErrorPanel = new ErrorMessageDisplayPanel();
	
	public static final String BUNDLE_NAME = "com.cms.plugin.oe.OrderEntryText"; //$NON-NLS-1$
	/**
	 * Static and shared by every instance; getBundle fills it lazily from BUNDLE_NAME, and the
	 * constructor stores that result here.
	 */
	private static ResourceBundle uiText = null;
	/**
	 * start puts an empty OrderEntryOptions here before requesting the real options; setDataModel
	 * swaps in the delivered model and listens to it, and every is... query reads this field.
	 */
	private OrderEntryOptions options;
	//Static Initializers 
	static{
		// Runs once when the class loads, registering an empty CustomerOrder under the same key
		// getCurrentCustomerOrder reads, so that key holds an order object before any order has
		// been fetched.
		UpdateableDataStore.getUpdateableDataStore().registerData(OERequestResponseDescriptorFactory.getCustomerOrderDescriptor().getDataKey(0),new CustomerOrder());
	}

	/**
	 * Sets the plugin name, bundle, icon and help system, then registers this instance with
	 * OEComponentFactory before init and the icon actions run.
	 */
	public OrderEntryTaskController() {
		super("Order Entry", BUNDLE_NAME);
		setIcon("/m5images/SalesOrderManagement/SalesOrderManagement16.gif");
		uiText = getBundle();
		helpSystem = new OrderEntryHelpSystem(); 
		OEComponentFactory.setController(this);
		init();
		initHeaderPanelIconActions();
		
	}

	public void init(){
		super.init();
	}
	
	/**
	 * Models other than OrderEntryOptions are ignored. The listener is removed from the previous
	 * options before being added to the new one, so a replaced model stops notifying this
	 * controller.
	 */
	public void setDataModel(CmsDataModel model) {
		if (model instanceof OrderEntryOptions){
			if (options != null) {
				options.removeDataModelListener(this);
			}
			this.options = (OrderEntryOptions) model; 
			options.addDataModelListener(this);
		}
		
	}

	public void dataModelUpdated() {
	}
	
	
	/**
	 * currentTask is only set once start's queued runnable has switched to the listing task, so
	 * restart depends on start having completed.
	 */
	public void restart(){
		super.restart();
		currentTask.restart();
	}
		
	/**
	 * Start the Order Entry Plugin 
	 */
	@Override
	public void start() {
		// The options request is sent first. The listing task is built and initialized at once,
		// but it is started, made current and the status set to LOADED only later on the event
		// thread.
		super.start();
		//Request the Order Entry options
		options = new OrderEntryOptions();
		// This controller goes with the request as its second argument; until the options arrive,
		// the option queries read the empty model created just above.
		RequestResponseDispatcher.dispatchRequest(new Request(OERequestResponseDescriptorFactory.getOrderEntryOptionsDescriptor(),this));		
		summaryTask = new OrderListingTask(this);
		summaryTask.init();
		// Queued so that starting the listing task, switching to it and setting the status all
		// happen on the Swing event thread.
		EventQueue.invokeLater(new Runnable(){

			public void run() {
				summaryTask.start();
				switchTask(summaryTask);
				setStatus(STATUS.LOADED);
				helpSystem.requestActiveHelp("OE%20Order%20Entry");
			}});
	}
	
	
	/**
	 * Preferences are saved under "ORDER_ENTRY" only when a task was active. Afterwards the lazily
	 * built tasks, dialogs and panels are released and both init flags are reset, so the next
	 * session rebuilds the dialogs through the display methods instead of reaching disposed ones.
	 * summaryTask and removeOrderTask are left in place; start and removeOrder replace them.
	 */
	public void exit(){
		super.exit();
		if (currentTask != null){
			currentTask.exit();
			switchTask(null);
			UIPreferencesManager.savePreferences("ORDER_ENTRY");
		}
		createOrderInformationTask = null;
		// The static item number goes back to -1, the same value it starts with.
		currentOrderItemNumber = -1; 
		isOrderHeaderPanelInitialized = false;
		isOrderItemPanelInitialized = false;
		maintainOrderItemTask = null;
		maintainOrderTask = null;
		if (options != null){
			options.clearData();
		}
		if (orderHeaderDialog != null){
			orderHeaderDialog.dispose();
		}
		orderHeaderDialog = null;
		orderHeaderErrorPanel = null;
		orderHeaderPanel = null;
		if (orderItemDialog != null){
			orderItemDialog.dispose();	
		}
		orderItemDialog = null; 
		orderItemErrorPanel = null;
		orderItemPanel = null;
	}

	
	/**
	 * The first call builds, initializes and starts the task with the listing's current filter;
	 * later calls only pass in the current filter and restart it. Either way it becomes the active
	 * task.
	 */
	public void createOrder() {
		if (createOrderInformationTask == null){
			createOrderInformationTask = new CreateOrderInformationTask(this,summaryTask.getFilter());
			createOrderInformationTask.init();
			createOrderInformationTask.start();
		} else {
			createOrderInformationTask.setCurrentFilter(summaryTask.getFilter());
			createOrderInformationTask.restart();
		}
		switchTask(createOrderInformationTask);
	}

	/**
	 * Loads the selected order for editing. The listing is held and a get-order request is built
	 * with RequestMode ForUpdate and the order number. On success, supporting data is requested
	 * and the maintain task is switched in, in modify mode, on the event thread. On failure, every
	 * message is shown and the held task is restarted. When revisions are required, the request
	 * waits for the revision dialog and is sent only if OK is pressed.
	 */
	public void updateOrder() {
		
		final OrderSummary currentOrderSummary = summaryTask.getSelectedOrder();
		if (currentOrderSummary != null){
			currentTask.hold();
			final CustomerOrder currentCustomerOrder = getCurrentCustomerOrder();
			if (currentCustomerOrder != null){
				// State 1 leaves the dialog cursors alone, since both dialog state listeners skip
				// that value.
				currentCustomerOrder.setState(1);
			}
			final Request getOrderRequest = new Request(OERequestResponseDescriptorFactory.getGetCustomerOrderDescriptor());
			getOrderRequest.addOption(new SimpleElement("RequestMode","ForUpdate"));
			getOrderRequest.addOption(new SimpleElement("OrderNumber",currentOrderSummary.getOrderNumber()));
			getOrderRequest.addNewResponseListener(new NewResponseListener() {

				public void requestFailed(ServiceResponseMessageList messageList) {
					requestFailed(messageList, null);
				}

				public void requestFailed(ServiceResponseMessageList messageList, Object detailInfo) {
					// Joins the messages one per line; for example, messages "A" and "B" produce
					// "A\nB\n".
					StringBuffer errorBuffer = new StringBuffer();
					for (int i = 0; i < messageList.getMessageCount(); i++) {
						errorBuffer.append(messageList.getMessage(i).getMessage()+ "\n");
					}
					JOptionPane.showMessageDialog(null, errorBuffer.toString(), "Error", JOptionPane.ERROR_MESSAGE);
					SwingUtilities.invokeLater(new Runnable(){

						public void run() {
							currentTask.restart();							
						}});
				}

				public void requestSucceeded() {
					// Sent straight from the callback, before the task switch below is queued.
					sendSupportingRequestsForCustomerOrder(currentOrderSummary.getOrderNumber(), currentOrderSummary.getShipToCode(),currentOrderSummary.getBillToCode());
					SwingUtilities.invokeLater(new Runnable(){

						public void run() {
							if (maintainOrderTask == null){
								maintainOrderTask = new MaintainOrderTask(OrderEntryTaskController.this,getCurrentCustomerOrder(), OPERATION_MODIFY);
								maintainOrderTask.init();
								
							}
							// The held listing task is exited before the maintain task starts, so
							// only one task is running when the switch happens.
							currentTask.exit();
							maintainOrderTask.setOperation(OPERATION_MODIFY);
							maintainOrderTask.start();
							switchTask(maintainOrderTask);
							
						}});
					// Runs in the callback itself, not in the queued runnable, so the monitored
					// fields are cached from the order as loaded.
					OrderEntryTaskController.getCurrentCustomerOrder().cacheMonitoredFields();
				}

				public void requestSucceeded(ServiceResponseMessageList messageList) {
					JOptionPane.showMessageDialog(null, messageList.toString(), "Warning", JOptionPane.WARNING_MESSAGE);
					requestSucceeded();
					OrderEntryTaskController.getCurrentCustomerOrder().cacheMonitoredFields();

				}});
			
			// The order request built above is only dispatched from here: through the dialog's OK
			// button when revisions are required, otherwise right away.
			if (isOrderRevisionRequired()){
				JFrame shellFrame = (JFrame)ClientResourceManager.getResource("KEY_CLIENT_SHELL");
				final RevisionMaintenanceDialog revisionDialog = new RevisionMaintenanceDialog(shellFrame); 
				Revision revision = new Revision();
				// The listing's order number is parsed as an int, so a non-numeric value throws
				// NumberFormatException before the dialog opens.
				revision.setOrderNumber(Integer.parseInt(currentOrderSummary.getOrderNumber()));
				revisionDialog.setRevision(revision);
				revisionDialog.setMode(RevisionMaintenanceDialog.ADD_MODE);
				revisionDialog.setEnabled(true);
				revisionDialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
				revisionDialog.addRevisionMaintenanceDialogListener(new RevisionMaintenanceDialogListener() {

					// Cancelling disposes the dialog and restarts the held task; the order request
					// is never sent.
					public void dialogCancelled() {
						revisionDialog.dispose();
						currentTask.restart();
					}

					// The chosen reason code is added as the RevisionCode option before the
					// request is dispatched.
					public void okSelected(Revision revision) {
						revisionDialog.dispose();
						getOrderRequest.addOption(new SimpleElement("RevisionCode",revision.getReasonCode()));
						RequestResponseDispatcher.dispatchRequest(getOrderRequest);
					}});
				setPopupMessage(revisionDialog);
			} else {
				RequestResponseDispatcher.dispatchRequest(getOrderRequest);
			}
			
			
		} else {
			// With no selection, nothing is held and no request is sent.
			JOptionPane.showMessageDialog(null, "Please select an order");
		}
		
	}
	
	/**
	 * A new RemoveOrderTask is built on every call around the order selected at that moment.
	 */
	public void removeOrder() {
		if (summaryTask.getSelectedOrder() != null){
			removeOrderTask = new RemoveOrderTask(this, summaryTask.getSelectedOrder());
			removeOrderTask.init();
			removeOrderTask.start();
			switchTask(removeOrderTask);
		} else {
			JOptionPane.showMessageDialog(null, "Please select an order");
		}
	}

	
	/**
	 * Sends the delete for the given order. On success the order is dropped from the listing and
	 * the listing becomes active again on the event thread; a warning response is shown first and
	 * then handled as a success. On failure the error is shown and the listing is reset with
	 * reset(true).
	 */
	public void removeOrderConfirmed(final OrderSummary orderSummary) {
		Request request = new Request(OERequestResponseDescriptorFactory.getDeleteOrderDescriptor());
		request.addOption(new SimpleElement("OrderNumber",orderSummary.getOrderNumber()));
		request.addNewResponseListener(new NewResponseListener() {
			
			public void requestSucceeded() {
				SwingUtilities.invokeLater(new Runnable(){

					public void run() {
						summaryTask.removeOrder(orderSummary.getOrderNumber());
						// back to the listing, with its menus
						switchTask(summaryTask);
						
					}});
			}
		
			public void requestSucceeded(ServiceResponseMessageList response) {
				JOptionPane.showMessageDialog(getParentFrame(), response.toString(), "Warning", JOptionPane.WARNING_MESSAGE);
				requestSucceeded();
			}
			
			public void requestFailed(ServiceResponseMessageList response) {
				requestFailed(response,null);
			}

			public void requestFailed(ServiceResponseMessageList response, Object state) {
				JOptionPane.showMessageDialog(getParentFrame(), response.toString(), "Error", JOptionPane.ERROR_MESSAGE);
				// The failure path resets the listing directly in the callback and does not switch
				// tasks.
				summaryTask.reset(true);
				
			}});
		
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	

	/**
	 * Like updateOrder but read-only: RequestMode is Inquiry, there is no revision step and no
	 * supporting requests, and the maintain task runs with OPERATION_VIEW. The success path
	 * switches tasks inside the callback rather than queuing the switch.
	 */
	public void viewOrder() {
		final OrderSummary selectedOrder = summaryTask.getSelectedOrder();
		if (selectedOrder != null){
			currentTask.hold();
			getCurrentCustomerOrder().setState(1);
			Request request = new Request(OERequestResponseDescriptorFactory.getGetCustomerOrderDescriptor());
			request.addOption(new SimpleElement("RequestMode","Inquiry"));
			request.addOption(new SimpleElement("OrderNumber",selectedOrder.getOrderNumber()));
			request.addNewResponseListener(new NewResponseListener() {

				// A failed inquiry shows the errors and restarts the held task.
				public void requestFailed(ServiceResponseMessageList messageList) {
					requestFailed(messageList, null);
				}

				public void requestFailed(ServiceResponseMessageList messageList, Object detailInfo) {
					JOptionPane.showMessageDialog(null, messageList.toString(), "Error", JOptionPane.ERROR_MESSAGE);
					SwingUtilities.invokeLater(new Runnable(){

						public void run() {
							currentTask.restart();
						}});
				}

				public void requestSucceeded() {
					if (maintainOrderTask == null){
						maintainOrderTask = new MaintainOrderTask(OrderEntryTaskController.this,getCurrentCustomerOrder(), OPERATION_VIEW);
						maintainOrderTask.init();
					}
					currentTask.exit();
					maintainOrderTask.start();
					maintainOrderTask.setOperation(OPERATION_VIEW);
					switchTask(maintainOrderTask);
					
				}

				public void requestSucceeded(ServiceResponseMessageList messageList) {
					JOptionPane.showMessageDialog(null, messageList.toString(), uiText.getString("warning"), JOptionPane.WARNING_MESSAGE);
					requestSucceeded();
				}});
			RequestResponseDispatcher.dispatchRequest(request);
		} else {
			JOptionPane.showMessageDialog(null, "Please select an order");
		}
	}

	/**
	 * Sends the five filter values as options. No listener is attached here, and the filter is
	 * marked as last submitted right after dispatch, without waiting for a response.
	 */
	public void refreshOrderSummaryLists(OrderFilter activeFilter) {
		Request request = new Request(OERequestResponseDescriptorFactory.getOrderListDescriptor());
		request.addOption(new SimpleElement("OrderType", activeFilter.getOrderType()));
		request.addOption(new SimpleElement("CustomerRole",activeFilter.getRole()));
		request.addOption(new SimpleElement("Customer",activeFilter.getCustomer()));
		request.addOption(new SimpleElement("UserID",activeFilter.getUserId()));
		request.addOption(new SimpleElement("PlantCode",activeFilter.getPlant()));
		RequestResponseDispatcher.dispatchRequest(request);
		activeFilter.setLastSubmittedFilter();
	}

	
	/**
	 * Opens the order item in the item task with editing allowed.
	 */
	public void updateOrderItem(OrderItem orderItem) {
	 maintainOrderItem(orderItem, true);		
	}
	
	/**
	 * Opens the order item in the item task in view mode.
	 */
	public void viewOrderItem(OrderItem orderItem) {
		 maintainOrderItem(orderItem, false);		
		}
	
	
	
	/**
	 * Holds the active task and reuses a single item task, only swapping in the new item after the
	 * first build. The operation is set before start, so the task starts in the requested mode.
	 */
	private void maintainOrderItem(OrderItem orderItem, boolean modify) {
		currentTask.hold();
		if (maintainOrderItemTask == null){
			maintainOrderItemTask = new MaintainOrderItemTask(this, orderItem);
			maintainOrderItemTask.init();
		} else {
			maintainOrderItemTask.setCurrentOrderItem(orderItem);
		}
		if (modify){
			maintainOrderItemTask.setOperation(OPERATION_MODIFY);
		} else {
			maintainOrderItemTask.setOperation(OPERATION_VIEW);
		}
		maintainOrderItemTask.start();
		switchTask(maintainOrderItemTask);	
	}

	/**
	 * Reloads the Current Customer Order. 
	 */
	private void reloadOrder() {
		// The held task, usually the maintain order task, is restarted by both the success and the
		// failure path through EDTRunner once the fresh order has been requested.
		currentTask.hold();
		Request getOrderRequest = new Request(OERequestResponseDescriptorFactory.getGetCustomerOrderDescriptor());
		getOrderRequest.addOption(new SimpleElement("RequestMode",""));
		// Uses the order number of the order currently in the data store, converted from int to
		// text.
		getOrderRequest.addOption(new SimpleElement("OrderNumber",Integer.toString(getCurrentCustomerOrder().getOrderNumber())));
		getOrderRequest.addNewResponseListener(new NewResponseListener() {

			public void requestFailed(ServiceResponseMessageList messageList) {
				requestFailed(messageList, null);
			}

			public void requestFailed(ServiceResponseMessageList messageList, Object detailInfo) {
				JOptionPane.showMessageDialog(null, messageList.toString(), "Error", JOptionPane.ERROR_MESSAGE);
				new EDTRunner(){
					public void action() {
						currentTask.restart();
					}
				}.doAction();
			}

			public void requestSucceeded() {
				new EDTRunner(){
					public void action() {
						currentTask.restart();
					}
				}.doAction();
			}

			public void requestSucceeded(ServiceResponseMessageList messageList) {
				JOptionPane.showMessageDialog(null, messageList.toString(), uiText.getString("warning"), JOptionPane.WARNING_MESSAGE);
				requestSucceeded();
			}});
		RequestResponseDispatcher.dispatchRequest(getOrderRequest);
		
	}
	
	public void removeOrderItem(final OrderItem orderItem){
		if (orderItem != null){
			// State 1 on the item and state 2 (wait cursor in the open dialogs) on the order mark
			// the delete as in progress; the order is reloaded whether the delete succeeds or
			// fails, and any server messages are shown.
			orderItem.setState(1);
			getCurrentCustomerOrder().setState(2);
			// Order and item numbers are turned into text by concatenation with an empty string;
			// for example, item 3 becomes "3".
			Request request = new Request(OERequestResponseDescriptorFactory.getDeleteOrderItemDescriptor());
			request.addOption(new SimpleElement("OrderNumber",""+orderItem.getOrderNumber()));
			request.addOption(new SimpleElement("ItemNumber",""+orderItem.getItemNumber()));
			request.addNewResponseListener(new NewResponseListener(){

				public void requestSucceeded() {
					reloadOrder();
				}

				public void requestFailed(ServiceResponseMessageList response) {
					requestFailed(response, null);
				}

				public void requestFailed(ServiceResponseMessageList response, Object state) {
					JOptionPane.showMessageDialog(null, response.toString(), "Error", JOptionPane.ERROR_MESSAGE);
					reloadOrder();
				}

				public void requestSucceeded(ServiceResponseMessageList response) {
					JOptionPane.showMessageDialog(null, response.toString(), uiText.getString("warning"), JOptionPane.WARNING_MESSAGE);
					requestSucceeded();
				}});
			RequestResponseDispatcher.dispatchRequest(request);
		}
	}
	
	
	
	

	/**
	 * Needs maintainOrderTask to exist, since the item screen is only reached from it. The item
	 * task is exited, the maintain task is restarted and made active, and the order is then
	 * reloaded so it shows the item changes.
	 */
	public void closeOrderItem() {
		currentTask.exit();
		maintainOrderTask.restart();
		maintainOrderTask.start();
		switchTask(maintainOrderTask);
		reloadOrder();	
		
	}

	
	
	
	
	/**
	 * The order is saved first. Notes are saved as well only when the data stored under
	 * "Get_OENOtes" is an OrderNotes whose notes are dirty.
	 */
	public void saveCustomerOrder(CustomerOrder customerOrder, ProcessingOptions processingOptions) {
		fireSaveOrder(customerOrder,processingOptions);
		final CmsDataModel dataModel = UpdateableDataStore.getUpdateableDataStore().getData("Get_OENOtes");
		if (dataModel != null){
			if (dataModel instanceof OrderNotes){
				OrderNotes orderNotes = (OrderNotes) dataModel;
				if (orderNotes.getNotes().isDirty()){
					fireSaveNotes(orderNotes);
				}
			}
		}
	}
	

	/**
	 * A null item is ignored. Failures are passed to the item task's displayErrors; success calls
	 * lastOrderItemValidated, and a warning response is shown first and then treated as a success.
	 */
	public void saveOrderItem(OrderItem orderItem) {
		if (orderItem != null){
			Request request = new Request(OERequestResponseDescriptorFactory.getUpdateOrderItemDescriptor());
			request.addOption(new SimpleElement("OrderNumber",""+orderItem.getOrderNumber()));
			request.addOption(orderItem.getSaxRepresentable());
			request.addNewResponseListener(new NewResponseListener(){

				public void requestFailed(ServiceResponseMessageList response) {
					System.out.println("RequestFailed");
					maintainOrderItemTask.displayErrors(response);
				}

				public void requestFailed(ServiceResponseMessageList response, Object state) {
					System.out.println("RequestFailed(" + state +")");
					maintainOrderItemTask.displayErrors(response);
					
				}

				public void requestSucceeded() {
					System.out.println("RequestSuccessful");
					maintainOrderItemTask.lastOrderItemValidated();
					
				}

				public void requestSucceeded(ServiceResponseMessageList response) {
					JOptionPane.showMessageDialog(null, response.toString(), "Warning", JOptionPane.WARNING_MESSAGE);
					requestSucceeded();
				}});
			RequestResponseDispatcher.dispatchRequest(request);
		}
	}

	/**
	 * Hands recomputed discounts and totals to the item task, which must already exist.
	 */
	public void itemDiscountsChanged(ItemDiscounts itemDiscounts, ItemTotal itemTotal) {
		maintainOrderItemTask.lastOrderItemValidated(itemDiscounts, itemTotal);
	}


	
	/**
	 * The current task is held and exited, the order is released on the server, and the listing is
	 * started, restarted and made active again.
	 */
	public void closeCustomerOrder(CustomerOrder order) {
		currentTask.hold();
		currentTask.exit();
		fireReleaseOrder(order);
		summaryTask.start();
		summaryTask.restart();
		switchTask(summaryTask);
		
	}
	/**
	 * Same return to the listing as closeCustomerOrder, but with no release request.
	 */
	public void cancelOrder(CustomerOrder customerOrder) {
		currentTask.hold();
		currentTask.exit();
		summaryTask.start();
		summaryTask.restart();
		switchTask(summaryTask);
		
	}

	/**
	 * An order number of -1 means there is no server order, so nothing is sent. The release
	 * request carries no listener.
	 */
	private void fireReleaseOrder(CustomerOrder customerOrder) {
		if (customerOrder.getOrderNumber() != -1){
			Request request = new Request(OERequestResponseDescriptorFactory.getReleaseCustomerOrderDescriptor());
			request.addOption(new SimpleElement("OrderNumber",""+customerOrder.getOrderNumber()));
			RequestResponseDispatcher.dispatchRequest(request);
		}
		
	}

	/**
	 * Skipped for order number -1. The update request is built from the whole order and the
	 * processing options; on success the monitored fields are cached again from the saved order.
	 */
	private void fireSaveOrder(CustomerOrder customerOrder, ProcessingOptions processingOptions) {
		if (customerOrder.getOrderNumber() != -1){
			UpdateOrderRequest request = new UpdateOrderRequest(customerOrder, OERequestResponseDescriptorFactory.getCustomerOrderDescriptor(),processingOptions);
			request.addNewResponseListener(new NewResponseListener(){

				public void requestFailed(ServiceResponseMessageList response) {
					System.out.println("RequestFailed");
					maintainOrderTask.displayErrors(response);
				}

				public void requestFailed(ServiceResponseMessageList response, Object state) {
					System.out.println("RequestFailed(" + state +")");
					
				}

				public void requestSucceeded() {
					System.out.println("RequestSuccessful");
					OrderEntryTaskController.getCurrentCustomerOrder().cacheMonitoredFields();
					
				}

				public void requestSucceeded(ServiceResponseMessageList response) {
					JOptionPane.showMessageDialog(null, response.toString(), uiText.getString("warning"), JOptionPane.WARNING_MESSAGE);
					OrderEntryTaskController.getCurrentCustomerOrder().cacheMonitoredFields();
					requestSucceeded();
				}});
			RequestResponseDispatcher.dispatchRequest(request);
		}
		
		
	}
	
	private void fireSaveNotes(OrderNotes orderNotes) {
		
		
	}

	public void cancelRemoveOrder() {
		
	}

	/**
	 * Makes the listing active again without exiting the create task or restarting the listing.
	 */
	public void cancelNewOrder() {
		switchTask(summaryTask);
	}
	
	/**
	 * removeOrderTask must have been set by removeOrder. It is exited and the listing is restarted
	 * before being made active.
	 */
	public void cancelDeleteOrder() {
		removeOrderTask.exit();
		summaryTask.restart();
		switchTask(summaryTask);
	}

	/**
	 * Static, so it is shared by every controller instance; -1 is the starting value and the value
	 * exit restores.
	 */
	private static int currentOrderItemNumber = -1;
	
	

	/**
	 * Sends the PO number, customer, plant and order type. The customer code goes out as
	 * BillToCustomerCode only when getBillToShipTo is exactly "B"; any other value, such as "S",
	 * sends it as ShipToCustomerCode.
	 */
	public void createNewOrder(CreateOrderInformation orderInformation) {
		Request request = new Request(OERequestResponseDescriptorFactory.getCreateNewOrderDescriptor());
		request.addOption(new SimpleElement("PONumber",orderInformation.getPoNumber()));
		if (orderInformation.getBillToShipTo().equals("B")){
			request.addOption(new SimpleElement("BillToCustomerCode",orderInformation.getCustomer()));
		} else {
			request.addOption(new SimpleElement("ShipToCustomerCode",orderInformation.getCustomer()));
		}
		request.addOption(new SimpleElement("PlantCode",orderInformation.getOrderLocation()));
		request.addOption(new SimpleElement("OrderType",orderInformation.getOrderType()));
		request.addNewResponseListener(new NewResponseListener() {
			
					// On success, the create panel is hidden and the monitored fields are cached.
					// Supporting data is then requested with the new order's own ship-to and
					// bill-to codes before switching to the maintain task.
					public void requestSucceeded() {
						createOrderInformationTask.hideCreateNewOrderPanel();
						OrderEntryTaskController.getCurrentCustomerOrder().cacheMonitoredFields();
						
						CustomerOrder order = OrderEntryTaskController.getCurrentCustomerOrder();
						sendSupportingRequestsForCustomerOrder(Integer.toString(order.getOrderNumber()),order.getShipTo().getShipToCode(),order.getBillTo().getBillToCode());
						customerOrderReceived();
					}

					public void requestFailed(ServiceResponseMessageList messages) {	
						requestFailed(messages,null);
					}

					// On failure, the create panel is hidden and the header dialog opens with the
					// server messages so the order can be corrected and saved from there.
					public void requestFailed(ServiceResponseMessageList messages,Object state) {
						createOrderInformationTask.hideCreateNewOrderPanel();
						displayOrderHeaderForValidation(messages);
					}

					public void requestSucceeded(ServiceResponseMessageList messages) {
						JOptionPane.showMessageDialog(null, messages.toString(), uiText.getString("warning"), JOptionPane.WARNING_MESSAGE);
						OrderEntryTaskController.getCurrentCustomerOrder().cacheMonitoredFields();
						requestSucceeded();
					}
				});
				
				RequestResponseDispatcher.dispatchRequest(request);
		
	}

	/**
	 * Fires four requests with no listeners: order notes, customer notes, full bill-to details and
	 * the drop-ship list. Customer notes and drop-ship use the ship-to code when it is non-null
	 * and non-empty, otherwise the bill-to code; the bill-to details use billToCode in every case.
	 */
	private void sendSupportingRequestsForCustomerOrder(String orderNumber, String shipToCode, String billToCode){
		Request request = new Request(OERequestResponseDescriptorFactory.getOrderNotesDescriptor());
		request.addOption(new SimpleElement("OrderNumber",""+orderNumber));
		RequestResponseDispatcher.dispatchRequest(request);
					
		request = new Request(OERequestResponseDescriptorFactory.getCustomerNotesDescriptor());
		String custCode;
		// For example, shipToCode "" and billToCode "B1" give custCode "B1".
		if (shipToCode != null && !shipToCode.equals("")){
			custCode = shipToCode;
		} else {
			custCode = billToCode;
		}
		
		request.addOption(new SimpleElement("CustomerCode",custCode));
		RequestResponseDispatcher.dispatchRequest(request);
		
		request = new Request(OERequestResponseDescriptorFactory.getFullBillToDetailsDescriptor());
		request.addOption(new SimpleElement("CustomerCode",billToCode));
		RequestResponseDispatcher.dispatchRequest(request);
		
		request = new Request(OERequestResponseDescriptorFactory.getDropShipListDescriptor());
		request.addOption(new SimpleElement("CustomerCode",custCode));
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	/**
	 * Builds the modal header dialog once per session. The Save button sends the whole current
	 * order through the create-order descriptor, and Cancel clears the panel and hides the dialog.
	 * Closing the window routes through Cancel, and hiding instead of disposing lets
	 * displayOrderHeaderForValidation show the same dialog again.
	 */
	private void initializeOrderHeaderPanel() {
		orderHeaderDialog = new CmsDialog(getParentFrame());
		orderHeaderDialog.setTitle(uiText.getString("createANewOrder"));
		orderHeaderDialog.setModal(true);
		orderHeaderPanel = new OrderHeaderPanel(getCurrentCustomerOrder(),isOrderRevisionRequired()); 
		// Maps the order's data state to this dialog's cursor on the event thread: 1 is ignored, 2
		// shows the wait cursor, 3 the default cursor, and any other value the hand cursor.
		getCurrentCustomerOrder().addDataStateListener(new DataStateListener(){

			public void dataStateChanged(final int state) {
				
					SwingUtilities.invokeLater(new Runnable(){

						public void run() {
							if (state != 1){
								if (state == 3){
									orderHeaderDialog.setCursor(UIPrefs.getDefaultCursor());
								} else if (state == 2) {
									orderHeaderDialog.setCursor(UIPrefs.getWaitCursor());
								} else {
									orderHeaderDialog.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
								}
							}	
						}});
				
			}});
		orderHeaderPanel.init();
		
		orderHeaderErrorPanel = new ErrorMessageDisplayPanel();
		
		CmsButton btnFinish = new CmsButton("Save");
		btnFinish.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent ae) {
				final CustomerOrder order = OrderEntryTaskController.getCurrentCustomerOrder();
				// State 2 puts the wait cursor on the open dialogs while the save request is out.
				order.setState(2);
				Request request = new Request(OERequestResponseDescriptorFactory.getCreateNewOrderDescriptor());
				
				request.addOption(order.getSaxRepresentable());
				request.addNewResponseListener(new NewResponseListener(){

					public void requestFailed(ServiceResponseMessageList messages) {
						requestFailed(messages,null);
					}

					// A rejected save shows the dialog again with the new messages; the panel is
					// already built, so only the errors change.
					public void requestFailed(ServiceResponseMessageList messages,Object state) {
						displayOrderHeaderForValidation(messages);
					}

					// A successful save hides the dialog, caches the monitored fields and switches
					// to the maintain task.
					public void requestSucceeded() {
						orderHeaderDialog.setVisible(false);
						OrderEntryTaskController.getCurrentCustomerOrder().cacheMonitoredFields();
						
						customerOrderReceived();
					}

					public void requestSucceeded(ServiceResponseMessageList messages) {
						JOptionPane.showMessageDialog(orderHeaderDialog, messages.toString(), uiText.getString("warning"), JOptionPane.WARNING_MESSAGE);
						OrderEntryTaskController.getCurrentCustomerOrder().cacheMonitoredFields();
						requestSucceeded();
					}});
				RequestResponseDispatcher.dispatchRequest(request);
			}
		});
		final CmsButton btnCancel = new CmsButton(uiText.getString("cancel"));
		btnCancel.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ae) {
				orderHeaderPanel.clear();
				orderHeaderDialog.setVisible(false);
			}
		});
		ButtonBar buttonBar = new ButtonBar(0);
		buttonBar.addButton(btnFinish);
		buttonBar.addButton(btnCancel);
		buttonBar.build();

		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());
		contentPanel.add(orderHeaderPanel, BorderLayout.CENTER);
		contentPanel.add(orderHeaderErrorPanel,BorderLayout.SOUTH);

		DialogPanel dialogPanel = new DialogPanel();
		dialogPanel.setContentArea(contentPanel);
		dialogPanel.setButtonBar(buttonBar);

		orderHeaderDialog.getContentPane().add(dialogPanel);
		// Closing the window clicks Cancel, so closing and cancelling both clear the panel.
		orderHeaderDialog.addWindowListener(new WindowAdapter() {

			public void windowClosing(WindowEvent we) {
				btnCancel.doClick();
			}
		});
		orderHeaderDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		orderHeaderDialog.pack();

		// Set only after the dialog is fully built and packed.
		isOrderHeaderPanelInitialized = true;
	}
	
	/**
	 * Runs on the event thread. It builds the dialog on first use, then loads the messages and
	 * shows the dialog through setPopupMessage.
	 */
	private void displayOrderHeaderForValidation(final ServiceResponseMessageList messages) {
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				if (!isOrderHeaderPanelInitialized){
					initializeOrderHeaderPanel();
				}	
				orderHeaderErrorPanel.setErrorMessages(messages);
				setPopupMessage(orderHeaderDialog);
			}});
	}

	
	/**
	 * Builds the modal add-item dialog once per session, around a panel in ADD mode with no item.
	 * Finish adds the panel's item to the current order by number, and Cancel sets state 3 and
	 * hides the dialog; closing the window clicks Cancel.
	 */
	private void initializeOrderItemPanel() {
		orderItemDialog = new CmsDialog(getParentFrame());
		orderItemDialog.setTitle("Add a new Item to the Order");
		orderItemDialog.setModal(true);
		orderItemPanel = new OrderItemPanel(null, OrderItemPanel.ADD); 
		orderItemPanel.setOrderEditable(true);
		// Same state-to-cursor mapping as the header dialog, applied to the item dialog.
		getCurrentCustomerOrder().addDataStateListener(new DataStateListener(){

			public void dataStateChanged(final int state) {
				
					SwingUtilities.invokeLater(new Runnable(){

						public void run() {
							if (state != 1){
								if (state == 3){
									orderItemDialog.setCursor(UIPrefs.getDefaultCursor());
								} else if (state == 2) {
									orderItemDialog.setCursor(UIPrefs.getWaitCursor());
								} else {
									orderItemDialog.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
								}
							}	
						}});
				
			}});
		orderItemPanel.init();
		
		orderItemErrorPanel = new ErrorMessageDisplayPanel();
		
		CmsButton btnFinish = new CmsButton("Finish");
		btnFinish.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent ae) {
				// State 2 shows the wait cursor on the open dialogs until a response arrives.
				getCurrentCustomerOrder().setState(2);
				Request request = new Request(OERequestResponseDescriptorFactory.getAddOrderItemDescriptor());
				request.addOption(new SimpleElement("OrderNumber",""+OrderEntryTaskController.getCurrentCustomerOrder().getOrderNumber()));
				request.addOption(orderItemPanel.getOrderItem().getSaxRepresentable());
				request.addNewResponseListener(new NewResponseListener(){

					public void requestFailed(ServiceResponseMessageList messages) {
						requestFailed(messages,null);
					}

					public void requestFailed(ServiceResponseMessageList messages,Object state) {
						// Validation is shown with the rejected OrderItem when the failure carries
						// it as its state; any other failure shows the errors against the item
						// in the dialog.
						if (state instanceof OrderItem){
							displayOrderItemForValidation(messages, (OrderItem)state);
						} else {
							// State 3 restores the default cursor before the dialog is shown again
							// with the panel's own item.
							getCurrentCustomerOrder().setState(3);
							displayOrderItemForValidation(messages, orderItemPanel.getOrderItem());
						}
					}

					public void requestSucceeded() {
						// On success the dialog is only hidden; no task switch or reload happens
						// here.
						orderItemDialog.setVisible(false);
					}

					public void requestSucceeded(ServiceResponseMessageList messages) {
						JOptionPane.showMessageDialog(orderItemDialog, messages.toString(), uiText.getString("warning"), JOptionPane.WARNING_MESSAGE);
						requestSucceeded();
					}});
				RequestResponseDispatcher.dispatchRequest(request);
			}
		});
		final CmsButton btnCancel = new CmsButton(uiText.getString("cancel"));
		btnCancel.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ae) {
				// State 3 puts back the default cursor left over from a pending Finish.
				getCurrentCustomerOrder().setState(3);
				orderItemDialog.setVisible(false);
			}
		});
		ButtonBar buttonBar = new ButtonBar(0);
		buttonBar.addButton(btnFinish);
		buttonBar.addButton(btnCancel);
		buttonBar.build();

		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());
		contentPanel.add(orderItemPanel, BorderLayout.CENTER);
		contentPanel.add(orderItemErrorPanel,BorderLayout.SOUTH);

		DialogPanel dialogPanel = new DialogPanel();
		dialogPanel.setContentArea(contentPanel);
		dialogPanel.setButtonBar(buttonBar);

		orderItemDialog.getContentPane().add(dialogPanel);
		orderItemDialog.addWindowListener(new WindowAdapter() {

			public void windowClosing(WindowEvent we) {
				btnCancel.doClick();
			}
		});
		orderItemDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		orderItemDialog.pack();

		isOrderItemPanelInitialized = true;
	}
	
	/**
	 * On the event thread it builds the dialog on first use, loads the given item into the panel
	 * before setting the errors, and then shows the dialog.
	 */
	public void displayOrderItemForValidation(final ServiceResponseMessageList messages, final OrderItem orderItem) {
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				if (!isOrderItemPanelInitialized){
					initializeOrderItemPanel();
				}	
				orderItemPanel.setOrderItem(orderItem);
				orderItemErrorPanel.setErrorMessages(messages);
				setPopupMessage(orderItemDialog);
			}});
	}

	/**
	 * Created or loaded an existing order; switch to the maintain order task.
	 */
	private void customerOrderReceived() {
		currentTask.hold();
		// Only the first call constructs the maintain task with the current order; later calls
		// reuse the existing one and set modify mode after starting it.
		if (maintainOrderTask == null){
			maintainOrderTask = new MaintainOrderTask(this,getCurrentCustomerOrder(), OPERATION_MODIFY);
			maintainOrderTask.init();
		}
		
		maintainOrderTask.start();
		maintainOrderTask.setOperation(OPERATION_MODIFY);
		switchTask(maintainOrderTask);
	}
	
	
	/**
	 * Get the current active customer order 
	 * @return the order
	 */
	public static CustomerOrder getCurrentCustomerOrder(){
		// Reads the key registered in the static initializer, casting whatever is stored there to
		// CustomerOrder.
		return (CustomerOrder) UpdateableDataStore.getUpdateableDataStore().getData(OERequestResponseDescriptorFactory.getCustomerOrderDescriptor().getDataKey(0));
	}

	/**
	 * Static, shared by every instance; -1 until set.
	 */
	public static int getCurrentOrderItemNumber() {
		return currentOrderItemNumber;
	}

	public static void setCurrentOrderItemNumber(int currentOrderItemNumber) {
		OrderEntryTaskController.currentOrderItemNumber = currentOrderItemNumber;
	}
	
	/**
	 * True only when the option, after trimming, is "1"; for example, " 1" gives true and "0"
	 * gives false.
	 */
	public boolean isPlantRestrictedOnSalesOrders(){
		return options.getOption("PlantRestrictionOnSalesOrder").trim().equals("1");
	}

	/**
	 * Same trimmed "1" test, applied to the CustomerPlantMandatory option.
	 */
	public boolean isCustomerPlantMandatory() {
		return options.getOption("CustomerPlantMandatory").trim().equals("1");
	}

	public boolean isAllowPriorityShipment() {
		// A missing option reads as false; otherwise the same trimmed "1" test applies.
		if (options.getOption("AllowPriorityShipment") == null) {
			return false;
		}
		return options.getOption("AllowPriorityShipment").trim().equals("1");
	}
	
	public boolean isOrderRevisionRequired(){
		// Exact match against "*YES"; putting the constant first makes a missing option give
		// false.
		return "*YES".equals(options.getOption("OrderRevisionsRequired"));
	}
	
	public boolean isOrderRevisionCodeRequired(){
		// Exact match against "*YES" with no trimming.
		return options.getOption("OrderRevisionCodeRequired").equals("*YES");
	}
	
	/**
	 * Loads the bundle on the first call and caches it in the static field for all later calls.
	 */
	public static ResourceBundle getBundle(){
		if (uiText == null){	
			uiText = ResourceBundle.getBundle(BUNDLE_NAME);
		}
		return uiText;
	}
}
