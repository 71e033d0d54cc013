/*
 * Builds the filter side panel of the shipping scheduler: a form of date, time, schedule, ship-to,
 * dock code and option controls, plus a Filter button whose action snapshots the form into a
 * FilterData and hands it to each registered FilterPanelListener. The outer panel owns the button
 * and the listener list, while the inner FilterPanel owns the controls and the dock code loading.
 * Changing the schedule, ship-to customer, end date or end time clears the dock code data, and the
 * next focus on the dock code selector sends a server request built from the current filter
 * values. FilterData turns a snapshot into XML elements, and ScheduleTypeFilter pairs each
 * schedule type with a display text and a backend key.
 */
package com.cms.plugin.shippingscheduler.ui;

import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.ComplexTime;
import com.cms.common.scheduler_refactored.RequestListener;
import com.cms.common.scheduler_refactored.util.ComplexDateControl;
import com.cms.common.scheduler_refactored.util.TimeSpinner;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.ProviderPanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsSpinner;
import com.cms.common.ui.component.DateSelectionListener;
import com.cms.common.ui.component.InsetPanel;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.generic_selector.client_filtering_selector.LocalComboBoxSelector;
import com.cms.common.ui.generic_selector.client_filtering_selector.SelectorComboBox;
import com.cms.common.ui.generic_selector.core.SelectionChangeListener;
import com.cms.common.ui.generic_selector.server_filtering_selector.ComboBoxSelector;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.ResponseCompletedListener;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.shippingscheduler.ShippingSchedulerTaskController;
import com.cms.plugin.shippingscheduler.handlers.OkErrorResponseListener;
import com.cms.plugin.shippingscheduler.preferences.FilterPanelPreferencePanel;
import com.cms.plugin.shippingscheduler.requests.ShippingSchedulerRequestFactory;
import com.cms.plugin.shippingscheduler.tasks.ShippingSchedulerTask;
import com.cms.xml.xmliface.SaxRepresentable;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Class that represents the Shipping Scheduler Filter Panel
 * 
 */
public class ShippingSchedulerFilterPanel extends ProviderPanel {
  
  /**
   * Localized texts for the labels, the Filter action and the schedule type names;
   * ScheduleTypeFilter's constants also read it when that enum is initialized.
   */
  private static final ResourceBundle UI_TEXT = ShippingSchedulerTaskController.getBundle();

  /**
   * Inner form holding every filter control; it is created in initGUI, so it stays null until the
   * constructor's EDTRunner action has run.
   */
  private FilterPanel filterPanel;
  /**
   * Filter button action; setEnabled turns it on and off together with the form.
   */
  private AbstractAction actnFilter;
  private ShippingSchedulerTask shippingSchedulerTask;

  /**
   * Receivers of each filter request, notified in registration order; the same listener added
   * twice is notified twice.
   */
  private ArrayList <FilterPanelListener>filterPanelListeners = 
    new ArrayList <FilterPanelListener>();
  /**
   * Text of the most recently selected shipping schedule, written only by
   * shippingScheduleSelectionListener.
   */
  private String selectedShippingSchedule;
  /**
   * Kept in a field so that cleanupListeners can remove the same instance that initGUI added.
   */
  private ItemListener shippingScheduleSelectionListener;
  
  private static final Logger LOGGER = LogManager.getLogger(ShippingSchedulerFilterPanel.class);  

  /**
   * Public constructor
   * 
   * @param shippingSchedulerTask 
   */
  public ShippingSchedulerFilterPanel(ShippingSchedulerTask shippingSchedulerTask)  {
    // The task must be stored before initGUI runs, because FilterPanel's init reads the task's
    // preferences panel and later dispatches dock code requests through the task.
    this.shippingSchedulerTask = shippingSchedulerTask;
    
    new EDTRunner() {
      @Override
      public void action() {
        // All component construction is routed through EDTRunner.
        initGUI();
      }
    }.doAction();
    
  }

