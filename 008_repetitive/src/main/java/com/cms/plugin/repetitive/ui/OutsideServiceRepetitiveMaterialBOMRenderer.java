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
 * Renders the cells of the outside service material BOM table, including the shift rows.
 */
public class OutsideServiceRepetitiveMaterialBOMRenderer extends BOMRenderer
{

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
			
			MaterialBOMModel model = (MaterialBOMModel) table.getModel();
			Material material = model.getMaterial();
			DayBOMData dayBOMData = material.getDayBOMData(column);
			ComplexDate date = dayBOMData.getDate();
			ComplexDate currentDate = new ComplexDate();

			// A null date gives -1 as the day of week, which is still passed to the shift lookups
			// below.
			int dayOfWeek = date == null ? -1 : date.dayOfWeek();

			// Maps a table row to a shift sequence, so row 6 becomes shift 0 and row 8 becomes
			// shift 2.
			int shiftRow = row - getOffsetToShiftRow();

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
				
				setToolTipText(toolTip.toString());
			}
			else if ((shiftRow >= 0) && (shiftRow < model.getDefinedShiftCount(dayOfWeek)))
			{
				double capacity = dayBOMData.getShiftCapacity(material.getShiftForSequence(dayOfWeek, shiftRow));
				// Floor gives whole units: a capacity of 7.5 at run standard 10 yields 75, and 7.9
				// yields 79.
				double amount = Math.floor(capacity * material.getRunStandard());
				if (table.isCellEditable(row, column))
					setToolTipText(uiText.getString("availableCapacity") + ": "+ amount);
				else
				{
					// get the shift
					int shift = material.getShiftForSequence(dayOfWeek, shiftRow);
					// do we have multiple runs ?
					if (dayBOMData.hasMultipleRuns(shift))
						setToolTipText(uiText.getString("multipleRunsExist"));
					// is this shift active ?
					else if (dayBOMData.isActiveProduction(shift))
					{
						// get the total receipt for this shift
						double totalReceipt = dayBOMData.getShiftReceipt(shift);
						// get the remaining quantity for this shift
						double remainingQuantity = dayBOMData.getRemainingQuantity(shift);
						// Example: a receipt of 100 with 40 still remaining shows "60.0 / 100.0
						// complete".
						double completed = totalReceipt - remainingQuantity;
						setToolTipText("Active Production (" + completed + " / " + totalReceipt + " complete)");
					}
				}
			}
			
			// highlight planned shipments that exceed what the vendor needs
			if (row == getPlanToShipToVendorRow())
			{
				double planToShipToVendor = dayBOMData.getOutsideServiceMaterialDetails().getPlanToShipToVendor();
				double netRequiredByVendor = dayBOMData.getOutsideServiceMaterialDetails().getNetRequiredByVendor();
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
				if (column == 0 || (date != null && date.before(currentDate)))
				{
					displayString = "N/A";
					setForeground(CmsUIDefaults.getColorBlack());
					setBackground(CmsUIDefaults.getColorLightGray());
				}
				else
				{
					double amount = dayBOMData.getSafetyStockLevel();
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
		return 2;
	}
	
	private int getOffsetToShiftRow()
	{
		// Must stay equal to OutsideServiceRepetitiveMaterialBOMEditor.getOffsetToShiftRow, or
		// tooltips and editing refer to different rows.
		return 6;
	}

}
