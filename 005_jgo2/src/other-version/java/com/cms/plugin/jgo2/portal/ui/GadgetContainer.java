/*
 * Wraps one gadget in a fixed-size Swing panel for the portal grid, with a title header, a close
 * button in config mode, and drag-and-drop for reordering sections. The static factories run the
 * constructor, which builds the layout, installs the drag handler and drop listener, then places
 * the gadget, so the header label and indicator strips exist before setTitle or the indicator
 * methods touch them. A drag starts only in config mode and carries the gadget's Section model. A
 * drop either passes that Section to the controller together with whether it landed in the bottom
 * half of this container, or hands a tree node to the portal tree handler. A drop-target listener
 * lights a yellow strip above or below the panel as the cursor moves, and menu containers skip the
 * header, border and strips entirely.
 */
package com.cms.plugin.jgo2.portal.ui;

import com.cms.common.ui.CmsUIDefaults;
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

public class GadgetContainer extends JPanel {
	private static final Logger logger = LogManager.getLogger(GadgetContainer.class);
	
	/**
	 * Heights of the top and bottom drop-indicator strips; both are also counted in
	 * getContainerHeight, so they take up space even while invisible.
	 */
	public static final int TOP_PADDING = 3;
	public static final int BOTTOM_PADDING = 3;
	
	/**
	 * Header row height for non-menu containers; menus use 0 through getHeaderHeight.
	 */
	private static final int HEADER_HEIGHT = 40;
	/**
	 * Column width reserved for the close button in the header; the title column gets what is left
	 * after this and two TITLE_PADDING gaps.
	 */
	public static final int BUTTON_WIDTH = 30;
	public static final int TITLE_PADDING = 10;
	/**
	 * Space around the gadget inside the container: left and right are added to the width, top and
	 * bottom become fixed layout rows and are added to the height.
	 */
	public static final int GADGET_TOP_PADDING = 10;
	public static final int GADGET_BOTTOM_PADDING = 10;
	public static final int GADGET_LEFT_PADDING = 10;
	public static final int GADGET_RIGHT_PADDING = 10;
	
	/**
	 * Created only by buildHeaderPanel, so it stays null for menu containers; setTitle returns
	 * early for menus for that reason.
	 */
	private JLabel title;
	private Gadget gadget;
	/**
	 * FormLayout builder that setGadget adds the gadget into; it targets this panel for menus and
	 * the inner bordered panel otherwise.
	 */
	private PanelBuilder builder;
	
	/**
	 * Taken from the controller at construction; used to find this container's grid cell when
	 * checking a Section drop.
	 */
	private PortalPanel portalPanel;
	private PortalController portalController;
	/**
	 * Fixed at construction; controls whether the close button is built and whether a mouse press
	 * starts a drag.
	 */
	private boolean inPortalConfigMode;	
	
	/**
	 * Created only for non-menu containers, which is why the show methods return early for menus.
	 */
	private JPanel topIndicator;
	private JPanel bottomIndicator;
	
	// This is used to suppress the border and title.
	private boolean isMenu;
	
	/**
	 * Row indices in the rowSpec built by build: row 1 is the header, row 2 the top gadget
	 * padding, row 3 the gadget, row 4 the bottom padding.
	 */
	private static final int HEADER_ROW_NUM = 1;
	private static final int GADGET_ROW_NUM = 3;
	
	/**
	 * A JVM-local object flavor, so a dragged Section is passed by reference within this VM; it
	 * stays null if the Section class cannot be loaded in the static block.
	 */
	public static DataFlavor SECTION_FLAVOR = null;
	
