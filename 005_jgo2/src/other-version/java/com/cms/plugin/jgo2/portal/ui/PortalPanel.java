package com.cms.plugin.jgo2.portal.ui;

import com.cms.common.ser.obj.CursorLocation;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.HeaderPanelButton;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.portal.controller.PortalController;
import com.cms.plugin.jgo2.portal.ui.gadget.SectionGadget;
import com.cms.plugin.jgo2.ui.CommandPanel;
import com.cms.plugin.jgo2.ui.ScreenView;
import com.cms.plugin.portal.model.MenuPortal;
import com.cms.plugin.portal.model.Option;
import com.cms.plugin.portal.model.Portal;
import com.cms.plugin.portal.model.Section;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.Autoscroll;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.TooManyListenersException;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.tree.TreeModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The visual representation of a portal is using the {@link ScreenView} so that
 * a standard command panel is displayed so that the user can interact with the
 * host as required.
 */
public class PortalPanel extends ScreenView implements Autoscroll {

    private final static Logger logger = LogManager.getLogger(PortalPanel.class);

    public final static int V_GAP = 10;
    public final static int H_GAP = 10;
    //Size of the column- the screen region where sections can be dropped
    public final static int COLUMN_WIDTH = 410;
    public final static int COLUMN_HEIGHT = 1;
    private PanelBuilder builder;
    private List<ColumnPanel> columns;
    private CommandPanel commandPanel;
    /**
     * All model update and modification tasks are delegated to the controller
     */
    private PortalController portalController;
    /**
     * Listens for changes in the portal and updates the gadgets accordingly.
     */
    private PortalObserver portalObserver;
    private ResourceBundle uiText;
    /**
     * The size of the auto scroll margin
     */
    private static int autoscrollMargin = 20;
    /**
     * The insets object to return the autoscroll insets in
     */
    private Insets autoscrollInsets = new Insets(0, 0, 0, 0);

    /**
     * Scrolls the panel during dragging so that the current mouse
     * position is always visible.
     */
    MouseMotionListener doScrollRectToVisible = new MouseMotionAdapter() {
        @Override
        public void mouseDragged(MouseEvent e) {
            Rectangle r = new Rectangle(e.getX(), e.getY(), 1, 1);
            ((JPanel) e.getSource()).scrollRectToVisible(r);
        }
    };

    /**
     * Order matters: build() creates the columns before the controller is given the portal, and
     * drag and drop needs the controller to exist.
     */
    public PortalPanel(JGo2TaskController controller, Portal p) {
        super(controller);
        commandPanel = new CommandPanel(controller);
        uiText = JGo2TaskController.getBundle();
        build();
        portalController = new PortalController(controller, this);
        portalController.setPortal(p);
        enableDnd();
        //Listen for changes in the Portal and update the ui
        portalObserver = new PortalObserver(this);
    }

    private void enableDnd() {
        // The transfer handler installs the drop target that the listener below is then added to.
        setTransferHandler(new PortalPanelTransferHandler(portalController));
        try {
            // The listener only draws drop indicators; the drop itself is handled by the transfer
            // handler.
            getDropTarget().addDropTargetListener(new PortalPanelDropTargetListener());
        } catch (TooManyListenersException ex) {
            logger.error("Unable to add DropTargetListener for DnD visual feedback.", ex);
        }
        setAutoscrolls(true);
        // Scrolls while a mouse drag happens inside the panel itself.
        addMouseMotionListener(doScrollRectToVisible);
    }

