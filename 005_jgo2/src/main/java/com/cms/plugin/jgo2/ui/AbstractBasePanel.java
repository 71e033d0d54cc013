package com.cms.plugin.jgo2.ui;

import com.cms.common.ser.obj.CursorLocation;
import com.cms.common.ui.component.CmsPanel;
import com.cms.plugin.jgo2.model.ChangeableData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * Keeps the grid elements keyed by control ID and takes focus when first shown, unless a child
 * already has it.
 */
public abstract class AbstractBasePanel extends CmsPanel implements ChangeableData, Cursorable
{
   protected HashMap<String,GridElement>gridElements = new HashMap<String,GridElement>();

   protected boolean childHasFocus = false;

   @Override
   public void addNotify()
   {
      super.addNotify();
      // Runs once the panel has a native peer, so a focus request can work there.
      handleFocus();
   }

   /**
    * Requests the focus for this panel later on the event dispatch thread,
    * unless a child already has the focus.
    */
   protected void handleFocus()
   {
      // only do this when there's no child that already has focus:
      if(!childHasFocus)
      {
         // Deferred so the focus request runs after the current layout and event processing ends.
         SwingUtilities.invokeLater(new Runnable()
         {
            public void run()
            {
               AbstractBasePanel.this.setFocusable(true);
               AbstractBasePanel.this.requestFocusInWindow(true);
            }
         });
      }
   }
   public abstract void addToPanel(GridElement e, Object constraints);

   public void add(GridElement e, Object constraints)
   {
       addToPanel(e, constraints);
       // Stored by control ID, so a second element with the same ID replaces the first in the map
       // while both stay on the panel.
       store(e);
   }

   protected void store(GridElement e)
   {
       gridElements.put(e.getControl().getControlID(),e);
   }

   /**
    * Determines if this panel has changed data. A Panel is considered dirty if any of its
    * components are dirty.
    *
    * @return True if any of the components on this panel are dirty
    */
   public boolean isDataDirty()
   {
       for(GridElement element : gridElements.values()){
           if(element.getComponent() instanceof ChangeableData){
               ChangeableData cd = (ChangeableData)element.getComponent();
               if(cd.isDataDirty()){
                   return true;
               }
           }
       }
       return false;
   }

   /**
    * This method is invoked externally to build a list of components
    * with changed data.
    *
    * @param changes The list to now be filled with changed components.
    * @return The passed in list with any changes components on this panel added to it.
    */
   public List addToChangedList(List changes)
   {        
       for(GridElement element : gridElements.values()){
           if(element.getComponent() instanceof ChangeableData){
               ChangeableData cd = (ChangeableData)element.getComponent();
               if(cd.isDataDirty()){
                   // The result is reassigned, since a child may hand back a list other than the
                   // one passed in.
                   changes = cd.addToChangedList(changes);
               }
           }
       }
       return changes;
   }

   /**
    * This method will iterate over all of the elements in the
    * <code>gridElements</code> map and notify them of the cursor location.
    * @param location The cursor location passed to each element.
    * @param mode The mode passed to each element.
    * @return True if any element reports that it has the focus.
    */
   public boolean notify(CursorLocation location, int mode)
  {
      // Every element is notified, with no early exit, so each one gets the location; the flag is
      // reset first so focus from a past notify does not linger.
      childHasFocus = false;
      for(GridElement e:gridElements.values()){
          if(e.notify(location, mode)){
              childHasFocus = true;
          }
      }
      return childHasFocus;
  }

   public Map<String, GridElement> getGridElements()
   {
       return gridElements;
   }

   
}