	static {
		try {
			SECTION_FLAVOR = new DataFlavor(
					"application/x-java-jvm-local-objectref;class=com.cms.plugin.portal.model.Section");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Order matters: build creates the builder, title and strips from the gadget's size; enableDnD
	 * attaches drag handling; setGadget comes last because it adds into the builder and sets the
	 * title label.
	 */
	private GadgetContainer(PortalController portalController, 
			Gadget gadget, boolean inPortalConfigMode, boolean isMenu) {
		
		this.portalController = portalController;
		this.portalPanel = portalController.getPortalPanel();
		this.gadget = gadget;
		this.inPortalConfigMode = inPortalConfigMode;
		this.isMenu = isMenu;

		build();
		enableDnD();		
		setGadget(gadget);
	}

	// Show/hide the top indicator that will show up when we are dnd'ing a section.
	public void showTopIndicator(final boolean show) {
		// Menus have no indicators.
		if (isMenu) return;
		
		new EDTRunner() { public void action() {
			// Opacity alone toggles visibility: the strip keeps its yellow background and fixed
			// size, and only paints that background while opaque.
			topIndicator.setOpaque(show);
			topIndicator.revalidate();
			topIndicator.repaint();
		} }.doAction();
	}
	
	// Show/hide the bottom indicator that will show up when we are dnd'ing a section.
	public void showBottomIndicator(final boolean show) {
		// Menus have no indicators.
		if (isMenu) return;
		
		new EDTRunner() { public void action() {
			// Same opacity toggle as the top strip, applied to the strip below the inner panel.
			bottomIndicator.setOpaque(show);
			bottomIndicator.revalidate();
			bottomIndicator.repaint();
		} }.doAction();
	}
	
	/**
	 * setTransferHandler must come first: setting a transfer handler makes Swing install a drop
	 * target on this component, which getDropTarget below relies on. The extra listener only
	 * drives the indicators; the actual import happens in ContainerDragHandler.
	 */
	private void enableDnD() {
		setTransferHandler(new ContainerDragHandler());
		addMouseListener(new DragMouseAdapter());
		
		try {
			getDropTarget().addDropTargetListener(
					new GadgetContainerDropTargetListener());
		} catch (TooManyListenersException e) {
			// Just log, this is not fatal.
			logger.error("Unable to add DropTargetListener for DnD visual feedback.",
					e);
		}
	}
	
	// Check to see where on the container has the mouse cursor been released.
	private boolean dropToBottomHalf(TransferHandler.TransferSupport support) {
		// The drop point is in this component's coordinates, the same space used by the indicator
		// listener.
		return dropToBottomHalf(support.getDropLocation().getDropPoint());
	}
	
	/**
	 * Splits on the computed height, not the component's current size: a 200 px gadget in a
	 * non-menu container gives 200+3+40+10+10+3 = 266, so any y of 133 or more counts as the
	 * bottom half.
	 */
	public boolean dropToBottomHalf(Point p) {
		int containerHeight = getContainerHeight();
		if (p.y >= containerHeight/2) return true;
		return false;
	}

	/**
	 * No-op for menus, whose title label is never created.
	 */
	public void setTitle(final String strTitle) {
		if (isMenu) return;
		
		new EDTRunner() { public void action() {
			title.setText(strTitle);
		} }.doAction();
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

	/**
	 * For example a 300 px gadget gives 320; build uses this for the single layout column and the
	 * strip widths, so the gadget must report its size before construction.
	 */
	public int getContainerWidth() {
		return gadget.getGadgetWidth() + 
			GADGET_LEFT_PADDING + GADGET_RIGHT_PADDING;
	}
	
	/**
	 * Includes both strips and the header, which is 0 for menus; a menu around a 100 px gadget
	 * measures 100+3+0+10+10+3 = 126.
	 */
	public int getContainerHeight() {
		return gadget.getGadgetHeight() + TOP_PADDING + getHeaderHeight() +
			GADGET_TOP_PADDING + GADGET_BOTTOM_PADDING + BOTTOM_PADDING;
	}
	
	private int getHeaderHeight() {
		return (isMenu ? 0 : HEADER_HEIGHT);
	}
	
	/**
	 * With a 300 px gadget the column spec is "center:320px" and a non-menu row spec is "top:40px,
	 * 10px, center:pref, 10px". Menus lay out directly on this panel; other containers stack top
	 * strip, bordered inner panel and bottom strip vertically and put the grid on the inner panel.
	 */
	private void build() {
		String columnSpec = new StringBuilder().append(
			"center:").append(getContainerWidth()).append("px").toString();
		
		String rowSpec = new StringBuilder().append("top:").append(
				getHeaderHeight()).append("px, ").append (GADGET_TOP_PADDING).append(
					"px, center:pref, ").append(GADGET_BOTTOM_PADDING).append(
							"px").toString();

		FormLayout layout = new FormLayout(columnSpec, rowSpec);
		CellConstraints constraints = new CellConstraints();

		if (isMenu) {
			builder = new PanelBuilder(this, layout);
		}
		
		else {
			// The strips must exist before they are added to the BoxLayout below.
			buildIndicators();
			
			setBackground(UIManager.getColor("GadgetContainer.Indicators"));
			
			// Create a panel that will house the actual container...
			JPanel panel = new JPanel();
			panel.setBorder(CmsUIDefaults.getViewBorder());
			panel.setName("GadgetContainer");
	
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	
			add(topIndicator);
			add(panel);
			add(bottomIndicator);
		
			// The header goes into row 1 here; the gadget itself is added later by setGadget into
			// row 3 of the same builder.
			builder = new PanelBuilder(panel, layout);
			builder.add(buildHeaderPanel(), constraints.xy(1, HEADER_ROW_NUM));
		}
	}
	
	private void buildIndicators() {
		topIndicator = new JPanel();
		topIndicator.setPreferredSize(new Dimension(getContainerWidth(),
				TOP_PADDING));
		topIndicator.setBackground(Color.YELLOW);
		topIndicator.setOpaque(false);
		
		bottomIndicator = new JPanel();
		bottomIndicator.setPreferredSize(new Dimension(getContainerWidth(),
				BOTTOM_PADDING));
		bottomIndicator.setBackground(Color.YELLOW);
		bottomIndicator.setOpaque(false);
	}
	
	private JPanel buildHeaderPanel() {
		CellConstraints constraints = new CellConstraints();
		
		// With a container width of 320 the title gets 320-30-10-10 = 270 px, so the four header
		// columns add up exactly to the container width.
		int labelWidth = getContainerWidth() - BUTTON_WIDTH - TITLE_PADDING - TITLE_PADDING;
		
		String columnSpec = new StringBuilder().append(TITLE_PADDING).append(
				"px, left:").append(labelWidth).append("px, right:").append(BUTTON_WIDTH).append(
					"px, ").append(TITLE_PADDING).append("px").toString();
		
		FormLayout layout = new FormLayout(columnSpec, "center:" + HEADER_HEIGHT + "px");
		PanelBuilder builder = new PanelBuilder(layout);

		title = new JLabel("");
		title.setName("GadgetContainer.Title");
		builder.add(title, constraints.xy(2, 1));
		
		// Add buttons for users in portal config mode...
		if (inPortalConfigMode) {
			JButton button = new JButton("");
			button.setPreferredSize(new Dimension(18, 13));
			button.setName("GadgetContainer.CloseButton");
			// Removal is triggered by RemoveMouseAdapter on a mouse click rather than through an
			// action.
			button.addMouseListener(new RemoveMouseAdapter());
			
			builder.add(button, constraints.xy(3, 1));
		}
		
		JPanel panel = builder.getPanel();
		panel.setName("GadgetContainer.Header");
		
		return panel;
	}
	
	/**
	 * Default placement centres the gadget horizontally and pins it to the top of its row.
	 */
	private void setGadget(Gadget gadget) {
		setGadget(gadget, CellConstraints.CENTER, CellConstraints.TOP);
	}
	
	private void setGadget(Gadget gadget, CellConstraints.Alignment horizontalAlignment, 
			CellConstraints.Alignment verticalAlignment) {
		setTitle(gadget.getTitle());
		
		CellConstraints constraints = new CellConstraints();
		
		// A null alignment falls back to the cell's default alignment from the column and row
		// specs.
		if (horizontalAlignment == null ||
				verticalAlignment == null) {
			builder.add(gadget, 
					constraints.xy(1, GADGET_ROW_NUM));
			
		} else {
			builder.add(gadget, 
					constraints.xy(1, GADGET_ROW_NUM, horizontalAlignment,
							verticalAlignment));
		}
		
		// Revalidated so the layout accounts for the newly added gadget.
		gadget.revalidate();
	}
	
	// This validates to see if the drop location, i.e. the Section that will be
	// dropped or TreeNode which would be added should be accepted in this location.
	private boolean validateDndLocation(Transferable transferable, 
			GadgetContainer targetGadgetContainer) {
		
		// Tree nodes are accepted anywhere without a position check; a Section is checked against
		// this container's grid cell; any other flavor, or a failure reading the data, rejects the
		// location.
		Section section = null;
		
		// We have the node.
		if (transferable.isDataFlavorSupported(TransferableTreeNode.DEFAULT_MUTABLE_TREENODE_FLAVOR)) {
			return true;
		}

		else if(transferable.isDataFlavorSupported(SECTION_FLAVOR)) {
			try {
				Object objSection = transferable.getTransferData(SECTION_FLAVOR);
				
				if (objSection instanceof Section) {
					section = (Section) objSection;
				}
				
				return validateDndLocation(section, targetGadgetContainer);
			} 
			
			catch (UnsupportedFlavorException e) { return false;
			} catch (IOException e) { return false; }
		}
		
		return false;
	}

	// This will ensure that the section will not be dropped on itself.
	private boolean validateDndLocation(Section section, 
			GadgetContainer targetGadgetContainer) {
		
		// The +1 maps the point from findComponent onto the Section's column and row numbering;
		// for example point (0,2) matches a Section at column 1, row 3, and that Section is
		// refused here.
		Point location = portalPanel.findComponent(
				targetGadgetContainer);
		
		if (location.x+1 == section.getColumn() &&
				location.y+1 == section.getRow()) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Config mode is read from the controller once here and kept for the container's life, so a
	 * mode change only shows up in newly created containers.
	 */
	public static GadgetContainer newInstance(PortalController portalController, 
			Gadget gadget, boolean isMenu) {
		
		return new GadgetContainer(portalController, gadget, portalController.isInPortalConfigMode(),
				isMenu);
	}
	
	public static GadgetContainer newInstance(PortalController portalController, 
			Gadget gadget) {
		
		// Defaults to a regular, non-menu container with header and indicators.
		return newInstance(portalController, gadget, false);
	}
	
/* HELPER CLASS */
	class ContainerDragHandler extends TransferHandler {
		/**
		 * Delegate for tree-node drops from the option list; Section drags between containers are
		 * handled by this class directly.
		 */
		PortalTreeNodeTransferHandler treeNodeTransferHandler = new PortalTreeNodeTransferHandler(
				portalController);
		
		/**
		 * Containers can only be moved, never copied.
		 */
		public int getSourceActions(JComponent c) {
			return MOVE;
		}
		
		
	 	/**
	 	 * Data is read when requested, from the component's gadget model at that time, and is
	 	 * offered only as SECTION_FLAVOR; the cast requires that model to be a Section.
	 	 */
	 	protected Transferable createTransferable(JComponent c) {
        	return new Transferable() {		        	
				public Object getTransferData(
						DataFlavor flavor)
						throws UnsupportedFlavorException, IOException {
					
					Object object = null;
					
					// For any other source component the transfer data is null.
					if (c instanceof GadgetContainer) {
						object = (Section) ((GadgetContainer) c).getGadget().getModel();
					}
					
					return object;
				}

				public DataFlavor[] getTransferDataFlavors() {
					DataFlavor flavor[] = new DataFlavor[1];
					flavor[0] = SECTION_FLAVOR;
					
					return flavor;	
				}

				public boolean isDataFlavorSupported(DataFlavor flavor) {
					return flavor.equals(SECTION_FLAVOR);
				}
        	};
        }
	 	
		/**
		 * Accepts a Section whose target is not its own cell, or anything the tree-node handler
		 * accepts.
		 */
		public boolean canImport(TransferSupport support) {
			if (canImportSection(support) ||
					treeNodeTransferHandler.canImport(support)) {
				return true;
			}
			   
			return false;
		}
	 	
		private boolean canImportSection(TransferSupport support) {
			if (!support.isDataFlavorSupported(SECTION_FLAVOR)) {
                return false;
            }
			
			try {
				Section section = (Section) support.getTransferable().
					getTransferData(SECTION_FLAVOR);
				
				// The support's component is the drop target, i.e. the container the Section would
				// be dropped on.
				return validateDndLocation(section, (GadgetContainer) support.getComponent());
				
			} catch (UnsupportedFlavorException e) {
				return false;
			} catch (IOException e) {
				return false;
			}
		}

        /**
         * The Section flavor is checked first, so data offering both flavors is treated as a
         * Section. Once either branch has run this reports true, whatever importSection returns.
         */
        public boolean importData(TransferSupport support) {
        	if (!canImport(support)) return false;
          
        	Transferable t = support.getTransferable();
        	
        	if(t.isDataFlavorSupported(SECTION_FLAVOR)) {
        		importSection(support);
        		
        	}  else if (t.isDataFlavorSupported(TransferableTreeNode.DEFAULT_MUTABLE_TREENODE_FLAVOR)) {
        		treeNodeTransferHandler.importData(support);
        		
        	} else {
        		return false;
        	}
        	
            return true;
        }
        
        /**
         * The target is this container's own gadget model, which is why the cast below expects a
         * SectionGadget; dropToBottomHalf tells the controller which half of the target the drop
         * landed in.
         */
        public boolean importSection(TransferSupport support) {
        	if (!canImport(support)) return false;
        	
        	Transferable t = support.getTransferable();
        	Section section = null;
        	
			try {
				section = (Section) t.getTransferData(SECTION_FLAVOR);
				
			} catch (UnsupportedFlavorException e) {
				return false;
			} catch (IOException e) {
				return false;
			}
        	
        	Section toSection = (Section) ((SectionGadget) getGadget()).getModel();
        	return portalController.moveSectionInPortal(section, toSection,
        			dropToBottomHalf(support));    
        }
	}
	
	class DragMouseAdapter extends MouseAdapter {       
		/**
		 * A drag starts on mouse press, using the ContainerDragHandler installed in enableDnD;
		 * outside config mode presses are ignored.
		 */
		public void mousePressed(MouseEvent e) {
			if (isInPortalConfigMode()) {
	            JComponent c = (JComponent)e.getSource();
	            TransferHandler handler = c.getTransferHandler();
	           
	            handler.exportAsDrag(c, e, TransferHandler.MOVE);
	        } 
	    }
	}

	/**
	 * Registered on the same drop target as the transfer handler, purely for visual feedback
	 * during a drag.
	 */
	private class GadgetContainerDropTargetListener extends DropTargetAdapter {
		/**
		 * Last cursor point seen, so the strips change only when the cursor moves; reset to null
		 * on exit and drop so the next drag updates them again.
		 */
		private Point cursorLoc;
		
		public void dragOver(DropTargetDragEvent dtde) {
			
			if (validateDndLocation(dtde.getTransferable(), 
					GadgetContainer.this)) {
				
				Point loc = dtde.getLocation();
				
				if (cursorLoc==null || (!cursorLoc.equals(loc))) {
					cursorLoc = loc;
					
					// Uses the same half split as dropToBottomHalf, so the lit strip matches what
					// importSection sends: with height 266, y = 132 lights the top strip and y =
					// 133 the bottom one.
					if(cursorLoc.y < getContainerHeight()/2) {
						showTopIndicator(true);
						showBottomIndicator(false);
					} else {
						showTopIndicator(false);
						showBottomIndicator(true);
					}
				}
			}
		}
		
		// Get rid of the indicator if mouse cursor exits the container.
		public void dragExit(DropTargetEvent dte) {
			cursorLoc = null;
			showTopIndicator(false);
			showBottomIndicator(false);
			
			// The parent is revalidated and repainted so the strips are cleared on screen.
			Container c = (Container) GadgetContainer.this.getParent();
			c.invalidate();
			c.validate();
			c.repaint();
		}
		
		/**
		 * Only clears the indicators; the data itself is imported by
		 * ContainerDragHandler.importData.
		 */
		public void drop(DropTargetDropEvent evt) {
			cursorLoc = null;
			showTopIndicator(false);
			showBottomIndicator(false);
			
			Container c = (Container) GadgetContainer.this.getParent();
			c.invalidate();
			c.validate();
			c.repaint();
		}
	}
	
	private class RemoveMouseAdapter extends MouseAdapter {
		public void mouseClicked(MouseEvent event) {
			Object model = gadget.getModel();
			
			// Only Section-backed gadgets can be removed; clicks on gadgets with other models do
			// nothing.
			if (model instanceof Section) {
				portalController.removeSectionFromPortal(
						(Section) model);
			}
		}
	}
}
