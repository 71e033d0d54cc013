/*
 * Shows the conflicts found by its own ConflictManager as a tree of resources, then conflicts,
 * then parts. findConflicts runs the search on a SwingWorker and builds the tree when the first
 * run finishes. Later runs reuse that tree by swapping the model root. refresh hands the manager a
 * copied resource list and recomputes on the calling thread.
 */
package com.cms.plugin.repetitive.ui;

import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.models.ViewUpdateListener;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTree;
import com.cms.common.util.SwingWorker;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class ConflictMonitorPanel extends DialogPanel implements ViewUpdateListener{

  private CmsTree                      conflictTree;
  private ConflictManager              conflictManager;
  private CmsPanel                     mainPanel;

  public ConflictMonitorPanel(){

    super(true);

    conflictManager = new ConflictManager();

    setText("Conflict Monitor");

    mainPanel = new CmsPanel(){
      // Gives the tree fixed 10-pixel padding.
      private Insets insets = new Insets(10, 10, 10, 10);
      public Insets getInsets(){
        return insets;
      }
    };

    mainPanel.setBackground(CmsUIDefaults.getColorWhite());
    mainPanel.setLayout(new BorderLayout());

    setContentArea(mainPanel);
  }

  public void removeResource(BasicResource resource){
    conflictManager.removeResource(resource);
  }

  /**
   * conflictTree is only created in findConflicts' finished step, so that must have completed
   * before refresh is called.
   */
  public void refresh(BasicResourceList resources, BasicResourceList events){

    //Update ConflictManager with new resources
    conflictManager.refresh(resources.copy());

    conflictManager.findConflicts();

    ((DefaultTreeModel)conflictTree.getModel()).setRoot(new ConflictTreeNode(conflictManager.getConflicts()));
  }

  public void findConflicts(){

    // The wait cursor stays on until finished restores it.
    mainPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    SwingWorker worker = new SwingWorker(){

    // construct does the search; finished, which runs after construct returns, does all the tree
    // and panel updates.
    public Object construct() {
      conflictManager.findConflicts();

      return null;
    }

    public void finished() {

      ConflictTreeNode rootNode;

      rootNode = new ConflictTreeNode(conflictManager.getConflicts());

      // The first run creates the tree, its renderer and its listener; later runs only replace the
      // root, so the listener is not added twice.
      if (conflictTree == null){
        conflictTree = new CmsTree(rootNode);
        conflictTree.setCellRenderer(new ConflictTreeCellRenderer());
        conflictTree.addMouseListener(new MouseAdapter(){
          public void mouseClicked(MouseEvent e){

            // Only left-button double clicks are handled; a click outside any row yields a null
            // path.
            if ((e.getButton() != MouseEvent.BUTTON1) || (e.getClickCount() != 2))
              return;

            Point       point              = e.getPoint();
            TreePath    selectedTreePath   = conflictTree.getPathForLocation(point.x, point.y);
            ConflictTreeNode selectedObject;
            Object      objectToDisplay;

            if (selectedTreePath == null){
              System.out.println("path is null");
              return;
            }

            selectedObject = (ConflictTreeNode)selectedTreePath.getLastPathComponent();

            objectToDisplay = selectedObject.getTreeNodeObject();
            if (objectToDisplay != null){
                if (objectToDisplay instanceof ConflictPart)
                  System.out.println("Selected part: " + ((ConflictPart)objectToDisplay).toString());
            }
          }});
      }
      else
        ((DefaultTreeModel)conflictTree.getModel()).setRoot(rootNode);

      mainPanel.add(conflictTree, BorderLayout.CENTER);

      mainPanel.invalidate();
      mainPanel.repaint();

      mainPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }};

    worker.start();
  }
}
