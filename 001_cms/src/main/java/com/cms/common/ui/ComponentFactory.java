package com.cms.common.ui;

import com.cms.common.ClientResourceManager;
import com.cms.common.data.CmsTreeDataModel;
import com.cms.common.ui.component.ChainedComboBox;
import com.cms.common.ui.component.ChainedComboBoxModel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsComboBoxModel;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.selectors.ShipToCustomerSelector;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDescriptorFactory;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Contains convenience methods for creating common components used throughout the client.
 * 
 */
public class ComponentFactory {
  /**
   * Loaded once per class; a missing bundle fails class initialisation and every factory method
   * with it.
   */
  private static final ResourceBundle uiText = ResourceBundle.getBundle("com.cms.plugin.PluginText");
  
  /**
   * Returns a CmsComboBox loaded with StockType data. It is loaded by dispatching a Request.
   * 
   * @return the stock type combo box
   */
  public static CmsComboBox getStockTypeComboBox() {
    CmsComboBoxModel list = new CmsComboBoxModel("", false);
    RequestResponseDispatcher.dispatchRequest(
        new Request(RequestResponseDescriptorFactory.getStockTypeDescriptor(), list));

    // now that it is loaded, set up the combo box
    return new CmsComboBox(list);
  }

  /**
   * Returns one-way chained comboboxes loaded with MajorMinorGroupCode data.
   * 
   * @return ChainedComboBox[]
   */
  public static ChainedComboBox[] getMajorMinorGroupCodeChainedComboBoxes() {
    // create the data access object
    CmsTreeDataModel list = new CmsTreeDataModel();

    // Index 0 is the parent combo and index 1 the dependant child; callers rely on this order.
    ChainedComboBox[] chainedCombos = new ChainedComboBox[2];
    // create the parent model
    ChainedComboBoxModel parentCombo = new ChainedComboBoxModel("", true, true);
    // Parent and child share one CmsTreeDataModel, so the child can draw its entries from the tree
    // loaded for the parent.
    parentCombo.setDataModel(list);

    // load the parent data
    RequestResponseDispatcher.dispatchRequest(
        new Request(RequestResponseDescriptorFactory.getMajorMinorGroupCodesService(), parentCombo));
    // Built after dispatchRequest so the box is created over the model the request has filled.
    chainedCombos[0] = new ChainedComboBox(parentCombo);

    // now that it is loaded, set up the combo boxes
    ChainedComboBoxModel childCombo = new ChainedComboBoxModel("", false, true);
    childCombo.setDataModel(list);
    chainedCombos[1] = new ChainedComboBox(childCombo);
    // Links the child to the parent so the child updates from the parent's selection.
    chainedCombos[0].addDependantComboBox(chainedCombos[1]);

    return chainedCombos;
  }

  /**
   * Returns a CmsComboBox loaded with GLSalesCode data. It is loaded by dispatching a
   * Request
   * 
   * @return the GL Expense code combo box
   */
  public static CmsComboBox getGlExpenseCodeComboBox() {
    // create the data model
    CmsComboBoxModel list = new CmsComboBoxModel("", false);
    RequestResponseDispatcher.dispatchRequest(
        new Request(RequestResponseDescriptorFactory.getGLSalesCodeDescriptor(), list));

    // now that it is loaded, set up the combo box
    return new CmsComboBox(list);
  }

  /**
   * Returns a CmsComboBox loaded with CustomerRole data. It is loaded by dispatching a
   * Request
   * 
   * @return the Customer Role combo box
   */
  public static CmsComboBox getCustomerRoleComboBox() {
    // create the data model
    CmsComboBoxModel list = new CmsComboBoxModel("", false);
    RequestResponseDispatcher.dispatchRequest(
        new Request(RequestResponseDescriptorFactory.getCustomerRoleDescriptor(), list));

    // now that it is loaded, set up the combo box
    return new CmsComboBox(list);
  }

