/*
 * Shows resources grouped by department in a tree that allows several unconnected rows to be
 * selected at once. updateResourcesByDepartmentList rebuilds the ResourceTreeModel from a resource
 * list. getSelectedResources turns the selection into a flat list: a selected department adds all
 * of its resources, a selected resource adds itself, duplicates are skipped and the root adds
 * nothing.
 */
package com.cms.common.scheduler_refactored.util;

import com.cms.common.resource.BasicDepartment;
import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.resource.IBasicResourceList;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTree;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class TemplateEditResourceTreePanel extends CmsPanel
{

	private JTree resourceTree = new CmsTree();
	private ResourceTreeModel treeModel = new ResourceTreeModel();

	/**
		Creates a new <code>TemplateEditResourceTreePanel</code> instance.
	*/
	public TemplateEditResourceTreePanel()
	{
		setLayout(new BorderLayout(0, 10));
		init();
	}

	private void init()
	{
		resourceTree.setName("TemplateEditResourceTreePanel.resourceTree");
		// Discontiguous selection lets a user pick several departments and single resources
		// together.
		resourceTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		resourceTree.setModel(treeModel);
		resourceTree.setCellRenderer(new ResourceTreeCellRenderer());
		JScrollPane pane = new CmsScrollPane(resourceTree);
		pane.setName("TemplateEditResourceTreePanel.resourceTreeScrollPane");
		add(pane, BorderLayout.CENTER);
	}

	public void updateResourcesByDepartmentList(IBasicResourceList resources)
	{	
		treeModel.updateModel(resources);
	}

	public void clearSelection()
	{
		resourceTree.clearSelection();
	}

	public BasicResourceList getSelectedResources()
	{
		// getSelectionPaths returns null, not an empty array, when nothing is selected.
		TreePath[] selectedPaths = resourceTree.getSelectionPaths();
		BasicResourceList selectedResources = new BasicResourceList();

		// Return empty list if nothing is selected 
		if (selectedPaths == null)
		{
			return selectedResources;
		}
		


		for(int i = 0; i < selectedPaths.length;i++){

			Object tempObj = selectedPaths[i].getLastPathComponent();
			// A department's resources are read through the tree model's getChildCount and
			// getChild.
			if (tempObj instanceof BasicDepartment)
			{
				int childCount = treeModel.getChildCount(tempObj);
				for (int j = 0; j < childCount; j++)
				{
					BasicResource resource = (BasicResource)treeModel.getChild(tempObj, j);
					// If department D holding R1 and R2 is selected along with R1 itself, the
					// result holds R1 and R2 once each.
					if(!selectedResources.contains(resource)){
						selectedResources.addResource(resource);
					}
				}
			}

			else if (tempObj instanceof BasicResource)
			{
				BasicResource tempResource = (BasicResource)tempObj;
				if(!selectedResources.contains(tempResource)){
					selectedResources.addResource(tempResource);
				}   
			}
		}

		return selectedResources;
	}

    /**
     * Callers get the live tree, so listeners or selection changes they make act on this panel
     * directly.
     */
    public JTree getDepartmentResourceTree()
	{
		return resourceTree;
	}
}
