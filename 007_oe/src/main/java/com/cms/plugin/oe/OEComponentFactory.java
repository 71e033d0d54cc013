/*
 * Builds the Swing components, dialogs and menu items of the order entry screens and wires each
 * one to the server through Request objects sent with RequestResponseDispatcher. Most lookup boxes
 * create an empty model, dispatch a request that names that model as its target, and return a box
 * wrapping it. The other components get listeners that gather option values from their fields,
 * send a request, and react through NewResponseListener callbacks. Everything is static and shares
 * two kinds of state: the controller stored by setController, and data models kept in
 * UpdateableDataStore under fixed keys, which are reused and often cleared on each call. Dialogs
 * are parented to the frame registered under KEY_CLIENT_SHELL.
 */
package com.cms.plugin.oe;

import com.cms.common.ClientResourceManager;
import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsTreeDataModel;
import com.cms.common.data.CodeValue;
import com.cms.common.data.CodeValueDataModel;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.ComponentFactory;
import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.component.ChainedComboBox;
import com.cms.common.ui.component.ChainedComboBoxModel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsComboBoxModel;
import com.cms.common.ui.component.selector.CmsSelectorModel;
import com.cms.common.ui.component.selector.SelectorSelectionEvent;
import com.cms.common.ui.component.selector.SelectorSelectionListener;
import com.cms.common.ui.generic_selector.core.SelectionChangeListener;
import com.cms.common.ui.riggable.RiggableChangeListener;
import com.cms.common.ui.riggable.RiggableCheckBox;
import com.cms.common.ui.riggable.RiggableComboBox;
import com.cms.common.ui.riggable.RiggableMenuItem;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.UpdateableDataStore;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDescriptor;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessage;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.data.notes.NotesComponent;
import com.cms.plugin.data.notes.NotesPage;
import com.cms.plugin.oe.editors.TestOrderQuantityEditor;
import com.cms.plugin.oe.handlers.order.DateUtility;
import com.cms.plugin.oe.model.CustomerNotes;
import com.cms.plugin.oe.model.udf.UserDefinedFieldDefinitions;
import com.cms.plugin.oe.order.CustomerOrder;
import com.cms.plugin.oe.order.OrderNotes;
import com.cms.plugin.oe.order.Revision;
import com.cms.plugin.oe.order.orderitem.ItemDiscount;
import com.cms.plugin.oe.order.orderitem.ItemRelease;
import com.cms.plugin.oe.order.orderitem.OrderItem;
import com.cms.plugin.oe.requests.OERequestResponseDescriptorFactory;
import com.cms.plugin.oe.requests.OrderHeaderChangeRequest;
import com.cms.plugin.oe.ui.CreateNewOrderItemContentPanel;
import com.cms.plugin.oe.ui.CreateNewOrderItemWizard;
import com.cms.plugin.oe.ui.dropshipselector.DropShipSelector;
import com.cms.plugin.oe.ui.dropshipselector.DropShipSelectorUtility;
import com.cms.plugin.oe.ui.lineitem.LineItemTablePanel;
import com.cms.plugin.oe.ui.lineitem.QuickAddItemPanel;
import com.cms.plugin.oe.ui.orderheader.AddDropShipDialog;
import com.cms.plugin.oe.ui.orderheader.DatesPanel;
import com.cms.plugin.oe.ui.orderheader.GeneralPanel;
import com.cms.plugin.oe.ui.orderheader.GlobalDiscountsDialog;
import com.cms.plugin.oe.ui.orderheader.HeaderChangeListener;
import com.cms.plugin.oe.ui.orderheader.HeaderUserDefinedFieldsPanel;
import com.cms.plugin.oe.ui.orderheader.ReferencePanel;
import com.cms.plugin.oe.ui.orderheader.RevisionMaintenanceDialog;
import com.cms.plugin.oe.ui.orderheader.RevisionMaintenanceDialogListener;
import com.cms.plugin.oe.ui.orderheader.SpecialInstructionsPanel;
import com.cms.plugin.oe.ui.orderitem.DiscountEditorDialog;
import com.cms.plugin.oe.ui.orderitem.DiscountGroupDialog;
import com.cms.plugin.oe.ui.orderitem.ItemUserDefinedFieldsPanel;
import com.cms.plugin.oe.ui.orderitem.ReleaseEditorDialog;
import com.cms.plugin.oe.ui.orderitem.ReleasePanel;
import com.cms.plugin.oe.ui.orderitem.ReleasesSummaryPanel;
import com.cms.plugin.oe.ui.orderitem.ShippingPanel;
import com.cms.plugin.oe.ui.salesman.SalesAgentListener;
import com.cms.plugin.oe.ui.salesman.SalesRepDetail;
import com.cms.plugin.oe.ui.salesman.SalesRepPanel;
import com.cms.plugin.oe.ui.shiptoselector.BillToChangeListener;
import com.cms.plugin.oe.ui.shiptoselector.BillToShipToSelector;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * OEComponentFactory is used for creating the UI components used in the Order
 * Entry system. Most calls have no construction requirements other than owner
 * of the component, so static calls will be made to get components that are
 * required.
 */
public class OEComponentFactory extends ComponentFactory {

    // OrderEntry TaskController
    private static OrderEntryTaskController controller;

    /**
     * Stores the controller in the static field used by every component built here. It must be
     * called before any method or listener that reads controller, such as
     * getCreateNewOrderItemPanel, the discount, release and revision dialogs, or
     * getLineItemTablePanel; otherwise those fail on a null reference. Listeners read the field
     * when they fire, so a later call also changes what earlier components use.
     */
    public static void setController(OrderEntryTaskController controller_) {
        controller = controller_;
    }

    /**
     * Private, so the class is used only through its static methods.
     */
    private OEComponentFactory() {
    }

    /**
     * Retrieves the components used in dialog creating a new Order Item.
     */
    public static CreateNewOrderItemContentPanel getCreateNewOrderItemPanel() {
        // The plant restriction flag is read from the controller once, when the panel is built. A
        // later change to that setting does not reach a panel that already exists.
        final CreateNewOrderItemContentPanel panel
                = new CreateNewOrderItemContentPanel(
                        controller.isPlantRestrictedOnSalesOrders()
                );
        // Each part selection refills the order units box. The box's own model is passed to the
        // unit of measure request, which binds the response to the list the user sees.
        panel.addPartSelectionListener(
                new SelectionChangeListener() {
                    public void selectionChanged(String newPartNumber, String selectorName) {
                        // No null check is made here, so a cleared selection sends whatever
                        // newPartNumber holds as the PartNumber option.
                        Request uomRequest
                        = new Request(
                                OERequestResponseDescriptorFactory.getUomByPartDescriptor(),
                                (CmsComboBoxModel) panel.
                                getOrderUnitsComboBox().
                                getModel()
                                );
                        uomRequest.addOption(
                                new SimpleElement("PartNumber", newPartNumber)
                                );
                        // No response listener is attached, so this code does not report the
                        // outcome of the lookup.
                        RequestResponseDispatcher.dispatchRequest(uomRequest);
                    }
                }
        );
        return panel;
    }

