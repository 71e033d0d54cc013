/*
 * Builds a screen of controls on a fixed character grid. init sets rows, columns and offsets,
 * installs a GraphPaperLayout and fixes the panel size from the screen font. addControls or update
 * then turn each control into a component through the controller's element factory and place it at
 * the control's rectangle, shifted by the panel offsets. Dynamic links are matched to the element
 * whose row and columns cover the link's cursor position. Mouse presses pull focus into the panel,
 * and a ScreenSelection paints over the children and sees its mouse events. Calls go
 * setScreenFont, init, addControls, then addScreenLinks.
 */
package com.cms.plugin.jgo2.ui;

import com.cms.common.ser.factory.CMS_GenericScreen;
import com.cms.common.ser.obj.CMS_Window;
import com.cms.common.ser.obj.Control;
import com.cms.common.ser.obj.ControlContainer;
import com.cms.common.ser.obj.CursorLocation;
import com.cms.common.ser.obj.DateField;
import com.cms.common.ser.obj.ScreenLink;
import com.cms.common.ser.obj.Table;
import com.cms.common.ser.obj.TextBox;
import com.cms.common.ui.I18NManager;
import com.cms.common.ui.Launcher;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.preferences.UIPrefs;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.util.GraphPaperLayout;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The panel used to support the placement of components based on a grid layout model. This
 * class imposes the mapping between cursor locations and components/components displayed.
 */
public class GridPanel extends AbstractBasePanel {
    private static final String NAME = "GridPanel"; //$NON-NLS-1$
    private static Logger logger = LogManager.getLogger(GridPanel.class);

    /**
     * Amount to add for row height of the grid. It is the distance between one row and the next
     */
    public static final int GRID_ROW_HEIGHT_SPACER = 7;

    /**
     * Amount to add for the column width of the grid
     */
    public static int GRID_CELL_PADDING = 0;

    /** Width padding added evenly accross the panel */
    public static final int SCREEN_WIDTH_PADDING = 10;

    /**
     * Offsets passed to each control's getRectangle when its component is placed.
     */
    private int yShift = 0;
    private int xShift = 0;
    /**
     * Grid size in characters; setScreenSize multiplies these by the font's cell size.
     */
    private int rows = 0;
    private int cols = 0;
    
    private static Dimension lastSize = null;
    /**
     * Taken from the first control by addControls and update; chooses the preference font in
     * setScreenSize.
     */
    private boolean forceMonospace = false;

    private JGo2TaskController controller;
    /**
     * Components that keep user preferences, filled only by addControls and walked by
     * savePreferences and loadPreferences.
     */
    private List<GridPreferences> preferencesList = new ArrayList<GridPreferences>();

    /**
     * One listener shared by the panel and its non-focusable children; init replaces it on each
     * build.
     */
    private MouseAdapter mouseFocusAdapter = null;
    
    private ScreenSelection screenSelection;
    
    private Font screenFont; 

    private static final boolean DRAW_GRID = false;
    
    /**
     * Create a new GridPanel to host the given GridController.
     */
    public GridPanel(JGo2TaskController controller) {
       this(controller, NAME, false);
    }
    
    public GridPanel(JGo2TaskController controller, String panelName) {
       this(controller, panelName, false);
    }	
    
    public GridPanel(JGo2TaskController controller, boolean forceMonospace) {
       this(controller, NAME, forceMonospace);
    }
    
    /**
     * ScreenSelection gets the panel name and monospace flag here; init can later change the flag
     * used for sizing.
     */
    public GridPanel(JGo2TaskController controller, String panelName, boolean forceMonospace) {
       screenSelection = new ScreenSelection(this, panelName, forceMonospace);
       this.controller = controller;
    }

    private void setGridCellPadding() {
       // GRID_CELL_PADDING is static, so this resets it for every GridPanel, not only this one.
       GRID_CELL_PADDING = 0;
    }

