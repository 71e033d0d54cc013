/*
 * A modal dialog that shows the new order item form above an error area, with OK and Cancel
 * buttons at the bottom. OK is enabled only while the form reports itself valid. Both buttons
 * simply close the dialog. The plant, part, unit and quantity are read afterwards through the
 * getters, which pass straight through to the form. The button getters let callers attach their
 * own listeners. Messages from a service response can be listed in the lower area.
 */
package com.cms.plugin.oe.ui;

import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.ValidityChangedListener;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsPanel;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.oe.OEComponentFactory;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class CreateNewOrderItemWizard extends JDialog {

    private CmsButton btnOk;
    private CmsButton btnCancel;
    
    private JPanel mainPanel;    
    private CreateNewOrderItemContentPanel createOrderItemPanel;
    
    private JPanel errorPanel;
    private DefaultFormBuilder errorBuilder;
    
    public CreateNewOrderItemWizard(JFrame frame) {
        super(frame);
        this.setModal(true);
        // wizInit must run first, because it creates btnOk and mainPanel, and init uses both.
        wizInit();
        init();
    }
    
    private void wizInit() {
        ButtonBar buttonBar = new ButtonBar(0);
        btnOk = new CmsButton("OK");
        btnCancel = new CmsButton("Cancel");
        buttonBar.addButton(btnOk);
        buttonBar.addButton(btnCancel);
        buttonBar.build();
        
        DialogPanel dialogPanel = new DialogPanel();
        dialogPanel.setButtonBar(buttonBar);
        
        JPanel pnlContentArea = new CmsPanel();
                mainPanel = new JPanel();
            pnlContentArea.setLayout(new GridBagLayout());
            // The form area and the error area have weighty 0.9 and 1.0, so extra height is split
            // nearly evenly between them while the separator row stays thin.
            pnlContentArea.add(mainPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.9,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
            pnlContentArea.add(new JSeparator(), new GridBagConstraints(0, 1, 1, 0, 1.0, 0.01,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
            initErrorPanel();            
            pnlContentArea.add(errorPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 0, 0));
        
        // One listener is shared, so OK and Cancel both just dispose the dialog and it does not
        // tell them apart. Callers can do that by adding listeners through getFinishButton and
        // getCancelButton.
        ActionListener al = new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
                dispose();
            }
            
        };    
        btnOk.addActionListener(al);
        btnCancel.addActionListener(al);
        
        dialogPanel.setContentArea(pnlContentArea);
        
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(dialogPanel);
    }
    
    public void init() {

        // The form comes from the factory, so any plant restriction is whatever the factory
        // applies.
        createOrderItemPanel = OEComponentFactory.getCreateNewOrderItemPanel();
        
        createOrderItemPanel.addValidityChangedListener(new ValidityChangedListener() {
            public void validityChanged(boolean validated) {
                btnOk.setEnabled(validated);
            }
        });
        // The form reports validity only when it changes from its starting value (not valid), so
        // OK starts disabled to match.
        btnOk.setEnabled(false);
        
        setTitle("Add New Item");
        mainPanel.add(createOrderItemPanel, BorderLayout.CENTER);
        pack();
    }

    /**
     * This allows the plant to be set from outside.
     * @param plant
     */
    public void setPlant(String plant) {
        createOrderItemPanel.setPlant(plant);
    }
    
    public CreateNewOrderItemContentPanel getCreateNewOrderItemPanel(){
        return createOrderItemPanel;
    }

    public JButton getFinishButton(){
        return btnOk;
    }

    public JButton getCancelButton(){
        return btnCancel;
    }

    public String getPlant(){
        return createOrderItemPanel.getPlant();
    }
    
    public String getPartNumber(){
        return createOrderItemPanel.getPartNumber();
    }
    
    public String getUnitOfMeasure(){
        return createOrderItemPanel.getUnitOfMeasure();
    }
   
    public double getQuantity(){
        return createOrderItemPanel.getQuantity();
    }

    private void initErrorPanel(){
        errorPanel = new JPanel();
        errorPanel.setMinimumSize(new Dimension(300,150));
        FormLayout formLayout = new FormLayout(
                "200dlu",""
        );
        // The layout has a single 200dlu column and no rows. DefaultFormBuilder adds a row each
        // time content is appended.
        errorBuilder = new DefaultFormBuilder(errorPanel,formLayout);
    }
    
    /**
     * Replaces the area's contents with an "Errors" heading followed by one line per message, in
     * message order.
     */
    public void testShowErrors(ServiceResponseMessageList errors){
        errorPanel.removeAll();
        errorBuilder.appendSeparator("Errors");
        for(int i =0;i < errors.getMessageCount();i++){
            errorBuilder.append(errors.getMessage(i).getMessage());
        }
        // Revalidating and repainting make the new contents show even when the dialog is already
        // visible.
        errorPanel.invalidate();
        errorPanel.revalidate();
        errorPanel.repaint();
    }
}
