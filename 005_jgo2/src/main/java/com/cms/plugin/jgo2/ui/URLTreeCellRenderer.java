/*
 * Draws nodes of the URL tree with CmsUIDefaults colours and the leaf icon. A folder node that has
 * no children shows no icon instead of the leaf icon.
 */
package com.cms.plugin.jgo2.ui;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.plugin.jgo2.model.URLTreeNodeValue;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class URLTreeCellRenderer extends DefaultTreeCellRenderer
{

  @Override
  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
  {
    // Set before super, because super chooses the icon from the leaf and expanded flags.
    this.setLeafIcon(CmsUIDefaults.getTreeLeafIcon());
    super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

    // value must be a DefaultMutableTreeNode holding a URLTreeNodeValue, or the casts throw.
    if (this.isFolderType((DefaultMutableTreeNode) value) && leaf)
    {
      setIcon(null);
    }
    // super has already chosen this cell's text colour, so these text colours apply from the next
    // call on.
    setTextNonSelectionColor(CmsUIDefaults.getCellNonSelectionFgColour());
    setTextSelectionColor(CmsUIDefaults.getCellSelectionFgColour());
    setBackgroundNonSelectionColor(CmsUIDefaults.getCellNonSelectionBgColour());
    setBackgroundSelectionColor(CmsUIDefaults.getCellSelectionBgColour());
    return this;
  }

  private boolean isFolderType(DefaultMutableTreeNode node)
  {
    // A null user object throws here rather than returning false.
    return ((URLTreeNodeValue) node.getUserObject()).getType() == URLTreeNodeValue.FOLDER_TYPE;
  }
}
