/*
 * Shows one host window's fields inside a popup dialog. A GridPanel fills the centre, and a
 * PopupButtonPanel is handed out through getCommandBar for the caller to place. The constructor
 * makes this panel the focus cycle root and registers the controller's keys and selection
 * listener. buildPopupPanel must run before the grid has any content. hold and restart switch
 * every child between a wait cursor and the default cursor on the event thread. Painting and mouse
 * events also pass to a ScreenSelection, which copies a dragged rectangle of grid cells to the
 * clipboard.
 */
package com.cms.plugin.jgo2.ui;

import com.cms.common.ser.factory.CMS_GenericScreen;
import com.cms.common.ser.obj.CMS_Window;
import com.cms.common.ser.obj.CursorLocation;
import com.cms.common.ui.Life;
import com.cms.common.ui.Util;
import com.cms.common.ui.preferences.UIPrefs;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.jgo2.JGo2TaskController;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class PopupPanel extends ScreenView
{
  /**
   * Passed as the type to ScreenSelection and GridPanel; since it is neither "GridPanel" nor
   * "FormPanel", ScreenSelection registers itself as a global mouse listener.
   */
  private static final String NAME = "PopupPanel";
  private CursorLocation cloc = null;
  /**
   * Never added to this panel's layout; callers reach it only through getCommandBar.
   */
  private ButtonPanel buttonPanel = new PopupButtonPanel(1);
  GridPanel popupPanel = null;
  private PopupDialog popup = null;
  private ScreenSelection screenSelection;

  public PopupPanel(final PopupDialog dialog, final JGo2TaskController cont)
  {
    super(cont);
    screenSelection = new ScreenSelection(this, NAME);
    this.popup = dialog;
    this.popupPanel = new GridPanel(cont, NAME);
    this.setLayout(new BorderLayout());
    this.add(popupPanel, BorderLayout.CENTER);
    // Making this the global cycle root keeps Tab traversal inside the popup rather than the
    // window behind it.
    KeyboardFocusManager.getCurrentKeyboardFocusManager().setGlobalCurrentFocusCycleRoot(this);
    this.setFocusCycleRoot(true);
    this.setFocusTraversalPolicy(GridConstants.FOCUS_TRAVERSAL_POLICY);

    cont.registerKeys(this);
    cont.installSelectionListener(this);
  }

  /**
   * Order matters: init sizes and places the grid before any control exists, applyFieldAttributes
   * runs before addControls reads the window, and notify needs the controls in place to put the
   * cursor on one.
   */
  public void buildPopupPanel(CMS_Window window, CMS_GenericScreen screen)
  {
    // Kept so the same location is applied after the controls are built.
    cloc = screen.getCloc();
    popupPanel.init(window.getHeight(), window.getWidth(), window.getRow(), window.getCol(), window.getForceMonospace());
    screen.applyFieldAttributes(window);
    popupPanel.addControls(window);
    popupPanel.notify(cloc, 1);
    popupPanel.addScreenLinks(screen);

    buttonPanel.rebuild(controller.getActions());
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 15, 5, 15));

  }

  public Component getFocusedBodyComponent()
  {
    return popupPanel.getFocusedGridComponent();
  }

  private void showServerMessage(String message)
  {
    JOptionPane.showMessageDialog(this, message);
  }

  /**
   * May be called from any thread; invokeLater queues the modal dialog on the event thread and
   * returns at once.
   */
  public void addServerMessage(final String serverMessage)
  {
    Runnable doActon = new Runnable()
    {
      @Override
      public void run()
      {
        showServerMessage(serverMessage);
      }

    };
    SwingUtilities.invokeLater(doActon);

  }

  /**
   * Life value 1 means held: setLife maps it to the wait cursor.
   */
  public void hold()
  {
    new EDTRunner()
    {
      public void action()
      {
        setLife(1);
      }
    }.doAction();
  }

  /**
   * Life value 2 means running and maps to the default cursor.
   */
  public void restart()
  {
    new EDTRunner()
    {
      public void action()
      {
        setLife(2);
      }
    }.doAction();
  }

  @Override
  public void setLife(int life)
  {
    // Any value other than 2, not only 1, selects the wait cursor.
    setLife(life == 2 ? UIPrefs.getDefaultCursor() : UIPrefs.getWaitCursor(), life);
  }

  public void setLife(Cursor cursor, int life)
  {
    // Grid descendants and the button panel both get the cursor, so the whole popup shows the same
    // state.
    setLife(Util.getChildrenRecursive(popupPanel), cursor, life);
    buttonPanel.setLife(cursor, life);
  }

  /**
   * Every component gets the cursor; only those implementing Life also receive the flag.
   */
  private void setLife(Component cmpts[], Cursor c, int flag)
  {
    for (int i = 0; i < cmpts.length; i++)
    {
      cmpts[i].setCursor(c);
      if (cmpts[i] instanceof Life)
      {
        Life one = (Life) cmpts[i];
        one.setLife(c, flag);
      }
    }
  }

  /**
   * True if at least one Life descendant reports alive; false when there are none, since the loop
   * starts from false.
   */
  public boolean isAlive()
  {
    boolean ret = false;
    Component[] cmpts = Util.getChildrenRecursive(this);
    for (int i = 0; i < cmpts.length; i++)
    {
      if (cmpts[i] instanceof Life)
      {
        ret = ret || ((Life) cmpts[i]).isAlive();
      }
    }
    return ret;
  }

  // *******************************************************************************************
  // ChangeableData methods
  // *******************************************************************************************
  @Override
  public boolean isDataDirty()
  {
    return popupPanel.isDataDirty();
  }

  @Override
  public List addToChangedList(List list)
  {
    return popupPanel.addToChangedList(list);
  }

  @Override
  public JComponent getCommandBar()
  {
    return buttonPanel;
  }

  @Override
  public void disposeView()
  {
    // Removes every global AWT listener after index 0 in the toolkit's list, then empties, hides
    // and disposes the owning dialog.
    screenSelection.removeListeners(1, -1);
    this.popup.removeAll();
    this.popup.setVisible(false);
    this.popup.dispose();
  }

  @Override
  public void setCursorLocation(CursorLocation cursorLocation)
  {
    // Uses the same mode 1 as buildPopupPanel.
    popupPanel.notify(cursorLocation, 1);
  }

  @Override
  public void savePreferences()
  {
    popupPanel.savePreferences();
  }

  public void loadPreferences()
  {
    popupPanel.loadPreferences();
  }

  @Override
  public void paint(Graphics g)
  {
    // The selection frame is drawn after the children so it stays on top.
    super.paint(g);
    screenSelection.paint(g);
  }

  @Override
  protected void processMouseEvent(MouseEvent e)
  {
    super.processMouseEvent(e);
    screenSelection.processMouseEvent(e);
  }

  @Override
  protected void processMouseMotionEvent(MouseEvent e)
  {
    super.processMouseMotionEvent(e);
    // Motion events go through the same dispatcher as button events, which is how drags reach
    // mouseDragged.
    screenSelection.processMouseEvent(e);
  }
}
