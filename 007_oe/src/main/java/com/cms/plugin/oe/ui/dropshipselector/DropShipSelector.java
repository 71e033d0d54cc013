/*
 * Text-entry selector for a drop-ship client code; when its prompt fires, it opens a modal dialog
 * holding the drop-ship search utility and a button bar. Select, or a double-click in the table,
 * hides the dialog and writes the highlighted client id into the field. Add and Update open a
 * shared modal add/update dialog that is created on first use. Construction builds the buttons
 * first and then the selection dialog, because the dialog embeds the already-built button bar. Key
 * bindings that reach this component are passed to the inherited text field.
 */
package com.cms.plugin.oe.ui.dropshipselector;

import com.cms.common.data.CodeValue;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.Utilities;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.selector.CmsSelector;
import com.cms.common.ui.component.selector.CmsSelectorModel;
import com.cms.plugin.oe.OEComponentFactory;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.model.DropShipCustomer;
import com.cms.plugin.oe.ui.orderheader.AddDropShipDialog;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * CmsSelector | CmsTextField | Select Button - Simple Selection Utility - Add Button - Update Button - Delete Button
 * 
 */

public class DropShipSelector extends CmsSelector implements ActionListener {
    // simple selection
    private DropShipSelectorUtility  selectorUtility;
    /**
     * Set once the selection dialog exists; construction sets it, so the check in
     * showSimpleSelectionUtility only skips rebuilding on later calls.
     */
    private boolean isSelectionUtilityInitialized;
    private CmsDialog selectDialog;
    private ButtonBar buttonBar;
    private AddDropShipDialog addDropShipDialog;
    private CmsButton btnSelect, btnAdd, btnUpdate, btnDelete, btnCancel;
    private boolean isDialogInitialized = false;
    private ResourceBundle uiText = null;
    
    
    public DropShipSelector(String prompt, CmsSelectorModel model) {
        super(prompt, model, CodeValue.CODE);
        uiText = OrderEntryTaskController.getBundle();
        forceUpperCase(true);
        // Registers this object as the prompt listener, so actionPerformed below opens the dialog.
        addPromptListener(this);
        init();
    }
    
	public void actionPerformed(ActionEvent evt){
        showSimpleSelectionUtility();
    }
	
    void showSimpleSelectionUtility() {
        if (!isSelectionUtilityInitialized) {
            initSimpleSelectionUtility();
        }

        // The dialog is centred on the enclosing root pane when there is one; otherwise its
        // location is left unchanged.
        Container parent = SwingUtilities.getAncestorOfClass(JRootPane.class, this);

        if (parent != null) {
            selectDialog.setLocationRelativeTo(parent);
        }
        // The dialog is modal, so this call blocks until Select or Cancel, or any other way of
        // closing it, hides it.
        selectDialog.setVisible(true);
    }
    private void initSimpleSelectionUtility() {
         
        selectorUtility = OEComponentFactory.getDropShipSelectorUtility();
        // A double-click runs the Select button's action, so both paths share one selection step.
        selectorUtility.getTable().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent me) {
                if (me.getClickCount() == 2) {
                	btnSelect.doClick();
                }
            }
        });

        // build dialog
        DialogPanel panel = new DialogPanel();
        panel.setContentArea(selectorUtility);
        // buttonBar must already be built here, which is why init calls initSimpleActions first.
        panel.setButtonBar(buttonBar);

        selectDialog = new CmsDialog();
        selectDialog.getContentPane().add(panel);
        selectDialog.setTitle(uiText.getString("dropShipUtility"));
        selectDialog.setModal(true);
        selectDialog.pack();

        isSelectionUtilityInitialized = true;
    }

    private void init() {
        initSimpleActions();
        initSimpleSelectionUtility();   
    }
    /**
     * set up the button bars
     */
    private void initSimpleActions() {
        buttonBar = new ButtonBar(0);
        btnSelect = new CmsButton(uiText.getString("select"));
        btnAdd = new CmsButton(uiText.getString("add"));
        btnUpdate = new CmsButton(uiText.getString("update"));
        btnDelete = new CmsButton(uiText.getString("delete"));
        btnCancel = new CmsButton(uiText.getString("cancel"));
        btnSelect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	// Hiding the dialog first lets the modal call in showSimpleSelectionUtility
            	// return; the field then receives the utility's current selection as its code.
            	selectDialog.setVisible(false);
            	setCode(selectorUtility.getSelection());
            }
        });
        btnAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // initDialog creates the add/update dialog only on first use, so the same instance
                // is cleared and reused on each Add.
                initDialog();
                addDropShipDialog.clear();
                addDropShipDialog.setOperation(AddDropShipDialog.ADD);
                DropShipCustomer newDropShipCustomer = new DropShipCustomer();
                // The new drop ship is pre-filled with the bill-to code of the current customer
                // order.
                String customerCode = OrderEntryTaskController.getCurrentCustomerOrder().getBillTo().getBillToCode();
				newDropShipCustomer.setCustomerCode(customerCode);
                addDropShipDialog.setDropShip(newDropShipCustomer);
                Utilities.centerDialog(DropShipSelector.this, addDropShipDialog);
            }
        });
        btnUpdate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	String selectionClientID = selectorUtility.getSelection();
            	// Update does nothing when no client id is selected, whether the id is null or
            	// empty.
            	if (selectionClientID == null || selectionClientID.length() == 0) return;
            	initDialog();
            	addDropShipDialog.setOperation(AddDropShipDialog.UPDATE);
            	//TODO need to send a class containing customer info to update dialog so you get the client id on the screen. 
                Utilities.centerDialog(DropShipSelector.this, addDropShipDialog);
            }
        });
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectDialog.setVisible(false);
            }
        });
        buttonBar.addButton(btnSelect);
        buttonBar.addButton(btnAdd);
        buttonBar.addButton(btnUpdate);
        buttonBar.addButton(btnDelete);
        buttonBar.addButton(btnCancel);
        buttonBar.build();
    }
    
    /**
     * create a dialog so we can add a dropship 
     */
    private void initDialog() {
    	// Returning early keeps one shared dialog across Add, Update and getAddDropShipDialog.
    	if (isDialogInitialized) return;
    	this.addDropShipDialog = OEComponentFactory.getAddDropShipDialog();
    	addDropShipDialog.setModal(true);
    	isDialogInitialized = true;    	
    }

	public DropShipSelectorUtility getSelectorUtility() {
		return selectorUtility;
	}
	public CmsButton getDeleteButton() {
		return this.btnDelete;
	}
	public CmsButton getUpdateButton() {
		return this.btnUpdate;
	}
	public AddDropShipDialog getAddDropShipDialog() {
		// Creates the dialog on demand, so callers get it even before Add or Update has been
		// pressed.
		if (this.addDropShipDialog == null) {
			this.initDialog();
		}
		return addDropShipDialog;
	}

	public boolean doProcessKeyBinding(KeyStroke stroke, KeyEvent event,
			int condition, boolean pressed) {
		// Forwards a key binding to the selector's text field and returns whether the field
		// handled it.
		return super.textField.doProcessKeyBinding(stroke, event, condition, pressed);
	}

	@Override
	protected boolean processKeyBinding(KeyStroke stroke, KeyEvent event, int condition, boolean pressed) {
		return doProcessKeyBinding(stroke, event, condition, pressed);
	}
	
	
    
}
