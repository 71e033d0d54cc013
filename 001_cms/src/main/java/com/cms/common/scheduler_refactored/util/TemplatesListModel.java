/*
 * Presents a WhiteBoardTemplateSummaryList to a Swing list. After each replace, add or remove it
 * fires a contents-changed event over the affected index range, and name lookups go straight to
 * the wrapped list.
 */
package com.cms.common.scheduler_refactored.util;

import javax.swing.AbstractListModel;

/**
 * Very simple implementation of ListModel interface.  Since it is package 
 * scope, there is no expectation for robustness and error-proofness.  
 */
class TemplatesListModel extends AbstractListModel {

    private WhiteBoardTemplateSummaryList values = new WhiteBoardTemplateSummaryList();

    public void updateModel(WhiteBoardTemplateSummaryList values_p) {

        this.values.clearData();
        // The previous list is emptied before it is replaced, so any caller still holding the old
        // list object sees it cleared.
        this.values = values_p;

        // For an empty new list the event range is 0 to -1.
        fireContentsChanged(this, 0, this.values.getDataCount()-1);
    }

    public int getSize() {

        return values.getDataCount();
    }

    public Object getElementAt(int index) {

        // An index out of range returns null instead of throwing.
        if ( 0 <= index && index <= values.getDataCount()-1 )
             return values.getTemplate(index);
    
        return null;
    }

    public void removeElement(int index) {

       if ( index < 0 || index > values.getDataCount()-1 )
          return;

       this.values.removeTemplate(index);
       fireContentsChanged(this, 0, this.values.getDataCount()-1);
    }

    public void addElement(Object obj) {
       
       if ( !(obj instanceof WhiteBoardTemplateSummary) )
       return;
    
       values.addTemplate((WhiteBoardTemplateSummary)obj);
       fireContentsChanged(this, values.getDataCount()-1, values.getDataCount()-1);
    }

    public boolean templateExists(String id) {

        return values.templateExists(id);
    }

    public void removeTemplate(String id) {

        for ( int idx = 0 ; idx < values.getDataCount() ; idx++ )
        {
           // Removes only the first template whose name matches. id must not be null, because
           // equals is called on it.
           if ( id.equals(values.getTemplate(idx).getName()) ) {

               values.removeTemplate(idx);
               fireContentsChanged(this, idx, values.getDataCount()-1);
               return;
           }
        }
    }
}