    /**
     * Initialize the grid dimensions, shifts, layout and focus handling.
     */
    public void init(int rows, int cols, int yShift, int xShift, boolean forceMonospace) {
        this.rows = rows;
        this.cols = cols;
        this.yShift = yShift;
        this.xShift = xShift;
        this.forceMonospace = forceMonospace;

        setGridCellPadding();
        // Drops children from a previous build before the new layout is installed.
        removeAll();
        setLayout(new GraphPaperLayout(new Dimension(cols, rows), 0, 0));

        // Needs rows, cols and forceMonospace set above, and uses the font given to setScreenFont
        // if there is one.
        setScreenSize();
        // A panel built again (a popup refreshed in place) keeps only the listener of this build.
        removeMouseListener(mouseFocusAdapter);
        mouseFocusAdapter = new MouseAdapter() {
         public void mousePressed(MouseEvent e) {
            // A press while focus is already inside the panel, or on the panel itself, leaves
            // focus alone; otherwise focus is requested on the event thread after the press is
            // handled.
            if (!isFocusOwnerDescendent()) {
               SwingUtilities.invokeLater(new Runnable() {
                  public void run() {
                     setFocusable(true);
                     requestFocusInWindow(true);
                  }
               });
            }
         }
        };
        addMouseListener(mouseFocusAdapter);
    }

   
   /**
    * Add the available screen links (dynamic links) to the appropriate controls
    */
   public void addScreenLinks(CMS_GenericScreen screen) {
      // Each link is offered to every element, so one element may take several links.
      if (gridElements.isEmpty()) {
         return;
      }
      if (screen == null) {
         return;
      }
      for (int i = 0; i < screen.getScreenLinkCount(); i ++) {
         ScreenLink sl = screen.getScreenLink(i);
         for (GridElement ge :gridElements.values()) {
            addLinkToGridElement(ge, sl);
         }
      }
   }

   private static boolean shouldControlDisplayLinkAt(Control control , String row, String col) {
      if(control == null) {
         return false;
      }

      try {
         int rowNum = Integer.parseInt(row);
         int colNum = Integer.parseInt(col);

         // The row must match exactly, and the column may lie anywhere from the control's first
         // column to first column plus width, both ends included: a control at column 10 with
         // width 5 matches columns 10 to 15.
         if(control.getRow() == rowNum && control.getCol() <= colNum
                      && (control.getCol() + control.getWidth()) >= colNum) {
            return true;
         }
      } catch (NumberFormatException nfe) {
         // A row or column that is not a number or is absent makes the control not match.
         logger.debug("Error parsing row from cursor location of dynamic link", nfe); //$NON-NLS-1$
         return false;
      } catch (NullPointerException npe) {
         logger.debug("Error parsing row from cursor location of dynamic link", npe); //$NON-NLS-1$
         return false;
      }
      return false;
   }