    public void autoscroll(Point cursorLoc) {
        int top = 0;
        int left = 0;
        int bottom = 0;
        int right = 0;

        Dimension size = getSize();
        Rectangle outer = getVisibleRect();

        int bottomEdge = outer.y + outer.height;
        int rightEdge = outer.x + outer.width;

        // Determine if cursor is close to one or more edges
        if (cursorLoc.y - outer.y <= autoscrollMargin) {
            // Scrolls up only when the view is not already at the top; the other edges work the
            // same way.
            if (outer.y > 0) {
                top = autoscrollMargin;
            }
        }

        if (cursorLoc.x - outer.x <= autoscrollMargin) {
            if (outer.x > 0) {
                left = autoscrollMargin;
            }
        }

        if (bottomEdge - cursorLoc.y <= autoscrollMargin) {
            if (bottomEdge < size.height) {
                bottom = autoscrollMargin;
            }
        }

        if (rightEdge - cursorLoc.x <= autoscrollMargin) {
            if (rightEdge < size.width) {
                right = autoscrollMargin;
            }
        }

        // Moves the visible rectangle by one margin towards each edge the cursor is near; for
        // example, near the bottom edge it moves 20 pixels down.
        Rectangle scrollBox = new Rectangle(outer.x + right - left,
                outer.y + bottom - top, outer.width, outer.height);
        scrollRectToVisible(scrollBox);
    }

    public Insets getAutoscrollInsets() {
        Dimension size = getSize();
        Rectangle outer = getVisibleRect();
        // The insets are measured from the panel's edges to the visible area, plus the margin, so
        // autoscroll triggers 20 pixels inside whatever part is currently shown.
        autoscrollInsets.top = outer.y + autoscrollMargin;
        autoscrollInsets.left = outer.x + autoscrollMargin;
        autoscrollInsets.bottom = size.height - (outer.y + outer.height) + autoscrollMargin;
        autoscrollInsets.right = size.width - (outer.x + outer.width) + autoscrollMargin;
        return autoscrollInsets;
    }

    public PortalController getPortalController() {
        return portalController;
    }

    public void setPortalListener(PortalListener l) {
        portalController.setPortalListener(l);
    }

    /**
     * Set the TreeModel for the menus of IVPs already loaded from the host menu.
     */
    public void setIvpMenu(TreeModel tree) {
        portalController.setIvpMenu(tree);
    }

    public List<ColumnPanel> getColumns() {
        return columns;
    }

    /**
     * Get the Portal model which this PortalPanel represents.
     */
    public Portal getPortal() {
        return portalController.getPortal();
    }

    /**
     * A new portal is being set for the whole panel. Need to again build the
     * whole panel.
     *
     * @param p    the portal to display
     * @param menu Whether this is a menu portal or not.
     */
    public void setPortal(Portal p, boolean menu) {
        if (p instanceof MenuPortal) {
            MenuPortal mp = (MenuPortal) p;
            controller.updateHeader("", mp.getName(), mp.getMenuID());
        } else {
            controller.updateHeader("", p.getName(), "");
        }
        portalController.setPortal(p);
        int numColumns = p.getNumColumns();
        // Existing columns and gadgets are removed first, since the new portal may have a
        // different number of columns.
        removeColumns();
        buildColumns(numColumns);
        // check that all sections available, add sections to a list so
        // do not mix up some added display and some empty if corrupted
        boolean portalOK = true;
        int numSections;
        Section s;
        ArrayList<Section> list = new ArrayList();
        // All sections are collected before any gadget is added, so a portal with a missing
        // section shows no gadgets rather than only some of them.
        for (int i = 1; i <= numColumns && portalOK; i++) {
            numSections = p.getSectionCount(i);
            for (int j = 1; j <= numSections && portalOK; j++) {
                s = p.getSection(i, j);
                if (s == null) {
                    portalOK = false;
                } else {
                    list.add(s);
                }
            }
        }
        if (portalOK) {
            for (Section section : list) {
                // Section columns are 1-based and panel columns are 0-based.
                addGadgetContainer(GadgetContainer.newInstance(portalController,
                        SectionGadget.newInstance(portalController, section, menu), menu),
                        section.getColumn() - 1);
            }
        } else {
            JOptionPane.showMessageDialog(this, String.format(uiText.getString("Portal.corrupted"), p.getName()),
                    uiText.getString("error"), JOptionPane.ERROR_MESSAGE);
        }

        if (menu) {
            Section s1 = p.getSection(1, 1);
            // The go-back button is not shown on the CMSMAIN menu or on a corrupted portal.
            setMenuButtonBar(portalOK && s1 != null && !"CMSMAIN".equals(s1.getText()));
        } else {
            // No configure button is shown for a portal with id -1.
            setPortalButtonBar(portalOK && p.getPortalId() != -1);
            if (portalOK) {    // Do not listen if the portal has been corrupted
                // Observe/listen for change in the portal
                portalObserver.setPortal(p);
                p.setPortalObserver(portalObserver);
            }
        }
    }

