/*
 * Adapts a ConfiguredModelPrice to a Swing table with five columns, taking the header text from
 * the order entry resource bundle. setDataModel swaps the wrapped model, moving the listener
 * registration from the old model to the new one. Both setDataModel and dataModelUpdated fire a
 * full table refresh. Until a model is set, the table reports zero rows.
 */
package com.cms.plugin.oe.ui.configurator.generic;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.oe.OrderEntryTaskController;

import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ConfiguredModelPricingTableModel extends CmsTableModel
	   implements CmsDataModelWrapper
{
	// data
	private ConfiguredModelPrice model;
	/**
	 * The header order must match the column switch in getValueAt.
	 */
	private String[] columnNames = null;
	
	private static Logger logger = LogManager.getLogger(ConfiguredModelPricingTableModel.class);
	
	public ConfiguredModelPricingTableModel()
	{
       ResourceBundle bundle = OrderEntryTaskController.getBundle();
       columnNames = new String[]{bundle.getString("description"),
    		   					  bundle.getString("quantity"),
    		   					  bundle.getString("unitOfMeasure"),
    		   					  bundle.getString("price"),
    		   					  bundle.getString("extension")};	    	
	}

	public int getColumnCount()
	{
		return columnNames.length;
	}

	public String getColumnName(int col)
	{
		return columnNames[col];
	}

	public int getRowCount()
	{
		if(model == null)
			return 0;
		return model.getDataCount();
	}

	public Object getValueAt(int row, int col)
	{
		// Columns 0 to 4 map to description, quantity, unit, unit price and extension, and any
		// other column yields null.
		switch(col)
		{
			case 0: return model.getConfiguredFeaturePrice(row).getDescription();
			case 1: return model.getConfiguredFeaturePrice(row).getQuantity();
			case 2: return model.getConfiguredFeaturePrice(row).getUom();
			case 3: return model.getConfiguredFeaturePrice(row).getUnitPrice();
			case 4: return model.getConfiguredFeaturePrice(row).getExtension();			
		}
		return null;
	}

	public void setDataModel(CmsDataModel dm)
	{
		// dm's row count is read before the type check, so a null dm throws NullPointerException
		// here rather than reaching the type error.
		logger.debug("setDataModel( a model with "+dm.getDataCount()+" rows");
		if(!(dm instanceof ConfiguredModelPrice))
			throw new RuntimeException("bad datamodel type for "+
									   this);
		// Unregistering from the previous model stops it from refreshing this table after it has
		// been replaced.
		if(model != null)
			model.removeDataModelListener(this);
		model = (ConfiguredModelPrice)dm;
		model.addDataModelListener(this);
		fireTableDataChanged();
	}

	public void dataModelUpdated()
	{
		fireTableDataChanged();
	}
}
