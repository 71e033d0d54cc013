package com.cms.plugin.jgo2.model;

import com.cms.common.ser.obj.URLGroup;
import com.cms.common.ser.obj.URLLink;
import com.cms.common.ser.obj.URLTree;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class URLTreeModel extends DefaultTreeModel {

	/**
	 * Folder nodes keyed by link name; a repeated name keeps only the last node.
	 */
	private HashMap<String,DefaultMutableTreeNode> indexMap = new HashMap<>();
	/**
	 * Set by callers; clearFolders resets it to null.
	 */
	private String key = null;

	public URLTreeModel(TreeNode root) {
		super(root);
	}

	public URLTreeModel(TreeNode root, boolean asksAllowsChildren) {
		super(root, asksAllowsChildren);
	}

	/**
	 * This setTree method builds the root, group and folder nodes and indexes
	 * the folder nodes by link name, so that links can later be added beneath
	 * them.
	 * 
	 * @param uTree the groups and links to show
	 */
	public void setTree(URLTree uTree) {
		// Tree shape: root, then one group per URLGroup, then one folder per link; setLink adds
		// links under folders.
		URLTreeNodeValue rootValue = new URLTreeNodeValue( "Document Links", URLTreeNodeValue.ROOT_TYPE );
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(rootValue);
		List groups = uTree.getGroups();
		Iterator it = groups.iterator();
		while (it.hasNext()) {
			URLGroup ug = (URLGroup) it.next();
			URLTreeNodeValue groupValue = new URLTreeNodeValue( ug.getName(), URLTreeNodeValue.GROUP_TYPE );
			DefaultMutableTreeNode group = new DefaultMutableTreeNode(groupValue);
			root.add(group);
			List links = ug.getLinks();
			Iterator it2 = links.iterator();
			while (it2.hasNext()) {
				URLLink link = (URLLink) it2.next();
				URLTreeNodeValue linkValue = new URLTreeNodeValue( link.getName(), link.getBasePath(), URLTreeNodeValue.FOLDER_TYPE );
				DefaultMutableTreeNode leaf = new DefaultMutableTreeNode(linkValue);
				group.add(leaf);
				// Entries are added but never removed, so nodes from an earlier setTree stay in
				// the map.
				indexMap.put(link.getName(), leaf);
			}
		}
		setRoot(root);
	}
	
	public void setLink(String linkName, String link) {
		// Unknown link names are ignored.
		DefaultMutableTreeNode leaf = indexMap.get(linkName);
		if (leaf != null) {
			URLTreeNodeValue linkValue = new URLTreeNodeValue( link, URLTreeNodeValue.LINK_TYPE );
			DefaultMutableTreeNode pdfLink = new DefaultMutableTreeNode(linkValue);
			leaf.add( pdfLink );
		}

	}
	
	/**
	 * Remove all but the top three levels from the model. Basically this means
	 * all images and PDF links will be removed from any existing tree model,
	 * while the Group and Link Names are preserved.
	 */
	public void clearFolders() {
		Iterator it = indexMap.keySet().iterator();
		while (it.hasNext()) {
			String key = (String)it.next();
			DefaultMutableTreeNode n = indexMap.get(key);
			if (n.getChildCount() > 0) {
				n.removeAllChildren();
				// Each emptied folder is reloaded so views drop its removed children.
				reload(n);
			}
		}
		setKey(null);
	}
	/**
	 * Return value of key. This is reset to null whenever the folders are cleared.
	 */
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