    public Point findComponent(GadgetContainer gadget) {
        int rowNum, columnNum;
        columnNum = 0;
        for (CmsPanel col : columns) {
            rowNum = 0;
            Component[] components = col.getComponents();
            GadgetContainer comp;
            for (Component c : components) {
                // Assumes every child of a column is a GadgetContainer; any other component would
                // cause a ClassCastException.
                comp = (GadgetContainer) c;
                if (comp.equals(gadget)) {
                    // The returned point holds 0-based column and row indexes, not pixel
                    // coordinates.
                    return new Point(columnNum, rowNum);
                }
                rowNum++;
            }
            columnNum++;
        }

        return null;
    }

    /**
     * Add the visual representation of the given section to the appropriate column
     * and at the correct position.
     */
    public void addSectionGadget(Section section) {
        addGadgetContainer(GadgetContainer.newInstance(portalController,
                SectionGadget.newInstance(portalController, section)),
                section.getColumn() - 1, section.getRow() - 1);
    }

    /**
     * Remove the visual representation of the given section from the appropriate column
     * and position.
     */
    public void removeSectionGadget(Section section) {
        // Removes whatever gadget sits at the section's position, so this must be called while the
        // panel still matches the portal before removal.
        removeGadgetContainer(section.getColumn() - 1, section.getRow() - 1);
    }

    /**
     * A section exists which has had a new option added. Find the gadget
     * and tell it to add the option.
     */
    public void addOptionToSection(Section section, Option option) {
        int colNum = section.getColumn() - 1;
        int sectionNum = section.getRow() - 1;
        // Row is 1-based in the model; getComponent throws if that row has no gadget.
        Component gadget = columns.get(colNum).getComponent(sectionNum);
        if (gadget instanceof GadgetContainer) {
            SectionGadget jgoSection = (SectionGadget) (((GadgetContainer) gadget).getGadget());
            jgoSection.addOption(option);
        }
    }

    public void removeOptionFromSection(Section section, Option option) {
        int colNum = section.getColumn() - 1;
        int sectionNum = section.getRow() - 1;
        Component gadget = columns.get(colNum).getComponent(sectionNum);
        if (gadget instanceof GadgetContainer) {
            SectionGadget jgoSection = (SectionGadget) (((GadgetContainer) gadget).getGadget());
            jgoSection.removeOption(option);
        }
    }

    /**
     * Move a whole section to a new location in the portal
     * This is the visual move, so already done the move in the portal model. The
     * gadget is taken from the column it was in and added to the new position.
     *
     * @param prevSectionClone State of the section before the move
     * @param newSectionClone  State of the section after the move
     */
    public void moveSection(Section prevSectionClone, Section newSectionClone) {
        int prevCol = prevSectionClone.getColumn() - 1;
        int prevSectionNum = prevSectionClone.getRow() - 1;
        int newCol = newSectionClone.getColumn() - 1;
        int newSectionNum = newSectionClone.getRow() - 1;
        GadgetContainer container = (GadgetContainer) columns.get(prevCol).getComponent(prevSectionNum);
        // Adding a component that already has a parent moves it out of its old column, so no
        // separate remove is needed.
        addGadgetContainer(container, newCol, newSectionNum);

        // The gadget's model is replaced with the moved section so that it matches its new
        // position.
        container.getGadget().setModel(newSectionClone);   //The underlying model has already been updated

        //Set the previous ColumnPanel to its minimum size if it has become empty
        ColumnPanel prevColPanel = columns.get(prevCol);
        if (prevColPanel.getComponentCount() == 0) {
            prevColPanel.setPreferredSize(prevColPanel.getMinimumSize());
        }
    }