  /**
   * Returns one-way chained comboboxes loaded with TaxCode data. It is loaded by
   * dispatching a Request
   * 
   * @return ChainedComboBox[]
   */
  public static ChainedComboBox[] getTaxCodeChainedComboBoxes() {
    // create the data model
    CmsTreeDataModel list = new CmsTreeDataModel();

    // Same parent/child layout as the group code combos: index 0 parent, index 1 dependant.
    ChainedComboBox[] chainedCombos = new ChainedComboBox[2];
    // create the parent model
    ChainedComboBoxModel parentCombo = new ChainedComboBoxModel("", true);
    parentCombo.setDataModel(list);

    // load the parent data
    RequestResponseDispatcher.dispatchRequest(new Request(
        RequestResponseDescriptorFactory.getTaxCodesService(), parentCombo));
    chainedCombos[0] = new ChainedComboBox(parentCombo);

    // now that it is loaded, set up the combo box
    ChainedComboBoxModel childCombo = new ChainedComboBoxModel("", false);
    childCombo.setDataModel(list);
    chainedCombos[1] = new ChainedComboBox(childCombo);
    chainedCombos[0].addDependantComboBox(chainedCombos[1]);

    return chainedCombos;
  }

  /**
   * Returns a CmsComboBox loaded with service territory codes
   * 
   * @return CmsComboBox
   */
  public static CmsComboBox getServiceTerritoryComboBox() {
    // create the data model
    CmsComboBoxModel list = new CmsComboBoxModel("", false);
    RequestResponseDispatcher.dispatchRequest(new Request(
        RequestResponseDescriptorFactory.getServiceTerritoryDescriptor(), list));

    // now that it is loaded, set up the combo box
    return new CmsComboBox(list);
  }

  /**
   * Returns a ship to customer selector.
   * 
   * @param initialNumber The customer number
   * @return the ship to customer selector
   */
  public static ShipToCustomerSelector getShiptToCustomerSelector(String initialNumber) {
    return new ShipToCustomerSelector(initialNumber);
  }

  /**
   * Returns a CmsComboBox loaded with OrderRevision ReasonCode data. It is loaded by
   * dispatching a Request
   * 
   * @return the OrderRevision Reason Code combo box
   */
  public static CmsComboBox getOrderRevisionReasonCodesComboBox() {
    // create the data model
    CmsComboBoxModel list = new CmsComboBoxModel("", false);
    RequestResponseDispatcher.dispatchRequest(new Request(
        RequestResponseDescriptorFactory.getOrderRevisionReasonCodesDescriptor(), list));

    // now that it is loaded, set up the combo box
    return new CmsComboBox(list);
  }

  /**
   * Creates a dialog containing a single button and a MessagesPanel. The
   * <code>Action</code> is used for the button and, if non-null, is also invoked when the
   * dialog window is closed.
   * 
   * @param title The dialog title
   * @param messageList The messages displayed in the dialog
   * @param buttonAction The action performed on the button (generally an "OK" type handler), or
   *        null
   * @return the dialog
   */
  public static CmsDialog getMessagesDialog(String title, ServiceResponseMessageList messageList,
      Action buttonAction) {
    // A null buttonAction is passed on to both the button and createCmsDialog, where no close
    // listener is then added.
    CmsButton buttonOk = new CmsButton(buttonAction);
    ButtonBar buttonBar = new ButtonBar(1);
    buttonBar.addButton(buttonOk);
    buttonBar.build();

    return createCmsDialog(title, new MessagesPanel(messageList), buttonBar, buttonAction);
  }

