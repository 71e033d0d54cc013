package com.cms.plugin.lottracker.ui;

import com.cms.plugin.lottracker.core.MasterEntry;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.TreeNode;

/**
 * Node of the feed production tree, holding a MasterEntry; equality and hash follow the entry,
 * not the node's identity. Unlike {@link MasterEntryTreeNode}, a purchased entry is not a leaf
 * here: purchased material is what feeds production, so any entry may have entries it fed.
 */
class MasterEntryTreeNodeFeedProduction implements TreeNode
{
	private MasterEntry nodeEntry;
	private MasterEntryTreeNodeFeedProduction parent;
	/**
	 * Filled only through addChild. clearChildren empties it so the entries can be fetched again.
	 */
	private Vector<MasterEntryTreeNodeFeedProduction> children;

	public MasterEntryTreeNodeFeedProduction(MasterEntry nodeEntry, MasterEntryTreeNodeFeedProduction parent)
	{
		this.children = new Vector<MasterEntryTreeNodeFeedProduction>();
		this.nodeEntry = nodeEntry;
		this.parent = parent;
	}

	public MasterEntry getNodeEntry()
	{
		return nodeEntry;
	}

	@Override
	public TreeNode getChildAt(int childIndex)
	{
		return this.children.get(childIndex);
	}

	@Override
	public int getChildCount()
	{
		return this.children.size();
	}

	@Override
	public TreeNode getParent()
	{
		return this.parent;
	}

	@Override
	public int getIndex(TreeNode node)
	{
		// Vector.indexOf uses equals, so any node holding an equal entry is found, not only this
		// exact child.
		return this.children.indexOf(node);
	}

	@Override
	public boolean getAllowsChildren()
	{
		// This follows isLeaf, so a node with an entry allows children even before any are added.
		return (!this.isLeaf());
	}

	/**
	 * Only a node without an entry is a leaf; whether an entry fed production is known only once
	 * its children are fetched.
	 */
	@Override
	public boolean isLeaf()
	{
		return this.nodeEntry == null;
	}

	@Override
	public Enumeration children()
	{
		return this.children.elements();
	}

	/**
	 * Two nodes holding equal entries are equal wherever they sit in the tree. A node with a null
	 * entry throws NullPointerException here, in hashCode and in toString.
	 */
	public boolean equals(Object obj)
	{
		if (obj instanceof MasterEntryTreeNodeFeedProduction)
		{
			return this.nodeEntry.equals(((MasterEntryTreeNodeFeedProduction) obj).getNodeEntry());
		}
		return false;
	}

	public int hashCode()
	{
		return this.nodeEntry.hashCode();
	}

	public void clearChildren()
	{
		this.children.clear();
	}

	public void addChild(MasterEntry entry)
	{
		this.children.add(new MasterEntryTreeNodeFeedProduction(entry, this));
	}

	public String toString()
	{
		return this.nodeEntry.toString();
	}
}
