/*
 * Shows a paged, filterable dialog of shipping schedule entries and sends a request that creates a
 * run from whichever entry the user selects. Filter input goes through filterTable, which stores
 * the criteria and loads the first page. Paging calls loadData again with the stored criteria and
 * a new content range. Both loading and run creation disable the UI, tell the scheduler request
 * listener that a request is pending, and dispatch asynchronously. The response handler then
 * undoes both steps. Registered UtilityListeners hear of each successful creation, by part number,
 * and of every time the dialog is hidden.
 */
package com.cms.plugin.repetitive.util.createrunfromshippingschedule;

import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.ComplexTime;
import com.cms.common.scheduler_refactored.RequestListener;
import com.cms.common.scheduler_refactored.util.ComplexDateControl;
import com.cms.common.scheduler_refactored.util.DateTimeConverter;
import com.cms.common.scheduler_refactored.util.TimeSpinner;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.InsetPanel;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.generic_selector.server_filtering_selector.ComboBoxSelector;
import com.cms.common.ui.selectors.filtertable.AbstractFilterTableSelector;
import com.cms.common.ui.selectors.filtertable.models.ContentRange;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ResponseCompletedListener;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.dynamicTable.model.model.DynamicListingRowData;
import com.cms.plugin.repetitive.RepetitiveRequestFactory;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.ResourceBundle;

/**
 * This utility provides a convenient way to create a new repetitive part run
 * from a selected row of the Shipping Schedule.
 * 
 * Clients of this utility should register a UtilityListener
 * with this utility to know when a schedule has been created
 * or the dialog has been hidden.
 */
public class CreateRunFromShipScheduleUtility extends DialogPanel {

	private final static ResourceBundle uiText = RepetitiveTaskController.getBundle(); 

	private ShippingScheduleTableSelector shippingScheduleTableSelector;
	private ArrayList<UtilityListener> utilityListeners = new ArrayList<UtilityListener>();

	public CreateRunFromShipScheduleUtility() {
		shippingScheduleTableSelector = new ShippingScheduleTableSelector();
	}

	/**
	 * This method should be called to display the utility UI
	 */
	public void displayUtility() {

		// Constructing the utility only builds the selector; nothing is shown until this is
		// called.
		shippingScheduleTableSelector.displayFilterTableDialog();
	}
	
	/**
	 * Listeners are kept in registration order; adding one twice makes it fire twice, and remove
	 * drops only one occurrence.
	 */
	public void add(UtilityListener listener) {
		utilityListeners.add(listener);
	}
	
	public void remove(UtilityListener listener) {
		utilityListeners.remove(listener);
	}

	/**
	 * This inner class handle dispalying the utility UI
	 */
	public class ShippingScheduleTableSelector extends AbstractFilterTableSelector implements AbstractFilterTableSelector.SelectorDialogPanelListener {

		/**
		 * Rows requested per page, reported through getSelectorPageSize.
		 */
		private static final int PAGE_SIZE = 100;

		/**
		 * These criteria persist between calls so page up and page down repeat the last filter;
		 * all are null until the first filterTable call.
		 */
		private ComplexDate filterFromDate;
		private ComplexDate filterEndDate;
		private String filterBillToCust;
		private String filterShipToCust;
		private String filterFromPart;
		private String filterToPart;

