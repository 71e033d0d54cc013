package com.cms.plugin.repetitive.ui;

import com.cms.common.dates.ComplexDate;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.plugin.repetitive.core.DayBOMData;
import com.cms.plugin.repetitive.core.Material;
import com.cms.plugin.repetitive.models.MaterialBOMModel;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;

/**
 * Renders the cells of the outside service material BOM table.
 */
public class OutsideServiceNonRepetitiveMaterialBOMRenderer extends BOMRenderer
{

	/**
	 * Each value is cast to Double, so the model must hold only Double or null cells. Column picks
	 * the day's BOM data, so every table column needs a matching day.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		if(value==null)
		{
			this.setText("");
		}
		else
		{
			String displayString = value.toString();
			double theValue = ((Double) value).doubleValue();
			
			Material material = ((MaterialBOMModel) table.getModel()).getMaterial();
			DayBOMData dayBOMData = material.getDayBOMData(column);
			ComplexDate date = dayBOMData.getDate();
			ComplexDate currentDate = new ComplexDate();
			// The defaults are reset on every call because the renderer component is reused across
			// cells.
			setBackground(CmsUIDefaults.getColorLightGray());
			setForeground(CmsUIDefaults.getColorBlack());
			
			// tooltips
			setToolTipText(null);
			// first row, show demand information
			if (row == 0)
			{								
				StringBuilder toolTip = new StringBuilder();
				toolTip.append("<html>");
				toolTip.append("<p>");
				
				if(material.isParentOS())
				{
					toolTip.append(uiText.getString("osLeadTime"));
					toolTip.append(": ");
					toolTip.append(material.getOSDays());
					toolTip.append(" ");
					toolTip.append(uiText.getString("days"));
					toolTip.append("<br />");					
				}
				toolTip.append(uiText.getString("systemDemand"));
				toolTip.append(": ");
				toolTip.append(dayBOMData.getSystemDemand());
				toolTip.append("<br />");
				toolTip.append(uiText.getString("forecastDemand"));
				toolTip.append(": ");
				toolTip.append(dayBOMData.getForecastDemand());
				toolTip.append("<br />");

				toolTip.append("</p>");
				toolTip.append("</html>");
				
				// The tooltip is HTML so that each demand figure appears on its own line.
				setToolTipText(toolTip.toString());
			}
			
			// highlight planned shipments that exceed what the vendor needs
			if (row == getPlanToShipToVendorRow())
			{
				double planToShipToVendor = dayBOMData.getOutsideServiceMaterialDetails().getPlanToShipToVendor();
				double netRequiredByVendor = dayBOMData.getOutsideServiceMaterialDetails().getNetRequiredByVendor();
				// Equal amounts are not highlighted; only a planned shipment above the net need
				// turns red.
				if (planToShipToVendor > netRequiredByVendor)
				{
					setForeground(CmsUIDefaults.getColorWhite());
					setBackground(CmsUIDefaults.getColorRed());
				}
			}

			int rowCount = table.getRowCount();
			// last row, first column or anything earlier than the current date, set text to N/A (not an error)
			if (row == (rowCount - 1))
			{
				// A null date is never treated as past, so such cells fall through to the safety
				// stock display.
				if (column == 0 || (date != null && date.before(currentDate)))
				{
					displayString = "N/A";
					setForeground(CmsUIDefaults.getColorBlack());
					setBackground(CmsUIDefaults.getColorLightGray());
				}
				else
				{
					// Here safety stock comes from the material, while the repetitive renderer
					// takes it from the day data.
					double amount = material.getSafetyStockLevel();
					setToolTipText(uiText.getString("safetyStock") + ": "+ amount);
					
					// value is below zero, set red background/white foreground
					if (theValue < 0)
					{
						setForeground(CmsUIDefaults.getColorWhite());
						setBackground(CmsUIDefaults.getColorRed());
					}
				}				
			}


			if (table.isCellEditable(row, column))
			{
				// editable cells override the colours set above
				setForeground(CmsUIDefaults.getColorBlack());
				setBackground(CmsUIDefaults.getColorWhite());
			}

			// If cell has focus then draw a border
			if (hasFocus)
				setBorder(BorderFactory.createLineBorder(selectionColor));
			else
				setBorder(null);

			// Set the value of this cell
			setText(displayString);
		}
		return this;
	}
	
	private int getPlanToShipToVendorRow()
	{
		// Fixed table row that holds the plan-to-ship-to-vendor figures.
		return 2;
	}
}
