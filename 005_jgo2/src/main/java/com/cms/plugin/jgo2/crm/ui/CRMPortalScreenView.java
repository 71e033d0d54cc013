/*
 * Shows a read-only customer relationship portal for one customer or one customer group. A load
 * method sends a data request, and the returned CRMPortalDataModel arrives in setDataModel, which
 * fills the header panels and table models on the Swing event thread and then calls buildScreen.
 * buildScreen sorts each portal option by its original sequence into the form body, a bottom-bar
 * button or a setting on a header panel. It then lays out the form two cells per row, with the
 * sales chart and consumer panel spanning the full width. The table panels it creates are kept so
 * savePreferences can store their settings, and the table models and container panels are fields
 * reused across loads.
 */
package com.cms.plugin.jgo2.crm.ui;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ser.obj.CursorLocation;
import com.cms.common.ui.ChartPanel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.TitledPanel;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDescriptor;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.crm.model.CRMPortalDataModel;
import com.cms.plugin.jgo2.crm.model.ContactEventTableModel;
import com.cms.plugin.jgo2.crm.model.CreditTableModel;
import com.cms.plugin.jgo2.crm.model.CustomerDetails;
import com.cms.plugin.jgo2.crm.model.CustomerGroup;
import com.cms.plugin.jgo2.crm.model.EstimateTableModel;
import com.cms.plugin.jgo2.crm.model.OrderTableModel;
import com.cms.plugin.jgo2.crm.model.PortalOptionConfiguration;
import com.cms.plugin.jgo2.crm.model.QuotationTableModel;
import com.cms.plugin.jgo2.crm.model.ReturnTableModel;
import com.cms.plugin.jgo2.crm.model.ShipmentTableModel;
import com.cms.plugin.jgo2.crm.model.ToDoTableModel;
import com.cms.plugin.jgo2.ui.ScreenView;
import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CRMPortalScreenView extends ScreenView implements CmsDataModelWrapper
{
  static Logger logger = LogManager.getLogger(CRMPortalScreenView.class);
  
  /**
   * Original sequence numbers identify which portal option a PortalOptionConfiguration describes;
   * buildScreen and getComponent switch on these, while the separate display sequence is only
   * handed on to panels and buttons.
   */
  private static final int TOTAL_SALES_SEQUENCE = 1;
  private static final int LAST_YTD_SALES_SEQUENCE = 2;
  private static final int CREDITS_SEQUENCE = 3;
  private static final int ORDERS_SEQUENCE = 4;
  private static final int SHIPMENTS_SEQUENCE = 5;
  private static final int QUOTATIONS_SEQUENCE = 6;
  private static final int ESTIMATES_SEQUENCE = 7;
  private static final int RETURNS_SEQUENCE = 8;
  private static final int CREDIT_LIMIT_SEQUENCE = 9;
  private static final int ACCOUNTS_RECEIVABLE_SEQUENCE = 10;
  private static final int CONTACTS_SEQUENCE = 11;
  private static final int TO_DO_LIST_SEQUENCE = 12;
  private static final int INVOICE_CREDIT_MAINTENANCE_SEQUENCE = 13;
  private static final int CUSTOMER_DOCUMENT_LINKS_DIRECTORY_SEQUENCE = 14;
  private static final int PRICE_INQUIRY_SEQUENCE = 15;
  private static final int CURRENT_SHIPMENT_SCHEDULE_SEQUENCE = 16;
  private static final int CUSTOMER_CONSIGHMENT_ENTRIES_SEQUENCE = 17;
  private static final int CUSTOM_NOTES_SEQUENCE = 18;
  private static final int CUSTOMER_MASTER_INQUIRY_SEQUENCE = 19;  
  private static final int CREDIT_MANAGEMENT_SEQUENCE = 20;
  private static final int CONSUMER_MASTER_SEQUENCE = 21;


  
  private static final String INVOICE_CREDIT_MAINTENANCE_TEXT = "Invoice/Credit Maintenance";
  private static final String PRICE_INQUIRY_TEXT = "Price Inquiry";
  private static final String CURRENT_SHIPMENT_TEXT = "Current Shipping Schedule";
  private static final String CUSTOMER_CONSIGHMENT_ENTRIES_TEXT = "Customer Consignment Entries";
  private static final String CREDIT_MANAGEMENT_TEXT = "Credit Management";
  private static final String CUSTOM_NOTES_TEXT = "Customer Notes";
  private static final String CUSTOMER_DOCUMENT_LINKS_DIRECTORY_TEXT = "Customer Document Links";

  private static final String INVOICE_CREDIT_MAINTENANCE_SHORT = "Invoice/Credit";
  private static final String PRICE_INQUIRY_SHORT = "Price Inquiry";
  private static final String CURRENT_SHIPMENT_SHORT = "Shipping Schedule";
  private static final String CUSTOMER_CONSIGHMENT_ENTRIES_SHORT = "Consignment Entries";
  private static final String CREDIT_MANAGEMENT_SHORT = "Credit";
  private static final String CUSTOM_NOTES_SHORT = "Notes";
  private static final String CUSTOMER_DOCUMENT_LINKS_DIRECTORY_SHORT = "Document Links";

  /**
   * Maps the long option names to the shorter labels used on bottom-bar buttons, e.g. "Credit
   * Management" becomes "Credit"; addButton uses a name unchanged when it is not a key here.
   */
  private static HashMap<String, String> textMap = new HashMap<String, String> (7);
  
  static
  {
    textMap.put(INVOICE_CREDIT_MAINTENANCE_TEXT, INVOICE_CREDIT_MAINTENANCE_SHORT);
    textMap.put(PRICE_INQUIRY_TEXT, PRICE_INQUIRY_SHORT);
    textMap.put(CURRENT_SHIPMENT_TEXT, CURRENT_SHIPMENT_SHORT);
    textMap.put(CUSTOMER_CONSIGHMENT_ENTRIES_TEXT, CUSTOMER_CONSIGHMENT_ENTRIES_SHORT);
    textMap.put(CREDIT_MANAGEMENT_TEXT, CREDIT_MANAGEMENT_SHORT);
    textMap.put(CUSTOM_NOTES_TEXT, CUSTOM_NOTES_SHORT);
    textMap.put(CUSTOMER_DOCUMENT_LINKS_DIRECTORY_TEXT, CUSTOMER_DOCUMENT_LINKS_DIRECTORY_SHORT);

  }

  /**
   * JGoodies row spec for the rows holding full-width components, so a chart or consumer panel
   * gets a fixed 110 dlu height instead of its preferred height.
   */
  private static final String CHART_ROW_HEIGHT = "110 dlu";
  
  /**
   * Holds the customer and credit detail panels side by side; it is emptied and refilled on each
   * build.
   */
  private CmsPanel headerDetailsPanel = new CmsPanel();

  /**
   * Replaced with a new builder at the start of each build, because addButton appends option
   * buttons to it before the fixed function-key buttons are added.
   */
  ButtonBarBuilder screenViewButtonBarBuilder = null;

  private CmsPanel headerPanel = new CmsPanel(new BorderLayout());
  private CmsPanel buttonPanel = new CmsPanel(new BorderLayout());
  
  private CustomerDetailsPanel customerDetailsPanel = null;
  private CreditDetailsPanel creditDetailsPanel = null;
  private AccountsReceivablePanel accountsReceivablePanel;
  
  /**
   * The table models are created once and refreshed through setDataModel on each load, so the
   * table panels rebuilt by getComponent all read from these same instances.
   */
  private CreditTableModel creditTableModel = new CreditTableModel();
  private EstimateTableModel estimateTableModel = new EstimateTableModel();
  private OrderTableModel orderTableModel = new OrderTableModel();
  private QuotationTableModel quotationTableModel = new QuotationTableModel();
  private ReturnTableModel returnTableModel = new ReturnTableModel();
  private ShipmentTableModel shipmentTableModel = new ShipmentTableModel();
  private ToDoTableModel toDoTableModel = new ToDoTableModel();
  private ContactEventTableModel contactEventTableModel = new ContactEventTableModel();
  private ConsumerDetailsPanel consumerDetailsPanel = null;
  
  private String title = null;

  private CmsPanel mainPanel = new CmsPanel(new BorderLayout());
  
  /**
   * Table panels created by the latest build; cleared at the start of buildScreen and read by
   * savePreferences.
   */
  private ArrayList <CRMTablePanel> tableList = new ArrayList<CRMTablePanel> ();
  
  private CRMPortalDataModel portalDataModel;

  /**
   * Set while buildScreen runs so a re-entrant call returns early instead of clearing panels that
   * are still being filled.
   */
  private boolean buildingScreen = false; 

  /**
   * Builds a new descriptor for each request, naming the response model class and handler by
   * string; caching is off, so each load asks for fresh data.
   */
  private static RequestResponseDescriptor getCRMPortalData()
  {
    RequestResponseDescriptor crmPortalDataRRD = new RequestResponseDescriptor();
    crmPortalDataRRD.setCacheable(false);
    crmPortalDataRRD.setCmsDataModelClassName("com.cms.plugin.jgo2.crm.model.CRMPortalDataModel");
    crmPortalDataRRD.setDefaultHandler("com.cms.plugin.jgo2.crm.handlers.CRMPortalDataHandler");
    crmPortalDataRRD.setPriority(1);
    crmPortalDataRRD.setRequestName("GetCRMPortalData");
    crmPortalDataRRD.setResponseName("DataResponse_CRMPortalData");
    crmPortalDataRRD.setSingleton(true);
    crmPortalDataRRD.setServiceType(RequestResponseDescriptor.DATA);
    return crmPortalDataRRD;
  }
  

  /**
   * The main panel fills the view's centre and is what buildScreen repopulates; the header details
   * panel lays its children out left to right.
   */
  public CRMPortalScreenView(JGo2TaskController controller)
  {
    super(controller);
    setLayout(new BorderLayout());
    add(mainPanel, BorderLayout.CENTER);
    headerDetailsPanel.setLayout(new BoxLayout(headerDetailsPanel, BoxLayout.X_AXIS));
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
  }

  /**
   * buttonPanel is refilled by each build, so the command bar shows the option buttons of the
   * current customer.
   */
  @Override
  public JComponent getCommandBar()
  {
    return buttonPanel;
  }

  @Override
  public void setCursorLocation(CursorLocation locator)
  {
    // no implementation

  }

  @Override
  public boolean isDataDirty()
  {
    // this view is read-only


    return false;
  }

  @Override
  public List addToChangedList(List changes)
  {
    // this view is read-only


    return null;
  }

  /*
   * @param model
   * @see com.cms.common.data.CmsDataModelWrapper#setDataModel(com.cms.common.data.CmsDataModel)
   */
  @Override
  public void setDataModel(CmsDataModel model)
  {
    // Models of any other type are ignored, leaving the current screen and stored model as they
    // are.
    if (model instanceof CRMPortalDataModel)
    {

      this.portalDataModel = (CRMPortalDataModel)model;

      // Panel creation and layout are queued on the Swing event thread; the model reference is
      // stored first, and the runnable reads it back from the field when it runs.
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          CustomerDetails details = CRMPortalScreenView.this.portalDataModel.getCustomerDetails();
          
          // Customer details present means a single customer was loaded; otherwise the data is for
          // a customer group and the header title comes from the group instead.
          if (details != null)
          {
            if (details.getClientID() != null)
            {
              // Fields are joined with five spaces, e.g. client ID "C1", code "100", name "Acme"
              // give the title "C1     100     Acme".
              CRMPortalScreenView.this.title = details.getClientID() + "     " + details.getCustomerCode() + "     " + details.getCustomerName();
            }
            else
            {
              CRMPortalScreenView.this.title = details.getCustomerCode() + "     " + details.getCustomerName();   
            }
            CRMPortalScreenView.this.controller.updateHeader("Customer Relationship Management  -  " + CRMPortalScreenView.this.title);

            CRMPortalScreenView.this.customerDetailsPanel = new CustomerDetailsPanel(CRMPortalScreenView.this.controller);
            CRMPortalScreenView.this.customerDetailsPanel.setCustomerDetails(details);

          }
          else
          {
            // Clearing the customer panel makes buildScreen show only the credit panel in the
            // header and ignore the customer master inquiry option.
            CRMPortalScreenView.this.customerDetailsPanel = null;
            CustomerGroup group = CRMPortalScreenView.this.portalDataModel.getCustomerGroup();
            CRMPortalScreenView.this.title = group.getGroupCode() + "     " + group.getGroupName();
            CRMPortalScreenView.this.controller.updateHeader("Customer Relationship Management  -  " + CRMPortalScreenView.this.title);
          }
          
          // The credit panel is recreated on every load, and buildScreen always places it in the
          // header.
          CRMPortalScreenView.this.creditDetailsPanel =  new CreditDetailsPanel(CRMPortalScreenView.this.controller);
          CRMPortalScreenView.this.creditDetailsPanel.setCreditDetails(CRMPortalScreenView.this.portalDataModel.getCreditDetails()); 
          
          CRMPortalScreenView.this.creditTableModel.setDataModel(CRMPortalScreenView.this.portalDataModel.getCreditList());
          CRMPortalScreenView.this.shipmentTableModel.setDataModel(CRMPortalScreenView.this.portalDataModel.getShipmentList());
          CRMPortalScreenView.this.returnTableModel.setDataModel(CRMPortalScreenView.this.portalDataModel.getReturnList());
          CRMPortalScreenView.this.orderTableModel.setDataModel(CRMPortalScreenView.this.portalDataModel.getOrderList());
          CRMPortalScreenView.this.estimateTableModel.setDataModel(CRMPortalScreenView.this.portalDataModel.getEstimateList());
          CRMPortalScreenView.this.quotationTableModel.setDataModel(CRMPortalScreenView.this.portalDataModel.getQuotationList());
          CRMPortalScreenView.this.toDoTableModel.setDataModel(CRMPortalScreenView.this.portalDataModel.getToDoList());
          CRMPortalScreenView.this.contactEventTableModel.setDataModel(CRMPortalScreenView.this.portalDataModel.getContactEventList());
          
          // A null consumer panel makes buildScreen drop the consumer master option, so
          // getComponent is only asked for that panel when it exists.
          if (CRMPortalScreenView.this.portalDataModel.getConsumerDetails() == null)
          {
            CRMPortalScreenView.this.consumerDetailsPanel = null;
          }
          else
          {
            CRMPortalScreenView.this.consumerDetailsPanel = new ConsumerDetailsPanel(CRMPortalScreenView.this.controller);
            CRMPortalScreenView.this.consumerDetailsPanel.setConsumerDetails(CRMPortalScreenView.this.portalDataModel.getConsumerDetails()); 
          }   
          
          // Unlike the header panels, the accounts receivable panel is created once and only
          // refilled on later loads.
          if (CRMPortalScreenView.this.accountsReceivablePanel == null)
          {
            CRMPortalScreenView.this.accountsReceivablePanel = new AccountsReceivablePanel(CRMPortalScreenView.this.controller); 
          }
          
          CRMPortalScreenView.this.accountsReceivablePanel.setAccountsReceivable(CRMPortalScreenView.this.portalDataModel.getAccountsReceivable());
          
          // Runs last, after every panel and model has been filled, because the build reads those
          // fields.
          CRMPortalScreenView.this.buildScreen(CRMPortalScreenView.this.portalDataModel);
        }
      });


    }
  }
  
  
  private void buildScreen(CRMPortalDataModel portalDataModel)
  {

    if (buildingScreen == true)
    {
      return;
    }
    
    // The old form is removed and the table list cleared before anything is rebuilt, so
    // savePreferences only ever sees panels from this build.
    mainPanel.removeAll();
    buildingScreen = true;
    tableList.clear();

    screenViewButtonBarBuilder = new ButtonBarBuilder();
    buttonPanel.removeAll();
    headerPanel.removeAll();
    headerDetailsPanel.removeAll();
    
    
    // The customer panel is absent for group data; the 5-pixel strut only separates it from the
    // credit panel when it is present.
    if (customerDetailsPanel != null)
    {
      headerDetailsPanel.add(customerDetailsPanel);
      Component strut = javax.swing.Box.createHorizontalStrut(5);
      headerDetailsPanel.add(strut);
    }

    headerDetailsPanel.add(creditDetailsPanel);
    headerPanel.add(headerDetailsPanel, BorderLayout.CENTER);
    headerPanel.setBorder(BorderFactory.createEmptyBorder(5,0,5,0));
    
    

    mainPanel.add(headerPanel, BorderLayout.NORTH);
    headerDetailsPanel.revalidate();
    headerDetailsPanel.repaint();
    
    List<PortalOptionConfiguration> list = portalDataModel.getPortalConfigList();
    ArrayList<PortalOptionConfiguration> finalList = new ArrayList<PortalOptionConfiguration>();

    // build a list of the components to place in the form; options shown as
    // buttons or inside the header panels are handled here and left out
    Iterator<PortalOptionConfiguration> iterator = list.iterator();

    // Two growing columns with a 4 dlu gap; a column span of 3 covers both columns and the gap,
    // giving a full-width cell.
    FormLayout formLayout = new FormLayout("fill:pref:grow, 4dlu, fill:pref:grow", "");

    DefaultFormBuilder builder = new DefaultFormBuilder(formLayout);

    while (iterator.hasNext())
    {
      PortalOptionConfiguration portalOptionConfiguration = iterator.next();

      if (logger.isDebugEnabled())
      {
        logger.debug("Examining " + portalOptionConfiguration);
      }
      int seq = portalOptionConfiguration.getOriginalSequence();

      // The last-YTD-sales option is never laid out: the following option is taken in its place
      // within this same pass, and the loop ends if it was the last option.
      if (seq == LAST_YTD_SALES_SEQUENCE)
      {
        if (iterator.hasNext())
        {
          portalOptionConfiguration = iterator.next();
          seq = portalOptionConfiguration.getOriginalSequence();
        }
        else
        {
          break;
        }
      }

      // Sequences up to returns (1 to 8) plus contacts and to-do go straight to the form; higher
      // sequences are handled by the switch below.
      if (seq > RETURNS_SEQUENCE && seq != TO_DO_LIST_SEQUENCE && seq != CONTACTS_SEQUENCE)
      {
        // Consumer master is a form component, but only when a consumer panel was built for this
        // data.
        if (seq == CONSUMER_MASTER_SEQUENCE)
        {
          if (consumerDetailsPanel == null)
          {
            continue;
          }
          else
          {
            finalList.add(portalOptionConfiguration);
            continue;
          }
        }

        switch (seq)
        {
        // Credit limit is shown inside the credit header panel, so only its display sequence is
        // passed on and nothing is added to the form.
        case CREDIT_LIMIT_SEQUENCE:
        {
          creditDetailsPanel.setCreditLimitSequence(portalOptionConfiguration.getDisplaySequence());
          break;
        }

        // Accounts receivable is both given its display sequence and laid out in the form.
        case ACCOUNTS_RECEIVABLE_SEQUENCE:
        {
          if (accountsReceivablePanel != null)
          {
            accountsReceivablePanel.setAccountsReceivableSequence(portalOptionConfiguration.getDisplaySequence());
          }
          finalList.add(portalOptionConfiguration);
          break;
        }

        // These options become buttons in the bottom bar, in the order they appear in the
        // configuration list.
        case CUSTOMER_DOCUMENT_LINKS_DIRECTORY_SEQUENCE:
        case CUSTOM_NOTES_SEQUENCE:         
        case INVOICE_CREDIT_MAINTENANCE_SEQUENCE:
        case PRICE_INQUIRY_SEQUENCE:
        case CURRENT_SHIPMENT_SCHEDULE_SEQUENCE:         
        case CUSTOMER_CONSIGHMENT_ENTRIES_SEQUENCE:
        case CREDIT_MANAGEMENT_SEQUENCE:
        {
          addButton(portalOptionConfiguration);
          break;
        }

        // Customer master inquiry is attached to the customer header panel and only applies when a
        // single customer was loaded.
        case CUSTOMER_MASTER_INQUIRY_SEQUENCE:
        {
          if (customerDetailsPanel != null)
          {
            customerDetailsPanel.setCustomerMasterInquirySequence(portalOptionConfiguration.getDisplaySequence());
          }
          break;
        }
        }
      }
      else
      {
        finalList.add(portalOptionConfiguration);
      }
    }

    // Second pass: places components two per row, except that a span-3 component takes a whole row
    // of its own.
    Iterator<PortalOptionConfiguration> finalIterator = finalList.iterator();

    while (finalIterator.hasNext())
    {
      PortalOptionConfiguration portalOptionConfiguration = finalIterator.next();

      if (logger.isDebugEnabled())
      {
        logger.debug("Adding to builder " + portalOptionConfiguration);
      }

      int seq1 = portalOptionConfiguration.getOriginalSequence();
      int firstSize = initialColSpan(seq1);

      // A full-width item gets a new chart-height row first, so it is placed in that taller row.
      if (firstSize == 3)
      {
        builder.appendRow(CHART_ROW_HEIGHT);
        builder.append(getComponent(portalOptionConfiguration, portalDataModel), 3);
      }
      else
      {
        // A span-1 item is paired with the next item; e.g. orders then shipments share one row,
        // left and right.
        if (finalIterator.hasNext())
        {
          PortalOptionConfiguration portalOptionConfiguration2 = finalIterator.next();
          int seq2 = portalOptionConfiguration2.getOriginalSequence();

          int secondSize = initialColSpan(seq2);

          if (secondSize == 1)
          {
            builder.append(getComponent(portalOptionConfiguration, portalDataModel), getComponent(portalOptionConfiguration2, portalDataModel));
          }
          else
          {
            // When a span-1 item is followed by a full-width one, the first is stretched across
            // its own row and the second goes into a new chart-height row; e.g. orders followed by
            // total sales fills two rows.
            if (secondSize == 3)
            {
              builder.append(getComponent(portalOptionConfiguration, portalDataModel), 3);

              // change row size
              builder.appendRow(CHART_ROW_HEIGHT);

              builder.append(getComponent(portalOptionConfiguration2, portalDataModel), 3);
            }
          }

        }
        else
        {
          // A lone span-1 item at the end of the list spans the full width rather than leaving the
          // right cell empty.
          builder.append(getComponent(portalOptionConfiguration, portalDataModel), 3);
        }
      }
    }
    
      // The fixed function-key buttons always come after any option buttons added during the first
      // pass.
      screenViewButtonBarBuilder.addFixed(createFunctionKeyButton("Options", "[pf6]"));
      screenViewButtonBarBuilder.addRelatedGap();
      screenViewButtonBarBuilder.addFixed(createFunctionKeyButton("Go Back", "[pf7]"));
      screenViewButtonBarBuilder.addRelatedGap();
      screenViewButtonBarBuilder.addFixed(createFunctionKeyButton("End", "[pf24]"));
      buttonPanel.add(screenViewButtonBarBuilder.getPanel(), BorderLayout.CENTER);
    
    buttonPanel.revalidate();
    buttonPanel.repaint();

    JPanel panel = builder.getPanel();
    mainPanel.add(panel, BorderLayout.CENTER);
    
    buildingScreen = false; 
  }
  
  /**
   * The key string, e.g. "[pf6]", is passed to the button together with the controller.
   */
  private CRMButton createFunctionKeyButton(String label, String key)
  {
    return new CRMButton(label, controller, key);
   }

  /**
   * Button text is the short label from textMap when one exists; the button carries the option's
   * display sequence.
   */
  private void addButton(PortalOptionConfiguration portalOption)
  {
    String buttonLabel = portalOption.getName();

    if (textMap.containsKey(buttonLabel))
    {
      buttonLabel = textMap.get(buttonLabel);
    }

    CRMButton button = new CRMButton(buttonLabel, controller, portalOption.getDisplaySequence());
    screenViewButtonBarBuilder.addFixed(button);
    screenViewButtonBarBuilder.addRelatedGap();
  }
  
  /**
   * Only total sales and consumer master are laid out across both columns; every other sequence
   * takes one cell.
   */
  private int initialColSpan(int seq)
  {
    if (TOTAL_SALES_SEQUENCE == seq || CONSUMER_MASTER_SEQUENCE == seq)
      return 3;
    else
      return 1;
  }

  
  

  @Override
  public void dataModelUpdated()
  {
    // No implementation
  }

  /**
   * Each load empties the main panel first so the previous customer's content is not shown while
   * the request is outstanding; the response reaches setDataModel.
   */
  public void loadCustomerGroupData(String customerGroup)
  {

    mainPanel.removeAll();
    Request crmPortalDataRequest = new Request(getCRMPortalData(), this);
    // Group loads send only a CustomerGroup option, whereas customer loads send CustomerCode and,
    // for a client, ClientID as well.
    crmPortalDataRequest.addOption(new SimpleElement("CustomerGroup", customerGroup));
    RequestResponseDispatcher.dispatchRequest(crmPortalDataRequest);
  }

  public void loadCustomerData(String customerCode)
  {
    mainPanel.removeAll();
    Request crmPortalDataRequest = new Request(getCRMPortalData(), this);
    crmPortalDataRequest.addOption(new SimpleElement("CustomerCode", customerCode));
    RequestResponseDispatcher.dispatchRequest(crmPortalDataRequest);
  }

  public void loadClientIDData(String customerCode, String clientID)
  {
    mainPanel.removeAll();
    Request crmPortalDataRequest = new Request(getCRMPortalData(), this);
    crmPortalDataRequest.addOption(new SimpleElement("CustomerCode", customerCode));
    crmPortalDataRequest.addOption(new SimpleElement("ClientID", clientID));
    RequestResponseDispatcher.dispatchRequest(crmPortalDataRequest);
  }

  /**
   * Shows "Loading" in the header until setDataModel has built a title for the loaded customer or
   * group.
   */
  private void setTitle()
  {
    if (title == null)
    {
      controller.updateHeader("Customer Relationship Management - Loading");
    }

    else
    {
      controller.updateHeader("Customer Relationship Management  -  " + title);
    }
  }
  
  /**
   * Builds the form component for a sequence that buildScreen placed in finalList.
   */
  private JComponent getComponent(PortalOptionConfiguration portalConfig, CRMPortalDataModel portalDataModel)
  {
    int originalSequence = portalConfig.getOriginalSequence();

    switch (originalSequence)
    {
    // Accounts receivable and consumer master return the single panels already filled by
    // setDataModel rather than new ones.
    case ACCOUNTS_RECEIVABLE_SEQUENCE:
    {
      accountsReceivablePanel.setAccountsReceivableSequence(portalConfig.getDisplaySequence());
      return accountsReceivablePanel;
    }  
      
    case CONSUMER_MASTER_SEQUENCE:
    {
      consumerDetailsPanel.setConsumerMasterInquirySequence(portalConfig.getDisplaySequence());
      return consumerDetailsPanel;
    }
      
    case RETURNS_SEQUENCE:
    {
      // Each table option gets a new panel titled with the option name and backed by the shared
      // table model; loading preferences before registering it lets savePreferences later store
      // its state.
      CRMTablePanel returnPanel = new CRMTablePanel(controller, portalConfig.getName(), portalConfig.getDisplaySequence());
      
      returnPanel.setTableModel(returnTableModel);
      returnPanel.loadPreferences();
      tableList.add(returnPanel);  
      return returnPanel;
    }

    case ESTIMATES_SEQUENCE:
    {
      CRMTablePanel estimatePanel = new CRMTablePanel(controller, portalConfig.getName(), portalConfig.getDisplaySequence());
      estimatePanel.setTableModel(estimateTableModel);
      estimatePanel.loadPreferences();
      tableList.add(estimatePanel);
      return estimatePanel;
    }

    case QUOTATIONS_SEQUENCE:
    {
      CRMTablePanel quotationPanel = new CRMTablePanel(controller, portalConfig.getName(), portalConfig.getDisplaySequence());
      quotationPanel.setTableModel(quotationTableModel);
      quotationPanel.loadPreferences();
      tableList.add(quotationPanel); 
      return quotationPanel;
    }

    case SHIPMENTS_SEQUENCE:
    {
      CRMTablePanel shipmentPanel = new CRMTablePanel(controller, portalConfig.getName(), portalConfig.getDisplaySequence());

      shipmentPanel.setTableModel(shipmentTableModel);
      shipmentPanel.loadPreferences();
      tableList.add(shipmentPanel);
      return shipmentPanel;
    }

    case ORDERS_SEQUENCE:
    {
      CRMTablePanel orderPanel = new CRMTablePanel(controller, portalConfig.getName(), portalConfig.getDisplaySequence());

      orderPanel.setTableModel(orderTableModel);
      orderPanel.loadPreferences();
      tableList.add(orderPanel);
      return orderPanel;
    }
    
    case TOTAL_SALES_SEQUENCE:
    {
      // Total sales is drawn from the model's chart XML inside a titled panel; it is not added to
      // tableList, so it has no saved preferences.
      TitledPanel totalSalesPanel = new TitledPanel(portalConfig.getName());

      ChartPanel chart = new ChartPanel(null, portalDataModel.getChartXML(), 2);

      totalSalesPanel.add(chart, BorderLayout.CENTER);
      return totalSalesPanel;

    }

    case CREDITS_SEQUENCE:
    {
      CRMTablePanel creditPanel = new CRMTablePanel(controller, portalConfig.getName(), portalConfig.getDisplaySequence());
      creditPanel.setTableModel(creditTableModel);
      creditPanel.loadPreferences();
      tableList.add(creditPanel); 
      return creditPanel;
    }

    case TO_DO_LIST_SEQUENCE:
    {
      CRMTablePanel toDoPanel = new CRMTablePanel(controller, portalConfig.getName(), portalConfig.getDisplaySequence());
      toDoPanel.setTableModel(toDoTableModel);
      toDoPanel.loadPreferences();
      tableList.add(toDoPanel); 
      return toDoPanel;
    }

      
    case CONTACTS_SEQUENCE:
    {
      CRMTablePanel contactPanel = new CRMTablePanel(controller, portalConfig.getName(), portalConfig.getDisplaySequence());
      contactPanel.setTableModel(contactEventTableModel);
      contactPanel.loadPreferences();
      tableList.add(contactPanel);
      return contactPanel;
    }
      
    //handled separate CRMButton control 
    default:
      // Sequences handled as buttons or header settings are never laid out in the form, so they
      // have no component here.
      return null;
    }
  }

  @Override
  public void savePreferences()
  {
    // Saves preferences for every table panel from the most recent build, in the order
    // getComponent created them.
    Iterator <CRMTablePanel> it = tableList.iterator(); 
    
    while (it.hasNext())
    {
      CRMTablePanel tablePanel = it.next(); 
      tablePanel.savePreferences();
    }
  }
  
  
}
