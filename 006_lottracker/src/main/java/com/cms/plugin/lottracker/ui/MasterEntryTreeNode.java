/*
 * Represents one MasterEntry as a Swing tree node, holding a parent link and an ordered vector of
 * child nodes. Children are created only through addChild, which sets this node as their parent,
 * and they can be reordered with sortChildren or emptied with clearChildren. Leaf status depends
 * only on the wrapped entry's part type, never on how many children exist. Equality and hashing
 * delegate to the wrapped entry, so getIndex locates a child by its entry rather than by object
 * identity.
 */
package com.cms.plugin.lottracker.ui;

import com.cms.plugin.lottracker.core.MasterEntry;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.TreeNode;

class MasterEntryTreeNode implements TreeNode 
{

	public static final String PURCHASED = "R";
	
	private MasterEntry nodeEntry;
	private MasterEntryTreeNode parent;
	private Vector<MasterEntryTreeNode> children;
	
	public MasterEntryTreeNode(MasterEntry nodeEntry, MasterEntryTreeNode parent)
	{
		this.children = new Vector<MasterEntryTreeNode>();
		this.nodeEntry = nodeEntry;
		this.parent = parent;
	}
	
	public MasterEntry getNodeEntry()
	{
		return nodeEntry;
	}
	
	/**
	 * Copies the children into an array, sorts the array with the given comparator, and refills
	 * the vector in the sorted order. The comparator receives MasterEntryTreeNode objects, not
	 * MasterEntry objects. Arrays.sort on objects is stable, so children that compare equal keep
	 * their previous relative order.
	 */
	public void sortChildren(Comparator comp)
	{
		MasterEntryTreeNode[] toArray = new MasterEntryTreeNode[children.size()];
		MasterEntryTreeNode[] nodes = children.toArray(toArray);
		Arrays.sort(nodes, comp);
		children.clear();
		for (int i=0; i<nodes.length; i++)
			children.addElement(nodes[i]);
	}
	
	
	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeNode#getChildAt(int)
	 */
	@Override
	public TreeNode getChildAt(int childIndex)
	{
		return this.children.get(childIndex);
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeNode#getChildCount()
	 */
	@Override
	public int getChildCount()
	{
		return this.children.size();
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeNode#getParent()
	 */
	@Override
	public TreeNode getParent()
	{
		return this.parent;
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeNode#getIndex(javax.swing.tree.TreeNode)
	 */
	@Override
	public int getIndex(TreeNode node)
	{
		// A linear scan with equals returns the index of the first child whose entry equals the
		// node's entry. It returns -1 when no child matches or when the vector is empty.
		for(int i=0;i<this.children.size();i++)
		{
			if(this.children.get(i).equals((MasterEntryTreeNode)node))
				return i;
		}
		return -1;
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeNode#getAllowsChildren()
	 */
	@Override
	public boolean getAllowsChildren()
	{
		// Children are allowed exactly when the node is not a leaf.
		return (!this.isLeaf());
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeNode#isLeaf()
	 */
	@Override
	public boolean isLeaf()
	{
		// A node is a non-leaf only when it has an entry whose part type is not PURCHASED. For
		// example, part type "R" gives a leaf, while any other part type gives a non-leaf even
		// with zero children. A null entry also gives a leaf.
		if((this.nodeEntry != null) && (!this.nodeEntry.getPartType().equals(MasterEntryTreeNode.PURCHASED)))
		{
			return false;
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeNode#children()
	 */
	@Override
	public Enumeration children()
	{
		return this.children.elements();
	}
	
	public boolean equals(Object obj)
	{
		if(obj instanceof MasterEntryTreeNode)
		{
			MasterEntryTreeNode matchNode = (MasterEntryTreeNode) obj;
			// Two nodes are equal when their entries are equal, regardless of their parents or
			// children.
			if(this.nodeEntry.equals(matchNode.getNodeEntry()))
				return true;
			else
				return false;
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
		// The new node gets this node as its parent and is appended at the end. Nothing checks for
		// an existing child holding an equal entry.
		MasterEntryTreeNode newNode = new MasterEntryTreeNode(entry, this);
		this.children.add(newNode);
	}
	
	public String toString()
	{
		return this.nodeEntry.toString();
	}
	
}