		public ShippingScheduleTableSelector() {

			// One controller object fills all three controller roles that init takes.
			ShippingScheduleTableController controller = new ShippingScheduleTableController(); 

			init (
					uiText.getString("createNewRunFromShippingScheduleUtility"), 
					uiText.getString("shippingScheduleEntries"), 
					controller,
					controller,
					controller
			);

			filteredTablePanel.setTextForSelectAction(uiText.getString("createNewRun"));
			// The dialog stays open after a run is created, so several runs can be made in one
			// session.
			setHideDialogOnSelectAction(false);
			addSelectorDialogPanelListener(this);
			// Every hide of the dialog, whatever caused it, reaches listeners as dialogCancelled.
			dialogPanel.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentHidden(ComponentEvent e) {
					fireDialogHidden();
				}
				
			});
		}
		
		private void filterTable(ComplexDate fromDate, 
				ComplexDate endDate,
				String billToCust,
				String shipToCust,
				String fromPart,
				String toPart) {
			
			this.filterFromDate = fromDate;
			this.filterEndDate = endDate;
			this.filterBillToCust = billToCust;
			this.filterShipToCust = shipToCust;
			this.filterFromPart = fromPart;
			this.filterToPart = toPart;
			
			// A new filter always restarts from the initial content range rather than the page
			// currently shown.
			loadData(filteredTablePanel.getContentRangeController().getInitialContentRange());
		}

		private void loadData(ContentRange contentRange) {

			final Request shippingScheduleDetailRequest = RepetitiveRequestFactory.getShippingScheduleDetailRequest(
					getDataModelWrapper(), 
					contentRange, 
					filterFromDate, 
					filterEndDate, 
					filterBillToCust, 
					filterShipToCust, 
					filterFromPart, 
					filterToPart);

			final RequestListener requestListener = SelectorFactory.getRequestListener(SelectorFactory.REPETITIVE_SCHEDULER);

			// The listener is added before dispatch, so the completion handler is in place when
			// the response arrives; it clears the pending indicator and re-enables the UI.
			shippingScheduleDetailRequest.addNewResponseListener(new ResponseCompletedListener() {
				public void requestCompleted() {
					requestListener.notifyReceivedData();
					setEnabled(true);
				}
			});

			// Disabling the UI until the response arrives blocks further filtering or paging while
			// this request is in flight.
			setEnabled(false);

			// Notify the UI that we are waiting on data
			requestListener.sendRequest(1);

			// Dispatch the request
			RequestResponseDispatcher.dispatchRequest(shippingScheduleDetailRequest);
		}


		/**
		 * {@inheritDoc}
		 */
		@Override
		protected int getSelectorPageSize() {
			return PAGE_SIZE;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		protected AbstractFilterPanel getFilterPanel() {
			return new FilterPanel();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		protected void pageUpRequested() {
			loadData(filteredTablePanel.getContentRangeController().getPageUpContentRange());
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		protected void pageDownRequested() {
			// Uses the controller's getPageDownContentRage method, under that name.
			loadData(filteredTablePanel.getContentRangeController().getPageDownContentRage());
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void itemSelected(Object item) {

			// Selections that are not DynamicListingRowData are ignored.
			if (item instanceof DynamicListingRowData) {
				createNewRun((DynamicListingRowData) item);
			}
		}
		
		/**
		 * This method creates a new run for a given part on a 
		 * a given date.
		 * 
		 * @param partDetail	This is the row data in the Shipping Schedule
		 * 						that the user clicked
		 */
		private void createNewRun(DynamicListingRowData partDetail) {

			// The PartNbr, ReqCompDate and ReqCompTime columns are cast to String and RequiredQty
			// to BigDecimal; other types in those columns throw ClassCastException. The year,
			// month and day come from the date column and the hour, minute and second from the
			// time column.
			final String partNumber = (String)partDetail.getColumnData("PartNbr");
			
			// Get the date from the dataModel
			ComplexDate complexDate = DateTimeConverter.getDate((String)partDetail.getColumnData("ReqCompDate"));
						
			
			// Get the time from the dataModel
			ComplexTime complexTime = DateTimeConverter.getTime((String)partDetail.getColumnData("ReqCompTime"), false);
			
			// Create the new date
			ComplexDate completionDate = new ComplexDate(complexDate.getYear(), complexDate.getMonth(), complexDate.getDay(), 
					complexTime.getHour(), complexTime.getMinute(), complexTime.getSecond());
		
			// Converting to double can lose digits that the BigDecimal quantity carries.
			double quantity = ((BigDecimal)partDetail.getColumnData("RequiredQty")).doubleValue();			

			Request createNewRunFromShippingScheduleRequest = RepetitiveRequestFactory.getCreateNewRunFromShippingScheduleRequest(partNumber, completionDate, quantity);

			final RequestListener requestListener = SelectorFactory.getRequestListener(SelectorFactory.REPETITIVE_SCHEDULER);

			// Both outcomes end in requestComplete, and only success fires scheduleCreated.
			// Message variants first show the messages, and the failure variant that takes an item
			// delegates to the one without it.
			createNewRunFromShippingScheduleRequest.addNewResponseListener(new NewResponseListener() {

				@Override
				public void requestSucceeded(ServiceResponseMessageList messages) {
					displayMessagePanel(messages);
					requestSucceeded();
				}

				@Override
				public void requestSucceeded() {					
					requestComplete();
					fireScheduleCreatedForPart(partNumber);
				}

				@Override
				public void requestFailed(ServiceResponseMessageList messages, Object item) {
					requestFailed(messages);
				}

				@Override
				public void requestFailed(ServiceResponseMessageList messages) {
					displayMessagePanel(messages);
					requestComplete();
				}

				private void requestComplete() {
					requestListener.notifyReceivedData();
					setEnabled(true);
				}
			});

			// The UI stays disabled until either the success path or the failure path reaches
			// requestComplete.
			setEnabled(false);

			// Notify the UI that we are waiting on data
			requestListener.sendRequest(1);

			// Dispatch the request
			RequestResponseDispatcher.dispatchRequest(createNewRunFromShippingScheduleRequest);
		}
		
		private void fireScheduleCreatedForPart(String partNumber) {
			// Listeners must not add or remove listeners during this callback, because the list is
			// iterated directly.
			for (UtilityListener listener : utilityListeners) {
				listener.scheduleCreated(partNumber);
			}			
		}
		
		private void fireDialogHidden() {
			for (UtilityListener listener : utilityListeners) {
				listener.dialogCancelled();
			}
		}

		public class FilterPanel extends AbstractFilterPanel {

			private ComplexDateControl fromDateControl;
			private TimeSpinner fromTimeControl;
			private ComplexDateControl endDateControl;
			private TimeSpinner endTimeControl;

			/**
			 * The end date starts 60 days past a fresh ComplexDate, while the from date uses a
			 * fresh ComplexDate unchanged, so the default window spans 60 days.
			 */
			private static final int NUMBER_OF_DAYS_TO_ROLL = 60;			
			private ComboBoxSelector shipToCustomerSelector;			
			private ComboBoxSelector billToCustomerSelector;

			public FilterPanel() {
				super();
			}

			@Override
			protected void init() {

				super.init();

				// Init the from date and time controls
				ComplexDate fromDate = new ComplexDate();
				fromDateControl = new ComplexDateControl();
				fromDateControl.setComplexDate(fromDate);				
				fromTimeControl = new TimeSpinner();
				fromTimeControl.setValue(fromDate);				

				// Init the end date and time controls
				ComplexDate endDate = new ComplexDate();
				endDate.rollDay(NUMBER_OF_DAYS_TO_ROLL);
				endDateControl = new ComplexDateControl();
				endDateControl.setComplexDate(endDate);				
				endTimeControl = new TimeSpinner();
				endTimeControl.setValue(endDate);				

				shipToCustomerSelector = SelectorFactory.getCustomerSelector(SelectorFactory.REPETITIVE_SCHEDULER);				
				shipToCustomerSelector.setFilter(2);				
				shipToCustomerSelector.setTitle(uiText.getString("shipToCustomerSelector"));

				billToCustomerSelector = SelectorFactory.getCustomerSelector(SelectorFactory.REPETITIVE_SCHEDULER);				
				billToCustomerSelector.setFilter(4);				
				billToCustomerSelector.setTitle(uiText.getString("billToCustomerSelector"));				
			}

			/**
			 * {@inheritDoc}
			 */
			@Override
			protected void filterDataRequested() {

				// Each bound merges the day from its date control with the time from its spinner.
				// The part range is always passed as null, so parts are never filtered from this
				// panel.
				ComplexDate fromDate = getDateTime(fromDateControl.getComplexDate(),
						fromTimeControl.getComplexTime());
				
				ComplexDate endDate = getDateTime(endDateControl.getComplexDate(),
						endTimeControl.getComplexTime());

				// Filter
				filterTable(fromDate, endDate, 
						billToCustomerSelector.getSelection(), shipToCustomerSelector.getSelection(),
						null, null);					
			}
			
			private ComplexDate getDateTime(ComplexDate date, ComplexTime time) {
				return new ComplexDate(date.getYear(), date.getMonth(), date.getDay(), 
						time.getHour(), time.getMinute(), time.getSecond());
			}

			/**
			 * {@inheritDoc}
			 */
			@Override
			protected InsetPanel getUIFilterComponentPanel() {

				// The column spec is label, gap, control, wider gap, label, gap, control, and
				// every second row is a 5dlu gap.
				FormLayout formLayout = new FormLayout(
						"p, 5dlu, p, 10dlu, p, 5dlu, p",
						"p, 5dlu, p, 5dlu, p, 5dlu, p");

				// Create the panel
				InsetPanel insetPanel = new InsetPanel(); 

				PanelBuilder panelBuilder = new PanelBuilder(insetPanel, formLayout);
				CellConstraints cc = new CellConstraints();

				// Content rows therefore sit at 1, 3, 5 and 7, which is why row advances by 2.
				int row = 1;

				panelBuilder.add(new CmsLabel(uiText.getString("fromDate") + ":"), cc.xy(1, row));
				panelBuilder.add(fromDateControl, cc.xy(3, row));				
				panelBuilder.add(new CmsLabel(uiText.getString("fromTime") + ":"), cc.xy(5, row));
				panelBuilder.add(fromTimeControl, cc.xy(7, row));

				row += 2;
				panelBuilder.add(new CmsLabel(uiText.getString("endDate") + ":"), cc.xy(1, row));
				panelBuilder.add(endDateControl, cc.xy(3, row));				
				panelBuilder.add(new CmsLabel(uiText.getString("endTime") + ":"), cc.xy(5, row));
				panelBuilder.add(endTimeControl, cc.xy(7, row));

				row += 2;
				// The customer rows use only the first label and control columns.
				panelBuilder.add(new CmsLabel(uiText.getString("shipToCustomer") + ":"), cc.xy(1, row));
				panelBuilder.add(shipToCustomerSelector, cc.xy(3, row));				

				row += 2;
				panelBuilder.add(new CmsLabel(uiText.getString("billToCustomer") + ":"), cc.xy(1, row));
				panelBuilder.add(billToCustomerSelector, cc.xy(3, row));

				return insetPanel;
			}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public void setEnabled(final boolean enabled) {

				// FilterPanel.super calls the inherited setEnabled, so this override does not call
				// itself; the whole update runs on the event dispatch thread.
				new EDTRunner() {
					@Override
					public void action() {
						FilterPanel.super.setEnabled(enabled);
						fromDateControl.setEnabled(enabled);
						fromTimeControl.setEnabled(enabled);
						endDateControl.setEnabled(enabled);
						endTimeControl.setEnabled(enabled);
						shipToCustomerSelector.setEnabled(enabled);
						billToCustomerSelector.setEnabled(enabled);
					}
				}.doAction();
			}
		}
	}

	/**
	 * scheduleCreated receives the part number of the new run, and dialogCancelled fires on every
	 * hide of the dialog, even after runs were created.
	 */
	public interface UtilityListener {

		public void scheduleCreated(String value);
		
		public void dialogCancelled();
	}

}