   /**
    * Add the dynamic link to the component.
    */
   public void addLinkToGridElement(GridElement gridElement, ScreenLink sl) {

      // Only the element's own bounds are tested here; tables and windows are asked to place the
      // link inside themselves only when that test fails.
      if (shouldControlDisplayLinkAt(gridElement.getControl(), 
                sl.getCursorLocation().getRow(), sl.getCursorLocation().getColumn() )) {
         // This check and the label check below are independent, so a component can both take the
         // URL and get the label listeners.
         if (gridElement.getComponent() instanceof DynamicLinkable) {
            ((DynamicLinkable)gridElement.getComponent()).setDynamicLinkURLString(sl.getLink());
         }

         if (gridElement.getComponent() instanceof CmsLabel) {
            final CmsLabel label = (CmsLabel) gridElement.getComponent();
            final String linkString = sl.getLink();
            label.setToolTipText(linkString);
            // Shows a hand cursor while hovering and opens the link on a left-button click; a link
            // that is not a valid URL is logged and reported in an error dialog.
            label.addMouseListener(new MouseAdapter() {
               public void mouseEntered(MouseEvent e) {
                  label.setCursor(Cursor.getPredefinedCursor(
                        Cursor.HAND_CURSOR));
               }
               public void mouseExited(MouseEvent e) {
                  label.setCursor(Cursor.getPredefinedCursor(
                        Cursor.DEFAULT_CURSOR));
               }
               public void mouseClicked(MouseEvent e) {
                  if (e.getButton() != MouseEvent.BUTTON1) {
                     return;
                  }
                  try {
                     Launcher.launchDynamicLink(GridPanel.this, linkString);
                  } catch (MalformedURLException url) {
                     logger.error("Error creating URL", url); //$NON-NLS-1$
                     JOptionPane.showMessageDialog(GridPanel.this,
                           "The link cannot be resolved.",
                           "Dynamic Link Error",
                           JOptionPane.ERROR_MESSAGE);
                     return;
                  }
               }
            });
         } else if (gridElement.getComponent() instanceof CmsTextField) {
            final CmsTextField  cmsTextField = (CmsTextField) gridElement.getComponent();
            // Only the cursor changes; clicks are left to the text field's own handling.
            cmsTextField.addMouseListener(new MouseAdapter() {
               public void mouseEntered(MouseEvent e) {
                  cmsTextField.setCursor(Cursor.getPredefinedCursor(
                        Cursor.HAND_CURSOR));
               }
               public void mouseExited(MouseEvent e) {
                  cmsTextField.setCursor(Cursor.getPredefinedCursor(
                        Cursor.DEFAULT_CURSOR));
               }
               public void mouseClicked(MouseEvent e) {
                  // does nothing ... don't eat this call, we still want component's default click handling
               }
            });
         }
      } else if (gridElement.getComponent() instanceof GridTableView) {
         GridTableView gridTableView = (GridTableView) gridElement.getComponent();
         // The table uses the link's cursor-location ID to decide which of its cells, if any,
         // shows the link.
         gridTableView.getTable().checkAndCreateDynamicLink(sl.getCursorLocation().getID(), sl);
      } else if (gridElement.getComponent() instanceof GridWindowView) {
         GridWindowView windowView = (GridWindowView) gridElement.getComponent();
         windowView.checkAndCreateDynamicLink(sl);
      }
   }
    /**
     * Iterate through a list and add the given controls to the grid.
     */
    public void addControls(ControlContainer container) {
        // Elements from an earlier build are dropped so the map holds only this container's
        // controls.
        if (!gridElements.isEmpty()) {
            logger.info("addControls - clearing gridElements map since not empty."); //$NON-NLS-1$
            gridElements.clear();
        }
        if (container.getControlCount() > 0) {
           // The first control's monospace flag stands for the whole container.
           forceMonospace = container.getControl(0).getForceMonospace();
           setGridCellPadding();
        }
        preferencesList.clear();
        for (int i = 0; i < container.getControlCount(); i++) {
            Control control = container.getControl(i);
            if (control != null) {
                JComponent component = controller.getElementFactory().build(control);

                // Widths change before getRectangle below so the placed rectangle includes the
                // extra column: a monospaced text field of width 8 is placed 9 wide. Date pickers
                // not forced monospace always get one more column; forced ones, like text fields,
                // get it through adjustMonospacedFieldWidth.
                if (component instanceof GridDatePicker2 && (! control.getForceMonospace())) {
                   control.setWidth(control.getWidth() + 1);
                } else if (component instanceof GridTextField || component instanceof GridDatePicker2) {
                   adjustMonospacedFieldWidth(control);
                } else if (component instanceof GridWindowView) {
                   control.setWidth(control.getWidth() + 1);
                }

                Rectangle r = control.getRectangle(xShift, yShift);
                // A control whose factory gives no component takes no cell, though its width may
                // already have changed.
                if (component != null) {
                   // A press on a non-focusable component pulls the focus into the panel as a
                   // press on the panel itself does.
                   if (!component.isFocusable()) {
                      // init must have run first; otherwise the adapter is still null and AWT
                      // ignores a null listener.
                      component.addMouseListener(mouseFocusAdapter);
                   }
                   if (component instanceof GridPreferences) {
                      GridPreferences prefs = (GridPreferences) component;
                      // Preferences are loaded as each component is created, before it is placed.
                      prefs.loadPreferences();
                      preferencesList.add(prefs);
                   }
                   add(new GridElement(control, component), r);
                }
            }
        }
    }

