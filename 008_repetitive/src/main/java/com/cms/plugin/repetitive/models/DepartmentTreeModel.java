package com.cms.plugin.repetitive.models;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.data.DataModelListener;
import com.cms.common.data.DataStateListener;
import com.cms.common.scheduler_refactored.core.PartRunInfo;
import com.cms.common.scheduler_refactored.core.PartRunInfoList;
import com.cms.common.ui.component.table.CmsTreeModel;
import com.cms.plugin.repetitive.core.RepetitiveDepartment;
import com.cms.plugin.repetitive.core.RepetitiveDepartmentList;
import com.cms.plugin.repetitive.core.RepetitiveResource;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * Tree levels: root string, departments, then per department its outside service run infos
 * followed by its resources, then run info lists, then run infos.
 */
public class DepartmentTreeModel extends CmsTreeModel implements CmsDataModelWrapper, DataModelListener, DataStateListener
{
	/**
	 * Root is a plain string, so every lookup first tests equality against it.
	 */
	private static String ROOT = "Departments";
	private RepetitiveDepartmentList departments;
	
	public void setDataModel(CmsDataModel dataModel)
	{
		if(dataModel != null && dataModel instanceof RepetitiveDepartmentList)
		{
			if(departments != null)
			{
				departments.removeDataModelListener(this);
				departments.removeDataStateListener(this);
			}
				
			departments = (RepetitiveDepartmentList)dataModel;
			departments.addDataModelListener(this);
			departments.addDataStateListener(this);
		}
	}

	public Object getRoot()
	{
		return ROOT;
	}

	public Object getChild(Object parent, int index)
	{
		//Department list
		if(parent.equals(ROOT))
			return departments.getDepartment(index);
		
		//Department node
		if(parent instanceof RepetitiveDepartment)
			return getChild((RepetitiveDepartment) parent, index);
		
		//Resource node
		if(parent instanceof RepetitiveResource)
		{
			RepetitiveResource resourceNode = (RepetitiveResource)parent;
			int childCount = getChildCount(parent);
			
			// With both lists non-empty, index 0 is the default list and 1 the alternate; with
			// one, only the non-empty list is shown.
			if(childCount == 2)
			{
				//return the part runinfo list, index 0 is default, index 1 is Alternate
				if(index == 0)
					return resourceNode.getDefaultPartRunInfoList();
				else
					return resourceNode.getAlternatePartRunInfoList();
			}
			else
			{
				//if there's any default part runinfo, that's our child
				if(resourceNode.getDefaultPartRunInfoList().getPartRunInfoCount() != 0)
					return resourceNode.getDefaultPartRunInfoList();
				else
					return resourceNode.getAlternatePartRunInfoList();
			}
		}
		
		//getting the default or alternate part runinfo list
		if(parent instanceof PartRunInfoList)
			return ((PartRunInfoList)parent).getPartRunInfo(index);
		
		//This node is a leaf
		if(parent instanceof PartRunInfo)
			;
		
		return null;
	}

	public int getChildCount(Object parent)
	{
		//Department list
		if(parent.equals(ROOT))
		{
			return departments.getDepartmentCount();
		}
		
		//Department node
		if(parent instanceof RepetitiveDepartment)
			return getDepartmentTreeChildCount((RepetitiveDepartment)parent);
		
		//Resource node
		if(parent instanceof RepetitiveResource)
		{
			RepetitiveResource node = (RepetitiveResource)parent;
		
			// if there are no part runinfos, there are no children
			int defaultPartRunInfoCount = node.getDefaultPartRunInfoList().getPartRunInfoCount();
			int alternatePartRunInfoCount = node.getAlternatePartRunInfoList().getPartRunInfoCount();
			
			//check if we are empty
			if(defaultPartRunInfoCount == 0 && alternatePartRunInfoCount == 0)
				return 0;
			//check if we have both
			else if( defaultPartRunInfoCount != 0 && alternatePartRunInfoCount != 0)
				return 2;
			else
				return 1;
		}
		
		//default or alternate runinfo lists
		if(parent instanceof PartRunInfoList)
		{
			PartRunInfoList parentRunInfo = (PartRunInfoList)parent;
			return parentRunInfo.getPartRunInfoCount();
		}
		
		//PartRunInfo has no children
		if(parent instanceof PartRunInfo)
			;
		
		return 0;
	}

	public boolean isLeaf(Object node)
	{
		//Department list
		if(node.equals(ROOT))
			return (departments.getDepartmentCount() == 0);
		
		//Department node
		if(node instanceof RepetitiveDepartment)
			return (getDepartmentTreeChildCount((RepetitiveDepartment)node) == 0);
		
		//Resource node
		if(node instanceof RepetitiveResource)
			return (getChildCount(node) == 0);
		
		//PartRunInfoList
		if(node instanceof PartRunInfoList)
			return (((PartRunInfoList)node).getPartRunInfoCount() == 0);
		
		//PartRunInfo
		if(node instanceof PartRunInfo)
			return true;
		
		return true;
	}

