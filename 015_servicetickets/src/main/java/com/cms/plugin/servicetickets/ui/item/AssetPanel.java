/*
 * Shows an asset's type, number and three description lines in disabled text fields, so the panel
 * only displays them. The constructor registers the panel on the asset model, builds labels from
 * the plugin's resource bundle and lays out the fields. Each dataModelUpdated call copies the
 * model's values into the fields on the calling thread; before the first update the fields are
 * empty.
 */
package com.cms.plugin.servicetickets.ui.item;

import com.cms.common.data.DataModelListener;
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

public class AssetPanel extends InsetPanel implements DataModelListener{
	
	private ServiceTicketItem.Asset model;
	
	/**
	 * Static and reassigned by each constructor before buildLabel uses it.
	 */
	private static ResourceBundle uiText;
	
	private CmsLabel lblAssetType;
	private CmsLabel lblAssetNumber;
	private CmsLabel lblDescription;
	
	private CmsTextField txtAssetType;
	private CmsTextField txtAssetNumber;
	private CmsTextField txtDesc1;
	private CmsTextField txtDesc2;
	private CmsTextField txtDesc3;
	
	public AssetPanel(ServiceTicketItem.Asset a){
		this.model=a;
		// Registers before the fields exist, so a notification during construction would reach
		// setAsset while the fields are still null.
		a.addDataModelListener(this);
		uiText=ServiceTicketsTaskController.getBundle();
		
		lblAssetType=buildLabel("assetType");
		lblAssetNumber=buildLabel("assetNumber");
		lblDescription=buildLabel("description");
		
		txtAssetType=new CmsTextField(2);
		txtAssetNumber = new CmsTextField(20);
		txtDesc1 = new CmsTextField(30);
		txtDesc2 = new CmsTextField(30);
		txtDesc3 = new CmsTextField(30);
		
		// All fields are disabled, so the user cannot edit the asset from this panel.
		txtAssetType.setEnabled(false);
		txtAssetNumber.setEnabled(false);
		txtDesc1.setEnabled(false);
		txtDesc2.setEnabled(false);
		txtDesc3.setEnabled(false);
		
		init();
		
	}
	
	/**
	 * Runs on whatever thread the model notifies from, without switching to the event thread.
	 */
	private void setAsset(){
		
		txtAssetType.setText(model.getType());
		txtAssetNumber.setText(model.getAssetNumber());
		txtDesc1.setText(model.getDescription1());
		txtDesc2.setText(model.getDescription2());
		txtDesc3.setText(model.getDescription3());
		
	}
	
	public void dataModelUpdated() {
		setAsset();
	}
	
	/**
	 * No fallback here: a missing key throws MissingResourceException out of the constructor.
	 */
	private static final CmsLabel buildLabel(String key){
		return new CmsLabel(uiText.getString(key)+":");
	}

	/**
	 * Labels sit in column 1 and fields in column 3, with 3dlu gap rows between. The description
	 * label appears only beside the first of the three stacked description fields, at rows 5, 7
	 * and 9.
	 */
	private void init() {
		FormLayout layout = new FormLayout("100dlu, 3dlu,130dlu", // columns
                "p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,");        // rows
		CellConstraints cc = new CellConstraints();
		PanelBuilder pb = new PanelBuilder(this, layout);
		
		pb.add(lblAssetType, cc.xy(1, 1));
		pb.add(txtAssetType, cc.xy(3, 1));
		
		pb.add(lblAssetNumber, cc.xy(1, 3));
		pb.add(txtAssetNumber, cc.xy(3, 3));
		
		pb.add(lblDescription, cc.xy(1, 5));
		pb.add(txtDesc1, cc.xy(3, 5));
		pb.add(txtDesc2, cc.xy(3, 7));
		pb.add(txtDesc3, cc.xy(3, 9));
	}
	
	/**
	 * Demo that shows the panel in a window for the asset of a new ServiceTicketItem.
	 */
	public static void main(final String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
            	AssetPanel p = new AssetPanel(new ServiceTicketItem().getAsset());
            	JFrame f = new JFrame();
                f.setSize(1024, 768);
                f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                f.getContentPane().add(p);
                f.setVisible(true);    
            }
        });
    }
}