    /**
     * Quick Add is a panel used to immediately add an Order Item to the
     * Order. Selecting the add button dispatches the add order item request.
     */
    public static QuickAddItemPanel getQuickAddItemPanel() {
        // The panel's add button sends the add order item request directly, without the wizard
        // step.
        final QuickAddItemPanel panel = new QuickAddItemPanel();
        // One part selection fires two separate requests: one for units of measure, bound to the
        // units box model, and one for availability, bound to the panel's availability table
        // model. Both are skipped when the selection is cleared to null.
        panel.addPartSelectionListener(new SelectionChangeListener() {

          public void selectionChanged(String newPartNumber, String selectorName) {
            // A null part number means nothing is selected, so neither lookup is sent and both
            // lists keep their old contents.
            if (newPartNumber != null) {
              // update the uom
              Request uomRequest
                  = new Request(OERequestResponseDescriptorFactory.getUomByPartDescriptor(),
                                (CmsComboBoxModel) panel.getOrderUnitsComboBox().getModel());
              uomRequest.addOption(new SimpleElement("PartNumber", newPartNumber));
              RequestResponseDispatcher.dispatchRequest(uomRequest);
              // update the item availability
              Request itemAvailabilityRequest
                  = new Request(OERequestResponseDescriptorFactory.getQuickItemAvailabilityInquiryDescriptor(),
                                panel.getQuickItemAvailabilityTableModel());
              itemAvailabilityRequest.addOption(new SimpleElement("PartNumber", newPartNumber));
              RequestResponseDispatcher.dispatchRequest(itemAvailabilityRequest);
            }
          }

        });
        // The add button reads every field from the panel at click time and takes the order number
        // from the current order held by OrderEntryTaskController, so an order must be open when
        // the button is used.
        panel.getAddButton().addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {

              final Request addOrderItemRequest = new Request(OERequestResponseDescriptorFactory.getAddOrderItemDescriptor());

              // Concatenating with an empty string turns the order number into text; an order
              // number of 1234 becomes the option value "1234".
              addOrderItemRequest.addOption(new SimpleElement("OrderNumber", 
                  ""+OrderEntryTaskController.getCurrentCustomerOrder().getOrderNumber()));
              addOrderItemRequest.addOption(new SimpleElement("ItemPlant", panel.getPlant()));
              addOrderItemRequest.addOption(new SimpleElement("PartNumber", panel.getPartNumber()));
              // The quantity is converted the same way, so a quantity of 12.5 is sent as "12.5".
              addOrderItemRequest.addOption(new SimpleElement("OrderQuantity", ""+panel.getQuantity()));
              addOrderItemRequest.addOption(new SimpleElement("UOMCode", panel.getUnitOfMeasure()));
              // PricingUOMCode is always sent empty from this panel.
              addOrderItemRequest.addOption(new SimpleElement("PricingUOMCode", ""));

              addOrderItemRequest.addNewResponseListener(new NewResponseListener() {

                // A failure without a context is ignored and shows nothing.
                public void requestFailed(ServiceResponseMessageList msgs) {
                }

                // When the failure carries an OrderItem as its context, the controller shows that
                // item with the validation messages. Any other context, including null, is
                // ignored.
                public void requestFailed(ServiceResponseMessageList msgs, Object context) {
                  if (context instanceof OrderItem) {
                    controller.displayOrderItemForValidation(msgs, (OrderItem) context);
                  }
                }

                public void requestSucceeded() {
                }

                // A success that still returns messages shows them in a warning box, then calls
                // the empty success handler with no arguments.
                public void requestSucceeded(ServiceResponseMessageList msgs) {
                  JOptionPane.showMessageDialog(null, msgs.toString(), "Warning", JOptionPane.WARNING_MESSAGE);
                  requestSucceeded();
                }
              });
          // The request is sent once per click. Nothing here disables the button, so repeated
          // clicks send repeated add requests.
          RequestResponseDispatcher.dispatchRequest(addOrderItemRequest);
          }
      });
      return panel;
    }

    /**
     * Retrieves the Create New Order Item Wizard.
     */
    public static CreateNewOrderItemWizard getCreateNewOrderItemWizard() {
        // The wizard is parented to the frame registered as KEY_CLIENT_SHELL. The cast throws
        // ClassCastException if that resource is not a JFrame.
        final CreateNewOrderItemWizard wizard
                = new CreateNewOrderItemWizard(
                        (JFrame) ClientResourceManager.getResource(
                                "KEY_CLIENT_SHELL"
                        )
                );
        // Finish builds the same add order item request as the quick add panel, with the same six
        // options, but reads plant, part, quantity and unit from the wizard.
        wizard.getFinishButton().addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        final Request addOrderItemRequest
                                = new Request(
                                        OERequestResponseDescriptorFactory.getAddOrderItemDescriptor()
                                );
                        // The current order is read once and only its number is used. It must be
                        // set before Finish is pressed.
                        final CustomerOrder order
                                = OrderEntryTaskController.
                                getCurrentCustomerOrder();

                        addOrderItemRequest.addOption(
                                new SimpleElement(
                                        "OrderNumber",
                                        "" + order.getOrderNumber()
                                )
                        );
                        addOrderItemRequest.addOption(
                                new SimpleElement(
                                        "ItemPlant",
                                        wizard.getPlant()
                                )
                        );
                        addOrderItemRequest.addOption(
                                new SimpleElement(
                                        "PartNumber",
                                        wizard.getPartNumber()
                                )
                        );
                        addOrderItemRequest.addOption(
                                new SimpleElement(
                                        "OrderQuantity",
                                        "" + wizard.getQuantity()
                                )
                        );
                        addOrderItemRequest.addOption(
                                new SimpleElement(
                                        "UOMCode",
                                        wizard.getUnitOfMeasure()
                                )
                        );
                        // As in the quick add panel, PricingUOMCode is always empty.
                        addOrderItemRequest.addOption(
                                new SimpleElement(
                                        "PricingUOMCode",
                                        ""
                                )
                        );

                        addOrderItemRequest.addNewResponseListener(
                                new NewResponseListener() {
                                    public void requestFailed(ServiceResponseMessageList response) {
                                    }

                                    // Validation failures that carry an OrderItem go to the
                                    // controller; failures with any other context are dropped
                                    // without notice.
                                    public void requestFailed(ServiceResponseMessageList response, Object context) {
                                        if (context instanceof OrderItem) {
                                          controller.displayOrderItemForValidation(
                                                response,
                                                (OrderItem) context
                                          );
                                        }
                                    }

                                    public void requestSucceeded() {
                                    }

                                    // Messages on a successful add are shown as a warning before
                                    // the empty success handler runs.
                                    public void requestSucceeded(ServiceResponseMessageList response) {
                                      JOptionPane.showMessageDialog( null, response.toString(), "Warning", JOptionPane.WARNING_MESSAGE);
                                      requestSucceeded();
                                    }
                                }
                        );
                        // The wizard itself is not hidden or reset here; that is left to the
                        // wizard.
                        RequestResponseDispatcher.dispatchRequest(addOrderItemRequest);
                    }
                }
        );
        return wizard;
    }

    /**
     * Both editors wrap a DoubleDocument. This one and getOrderUnitPriceEditor differ only in the
     * two arguments passed to it.
     */
    public static TestOrderQuantityEditor getOrderQuantityEditor() {
        return new TestOrderQuantityEditor(
                new DoubleDocument(5, 2)
        );
    }

    /**
     * Same editor class as the quantity editor, built with different DoubleDocument arguments.
     */
    public static TestOrderQuantityEditor getOrderUnitPriceEditor() {
        return new TestOrderQuantityEditor(
                new DoubleDocument(10, 5)
        );
    }

    /**
     * The box starts with an empty model and shows entries by their code. Its contents are loaded
     * only when a rigging change supplies an OrderItem.
     */
    public static RiggableComboBox
            getPricingUnitOfMeasureByPartComboBox() {
        final CmsComboBoxModel model = new CmsComboBoxModel("", false);
        // Start the CC with a listener, the idea being that when the user
        // selects a new item, a request will automatically be dispatched to
        // populate the box contents based on the part number referenced by the
        // order item.
        final RiggableComboBox cc = new RiggableComboBox( model );
        cc.setView(CodeValue.CODE);

        // A local class lets one instance listen both for rigging changes, which carry the order
        // item, and for item state changes of the box.
        class FancyTestListener implements
                RiggableChangeListener, ItemListener {

            /**
             * The last OrderItem a request was sent for. It starts null, so the first item always
             * triggers a load.
             */
            private OrderItem lastOrderItem;
            /**
             * Holds the entry most recently deselected in the box.
             */
            private Object lastItemDeselected;

            /**
             * Every property name is treated the same way; only the type of the context decides
             * what happens.
             */
            public void changeEvent(String propertyChanged, Object context) {

                // Contexts that are not OrderItem instances are ignored, and the box keeps its
                // current list.
                if ( context instanceof OrderItem ) {

                    OrderItem newItem = (OrderItem) context;
                    // if the item has the same order number and item number,
                    // then this is redundant, so ignore it.  If it has a new
                    // order number, or new item number, then do fire off the
                    // request.
                    if ( lastOrderItem != null &&
                         newItem.getOrderNumber() ==
                         lastOrderItem.getOrderNumber() &&
                         newItem.getItemNumber() ==
                         lastOrderItem.getItemNumber()    ) {
                        return;
                    }

                    // Items are matched only by order number and item number. Order 500 item 2
                    // followed again by order 500 item 2 sends nothing; order 500 item 3 sends a
                    // new request. The part number is not compared, so a part change on the same
                    // item does not reload the list.
                    lastOrderItem = (OrderItem) context;
                    // The request is bound to the model this box displays, so its response
                    // repopulates this box.
                    Request newRequest = new Request(
                            OERequestResponseDescriptorFactory.
                                getUomByPartDescriptor(),
                                model
                            );

                    newRequest.addOption(
                            new SimpleElement("PartNumber",
                            lastOrderItem.getPartNumber())
                        );

                    // The lookup is sent on every new item without waiting for earlier replies, so
                    // replies can arrive in any order.
                    RequestResponseDispatcher.dispatchRequest(newRequest);
                }
            }

            /**
             * Only DESELECTED events are stored; SELECTED events have no effect.
             */
            public void itemStateChanged(ItemEvent e) {

                if ( e.getStateChange() == ItemEvent.DESELECTED ) {
                    lastItemDeselected = e.getItem();
                }
            }

        }
        // One instance is registered for both event kinds so both handlers share the fields above.
        FancyTestListener ccListener = new FancyTestListener();
        cc.addRiggableChangeListener(ccListener);
        cc.addItemListener(ccListener);
        return cc;
    }

    /**
     * Built like getPricingUnitOfMeasureByPartComboBox, but with its own model and listener
     * instance, so the two boxes track their last order item separately.
     */
    public static RiggableComboBox
            getQuantityUnitOfMeasureByPartComboBox() {
        final CmsComboBoxModel model = new CmsComboBoxModel( "", false );
        // Start the CC with a listener, the idea being that when the user
        // selects a new item, a request will automatically be dispatched to
        // populate the box contents based on the part number referenced by the
        // order item.
        final RiggableComboBox cc = new RiggableComboBox( model );
        cc.setView(CodeValue.CODE);

        // Duplicate of the pricing box's listener; a change to the skip rule must be made in both
        // places to keep the boxes in step.
        class FancyTestListener implements
                RiggableChangeListener, ItemListener {

            private OrderItem lastOrderItem;
            private Object lastItemDeselected;

            public void changeEvent(String propertyChanged, Object context) {

                if ( context instanceof OrderItem ) {

                    OrderItem newItem = (OrderItem) context;
                    // if the item has the same order number and item number,
                    // then this is redundant, so ignore it.  If it has a new
                    // order number, or new item number, then do fire off the
                    // request.
                    if ( lastOrderItem != null &&
                         newItem.getOrderNumber() ==
                         lastOrderItem.getOrderNumber() &&
                         newItem.getItemNumber() ==
                         lastOrderItem.getItemNumber()    ) {
                        return;
                    }

                    // The item is remembered before dispatch, so the same item arriving again
                    // while the reply is pending is skipped.
                    lastOrderItem = (OrderItem) context;
                    Request newRequest = new Request(
                            OERequestResponseDescriptorFactory.
                                getUomByPartDescriptor(),
                                model
                            );

                    newRequest.addOption(
                            new SimpleElement("PartNumber",
                            lastOrderItem.getPartNumber())
                        );

                    // The response fills only this box's model; the pricing box is refreshed by
                    // its own listener.
                    RequestResponseDispatcher.dispatchRequest(newRequest);
                }
            }

            public void itemStateChanged(ItemEvent e) {

                if ( e.getStateChange() == ItemEvent.DESELECTED ) {
                    lastItemDeselected = e.getItem();
                }
            }

        }
        FancyTestListener ccListener = new FancyTestListener();
        cc.addRiggableChangeListener(ccListener);
        cc.addItemListener(ccListener);
        return cc;
    }

    /**
     * A plain check box labelled Manual Pricing with no listeners; its behaviour comes entirely
     * from whoever rigs it.
     */
    public static RiggableCheckBox getTESTManualPricingCheckBox() {
        return new RiggableCheckBox("Manual Pricing");
    }

    /**
     * Creates a menu item that can be added to a JPopupMenu. This item will
     * dispatch a request to delete the OrderItem it is linked to.
     */
    public static RiggableMenuItem getDeleteOrderItemMenuItem() {
        // The menu item sends nothing by itself. It acts when a rigging change passes it an
        // OrderItem, whose order number and item number identify the line to delete.
        final RiggableMenuItem menuItem = new RiggableMenuItem( "Delete" );
        menuItem.addRiggableChangeListener(
                new RiggableChangeListener() {
                    public void changeEvent(String propertyChanged, Object context) {

                        // A context of any other type is ignored, so rigging the item with
                        // something else does nothing.
                        if ( context instanceof OrderItem ) {
                            final OrderItem item = (OrderItem) context;
                            final Request deleteRequest
                                        = new Request(
                                            OERequestResponseDescriptorFactory.
                                                getDeleteOrderItemDescriptor()
                                        );

                            deleteRequest.addOption(
                                    new SimpleElement(
                                            "OrderNumber", ""+
                                            item.getOrderNumber()
                                    )
                            );
                            deleteRequest.addOption(
                                    new SimpleElement(
                                            "ItemNumber", ""+
                                            item.getItemNumber()
                                    )
                            );

                            // No response listener is attached, so success and failure of the
                            // delete are not handled here.
                            RequestResponseDispatcher.
                                    dispatchRequest(deleteRequest);
                        }
                    }
                }
        );
        return menuItem;
    }

    /**
     * Both notes models are looked up by key in the shared UpdateableDataStore. An existing model
     * is reused and cleared; otherwise a new one is created and registered. Every panel built here
     * therefore shares the same two model instances.
     */
    public static SpecialInstructionsPanel getSpecialInstructionsPanel() {
        // Reuse the models from the datastore if they are already registered,
        // so that only one instance of each exists.

        OrderNotes orderNotes;
        // CURRENTOENOTES is the store key for the order notes model; other code that registers
        // under this key must use an OrderNotes.
        CmsDataModel dataModel = UpdateableDataStore.getUpdateableDataStore().
                getData( "CURRENTOENOTES" );

        if ( dataModel != null ) {
            // Try and force the type
            if ( !(dataModel instanceof OrderNotes ) ) {
                // A model of another type under this key stops construction with an unchecked
                // exception rather than replacing the stored model.
                throw new RuntimeException("Type mismatch for model " +
                        "currentCustomerOrder" );
            } else {
                orderNotes = (OrderNotes) dataModel;
            }

            // Clearing happens on every call, so notes already loaded into the shared model are
            // wiped whenever a new panel is requested.
            orderNotes.clearData();
        } else {
            // the datastore is not aware of the current model, so register a new one.
            orderNotes = new OrderNotes();
            UpdateableDataStore.getUpdateableDataStore().registerData(
                    "CURRENTOENOTES", orderNotes
            );
        }

        // The customer notes model follows the same look up, clear or register steps under its own
        // key.
        CustomerNotes custNotes;
        dataModel = UpdateableDataStore.getUpdateableDataStore().getData(
                "CURRENTCSNOTES"
        );
        if ( dataModel != null ) {
            // Try and force the type
            if ( !(dataModel instanceof CustomerNotes ) ) {
                throw new RuntimeException("Type mismatch for orderNotesModel " +
                        "currentCustomerOrder" );
            } else {
                custNotes = (CustomerNotes) dataModel;
            }

            custNotes.clearData();
        } else {
            // the datastore is not aware of the current model, so register a new one.
            custNotes = new CustomerNotes();
            UpdateableDataStore.getUpdateableDataStore().registerData(
                    "CURRENTCSNOTES", custNotes
            );
        }

        // The panel receives the shared models, not copies, so data loaded into the store under
        // these keys appears in it.
        return new SpecialInstructionsPanel( orderNotes, custNotes );
    }

    /**
     * Unlike the notes models, field definitions found in the store are reused without clearing,
     * so definitions loaded once stay available to every later panel.
     */
    public static HeaderUserDefinedFieldsPanel getHeaderUserDefinedFieldsPanel() {

      UserDefinedFieldDefinitions dataModel;

      CmsDataModel tmp =  UpdateableDataStore.getUpdateableDataStore().getData(
          "ORDERHEADERUSERDEFINEDFIELDTEMPLATE");

      // Diagnostic output to standard out, printing the model found or null.
      System.out.println("UserDefinedFieldPanel.dataModel = " + tmp);


      if (tmp != null) {
        if (tmp instanceof UserDefinedFieldDefinitions) {
          dataModel = (UserDefinedFieldDefinitions) tmp;
        } else {
          // A stored model of another type stops construction with an unchecked exception.
          throw new RuntimeException(
                  "Type mismatch for model currentCustomerOrder");
        }
      } else {
        // Diagnostic output printed only when no definitions were registered yet.
        System.out.println("We're creating a new one?");
        // The new, empty definitions object is registered so later calls and loaders share it.
        dataModel = new UserDefinedFieldDefinitions();
        UpdateableDataStore.getUpdateableDataStore().registerData(
                "ORDERHEADERUSERDEFINEDFIELDTEMPLATE", dataModel);
      }

      // The panel gets the shared definitions, so filling the stored model later also fills this
      // panel.
      return new HeaderUserDefinedFieldsPanel( dataModel );
    }

    /**
     * Same lookup as the header version but under a separate key, so header and item definitions
     * never share a model.
     */
    public static ItemUserDefinedFieldsPanel getItemUserDefinedFieldsPanel() {
      UserDefinedFieldDefinitions dataModel;

      CmsDataModel tmp = UpdateableDataStore.getUpdateableDataStore().getData(
          "ORDERITEMUSERDEFINEDFIELDTEMPLATE");

      if (tmp != null) {
        if (tmp instanceof UserDefinedFieldDefinitions) {
          dataModel = (UserDefinedFieldDefinitions) tmp;
        } else {
          throw new RuntimeException(
                  "Type mismatch for model currentCustomerOrder");
        }
      } else {
        dataModel = new UserDefinedFieldDefinitions();
        // Registering the new definitions here makes the first caller create the shared model for
        // all later item panels.
        UpdateableDataStore.getUpdateableDataStore().registerData(
          "ORDERITEMUSERDEFINEDFIELDTEMPLATE", dataModel);
      }

      return new ItemUserDefinedFieldsPanel(dataModel);
    }

    public static BillToShipToSelector getShipToBillToSelector() {
        // the descriptor is fetched once and shared by every request
        // dispatched from the listener below.
        final RequestResponseDescriptor descriptor =
                OERequestResponseDescriptorFactory.getShipToBillToDescriptor();

        // The selector model is the target of every ship to request, so each response refills the
        // list this selector shows.
        final CmsSelectorModel shipToBillToModel =
                new CmsSelectorModel("");
        final BillToShipToSelector selector =
                new BillToShipToSelector(shipToBillToModel);

        // Changing the bill to customer reloads the ship to list. The descriptor above is fetched
        // once and reused by every request this listener sends.
        selector.addBillToChangedListener(
                new BillToChangeListener() {
                    // Requests are sent only for a non-empty customer code; a null or empty code
                    // leaves the list unchanged. The plant is passed on as given, even when null.
                    public void billToChanged(String plant, String customerCode) {
                        if ( customerCode != null && !customerCode.equals("") ) {
                            final Request shipToBillToRequest =
                                    new Request(
                                        descriptor,
                                        shipToBillToModel
                                    );

                            shipToBillToRequest.addOption(
                                    new SimpleElement(
                                            "CustomerCode",
                                            customerCode
                                    )
                            );

                           shipToBillToRequest.addOption(
                                   new SimpleElement("Plant", plant)
                           );

                            RequestResponseDispatcher.dispatchRequest(shipToBillToRequest);
                        }
                    }
                }
        );

        // update the drop ship list when the selector returns a new element.
        selector.addSelectionListener(
                new SelectorSelectionListener() {
                    // Any selection change requests the drop ship list for the current order's
                    // customer; the event itself is not read. The request has no target model or
                    // response listener here.
                    public void selectionChanged(SelectorSelectionEvent e) {

                        // Diagnostic separator printed to standard out on each selection change.
                        System.out.println("===============================================================================");
                        
                        // Needs a current customer order; the customer code is read from it when
                        // the event fires, not from the selection.
                        final String customerCode = OrderEntryTaskController.getCurrentCustomerOrder().getCustomer();
                        final Request dropShipRequest
                                = new Request(
                                        OERequestResponseDescriptorFactory.
                                                getDropShipListDescriptor()
                                );

                        dropShipRequest.addOption(
                                new SimpleElement(
                                        "CustomerCode",
                                        customerCode
                                )
                        );
                        RequestResponseDispatcher.dispatchRequest(dropShipRequest);
                    }
                }
        );

        return selector;
    }


    public static SalesRepPanel getSalesRepPanel() {
      // The detail object is given to the panel at construction; the lookup response is bound to
      // the panel, not to this object.
      final SalesRepDetail salesRepDetail = new SalesRepDetail();
      final SalesRepPanel salesRepPanel = new SalesRepPanel(salesRepDetail);

      // The panel is both the display and the request target, so the details land in the panel
      // whose agent code changed.
      salesRepPanel.addSalesAgentListener(new SalesAgentListener() {

        public void salesAgentCodeChanged(String salesAgentCode) {
          // Codes that are null or only whitespace are ignored. The check trims, but the untrimmed
          // code is what gets sent, so " AB " goes out with its spaces.
          if (salesAgentCode != null && !salesAgentCode.trim().equals("")) {
            
              Request req = new Request(OERequestResponseDescriptorFactory.getSalesRepDetailDescriptor(),
                                          salesRepPanel);

              req.addOption(new SimpleElement("SalesRepCode", salesAgentCode));
            
            RequestResponseDispatcher.dispatchRequest(req);
          }
        }

      // Commission changes are accepted but produce no request.
      public void commissionsChanged(double commissionPercentage, double commissionRate) {
        // currently do nothing
      }


      });
      return salesRepPanel;
    }


    /**
     * Passes true as the second model argument, the slot getPlantComboBox fills from
     * allowNullValues. The lookup is sent at once, so the box can be empty until the reply
     * arrives, and every call sends a fresh request with nothing cached.
     */
    public static CmsComboBox getUserIdComboBox() {
        final CmsComboBoxModel model
                = new CmsComboBoxModel("", true);

        RequestResponseDispatcher.dispatchRequest(
               new Request(
                  OERequestResponseDescriptorFactory.getCSRCodesDescriptor(),
                  model
               )
        );

        return new CmsComboBox(model);
    }

    /**
     * The caller's allowNullValues goes straight to the model; the other lookup boxes pass a fixed
     * value.
     */
    public static CmsComboBox getPlantComboBox(boolean allowNullValues) {
        final CmsComboBoxModel model
                = new CmsComboBoxModel("", allowNullValues);

        RequestResponseDispatcher.dispatchRequest(
               new Request(
                  OERequestResponseDescriptorFactory.getPlantCodesDescriptor(),
                  model
               )
        );

        return new CmsComboBox(model);
    }


    /**
     * Same load on creation pattern, filled from the order type lookup.
     */
    public static CmsComboBox getOrderTypeComboBox() {
        final CmsComboBoxModel model
                = new CmsComboBoxModel("", false);

        RequestResponseDispatcher.dispatchRequest(
               new Request(
                  OERequestResponseDescriptorFactory.getOrderTypeDescriptor(),
                  model
               )
        );

        return new CmsComboBox(model);
    }

    /**
     * Unlike its neighbours, no request is sent, so the box stays empty until other code fills its
     * model.
     */
    public static CmsComboBox getUnitOfMeasureComboBox() {
        final CmsComboBoxModel model
                = new CmsComboBoxModel("", false);

        return new CmsComboBox(model);
    }

    /**
     * Loads the full unit of measure code list; no PartNumber option is sent, unlike the by-part
     * boxes above.
     */
    public static CmsComboBox getAllUnitOfMeasureComboBox() {
        final CmsComboBoxModel model
                = new CmsComboBoxModel("", false);

        RequestResponseDispatcher.dispatchRequest(
               new Request(
                  OERequestResponseDescriptorFactory.getUOMCodesDescriptor(),
                  model
               )
        );

        return new CmsComboBox(model);
    }


    /**
     * Filled from the order quote lookup as soon as it is created.
     */
    public static CmsComboBox getOrderQuoteComboBox() {
        final CmsComboBoxModel model
                = new CmsComboBoxModel("", false);

        RequestResponseDispatcher.dispatchRequest(
               new Request(
                  OERequestResponseDescriptorFactory.getOrderQuoteDescriptor(),
                  model
               )
        );

        return new CmsComboBox(model);
    }


    /**
     * Filled from the customer role lookup when created; each call builds an independent model.
     */
    public static CmsComboBox getCustomerRoleComboBox() {
        final CmsComboBoxModel model
                = new CmsComboBoxModel("", false);

        RequestResponseDispatcher.dispatchRequest(
               new Request(
                  OERequestResponseDescriptorFactory.
                          getCustomerRoleDescriptor(),
                  model
               )
        );

        return new CmsComboBox(model);
    }


    /**
     * Filled from the active or inactive code lookup when created.
     */
    public static CmsComboBox getActiveInactiveStatusComboBox() {
        final CmsComboBoxModel model
                = new CmsComboBoxModel("", false);

        RequestResponseDispatcher.dispatchRequest(
               new Request(
                  OERequestResponseDescriptorFactory.
                          getActiveInactiveCodesDescriptor(),
                  model
               )
        );

        return new CmsComboBox(model);
    }

    /**
     * Search by choices for customers, loaded when the box is created.
     */
    public static CmsComboBox getCustomerSearchByComboBox() {
        final CmsComboBoxModel model
                = new CmsComboBoxModel("", false);

        RequestResponseDispatcher.dispatchRequest(
               new Request(
                  OERequestResponseDescriptorFactory.
                          getCustomerSearchByCodesDescriptor(),
                  model
               )
        );

        return new CmsComboBox(model);
    }


    /**
     * Search by choices for parts, loaded the same way.
     */
    public static CmsComboBox getPartSearchByComboBox() {
        final CmsComboBoxModel model
                = new CmsComboBoxModel("", false);

        RequestResponseDispatcher.dispatchRequest(
               new Request(
                  OERequestResponseDescriptorFactory.
                          getPartSearchByCodesDescriptor(),
                  model
               )
        );

        return new CmsComboBox(model);
    }


    /**
     * Search by choices for drop ships, loaded the same way.
     */
    public static CmsComboBox getDropShipSearchByComboBox() {
        final CmsComboBoxModel model
                = new CmsComboBoxModel("", false);

        RequestResponseDispatcher.dispatchRequest(
               new Request(
                  OERequestResponseDescriptorFactory.
                          getDropShipSearchByCodesDescriptor(),
                  model
               )
        );

        return new CmsComboBox(model);
    }


    /**
     * Debit or credit codes; the discount editor later sends the chosen value as the DebitCredit
     * option of a discount.
     */
    public static CmsComboBox getDebitCreditComboBox() {
        final CmsComboBoxModel model
                = new CmsComboBoxModel("", false);

        RequestResponseDispatcher.dispatchRequest(
               new Request(
                  OERequestResponseDescriptorFactory.
                          getDebitCreditCodesDescriptor(),
                  model
               )
        );

        return new CmsComboBox(model);
    }


    /**
     * Base or net codes, sent by the discount editor as the BaseNet option.
     */
    public static CmsComboBox getBaseNetComboBox() {
        final CmsComboBoxModel model
                = new CmsComboBoxModel("", false);

        RequestResponseDispatcher.dispatchRequest(
               new Request(
                  OERequestResponseDescriptorFactory.
                          getBaseNetCodesDescriptor(),
                  model
               )
        );

        return new CmsComboBox(model);
    }


    /**
     * Rate flag codes, sent by the discount editor as the RateFlag option.
     */
    public static CmsComboBox getRateFlagComboBox() {
        final CmsComboBoxModel model
                = new CmsComboBoxModel("", false);

        RequestResponseDispatcher.dispatchRequest(
               new Request(
                  OERequestResponseDescriptorFactory.
                          getRateFlagCodesDescriptor(),
                  model
               )
        );

        return new CmsComboBox(model);
    }


    /**
     * Discount codes, sent as the DiscountCode option by the discount and global discount dialogs.
     */
    public static CmsComboBox getDiscountComboBox() {
        final CmsComboBoxModel model
                = new CmsComboBoxModel("", false);

        RequestResponseDispatcher.dispatchRequest(
               new Request(
                  OERequestResponseDescriptorFactory.
                          getDiscountCodesDescriptor(),
                  model
               )
        );

        return new CmsComboBox(model);
    }

    /**
     * Discount group codes, used by the group discount and global discount dialogs.
     */
    public static CmsComboBox getDiscountGroupComboBox() {
        final CmsComboBoxModel model
                = new CmsComboBoxModel("", false);

        RequestResponseDispatcher.dispatchRequest(
               new Request(
                  OERequestResponseDescriptorFactory.
                          getDiscountGroupCodesDescriptor(),
                  model
               )
        );

        return new CmsComboBox(model);
    }


    /**
     * Payment type codes, loaded when the box is created.
     */
    public static CmsComboBox getPaymentTypeComboBox() {
        final CmsComboBoxModel model
                = new CmsComboBoxModel("", false);

        RequestResponseDispatcher.dispatchRequest(
               new Request(
                  OERequestResponseDescriptorFactory.
                          getPaymentTypesDescriptor(),
                  model
               )
        );

        return new CmsComboBox(model);
    }

    /**
     * Terms codes, loaded when the box is created.
     */
    public static CmsComboBox getTermsCodesComboBox() {
        final CmsComboBoxModel model
                = new CmsComboBoxModel("", false);

        RequestResponseDispatcher.dispatchRequest(
               new Request(
                  OERequestResponseDescriptorFactory.
                          getTermsCodeDescriptor(),
                  model
               )
        );

        return new CmsComboBox(model);
    }

    /**
     * FOB codes, loaded when the box is created.
     */
    public static CmsComboBox getFOBCodeComboBox() {
        final CmsComboBoxModel model
                = new CmsComboBoxModel("", false);

        RequestResponseDispatcher.dispatchRequest(
               new Request(
                  OERequestResponseDescriptorFactory.
                          getFOBCodesDescriptor(),
                  model
               )
        );

        return new CmsComboBox(model);
    }

    /**
     * Freight charge codes, loaded when the box is created.
     */
    public static CmsComboBox getFreightChargeComboBox() {
        final CmsComboBoxModel model
                = new CmsComboBoxModel("", false);

        RequestResponseDispatcher.dispatchRequest(
               new Request(
                  OERequestResponseDescriptorFactory.
                          getFreightChargesDescriptor(),
                  model
               )
        );

        return new CmsComboBox(model);
    }


    /**
     * A sales rep list box; separate from getSalesRepPanel, which loads details for one code.
     */
    public static CmsComboBox getSalesRepComboBox() {
        final CmsComboBoxModel model
                = new CmsComboBoxModel("", false);

        RequestResponseDispatcher.dispatchRequest(
               new Request(
                  OERequestResponseDescriptorFactory.getSalesRepsDescriptor(),
                  model
               )
        );

        return new CmsComboBox(model);
    }


    /**
     * Fulfillment type codes, loaded when the box is created.
     */
    public static CmsComboBox getFulfillmentTypeComboBox() {
        final CmsComboBoxModel model
                = new CmsComboBoxModel("", false);

        RequestResponseDispatcher.dispatchRequest(
               new Request(
                  OERequestResponseDescriptorFactory.
                          getFulfillmentTypeDescriptor(),
                  model
               )
        );

        return new CmsComboBox(model);
    }


    /**
     * Pick type codes, loaded when the box is created.
     */
    public static CmsComboBox getPickTypeComboBox() {
        final CmsComboBoxModel model
                = new CmsComboBoxModel("", false);

        RequestResponseDispatcher.dispatchRequest(
               new Request(
                  OERequestResponseDescriptorFactory.
                          getPickTypeCodesDescriptor(),
                  model
               )
        );

        return new CmsComboBox(model);
    }

    /**
     * Two chained boxes share one CmsTreeDataModel. Only the first model is the target of the
     * lookup, and the second box is registered as a dependant of the first, so the second gets its
     * entries from the same tree through the chain.
     */
    public static ChainedComboBox[] getCarrierServiceCodeChainedComboBoxes() {

        // The backing model shared by both combo boxes.
        CmsTreeDataModel backingModel = new CmsTreeDataModel("");
        // One model per box; both are pointed at the same backing tree below.
        ChainedComboBoxModel[] models = new ChainedComboBoxModel[2];
        // Index 0 is the box that receives the lookup and index 1 its dependant; callers rely on
        // this order.
        ChainedComboBox[] threeDsMe = new ChainedComboBox[2];

        // Model 1
        models[0] = new ChainedComboBoxModel("", true);
        // The backing model is attached before the request is sent, so the reply is stored into
        // the shared tree that both boxes read.
        models[0].setDataModel(backingModel);

        RequestResponseDispatcher.dispatchRequest(
                new Request(
                        OERequestResponseDescriptorFactory.
                                getCarrierServiceCodesService(),
                        models[0]
                )
        );
        threeDsMe[0] = new ChainedComboBox(models[0]);

        // The second model gets false where the first got true and is never the target of a
        // request.
        models[1] = new ChainedComboBoxModel("", false);
        models[1].setDataModel(backingModel);
        threeDsMe[1] = new ChainedComboBox(models[1]);

        // Chain the second box to the first
        threeDsMe[0].addDependantComboBox(threeDsMe[1]);

        return threeDsMe;
    }

    /**
     * Same two box chain as the carrier service boxes, but the tree uses the no-argument
     * constructor and the first model takes an extra third argument.
     */
    public static ChainedComboBox[] getMajorMinorSalesCodeChainedComboBoxes() {

        // The backing model shared by both combo boxes.
        CmsTreeDataModel backingModel = new CmsTreeDataModel();
        ChainedComboBoxModel[] models = new ChainedComboBoxModel[2];
        ChainedComboBox[] threeDsMe = new ChainedComboBox[2];

        // Model 1
        models[0] = new ChainedComboBoxModel("", true, true);
        // The shared tree must be attached before dispatch for the dependant box to see the loaded
        // data.
        models[0].setDataModel(backingModel);
        RequestResponseDispatcher.dispatchRequest(
                new Request(
                        OERequestResponseDescriptorFactory.
                                getMajorMinorSalesCodesService(),
                        models[0]
                )
        );
        threeDsMe[0] = new ChainedComboBox(models[0]);

        models[1] = new ChainedComboBoxModel("", false);
        models[1].setDataModel(backingModel);
        threeDsMe[1] = new ChainedComboBox(models[1]);

        // Chain the second box to the first
        threeDsMe[0].addDependantComboBox(threeDsMe[1]);

        return threeDsMe;
    }

    /**
     * Same chain pattern, loaded from the all stock locations lookup.
     */
    public static ChainedComboBox[] getAllStockLocationCodesChainedComboBoxes() {

        // The backing model shared by both combo boxes.
        CmsTreeDataModel backingModel = new CmsTreeDataModel();
        ChainedComboBoxModel[] models = new ChainedComboBoxModel[2];
        ChainedComboBox[] threeDsMe = new ChainedComboBox[2];

        // Model 1
        models[0] = new ChainedComboBoxModel("", true);
        models[0].setDataModel(backingModel);
        RequestResponseDispatcher.dispatchRequest(
                new Request(
                        OERequestResponseDescriptorFactory.
                                getAllStockLocationsDescriptor(),
                        models[0]
                )
        );
        threeDsMe[0] = new ChainedComboBox(models[0]);

        models[1] = new ChainedComboBoxModel("", false);
        models[1].setDataModel(backingModel);
        threeDsMe[1] = new ChainedComboBox(models[1]);

        // Chain the second box to the first
        threeDsMe[0].addDependantComboBox(threeDsMe[1]);

        return threeDsMe;
    }

    /**
     * Delegates unchanged to the base ComponentFactory, so tax code boxes behave the same in every
     * plugin that uses it.
     */
    public static ChainedComboBox[] getTaxCodeChainedComboBoxes() {
        return ComponentFactory.getTaxCodeChainedComboBoxes();
    }

    /**
     * Same chain pattern for country and province codes; the province box depends on the country
     * box.
     */
    public static ChainedComboBox[] getCountryProvinceCodeChainedComboBoxes() {
        // The backing model shared by both combo boxes.
        CmsTreeDataModel backingModel = new CmsTreeDataModel();
        ChainedComboBoxModel[] models = new ChainedComboBoxModel[2];
        ChainedComboBox[] threeDsMe = new ChainedComboBox[2];

        // Model 1
        models[0] = new ChainedComboBoxModel("", true);
        // Set model's CMSDataModel to Backing Model
        models[0].setDataModel(backingModel);
        RequestResponseDispatcher.dispatchRequest(
                new Request(
                        OERequestResponseDescriptorFactory.
                                getCountryProvinceCodesService(),
                        models[0]
                )
        );

        threeDsMe[0] = new ChainedComboBox(models[0]);

        models[1] = new ChainedComboBoxModel("", false);
        models[1].setDataModel(backingModel);
        threeDsMe[1] = new ChainedComboBox(models[1]);

        // Chain the second box to the first
        threeDsMe[0].addDependantComboBox(threeDsMe[1]);

        return threeDsMe;
    }


    /**
     * Gets the dialog box used for defining the discount groups for an item.
     */
    public static DiscountGroupDialog getItemDiscountGroupDialog() {

        // we use popups based on the main client shell.
        final JFrame mainShell
                = (JFrame) ClientResourceManager.getResource(
                        "KEY_CLIENT_SHELL"
        );

        // The dialog is built once per call with its own buttons; OK sends the group discount for
        // whichever order item the dialog holds at that moment.
        final DiscountGroupDialog discountGroupDialog
                = new DiscountGroupDialog(mainShell);

        // The basic button bar that will be dropped in here.
        ButtonBar buttonBar = new ButtonBar(1);
        // Both buttons are created final so the handlers and response callbacks below can reach
        // them.
        final CmsButton btnOk = new CmsButton("OK");
        final CmsButton btnCancel = new CmsButton("Cancel");
        buttonBar.addButton(btnOk);
        buttonBar.addButton(btnCancel);

        // OK hides the dialog first, then sends the group discount request. The dialog must
        // already hold a current order item, or the handler fails on its order lookup.
        btnOk.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        discountGroupDialog.setVisible(false);

                        CustomerOrder order =
                                discountGroupDialog.
                                getCurrentOrderItem().
                                getOrder();

                        OrderItem item
                                = discountGroupDialog.getCurrentOrderItem();

                        // Item and order are set to state 1 before dispatch, whatever the outcome;
                        // no callback here changes them back.
                        item.setState(1);
                        order.setState(1);

                        // The group code is read once from the dialog and sent as the
                        // DiscountGroup option, next to the order and item numbers.
                        String discountGroupCode
                                = discountGroupDialog.getDiscountGroupCode();

                        RequestResponseDescriptor
                                descriptor =
                                OERequestResponseDescriptorFactory.
                                getAddOrderItemGroupDiscountDescriptor();

                        Request addOrderItemGroupDiscountRequest
                                = new Request(
                                        descriptor
                                );

                        addOrderItemGroupDiscountRequest.addOption(
                                new SimpleElement(
                                        "OrderNumber",
                                        ""+order.getOrderNumber()
                                )
                        );
                        addOrderItemGroupDiscountRequest.addOption(
                                new SimpleElement(
                                        "ItemNumber",
                                        ""+item.getItemNumber()
                                )
                        );
                        addOrderItemGroupDiscountRequest.addOption(
                                new SimpleElement(
                                        "DiscountGroup",
                                        discountGroupCode
                                )
                        );

                        // Every outcome re-enables OK; both failure forms also show the messages
                        // in an error box while the dialog stays hidden.
                        addOrderItemGroupDiscountRequest.addNewResponseListener(
                                new NewResponseListener() {
                                    public void requestFailed(ServiceResponseMessageList response) {
                                        btnOk.setEnabled( true );
                                        JOptionPane.showMessageDialog(
                                                null, 
                                                response.toString(),
                                                "Error", 
                                                JOptionPane.ERROR_MESSAGE
                                        );
                                    }
                                    public void requestFailed(ServiceResponseMessageList response, Object context) {
                                        btnOk.setEnabled( true );
                                        JOptionPane.showMessageDialog(
                                                null, 
                                                response.toString(),
                                                "Error", 
                                                JOptionPane.ERROR_MESSAGE
                                        );
                                    }
                                    
                                    public void requestSucceeded() {
                                      btnOk.setEnabled( true );
                                    }
                                    public void requestSucceeded(ServiceResponseMessageList response) {
                                      btnOk.setEnabled(true);
                                    }
                                }
                        );
                        RequestResponseDispatcher.dispatchRequest(addOrderItemGroupDiscountRequest);
                    }
                }
        );

        // Cancel only hides the dialog and sends nothing.
        btnCancel.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        discountGroupDialog.setVisible(false);
                    }
                }
        );

        // build runs after both buttons are added and before the bar is handed to the dialog, so
        // the bar lays out the full set.
        buttonBar.build();
        discountGroupDialog.setButtonBar(buttonBar);

        return discountGroupDialog;
    }

    /**
     * retrieves a complex dialog for editing item discounts.
     */
    public static DiscountEditorDialog getItemDiscountEditorDialog() {
        // The dialog is modal and parented to the client shell; OK sends one of four discount
        // requests chosen by the dialog's operation.
        final JFrame mainShell
                = (JFrame) ClientResourceManager.getResource(
                        "KEY_CLIENT_SHELL"
        );
        final DiscountEditorDialog jd
                = new DiscountEditorDialog(mainShell);

        final CmsButton btnCancel = new CmsButton("Cancel");
        btnCancel.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        jd.setVisible(false);
                    }
                }
        );

        final CmsButton btnOk = new CmsButton("OK");
        // OK hides the dialog, marks item and order with state 1, then builds a request from the
        // dialog's operation and discount.
        btnOk.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        jd.setVisible(false);
                        CustomerOrder order
                                = jd.
                                getCurrentOrderItem().
                                getOrder();

                        OrderItem item
                                = jd.getCurrentOrderItem();

                        item.setState(1);
                        order.setState(1);

                        // The operation picks the path: DELETE sends only the keys and the
                        // discount sequence; ADD, UPDATE and INSERT send the full discount; any
                        // other value returns after the states are already set.
                        final int operation = jd.getOperation();
                        ItemDiscount currentDiscount
                                = jd.getDiscount();

                        RequestResponseDescriptor
                                descriptor;

                        // Delete needs only order number, item number and discount sequence to
                        // name the discount.
                        if ( operation == DiscountEditorDialog.DELETE ) {

                            // request the dropping of a discount
                            descriptor =
                                    OERequestResponseDescriptorFactory.
                                    getDeleteOrderItemDiscountDescriptor();

                            Request deleteDiscountRequest = new Request(descriptor);
                            deleteDiscountRequest.addOption(
                                    new SimpleElement(
                                            "OrderNumber",
                                            "" + jd.getCurrentOrderItem().getOrderNumber()
                                    )
                            );
                            deleteDiscountRequest.addOption(
                                    new SimpleElement(
                                            "ItemNumber",
                                            "" + jd.getCurrentOrderItem().getItemNumber()
                                    )
                            );
                            // The sequence of the discount being edited picks which of the item's
                            // discounts is removed.
                            deleteDiscountRequest.addOption(
                                    new SimpleElement(
                                            "DiscountSequence",
                                            "" + currentDiscount.getDiscountSequence()
                                    )
                            );
                            
                            // On failure the dialog reopens with the messages so the user can
                            // retry. On success it stays hidden and the controller gets the
                            // discounts and total from the local OrderItem object.
                            deleteDiscountRequest.addNewResponseListener(
                                    new NewResponseListener() {
                                        public void requestFailed(ServiceResponseMessageList response) {
                                            btnOk.setEnabled( true );
                                            jd.setErrorMessages(response);
                                            jd.setVisible(true);
                                            
                                        }
                                        public void requestFailed(ServiceResponseMessageList response, Object context) {
                                            btnOk.setEnabled( true );
                                            jd.setErrorMessages(response);
                                            jd.setVisible(true);
                                        }

                                        public void requestSucceeded() {
                                            btnOk.setEnabled( true );
                                            jd.setVisible(false);
                                            // The values passed are whatever the item holds when
                                            // the callback runs; this code does not update them
                                            // from the response.
                                            controller.itemDiscountsChanged(
                                                    item.getDiscounts(),
                                                    item.getItemTotal()
                                            );
                                        }
                                        public void requestSucceeded(ServiceResponseMessageList response) {
                                            btnOk.setEnabled( true );
                                            jd.setVisible(false);
                                            controller.itemDiscountsChanged(
                                                    item.getDiscounts(),
                                                    item.getItemTotal()
                                            );
                                        }
                                    }
                            );
                            RequestResponseDispatcher.dispatchRequest(deleteDiscountRequest);
                        } else {
                        // change the request type to be ADD, UPDATE or INSERT
                            if (operation == DiscountEditorDialog.ADD) {
                                // ADD, UPDATE and INSERT share the option building below; only the
                                // descriptor differs.
                                descriptor =
                                        OERequestResponseDescriptorFactory.
                                        getAddOrderItemDiscountDescriptor();
                            } else if (operation == DiscountEditorDialog.UPDATE) {
                                descriptor =
                                        OERequestResponseDescriptorFactory.
                                        getUpdateOrderItemDiscountDescriptor();
                            } else if (operation == DiscountEditorDialog.INSERT) {
                                descriptor =
                                        OERequestResponseDescriptorFactory.
                                        getInsertOrderItemDiscountDescriptor();
                            } else {
                                // unknown operation
                                return;
                            }

                            Request addUpdateDiscountRequest
                                = new Request(
                                    descriptor
                                );

                            // this set of options applies to add/update/insert ops
                            addUpdateDiscountRequest.addOption(
                              new SimpleElement(
                                "OrderNumber", "" + jd.getCurrentOrderItem().getOrderNumber()));

                            addUpdateDiscountRequest.addOption(
                              new SimpleElement(
                                "ItemNumber", "" + jd.getCurrentOrderItem().getItemNumber()));

                            // ADD omits DiscountSequence entirely; UPDATE and INSERT send the
                            // sequence of the dialog's discount, for example "3" for the third.
                            if (operation == DiscountEditorDialog.UPDATE || operation == DiscountEditorDialog.INSERT) {
                              addUpdateDiscountRequest.addOption(
                                new SimpleElement(
                                  "DiscountSequence", "" + currentDiscount.getDiscountSequence()));
                            }

                            addUpdateDiscountRequest.addOption(
                              new SimpleElement(
                                "DiscountCode",
                                currentDiscount.getDiscountCode()
                              )
                            );

                            addUpdateDiscountRequest.addOption(
                              new SimpleElement(
                                "Description",
                                currentDiscount.getDescription()
                              )
                            );

                            addUpdateDiscountRequest.addOption(
                              new SimpleElement(
                                "DebitCredit",
                                currentDiscount.getDebitCredit()
                              )
                            );

                            addUpdateDiscountRequest.addOption(
                              new SimpleElement(
                                "BaseNet",
                                currentDiscount.getBaseNet()
                              )
                            );

                            // Percentage and amount are both always sent, converted to text by
                            // concatenation.
                            addUpdateDiscountRequest.addOption(
                              new SimpleElement(
                                "DiscountPercentage",
                                "" + currentDiscount.getDiscountPercentage()
                              )
                            );

                            addUpdateDiscountRequest.addOption(
                              new SimpleElement(
                                "DiscountAmount",
                                "" + currentDiscount.getDiscountAmount()
                              )
                            );

                            // Fixed is "U" for a per-unit discount and a single space otherwise.
                            addUpdateDiscountRequest.addOption(
                              new SimpleElement(
                                "Fixed",
                                currentDiscount.isPerUnit() ? "U" : " "
                              )
                            );

                            // A per-unit discount sends its unit of measure; any other discount
                            // sends a single space here.
                            addUpdateDiscountRequest.addOption(
                              new SimpleElement(
                                "UnitOfMeasure",
                                currentDiscount.isPerUnit() ? currentDiscount.getUnitOfMeasure() : " "
                              )
                            );

                            addUpdateDiscountRequest.addOption(
                              new SimpleElement(
                                "RateFlag",
                                currentDiscount.getRateFlag()
                              )
                            );

                            // The rounding decimals count is sent as text, for example "2".
                            addUpdateDiscountRequest.addOption(
                              new SimpleElement(
                                "NumberRoundingDecimals",
                                "" + currentDiscount.getNumberOfRoundingDecimals()
                              )
                            );

                            // Unlike the delete path, these callbacks leave the OK button alone,
                            // and success does not hide the dialog again since it was hidden
                            // before dispatch.
                            addUpdateDiscountRequest.addNewResponseListener(
                              new NewResponseListener() {
                                public void requestFailed(ServiceResponseMessageList response) {                  
                                    jd.setErrorMessages(response);
                                    jd.setVisible(true);
                                }

                                public void requestFailed(ServiceResponseMessageList response, Object object) {
                                    jd.setErrorMessages(response);
                                    jd.setVisible(true);
                                }

                                public void requestSucceeded() {
                                    controller.itemDiscountsChanged(
                                            item.getDiscounts(),
                                            item.getItemTotal()
                                    );
                                }
                                public void requestSucceeded(ServiceResponseMessageList response) {
                                    controller.itemDiscountsChanged(
                                            item.getDiscounts(),
                                            item.getItemTotal()
                                    );
                                }
                              }
                            );
                            RequestResponseDispatcher.dispatchRequest(addUpdateDiscountRequest);
                        }
                    }
                }
        );


        final ButtonBar buttonBar
                = new ButtonBar(1);
        buttonBar.addButton(btnOk);
        buttonBar.addButton(btnCancel);
        buttonBar.build();
        jd.setButtonBar(buttonBar);
        jd.setTitle("Discount");
        // Modal, so setVisible(true) blocks its caller until the dialog is hidden again.
        jd.setModal(true);

        // Closing the window acts as Cancel.
        jd.addWindowListener(
                new WindowAdapter() {
                    // Closing the window clicks Cancel, so window close and Cancel share one path.
                    public void windowClosing(WindowEvent e) {
                        btnCancel.doClick();
                    }
                }
        );

        // Enter acts as OK.
        KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
        // Enter is routed to the OK button's doClick, so it runs the same handler as a mouse
        // click.
        Action enterAction = new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                btnOk.doClick();
            }
        };
        // WHEN_IN_FOCUSED_WINDOW makes Enter trigger OK from any focused component inside the
        // dialog.
        jd.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(enter, "ENTER");
        jd.getRootPane().getActionMap().put("ENTER", enterAction);
        // Hiding instead of disposing lets the same dialog be shown again, including by the
        // failure callbacks.
        jd.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        // pack sizes the dialog after the button bar is set, so the bar is included in the layout.
        jd.pack();
        return jd;
    }

    /**
     * creates and returns a NotesComponent for Customer Notes.
     */
    public static NotesComponent getCustomerNotesComponent() {
        // Built with false, where the order notes component uses true; no save action is attached.
        return new NotesComponent(false);
    }

    /**
     * instantiates and returns a NotesComponent for Order Notes.
     */
    public static NotesComponent getOrderNotesComponent() {
      // The returned component saves its current page through the action below, keyed by the
      // current order number.
      final NotesComponent orderNotesComponent = new NotesComponent(true);
      Action saveAction = new AbstractAction() {

        public void actionPerformed(ActionEvent e) {

          // Clean pages are not saved, and a dirty component with no current page also stops
          // without a request.
          if (!orderNotesComponent.isCurrentPageDirty())
            return;
          
          // The page is captured so the success handler marks this exact page clean even if the
          // user moves to another page before the reply.
          final NotesPage currentPage = orderNotesComponent.getCurrentPage();
          
          if (currentPage == null) {
            return;
          }
          
          Request saveRequest = new Request(
              OERequestResponseDescriptorFactory.getSaveOrderNotesDescriptor());

          saveRequest.addOption(new SimpleElement("OrderNumber",
              "" + OrderEntryTaskController.getCurrentCustomerOrder().getOrderNumber()));

          // The page object itself is added as a request option next to the order number.
          saveRequest.addOption(currentPage);

          saveRequest.addNewResponseListener(new NewResponseListener() {

            // A success with messages is treated as plain success; the messages are not shown.
            public void requestSucceeded(ServiceResponseMessageList rl) {
              requestSucceeded();
            }

            // Only a successful save clears the dirty flag, so a failed save can be retried.
            public void requestSucceeded() {
              // Set the page as not dirty
              currentPage.setDirty(false);
            }

            public void requestFailed(ServiceResponseMessageList rl, Object object) {
              JOptionPane.showMessageDialog(null, rl.toString(), "Error", JOptionPane.ERROR_MESSAGE);
            }
            // The context-free failure forwards with null so both failure forms show the same
            // error box.
            public void requestFailed(ServiceResponseMessageList rl) {
              requestFailed(rl, null);
            }
          });

          RequestResponseDispatcher.dispatchRequest(saveRequest);
        }
      };

      // "Name" is the key of Action.NAME, so this sets the label the component shows for the
      // action.
      saveAction.putValue("Name", "Save Page");
      // The action is installed later on the event dispatch thread, so it is not yet set on the
      // component when this method returns it.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
            orderNotesComponent.setSaveAction(saveAction);

        }
      });
      return orderNotesComponent;
    }

    public static GlobalDiscountsDialog getGlobalDiscountsDialog() {
        // Parented to the client shell like the other dialogs; unlike them it gets no Enter or
        // window close bindings here.
        final JFrame mainShell
                = (JFrame) ClientResourceManager.getResource(
                        "KEY_CLIENT_SHELL"
        );

        final GlobalDiscountsDialog globalDiscountsDialog
                = new GlobalDiscountsDialog(mainShell);

        ButtonBar buttonBar = new ButtonBar(1);
        final CmsButton btnAdd = new CmsButton("Add");
        final CmsButton btnReplace = new CmsButton("Replace");
        final CmsButton btnDelete = new CmsButton("Delete");
        final CmsButton btnCancel = new CmsButton("Cancel");
        // One listener serves Add, Replace and Delete; the clicked button decides the Action
        // option, while everything else is shared.
        ActionListener spawnRequest = new ActionListener() {
            // Shared by Add, Replace and Delete; the source button selects the action.
            public void actionPerformed(ActionEvent e) {
                // The dialog is hidden before sending. A failure is shown in an error box, and
                // success is not reported.
                globalDiscountsDialog.setVisible(false);
                Request g = new Request(
                        OERequestResponseDescriptorFactory.
                        getMaintainGlobalDiscountsDescriptor()
                );

                // The order number comes from the current customer order, so a current order must
                // exist when a button is pressed.
                g.addOption(
                        new SimpleElement(

                                "OrderNumber",
                               ""+ controller.getCurrentCustomerOrder().getOrderNumber()
                        )
                );

                // Group and code are read from the dialog when the button is pressed.
                g.addOption(
                        new SimpleElement(
                                "DiscountGroup",
                                globalDiscountsDialog.getDiscountGroup()
                        )
                );

                g.addOption(
                        new SimpleElement(
                                "DiscountCode",
                                globalDiscountsDialog.getDiscountCode()
                        )
                );

                // The source button maps to the Action code: Add gives "1", Replace "2", Delete
                // "3". Any other source leaves an empty string.
                String action = "";
                if (e.getSource() == btnAdd) {
                    action = "1";
                } else if (e.getSource() == btnReplace) {
                    action = "2";
                } else if (e.getSource() == btnDelete) {
                    action = "3";
                }

                g.addOption(
                        new SimpleElement(
                                "Action",
                                action
                        )
                );

                g.addNewResponseListener(
                        new NewResponseListener() {
                            // The context-free failure forwards to the other form, so both show
                            // the same error box.
                            public void requestFailed(ServiceResponseMessageList response) {
                                requestFailed(response, null);
                            }
                            public void requestFailed(ServiceResponseMessageList response, Object context) {
                                JOptionPane.showMessageDialog(null, response.toString(), "Error", JOptionPane.ERROR_MESSAGE);
                            }
                            // Both success callbacks are empty, so a successful change gives no
                            // feedback and the dialog stays hidden.
                            public void requestSucceeded() {}
                            public void requestSucceeded(ServiceResponseMessageList response) {}
                        }
                );
                RequestResponseDispatcher.dispatchRequest(g);
            }
        };

        btnAdd.addActionListener(spawnRequest);
        btnReplace.addActionListener(spawnRequest);
        btnDelete.addActionListener(spawnRequest);

        // Cancel only hides the dialog.
        btnCancel.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        globalDiscountsDialog.setVisible(false);
                    }
                }
        );

        // The order the buttons are added decides their order in the bar.
        buttonBar.addButton(btnAdd);
        buttonBar.addButton(btnReplace);
        buttonBar.addButton(btnDelete);
        buttonBar.addButton(btnCancel);
        buttonBar.build();

        globalDiscountsDialog.setButtonBar(buttonBar);

        return globalDiscountsDialog;
    }


    /**
     * Province codes loaded on creation, unchained, unlike the country and province pair.
     */
    public static CmsComboBox getProvinceCodesComboBox() {
        final CmsComboBoxModel model
                = new CmsComboBoxModel("", false);

        RequestResponseDispatcher.dispatchRequest(
                new Request(
                        OERequestResponseDescriptorFactory.
                        getProvinceCodesDescriptor(),
                        model
                )
        );
        return new CmsComboBox(model);
    }

    /**
     * Language codes loaded when the box is created.
     */
    public static CmsComboBox getLanguageCodesComboBox() {
        final CmsComboBoxModel model
                = new CmsComboBoxModel("", false);

        RequestResponseDispatcher.dispatchRequest(
                new Request(
                        OERequestResponseDescriptorFactory.
                        getLanguageCodesDescriptor(),
                        model
                )
        );
        return new CmsComboBox(model);
    }

    /**
     * Returns a drop ship selector whose Update button loads details into its add dialog and whose
     * Delete button removes an entry after confirmation and then reloads the list.
     */
    public static DropShipSelector getDropShipSelector() {
        // Reuse the drop ship list model from the datastore if it is already
        // registered; otherwise create and register it.
        CmsDataModel dataModel
                = UpdateableDataStore.getUpdateableDataStore().getData(
                        "CURRENTDROPSHIPLIST"
        );

        CodeValueDataModel dropShipDataModel;
        // CURRENTDROPSHIPLIST is shared with getDropShipSelectorUtility; both reuse the stored
        // model and clear it, so building either one empties a list already shown by the other.
        if( dataModel != null ) {
            // A stored model of another type stops construction with an unchecked exception.
            if ( ! ( dataModel instanceof CodeValueDataModel ) ) {
                throw new RuntimeException(
                        "Type mismatch for model currentCustomerOrder"
                );
            }
            dropShipDataModel = (CodeValueDataModel) dataModel;
            dropShipDataModel.clearData();
        } else {
            dropShipDataModel = new CodeValueDataModel();
            UpdateableDataStore.getUpdateableDataStore().registerData(
                    "CURRENTDROPSHIPLIST", dropShipDataModel
            );
        }

        // load the Model Selector thing

        final CmsSelectorModel dropShipModel
                = new CmsSelectorModel("DropShip");
        // The selector reads the shared list model, so reloading CURRENTDROPSHIPLIST changes what
        // it shows.
        dropShipModel.setDataModel(dropShipDataModel);
        final DropShipSelector selector
                = new DropShipSelector("Drop Ship", dropShipModel);

        // map the update dispatcher
        selector.getUpdateButton().addActionListener(
                new ActionListener() {
                    // Update requests the details of the selected drop ship; with nothing selected
                    // it returns without a request.
                    public void actionPerformed(ActionEvent e) {
                        // first check that something is actually selected
                        String customerClientNumber
                                = selector.
                                getSelectorUtility().
                                getSelection();

                        // An empty selection string counts as no selection.
                        if ( customerClientNumber == null ||
                             customerClientNumber.length() == 0 ) {
                            return;
                        }

                        // The request is bound to the selector's add drop ship dialog, so the
                        // details load into that dialog.
                        final Request getDropShipDetailsRequest
                                = new Request(
                                        OERequestResponseDescriptorFactory.
                                        getDropShipDetailsDescriptor(),
                                        selector.getAddDropShipDialog()
                                );

                        // CustomerId is the ship to code, or the bill to
                        // code when there is no ship to code
                        String customerId
                                = controller.
                                getCurrentCustomerOrder().
                                getShipTo().
                                getShipToCode();

                        // Falls back to the bill to code when the ship to code is null or empty.
                        // For example, an empty ship to code and bill to code C100 sends
                        // CustomerId C100.
                        if ( customerId == null ||
                             customerId.length() == 0 ) {
                            customerId
                                    = controller.
                                    getCurrentCustomerOrder().
                                    getBillTo().
                                    getBillToCode();
                        }

                        getDropShipDetailsRequest.addOption(
                                new SimpleElement(
                                        "CustomerId",
                                        customerId
                                )
                        );
                        getDropShipDetailsRequest.addOption(
                                new SimpleElement(
                                        "CustomerClientNumber",
                                        customerClientNumber
                                )
                        );
                        RequestResponseDispatcher.dispatchRequest(getDropShipDetailsRequest);
                    }
                }
        );

        // Delete asks for confirmation, deletes the selected drop ship and, on success, reloads
        // the list.
        selector.getDeleteButton().addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // first check that something is actually selected
                        final String customerClientNumber
                                = selector.
                                getSelectorUtility().
                                getSelection();

                        if ( customerClientNumber == null ||
                             customerClientNumber.length() == 0 ) {
                            return;
                        }

                        // ask for confirmation before deleting
                        int choice
                                = JOptionPane.showConfirmDialog(
                                        selector.getSelectorUtility(),
                                        "Delete drop ship: " +
                                        customerClientNumber + "?",
                                        "Delete Drop Ship",
                                        JOptionPane.OK_CANCEL_OPTION
                                );

                        // Only OK deletes; Cancel or closing the confirmation sends nothing.
                        if (JOptionPane.OK_OPTION == choice) {
                            // Uses the same ship to, then bill to, fallback as the Update button.
                            String customerId
                                    = controller.
                                    getCurrentCustomerOrder().
                                    getShipTo().
                                    getShipToCode();

                            if ( customerId == null ||
                                 customerId.length() == 0 ) {
                                customerId
                                        = controller.
                                        getCurrentCustomerOrder().
                                        getBillTo().
                                        getBillToCode();
                            }
                            // first make the request for the delete
                            final Request deleteRequest
                                    = new Request(
                                            OERequestResponseDescriptorFactory.
                                            getDeleteDropShipDescriptor()
                                    );

                            deleteRequest.addOption(
                                    new SimpleElement(
                                            "CustomerId",
                                            customerId
                                    )
                            );
                            deleteRequest.addOption(
                                    new SimpleElement(
                                            "CustomerClientNumber",
                                            customerClientNumber
                                    )
                            );

                            // Failures are ignored with no message, and the list is left as it
                            // was.
                            deleteRequest.addNewResponseListener(
                            new NewResponseListener() {
                                public void requestFailed(ServiceResponseMessageList response) {}
                                public void requestFailed(ServiceResponseMessageList response, Object context) {}

                                // Both success forms run the same refresh; the no-argument form
                                // passes null, which the refresh does not read.
                                public void requestSucceeded() {
                                    requestSucceeded(null);
                                }

                                public void requestSucceeded(ServiceResponseMessageList response) {
                                    // refresh the drop ship list after the delete
                                    final Request dropShipListRequest
                                            = new Request(
                                        OERequestResponseDescriptorFactory.
                                        getDropShipListDescriptor()
                                    );

                                    // The refresh keys the list by ship to or bill to code,
                                    // whereas the ship to selector's reload uses the order's
                                    // customer code.
                                    String customerCode
                                            = controller.
                                            getCurrentCustomerOrder().
                                            getShipTo().
                                            getShipToCode();

                                    if ( customerCode == null ||
                                         customerCode.length() == 0 ) {
                                        customerCode
                                                = controller.
                                                getCurrentCustomerOrder().
                                                getBillTo().
                                                getBillToCode();
                                    }
                                    dropShipListRequest.addOption(
                                            new SimpleElement(
                                                    "CustomerCode",
                                                    customerCode
                                            )
                                    );
                                    // No target model is given, so how the reply reaches the
                                    // shared list is left to the dispatcher and descriptor.
                                    RequestResponseDispatcher.dispatchRequest(dropShipListRequest);
                                }
                            }
                            );


                            RequestResponseDispatcher.dispatchRequest(deleteRequest);
                        }
                    }
                }
        );

        return selector;
    }

    /**
     * Builds the selector utility over the same CURRENTDROPSHIPLIST model as getDropShipSelector,
     * clearing it when it already exists.
     */
    public static DropShipSelectorUtility getDropShipSelectorUtility() {
        CmsDataModel dataModel
                = UpdateableDataStore.getUpdateableDataStore().getData(
                        "CURRENTDROPSHIPLIST"
        );

        CodeValueDataModel dropShipDataModel;
        if( dataModel != null ) {
            if ( ! ( dataModel instanceof CodeValueDataModel ) ) {
                throw new RuntimeException(
                        "Type mismatch for model currentCustomerOrder"
                );
            }
            dropShipDataModel = (CodeValueDataModel) dataModel;
            dropShipDataModel.clearData();
        } else {
            dropShipDataModel = new CodeValueDataModel();
            UpdateableDataStore.getUpdateableDataStore().registerData(
                    "CURRENTDROPSHIPLIST", dropShipDataModel
            );
        }

        // The utility gets the shared model, so list reloads appear in every utility built here.
        return new DropShipSelectorUtility(dropShipDataModel);
    }

    /**
     * The dialog adds or updates a drop ship depending on its operation; it is modal, hidden on
     * close and reopened on failure.
     */
    public static AddDropShipDialog getAddDropShipDialog() {
        final JFrame mainShell
                = (JFrame) ClientResourceManager.getResource(
                        "KEY_CLIENT_SHELL"
        );

        final AddDropShipDialog jd
                = new AddDropShipDialog(mainShell);

        final CmsButton btnCancel = new CmsButton("Cancel");
        btnCancel.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        jd.setVisible(false);
                    }
                }
        );

        final CmsButton btnOk = new CmsButton("OK");
        btnOk.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // The dialog is hidden before the request is sent; any failure reopens it.
                        jd.setVisible(false);
                        final int operation
                                = jd.getOperation();

                        RequestResponseDescriptor
                                descriptor;

                        // 0 adds a drop ship, 1 updates one
                        if ( operation == AddDropShipDialog.ADD ) {
                            descriptor =
                                    OERequestResponseDescriptorFactory.
                                    getAddDropShipDescriptor();
                        } else if ( operation == AddDropShipDialog.UPDATE ) {
                            descriptor =
                                    OERequestResponseDescriptorFactory.
                                    getUpdateDropShipDescriptor();
                        } else {
                            // Any operation other than ADD or UPDATE closes the dialog without a
                            // request.
                            return; // no others are known
                        }

                        Request addUpdateDropShipRequest
                                = new Request(
                                        descriptor
                                );

                        // The drop ship is sent as its sax representation.
                        addUpdateDropShipRequest.addOption(
                                jd.getCurrentDropShip().getSaxRepresentable()
                        );

                        // On failure the messages are set and the dialog reopens so the user can
                        // correct and resend.
                        addUpdateDropShipRequest.addNewResponseListener(
                                new NewResponseListener() {
                                    public void requestFailed(ServiceResponseMessageList response) {
                                        jd.setErrorMessages(response);
                                        jd.setVisible(true);
                                    }
                                    public void requestFailed(ServiceResponseMessageList response, Object context) {
                                        jd.setErrorMessages(response);
                                        jd.setVisible(true);
                                    }

                                    // Only an ADD reloads the drop ship list on success; a
                                    // successful UPDATE does nothing further.
                                    public void requestSucceeded() {
                                        if ( operation == AddDropShipDialog.ADD ) {
                                          // Re-fire the DropShipSelector's get
                                          // after we have made an add;
                                          final Request getDropShipListRequest
                                                  = new Request(
                                              OERequestResponseDescriptorFactory.
                                              getDropShipListDescriptor()
                                          );

                                          // Same ship to, then bill to, fallback for the list key
                                          // as the selector's buttons.
                                          String customerId
                                                  = controller.
                                                  getCurrentCustomerOrder().
                                                  getShipTo().
                                                  getShipToCode();
                                          if ( customerId == null ||
                                               customerId.length() == 0 ) {
                                              customerId
                                                      = controller.
                                                      getCurrentCustomerOrder().
                                                      getBillTo().
                                                      getBillToCode();
                                          }
                                          getDropShipListRequest.addOption(
                                                  new SimpleElement(
                                                          "CustomerCode",
                                                          customerId
                                                  )
                                          );
                                          RequestResponseDispatcher.dispatchRequest(getDropShipListRequest);
                                        }
                                    }
                                    // A success that returns messages reopens the dialog with
                                    // them, like a failure, and does not reload the list even
                                    // after an ADD.
                                    public void requestSucceeded(ServiceResponseMessageList response) {
                                      jd.setErrorMessages(response);
                                      jd.setVisible(true);
                                    }
                                }
                        );

                        RequestResponseDispatcher.dispatchRequest(addUpdateDropShipRequest);
                    }
                }
        );

        final ButtonBar buttonBar
                = new ButtonBar(1);
        buttonBar.addButton(btnOk);
        buttonBar.addButton(btnCancel);
        buttonBar.build();
        jd.setButtonBar(buttonBar);
        jd.setTitle("Drop Ship");
        // Modal, so code that shows the dialog waits until it is hidden.
        jd.setModal(true);

        // Closing the window acts as Cancel.
        jd.addWindowListener(
                new WindowAdapter() {
                    // Closing the window runs the Cancel handler through doClick.
                    public void windowClosing(WindowEvent e) {
                        btnCancel.doClick();
                    }
                }
        );

        // Enter acts as OK.
        KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
        Action enterAction = new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                btnOk.doClick();
            }
        };
        // Enter anywhere in the dialog clicks OK.
        jd.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(enter, "ENTER");
        jd.getRootPane().getActionMap().put("ENTER", enterAction);
        jd.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        jd.pack();
        return jd;
    }

    /**
     * Unlike the other lookups, the model is named "Consumer List", and the box is created before
     * the request is dispatched.
     */
    public static CmsComboBox getConsumerListComboBox() {
        final CmsComboBoxModel model
                = new CmsComboBoxModel("Consumer List", false);

        final CmsComboBox consumerList = new CmsComboBox(model);

        RequestResponseDispatcher.dispatchRequest(
                new Request(
                        OERequestResponseDescriptorFactory.
                        getConsumerListDescriptor(),
                        model
                )
        );

        return consumerList;
    }

    /**
     * The listener sends the order header change request whenever a field of the panel reports a
     * change, passing the changed component as parent for any dialogs.
     */
    public static GeneralPanel getOrderHeaderGeneralPanel( final CustomerOrder order ) {
      HeaderChangeListener listener = new HeaderChangeListener() {
        public void headerChanged(JComponent component) {
          sendChangesForOrderHeaderRequest(order, component);
        }
      };
      return new GeneralPanel(order, listener);
    }
    
    /**
     * Same change listener wiring as the general panel, so every header panel sends the same
     * request type.
     */
    public static ReferencePanel getOrderHeaderReferencePanel( final CustomerOrder order ) {
      HeaderChangeListener listener = new HeaderChangeListener() {
        public void headerChanged(JComponent component) {
          sendChangesForOrderHeaderRequest(order, component);
        }
      };
      return new ReferencePanel(order, listener);
    }
    
    /**
     * Same change listener wiring for the dates panel.
     */
    public static DatesPanel getOrderHeaderDatesPanel( final CustomerOrder order ) {
      HeaderChangeListener listener = new HeaderChangeListener() {
        public void headerChanged(JComponent component) {
          sendChangesForOrderHeaderRequest(order, component);
        }
      };
      return new DatesPanel(order, listener);
    }
    
    /**
     * Sends the whole order through OrderHeaderChangeRequest and handles the commission prompt and
     * message boxes on the reply.
     */
    private static void sendChangesForOrderHeaderRequest( final CustomerOrder order, final JComponent parent ) {
      OrderHeaderChangeRequest request = new OrderHeaderChangeRequest(order,
          OERequestResponseDescriptorFactory.getChangesForOrderHeaderDescriptor());
      // The order is set to state 2 as soon as the request is built, before any response arrives.
      order.setState(2);
      // Send the request
      request.addNewResponseListener(new NewResponseListener() {

        // Forwards null so the commission check still runs and the message box is skipped.
        public void requestSucceeded() {
          requestSucceeded(null);
        }
        
        public void requestSucceeded(final ServiceResponseMessageList rl) {
          // Runs on the event dispatch thread because it opens dialogs and fires data changes on
          // the order model.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Check if commission info changed
                if (order.didCommissionChange()) {
                    // Choosing No restores the previous commission policy and fires a data change
                    // so views redraw. Any other result, including closing the dialog, keeps the
                    // new values and clears the saved policy.
                    if (JOptionPane.NO_OPTION == JOptionPane.showOptionDialog(parent,
                                    "The sales agent has been changed.  Do you want to import the commission rate and percentage?",
                                    "Import Commission Details",
                                    JOptionPane.YES_NO_OPTION,
                                    JOptionPane.QUESTION_MESSAGE, null, null, null)) {
                        // No, Do not import the Commission rate and commission percentage
                        order.revertToLastCommissionPolicy();
                        order.fireDataChanged();
                    } else {
                        // Yes, import the commission rate and percentage
                        order.setLastCommissionPolicy(null);
                    }
                }
                
                // A null list means plain success, so no box is shown; otherwise the messages
                // appear in a warning box titled Error.
                if (rl == null) {
                  return;
                }
                
                JOptionPane.showMessageDialog(parent, rl.toString(), "Error", JOptionPane.WARNING_MESSAGE);
            }
          });
        }
        
        // Failures are shown straight away, without the commission check.
        public void requestFailed(ServiceResponseMessageList rl, Object object) {
          JOptionPane.showMessageDialog(parent, rl.toString(), "Error", JOptionPane.ERROR_MESSAGE);
        }

        public void requestFailed(ServiceResponseMessageList rl) {
          requestFailed(rl, null);
        }
      });
      RequestResponseDispatcher.dispatchRequest(request);
    }
    
    /**
     * The dialog sends add, update or delete for one item release according to its operation; it
     * is modal and parented to the client shell.
     */
    public static ReleaseEditorDialog getItemReleaseEditorDialog() {
        final JFrame mainShell
                = (JFrame) ClientResourceManager.getResource(
                        "KEY_CLIENT_SHELL"
        );
        final ReleaseEditorDialog jd
                = new ReleaseEditorDialog(mainShell);

        final CmsButton btnCancel
                = new CmsButton("Cancel");
        // Cancel hides the dialog and clears its error messages so they are not shown the next
        // time it opens.
        btnCancel.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        jd.setVisible(false);
                        jd.clearErrorMessages();
                    }
                }
        );

        final CmsButton btnOk
                = new CmsButton("OK");
        btnOk.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Hidden first; the failure callbacks reopen it with messages.
                        jd.setVisible(false);

                        final CustomerOrder currentOrder
                                = jd.getCurrentOrderItem().getOrder();
                        final OrderItem currentItem
                                = jd.getCurrentOrderItem();

                        // Item and order are set to state 1 before the operation is checked, so
                        // even an unknown operation changes them.
                        currentItem.setState(1);
                        currentOrder.setState(1);


                        final int operation = jd.getOperation();
                        ItemRelease release
                                = jd.getRelease();

                        RequestResponseDescriptor
                                descriptor;

                        // Delete sends order number, item number and release number only.
                        if ( operation == ReleaseEditorDialog.DELETE ) {

                            // request the dropping of a release
                            descriptor =
                                    OERequestResponseDescriptorFactory.
                                    getDeleteItemReleaseDescriptor();

                            Request deleteReleaseRequest
                                    = new Request(descriptor);
                            deleteReleaseRequest.addOption( 
                                    new SimpleElement(
                                            "OrderNumber", 
                                            ""+jd.getCurrentOrderItem().
                                            getOrderNumber() 
                                    )
                            );
                            deleteReleaseRequest.addOption( 
                                    new SimpleElement(
                                            "ItemNumber", 
                                            ""+ jd.getCurrentOrderItem().
                                            getItemNumber() 
                                    )
                            );
                            deleteReleaseRequest.addOption( 
                                    new SimpleElement(
                                            "ReleaseNumber", 
                                            ""+ release.getReleaseNumber() 
                                    )
                            );
                            deleteReleaseRequest.addNewResponseListener(
                                    new NewResponseListener() {
                                        public void requestFailed(ServiceResponseMessageList response) {
                                            btnOk.setEnabled( true );
                                            jd.setErrorMessages(response);
                                            jd.setVisible(true);
                                        }
                                        public void requestFailed(ServiceResponseMessageList response, Object context) {
                                            btnOk.setEnabled( true );
                                            jd.setErrorMessages(response);
                                            jd.setVisible(true);
                                        }

                                        // A successful delete also removes the release from the
                                        // local item's list by number, keeping the client copy in
                                        // step without a reload.
                                        public void requestSucceeded() {
                                            btnOk.setEnabled( true );
                                            jd.setVisible(false);
                                            jd.clearErrorMessages();
                                            currentItem.getReleases().
                                                    removeItemRelease(
                                                            release.
                                                            getReleaseNumber()
                                                    );
                                        }
                                        public void requestSucceeded(ServiceResponseMessageList response) {
                                            btnOk.setEnabled( true );
                                            jd.setVisible(false);
                                            jd.clearErrorMessages();
                                            currentItem.getReleases().
                                                    removeItemRelease(
                                                            release.
                                                            getReleaseNumber()
                                                    );
                                        }
                                    }
                            );
                            RequestResponseDispatcher.
                                    dispatchRequest(deleteReleaseRequest);
                        } else {

                            if ( operation == ReleaseEditorDialog.ADD ) {
                                descriptor
                                        = OERequestResponseDescriptorFactory.
                                        getAddItemReleaseDescriptor();
                            } else if ( operation == ReleaseEditorDialog.UPDATE ) {
                                descriptor
                                        = OERequestResponseDescriptorFactory.
                                        getUpdateItemReleaseDescriptor();
                            } else {
                                // An unknown operation returns with the dialog hidden and the
                                // states already set.
                                return;
                            }

                            Request addUpdateReleaseRequest
                                    = new Request(descriptor);

                            addUpdateReleaseRequest.addOption( 
                                new SimpleElement(
                                  "OrderNumber", ""+jd.getCurrentOrderItem().getOrderNumber() )
                            );
                            addUpdateReleaseRequest.addOption( 
                              new SimpleElement(
                                "ItemNumber", ""+jd.getCurrentOrderItem().getItemNumber() )
                            );
                            addUpdateReleaseRequest.addOption( 
                              new SimpleElement(
                                "ReleaseNumber", ""+ release.getReleaseNumber() )
                            );
                            // Dates are turned into text through DateUtility.getString; times are
                            // sent as the release holds them.
                            addUpdateReleaseRequest.addOption( 
                              new SimpleElement(
                                "ReleaseDate", 
                                DateUtility.getString((release.getReleaseDate())))
                            );
                            addUpdateReleaseRequest.addOption( 
                              new SimpleElement(
                                "ReleaseTime", release.getReleaseTime() )
                            );
                            addUpdateReleaseRequest.addOption( 
                              new SimpleElement(
                                "RequestDate", 
                                DateUtility.getString((release.getRequestDate())))
                            );
                            addUpdateReleaseRequest.addOption( 
                              new SimpleElement(
                                "RequestTime", release.getRequestTime() )
                            );
                            // The release quantity is converted to text by concatenation.
                            addUpdateReleaseRequest.addOption( 
                              new SimpleElement(
                                "ReleaseQuantity_OU", ""+release.getReleaseQuantity_OU() )
                            );
                            addUpdateReleaseRequest.addOption( 
                              new SimpleElement(
                                "AuthorizationLevel", release.getAuthorizationLevel() )
                            );
                            addUpdateReleaseRequest.addOption( 
                              new SimpleElement(
                                "CustomerRANNumber", release.getCustomerRANNumber() )
                            );
                            // The flag is "1" when the standard pack warning is on and "2" when it
                            // is off.
                            addUpdateReleaseRequest.addOption( 
                              new SimpleElement(
                                "StdPackWarningFlag", (release.isWarnOnStandardPackError())?"1":"2" )
                            );
                    
                            // The ATS priority quantity list is added as a whole option, not split
                            // into fields.
                            addUpdateReleaseRequest.addOption(
                                release.getATSPriorityQuantityList()
                            );
                            
                            addUpdateReleaseRequest.addNewResponseListener(
                                    new NewResponseListener() {
                                        public void requestFailed(ServiceResponseMessageList response) {
                                            jd.setErrorMessages(response);
                                            jd.setVisible(true);
                                        }

                                        // The context is cast to ItemRelease and stored on the
                                        // dialog, so this path expects that type; showing the
                                        // messages and reopening are deferred to the event
                                        // dispatch thread.
                                        public void requestFailed(final ServiceResponseMessageList response, Object context) {
                                          jd.setErrorItemRelease((ItemRelease) context);
                                          SwingUtilities.invokeLater(new Runnable() {
                                            public void run() {
                                                jd.setErrorMessages(response);
                                                jd.setVisible(true);
                                            }
                                          });
                                        }


                                        // Success sets item and order to state 3; the dialog stays
                                        // hidden and its messages are not cleared.
                                        public void requestSucceeded() {
                                            currentItem.setState( 3 );
                                            currentOrder.setState( 3 );
                                        }
                                        public void requestSucceeded(ServiceResponseMessageList response) {
                                            currentItem.setState( 3 );
                                            currentOrder.setState( 3 );
                                        }
                                    }
                            );
                            RequestResponseDispatcher.dispatchRequest(addUpdateReleaseRequest);
                        }
                    }
                }
        );
        final ButtonBar buttonBar
                = new ButtonBar(1);
        buttonBar.addButton(btnOk);
        buttonBar.addButton(btnCancel);
        buttonBar.build();
        jd.setButtonBar(buttonBar);
        jd.setTitle("Discount");
        jd.setModal(true);

        // Closing the window acts as Cancel.
        jd.addWindowListener(
                new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        btnCancel.doClick();
                    }
                }
        );
        // Enter acts as OK.
        KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
        // Enter clicks OK, the same as in the other dialogs built here.
        Action enterAction = new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                btnOk.doClick();
            }
        };
        jd.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(enter, "ENTER");
        jd.getRootPane().getActionMap().put("ENTER", enterAction);
        jd.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        jd.pack();
        return jd;
    }

    /**
     * The panel's Update and Delete buttons both load the selected release's details into its
     * release editor dialog.
     */
    public static ReleasesSummaryPanel getReleasesSummaryPanel() {
        final ReleasesSummaryPanel rsp = new ReleasesSummaryPanel();
        // init runs before the buttons are read, so the buttons must exist once init returns.
        rsp.init();
        // One listener serves both buttons, so Update and Delete send the same details request;
        // nothing here marks which button was pressed.
        ActionListener aListener = new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Nothing happens when no release is selected or the panel has no order item.
                if (rsp.getSelectedRelease() != null) {
                    OrderItem currentItem = rsp.getOrderItem();
                    if (currentItem != null) {
                        (rsp.getReleaseEditorDialog()).clearErrorMessages();
                        String relNum = (rsp.getSelectedRelease()).getReleaseNumber();

                        // The request is bound to the panel's release editor dialog, so the
                        // details fill that dialog.
                        Request req = new Request(OERequestResponseDescriptorFactory.getItemReleaseDetailsDescriptor(),
                                                  rsp.getReleaseEditorDialog());

                        req.addOption( new SimpleElement( "OrderNumber",
                                                          "" + currentItem.getOrder().getOrderNumber()) );
                        req.addOption( new SimpleElement( "ItemNumber", "" + currentItem.getItemNumber()) );
                        // The release number is sent as text, for example "2".
                        req.addOption( new SimpleElement( "ReleaseNumber", "" + relNum) );
                        RequestResponseDispatcher.dispatchRequest(req);
                    }
                }
            }
        };

        rsp.getUpdateButton().addActionListener(aListener);
        rsp.getDeleteButton().addActionListener(aListener);


        return rsp;
    }

    /**
     * Authorization level codes loaded when the box is created; the release dialog sends the
     * chosen level as AuthorizationLevel.
     */
    public static CmsComboBox getAuthorizationLevelComboBox() {
        final CmsComboBoxModel model = new CmsComboBoxModel("", false);

        RequestResponseDispatcher.dispatchRequest(
                new Request(
                        OERequestResponseDescriptorFactory.
                        getAuthorizationLevelCodesDescrpitor(),
                        model
                )
        );

        return new CmsComboBox(model);
    }

    /**
     * The plant restriction flag is read from the controller when the panel is built.
     */
    public static LineItemTablePanel getLineItemTablePanel(CustomerOrder order) {
      return new LineItemTablePanel( order, controller.isPlantRestrictedOnSalesOrders() );
    }
    
    /**
     * The priority shipment flag is read from the controller at creation; a later change does not
     * reach this panel.
     */
    public static ShippingPanel getOrderItemShippingPanel() {
      return new ShippingPanel(controller.isAllowPriorityShipment());
    }
    
    /**
     * Reads the same priority shipment flag as the shipping panel, once, at creation.
     */
    public static ReleasePanel getReleasePanel() {
      return new ReleasePanel(controller.isAllowPriorityShipment());
    }
    
    /**
     * OK sends a revision request chosen by the dialog's mode and holds the controller until the
     * reply; Cancel restarts the controller.
     */
    public static RevisionMaintenanceDialog getOrderRevisionMaintenanceDialog() {
      final JFrame shell = (JFrame) ClientResourceManager.getResource(
              "KEY_CLIENT_SHELL");
      final RevisionMaintenanceDialog dialog = new RevisionMaintenanceDialog(shell);
      dialog.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
      dialog.addRevisionMaintenanceDialogListener(new RevisionMaintenanceDialogListener() {
        
        // Called with the revision the user confirmed; the request built here depends on both that
        // revision and the dialog's current mode.
        public void okSelected(Revision revision) {
          // Determine which request to send
          Request orderRevisionRequest = new Request(OERequestResponseDescriptorFactory
                  .getMaintainOrderRevisionDescriptor(dialog.getMode()));
          // The descriptor depends on the mode; a descriptor with no request name means nothing to
          // send, so the method returns before holding the controller or disabling the dialog.
          if (orderRevisionRequest.getDescriptor().getRequestName() == null) {
            return;
          }
          // The order number is formatted with Integer.toString, for example 1234 becomes "1234".
          orderRevisionRequest.addOption(new SimpleElement("OrderNumber", Integer.toString(revision.getOrderNumber())));
          // mode 0 has no revision number yet
          if (dialog.getMode() != RevisionMaintenanceDialog.ADD_MODE) {
            orderRevisionRequest.addOption(new SimpleElement("RevisionNumber", 
                    Integer.toString(revision.getRevisionNumber())));
          }
          orderRevisionRequest.addOption(new SimpleElement("ReasonCode", revision.getReasonCode()));
          // Hold the controller while the request is processed
          controller.hold();
          // The dialog is disabled until the reply arrives; both success and failure restart the
          // controller and enable it again.
          dialog.enableUI(false);
          orderRevisionRequest.addNewResponseListener(new NewResponseListener() {
            // Success restarts the controller and disposes of the dialog.
            public void requestSucceeded() {
              controller.restart();
              dialog.enableUI(true);
              dialog.dispose();
            }

            public void requestSucceeded(ServiceResponseMessageList rl) {
              requestSucceeded();
            }

            // Builds one line per message as id, a colon, its elements joined by commas, a dash
            // and the text. A message E01 with elements A and B and text Bad gives "E01: A, B -
            // Bad".
            public void requestFailed(ServiceResponseMessageList rl) {
                        StringBuilder errorMsg = new StringBuilder();
                        for(int i = 0; i < rl.getMessageCount(); i++) {
                            ServiceResponseMessage m = rl.getMessage(i);
                            errorMsg.append(m.getId() + ": ");
                            for (int o = 0; o < m.getElementCount(); o++){
                              if (o > 0){errorMsg.append(", ");}
                              errorMsg.append(m.getElement(o));
                            }
                            errorMsg.append(" - ");
                            errorMsg.append(
                              rl.getMessage(i).getMessage() + "\n");
                        }
              // The dialog stays open after a failure so the user can change the revision and try
              // again.
              JOptionPane.showMessageDialog(null, errorMsg.toString(), "Error", JOptionPane.ERROR_MESSAGE);
              controller.restart();
              dialog.enableUI(true);
            }

            // The context is ignored; both failure forms show the same box.
            public void requestFailed(ServiceResponseMessageList rl, Object object) {
              requestFailed(rl);
            }
          });
          RequestResponseDispatcher.dispatchRequest(orderRevisionRequest);
        }

        // Cancel enables the dialog, hides it and restarts the controller, the same release that a
        // reply performs.
        public void dialogCancelled() {
          dialog.enableUI(true);
          dialog.setVisible(false);
          controller.restart();
        }        
        
      });
      return dialog;
    }
}