    public void addToPanel(GridElement ge, Object o) {
       add(ge.getComponent(), o);
    }
    /**
     * Rebuild this grid from the given container and notify the given cursor location.
     */
    public void update(ControlContainer container, CursorLocation cursor) {
        // Unlike addControls, elements are not cleared, so existing table components can still be
        // looked up by control ID.
        if (!gridElements.isEmpty()) {
            logger.warn("addElements - list not empty."); //$NON-NLS-1$
        }
        // An empty container leaves the current children in place and sends no cursor
        // notification.
        if (container.getControlCount() == 0) {
            return;
        }
        forceMonospace = container.getControl(0).getForceMonospace();
        setGridCellPadding();
        removeAll();
        for (int i = 0; i < container.getControlCount(); i++) {
            Control control = container.getControl(i);
            if (control instanceof Table) {
                // The table must already be in gridElements under this control ID, as
                // hasSameControls checks; its component is reused and refreshed with the new table
                // data instead of rebuilt.
                JComponent component = gridElements.get(control.getControlID()).getComponent();
                if (component != null) {
                    GridTableView table = (GridTableView) component;
                    table.update((Table)control);
                    // Placement uses the rectangle of the table's getOriginalData, not of the
                    // control from the container.
                    Rectangle r = table.getOriginalData().getRectangle(xShift, yShift);
                    add(new GridElement(control, component), r);
                }
            } else {
                JComponent component = controller.getElementFactory().build(control);
                // Same widening as in addControls, but chosen by control type instead of component
                // type.
                if (component instanceof GridDatePicker2 && (! control.getForceMonospace())) {
                   control.setWidth(control.getWidth() + 1);
                } else if (control instanceof TextBox || control instanceof DateField) {
                   adjustMonospacedFieldWidth(control);
                } else if (control instanceof CMS_Window) {
                   control.setWidth(control.getWidth() + 1);
                }
                
                Rectangle r = control.getRectangle(xShift, yShift);
                if (component != null) {
                    if (!component.isFocusable()) {
                        component.addMouseListener(mouseFocusAdapter);
                    }
                    add(new GridElement(control, component), r);
                }
            }
        }
        // Once every element is placed, the cursor is passed on with shift value 1.
        notify(cursor, 1);
    }

    private void adjustMonospacedFieldWidth(Control control) {
        if (control.getForceMonospace()) {
            // this will add extra padding on the right, so now we need to bump up the width
            control.setWidth(control.getWidth() + 1);
        }
    }

    /**
     * Iterate through the components managed by this grid and return the one that has focus.
     */
    public Component getFocusedGridComponent() {
        Component [] components = getComponents();
        // Only direct children are checked; the first one with focus is returned, else null.
        for (int i = 0; i < components.length; i++) {
            if (components[i].hasFocus()) {
                return components[i];
            }
        }
        return null ;
    }

   /**
    * This must be called prior to setScreenSize.
    */
   public void setScreenFont(Font screenFont) {
      // setScreenSize falls back to the default font when none was set here.
      this.screenFont = screenFont;
      if (logger.isDebugEnabled())
          logger.debug("SYNTH:  setScreenFont(" + screenFont.getName() + " " + screenFont.getSize() + ")");  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
   }

