/*
 * Shows and edits a user's bookmark menu as a Swing tree of IvpMenuNode objects, whose root and
 * file live in static fields shared by every instance. getRootNode calls loadCustomMenu on first
 * use; that method first migrates a legacy compressed object file in the user's home folder to the
 * XML bookmark file, then reads the XML or builds a fresh root, and saveCustomMenu writes that
 * same root back to the same file. Each tree wires a popup menu for add, rename and delete,
 * drag-and-drop that moves leaf entries, and mouse-motion listeners for a hand cursor and row
 * highlighting. Every popup, drag and drop event first refreshes lastPathComponent through
 * updateLastPathComponent, and the actions and drop handler act on that node.
 */
package com.cms.plugin.menu.ui;

import com.cms.common.ui.component.CmsTree;
import com.cms.common.ui.menu.IvpMenuNode;
import com.cms.common.ui.menu.IvpMenuNodeData;
import com.cms.common.ui.menu.MenuNode;
import com.cms.common.ui.menu.MenuNodeData;
import com.cms.common.ui.util.EDTRunner;
import com.cms.common.util.ObjectDeflaterSaver;
import com.cms.plugin.menu.handler.BookmarkFileHandler;

import java.awt.Cursor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BookmarkTree extends CmsTree implements
        java.awt.dnd.DropTargetListener, java.awt.dnd.DragSourceListener,
        java.awt.dnd.DragGestureListener {

    private static Logger logger = LogManager.getLogger(BookmarkTree.class);
    /**
     * Registers this tree with AWT as a drop target; the field only holds the reference.
     */
    private java.awt.dnd.DropTarget dropTarget;
    /**
     * Node under the pointer at the last popup, drag or drop event, or null when that point was
     * off every row; the menu actions cast it to IvpMenuNode without checking.
     */
    private Object lastPathComponent;
    /**
     * Path of the leaf being dragged out of this tree, kept from gesture start until dragDropEnd
     * so the original node can be removed after a successful move; null when no drag from here is
     * pending.
     */
    private TreePath cellMovePath;
    /**
     * Root shared by every BookmarkTree, assigned only by loadCustomMenu and written by the
     * no-argument saveCustomMenu.
     */
    private static IvpMenuNode customMenuRoot;
    private static File customMenu;
    /**
     * Set before loading is attempted, so getRootNode never retries a load that threw.
     */
    private static boolean initialized = false;
    private static final String OLD_MENU_FILE = "cms-my-menu.zip";
    private static final String MENU_FILE = "JGoRichBookmarks.xml";
    /**
     * Resolved once when the class loads; both the legacy and the XML file are looked up directly
     * in this folder.
     */
    private static final String MENU_FOLDER = System.getProperty("user.home");
    private BookmarkTreeRenderer treeCellRenderer;
    /**
     * Sentinel meaning no row is highlighted; a real row index is never negative, so -99 cannot
     * clash with one.
     */
    private int NO_MOUSEOVER = -99;
    /**
     * Row the renderer is told to highlight, cached so the motion listener repaints only when the
     * pointer moves to a different row.
     */
    private int mouseOverRow = NO_MOUSEOVER;

    /**
     * Acts on the node under the last popup click. Only a folder with children asks for
     * confirmation; closing the dialog returns neither yes nor no, so the node is kept.
     */
    private Action deleteAction = new AbstractAction("Delete") {
        public void actionPerformed(ActionEvent ae) {
            IvpMenuNode node = (IvpMenuNode) lastPathComponent;
            int response = JOptionPane.YES_OPTION;
            if (node.getChildCount() > 0) {
                response = JOptionPane.showConfirmDialog(BookmarkTree.this,
                        "Delete Folder and Contents?", "Delete Bookmark Folder",
                        JOptionPane.YES_NO_OPTION);
            }
            if (response == JOptionPane.YES_OPTION) {
                DefaultTreeModel model = (DefaultTreeModel) BookmarkTree.this
                        .getModel();
                // doPopup disables this action for the root, so removeNodeFromParent is never
                // asked to remove a node that has no parent.
                model.removeNodeFromParent(node);
            }
        }
    };

    private Action renameAction = new AbstractAction("Rename") {
        public void actionPerformed(ActionEvent ae) {
            String newName = JOptionPane.showInputDialog(BookmarkTree.this,
                    "New name", "Rename entry", JOptionPane.INFORMATION_MESSAGE);
            // Cancel returns null and blank input is ignored, leaving the node untouched; unlike
            // Add, the accepted text is stored untrimmed, so "  Docs " keeps its spaces.
            if (newName == null || newName.trim().equals(""))
                return;
            IvpMenuNode node = (IvpMenuNode) lastPathComponent;
            IvpMenuNodeData nodeData = node.getMenuDataEntry();
            nodeData.setName(newName);
            nodeData.setDescription(newName);
            DefaultTreeModel model = (DefaultTreeModel) BookmarkTree.this
                    .getModel();
            // Name and description change on the existing data object, so only this node's display
            // needs refreshing, not the tree structure.
            model.nodeChanged(node);
        }
    };

    private Action addAction = new AbstractAction("Add") {
        // Enabled by doPopup only on nodes that allow children, so the target can always take the
        // new entry.
        public void actionPerformed(ActionEvent ae) {
            String newName = JOptionPane.showInputDialog(BookmarkTree.this,
                    "Entry name", "New entry", JOptionPane.INFORMATION_MESSAGE);
            if (newName == null || newName.trim().equals(""))
                return;
            newName = newName.trim();
            IvpMenuNode node = (IvpMenuNode) lastPathComponent;
            // The new entry is built from the same template as a user root node and then renamed,
            // recording the target's name as its parent name.
            IvpMenuNode newNode = IvpMenuNode.buildMyRootNode();
            IvpMenuNodeData nodeData = newNode.getMenuDataEntry();
            nodeData.setName(newName);
            nodeData.setDescription(newName);
            nodeData.setParentName(node.getMenuDataEntry().getName());

            // Index 0 places new entries first in the folder; the index passed to
            // nodesWereInserted must match it.
            node.insert(newNode, 0);
                DefaultTreeModel model = (DefaultTreeModel) BookmarkTree.this
                        .getModel();
                model.nodesWereInserted(node, new int[] { 0 });
                model.nodeStructureChanged(node);

                }
                };

                /**
                 * Errors of any kind, including Error subclasses, are logged and swallowed, so a
                 * caller cannot tell whether the file was written.
                 */
                public static void saveOldCustomMenuToXml(MenuNode menuNode, File h) {
                  try
                  {
                    BookmarkFileHandler handler = new BookmarkFileHandler();
                    handler.saveOldNodes(menuNode, h);
                  }
                  catch (Throwable e) {
                    logger.error("couldn't save the old custom menu.", e);
                  }
                }

                public static void saveCustomMenu(IvpMenuNode menuNode, File h) {
                  try
                  {
                    BookmarkFileHandler handler = new BookmarkFileHandler();
                    handler.saveNodes(menuNode, h);
                  }
                  catch (Throwable e) {
                    logger.error("couldn't save custom menu", e);
                  }
                }

                /**
                 * Relies on loadCustomMenu having set both static fields; call getRootNode before
                 * saving so the root and file exist.
                 */
                public static void saveCustomMenu() {
                    saveCustomMenu(customMenuRoot, customMenu);

                }

                /**
                 * Runs only while the XML file is absent, so a legacy file is converted at most
                 * once and an existing XML file is never overwritten.
                 */
                public static void convertOldCustomMenuToXml() {
                  if (logger.isDebugEnabled()) {
                    logger.debug("convertObjectOutputToXml()");
                  }
                  File menuFolder = new File(MENU_FOLDER);
                  File oldCustomMenu = new File(menuFolder, OLD_MENU_FILE);
                  // This local shadows the static customMenu field, so the method leaves that
                  // field unchanged and loadCustomMenu assigns it afterwards.
                  File customMenu = new File(menuFolder, MENU_FILE);
                  if(customMenu.exists()) {
                    return;
                  }
                  try
                  {
                    if (oldCustomMenu.exists())
                    {
                      logger.debug("Old Custom Menu Exists... trying to load it now.");
                      Object o = ObjectDeflaterSaver.load(oldCustomMenu);
                      logger.debug("Done");
                      // Any loaded object that is not a MenuNode is skipped without a message,
                      // leaving no XML file, so loadCustomMenu then builds a default root.
                      if ((o instanceof MenuNode))
                      {
                        MenuNode oldCustomMenuRoot = (MenuNode)o;
                        // Only a legacy root named MYMENU has its data entry replaced before
                        // saving; other roots are converted as they are.
                        if ("MYMENU".equals(oldCustomMenuRoot.getMenuName()))
                        {
                          MenuNodeData nodeData = new MenuNodeData(
                            "",
                            1, 
                            "MYTASKS",
                            "*TASKS",
                            null, 
                            "My Tasks",
                            "", 
                            true,
                            null);

                          oldCustomMenuRoot.setMenuFileDataEntry(nodeData);
                        }
                        saveOldCustomMenuToXml(oldCustomMenuRoot, customMenu);
                      }
                    }
                    else
                    {
                      logger.info("File: " + customMenu.getPath() + " does not exist.");
                    }
                  } catch (Exception e) {
                    logger.info("Couldn't convert old custom menu to xml file. Using default. Reason:" + e.toString(), e);
                  }
                  if (logger.isDebugEnabled())
                    logger.debug("Done - convertObjectOutputToXml()");
                }

                public static void loadCustomMenu()
                {
                  logger.debug("loadCustomMenu()");

                  // Migration must run first so that an XML file it has just written is read in
                  // this same call.
                  convertOldCustomMenuToXml();

                  File menuFolder = new File(MENU_FOLDER);
                  customMenu = new File(menuFolder, MENU_FILE);
                  // Marked before the read, so a read that throws leaves customMenuRoot with its
                  // earlier value, null on first use, and getRootNode keeps returning that.
                  initialized = true;
                  try
                  {
                    if (customMenu.exists())
                    {
                      logger.debug("Custom Menu Exists... trying to load it now.");
                      BookmarkFileHandler handler = new BookmarkFileHandler();
                      customMenuRoot = handler.loadNodes(customMenu);
                      logger.debug("Done");
                    }
                    else
                    {
                      logger.info("File: " + customMenu.getPath() + " does not exist.");
                      customMenuRoot = IvpMenuNode.buildRootNode();
                    }
                  } catch (Exception e) {
                    logger.info("Couldn't load custom menu. Using default. Reason:" + e.toString());
                  }
                }

                /**
                 * Lazily loads on first call; later calls return the cached static root without
                 * touching the file.
                 */
                public static IvpMenuNode getRootNode() {
                    if(!initialized) {
                        loadCustomMenu();
                    }
                    return customMenuRoot;
                }

                /**
                 * The add, rename, delete, drop and drag-end code casts getModel() to
                 * DefaultTreeModel, so the supplied model must be one for those to work.
                 */
                public BookmarkTree(TreeModel m) {
                    super(m);
                    init();
                }

                /**
                 * The motion listeners installed first read treeCellRenderer only when events
                 * arrive, so creating the renderer after registering them is fine. Drags may start
                 * only as moves, while the drop target accepts moves and copies, which lets
                 * entries dragged from another component be copied in.
                 */
                private void init() {
                    setName("BookmarkTree");
                    setHandCursor();
                    setMouseOverTextColour();
                    setMouseExitTextColour();
                    treeCellRenderer = new BookmarkTreeRenderer();
                    setCellRenderer(treeCellRenderer);
                    java.awt.dnd.DragSource dragSource = java.awt.dnd.DragSource
                    .getDefaultDragSource();
                    dragSource.createDefaultDragGestureRecognizer(this,
                            java.awt.dnd.DnDConstants.ACTION_MOVE, this);
                    dropTarget = new java.awt.dnd.DropTarget(this,
                            java.awt.dnd.DnDConstants.ACTION_MOVE
                            | java.awt.dnd.DnDConstants.ACTION_COPY, this, true);

                    initMouseListeners();

                    DefaultTreeSelectionModel selectionModel = new DefaultTreeSelectionModel();
                    selectionModel
                    .setSelectionMode(DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
                    this.setSelectionModel(selectionModel);
                    this.setRootVisible(true);
                    this.setShowsRootHandles(true);
                    this.setVisible(true);
                }

                /**
                 * Also selects the row under the point, so the node a popup or drop will act on is
                 * highlighted; returns the path, or null when the point is off every row.
                 */
                private TreePath updateLastPathComponent(int x, int y) {
                    TreePath path = getPathForLocation(x, y);
                    if (path != null && path.getPathCount() > 0) {
                        lastPathComponent = path.getLastPathComponent();
                        setSelectionPath(path);
                    } else {
                        lastPathComponent = null;
                        path = null;
                    }
                    return path;
                }

                /**
                 * One popup menu is built per tree and reused; its three actions are enabled
                 * afresh for the clicked node each time it opens.
                 */
                private void initMouseListeners() {

                    final JPopupMenu menu = new JPopupMenu();
                    menu.add(addAction);
                    menu.add(new JSeparator());
                    menu.add(renameAction);
                    menu.add(new JSeparator());
                    menu.add(deleteAction);

                    /**
                     * Process mouse events on the menu tree.
                     */
                    addMouseListener(new MouseAdapter() {
                        // Only logs rejected clicks on an inactive tree; opening entries is
                        // handled elsewhere.
                        public void mouseClicked(MouseEvent evt) {
                            // user clicked on tree but it may be inactive/waiting
                            if(!isAlive()) {
                                logger.warn("user clicked on tree when it was inactive/waiting...rejecting");
                                return;
                            }
                        }

                        // The popup trigger is checked on both release and press because platforms
                        // differ on which of the two mouse events reports it.
                        public void mouseReleased(MouseEvent e) {
                            if (e.isPopupTrigger()) {
                                doPopup(e);
                            }
                        }

                        public void mousePressed(MouseEvent e) {

                            if (e.isPopupTrigger()) {
                                doPopup(e);
                            }
                        }

                        private void doPopup(MouseEvent e) {
                            updateLastPathComponent(e.getX(), e.getY());
                            if(lastPathComponent != null) {
                                IvpMenuNode node = (IvpMenuNode) lastPathComponent;
                                // Delete is disabled on the root and Add on nodes that refuse
                                // children; Rename is allowed everywhere.
                                deleteAction.setEnabled(node != node.getRoot());
                                addAction.setEnabled(node.getAllowsChildren());
                                renameAction.setEnabled(true);
                                menu.show(BookmarkTree.this, e.getX(), e.getY());
                            }
                            // Consumed even when the click missed every row, so no other listener
                            // handles a popup gesture.
                            e.consume();
                        }
                    });
                }

                public void dragEnter(java.awt.dnd.DropTargetDragEvent event) {
                    updateLastPathComponent(event.getLocation().x,
                            event.getLocation().y);
                    // Accepts before the pointer is checked; dragOver then narrows this to no
                    // action when the pointer is off every row.
                    event.acceptDrag(java.awt.dnd.DnDConstants.ACTION_MOVE);
                }

                public void dragExit(java.awt.dnd.DropTargetEvent event) {
                }

                public void dragOver(java.awt.dnd.DropTargetDragEvent event) {
                    updateLastPathComponent(event.getLocation().x,
                            event.getLocation().y);
                    if (lastPathComponent == null)
                        event.acceptDrag(java.awt.dnd.DnDConstants.ACTION_NONE);
                    else if (lastPathComponent instanceof IvpMenuNode)
                        event.acceptDrag(java.awt.dnd.DnDConstants.ACTION_MOVE);
                }

                /**
                 * The target decides the insertion point: a node that allows children takes the
                 * entry at index 0, and a leaf has it placed in its parent just after it. For
                 * example, dropping on the child at index 2 of a folder inserts at index 3,
                 * directly below the leaf.
                 */
                public void drop(java.awt.dnd.DropTargetDropEvent dropEvent) {
                    updateLastPathComponent(dropEvent.getLocation().x,
                            dropEvent.getLocation().y);
                    if (lastPathComponent == null) {
                        return;
                    }
                    try {

                        IvpMenuNode parentNode = null;
                        int newNodeIndex = 0;
                        if (lastPathComponent instanceof IvpMenuNode) {
                            IvpMenuNode dropNode = (IvpMenuNode) lastPathComponent;
                            if (dropNode.getAllowsChildren()) {
                                parentNode = dropNode;
                                newNodeIndex = 0;
                            } else {
                                parentNode = (IvpMenuNode) dropNode.getParent();
                                newNodeIndex = parentNode.getIndex(dropNode) + 1;
                            }
                        } else {
                            throw new Exception("Drop Target was not a IvpMenuNode");
                        }

                        Transferable transferable = dropEvent.getTransferable();
                        Object d = transferable
                        .getTransferData(IvpMenuNode.CMS_MENU_NODE_FLAVOR);

                        if (d == null) {
                            throw new Exception("New Node Data is NULL");
                        }
                        // The dropped data is wrapped in a new node instead of reusing the dragged
                        // one; for moves inside this tree the original is removed later in
                        // dragDropEnd.
                        IvpMenuNode newNode = new IvpMenuNode(
                                (IvpMenuNodeData) d, false);
                        if (parentNode.getChildCount() < newNodeIndex) {
                            parentNode.add(newNode);
                        } else {
                            parentNode.insert(newNode, newNodeIndex);
                        }
                        DefaultTreeModel model = (DefaultTreeModel) getModel();
                        // The index reported must be where the node was actually placed;
                        // nodeStructureChanged then has views reload that parent's subtree.
                        model.nodesWereInserted(parentNode,
                                new int[] { newNodeIndex });
                        model.nodeStructureChanged(parentNode);

                        // Accepted only after the tree has changed, so a failure above rejects the
                        // drop and the source side sees no success and keeps its node.
                        dropEvent.acceptDrop(dropEvent.getSourceActions());
                        dropEvent.dropComplete(true);
                        invalidate();
                        repaint();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        dropEvent.rejectDrop();
                    }
                }

                public void dropActionChanged(java.awt.dnd.DropTargetDragEvent event) {
                }

                /**
                 * Removal happens only for a successful move started in this tree. For example,
                 * dragging leaf A from folder X to folder Y first inserts a new node for A under Y
                 * in drop, then this removes the original A from X.
                 */
                public void dragDropEnd(java.awt.dnd.DragSourceDropEvent event) {
                    if (event.getDropSuccess()
                            && event.getDropAction() == java.awt.dnd.DnDConstants.ACTION_MOVE) {
                        if (cellMovePath != null) {
                            DefaultTreeModel model = (DefaultTreeModel) getModel();
                            model.removeNodeFromParent((MutableTreeNode) cellMovePath
                                    .getLastPathComponent());
                            cellMovePath = null;
                        }
                    }
                }

                public void dragEnter(java.awt.dnd.DragSourceDragEvent event) {
                    // Shows the can-drop cursor while the drag is over a drop target.
                    event.getDragSourceContext().setCursor(
                            java.awt.dnd.DragSource.DefaultMoveDrop);
                }

                public void dragExit(java.awt.dnd.DragSourceEvent event) {
                    // Shows the no-drop cursor once the drag leaves a drop target.
                    event.getDragSourceContext().setCursor(
                            java.awt.dnd.DragSource.DefaultMoveNoDrop);
                }

                /**
                 * Only leaves can be dragged; on a folder, or off every row, cellMovePath is
                 * cleared so dragDropEnd removes nothing.
                 */
                public void dragGestureRecognized(java.awt.dnd.DragGestureEvent event) {
                    // update the clicked row and get the path
                    cellMovePath = updateLastPathComponent(
                            event.getDragOrigin().x,
                            event.getDragOrigin().y);
                    if (lastPathComponent == null
                            || !(lastPathComponent instanceof IvpMenuNode)) {
                        // cant drag null nodes or non menu nodes
                        cellMovePath = null;
                        return;
                    }

                    try {

                        if (((IvpMenuNode) lastPathComponent).getAllowsChildren()) {
                            cellMovePath = null;
                        } else {
                            // The node itself is handed over as the Transferable, and drop reads
                            // it back through CMS_MENU_NODE_FLAVOR.
                            event
                            .startDrag(
                                    java.awt.dnd.DragSource.DefaultMoveDrop,
                                    (java.awt.datatransfer.Transferable) lastPathComponent,
                                    this);
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }

                public void dragOver(java.awt.dnd.DragSourceDragEvent event) {

                    // Shows the no-drop cursor when the target offers neither copy nor move, and
                    // the drop cursor otherwise.
                    if ((event.getTargetActions() & java.awt.dnd.DnDConstants.ACTION_COPY_OR_MOVE) == java.awt.dnd.DnDConstants.ACTION_NONE) {
                        event.getDragSourceContext().setCursor(
                                java.awt.dnd.DragSource.DefaultMoveNoDrop);
                    } else {
                        event.getDragSourceContext().setCursor(
                                java.awt.dnd.DragSource.DefaultMoveDrop);
                    }
                }

                public void dropActionChanged(java.awt.dnd.DragSourceDragEvent event) {
                }

                public static void main(String args[]) {

                    DefaultMutableTreeNode node = new DefaultMutableTreeNode();
                    node.setUserObject("Root Node");
                    DefaultMutableTreeNode child = new DefaultMutableTreeNode();
                    child.setUserObject("Child Node");
                    node.insert(child, 0);

                }

                /** set the cursor to a hand over tree rows */
                private void setHandCursor() {
                    // Acts only while the tree is alive; off the rows the cursor goes back to
                    // whatever getCurrentCursor returns.
                    addMouseMotionListener(new MouseMotionAdapter() {
                        public void mouseMoved(MouseEvent e) {
                            if(isAlive()) {
                                int x = (int) (e.getPoint().getX());
                                int y = (int) (e.getPoint().getY());
                                if (BookmarkTree.this.getPathForLocation(x, y) == null) {
                                    BookmarkTree.this.setCursor(getCurrentCursor());
                                } else {
                                    // change cursor to "hand"
                                    BookmarkTree.this.setCursor(Cursor
                                            .getPredefinedCursor(Cursor.HAND_CURSOR));
                                }
                            }
                        }
                    });
                }

                /**
                 * Tracks which row is under the pointer and tells the renderer, repainting only
                 * when that row changes and only while the tree is alive. For example, moving
                 * within row 4 repaints once on entry, and leaving all rows resets to NO_MOUSEOVER
                 * with one more repaint.
                 */
                private void setMouseOverTextColour() {
                    addMouseMotionListener(new MouseMotionAdapter() {
                        public void mouseMoved(MouseEvent e) {
                            int x = (int) (e.getPoint().getX());
                            int y = (int) (e.getPoint().getY());
                            if (BookmarkTree.this.getPathForLocation(x, y) == null) {
                                if(mouseOverRow != NO_MOUSEOVER) {
                                    mouseOverRow = NO_MOUSEOVER;
                                    treeCellRenderer.setMouseOverRow(NO_MOUSEOVER);
                                    if(isAlive()) {
                                        new EDTRunner() {
                                            public void action() {
                                                repaint();
                                            }
                                        }.doAction();
                                    }
                                }
                            } else {
                                // Reached only after getPathForLocation found a row here, so the
                                // closest row is the one under the pointer.
                                int row = BookmarkTree.this.getClosestRowForLocation(e.getX(), e.getY());
                                if(row == mouseOverRow) {
                                    return;
                                }
                                mouseOverRow = row;
                                treeCellRenderer.setMouseOverRow(row);
                                if(isAlive()) {
                                    new EDTRunner() {
                                        public void action() {
                                            repaint();
                                        }
                                    }.doAction();
                                }
                            }
                        }
                    });
                }

                /**
                 * Clears the highlight when the pointer leaves the component, since no motion
                 * event off the rows reaches the listener once it has left.
                 */
                private void setMouseExitTextColour() {
                    addMouseListener(new MouseAdapter() {
                        public void mouseExited(MouseEvent e) {
                            if(mouseOverRow != NO_MOUSEOVER) {
                                mouseOverRow = NO_MOUSEOVER;
                                treeCellRenderer.setMouseOverRow(NO_MOUSEOVER);
                                if(isAlive()) {
                                    new EDTRunner() {
                                        public void action() {
                                            repaint();
                                        }
                                    }.doAction();
                                }
                            }
                        }
                    });
                }

}
