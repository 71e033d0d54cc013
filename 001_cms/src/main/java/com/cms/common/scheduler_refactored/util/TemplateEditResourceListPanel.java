/*
 * Shows an ordered, multi-select list of resources that callers fill, prune and reorder through
 * methods delegating to ResourceListModel. addResource skips duplicates and honours the maximum
 * set by setMaximumSize. getSelection returns the model's whole list, while getListSelection
 * builds a new list from only the highlighted rows.
 */
package com.cms.common.scheduler_refactored.util;

import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.ui.component.CmsPanel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.util.Arrays;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * <code>TemplateEditResourceListPanel</code> contains a <code>JList</code> to
 * display a BasicResourceList.
 * 
 * 
 */
public class TemplateEditResourceListPanel extends CmsPanel
{
	private JList resourceList = new JList();
	private ResourceListModel listModel = new ResourceListModel();

	public TemplateEditResourceListPanel()
	{
		setLayout(new BorderLayout(0, 10));
		init();
	}

	public void setMaximumSize(int value)
	{
		listModel.setMaximumSize(value);
	}

	/**
	 * The model keeps this list object, so later edits through this panel change it.
	 */
	public void setResources(BasicResourceList resources){
		listModel.updateModel(resources);
	}

	public int getMaximumListSize()
	{
		return listModel.getMaximumSize();
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		resourceList.setEnabled(enabled);
	}

	public void setCursor(Cursor cursor)
	{
		super.setCursor(cursor);
		resourceList.setCursor(cursor);
	}

	public boolean addResource(BasicResource resource)
	{
		// Returns true when the resource is in the list afterwards, including when it was already
		// there; returns false only when a new resource meets a full list.
		if (!listModel.contains(resource))
		{
			if (!listModel.isFull())
			{
				listModel.addElement(resource);
			}
			else
			{
				return false;
			}
		}
		return true;
	}

	public void removeResources()
	{
		int[] selectedIndices = resourceList.getSelectedIndices();
		// Sorting ascending and subtracting i accounts for each removal shifting later rows up by
		// one; selection {1,3,4} removes index 1, then 3-1=2, then 4-2=2.
		Arrays.sort(selectedIndices);
		int index = 0;
		for (int i = 0 ; i < selectedIndices.length ; i++)
		{
			index = selectedIndices[i]-i;
			listModel.removeElement(index);
		}
		resourceList.clearSelection();
	}

	public void moveUp ()
	{
		int selectedIndex = resourceList.getSelectedIndex();
		BasicResource basicResource = (BasicResource)resourceList.getSelectedValue();
		// Nothing happens when the top row or no row is selected.
		if (selectedIndex > 0)
		{
			listModel.removeElement(selectedIndex);
			// After the removal, selectedIndex-1 is still within the remaining rows, so the insert
			// is accepted.
			listModel.addElement(selectedIndex-1,basicResource);
			resourceList.setSelectedIndex(selectedIndex-1);
		}
	}

	public void moveDown()
	{
		int selectedIndex = resourceList.getSelectedIndex();
		BasicResource basicResource = (BasicResource)resourceList.getSelectedValue();

		// Nothing happens when no row is selected or the last row is.
		if ( (selectedIndex == -1) || (selectedIndex == (listModel.getSize()-1)) )
			return;

		listModel.removeElement(selectedIndex);

		// When the target is now the end of the list, addElement(int, ...) would reject it, so the
		// item is appended; with 4 rows and row 2 selected, removal leaves 3 rows, 2+1 equals 3,
		// and the item is appended and selected at index 3.
		if (selectedIndex+1 == listModel.getSize())
		{
			listModel.addElement(basicResource);
			resourceList.setSelectedIndex(listModel.getSize()-1);
		}
		else
		{
			listModel.addElement(selectedIndex+1,basicResource);
			resourceList.setSelectedIndex(selectedIndex+1);
		}
	}

	public BasicResourceList getSelection()
	{
		// This is the model's own list, not a copy, so it reflects every row.
		return listModel.getResources();
	}

	public BasicResourceList getListSelection()
	{
		// Rows are added in the order of the selected indices.
		BasicResourceList list = new BasicResourceList();
		int[] indices = resourceList.getSelectedIndices();
		for (int i = 0 ; i < indices.length ; i++){

			list.addResource((BasicResource)listModel.getElementAt(indices[i]));
		}
		return list;
	}

	private void init()
	{
		resourceList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		resourceList.setModel(listModel);
		resourceList.setCellRenderer(new ResourceListRenderer());
		JScrollPane scrollPane = new JScrollPane(resourceList);
		scrollPane.setName("TemplateEditResourceListPanel.resourceList");
		add(scrollPane, BorderLayout.CENTER);
	}

	public void clear(){
		listModel.removeAll();	
	}	
}
