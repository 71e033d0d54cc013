/*
 * Draws the first column of a ResourceTable as a panel that holds a check icon and the resource
 * code. It finds each cell's resource through the sort model and shows the icon only when the
 * table reports that resource as marked. One instance serves every cell, so each call resets both
 * the icon and the text.
 */
package com.cms.common.scheduler_refactored.ui;

import com.cms.common.resource.BasicResource;
import com.cms.common.scheduler_refactored.models.ResourceTableModel;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTableCellRenderer;
import com.cms.common.ui.component.table.SortFilterTableModel;
import com.cms.common.ui.images.ImageResourceStub;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class ResourceTableSelectionRenderer extends CmsPanel implements TableCellRenderer
{

  /**
   * Loaded once and shared by every renderer instance.
   */
  private static ImageIcon displayed = new javax.swing.ImageIcon(java.awt.Toolkit
      .getDefaultToolkit().createImage(ImageResourceStub.class.getResource("checkBox.png")));

	private CmsLabel displayedLabel = new CmsLabel();

	private CmsLabel resourceCode = new CmsLabel();

  public ResourceTableSelectionRenderer()
  {
  	super();
  	this.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
  	this.add(displayedLabel);
  	this.add(resourceCode);
  }// Constructor

  public Component getTableCellRendererComponent(JTable table, Object value, 
  		boolean isSelected, boolean hasFocus, int row, int column)
  {
  	// The cast means this renderer works only inside a ResourceTable; row is a view index and is
  	// mapped to the model through the sorter.
  	ResourceTable resourceTable = (ResourceTable) table;
		SortFilterTableModel model = (SortFilterTableModel) resourceTable.getModel();
		ResourceTableModel tableModel = (ResourceTableModel) model.getTableModel();
		int modelIndex = model.modelIndex(row);
		BasicResource resource = tableModel.getRow(modelIndex);
		
		if (resourceTable.isSelected(resource)) {
     displayedLabel.setIcon(displayed);
  	} else {
     displayedLabel.setIcon(null);
		}
		resourceCode.setText(resource.getResourceCode());
		// The style goes on both the panel and the code label so the highlight and row colors
		// match across the whole cell.
		CmsTableCellRenderer.setCellStyle(row, isSelected, this);
		CmsTableCellRenderer.setCellStyle(row, isSelected, resourceCode);
  	return this;
  }// getTableCellRendererComponent

}// ResourceTableSelectionRenderer
