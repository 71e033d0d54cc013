/*
 * Renders one cell of the scheduled-entries table by using the sort-filter model to find the entry
 * behind the view row. For planned productions it sets the inherited colour swatch, chosen by the
 * inherited colour-coding mode, and the inherited text label, which shows the queue number. It
 * then styles the whole component for the row and selection state and returns it.
 */
package com.cms.plugin.scheduler52.ui;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsTableCellRenderer;
import com.cms.common.ui.component.table.SortFilterTableModel;
import com.cms.plugin.scheduler52.models.ScheduledEntriesTableModel;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.WhiteBoardEntry;
import com.cms.production.editors.ColorSelector;
import com.cms.production.ui.ScheduledNonScheduledTableRenderer;

import java.awt.Component;

import javax.swing.JTable;

public class ScheduledEntriesQueueRenderer extends ScheduledNonScheduledTableRenderer {


	@Override
	public Component getTableCellRendererComponent(final JTable table, Object value, boolean isSelected,
			 boolean hasFocus, final int row, int column) {
		
		// The table's model is the sort-filter wrapper, so the underlying scheduled-entries model
		// is taken from inside it; this cast fails for a table bound to any other model.
		ScheduledEntriesTableModel tableModel = (ScheduledEntriesTableModel) ((SortFilterTableModel) table.getModel()).getTableModel();
		// The view row is mapped to its model index so that sorting or filtering does not show the
		// wrong entry's data.
		WhiteBoardEntry plannedEntity = tableModel.getRow(((SortFilterTableModel)table.getModel()).modelIndex(row));

			// Only planned productions get a colour and queue number here; other entry types skip
			// straight to styling.
			if(plannedEntity instanceof PlannedProduction)
			{
				PlannedProduction plannedProduction = (PlannedProduction) plannedEntity;
				
				// Mode 0 colours by work order, any other mode by critical start time
				if (colorCodingMode == 0) {
					woColor.setBackground(ColorSelector.getWOColor(plannedProduction.getWoNumber()));
				} else {
					// Red when the critical start time is earlier than the sequence start date,
					// green otherwise, including when the two are equal.
					if (plannedProduction.getCriticalStartTime().lessThan(plannedProduction.getSequenceStartDate()))
						woColor.setBackground(CmsUIDefaults.getColorRed());
					else
						woColor.setBackground(CmsUIDefaults.getColorGreen());
				}
				
				text.setText(plannedProduction.getQueueNumber());
			}
		// Both the renderer panel and its text child are styled, so the whole cell follows the
		// row's selection state.
		CmsTableCellRenderer.setCellStyle(row, isSelected, this);
		CmsTableCellRenderer.setCellStyle(row, isSelected, text);

		return this;
	}
}