    // -------------------------------
    // Private methods
    // --------------------------------
    private void build() {
        // One fixed 10px left margin column; buildColumns then adds a column for each portal
        // column and a 10px gap after it.
        FormLayout layout = new FormLayout("10px", "top:10px, top:pref:grow, 10px");
        builder = new PanelBuilder(this, layout);
        // Three columns are built initially, before any portal is set.
        buildColumns(3);
    }

    /**
     * Build the components under the menu bar, i.e. show the columns which the
     * sections will be added into. This is created as a separate method since this could
     * change given a new portal to display.
     */
    private void buildColumns(int numCol) {
        CellConstraints cc = new CellConstraints();
        ColumnPanel panel;
        // Replaces the column list, so indexes from before a rebuild are no longer valid.
        columns = new ArrayList(numCol);
        for (int i = 0; i < numCol; i++) {
            panel = new ColumnPanel(i);
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
            //Set the columnpanel to the given mindimension
            panel.setMinimumSize(new Dimension(COLUMN_WIDTH, COLUMN_HEIGHT));
            panel.setPreferredSize(panel.getMinimumSize());

            // add to column
            builder.appendColumn("p");

            // add gap
            builder.appendColumn("10px");
            // add panel which columns of sections will be added to
            builder.add(panel, cc.xy(2 + 2 * i, 2));
            columns.add(panel);
        }
    }

    /**
     * Remove any columns and sections from the portal panel.
     */
    private void removeColumns() {
        // remove all components first, so that the columns can be removed since
        // there are components in all of them
        JPanel panel = builder.getPanel();
        Component[] comps = panel.getComponents();
        for (Component comp : comps) {
            panel.remove(comp);
        }
        FormLayout l = (FormLayout) builder.getLayout();
        // Removes from the highest column down to 2, keeping the first margin column; removing
        // downward keeps the remaining indexes valid.
        for (int i = l.getColumnCount(); i > 1; i--) {
            l.removeColumn(i);
        }
        panel.invalidate();
        panel.repaint();
    }

    /**
     * The command bar displayed below the menu bar for the section portal
     * is refreshed to allow the user to configure the settings
     * for the Portal.
     *
     * @param show If true then the command bar buttons appear. If false
     *             then none appear.
     */
    private void setPortalButtonBar(boolean show) {
        // b always needs to be set as the buttonbar, even when no buttons
        // are added to it.
        final ButtonBar b = new ButtonBar(0);
        b.setName("ButtonBar");

        if (show) {
            // Button to configure portal panel
            AbstractAction a = new AbstractAction(uiText.getString("Portal.panelPreferences")) {
                public void actionPerformed(ActionEvent e) {
                    // Make button disabled, so that user cannot open the panel
                    // twice (which would lead to 2 dialogs)
                    setEnabled(false);
                    portalController.showPortalConfigPanel();
                }
            };
            HeaderPanelButton btn2 = new HeaderPanelButton(a);
            b.addButton(btn2);
        }

        // Replacing the button bar is done through EDTRunner, which makes this change to the Swing
        // component on the event thread.
        new EDTRunner() {
            @Override
            public void action() {
                b.build();
                commandPanel.setButtonBar(b);
                commandPanel.repaint();
            }
        }.doAction();
    }

    private void setMenuButtonBar(boolean show) {
        // b always needs to be set as the buttonbar, even when no buttons
        // are added to it.
        final ButtonBar b = new ButtonBar(0);
        b.setName("ButtonBar");

        if (show) {
            // Button to go back
            AbstractAction a = new AbstractAction(uiText.getString("JGoRich.goBackLabel")) {
                public void actionPerformed(ActionEvent e) {
                    // Send 99 to the host to go back
                    controller.sendSimpleRequest("99");
                }
            };
            HeaderPanelButton btn = new HeaderPanelButton(a);
            b.addButton(btn);
        }

        new EDTRunner() {
            @Override
            public void action() {
                b.build();
                commandPanel.setButtonBar(b);
                commandPanel.repaint();
            }
        }.doAction();
    }

