package com.cms.common.scheduler_refactored.util;

import com.cms.common.resource.BasicDepartment;
import com.cms.common.resource.BasicResource;
import com.cms.common.resource.DepartmentList;
import com.cms.common.resource.IBasicResourceList;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
	<code>ResourceTreeModel</code> a tree model showing resources grouped by department.
*/
class ResourceTreeModel implements TreeModel
{
	/**
	 * Three-level tree: the root String, then BasicDepartment, then BasicResource leaves.
	 */
	private EventListenerList listenerList = new EventListenerList();
	private DepartmentList departments = new DepartmentList();
	private static final String root = "DepartmentList";
	static Logger logger = LogManager.getLogger(ResourceTreeModel.class);
	private IBasicResourceList resourceTableModel;

	public ResourceTreeModel()
	{
	}

	/**
	 * Departments are rebuilt from scratch in resource order. Each one is created from the first
	 * resource met with its code, so the outside-service flag comes from that first resource.
	 */
	private void buildDepartmentList()
	{
		// Groups the resources by department code, creating each department only once.
		departments = new DepartmentList();  // Erase the old one.
		   BasicDepartment rd;
		   BasicDepartment bd;
		   BasicResource resource;
		   for (int rdx = 0; rdx < resourceTableModel.getBasicResourceCount(); rdx++) {
			  resource = resourceTableModel.getBasicResource(rdx);
			  rd = resource.getDepartment();
			  // See if this department has been added to the list.
			  bd = departments.getDepartment(rd.getCode());
			  if(bd == null)
			  {
				   bd = new BasicDepartment(rd.getCode(),rd.getName(),rd.getPlant(),resource.isOutsideService());
				   departments.addDepartment(bd);
			  }

			  bd.addResource(resource);
		  } //for(rdx)
	}

	/**
		Returns the root of the tree.
     	@return The root of the tree.
	*/
	public Object getRoot()
	{
		return root;
	}

	/**
		Returns the number of children of <code>parent</code>.
		@param parent
		@return The number of children of the node <code>parent</code>,
			or zero if the node is a leaf.
	*/
	public int getChildCount(Object parent)
	{
		// The String check stands for the root, because the root is the only String node.
		if (parent instanceof String)
			return departments.getDepartmentCount();
		else if (parent instanceof BasicDepartment)
			return ((BasicDepartment)parent).getResourceCount();
		else if (parent instanceof BasicResource)
			return 0;
		else
		{
			// A null parent would throw here, not log.
			logger.error("Unknown parent type: " + parent.getClass().getName());
			return 0;
		}
	}

	/**
		Returns true if <code>node</code> is a leaf.
     	@param node
		@return True if <code>node</code> is a leaf; otherwise, false.
	*/
	public boolean isLeaf(Object node)
	{
		if (node instanceof BasicResource)
			return true;
		else
			return false;
	}

	/**
		@param listener TreeModelListener
	*/
	public void addTreeModelListener(TreeModelListener listener)
	{
		listenerList.add(TreeModelListener.class, listener);
	}

	/**
		Removes a listener previously added with addTreeModelListener.
		
    	@param listener TreeModelListener
	*/
	public void removeTreeModelListener(TreeModelListener listener)
	{
		listenerList.remove(TreeModelListener.class, listener);
	}

	/**
		Returns the child of <code>parent</code> at index <code>index</code>
		in the parent's child array. 
		
     	@param parent parent Object
		@param index Index of child
		@return The child of <code>parent</code> at index <code>index</code>
        @see #getChildCount
        @see #getIndexOfChild
	*/
	public Object getChild(Object parent, int index)
	{
		// An out-of-range index gives null instead of throwing.
		if (index < 0 || index >= getChildCount(parent))
		{
			return null;
		}
		else
		{
			if (parent instanceof String)
				return departments.getDepartment(index);
			else
				return ((BasicDepartment)parent).getResource(index);
		}
	}

	/**
		Returns the index of child in parent.
		<p>
		If either the parent or child are not of the correct type for the model, 
		or the child is not contained the model, -1 is returned.
	
		  @param parent parent object
		  @param child child object
		  @return the index of <code>child</code> in the <code>parent</code>, 
			or -1 if the parent and the child do not exist in the model.
		@see #getChild
		@see #getChildCount
	*/
	public int getIndexOfChild(Object parent, Object child)
	{
		if (parent == null || child == null)
			return -1;
		else if(parent instanceof String)
		{
			// Under the root the child is assumed to be a department; another type fails the cast.
			BasicDepartment department = (BasicDepartment)child;
			for (int i = 0; i < departments.getDataCount(); i++)
			{
				if (department.equals(departments.getDepartment(i)))
					return i;
			}
			return -1;
		}
		else if (parent instanceof BasicDepartment)
		{
			BasicResource resource = (BasicResource)child;
			BasicDepartment department = (BasicDepartment)parent;
			for (int i = 0; i < department.getResourceCount(); i++)
			{
				if (resource.equals(department.getResource(i)))
					return i;
			}
			return -1;
		}
		return -1;
	}

	/** Not supported; the tree is not editable.
	*/
	public void valueForPathChanged(TreePath path, Object newValue)
	{
	}

	/** Update the model's data objects.
		@param list New resource list to be displayed by the tree, grouped by department.
	*/
	public void updateModel(IBasicResourceList list)
	{
		// Until this is first called resourceTableModel is null, but departments starts empty, so
		// the tree shows only the root.
		resourceTableModel = list;
		buildDepartmentList();
		TreeModelListener[] treeModelListeners = listenerList.getListeners(TreeModelListener.class);
		for (int i = 0; i < treeModelListeners.length; i++)
		{
			// A whole-structure change from the root tells the tree to reload every node.
			treeModelListeners[i].treeStructureChanged(new TreeModelEvent(this, new TreePath(new Object[] { root })));
		}
	}
}
