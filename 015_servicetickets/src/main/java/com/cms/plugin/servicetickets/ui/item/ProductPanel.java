/*
 * Shows a product item's code, description, ID, shipped and expiry dates and contract type with
 * three contract description lines, all in disabled text fields. The constructor registers the
 * panel on the Product model, builds labels and lays out the grid. On every model update,
 * setProduct queues a copy of the model's values into the fields on the Swing event thread. Dates
 * are turned into text by DateUtility before display.
 */
package com.cms.plugin.servicetickets.ui.item;

import com.cms.common.data.DataModelListener;
import com.cms.common.dates.DateUtility;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.component.InsetPanel;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;
import com.cms.plugin.servicetickets.models.ServiceTicketItem;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class ProductPanel extends InsetPanel implements DataModelListener{
	
	private ServiceTicketItem.Product model;
	
	/**
	 * Static and reassigned by each constructor; buildLabel reads it, so it must be set before the
	 * labels are built.
	 */
	private static ResourceBundle uiText;
	
	private CmsLabel lblProduct;
	private CmsLabel lblProductID;
	private CmsLabel lblContractType;
	private CmsLabel lblShipped;
	private CmsLabel lblExpires;
	
	private CmsTextField txtProduct;
	private CmsTextField txtProductDesc;
	private CmsTextField txtProductID;
	private CmsTextField txtContractType;
	private CmsTextField txtDesc1;
	private CmsTextField txtDesc2;
	private CmsTextField txtDesc3;
	private CmsTextField txtShipped;
	private CmsTextField txtExpires;
	
	public ProductPanel(ServiceTicketItem.Product p){
		this.model=p;
		// The listener is added before the fields are created, so setProduct's queued task must
		// not run until construction is done.
		p.addDataModelListener(this);
		uiText=ServiceTicketsTaskController.getBundle();
		
		lblProduct=buildLabel("product");
		lblProductID=buildLabel("productID");
		lblContractType=buildLabel("contractType");
		lblShipped=buildLabel("shipped");
		lblExpires=buildLabel("expires");
		
		txtProduct = new CmsTextField(20);
		txtProductDesc = new CmsTextField(30);
		txtProductID = new CmsTextField(30);
		txtContractType = new CmsTextField(10);
		txtShipped = new CmsTextField(10);
		txtExpires = new CmsTextField(10);
		txtDesc1 = new CmsTextField(50);
		txtDesc2 = new CmsTextField(50);
		txtDesc3 = new CmsTextField(50);
		
		// Every field is disabled, so the panel only displays product data.
		txtProduct.setEnabled(false);
		txtProductDesc.setEnabled(false);
		txtProductID.setEnabled(false);
		txtContractType.setEnabled(false);
		txtShipped.setEnabled(false);
		txtExpires.setEnabled(false);
		txtDesc1.setEnabled(false);
		txtDesc2.setEnabled(false);
		txtDesc3.setEnabled(false);
		
		init();
		
	}
	
	/**
	 * Always queues the update with invokeLater, even when already on the event thread, so the
	 * fields change only after the current event finishes. A burst of notifications queues one
	 * copy per notification, and each task reads the model when it runs.
	 */
	private void setProduct(){
		
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
		
				txtProduct.setText(model.getProduct());
				txtProductDesc.setText(model.getProductDescription());
				txtProductID.setText(model.getProductId());
				txtContractType.setText(model.getContractType());
				// The shipped and expiry dates go through DateUtility.getString rather than being
				// set directly.
				txtShipped.setText(DateUtility.getString(model.getShippedDate()));
				txtExpires.setText(DateUtility.getString(model.getExpiryDate()));
				txtDesc1.setText(model.getContractDescription1());
				txtDesc2.setText(model.getContractDescription2());
				txtDesc3.setText(model.getContractDescription3());
			}
		});
		
		
	}
	
	public void dataModelUpdated() {
		setProduct();
	}
	
	/**
	 * A missing key throws MissingResourceException out of the constructor.
	 */
	private static final CmsLabel buildLabel(String key){
		return new CmsLabel(uiText.getString(key)+":");
	}
	
	/**
	 * Column 1 holds labels and column 3 holds fields, with content in odd rows only. The product
	 * description at row 3 and the contract descriptions at rows 13, 15 and 17 have no label of
	 * their own and sit under the product and contract-type rows.
	 */
	private void init() {
		FormLayout layout = new FormLayout("100dlu, 3dlu,130dlu", // columns
                "p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu");        // rows
		CellConstraints cc = new CellConstraints();
		PanelBuilder pb = new PanelBuilder(this, layout);
		
		pb.add(lblProduct, cc.xy(1, 1));
		pb.add(txtProduct, cc.xy(3, 1));
		pb.add(txtProductDesc, cc.xy(3,3));
		
		pb.add(lblProductID, cc.xy(1, 5));
		pb.add(txtProductID, cc.xy(3, 5));
		
		pb.add(lblShipped, cc.xy(1, 7));
		pb.add(txtShipped, cc.xy(3, 7));
		
		pb.add(lblExpires, cc.xy(1, 9));
		pb.add(txtExpires, cc.xy(3, 9));
		
		pb.add(lblContractType, cc.xy(1, 11));
		pb.add(txtContractType, cc.xy(3, 11));
		pb.add(txtDesc1, cc.xy(3, 13));
		pb.add(txtDesc2, cc.xy(3, 15));
		pb.add(txtDesc3, cc.xy(3, 17));
	}
	
	/**
	 * Demo that shows the panel in a window for the product of a new ServiceTicketItem.
	 */
	public static void main(final String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
            	ProductPanel p = new ProductPanel(new ServiceTicketItem().getProduct());
            	JFrame f = new JFrame();
                f.setSize(1024, 768);
                f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                f.getContentPane().add(p);
                f.setVisible(true);    
            }
        });
    }
}
