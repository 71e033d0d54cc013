/*
 * Wraps one gadget in a Swing panel with a header (a title label and, in portal configuration
 * mode, a remove button) and lets the container be dragged and dropped to reorder the portal's
 * sections. The private constructor builds the layout, then installs drag-and-drop, then places
 * the gadget, so the builder and title exist before setGadget writes into them. Non-menu
 * containers stack a top strip, a bordered content panel and a bottom strip; a strip turns opaque
 * to show whether a drop lands above or below. A drop target listener drives the strips during a
 * drag, while the transfer handler validates the drop and asks the portal controller to move the
 * section or import a tree node.
 */
package com.cms.plugin.jgo2.portal.ui;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.jgo2.portal.controller.PortalController;
import com.cms.plugin.jgo2.portal.controller.PortalTreeNodeTransferHandler;
import com.cms.plugin.jgo2.portal.model.TransferableTreeNode;
import com.cms.plugin.jgo2.portal.ui.gadget.Gadget;
import com.cms.plugin.jgo2.portal.ui.gadget.SectionGadget;
import com.cms.plugin.portal.model.Section;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.TooManyListenersException;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.TransferHandler;
import javax.swing.UIManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A container for a gadget that displays the gadget and
 *  a header.
 *
 */
public class GadgetContainer extends CmsPanel {

    private static final Logger logger =
            LogManager.getLogger(GadgetContainer.class);

    // Padding between the visible indicator and the panel.
    public static final int TOP_PADDING = 3;
    /**
     * Each padding is also the preferred height of its indicator strip, and both are always added
     * in getContainerHeight, even for menu containers, which have no strips.
     */
    public static final int BOTTOM_PADDING = 3;

    // Height of the gadget heading. 
    private static final int HEADER_HEIGHT = 40;

    // Size details for the close button that is not visible in the menu
    public static final int BUTTON_WIDTH = 30;
    /**
     * Width of the empty header columns on each side; the title column gets what is left after the
     * button column and both paddings, e.g. a 200px gadget gives a 220px container and a 220 - 30
     * - 20 = 170px title column.
     */
    public static final int TITLE_PADDING = 10;

    // Padding on the gadget.
    public static final int GADGET_TOP_PADDING = 10;
    /**
     * Left and right padding widen the container beyond the gadget width; top and bottom padding
     * add to the height that decides the top and bottom drop halves.
     */
    public static final int GADGET_BOTTOM_PADDING= 10;
    public static final int GADGET_LEFT_PADDING = 10;
    public static final int GADGET_RIGHT_PADDING = 10;

    /**
     * Left null for menu containers whose gadget has no title, because no header is built for
     * them.
     */
    private JLabel title;
    private Gadget gadget;
    private PanelBuilder builder;
    /**
     * Taken from the controller at construction and used to find this container's grid position
     * when checking a section drop.
     */
    private PortalPanel portalPanel;
    private PortalController portalController;
    /**
     * Captured once at construction; decides whether the remove button is built and whether a
     * mouse press starts a drag.
     */
    private boolean inPortalConfigMode;

    /**
     * Drop position strips; only non-menu containers create them, so both stay null for menus and
     * the show methods check for that.
     */
    private JPanel topIndicator;
    private JPanel bottomIndicator;
    private boolean isMenu;

    /**
     * Rows of the gadget form: row 1 is the header, rows 2 and 4 are spacers, row 3 holds the
     * gadget.
     */
    private static final int HEADER_ROW_NUM = 1;
    private static final int GADGET_ROW_NUM = 3;

