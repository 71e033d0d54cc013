package com.cms.plugin.repetitive.models;

import com.cms.common.ui.component.table.CmsTreeModel;
import com.cms.plugin.repetitive.core.BOMData;
import com.cms.plugin.repetitive.core.Material;
import com.cms.plugin.repetitive.core.MaterialList;

import java.util.ArrayList;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * Read-only tree that builds parent-child links from BOM levels by matching part numbers.
 */
public class PartBOMTreeModel extends CmsTreeModel
{
	private BOMData bomData;
	private ArrayList<TreeModelListener> listeners;
	
	public PartBOMTreeModel(BOMData bomData)
	{
		this.bomData = bomData;
		listeners = new ArrayList<TreeModelListener>();
	}

	public Object getRoot()
	{
		//TODO this is faking the root, need to figure out how to handle multi-rooted bom data.
		Material material = null;
		// Empty BOM data gives a null root; only the first material at level 0 is used even if the
		// level holds several.
		if (bomData.getDataCount() > 0)
		{
			material = bomData.getMaterialsAtLevel(0).getMaterial(0);
		}
		return material;
	}

	public Object getChild(Object parent, int index)
	{
		return getChildren(parent).get(index);
	}

	public int getChildCount(Object parent)
	{				
		return getChildren(parent).size();
	}
	
	/**
	 * Children are recomputed on each call, scanning the whole next level, so each call costs time
	 * linear in that level's size.
	 */
	private ArrayList<Material> getChildren(Object parent)
	{
		ArrayList<Material> children = new ArrayList<Material>();
		if (parent instanceof Material)
		{
			Material parentMaterial = (Material)parent;
			
			int materialLevel = parentMaterial.getBOMLevel();
			// A negative BOM level yields no children, so the node is a leaf.
			if (materialLevel > -1)
			{
				int childLevel = materialLevel+1;
				if (childLevel < bomData.getDataCount())
				{
					//Loop through all materials at the next level down
					MaterialList childList = bomData.getMaterialsAtLevel(childLevel);
					for (int i = 0; i < childList.getDataCount(); i++)
					{
						Material childMaterial = childList.getMaterial(i);
						//If the childs parent matches the parent material then
						//it needs to be included as a child of that parent
						if (parentMaterial.getPartNumber().equals(childMaterial.getParentPart()))
						{
							children.add(childMaterial);
						}
					}
				}
			}
		}
		return children;
	}

	public boolean isLeaf(Object node)
	{
		if (getChildCount(node) == 0)
		{						
			return true;
		}
		else
		{
			return false;
		}
	}

	public void valueForPathChanged(TreePath path, Object newValue)
	{
		//DO NOTHING as the model is read only
	}

	public int getIndexOfChild(Object parent, Object child)
	{
		int materialLevel = ((Material)parent).getBOMLevel();
		// The index is taken from the full next level, not the filtered children list, so it can
		// differ from the position used by getChild.
		return bomData.getMaterialsAtLevel(materialLevel+1).getMaterialIndex((Material)child);
	}

	/**
	 * Adds a listener for the TreeModelEvent posted after the tree changes.
	 * @see     #removeTreeModelListener
	 * @param   listener        the listener to add
	 */
	public void addTreeModelListener(TreeModelListener listener)
	{
		// Listeners are stored but no event is ever fired to them.
		listeners.add(listener);
	}

	/**
	 * Removes a listener previously added with <B>addTreeModelListener()</B>.
	 * @see     #addTreeModelListener
	 * @param   listener        the listener to remove
	 */
	public void removeTreeModelListener(TreeModelListener listener)
	{
		listeners.remove(listener);
	}
}
