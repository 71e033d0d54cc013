/*
 * Hides the dialog header and shows either a product panel or an asset panel for one service
 * ticket item. It chooses between them on each model update by the item type. Both sub-panels are
 * built once, and each listens to its own part of the item.
 */
package com.cms.plugin.servicetickets.ui.item;

import com.cms.common.data.DataModelListener;
import com.cms.plugin.servicetickets.models.ServiceTicketItem;
import com.cms.plugin.servicetickets.ui.DialogProviderPanel;

import javax.swing.JComponent;

public class ServiceItemPanel extends DialogProviderPanel implements DataModelListener{
	
	private ServiceTicketItem model;
	
	private AssetPanel assetPanel;
	private ProductPanel productPanel;
	
	private JComponent currentComponent;
	
	public ServiceItemPanel(ServiceTicketItem s){
		
		this.model=s;
		// The header is hidden, so only the content pane is visible.
		getHeader().setVisible(false);
		
		s.addDataModelListener(this);
		// Each sub-panel registers on its own sub-model, so it refreshes its fields without going
		// through this class.
		assetPanel = new AssetPanel(s.getAsset());
		productPanel = new ProductPanel(s.getProduct());
		
	}
	
	/**
	 * Swaps the content pane by item type. Any other type leaves the current pane as it is, and no
	 * pane is set before the first update.
	 */
	private void setServiceItem(){
		switch(model.getItemType()){
		case ServiceTicketItem.ITEM_TYPE_PRODUCT: // product item
			this.setContentPane(productPanel);
			break;
		case ServiceTicketItem.ITEM_TYPE_ASSET: // asset item
			this.setContentPane(assetPanel);
			break;
		default:
			break;
		}
	}
	
	public void dataModelUpdated() {
		setServiceItem();
	}

}