	public void valueForPathChanged(TreePath path, Object newValue)
	{
		
	}

	public int getIndexOfChild(Object parent, Object child)
	{
		//Department list
		if(parent.equals(ROOT))
		{
			for(int i=0; i < departments.getDepartmentCount(); i++)
			{
				if(departments.getDepartment(i).equals((RepetitiveDepartment)child))
					return i;
			}
			return -1;
		}
		
		//Department node
		if(parent instanceof RepetitiveDepartment)
		{
			RepetitiveDepartment department = (RepetitiveDepartment)parent;
			
			//outside service runinfos come first, then the resources
			int offset = 0;
			PartRunInfoList outsideServiceList = department.getOutsideServicePartRunInfoList();
			if(outsideServiceList != null)
			{
				offset = outsideServiceList.getPartRunInfoCount();
				for(int i=0; i < offset; i++)
				{
					if(outsideServiceList.getPartRunInfo(i).equals(child))
						return i;
				}
			}
			
			for(int i=0; i < department.getResourceCount(); i++)
			{
				if(department.getResource(i).equals(child))
					return i + offset;
			}
			return -1;
		}
		
		//Resource node
		if(parent instanceof RepetitiveResource)
		{
			RepetitiveResource node = (RepetitiveResource)parent;
			int count = getChildCount(parent);
			
			// With two children the default list is 0 and the alternate 1; with one, the shown
			// list is 0.
			if(count == 2)
			{
				if(node.getDefaultPartRunInfoList().equals(child))
					return 0;
				else if(node.getAlternatePartRunInfoList().equals(child))
					return 1;
			}
			else if(count == 1 && getChild(parent, 0).equals(child))
				return 0;
		}
		
		//PartRunInfoList
		else if(parent instanceof PartRunInfoList)
		{
			PartRunInfoList list = (PartRunInfoList)parent;
			
			for(int i=0; i < list.getPartRunInfoCount(); i++)
			{
				if(list.getPartRunInfo(i).equals((PartRunInfo)child))
					return i;
			}
		}

		//PartRunInfo
		else if(parent instanceof PartRunInfo)
			;
		
		return -1;
	}

	public void dataModelUpdated()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// The whole tree is rebuilt from the root on the event dispatch thread, so
				// expansion state follows the view's handling of a structure change.
				fireTreeStructureChanged(this, new TreePath(ROOT));
			}
		});
		
	}

	
	/**********************************
	 * 		 DataStateListener 			*
	 **********************************/
	public void dataStateChanged(int newState) { }
	
	
	/********************************** 
	 * 		CUSTOM METHODS				*
	 **********************************/
	//sets a boolean attribute on the PartRunInfo object indicating whether or not this part has notes
	public void setPartHasNotes(String part, boolean hasNotes)
	{
		// Scans every resource and flags each run info whose part matches, so the same part on
		// several resources is flagged everywhere.
		for(int i=0; i < departments.getResourceCount(); i++)
		{
			PartRunInfoList partList = departments.getResource(i).getPartRunInfoList(part);
			if(partList != null)
			{
				for(int j=0; j < partList.getPartRunInfoCount(); j++)
				{
					PartRunInfo info = partList.getPartRunInfo(j);
					if(info != null && info.getPart().equals(part))
					{
						info.setNotesExist(hasNotes);
					}
				}
			}	
		}
	}
	
	private int getDepartmentTreeChildCount(RepetitiveDepartment department)
	{
		int count = 0;
		
		if (department == null)
			return count;
		
		//the resources
		count += department.getResourceCount();
		
		//the outside service runinfos
		PartRunInfoList outsideServiceList = department.getOutsideServicePartRunInfoList();
		if(outsideServiceList != null)
			count += outsideServiceList.getPartRunInfoCount();
		
		return count;
	}
	
	/**
	 * Outside service run infos come first; e.g. with 2 of them, index 3 maps to resource 1.
	 * Relies on getPartRunInfo returning null past its end.
	 */
	private Object getChild(RepetitiveDepartment department, int index)
	{
		if (department == null)
			return null;
		
		//return the outside service runinfo at this index, if any
		PartRunInfoList outsideServiceList = department.getOutsideServicePartRunInfoList();
		
		if(outsideServiceList != null)
		{
			PartRunInfo info = outsideServiceList.getPartRunInfo(index);
			if(info != null)
				return info;
		}
		
		//return a resource other than an outside service
		int tempIndex = 0;
		if (outsideServiceList == null)
			tempIndex = index;
		else
			tempIndex = index - outsideServiceList.getPartRunInfoCount();
		
		return department.getResource(tempIndex);
	}

}
