/*
 * Draws each row of the conflict tree with one reused, centered label. The text depends on the
 * kind of object the ConflictTreeNode holds: the root title, a resource, a conflict with its time
 * span and part count, or a part with its sequence.
 */
package com.cms.plugin.repetitive.ui;

import com.cms.common.resource.BasicResource;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsLabel;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

class ConflictTreeCellRenderer extends CmsLabel implements TreeCellRenderer{

  public ConflictTreeCellRenderer(){
    setOpaque(true);
    setHorizontalAlignment(SwingConstants.CENTER);
    setVerticalAlignment(SwingConstants.CENTER);
  }

  /**
   * Returns this same label for every row, which is why background and text are set again on each
   * call.
   */
  public Component getTreeCellRendererComponent(JTree tree,
                                                Object value,
                                                boolean isSelected,
                                                boolean expanded,
                                                boolean leaf,
                                                int row,
                                                boolean hasFocus){

    // Selected rows take the look-and-feel table selection color; other rows are white.
    if (isSelected)
      setBackground(UIManager.getColor("Table.selectionBackground"));
    else
      setBackground(CmsUIDefaults.getColorWhite());

    Conflict conflict;
    ConflictPart conflictPart;

    ConflictTreeNode conflictTreeNode         = (ConflictTreeNode)value;
    Object nodeObject = conflictTreeNode.getTreeNodeObject();

    // The root holds no object. A resource row shows the node's toString, which is the resource's
    // own toString.
    if (nodeObject == null)
      setText("<html><b>" + "Capacity Conflicts" + "</b></html>");
    else if (nodeObject instanceof BasicResource)
      setText("Resource: " + value.toString());
    else if (nodeObject instanceof Conflict){
      // A conflict with two parts reads Conflict: start - end [2 parts], using the dates'
      // toString.
      conflict = (Conflict)nodeObject;
      setText("Conflict: " + conflict.getStartTime().toString() + " - " + conflict.getEndTime().toString() +
              " [" + conflict.getPartCount() + " parts]");
    }
    else if (nodeObject instanceof ConflictPart){
      conflictPart = (ConflictPart)nodeObject;
      setText("Part: " + conflictPart.getPart() +
              " Sequence: " + conflictPart.getSequence());
    }

    return this;
  }
}
