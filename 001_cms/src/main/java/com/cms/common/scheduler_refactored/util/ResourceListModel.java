/*
 * Adapts a BasicResourceList to a Swing list model, with an optional capacity where -1 means
 * unbounded. isFull only reports the capacity and the add methods do not check it, so callers must
 * test it first. Every change fires contentsChanged so the JList repaints.
 */
package com.cms.common.scheduler_refactored.util;

import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;

import javax.swing.AbstractListModel;

class ResourceListModel extends AbstractListModel
{
	private BasicResourceList values;
	private int maxSize;

	public ResourceListModel()
	{
		values = new BasicResourceList();
		maxSize = -1;
	}

	public void updateModel(BasicResourceList list)
	{
		// The old list is left as it is: it may be the caller's own list, or the same one again.
		values = list;
		// update ui
		fireContentsChanged(this,0,values.getDataCount()-1);
	}

	public void setMaximumSize(int maxSize)
	{
		this.maxSize = maxSize;
	}

	public int getMaximumSize()
	{
		return this.maxSize;
	}

	public BasicResourceList getResources()
	{
		return this.values;
	}

	public int getSize()
	{
		return values.getDataCount();
	}

	public Object getElementAt(int index)
	{
		// Out-of-range indexes return null instead of throwing.
		if( (0<= index) && (index < values.getDataCount()) )
			return (Object)values.getBasicResource(index);
		else
			return null;
	}

	public boolean isFull()
	{
		// With a maximum of 3 and 3 items, 3 <= 3 makes the list full; -1 never counts as full.
		if ( maxSize != -1 && maxSize <= values.getDataCount() )
			return true;
			return false;
	}

	public void removeElement(int index)
	{
		if(index >= 0 && index < values.getDataCount())
		{
			values.removeResource(index);
			fireContentsChanged(this,0,values.getDataCount()-1);
		}
	}
	
	public void addElement(Object obj)
	{
		if(obj instanceof BasicResource)
		{
			values.addResource((BasicResource)obj);
			fireContentsChanged(this,values.getDataCount()-1,values.getDataCount()-1);
		}
	}

	public void addElement(int index, BasicResource resource)
	{
		// The index must point at an existing row. With 3 items, 0 to 2 are accepted and 3 is
		// ignored, so appending goes through addElement(Object).
		if( (0<= index) && (index <= values.getDataCount()-1) ){
			values.addResource(index,resource);
			fireContentsChanged(this, index, index);
		}
	}

	public boolean contains(Object obj)
	{
		for (int i = 0; i < values.getDataCount() ; i++)
		{
			// A non-BasicResource argument fails this cast.
			if (values.getBasicResource(i).equals((BasicResource)obj))
				return true;
		}
		return false;
	}

	public void removeAll()
	{				
		values.clearData();
		// After clearing, the count is 0, so the event covers the range -1 to -1.
		fireContentsChanged(this, values.getDataCount() -1, values.getDataCount() -1);
	}

}
