/*
 * Draws each work-order cell in the first column as a panel with a colour box, a tick icon and the
 * order number. The same panel and labels are reused for every cell, so every call resets each
 * child's text, icon and background. Whether resources are shown comes from the owning
 * WorkOrderTable's whiteboard list, and colorCodingMode picks between per-order colours and the
 * plain label background.
 */
package com.cms.plugin.scheduler52.ui;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTableCellRenderer;
import com.cms.common.ui.component.table.SortFilterTableModel;
import com.cms.production.core.WorkOrder;
import com.cms.production.editors.ColorSelector;
import com.cms.production.ui.ProductionImageLoader;
import com.cms.production.ui.WorkOrderTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class WorkOrderTableSelectionRenderer extends CmsPanel implements TableCellRenderer {
	private int colorCodingMode;
	/**
	 * One icon is shared by all instances.
	 */
	private static ImageIcon displayed = new ImageIcon(ProductionImageLoader.getImage("Check"));
	private CmsLabel displayedLabel = new CmsLabel();
	private CmsLabel woColor = new CmsLabel();
	private CmsLabel woNumber = new CmsLabel();
	
	public WorkOrderTableSelectionRenderer() {
		
		woColor.setPreferredSize(new Dimension(30, 20));
		woColor.setOpaque(true);
		woColor.setBorder(BorderFactory.createLineBorder(CmsUIDefaults.getColorBlack()));
		woColor.setHorizontalAlignment(CmsLabel.CENTER);
		
		setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
		add(woColor);
		add(displayedLabel);
		add(woNumber);
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable jTable, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// Works only inside a WorkOrderTable whose model is a SortFilterTableModel. The view row
		// is mapped to a model row before lookup.
		WorkOrderTable table = (WorkOrderTable)jTable;
		WorkOrderTableModel model = (WorkOrderTableModel)(((SortFilterTableModel)table.getModel()).getTableModel());

		WorkOrder workOrder = model.getRow(((SortFilterTableModel)table.getModel()).modelIndex(row));
		
		// "F" in the colour box marks the focused order.
		woColor.setText((workOrder.isFocused()) ? "F" : "");
		
		
		// all starts true, so an order with no resources also gets the tick.
		boolean all = true;
		for (int i=0; i<workOrder.getResourceCount(); i++) {
			if (!table.isWhiteBoardDisplayed(workOrder.getResource(i))) {
				all = false;
				break;
			}
		}
		
		boolean any = false;
		for (int i=0; i<workOrder.getResourceCount(); i++) {
			if (table.isWhiteBoardDisplayed(workOrder.getResource(i))) {
				any = true;
				break;
			}
		}
		
		displayedLabel.setIcon((all) ? displayed : null);
		
		// Colour appears only when at least one resource is shown and the mode is 0. Any other
		// case resets to the default label background.
		if (any) {
			// mode 0 colours the cell by work order
			Color workOrderColor = (colorCodingMode == 0) ? ColorSelector.getWOColor(workOrder.getWoNumber()) : UIManager.getColor("Label.background");
			woColor.setBackground(workOrderColor);
		}
		else {
			woColor.setBackground(UIManager.getColor("Label.background"));
		}
		
		woNumber.setText(workOrder.getWoNumber());
		
		// Styles both the panel and the number label so that selection and row striping show
		// across the whole cell.
		CmsTableCellRenderer.setCellStyle(row, isSelected, this);
		CmsTableCellRenderer.setCellStyle(row, isSelected, woNumber);
		
		return this;
	}

	/**
	 * Only stores the mode; WorkOrderTable.updateColorCodingMode triggers the repaint.
	 */
	public void updateColorCodingMode(int colorCodingMode) {
		this.colorCodingMode = colorCodingMode;
	}

	public int getColorCodingMode() {
		return colorCodingMode;
	}		
}
