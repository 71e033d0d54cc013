/*
 * Lets the user drag a rectangle over a panel's cells and copies their text to the system
 * clipboard as lines. Mouse events come either directly from the owning panel or through
 * eventDispatched, a global AWT listener that lifts child events into the panel's coordinates. A
 * press records the start point and a snapshot of the panel's children. Each drag moves the end
 * point and highlights the GridCopy children it intersects, and paint draws the frame. A release
 * turns the selected children into text through createCopyData, puts it on the clipboard and
 * clears the shared press and drag state.
 */
package com.cms.plugin.jgo2.ui;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.DragSourcePeer;
import com.cms.common.util.StringHelper;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class ScreenSelection implements AWTEventListener
{
  private JPanel panel;

  private boolean enabled = true;
  private boolean pressed;
  private Point pressedPoint;
  private Point draggedPoint;
  /**
   * Direct children captured at press time; drag and release test only these, not the panel's
   * current children.
   */
  private Component componentList[] = null;

  public static Color HIGHLIGHT_COLOR = CmsUIDefaults.getColorCyan();
  public static Border HIGHLIGHT_BORDER = BorderFactory.createLineBorder(HIGHLIGHT_COLOR);

  /**
   * Text grid size for copying: rows and columns addressed from 1 by cell ids, stored from 0.
   */
  private final static int MAX_NUM_COLUMNS = 250;
  private final static int MAX_NUM_ROWS = 24;

  public ScreenSelection(JPanel owner, String type)
  {
    this(owner, type, false);
  }

  public ScreenSelection(JPanel owner, String type, boolean forClient)
  {
    this.panel = owner;

    if (forClient)
    {
      // A client selection starts by clearing every global AWT listener before adding its own.
      removeListeners(-1, -1);
      // add a listener for mouse
      Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

    if (type.equals("FormPanel"))
    // turn off the popup panel selection (it selects from the parent, which
    // need not be the free form panel)
    {
      removeListeners(-1, -1);
    }

    if (!type.equals("GridPanel")) // add a listener for mouse
    {
      Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

  }

  // all AWT listeners (keys and all)
  public void removeListeners(int startInt, int endInt)
  {
    // remove the global listeners in the given range (-1 means from the first / up to the last)
    AWTEventListener allList[] = Toolkit.getDefaultToolkit().getAWTEventListeners();
    int start = startInt == -1 ? 0 : startInt;
    int end = endInt == -1 ? allList.length : endInt;

    for (int n = start; n < end; n++)
    {
      AWTEventListener one = allList[n];

      Toolkit.getDefaultToolkit().removeAWTEventListener(one);
    }
  }

  public void paint(Graphics g)
  {
    if (pressed & enabled)
    {
      if (pressedPoint != null && draggedPoint != null)
      {
        // The local names are swapped: y holds the left edge and x the top edge, which drawRect
        // receives in the right order.
        int x = Math.min(pressedPoint.y, draggedPoint.y);
        int h = Math.abs(pressedPoint.y - draggedPoint.y);
        int y = Math.min(pressedPoint.x, draggedPoint.x);
        int w = Math.abs(pressedPoint.x - draggedPoint.x);
        g.setColor(CmsUIDefaults.getColorWhite());
        g.drawRect(y, x, w, h);
        g.setColor(CmsUIDefaults.getColorBlack());
        // A black frame one pixel outside the white one keeps the outline visible on light and
        // dark cells.
        g.drawRect(y - 1, x - 1, w + 2, h + 2);
      }
    }
  }

  public void processMouseEvent(MouseEvent e)
  {
    if ((e.getID() & MouseEvent.MOUSE_DRAGGED) == MouseEvent.MOUSE_DRAGGED)
    {
      mouseDragged(e);
    }
    if ((e.getID() & MouseEvent.MOUSE_ENTERED) == MouseEvent.MOUSE_ENTERED)
    {
      mouseEntered(e);
    }
    if ((e.getID() & MouseEvent.MOUSE_EXITED) == MouseEvent.MOUSE_EXITED)
    {
      mouseExited(e);
    }
    if ((e.getID() & MouseEvent.MOUSE_PRESSED) == MouseEvent.MOUSE_PRESSED)
    {
      mousePressed(e);
    }
    if ((e.getID() & MouseEvent.MOUSE_RELEASED) == MouseEvent.MOUSE_RELEASED)
    {
      mouseReleased(e);
    }
  }

  public void mouseEntered(MouseEvent anEvent)
  {
  }

  public void mouseExited(MouseEvent anEvent)
  {
    // Dropping the drag point makes the next release skip the copy unless another drag arrives
    // first.
    if (anEvent.getSource() != panel)
    {
      draggedPoint = null;
    }
  }

  public void mousePressed(MouseEvent anEvent)
  {
    // A drag only starts for BUTTON1, or for no button (events re-fired from a child carry none).
    if (anEvent.getButton() == MouseEvent.BUTTON1 || anEvent.getButton() == MouseEvent.NOBUTTON)
    {
      // Clearing draggedPoint means a press followed by a release with no drag copies nothing.
      pressed = true;
      pressedPoint = anEvent.getPoint();
      draggedPoint = null;
      componentList = panel.getComponents();
    }
  }

  public void mouseReleased(MouseEvent evt)
  {
    if ((pressed) & enabled)
    {
      // Uses the release point, not the last drag point, for the final rectangle; e.g. press
      // (10,20), release (4,50) gives x 4, y 20, w 6, h 30.
      if (pressedPoint != null && draggedPoint != null)
      {
        Point releasePoint = evt.getPoint();
        int x = Math.min(pressedPoint.x, releasePoint.x);
        int y = Math.min(pressedPoint.y, releasePoint.y);
        int h = Math.abs(pressedPoint.y - releasePoint.y);
        int w = Math.abs(pressedPoint.x - releasePoint.x);
        Rectangle r = new Rectangle(x, y, w, h);
        ArrayList<GridCopy> copyList = new ArrayList<GridCopy>();

        for (Component cmpt : componentList)
        {
          // Highlights are cleared while each selected child is collected.
          if (r.intersects(((JComponent) cmpt).getBounds()) && (cmpt instanceof GridCopy))
          {
            ((GridCopy) cmpt).copyHighlight(false);
            copyList.add((GridCopy) cmpt);
          }
        }
        // An empty selection yields an empty string, which still replaces the clipboard contents.
        String data = createCopyData(copyList);
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(DragSourcePeer.makeTransferable(data), new ClipboardOwner()
        {

          @Override
          public void lostOwnership(Clipboard clipboard, Transferable contents)
          {
          }
        });
      }
    }
    // Runs on every release, copied or not, and the repaint erases the frame.
    reset();
    panel.repaint();
  }

  private void reset()
  {
    pressed = false;
    draggedPoint = null;
    pressedPoint = null;
  }

  public void mouseDragged(MouseEvent anEvent)
  // called during a selection
  {
    if (pressed & enabled)
    {
      draggedPoint = anEvent.getPoint();
      // highlight the components inside the current selection
      int x = Math.min(pressedPoint.x, draggedPoint.x);
      int y = Math.min(pressedPoint.y, draggedPoint.y);
      int h = Math.abs(pressedPoint.y - draggedPoint.y);
      int w = Math.abs(pressedPoint.x - draggedPoint.x);
      Rectangle r = new Rectangle(x, y, w, h);

      // Every GridCopy is updated, so children that leave the rectangle lose their highlight.
      for (Component cmpt : componentList)
      {
        if (cmpt instanceof GridCopy)
        {
          boolean inside = r.intersects(((JComponent) cmpt).getBounds());
          ((GridCopy) cmpt).copyHighlight(inside);
        }
      }
      panel.repaint();
    }
  }

  public void mouseClicked(MouseEvent anEvent)
  {
  }

  public void mouseMoved(MouseEvent anEvent)
  {
    // Clears the press so no drag can continue from it.
    reset();
  }

  @Override
  public void eventDispatched(AWTEvent event)
  {
    if (event instanceof MouseEvent)
    {
      MouseEvent ev2;
      MouseEvent e = (MouseEvent) event;

      // Plain moves are dropped early because they never change a selection.
      if (e.getID() == MouseEvent.MOUSE_MOVED)
      {
        return;
      }

      if (event.getSource() == panel)
      {
        processMouseEvent((MouseEvent) event);
      }
      else if (event.getSource() instanceof Component)
      {
        Component source = (Component) event.getSource();

        // A top-level component has nowhere to forward to, so events from outside the panel's tree
        // climb to the root and end here.
        if (source.getParent() == null)
        {
          return;
        }

        // The child's bounds give its offset in the parent: a click at (5,3) in a child at (40,10)
        // becomes (45,13).
        Rectangle parentBounds = source.getBounds();

        ev2 = new MouseEvent(source.getParent(), e.getID(), e.getWhen(), e.getModifiersEx(), parentBounds.x + e.getX(), parentBounds.y + e.getY(), e.getClickCount(),
            false);

        if (source.getParent() == panel)
        {
          processMouseEvent(ev2);
        }
        else
        // just re-fire to event
        {
          // Deeper descendants climb one level per call until the parent is the panel.
          eventDispatched(ev2);
        }
      }
    }
  }

  /**
   * Ids are "row:col" from 1. Each child writes its text into a blank 24x250 grid. Output begins
   * at the smallest selected row and column and ends at the last non-blank row, with each line
   * right-trimmed. With cells "3:5" and "4:2", lines start at row 3, column 2.
   */
  private static String createCopyData(ArrayList<GridCopy> selList)
  {
    int row;
    int col;
    int minRow = Integer.MAX_VALUE;
    int minCol = Integer.MAX_VALUE;
    char[][] scrn = new char[MAX_NUM_ROWS][MAX_NUM_COLUMNS];

    initScreen(scrn);

    String[] workStr = null;

    for (GridCopy c : selList)
    {
      workStr = c.getId().split(":");
      row = Integer.parseInt(workStr[0]);
      col = Integer.parseInt(workStr[1]);

      minRow = Math.min(row, minRow);
      minCol = Math.min(col, minCol);

      // add this to the screen
      c.copy(scrn);
    }

    int maxRow = findMaxRow(scrn);
    StringBuffer out = new StringBuffer();

    // With no cells, minRow stays at Integer.MAX_VALUE and maxRow is 0, so the loop is skipped and
    // "" is returned.
    for (int n = minRow - 1; n < maxRow; n++)
    {
      int len = MAX_NUM_COLUMNS - minCol;
      char[] line = new char[len];

      System.arraycopy(scrn[n], minCol - 1, line, 0, len);
      out.append(StringHelper.rtrim(new String(line))).append('\n');
    }
    return out.toString();
  }

  private static int findMaxRow(char[][] scrn)
  {
    // Returns the 1-based number of the lowest row holding a non-space character, or 0 when all
    // rows are blank.
    int last = 0;
    boolean found = false;

    for (int n = scrn.length - 1; n >= 0; n--)
    {
      for (int m = 0; m < MAX_NUM_COLUMNS; m++)
      {
        if (scrn[n][m] != ' ')
        {
          found = true;
          break;
        }
      }
      if (found)
      {
        last = n + 1;
        break;
      }
    }

    return last;
  }

  private static void initScreen(char[][] scrn)
  {
    for (int n = 0; n < MAX_NUM_ROWS; n++)
    {
      for (int m = 0; m < MAX_NUM_COLUMNS; m++)
      {
        scrn[n][m] = ' ';
      }
    }
  }

  /**
   * For id "2:10" and text "AB", 'A' lands at scrn[1][9] and 'B' at scrn[1][10]. Ids with row or
   * column below 1 write nothing. The caller must keep the row within 24 and col-1+length within
   * 250, or the store throws.
   */
  public static void setScreenText(char[][] scrn, String id, String text)
  {
    char[] txt = text.toCharArray();
    String[] workStr = id.split(":");
    int row = Integer.parseInt(workStr[0]);
    int col = Integer.parseInt(workStr[1]);

    if (row > 0 && col > 0)
    {
      for (int n = 0; n < txt.length; n++)
      {
        // need to add the row -1 and col -1
        scrn[row - 1][col - 1 + n] = txt[n];
      }
    }
  }
}
