/*
 * Read-only Swing tree node over the conflict map. The root holds no object and has one child per
 * resource with at least one conflict; each resource node has a child per conflict, and each
 * conflict node a leaf per part. The constructors build the whole subtree at once, and parent
 * links point back up for JTree.
 */
package com.cms.plugin.repetitive.ui;

import com.cms.common.resource.BasicResource;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.TreeNode;

public class ConflictTreeNode implements TreeNode{

  private Object              nodeObject;
  private ConflictTreeNode    parent;
  private Vector<ConflictTreeNode> children;

  /**
   * Root constructor; its parent stays null. Children follow the Hashtable's enumeration order,
   * not any sort.
   */
  public ConflictTreeNode(Hashtable<BasicResource, ArrayList<Conflict>> resourceToConflictsMap){

    children = new Vector<ConflictTreeNode>();
    Enumeration<BasicResource>  resources;
    BasicResource               resource;
    ArrayList<Conflict>         conflicts;

    resources      = resourceToConflictsMap.keys();
    while (resources.hasMoreElements()){
      resource    = resources.nextElement();

      conflicts   = resourceToConflictsMap.get(resource);

      if (conflicts.size() != 0){

        children.addElement(new ConflictTreeNode(resource, resourceToConflictsMap.get(resource), this));
      }
    }
  }

  public ConflictTreeNode(Conflict conflict, ConflictTreeNode parent){

    children = new Vector<ConflictTreeNode>();
    this.nodeObject = conflict;
    this.parent     = parent;

    for (int i=0; i < conflict.getPartCount(); i++)
      children.addElement(new ConflictTreeNode(conflict.getPart(i), this));
  }

  public ConflictTreeNode(ConflictPart conflictPart, ConflictTreeNode parent){

    children = new Vector<ConflictTreeNode>();
    this.nodeObject = conflictPart;
    this.parent = parent;
  }

  public ConflictTreeNode(BasicResource resource, ArrayList<Conflict> conflicts, ConflictTreeNode root){

    children        = new Vector<ConflictTreeNode>();
    this.nodeObject = resource;
    this.parent     = root;

    for (int i=0; i < conflicts.size(); i++)
      children.addElement(new ConflictTreeNode(conflicts.get(i), this));
  }

  public Object getTreeNodeObject(){
    return nodeObject;
  }

  public TreeNode getChildAt(int childIndex){
    return (TreeNode)children.get(childIndex);
  }

  public int getChildCount(){
    return children.size();
  }

  public TreeNode getParent(){
    return parent;
  }

  /**
   * Compares node objects through equals, so the first child holding an equal object wins; returns
   * -1 when none matches.
   */
  public int getIndex(TreeNode node){

    int counter;
    ConflictTreeNode child = (ConflictTreeNode)node;

    for (counter=0; counter < children.size(); counter++){
      if (children.get(counter).equals(child))
        return counter;
    }
    return -1;
  }

  /**
   * Ignores out-of-range indexes.
   */
  public void removeChild(int index){
    if ((index >= 0) && (children.size() > index))
      children.remove(index);
  }

  public boolean getAllowsChildren(){
    // Tied to isLeaf, so a node without children reports that it allows none.
    return !isLeaf();
  }

  public boolean isLeaf(){
    return children.size() == 0;
  }

  public Enumeration children(){
    return children.elements();
  }

  public String toString(){
    return (nodeObject == null) ? "Capacity Conflicts" : nodeObject.toString();
  }

  public boolean equals(Object object){

    ConflictTreeNode compNode;

    if (object instanceof ConflictTreeNode){
      compNode = (ConflictTreeNode)object;

      // A node with a null object, the root, never equals anything, not even itself.
      return ((nodeObject != null) && (compNode.getTreeNodeObject() != null) &&
              (nodeObject.equals(compNode.getTreeNodeObject())));
    }
    else
      return false;
  }

  public int hashCode(){
    if (nodeObject == null)
      return 0;

    return nodeObject.hashCode();
  }
}