   /**
     * Set the screen size based upon the number of rows and columns and default character size.
     */
    public void setScreenSize() {
        if (screenFont == null) {
           screenFont = GreenScreenTaskPane.getDefaultFont();
        }
        // With monospace forced, a Chinese-capable setup uses the preference font at its own size;
        // otherwise the preference font is resized to the current screen font's size.
        if (forceMonospace) {
            if (I18NManager.isChineseCapable()) {
                screenFont = UIPrefs.getFont(forceMonospace);
            } else {
                screenFont = UIPrefs.getFont(forceMonospace).deriveFont((float)screenFont.getSize());
            }
        }
        if (logger.isDebugEnabled())
            logger.debug("SYNTH:  setScreenSize() setting screen size based on font: " + screenFont.getName() + " size:" + screenFont.getSize());  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$

        FontMetrics metrics = getFontMetrics(screenFont);
        // For example, 80 columns with a reference character 8 pixels wide and no padding give 80
        // × 8 + 10 = 650 pixels; 24 rows with a font height of 15 give 24 × (15 + 7) = 528 pixels.
        int width = cols * (metrics.charWidth(GridDefinition.getWidthReferenceCharacter()) + GridPanel.GRID_CELL_PADDING) + SCREEN_WIDTH_PADDING;
        int height = rows * (metrics.getHeight() + GridPanel.GRID_ROW_HEIGHT_SPACER);
        Dimension size = new Dimension(width, height);
        // Preferred, minimum and maximum sizes are equal so layouts keep the panel at exactly the
        // grid size.
        setPreferredSize(size);
        setMinimumSize(size);
        setMaximumSize(size);
        invalidate();
    }

    /**
     * Test if each control in the container has a grid element whose control
     * is of the same type.
     */
    public boolean hasSameControls(ControlContainer container) {
        for (int i = 0; i < container.getControlCount(); i++) {
            Control control = container.getControl(i);
            String id = control.getControlID();
            // Elements are matched by control ID; elements with no control in the container are
            // ignored, and an empty container counts as the same.
            GridElement element = gridElements.get(id);
            if (element == null) {
                return false;
            }
            Control dc = element.getControl();
            // The new control must be an instance of the stored control's class, so a subclass
            // passes but a superclass does not.
            if (!dc.getClass().isInstance(control)) {
                return false;
            } 
        }
        return true;
    }

    /** Whether the current keyboard focus owner lies within this panel. */
    public boolean isFocusOwnerDescendent() {
       Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
       // SwingUtilities.isDescendingFrom also returns true when the focus owner is the panel
       // itself.
       if (c != null && SwingUtilities.isDescendingFrom(c, this)) {
          return true;
       } else {
          return false;
       }
    }

   public void savePreferences() {
      // Walks the components registered by the last addControls; components rebuilt by update are
      // not in this list.
      Iterator<GridPreferences> it = preferencesList.iterator();
      while (it.hasNext()) {
         GridPreferences prefs = it.next();
         prefs.savePreferences();
      }
   }

   public void loadPreferences() {
      Iterator<GridPreferences> it = preferencesList.iterator();
      while (it.hasNext()) {
         GridPreferences prefs = it.next();
         prefs.loadPreferences();
      }
   }

   public void paint(Graphics g) {
      super.paint(g);
      // Painted after the children so the selection appears on top of them.
      screenSelection.paint(g);
   }
   
   public int getYShift() {
      return yShift;
   }
   
   public int getXShift() {
      return xShift;
   }

   protected void processMouseEvent(MouseEvent event) {
      super.processMouseEvent(event);
      // The selection sees each event after the panel's own listeners have processed it.
      screenSelection.processMouseEvent(event);
   }
   
   protected void processMouseMotionEvent(MouseEvent event) {
      super.processMouseMotionEvent(event);
      // Motion events go to the same selection handler as button events.
      screenSelection.processMouseEvent(event);
   }
}