  /**
   * Creates a dialog containing a single button and a MessagesPanel.
   * 
   * @param messageList The list of messages to display on the dialog.
   * @return the dialog
   */
  public static CmsDialog getMessagesDialog(ServiceResponseMessageList messageList) {
    // create the dialog
    final CmsDialog messageDialog = new CmsDialog((JFrame) ClientResourceManager
        .getResource("KEY_CLIENT_SHELL"));
    // The title text comes from the "messages" key of the plugin bundle.
    messageDialog.setTitle(uiText.getString("messages"));
    messageDialog.setModal(true);
    messageDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

    // create the dialog panel and set its contents
    DialogPanel dialogPanel = new DialogPanel();
    dialogPanel.setContentArea(new MessagesPanel(messageList));

    // create an "ok" button that will dispose of the messages dialog
    final AbstractAction actnOk = new AbstractAction(uiText.getString("ok")) {
      public void actionPerformed(ActionEvent e) {
        messageDialog.setVisible(false);
        messageDialog.dispose();
      }
    };
    // create the button and the button bar
    CmsButton buttonOk = new CmsButton(actnOk);
    ButtonBar buttonBar = new ButtonBar(1);
    buttonBar.addButton(buttonOk);
    buttonBar.build();

    // now add all the panels to the dialog
    dialogPanel.setButtonBar(buttonBar);
    messageDialog.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        // Closing the window runs the same hide-and-dispose as the OK button.
        actnOk.actionPerformed(null);
      }
    });
    messageDialog.setContentPane(dialogPanel);
    // Packing goes through EDTRunner so the Swing layout work runs on the event dispatch thread.
    new EDTRunner() {
      public void action() {
        messageDialog.pack();
      }
    }.doAction();

    return messageDialog;
  }

  /**
   * Creates a modal <code>CmsDialog</code> without a title showing a message panel above the
   * given buttons; closing the window runs <code>closeAction</code>.
   */
  public static CmsDialog getMessageDialog(JPanel messagePanel, ButtonBar buttons,
      Action closeAction) {
    return createCmsDialog(null, messagePanel, buttons, closeAction);
  }

  /**
   * Creates a modal <code>CmsDialog</code> with the specified title. The content panel
   * will contain all components specified in <code>dialogComponent</code>. This method will
   * perform a "pack" of the dialog.
   * 
   * @param title The dialog title
   * @param dialogComponent The components to add to the dialog
   * @param buttons The buttons to appear in the dialog (this parameter may be <code>null</code>).
   * @return A newly-created <code>CmsDialog</code> with all parameters set
   */
  public static CmsDialog createCmsDialog(String title, JPanel dialogComponent, ButtonBar buttons,
      final Action closeAction) {
    // A null size means no preferred size is set before pack.
    return createCmsDialog(title, null, dialogComponent, buttons, closeAction);
  }

  /**
   * Creates a modal <code>CmsDialog</code> with the specified title and dimension. The
   * "size" argument may be null, in which case no preferred size is set. The content panel
   * will contain all components specified in <code>dialogComponent</code>. This method will
   * perform a "pack" of the dialog.
   * 
   * @param title The dialog title
   * @param size The size of the dialog
   * @param dialogComponent The components to add to the dialog
   * @param buttons The buttons to appear in the dialog (this parameter may be <code>null</code>).
   * @return A newly-created <code>CmsDialog</code> with all parameters set
   */
  public static CmsDialog createCmsDialog(String title, Dimension size, JPanel dialogComponent,
      ButtonBar buttons, final Action closeAction) {
    DialogPanel panel = new DialogPanel();
    panel.setContentArea(dialogComponent);
    // Without buttons the panel shows only its content area.
    if (buttons != null) {
      panel.setButtonBar(buttons);
    }
    return createCmsDialog(title, size, panel, closeAction);
  }

  /**
   * Creates a modal <code>CmsDialog</code> with the specified title and dimension. The
   * "size" argument may be null, in which case no preferred size is set. This method will
   * perform a "pack" of the dialog.
   * 
   * @param title The dialog title
   * @param size The size of the dialog
   * @param dialog The dialog panel to display in the dialog
   * @param closeAction An action to perform in the case that the dialog is closed normally
   * @return A newly-created <code>CmsDialog</code> with all parameters set
   */
  public static CmsDialog createCmsDialog(String title, Dimension size, final DialogPanel dialog,
      final Action closeAction) {
    // create the modal dialog
    final CmsDialog messageDialog = new CmsDialog((JFrame) ClientResourceManager
        .getResource("KEY_CLIENT_SHELL"));
    messageDialog.setTitle(title);
    messageDialog.setModal(true);
    messageDialog.setContentPane(dialog);
    new EDTRunner() {
      public void action() {
        // size is read inside the inner class, so it must be effectively final under Java 8 rules.
        if (size != null) {
          messageDialog.setPreferredSize(size);
        }
        messageDialog.pack();
      }
    }.doAction();

    // add an AWT WindowListener exclusively to encapsulate and invoke the
    // specified close action.
    if (closeAction != null) {
      messageDialog.addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          // Runs on window closing only; closing by other means, such as calling dispose directly,
          // does not trigger it.
          closeAction.actionPerformed(null);
        }
      });
    }
    // Set after the listener, so the close action runs first and then the dialog is disposed.
    messageDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    return messageDialog;
  }

  /**
   * Returns one-way chained comboboxes loaded with BinByStockLocation data. It is loaded by
   * dispatching a Request
   * 
   * @return ChainedComboBox[]
   */
  public static ChainedComboBox[] getBinByStockLocationChainedComboBoxes() {
    // create the data model
    CmsTreeDataModel list = new CmsTreeDataModel();

    ChainedComboBox[] chainedCombos = new ChainedComboBox[2];
    // create the parent model
    ChainedComboBoxModel parentCombo = new ChainedComboBoxModel("", true);
    parentCombo.setDataModel(list);

    // load the parent data
    RequestResponseDispatcher.dispatchRequest(new Request(
        RequestResponseDescriptorFactory.getBinByStockLocationDescriptor(), parentCombo));
    chainedCombos[0] = new ChainedComboBox(parentCombo);

    // now that it is loaded, set up the combo box
    ChainedComboBoxModel childCombo = new ChainedComboBoxModel("", false);
    childCombo.setDataModel(list);
    chainedCombos[1] = new ChainedComboBox(childCombo);
    chainedCombos[0].addDependantComboBox(chainedCombos[1]);

    return chainedCombos;
  }

  /**
   * Returns a CmsComboBox loaded with UserPlantCode data. It is loaded by dispatching a
   * Request
   * 
   * @return the UserPlant combo box
   */
  public static CmsComboBox getUserPlantComboBox() {
    // create the data model
    CmsComboBoxModel list = new CmsComboBoxModel("", false);
    RequestResponseDispatcher.dispatchRequest(new Request(
        RequestResponseDescriptorFactory.getUserPlantCodesDescriptor(), list));

    // now that it is loaded, set up the combo box
    return new CmsComboBox(list);
  }

  /**
   * Returns a factory-created confirmation dialog that requires a title, some text, and a
   * <code>CmsTable</code> to display data in.
   * 
   * @param title The title of the dialog
   * @param text The text to add to the intro label
   * @param table The <code>CmsTable</code> object to display in the center of the dialog
   * @return a factory-created dialog with the standard format
   * 
   */
  public static ConfirmationTableDialog createConfirmationTableDialog(String title, String text,
      CmsTable table) {
    return new ConfirmationTableDialog(title, text, table);
  }

  /**
   * Returns a factory-created delete confirmation dialog that requires a <code>CmsTable</code> to
   * display data in.
   * 
   * @param table The <code>CmsTable</code> object to display in the center of the dialog
   * @return A factory-created dialog with the standard format
   * 
   */
  public static ConfirmationTableDialog createDeleteConfirmationDialog(CmsTable table) {
    return new DeleteConfirmationTableDialog(table);
  }

}