    /**
     * This method adds a component to a specified column in the grid, without
     * changing the position of existing components.
     *
     * @param gadgetContainer the component to be added.
     * @param columnNum       the column to which it is to be added
     */
    private void addGadgetContainer(GadgetContainer gadgetContainer, int columnNum) {
        addGadgetContainer(gadgetContainer, columnNum, -1);
    }

    private void addGadgetContainer(final GadgetContainer gadgetContainer, final int columnNum, final int rowNum) {
        assert (columnNum >= 0 && columnNum < columns.size());

        new EDTRunner() {
            @Override
            public void action() {
                // Add the section gadget to a column in the portal panel
                ColumnPanel column = columns.get(columnNum);

                // for a empty column, the minimum size has been set in buildColumns
                // so must reset the preferred size
                if (column.getComponentCount() == 0) {
                    // A null preferred size lets the layout size the column from its gadgets
                    // instead of the fixed empty-column size.
                    column.setPreferredSize(null);
                }
                if (rowNum >= 0) {
                    // A row of 0 or more inserts at that index; -1 appends at the end.
                    column.add(gadgetContainer, rowNum);
                } else {
                    column.add(gadgetContainer);
                }
                revalidate();
            }
        }.doAction();

    }

    /**
     * Delete the gadget which is being held in the specified position on the grid.
     *
     * @param columnNum the column index
     * @param rowNum    the row index
     */
    private void removeGadgetContainer(final int columnNum, final int rowNum) {
        new EDTRunner() {
            @Override
            public void action() {
                ColumnPanel column = columns.get(columnNum);
                // Throws if the column has no component at rowNum.
                column.remove(rowNum);

                // if removed section was the last section in column,
                // the column should have a minimum size so that there is
                // still a region where sections can be dropped
                if (column.getComponentCount() == 0) {
                    // Restores the empty-column size so that an empty column still offers an area
                    // where sections can be dropped.
                    column.setPreferredSize(column.getMinimumSize());
                }
                revalidate();
            }
        }.doAction();
    }

    // -------------------------------------
    // Command Panel delegation methods
    // --------------------------------------
    /**
     * Returns true if the command panel has some data that needs to
     * be updated in the host.
     */
    public boolean isDataDirty() {
        return commandPanel.isDataDirty();
    }

    /**
     * Ask the command panel to add any updated fields to the supplied list.
     */
    public List addToChangedList(List changedList) {
        return commandPanel.addToChangedList(changedList);
    }

    public JComponent getCommandBar() {
        return commandPanel;

    }

    public void setCursorLocation(CursorLocation loc) {
    }

    public void hold() {
        commandPanel.hold();
    }

    public void restart() {
    }

    public void restartCommandBar() {
        commandPanel.restart();
    }

    public void setMsgWaiting(boolean msgWaiting) {
        commandPanel.setMessageWaitingVisible(msgWaiting);
    }

    public void setMenuName(final String menuName) {
        commandPanel.setMenuName(menuName);
    }

    /**
     * Find the index of the column in which the given point lies.
     * Returns -1 if there is no column at this point.
     *
     * @param pt If locateDropColumn is used for DnD, then the point is in coordinates of the
     *           PortalPanel, not relative to the cell (like DropTargetDragEvent.getLocation()
     *           or Transferable.getDropLocation().getDropPoint() is)
     */
    public int locateDropColumn(Point pt) {
        List<ColumnPanel> cols = getColumns();

        int locX = pt.x;
        int columnIndex = 0;
        ColumnPanel column;

        // for each column, check if the x value of the point lies between
        // the left and right edge of that column
        Iterator<ColumnPanel> iter = cols.iterator();
        while (iter.hasNext()) {
            column = iter.next();
            // Both edges count as inside, so a point exactly on a shared edge matches the
            // left-hand column.
            if (locX >= column.getLocation().x && locX <= (column.getLocation().x + column.getSize().width)) {
                return columnIndex;
            }
            columnIndex++;
        }

        return -1;
    }

