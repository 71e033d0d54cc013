package com.cms.plugin.repetitive.ui;

import com.cms.common.dates.ComplexDate;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsLabel;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.core.DayBOMData;
import com.cms.plugin.repetitive.core.Material;
import com.cms.plugin.repetitive.models.MaterialBOMModel;

import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
* This class implements a TableCellRenderer for the display of the BOM tables.
*/
public class BOMRenderer extends CmsLabel implements TableCellRenderer
{
	/** The color to use to show a cell in focus */
	protected Color selectionColor = CmsUIDefaults.getBOMSelectionColor();

	/** The format used to display integers */
	protected DecimalFormat intFormat = new DecimalFormat("#0");
	
	protected ResourceBundle uiText = null;
	
	public BOMRenderer()
	{
		uiText = RepetitiveTaskController.getBundle();
		setOpaque(true);
		setBackground(CmsUIDefaults.getColorWhite());
		setHorizontalAlignment(RIGHT);
	}
	
	/**
	* Sets the text of this label. Overridden to format the value to a int
	* number.
	*
	* @param text The text to be displayed by the label
	*/
	public void setText(String text)
	{
		String displayValue = text;
		// Null and empty text are passed through unchanged. Text that does not parse as a number,
		// such as "N/A", is also shown as is.
		int length = text == null ? 0 : text.length();
		double value = 0;

		if (text == null || length == 0)
			super.setText(displayValue);

		else
		{
			try
			{
				value = Double.parseDouble(text);
			}
			catch (NumberFormatException nfe)
			{
				super.setText(displayValue);
				return;
			}
			// "#0" rounds to a whole number with no grouping, using the DecimalFormat default
			// HALF_EVEN mode, so 12.5 shows as "12" and 13.5 shows as "14".
			displayValue = intFormat.format(value);
		}
		super.setText(displayValue);
	}