    /**
     * JVM-local object reference flavor for Section, used both to export a dragged container and
     * to recognise one on drop; if the class lookup fails the stack trace is printed.
     */
    public static DataFlavor SECTION_FLAVOR;
    static {
        try {
            SECTION_FLAVOR = new DataFlavor(
                          "application/x-java-jvm-local-objectref;class=com.cms.plugin.portal.model.Section");

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private GadgetContainer(PortalController portalController,
                            Gadget gadget, 
                            boolean inPortalConfigMode,
                            boolean isMenu) {
        this.portalController = portalController;
        this.portalPanel = portalController.getPortalPanel();
        this.gadget = gadget;
        this.inPortalConfigMode = inPortalConfigMode;
        this.isMenu = isMenu;
        // build must run before setGadget, because it creates the builder and the title label that
        // setGadget writes into.
        build();
        enableDnD();
        setGadget(gadget);
    }

    /**
     * Shows the drop marker above this container by turning opaque the yellow strip that is
     * normally see-through. Only exists when not a menu; calling it on a menu container does
     * nothing.
     */
    public void showTopIndicator(final boolean show) {
        if (topIndicator == null)
            return;
        
    	// Opacity alone decides whether the yellow background set in buildIndicators is painted;
    	// revalidate and repaint make the change show at once.
    	new EDTRunner() {
            @Override
            public void action() {
                topIndicator.setOpaque(show);
                topIndicator.revalidate();
                topIndicator.repaint();
            }
        }.doAction();
               
    }
    
    /**
     * Same as showTopIndicator for the strip below the content panel, and likewise ignored for
     * menu containers.
     */
    public void showBottomIndicator(final boolean show) {
        if (bottomIndicator == null)
            return;
    	
        new EDTRunner() {
            @Override
            public void action() {
                bottomIndicator.setOpaque(show);
                bottomIndicator.revalidate();
                bottomIndicator.repaint();
            }
        }.doAction();
    }

    private void enableDnD() {
        // setTransferHandler also gives this component Swing's drop target, so it must run before
        // getDropTarget below, which would otherwise have no target to add the listener to.
        setTransferHandler(new ContainerDragHandler());
        addMouseListener(new DragMouseAdapter());

        try {
            getDropTarget().addDropTargetListener(new GadgetContainerDropTargetListener());
        } 
        catch (TooManyListenersException tmle) {
            // If the listener cannot be added, drops still go through the transfer handler and
            // only the strip feedback is lost.
            logger.error("Unable to add DropTargetListener for DnD visual feedback.", tmle);
        }
    }

    /**
     * Reads the drop point from the transfer support and applies the same half-height test as the
     * public overload.
     */
    private boolean dropToBottomHalf(TransferHandler.TransferSupport support) {
        TransferHandler.DropLocation dropLocation = support.getDropLocation();
        Point dropPoint = dropLocation.getDropPoint();
        return dropToBottomHalf(dropPoint);
    }

    public boolean dropToBottomHalf(Point point) {
        // Points at or below half the full container height count as the bottom half, with integer
        // division; e.g. gadget height 100 and a 40px header give 3+40+10+10+3+100 = 166, half 83,
        // so y = 83 is bottom and y = 82 is top.
        return point.y >= (getContainerHeight() / 2);
    }
    
    /**
     * Menu containers without a title have no header, so title is null and the call must be ignored.
     */
    public void setTitle(final String strTitle) {
        if (title == null)
            return;
        new EDTRunner() {
            @Override
            public void action() {
                title.setText(strTitle);
            }
        }.doAction();
    }

    public String getTitle() {
        return title.getText();
    }

    public Gadget getGadget() {
        return gadget;
    }

    public boolean isInPortalConfigMode() {
        return inPortalConfigMode;
    }

    public int getContainerWidth() {
        // Gadget width plus 10px on each side; the form column, the header and both strips all use
        // this width.
        return gadget.getGadgetWidth() + GADGET_LEFT_PADDING + GADGET_RIGHT_PADDING;
    }

    public int getContainerHeight() {
        return gadget.getGadgetHeight() + TOP_PADDING + getHeaderHeight()
                + GADGET_TOP_PADDING + GADGET_BOTTOM_PADDING + BOTTOM_PADDING;
    }

    private int getHeaderHeight() {
        // Only a menu gadget with an empty title gets a zero-height header; every other container
        // uses the full header height.
        return isMenu && gadget.getTitle().isEmpty() ? 0 : HEADER_HEIGHT;
    }

    /**
     * The menu variant lays the gadget straight onto this panel, with a zero-height header row
     * unless the gadget has a title (a group of the menu's options).
     * Otherwise this panel stacks strip, bordered content panel, strip vertically and the form
     * goes on the inner panel.
     */
    private void build() {
        // A single fixed column as wide as the container, so the header and gadget share one
        // width.
        String columnSpecs = "center:" + getContainerWidth() + "px";
        // Empty row (10px) between the gadget heading and gadget content
        String rowSpecs = "top:"+getHeaderHeight()+"px, 10px, center:pref, 10px";
        FormLayout layout = new FormLayout(columnSpecs, rowSpecs);
        CellConstraints cc = new CellConstraints();

        if (isMenu) {
            // Menu containers build the form straight on this panel, with no strips, border or
            // background colour.
            builder = new PanelBuilder(this, layout);
            if (getHeaderHeight() > 0) {
                builder.add(buildHeaderPanel(), cc.xy(1, HEADER_ROW_NUM));
            }
        } else {
            // The strips must exist before they are added to the box layout below.
            buildIndicators();

            // While the strips are transparent, this background shows through in their place.
            setBackground(UIManager.getColor("GadgetContainer.Indicators"));

            JPanel panel = new JPanel();
            panel.setBorder(CmsUIDefaults.getViewBorder());
            panel.setName("GadgetContainer");

            // Stacks top strip, content panel and bottom strip vertically, the same order
            // getContainerHeight sums their heights.
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            add(topIndicator);
            add(panel);
            add(bottomIndicator);

            // The header and later the gadget go into the inner bordered panel, not onto this one.
            builder = new PanelBuilder(panel, layout);
            builder.add(buildHeaderPanel(), cc.xy(1, HEADER_ROW_NUM));
        }
    }

    /**
     * Each strip is container-wide and as tall as its padding, and starts transparent so the
     * yellow shows only while a drop indicator is on.
     */
    private void buildIndicators() {
        this.topIndicator = new JPanel();
        this.topIndicator.setPreferredSize(new Dimension(getContainerWidth(), TOP_PADDING));
        this.topIndicator.setBackground(Color.YELLOW);
        this.topIndicator.setOpaque(false);

        this.bottomIndicator = new JPanel();
        this.bottomIndicator.setPreferredSize(new Dimension(getContainerWidth(), BOTTOM_PADDING));
        this.bottomIndicator.setBackground(Color.YELLOW);
        this.bottomIndicator.setOpaque(false);
    }

    private JPanel buildHeaderPanel() {
        CellConstraints cc = new CellConstraints();
        // The pixel unit for this width is appended when the column specs are joined on the next
        // line.
        String titleColSpecs = "left:"+(getContainerWidth() - BUTTON_WIDTH - (2*TITLE_PADDING));
        String columnSpecs =  TITLE_PADDING+"px, "+titleColSpecs+"px, right:" + BUTTON_WIDTH + "px, "+TITLE_PADDING+"px";
        // One header row of fixed height; the columns are padding, title, button, padding.
        FormLayout layout = new FormLayout(columnSpecs, "center:" + HEADER_HEIGHT + "px");
        PanelBuilder headerBuilder = new PanelBuilder(layout);
        // Assigns the field, so setTitle only takes effect once a header has been built.
        title = new JLabel("");

        title.setName("GadgetContainer.Title");
        headerBuilder.add(title, cc.xy(2, 1));

        // The remove button exists only in portal configuration mode, which is fixed at
        // construction.
        if (inPortalConfigMode) {
            JButton removeButton = new JButton("");
            removeButton.setPreferredSize(new Dimension(18, 13));
            removeButton.setName("GadgetContainer.CloseButton");
            // Clicks go to RemoveMouseAdapter, which removes the gadget's section from the portal.
            removeButton.addMouseListener(new RemoveMouseAdapter());
            headerBuilder.add(removeButton, cc.xy(3, 1));
        }

        final JPanel panel = headerBuilder.getPanel();
        panel.setName("GadgetContainer.Header");
        return panel;
    }

    private void setGadget(Gadget gadget) {
        // Default placement is centred horizontally and top-aligned within the gadget row.
        setGadget(gadget, CellConstraints.CENTER, CellConstraints.TOP);
    }

    private void setGadget(Gadget gadget, CellConstraints.Alignment horizontalAlignment,
                           CellConstraints.Alignment verticalAlignment) {

        // For a menu container without a header, setTitle returns early and the title is not
        // shown.
        setTitle(gadget.getTitle());

        CellConstraints cc = new CellConstraints();
        // If either alignment is null, the cell's default alignment is used for both.
        if (horizontalAlignment != null && verticalAlignment != null) {
            builder.add(gadget, cc.xy(1, GADGET_ROW_NUM, horizontalAlignment, verticalAlignment));
        } else {
            builder.add(gadget, cc.xy(1, GADGET_ROW_NUM));
        }

        gadget.revalidate();
    }

    /**
     * Decides whether a drag over this container shows the strips: tree nodes are accepted as they
     * are, sections only when the move would change position, and any other data is refused.
     */
    private boolean validateDndLocation(Transferable dndData, GadgetContainer gadgetContainer) {
        if (dndData.isDataFlavorSupported(TransferableTreeNode.DEFAULT_MUTABLE_TREENODE_FLAVOR)) {
            // TODO: Should validate dnd data here (maybe it already is in drop handler?).
            return true;
        } 
        else if (dndData.isDataFlavorSupported(SECTION_FLAVOR)) {
            try {
                Section section = null;
                Object transferData = dndData.getTransferData(SECTION_FLAVOR);
                if (transferData instanceof Section) {
                    section = (Section)transferData;
                }
                return validateDndLocation(section, gadgetContainer);
            } 
            catch (UnsupportedFlavorException ufe) {
                return false;
            }
            catch (IOException ioe) {
                return false;
            }
        }

        // Don't know what it is!
        return false;
    }

    /** Validate the internal DnD flavor to ensure it is at a valid location. */
    private boolean validateDndLocation(Section section, GadgetContainer gadgetContainer) {
        // The +1 maps the found grid position (x as column, y as row) to the section's numbering,
        // e.g. a container at (0, 2) matches column 1, row 3; dropping a section onto the
        // container at its own place is refused.
        Point gadgetCoordinate = portalPanel.findComponent(gadgetContainer);
        
        if (((gadgetCoordinate.x + 1) == section.getColumn())
                && ((gadgetCoordinate.y + 1) == section.getRow())) {
            // Would place it in same place. No need to move.
        	return false;
        }
        return true;
    }

    /** Process mouse clicks on remove image on panel in view mode. */
    private class RemoveMouseAdapter extends MouseAdapter {
        public RemoveMouseAdapter() {
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            // Only a Section model can be removed; any other model makes the click do nothing.
            Object model = gadget.getModel();
            if (model instanceof Section) {
            	portalController.removeSectionFromPortal((Section)model);
            }
        }
    }

    /** Start drag action if on MouseEvent corresponds to the selected state of the control. */
    class DragMouseAdapter extends MouseAdapter {
        @Override
        public void mousePressed(MouseEvent e) {
            // Outside configuration mode presses are ignored, so containers can only be dragged
            // while configuring.
            if (isInPortalConfigMode()) {
                // The source is the container this listener was added to, whose handler is the
                // ContainerDragHandler installed in enableDnD.
                JComponent c = (JComponent) e.getSource();
                TransferHandler th = c.getTransferHandler();
                th.exportAsDrag(c, e, TransferHandler.MOVE);
            }
        }
    }

    /** Handles drag and drop on gadgets for moving purposes. */
    class ContainerDragHandler extends TransferHandler {
   
        /**
         * Delegate for tree-node drops, built with the same controller as this container.
         */
        PortalTreeNodeTransferHandler treeNodeTransferHandler =
                                          new PortalTreeNodeTransferHandler(portalController);

        @Override
        public int getSourceActions(JComponent c) {
            // Containers are only ever moved, never copied.
            return MOVE;
        }

        @Override
        protected Transferable createTransferable(final JComponent c) {
            // Exports the source gadget's Section model, offered only as SECTION_FLAVOR;
            // getTransferData ignores the requested flavor and returns null when the component is
            // not a container or its model is null.
            return new Transferable() {
                @Override
                public Object getTransferData(DataFlavor flavor)
                                            throws UnsupportedFlavorException, IOException {
                    if (c instanceof GadgetContainer) {
                        Section section = (Section)((GadgetContainer)c).getGadget().getModel();
                        if (section != null)
                            return section;                        
                    }
                    return null;
                }

                @Override
                public DataFlavor[] getTransferDataFlavors() {
                    return new DataFlavor[] { SECTION_FLAVOR };
                }

                @Override
                public boolean isDataFlavorSupported(DataFlavor flavor) {               	
                    return flavor.equals(SECTION_FLAVOR);
                }
            };
        }

        @Override
        public boolean canImport(TransferSupport support) 
        {          
        	// Accepts a section dropped at a new position, or anything the tree-node handler
        	// accepts.
        	if(canImportSection(support) || treeNodeTransferHandler.canImport(support))
        	   return true;
        	else 
				return false;
		}

        private boolean canImportSection(TransferSupport support) 
        {
        	if (!support.isDataFlavorSupported(SECTION_FLAVOR)) 
			    return false;
            else 
            {
                try 
                {                
                    Section section = (Section) support.getTransferable().getTransferData(SECTION_FLAVOR);

                    // Each container has its own handler, so the support's component is the
                    // container under the drop.
                    GadgetContainer gadgetContainer = (GadgetContainer)support.getComponent();
                    return validateDndLocation(section, gadgetContainer);
                } 
                catch (UnsupportedFlavorException ufe) {
                    return false;
                } 
                catch (IOException ioe) {
                    return false;
                }
            }
		}
        
        @Override
        public boolean importData(TransferSupport support) {
            // The check is repeated so calls that skip canImport are still validated.
            if (!canImport(support)) {
                return false;
            }

            boolean retVal = false;
            Transferable dndData = support.getTransferable();

            // Sections are tested first, so a transferable offering both flavors is imported as a
            // section.
            if (dndData.isDataFlavorSupported(SECTION_FLAVOR)) {
                importSection(support);
                retVal = true;
            }
            else if (dndData.isDataFlavorSupported(TransferableTreeNode.DEFAULT_MUTABLE_TREENODE_FLAVOR)) {
            	retVal = true;
            	treeNodeTransferHandler.importData(support);
            }
          
            return retVal;
        }
        
        // ------------------------------------------------- import section related
        
        public boolean importSection(TransferSupport support) 
        {
			// Checks again, then reads the dragged section and the target section, which is this
			// container's gadget model; the target gadget must be a SectionGadget.
			if (!canImport(support)) 
				return false;

			boolean retVal = false;
			Transferable dndData = support.getTransferable();
			Section section = null;
			try {
			   section = (Section) dndData.getTransferData(SECTION_FLAVOR);
			}
			catch (UnsupportedFlavorException ufe) {
			    return retVal;
			}
			catch (IOException ioe) {
			    return retVal;
			}

			Gadget targetGadget = getGadget();
			Section target = (Section) ((SectionGadget)targetGadget).getModel();

			// Place the dragged section before or after the target depending on the drop half
			return portalController.moveSectionInPortal(section, target, dropToBottomHalf(support));
		}

    } // END ContainerDragHandler

    public static GadgetContainer newInstance(PortalController portalController,
                                              Gadget gadget, boolean isMenu) {
        // Configuration mode is read from the controller once, at creation.
        return new GadgetContainer(portalController, gadget,
                portalController.isInPortalConfigMode(), isMenu);
    }

    public static GadgetContainer newInstance(PortalController portalController, Gadget gadget) {
        // Non-menu container, so it always gets a header and both drop strips.
        return newInstance(portalController, gadget, false);
    }

    /** Show drop indicator for GadgetContainers. */
    private class GadgetContainerDropTargetListener extends DropTargetAdapter {
        /**
         * Last drag location seen; null when no drag is over this container, so the first dragOver
         * always sets the strips.
         */
        private Point cursorLoc;

        @Override
        public void dragOver(DropTargetDragEvent dtde) {

            // Invalid drags return early and leave the strips as they were.
            boolean valid = validateDndLocation(dtde.getTransferable(), GadgetContainer.this);
            if (!valid) {
                return;
            }

            Point loc = dtde.getLocation();
            if (cursorLoc == null || !cursorLoc.equals(loc)) {
                cursorLoc = loc;
                // Only update the indicators when the cursor location has changed.
                if (cursorLoc.y < getContainerHeight() / 2) {
                    // Above the midpoint shows the top strip; the test mirrors dropToBottomHalf,
                    // so the strip shown matches where importSection places the section.
                    showTopIndicator(true);
                    showBottomIndicator(false);
                } else {
                    showTopIndicator(false);
                    showBottomIndicator(true);
                }
            }
        }

        @Override
        public void dragExit(DropTargetEvent dte) {
            // Clearing the location makes the next dragOver redraw the strips even at the same
            // point.
            cursorLoc = null;
            showTopIndicator(false);
            showBottomIndicator(false);

            // The parent is laid out again and repainted so the strip change shows in the whole
            // column.
            Container parent = getParent();
            parent.invalidate();
            parent.validate();
            parent.repaint();
        }

        @Override
        public void drop(DropTargetDropEvent dtde) {
            // Only the feedback is cleared here; the data itself is imported by
            // ContainerDragHandler.importData.
            cursorLoc = null;
            showTopIndicator(false);
            showBottomIndicator(false);
            
            Container parent = getParent();
            parent.invalidate();
            parent.validate();
            parent.repaint();
        }

    } // END GadgetContainerDropTargetListener

} // END GadgetContainer
