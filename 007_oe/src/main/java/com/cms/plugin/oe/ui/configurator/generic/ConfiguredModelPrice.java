/*
 * Holds a price breakdown for a configured model: rows storing description, quantity, unit of
 * measure, unit price and extension as strings, plus a separate total price. Rows are appended in
 * call order and read back by index. getDataCount and clearData act only on the rows, so clearing
 * leaves the total unchanged.
 */
package com.cms.plugin.oe.ui.configurator.generic;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

public class ConfiguredModelPrice extends CmsDataModel
{
    private ArrayList features;
    private double totalPrice;
 
 	
 	public void setState(int state)
 	{
 		super.setState(state);
 	}
 	
 	public double getTotalPrice()
 	{
		return totalPrice;
	}

	public void setTotalPrice(double totalPrice)
	{
		this.totalPrice = totalPrice;
	}
	
	public ConfiguredModelPrice()
	{			
		features = new ArrayList();
		// The state is set to 1 through the override above, which only passes it to CmsDataModel.
		this.setState(1);
	}
	
	
	public void addConfiguredFeaturePrice(String desc,
										  String qty,
										  String uom,
										  String price,
										  String extension)
	{
		features.add(new ConfiguredFeaturePrice(desc, qty, uom, price, extension));
	}
	
	public ConfiguredFeaturePrice getConfiguredFeaturePrice(int i)
	{
		// ArrayList throws IndexOutOfBoundsException for any index outside 0 to getDataCount()-1.
		return (ConfiguredFeaturePrice)features.get(i);
	}
	
	public int getDataCount()
	{
		return features.size();
	}

	public void clearData()
	{
		features.clear();
	}
	

	/**
	 * As a non-static inner class, each row is tied to an enclosing price model. The values are
	 * kept exactly as given, with no parsing or checks.
	 */
	public class ConfiguredFeaturePrice
	{
		private String description;
		private String quantity;
		private String uom;
		private String unitPrice;
		private String extension;

		public ConfiguredFeaturePrice(String desc,
									  String qty,
									  String uom,
									  String price,
									  String extension)
		{
			description = desc;
			quantity = qty;
			this.uom = uom;
			unitPrice = price;
			this.extension = extension;
		}
		
		public String getDescription()
		{
			return description;
		}

		public String getExtension()
		{
			return extension;
		}

		public String getQuantity()
		{
			return quantity;
		}

		public String getUnitPrice()
		{
			return unitPrice;
		}

		public String getUom()
		{
			return uom;
		}

	}
	
}
