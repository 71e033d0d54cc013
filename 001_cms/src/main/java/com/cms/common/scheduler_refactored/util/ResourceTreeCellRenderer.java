package com.cms.common.scheduler_refactored.util;

import com.cms.common.resource.BasicDepartment;
import com.cms.common.resource.BasicResource;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsLabel;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * Label renderer for the department/resource tree; the root shows as plain text.
 */
class ResourceTreeCellRenderer extends CmsLabel implements TreeCellRenderer
{

	/**
		Creates a new <code>ResourceTreeCellRenderer</code> instance.
	*/
	public ResourceTreeCellRenderer()
	{
		setOpaque(true);
		setHorizontalAlignment(LEFT);
		setVerticalAlignment(CENTER);
	}

	/**
		Sets the label's icon, colours and display string for a tree cell. 
	
	  @param tree tree affected
	  @param value cell object
	  @param selected will the value be highlighted
	  @param expanded will the hierarchy be expanded
	  @param leaf will value be placed at the end of the heirarchy
	  @param row row of cell to be formated
	  @param hasFocus will cell be focused
	  @return label formated component
	  
	*/
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
	
		if (leaf)
			setIcon(CmsUIDefaults.getTreeLeafIcon());
		else
			setIcon(null);

		setIconTextGap(0);
		// The root string is never drawn as selected.
		if (selected && !tree.getModel().getRoot().equals(value))
		{
			setBackground(UIManager.getColor("Table.selectionBackground"));
			setForeground(UIManager.getColor("Table.selectionForeground"));
		}
		else
		{
			setBackground(UIManager.getColor("Table.background"));
			setForeground (UIManager.getColor("Table.foreground"));
		}

		if (value instanceof BasicResource)
		{
			BasicResource resource = (BasicResource)value;
			// The first three characters of the department code are dropped for display, so a code
			// shorter than three characters throws. For example, "ABC123" shows as "123".
			setText("  " + resource.getResourceCode() + " - " + resource.getName() + "  [" + resource.getDepartmentCode().substring(3) + "]");
		}
		else if (value instanceof BasicDepartment)
		{
			BasicDepartment department = (BasicDepartment)value;
			setText("  " + department.getCode().substring(3) + " - " + department.getName());
		}
		else
		{
			// Anything that is not a resource or a department is assumed to be the root String;
			// any other type fails the cast.
			setText((String)value);
		}
		return this;
	}
}
