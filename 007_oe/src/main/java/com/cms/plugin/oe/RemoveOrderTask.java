/*
 * Builds and shows a popup that asks whether an order should be removed, and passes the user's
 * answer back to the controller. The constructor stores the order summary and the text bundle.
 * init must run before start, because init builds the button bar, the cancel action and the
 * message panel that start hands to createCmsDialog. OK and Cancel both hide the dialog first,
 * then call removeOrderConfirmed or cancelDeleteOrder on the controller. restart shows again the
 * same dialog instance that start built.
 */
package com.cms.plugin.oe;

import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.FormConstants;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsLabel;
import com.cms.plugin.oe.model.OrderSummary;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;

public class RemoveOrderTask extends OrderEntryBaseTask {
  /**
   * The order number goes between message1 and message2, so order 1042 reads "   Are you sure you
   * want to remove Order Number: 1042 from the system?".
   */
  private static String message1 = "   Are you sure you want to remove Order Number: ";
  private static String message2 = " from the system?";
  private OrderSummary orderSummary;
  private CmsDialog jd;
  private CmsLabel lblMessage;
  private JPanel messagePanel;
  private CmsButton btnOk;
  private CmsButton btnCancel;
  private Action cancelAction;
  private ResourceBundle uiText = null;
  
  public RemoveOrderTask(OrderEntryTaskController controller, OrderSummary orderSummary) {
    super(controller);
    this.orderSummary = orderSummary;
    uiText = OrderEntryTaskController.getBundle();
  }
  
  public void init() {
    initActions();
    lblMessage = new CmsLabel(message1 + this.orderSummary.getOrderNumber() + message2);
    lblMessage.setOpaque(false);
    messagePanel = new JPanel();
    messagePanel.setLayout(new GridBagLayout());
    messagePanel.setBackground(CmsUIDefaults.getColorWhite());
    messagePanel.add(lblMessage, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
        GridBagConstraints.BOTH, FormConstants.FILLER_INSETS, 0, 0));
    
  }//end method init
  
  /**
   * Display the confirmation dialog
   */
  public void start() {
    jd = super.createCmsDialog(uiText.getString("confirmDeletion"), new Dimension(400, 400),
        messagePanel, mainButtonBar, cancelAction);
    controller.setPopupMessage(jd);
  }//end method start
  
  @Override
  public void restart() {
    // jd is assigned only in start, so restart relies on start having run first.
    controller.setPopupMessage(jd);
  }
  
  //-------------------------------------------------------------
  // Initialize the buttons in the button bar
  private void initActions() {
    btnOk = new CmsButton("OK");
    btnCancel = new CmsButton(uiText.getString("cancel"));
    
    btnOk.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        // Hiding before calling the controller means the popup is gone before the removal work
        // begins.
        jd.setVisible(false);
        controller.removeOrderConfirmed(orderSummary);
      }
    });
    
    cancelAction = new AbstractAction(uiText.getString("cancel")) {
      public void actionPerformed(ActionEvent evt) {
        jd.setVisible(false);
        controller.cancelDeleteOrder();
      }
    };
    
    // The button takes its label and listener from cancelAction, so it runs the same
    // hide-then-cancelDeleteOrder logic as the action.
    btnCancel.setAction(cancelAction);
    mainButtonBar = new ButtonBar(1);
    mainButtonBar.addButton(btnOk);
    mainButtonBar.addButton(btnCancel);
    
    // start passes mainButtonBar to the dialog, so it must be built here in init, after both
    // buttons are added.
    mainButtonBar.build();
    
  }//end initActions
  
}
