package com.cms.plugin.jgo2.ui;

import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.HeaderPanelButton;
import com.cms.common.ui.Life;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.preferences.UIPrefs;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Action;

/**
 * The <code>ButtonPanel</code> provides the user ability to activate
 * any function key mapped to a button.
 */
@SuppressWarnings("serial")
public class ButtonPanel extends ButtonBar implements Life
{
    // 2 means alive; any other value blocks the panel
    private int life = 2;
   /**
    * Creates a new instance of <code>ButtonPanel</code>
    *
    * @param alignment The alignment value passed to the <code>ButtonBar</code>.
    */
   public ButtonPanel(int alignment)
   {
      super(alignment);
   }

   /**
    * Removes all of the buttons on this panel and add
    * those specified by the passed in buttonList.
    *
    * @param buttonList the new <code>Action</code>s to add to this panel
    */
   public void rebuild(ArrayList buttonList)
   {
      // rebuild the button panel
      clear();
      // Each entry must be an Action, or the cast throws ClassCastException.
      for(Iterator i = buttonList.iterator(); i.hasNext();)
      {
         Action a = (Action)i.next();
         addFunctionButton(a);
      }
      build();
   }
   /**
    * Clears all of the buttons on this panel.
    */
   public void clear()
   {
      removeAll();
       // init resets the bar after removeAll, so buttons can be added again.
       init();
   }
   /**
    * Creates a new <code>HeaderPanelButton</code> with the passed in
    * <code>Action</code> set on the button.
    *
    * @param action The action to trigger from this button.
    * @return The <code>HeaderPanelButton</code> set on the passed in action.
    */
   public CmsButton addFunctionButton(Action action)
   {
      CmsButton b = new HeaderPanelButton(action);
      b.setVisible(true);
      addButton(b);
      return b;
   }
    /**
     *  Iterate through this <code>ButtonPanel</code>'s
     * buttons and set the Cursor on each button.
     *  @param cursor the cursor to set on each button.
     *  @param life the life value; 2 means alive
     */
    public void setLife(Cursor cursor, int life)
    {
        // Stored before the buttons are updated, so isAlive reflects the new value even if a
        // button throws.
        this.life = life;
        for(Iterator i = buttons.iterator();i.hasNext();)
            {
            CmsButton b = (CmsButton)i.next();
            b.setLife(cursor, life);
            }
    }
    /**
     * Set the life of this <code>ButtonPanel</code>, using the default cursor
     * when alive and the wait cursor otherwise.
     *
     *@param life the life value; 2 means alive
     * @see Life#isAlive()
     */
    public void setLife(int life)
    {
        this.life = life;
        // Only the value 2 counts as alive; any other value gets the wait cursor.
        if(life == 2){
            setLife(UIPrefs.getDefaultCursor(),life);
        } else {
            setLife(UIPrefs.getWaitCursor(), life);
        }
    }
    public boolean isAlive()
    {
        return life == 2;
    }
}
