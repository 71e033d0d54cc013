/*
 * Wraps a release panel from the component factory in a dialog for adding, updating or deleting a
 * release of an order item. Most calls pass straight to that panel. The dialog itself keeps the
 * operation code, sets its title from it, and repacks when error messages or the button bar change
 * its contents. As a data model listener it follows one release at a time: setDataModel moves its
 * registration to the new model, and each update notification refreshes the panel.
 */
package com.cms.plugin.oe.ui.orderitem;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.component.CmsDialog;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.oe.OEComponentFactory;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.order.orderitem.ItemRelease;
import com.cms.plugin.oe.order.orderitem.OrderItem;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JFrame;

/**
 * A dialog for adding, updating or deleting order item releases.
 */
public class ReleaseEditorDialog extends CmsDialog  implements CmsDataModelWrapper {

    /**
     * Operation codes are compared by value in setOperation and passed on to the release panel;
     * SPLIT has no title of its own.
     */
    public static int ADD = 0;
    public static int UPDATE = 2;
    public static int DELETE = 4;
    public static int SPLIT = 6;

    private int operation = ADD;
    private ReleasePanel releasePanel;

    private ResourceBundle uiText = null;

    public ReleaseEditorDialog(JFrame frame) {
        super(frame);
        init();
    }
    public ItemRelease getRelease(){
        return releasePanel.getRelease();
    }

    /**
     * Initialize the UI
     */
    private void init(){
    	 // The bundle is loaded first so that setOperation can read titles from it.
    	 uiText = OrderEntryTaskController.getBundle();
        releasePanel = OEComponentFactory.getReleasePanel();
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(releasePanel, BorderLayout.CENTER);
        releasePanel.setParentDialog(this);
    }

    public void setErrorMessages(ServiceResponseMessageList messages){
        releasePanel.setErrorMessages(messages);
        pack();
    }

    public void clearErrorMessages(){
        releasePanel.clearErrorMessages();
        pack();
    }

    public ReleasePanel getDiscountPanel(){
        return releasePanel;
    }

    public void setOperation(int operation){
        this.operation = operation;
        // For SPLIT or any other code the title is left unchanged, but the panel still receives
        // the code.
        if (operation == ADD){
            setTitle(uiText.getString("addNewRelease"));
        }else if (operation == UPDATE){
            setTitle(uiText.getString("updateRelease"));
        }else if (operation == DELETE){
            setTitle(uiText.getString("deleteRelease"));
        }
        releasePanel.setOperation(operation);
    }
    public void setButtonBar(ButtonBar bar){
        releasePanel.setButtonBar(bar);
        pack(); //to accomodate the ButtonBar view
    }

    public int getOperation(){
        return operation;
    }

    public void setCurrentOrderItem(OrderItem item){
        releasePanel.setCurrentOrderItem(item);
    }

    public OrderItem getCurrentOrderItem(){
        return releasePanel.getCurrentOrderItem();
    }

    public ItemRelease getCurrentItemRelease(){
        return releasePanel.getCurrentItemRelease();
    }

    public void setCurrentItemRelease(ItemRelease release){
        releasePanel.setCurrentItemRelease(release);
    }

    /**
     * Copies the given release's fields into the current release object instead of replacing it,
     * so listeners already registered on that object stay attached. A current release must be set
     * first, and the data change is fired once, after all fields are copied.
     */
    public void setErrorItemRelease(ItemRelease release){
        ItemRelease itemRelease = getCurrentItemRelease();
        itemRelease.setReleaseNumber(release.getReleaseNumber());
        itemRelease.setReleaseDate(release.getReleaseDate());
        itemRelease.setReleaseTime(release.getReleaseTime());
        itemRelease.setRequestDate(release.getRequestDate());
        itemRelease.setRequestTime(release.getRequestTime());
        itemRelease.setReleaseQuantity_OU(release.getReleaseQuantity_OU());
        itemRelease.setAuthorizationLevel(release.getAuthorizationLevel());
        itemRelease.setCustomerRANNumber(release.getCustomerRANNumber());
        itemRelease.setWarnOnStandardPackError(release.isWarnOnStandardPackError());
        itemRelease.fireDataChanged();
    }

    public void setDataModel(CmsDataModel ritem){
        System.out.println("Setting Data Model: " + ritem); //$NON-NLS-1$
        // Deregistering from the previous release first means only the newest model's updates
        // reach this dialog. A model that is not an ItemRelease is still listened to, but it does
        // not become the current release.
        if(getCurrentItemRelease() != null){
            getCurrentItemRelease().removeDataModelListener(this);
        }
        ritem.addDataModelListener(this);
        if (ritem instanceof ItemRelease){
            setCurrentItemRelease((ItemRelease)ritem);
        }
    }

    public void dataModelUpdated(){
        System.out.println("dateModelUpdated");//$NON-NLS-1$
        releasePanel.updateView();
    }
}