  /**
   * Build the GUI components
   */
  private void initGUI() {
    
    // The provider header is hidden, so the panel shows only the form and the button bar.
    getHeader().setVisible(false);
    filterPanel = new FilterPanel();
    setContentPane(filterPanel);

    shippingScheduleSelectionListener = new  ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent itemEvent) {

        // A combo box reports a deselect for the old item and a select for the new one; only the
        // select is handled, so each schedule change runs this block once.
        if (itemEvent.getStateChange() == ItemEvent.SELECTED) {  
          selectedShippingSchedule = itemEvent.getItem().toString();
          // The dock code request is built from the whole filter, schedule included, so the dock
          // codes loaded for the old schedule are dropped.
          filterPanel.invalidateDockCodeSelectorData();  
          // Re-applies the current enabled state so that the dock code selector is checked again
          // against the new schedule and is enabled only when a non-blank schedule is chosen.
          setEnabled(isEnabled());          
        }
      }

    };
    filterPanel.addShippingScheduleSelectionListener(shippingScheduleSelectionListener);

    actnFilter = new AbstractAction(UI_TEXT.getString("filter")) {
      @Override
      public void actionPerformed(ActionEvent actionEvent) {
        fireFilterDataRequested();
      }

    };

    ButtonBar bar = new ButtonBar(2);
    bar.addButton(new CmsButton(actnFilter));
    bar.build();
    setButtonBar(bar);

  }

  /**
   * Clean up of the listeners.
   */
  public void cleanupListeners() {
    // Only the schedule selection listener is removed; the listeners that FilterPanel registered
    // on its own controls stay attached.
    filterPanel.removeShippingScheduleSelectionListener(shippingScheduleSelectionListener);
  }

  /**
   * Add a FilterPanel listener
   * 
   * @param filterPanelListener
   */
  public void add(FilterPanelListener filterPanelListener) {
    filterPanelListeners.add(filterPanelListener);
  }

  /**
   * When the filter button is clicked, fire a filterDataRequested to all the listeners
   */
  private void fireFilterDataRequested() {
    new EDTRunner() {
      @Override
      public void action() {
        // Each listener gets its own FilterData, built from the form at that moment; getFilterData
        // needs a selected shipping schedule, because it calls toString on the selected item.
        for (FilterPanelListener filterPanelListener : filterPanelListeners) {
          filterPanelListener.filterData(filterPanel.getFilterData());
        }
      }
    }.doAction();
  }

  /**
   * Sets the filter panel component enabled/disabled
   */
  @Override
  public void setEnabled(final boolean enabled) {
    new EDTRunner() {
      @Override
      public void action() {
        // The action and the form follow the same flag, and the wait cursor marks the disabled
        // state: setEnabled(false) greys out the button and all controls and shows the busy
        // cursor.
        actnFilter.setEnabled(enabled);      
        filterPanel.setEnabled(enabled);
        setCursor(Cursor.getPredefinedCursor(enabled ? Cursor.DEFAULT_CURSOR : Cursor.WAIT_CURSOR));
      }
    }.doAction();
  }

  /**
   * Get DateTime
   * 
   * @param date
   * @param time
   * @return the date combined with the time
   */
  public static ComplexDate getDateTime(ComplexDate date, ComplexTime time) {
    // Takes year, month and day from date and hour, minute and second from time, ignoring any time
    // part of date and any date part of time; for example, a date on the 5th with a time of 2:30
    // PM gives the 5th at 14:30:00.
    return new ComplexDate(date.getYear(), date.getMonth(), date.getDay(), 
        time.getHour(), time.getMinute(), time.getSecond());
  }

  /**
   * Filter Panel
   * 
   */
  private class FilterPanel extends InsetPanel {
   
    /**
     * Controls of the form; init creates each of them and places it in its own row of the layout.
     */
    private CmsComboBox cmbShippingSchedule;
    private ComboBoxSelector shipToCustomerSelector;
    private LocalComboBoxSelector dockCodeSelector;
    private ComplexDateControl startDateControl;
    private TimeSpinner startTimeControl;
    private ComplexDateControl endDateControl;
    private TimeSpinner endTimeControl;
    private CmsSpinner spnAdditionalWindows;
    private CmsCheckBox chkExcludeBlankRANs;
       
    /**
     * Day offsets for the initial start and end dates, followed by the defaults for the spinner,
     * the check boxes and the schedule type; the preference callback in init fills all of them.
     */
    private int start_date_offset;
    private int end_date_offset;
    private int dftAdditionalShippingWindows;
    private boolean dftExcludeBlankRANs;
    private CmsComboBox cmbScheduleType;
    private ScheduleTypeFilter dftScheduleType;
    private boolean dftExcludePostedBOLs;
    private CmsCheckBox chkExcludePostedBOLs;

    /**
     * Private constructor
     */
    private FilterPanel() {
      init();
    }

    /**
     * Initialize the filter panel components
     */
    private void init() {

      //add a preference change listener
      FilterPanelPreferencePanel.PreferenceChangedListener preferencePanelListener = new FilterPanelPreferencePanel.PreferenceChangedListener() {
        // Copies the preference values into the form's fields and then unregisters itself, so only
        // the first notification is applied and later preference changes leave this form
        // unchanged.
        @Override
        public void preferenceChanged(int newStartOffset, int newEndOffset,
            int newDftAdditionalShippingWindows, 
            boolean newExcludeBlankRANs,
            final ScheduleTypeFilter newDftScheduleType,
            final boolean newDftExcludePostedBOLs) {
          
          start_date_offset = newStartOffset;
          end_date_offset = newEndOffset;
          dftAdditionalShippingWindows = newDftAdditionalShippingWindows;
          dftExcludeBlankRANs = newExcludeBlankRANs;
          dftScheduleType = newDftScheduleType;
          dftExcludePostedBOLs = newDftExcludePostedBOLs;

          shippingSchedulerTask.getPreferencesPanel().removeFilterPanelPreferenceListener(this);
          
        }
      };
      // The listener is registered before the controls below are built, because their initial
      // dates, spinner value, check boxes and schedule type are read from the fields that the
      // listener fills.
      shippingSchedulerTask.getPreferencesPanel().addFilterPanelPreferenceListener(
          preferencePanelListener);
      //initialize components
      cmbShippingSchedule = ShippingSchedulerComponentFactory.getShippingScheduleCombBox(FilterPanel.class);     
      shipToCustomerSelector = 
        SelectorFactory.getCustomerSelector(SelectorFactory.SHIPPING_SCHEDULER);   
      shipToCustomerSelector.setFilter(SelectorFactory.SHIP_TO);
      shipToCustomerSelector.setTitle(UI_TEXT.getString("shipToCustomerSelector"));
      
      dockCodeSelector = ShippingSchedulerComponentFactory.getDockCodeSelector();
      dockCodeSelector.setTitle(UI_TEXT.getString("dockCodeSelector"));
      
      ComplexDate startDate = new ComplexDate();
      // The start control begins at the current date passed through rollDay with
      // start_date_offset, and the time spinner is seeded from that same value so both controls
      // show the same moment.
      startDate.rollDay(start_date_offset);
      startDateControl = new ComplexDateControl();
      startDateControl.setComplexDate(startDate);
      startTimeControl = new TimeSpinner();
      // Times are shown on a 12-hour clock with an AM/PM marker, such as 2:30 PM.
      startTimeControl.setTimeFormat(new SimpleDateFormat("h:mm a"));
      startTimeControl.setValue(startDate);
      
      ComplexDate endDate = new ComplexDate();
      // Same set-up as the start controls, driven by end_date_offset.
      endDate.rollDay(end_date_offset);      
      endDateControl = new ComplexDateControl();
      endDateControl.setComplexDate(endDate);
      endTimeControl = new TimeSpinner();
      endTimeControl.setTimeFormat(new SimpleDateFormat("h:mm a"));
      endTimeControl.setValue(endDate);
      
      // Add some listeners to reset the Dock Code Selector.
      SelectionChangeListener shipToCustomerListener = new SelectionChangeListener() {
        
        @Override
        public void selectionChanged(String oldSelection, String newSelection) {
          invalidateDockCodeSelectorData();
        }
      };
      // The dock code request carries the ship-to customer as part of the filter data, so changing
      // the customer discards the loaded dock codes.
      shipToCustomerSelector.addSelectionChangeListener(shipToCustomerListener);

      DateSelectionListener endDateListener = new DateSelectionListener() {
        
        @Override
        public void dateSelectionChanged(Date date) {
          invalidateDockCodeSelectorData(); 
        }
      };
      // End date changes also discard the dock codes; the start date has no such listener.
      endDateControl.addDateSelectionListener(endDateListener);
      
      
      DocumentListener endTimeDocumentListener = new DocumentListener() {
        
        @Override
        public void insertUpdate(DocumentEvent documentEvent) {
          invalidateDockCodeSelectorData();          
        }
        
        @Override
        public void removeUpdate(DocumentEvent documentEvent) {
          invalidateDockCodeSelectorData();          
        }
        
        @Override
        public void changedUpdate(DocumentEvent documentEvent) {
          invalidateDockCodeSelectorData();          
        }
      };
      
      // The end time is watched through its text field's document, so each typed or deleted
      // character clears the dock code data, not only a committed value.
      endTimeControl.getTextField().getDocument().addDocumentListener(endTimeDocumentListener);
      
      // Loading waits for focus, so no dock code request is sent until the user reaches the
      // selector.
      dockCodeSelector.addFocusListener(new FocusAdapter() {                
        @Override
        public void focusGained(final FocusEvent e) {
          // Data is requested only on the first focus after it was cleared; once the selector is
          // initialized, focus does nothing here.
          if (!dockCodeSelector.isInitialized()) {
            LOGGER.debug("Dock Code Selector Data is not Initialized.  Loading data... ");

            OkErrorResponseListener dcLoaded = new OkErrorResponseListener() {
              @Override
              public void requestSucceeded(final ServiceResponseMessageList serviceResponseMessageList) {
                LOGGER.debug("Dock Code Selector Data has been loaded.");                    

                // After loading, the component that gained focus decides what opens: a JButton
                // opens the search dialog, a component whose parent is a SelectorComboBox opens
                // the combo popup, and anything else opens nothing.
                if (e.getComponent() instanceof JButton)
                  dockCodeSelector.displaySearchDialog();
                else if (e.getComponent().getParent() instanceof SelectorComboBox)
                  dockCodeSelector.displayComboBoxPopUp();

              }
              @Override
              public void requestFailed(ServiceResponseMessageList serviceResponseMessageList) {
                LOGGER.error("Unexpected problem loading the dock codes selector data." + serviceResponseMessageList.toString());
                // Re-enabling the outer panel restores the controls and the normal cursor after a
                // failed load.
                ShippingSchedulerFilterPanel.this.setEnabled(true);
              }
            };

            initDockCodeSelectorData(dcLoaded);
          }

        }

       }); 
       
      // The spinner accepts 1 to 99 in steps of 1 and starts at the preference default;
      // SpinnerNumberModel throws IllegalArgumentException when the start value lies outside that
      // range.
      spnAdditionalWindows = new CmsSpinner(new SpinnerNumberModel(dftAdditionalShippingWindows, 1, 99, 1));
      chkExcludeBlankRANs = new CmsCheckBox("", dftExcludeBlankRANs);
      cmbScheduleType = ShippingSchedulerComponentFactory.getScheduleTypeFilterComboBox();
      // Selects the enum constant itself; the combo box displays it through
      // ScheduleTypeFilter.toString.
      cmbScheduleType.setSelectedItem(dftScheduleType);
      chkExcludePostedBOLs = new CmsCheckBox("", dftExcludePostedBOLs);      
      //Load layout and initialize it
      FormLayout layout = new FormLayout( "p, 5dlu, p","p, 5dlu, p,5dlu, p,5dlu, p,5dlu, p,5dlu, p," +
      		"5dlu, p,5dlu, p,5dlu, p,5dlu, p,5dlu, p,5dlu, p,5dlu, p,5dlu, p,5dlu, p");
      // The layout has a label column and a field column split by a 5dlu gap, and 29 rows in which
      // the odd rows hold content and the even rows are 5dlu gaps; every component below goes in
      // an odd row, for example row 11 for the schedule combo box.
      PanelBuilder builder = new PanelBuilder(this, layout);
      CellConstraints cc = new CellConstraints();

      // Add all the components to the panel

      builder.add(new CmsLabel(UI_TEXT.getString("startDate") + ":"), 
          cc.xy(1, 1));
      builder.add(startDateControl, cc.xy(3, 1));
      builder.add(new CmsLabel(UI_TEXT.getString("startTime") + ":"), 
          cc.xy(1, 3));
      builder.add(startTimeControl, cc.xy(3, 3));

      builder.add(new CmsLabel(UI_TEXT.getString("endDate") + ":"), 
          cc.xy(1, 5));
      builder.add(endDateControl, cc.xy(3, 5));
      builder.add(new CmsLabel(UI_TEXT.getString("endTime") + ":"), 
          cc.xy(1, 7));
      builder.add(endTimeControl, cc.xy(3, 7));

      // Separators span all three columns and split the form into groups: dates, schedule,
      // ship-to, dock code and options.
      builder.addSeparator("", cc.xyw(1, 9 , 3));

      builder.add(new CmsLabel(UI_TEXT.getString("shippingSchedule") + ":"), 
          cc.xy(1, 11));
      builder.add(cmbShippingSchedule, cc.xy(3, 11));

      builder.addSeparator("", cc.xyw(1, 13 , 3));

      builder.add(new CmsLabel(UI_TEXT.getString("shipTo") + ":"), 
          cc.xy(1, 15));
      builder.add(shipToCustomerSelector, cc.xy(3, 15));

      builder.addSeparator("", cc.xyw(1, 17 , 3));

      builder.add(new CmsLabel(UI_TEXT.getString("dockCode") + ":"), 
          cc.xy(1, 19));
      builder.add(dockCodeSelector, cc.xy(3, 19));

      builder.addSeparator("", cc.xyw(1, 21 , 3));

      builder.add(new CmsLabel(UI_TEXT.getString("additionalShippingWindows") + ":"), 
          cc.xy(1, 23));
      builder.add(spnAdditionalWindows, cc.xy(3, 23));
      builder.add(new CmsLabel(UI_TEXT.getString("excludeBlankRANs") + ":"), 
          cc.xy(1, 25));
      builder.add(chkExcludeBlankRANs, cc.xy(3, 25));
      builder.add(new CmsLabel(UI_TEXT.getString("excludePostedBOLs") + ":"), 
              cc.xy(1, 27));
      builder.add(chkExcludePostedBOLs, cc.xy(3, 27));
      builder.add(new CmsLabel(UI_TEXT.getString("scheduleType") + ":"), 
              cc.xy(1, 29));
      builder.add(cmbScheduleType, cc.xy(3, 29));
    }
    

    
    /**
     * Sets the components enabled/disabled
     */
    @Override
    public void setEnabled(final boolean enabled) {
      new EDTRunner() {        
        @Override
        public void action() {
          cmbShippingSchedule.setEnabled(enabled);
          shipToCustomerSelector.setEnabled(enabled);          
          // The dock code selector is enabled only when the panel is enabled and a non-blank
          // schedule is selected; for example, enabled=true with a schedule made only of spaces
          // still leaves it disabled.
          dockCodeSelector.setEnabled(
              enabled && shouldDockCodeSelectorBeEnabled());
          startDateControl.setEnabled(enabled);
          startTimeControl.setEnabled(enabled);
          endDateControl.setEnabled(enabled);
          endTimeControl.setEnabled(enabled);
          spnAdditionalWindows.setEnabled(enabled);
          chkExcludeBlankRANs.setEnabled(enabled);
          chkExcludePostedBOLs.setEnabled(enabled);
          cmbScheduleType.setEnabled(enabled);

          // The form sets its own cursor as well, matching the choice the outer panel makes.
          setCursor(Cursor.getPredefinedCursor(enabled ? Cursor.DEFAULT_CURSOR : Cursor.WAIT_CURSOR));
        }
      }.doAction();
    }
    
    /**
     * True for a selected item whose text is not empty after trimming; a null or whitespace-only
     * selection gives false.
     */
    private boolean shouldDockCodeSelectorBeEnabled() {
      return cmbShippingSchedule.getSelectedItem() != null &&
        !cmbShippingSchedule.getSelectedItem().toString().trim().equals("");
    }
    
    /**
     * Called from the schedule, ship-to, end date and end time listeners; clearing the selection
     * too stops a dock code taken from the old data from carrying into the next filter.
     */
    private void invalidateDockCodeSelectorData() {
            
      // Get Current Dock Code selection...
      dockCodeSelector.getSelectedElement();
      
      // Clearing the data causes it to be reloaded from the server on next focus.
      dockCodeSelector.clearData();
      dockCodeSelector.clearSelection();
      
    }
        
    /**
     * Loads dock codes for the current filter values. The selection is emptied and the panel
     * re-enabled first, which also decides whether the dock code selector may be enabled; when no
     * non-blank schedule is selected, nothing is requested and successListener never fires.
     */
    private void initDockCodeSelectorData(NewResponseListener successListener) {
      dockCodeSelector.setSelection("");
      ShippingSchedulerFilterPanel.this.setEnabled(true);

      if (shouldDockCodeSelectorBeEnabled()) {


	      final RequestListener requestListener = 
	    	  SelectorFactory.getRequestListener(SelectorFactory.SHIPPING_SCHEDULER);
	      // The request is built from getFilterData and the selector's wrapper; the dock code in
	      // that snapshot is empty because of the setSelection call above, and FilterData turns a
	      // null into an empty string as well.
	      dockCodeSelector.prepareForUpdate();
	
	      Request dockCodesRequest =
	          ShippingSchedulerRequestFactory.getDockCodesRequest(
	        		  getFilterData(), dockCodeSelector.getWrapper());
	      
	      // When the request completes, the request listener, if any, is told that data arrived,
	      // and the dock code selector is enabled through EDTRunner.
	      dockCodesRequest.addNewResponseListener(new ResponseCompletedListener() {          
	          @Override
	          public void requestCompleted() {
	            if (requestListener != null)
	              requestListener.notifyReceivedData();
	            
	            new EDTRunner() {                
	              @Override
	              public void action() {
	                dockCodeSelector.setEnabled(true);        
	              }
	            }.doAction();
	          }
	      });
	            
	      // The caller's listener, when given, is attached after the completion listener, and both
	      // are attached before the request is dispatched.
	      if (successListener != null)
	        dockCodesRequest.addNewResponseListener(successListener);
	      if (requestListener != null)
	        requestListener.sendRequest(1);
	
	      shippingSchedulerTask.dispatchRequest(dockCodesRequest);
      }
      
    }


    /**
     * Returns the data currently present inside each filter fields
     * 
     * @return FilterData
     */
    private FilterData getFilterData() {
      // Snapshots every control; the start and end values each join a date control with its time
      // spinner through getDateTime. A null schedule selection throws on toString, and the
      // schedule type is cast straight from the combo box.
      return new FilterData(
          cmbShippingSchedule.getSelectedItem().toString(), shipToCustomerSelector.getSelection(),
          dockCodeSelector.getSelection(),
          getDateTime(startDateControl.getComplexDate(), startTimeControl.getComplexTime()),
          getDateTime(endDateControl.getComplexDate(), endTimeControl.getComplexTime()),          
          getAdditionalShippingWindows(), chkExcludeBlankRANs.isSelected(), 
          (ScheduleTypeFilter)cmbScheduleType.getSelectedItem(), chkExcludePostedBOLs.isSelected());
    }

    private int getAdditionalShippingWindows() {
      // The model was built from int values, so its value is an Integer and the cast holds.
      return (Integer) spnAdditionalWindows.getValue();
    }

    /**
     * add Item Listener to the Shipping Sschedule component in FilterPanel.
     * @param listener
     */
    public void addShippingScheduleSelectionListener(ItemListener listener) {
      cmbShippingSchedule.addItemListener(listener);      
    }


    /**
     * remove Item Listener from the Shipping Sschedule component in FilterPanel.
     * @param listener
     */
    public void removeShippingScheduleSelectionListener(ItemListener listener) {
      cmbShippingSchedule.removeItemListener(listener);      
    }
  }

  /**
   * Class that holds the filter panel data.
   * 
   */
  public class FilterData  {
    /**
     * Snapshot of the form: these fields are assigned only in the constructor and are exposed only
     * through getters.
     */
    private String shipSchedule;
    private String shipToCustomer;
    private String dockCode;
    private ComplexDate startDateTime;
    private ComplexDate endDateTime;
    private int additionalShippingWindows;
    private boolean excludeBlankRANs;
    private boolean excludePostedBOLs;
    private ScheduleTypeFilter scheduleType;
    // XML Element defines...
    public static final String XML_ELEMENT_SHIP_FROM = 
        "ShipFrom";
    public static final String XML_ELEMENT_SHIP_TO_CUSTOMER = 
        "ShipToCustomer";
    public static final String XML_ELEMENT_DOCK_CODE = 
        "DockCode";
    public static final String XML_ELEMENT_START_DATE = 
        "StartDate";
    public static final String XML_ELEMENT_START_TIME = 
        "StartTime";
    public static final String XML_ELEMENT_END_DATE = 
        "EndDate";
    public static final String XML_ELEMENT_END_TIME = 
        "EndTime";
    public static final String XML_ELEMENT_SKIP_BLANK_RAN = 
        "SkipBlankRan";
    
    /**
     * RanBase and NonRanBase are written as empty marker elements, chosen by the schedule type.
     */
    public static final String XML_ELEMENT_NON_RAN_BASE = 
            "NonRanBase";
    
    public static final String XML_ELEMENT_RAN_BASE = 
            "RanBase";
    
    public static final String XML_ELEMENT_EXCLUDE_POSTED_BOL = 
            "ExcludePostedBol";

    /**
     * Public constructor
     * 
     * @param shipSchedule
     * @param shipToCustomer
     * @param dockCode
     * @param startDateTime
     * @param endDateTime
     * @param additionalShippingWindows
     */
    public FilterData(String shipSchedule, String shipToCustomer, String dockCode,
        ComplexDate startDateTime, ComplexDate endDateTime, int additionalShippingWindows, 
        boolean excludeBlankRANs, ScheduleTypeFilter scheduleType, boolean excludePostedBOLs) {

      // Only ship-to and dock code are normalized: a null becomes an empty string; the schedule,
      // the dates and the schedule type are stored as given.
      this.shipSchedule = shipSchedule;
      this.shipToCustomer = shipToCustomer == null ? "" : shipToCustomer;
      this.dockCode = dockCode == null ? "" : dockCode;
      this.startDateTime = startDateTime;
      this.endDateTime = endDateTime;
      this.additionalShippingWindows = additionalShippingWindows;      
      this.excludeBlankRANs = excludeBlankRANs;
      this.scheduleType = scheduleType;
      this.excludePostedBOLs = excludePostedBOLs;
    }

    /**
     * @return Returns the shipSchedule.
     */
    public String getShipSchedule() {
      return shipSchedule;
    }
    /**
     * @return Returns the shipToCustomer.
     */
    public String getShipToCustomer() {
      return shipToCustomer;
    }

    /**
     * @return Returns the dockCode
     */
    public String getDockCode() {
      return dockCode;
    }
    
    /**
     * @return Returns the startDateTime.
     */
    public ComplexDate getStartDateTime() {
      return startDateTime;
    }
    
    /**
     * @return Returns the endDateTime.
     */
    public ComplexDate getEndDateTime() {
      return endDateTime;
    }

    /**
     * Returns the additionalShippingWindows
     * 
     * @return int
     */
    public int getAdditionalShippingWindows() {
      return additionalShippingWindows;
    }

    public boolean getExcludeBlankRANs() {
      return excludeBlankRANs;
    }
    
    public boolean getExcludePostedBOLs() {
      return excludePostedBOLs;
    }

    /**
     * @return Returns the scheduleType.
     */
    public ScheduleTypeFilter getScheduleType() {
      return scheduleType;
    }


    // Return an ArrayList of Elements for this Filter. 
    public ArrayList<SaxRepresentable> getSaxRepresentable() {
      // Element order is fixed: ShipFrom carrying the schedule, ship-to, dock code, the start and
      // end dates and times in AS400 format, the optional SkipBlankRan marker, the schedule type
      // markers, then ExcludePostedBol.
      ArrayList<SaxRepresentable> ret = new ArrayList<SaxRepresentable>();

      ret.add(new SimpleElement(XML_ELEMENT_SHIP_FROM, this.getShipSchedule()));
      ret.add(new SimpleElement(XML_ELEMENT_SHIP_TO_CUSTOMER, this.getShipToCustomer()));
      ret.add(new SimpleElement(XML_ELEMENT_DOCK_CODE, this.getDockCode()));
      ret.add(new SimpleElement(XML_ELEMENT_START_DATE, this.getStartDateTime().dateToStringAS400Format()));
      ret.add(new SimpleElement(XML_ELEMENT_START_TIME, this.getStartDateTime().timeToStringAS400Format()));
      ret.add(new SimpleElement(XML_ELEMENT_END_DATE, this.getEndDateTime().dateToStringAS400Format()));
      ret.add(new SimpleElement(XML_ELEMENT_END_TIME, this.getEndDateTime().timeToStringAS400Format()));
      
      // SkipBlankRan appears only when blank RANs are excluded; otherwise the element is left out
      // rather than sent with a false value.
      if (this.getExcludeBlankRANs()) {
      	ret.add(new SimpleElement(XML_ELEMENT_SKIP_BLANK_RAN, ""));
      }      
      
      ret.addAll(getScheduleTypeElement());

      // Unlike SkipBlankRan, this flag is always sent: 1 when posted BOLs are excluded and 0
      // otherwise.
      ret.add(new SimpleElement(XML_ELEMENT_EXCLUDE_POSTED_BOL, this.getExcludePostedBOLs()?"1":"0"));
      
      return ret;
    }
    
    // Return an ArrayList of the schedule type Elements for this Filter. 
    public ArrayList<SaxRepresentable> getScheduleTypeElement() {
      ArrayList<SaxRepresentable> elementList = new ArrayList<SaxRepresentable>();
      
      // This reads the schedule type captured in this object's scheduleType. A null
      // schedule type makes the switch throw a NullPointerException.
      switch (this.getScheduleType()) {
      // ALL emits both markers, RanBase then NonRanBase, while RAN_BASED and NON_RAN_BASED each
      // emit one, so the list holds one or two elements.
      case ALL:
          elementList.add(new SimpleElement(XML_ELEMENT_RAN_BASE, ""));
          elementList.add(new SimpleElement(XML_ELEMENT_NON_RAN_BASE, ""));
          break;
      case RAN_BASED:
          elementList.add(new SimpleElement(XML_ELEMENT_RAN_BASE, ""));
          break;
      case NON_RAN_BASED:
          elementList.add(new SimpleElement(XML_ELEMENT_NON_RAN_BASE, ""));
          break;
      }
      
      return elementList;
    }

  }

  /**
   * Interface that defines the method to apply the filter.
   * 
   */
  public interface  FilterPanelListener {
    /**
     * Apply the Filter Panel data on the Shipping Scheduler Screen
     * 
     * @param filterData
     */
    public void filterData(FilterData filterData) ;
  }
  
  /**
   * Enum that specifies the valid values of Schedule Type Filter.
   * 
   */
  public enum ScheduleTypeFilter  {
    /**
     * Each constant pairs a localized display text with its backend key; for example, RAN_BASED
     * shows the ranBased text and sends 1.
     */
    ALL(UI_TEXT.getString("all"), "0"), 
    RAN_BASED(UI_TEXT.getString("ranBased"), "1"), 
    NON_RAN_BASED(UI_TEXT.getString("nonRANBased"), "2");

    /**
     * Maps backend keys back to constants; the static block below fills it once all constants
     * exist.
     */
    private static final HashMap <String, ScheduleTypeFilter> TRANSLATION_MAP =
      new HashMap <String, ScheduleTypeFilter>();
    
    static {
      TRANSLATION_MAP.put(ALL.getKey(), ALL);
      TRANSLATION_MAP.put(RAN_BASED.getKey(), RAN_BASED);
      TRANSLATION_MAP.put(NON_RAN_BASED.getKey(), NON_RAN_BASED);
    }

    
    private String textDescription; // what gets displayed
    private String key; // what gets sent to the backend
    
    ScheduleTypeFilter(String textDescription, String key) {
      this.textDescription = textDescription;
      this.key = key;
    }
    
    /**
     * Returns the display text, so combo boxes list the localized names instead of the constant
     * names.
     */
    public String toString() {
      return this.textDescription;
    }
    
    public String getKey() {
      return this.key;
    }

    /**
     * Looks up a constant by its backend key: getEnum("2") gives NON_RAN_BASED, while an unknown
     * key or null gives null.
     */
    public static ScheduleTypeFilter getEnum(String key) {
      return TRANSLATION_MAP.get(key);
  }
}  
}