	/**
	* Returns the component to be used for painting a table cell
	*/
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row, int col)
	{
		// Do not render anything if the value is null
		if (value == null)
		{
			setText("");
			return this;
		}

		// Get the value in the cell and set it
		String displayValue = value.toString();
		// Every non-null cell value must be a Double; any other type throws ClassCastException
		// here.
		double doubleValue = ((Double)value).doubleValue();
		MaterialBOMModel model = (MaterialBOMModel)table.getModel();
		Material material = model.getMaterial();
		DayBOMData dayBOMData = material.getDayBOMData(col);
		ComplexDate date = dayBOMData.getDate();
		// A new ComplexDate is assumed to be the current moment, so a cell dated earlier today can
		// count as past and show N/A.
		ComplexDate today = new ComplexDate();
		// Get the DOW for this column
		int dow = -1;
		if (date != null)
			dow = date.dayOfWeek();

		// Set color and tooltips for the cell
		int shiftIndex = row - 3;
		// The renderer is one shared label, so colour and tooltip are reset on every call;
		// otherwise the state of the last cell would carry over.
		setBackground(CmsUIDefaults.getColorLightGray());
		setForeground(CmsUIDefaults.getColorBlack());
		setToolTipText(null);
		String tooltip;
		if (row == 0)
		{
			tooltip = "";
			if (material.isParentOS())
				tooltip = uiText.getString("osLeadTime") + ": " + material.getOSDays() + 
							" " + uiText.getString("days") + "<br />";
			setToolTipText("<html><p>" + tooltip +
							uiText.getString("systemDemand") + ": " + dayBOMData.getSystemDemand() + "<br />" +
							uiText.getString("forecastDemand") + ": " + dayBOMData.getForecastDemand() + "<br /></p></html>");
		}

		else if (0 <= shiftIndex &&
				shiftIndex < model.getDefinedShiftCount(dow))
		{
			// Get the available capacity for the cell
			double availablePercentage = dayBOMData.getShiftCapacity(
					material.getShiftForSequence(dow, shiftIndex));
			// Capacity is the shift percentage times the run standard, rounded down. For example,
			// 0.75 times 130 gives 97.5, shown as 97.0.
			double availableCapacity = Math.floor(availablePercentage * material.getRunStandard());

			// If the cell is editable then show the available capacity tooltip
			if (table.isCellEditable(row, col))
				setToolTipText(uiText.getString("availableCapacity") + ": " + availableCapacity);

			// Otherwise just show that there are multiple runs or that active production
			else
			{
				int shiftAbsValue = material.getShiftForSequence(dow, shiftIndex);
				if (dayBOMData.hasMultipleRuns(shiftAbsValue))
					setToolTipText( uiText.getString("multipleRunsExist") );
				else if ( dayBOMData.isActiveProduction(shiftAbsValue) ){
					double totalProduced = dayBOMData.getShiftReceipt(shiftAbsValue);
					double remainingToProduce = dayBOMData.getRemainingQuantity(shiftAbsValue);
					double activeProduction = totalProduced - remainingToProduce;
					setToolTipText( "Active Production (" + activeProduction + " / " + 
									totalProduced + " complete)");
				}
			}
		}
		
		// Set coloring for the safety stock row of the material's view type
		double safetyLevel;
		// The safety stock row is the last row for manufactured views and row 2 for purchased and
		// outside service views. && binds tighter than ||, so each view type is paired with its
		// own row.
		if (material.isViewTypeManufactured() && row == table.getRowCount() - 1 ||
			material.isViewTypePurchased() && row == 2 ||
			material.isViewTypeOutsideService() && row == 2)
		{
			// The first column and past dates are shown as N/A
			if (col == 0 || 
				(date != null && date.before(today)))
			{
				displayValue = "N/A";
				setForeground(CmsUIDefaults.getColorBlack());
				setBackground(CmsUIDefaults.getColorLightGray());
			}
			else
			{
				// Get the safety stock level for the material
				if (material.isOutsideService()) {
					// Outside service material keeps the safety stock level on the material itself
					safetyLevel = material.getSafetyStockLevel();
				} else {
					// Regular material's (manufactured, purchased)
					safetyLevel = dayBOMData.getSafetyStockLevel();
				}

				// Change the colors based on the safety level
				setToolTipText(uiText.getString("safetyStock") + ": " + safetyLevel);
				
				// When valid outside service info exists, only negative values are coloured; other
				// values keep the light gray set above.
				if (material.containsValidOutsideServiceMaterialInfo()) {
					if (doubleValue < 0) {
						setForeground(CmsUIDefaults.getColorWhite());
						setBackground(CmsUIDefaults.getColorRed());
					}
				} else {
					double future = doubleValue;
					// With a safety level of 50: a value of 60 is green, 20 is yellow and -5 is
					// red.
					if (safetyLevel <= future)
					{
						setForeground(CmsUIDefaults.getColorBlack());
						setBackground(CmsUIDefaults.getColorGreen());
					}
					else if (future >= 0)
					{
						setForeground(CmsUIDefaults.getColorBlack());
						setBackground(CmsUIDefaults.getColorYellow());
					}
					else
					{
						setForeground(CmsUIDefaults.getColorWhite());
						setBackground(CmsUIDefaults.getColorRed());
					}
				}
			}
		}
		
		// Editable cells are shown black on white
		if (table.isCellEditable(row, col))
		{
			setForeground(CmsUIDefaults.getColorBlack());
			setBackground(CmsUIDefaults.getColorWhite());
		}
		// Manually planned demand is shown in blue
		if (table.isCellEditable(row, col) && row == 1)
			if (dayBOMData.isManualPlannedDemand())
				setForeground(CmsUIDefaults.getColorBlue());

		// Show a border around the cell if it has the focus
		if (hasFocus)
			setBorder(BorderFactory.createLineBorder(selectionColor));
		// Otherwise remove the border
		else
			setBorder(null);

		setText(displayValue);
		return this;
	}
}