    /**
     * Find the row for the given point.
     * The point is in coordinates of the PortalPanel, not relative to the cell (like
     * DropTargetDragEvent.getLocation() is).
     * Returns 0 for a point above the column, the component count of the column for a
     * point below the column's top, and -1 otherwise.
     */
    public int locateDropRow(Point pt) {
        int columnIndex = locateDropColumn(pt);
        // Expects locateDropColumn to have found a column; a result of -1 makes get throw.
        ColumnPanel column = getColumns().get(columnIndex);
        int locY = pt.y;
        if (locY < column.getLocation().y) {
            // drop at the top (first component)
            return 0;
        } else if (locY > column.getLocation().y) {
            // drop at the bottom (new component)
            return column.getComponentCount();
        }

        return -1;
    }

    /**
     * Prompt the user for a gadget title until a non-empty one is entered.
     *
     * @param parentComponent the component with which the prompt will be displayed with
     * @return the entered title, or null if the prompt was cancelled
     */
    public String promptForGadgetTitle(Component parentComponent) {
        String title;
        do {
            title = JOptionPane.showInputDialog(parentComponent, uiText.getString("Portal.enterGadgetTitle"),
                    uiText.getString("Portal.inputRequired"),
                    JOptionPane.QUESTION_MESSAGE);
            if (title == null) {
                //Cancelled
                return null;
            }
        } while (title.equals(""));
        return title;
    }

    private class PortalPanelDropTargetListener extends DropTargetAdapter {

        private Point cursorLoc;
        private GadgetContainer containerWithIndication;

        @Override
        public void dragOver(DropTargetDragEvent dtde) {
            //Get cursor location
            Point p = dtde.getLocation();
            //Nothing to do if the mouse has not moved
            if (cursorLoc == null || !cursorLoc.equals(p)) {
                //Mouse moved
                cursorLoc = p;
            } else {
                return;
            }

            //Locate column for drop point
            int droppedColumn = locateDropColumn(p.getLocation());

            //If the column is OOB
            if (droppedColumn == -1) {
                reset();
                return;
            }

            //Locate section in the column
            ColumnPanel colPanel = portalController.getPortalPanel().getColumns().get(droppedColumn);
            Component[] components = colPanel.getComponents();
            if (components.length > 0) {
                //Indicate at the top of the first component or the bottom of the last one
                boolean indicateTop = (locateDropRow(p.getLocation()) == 0) ? true : false;
                // Only the first or the last gadget of a column is marked, depending on the drop
                // row.
                GadgetContainer sgNext = (GadgetContainer) colPanel.getComponent(indicateTop ? 0 : colPanel.getComponentCount() - 1);
                if (sgNext != null) {
                    if (!sgNext.equals(containerWithIndication)) {
                        if (indicateTop) {
                            sgNext.showTopIndicator(true);
                        } else {
                            sgNext.showBottomIndicator(true);
                        }
                        // Clears the previous gadget's indicator after showing the new one, so one
                        // gadget is marked at a time.
                        if (containerWithIndication != null) {
                            containerWithIndication.showBottomIndicator(false);
                            containerWithIndication.showTopIndicator(false);
                        }
                        containerWithIndication = sgNext;
                    }
                }
            }
        }

        @Override
        public void dragExit(DropTargetEvent dte) {
            reset();
        }

        @Override
        public void drop(DropTargetDropEvent dtde) {
            reset();
        }

        private void reset() {
            cursorLoc = null;
            if (containerWithIndication != null) {
                containerWithIndication.showTopIndicator(false);
                containerWithIndication.showBottomIndicator(false);
                containerWithIndication = null;
            }
        }
    }
}
