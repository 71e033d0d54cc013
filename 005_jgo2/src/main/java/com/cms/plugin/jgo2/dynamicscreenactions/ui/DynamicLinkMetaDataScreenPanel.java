/*
 * Extends the metadata screen panel with a mouse listener that turns screen labels into fields of
 * a DynamicLink. A click on a label adds its component id and text to the current link. A
 * Ctrl-click first pads the text with spaces out to the width of its grid control and marks the
 * field as keeping trailing spaces. Hovering outlines the component in red and shows a crosshair
 * cursor, and the listener does nothing while the inherited enable flag is off. The link field is
 * read at each click, so setLink redirects later clicks.
 */
package com.cms.plugin.jgo2.dynamicscreenactions.ui;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.plugin.jgo2.dynamicscreenactions.DynamicLink;
import com.cms.plugin.jgo2.dynamicscreenactions.MetaDataFactory;
import com.cms.plugin.jgo2.ui.GridElement;

import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.Border;

public class DynamicLinkMetaDataScreenPanel extends MetaDataScreenPanel {
    

    private DynamicLink link;

    public DynamicLinkMetaDataScreenPanel(MetaDataFactory metaDataFactory,DynamicLink link) {
        super(metaDataFactory);
        this.link = link;
        init();
    }
    /**
     * set the current link.
     *
     * @param link
     */
    public void setLink(DynamicLink link) {
        this.link = link;
    }
    private void init() {
        
        // Replaces the inherited listener field; the maps and enable flag read below belong to the
        // superclass.
        this.controlMouseListener = new MouseAdapter() 
        {
            Border lastBorder ;
         	Border highlightBorder = 
         	    BorderFactory.createLineBorder(
         	        CmsUIDefaults.getColorRed()); 
         	 
         	 public void mouseClicked(MouseEvent e)
             {
         	     if ( !controlMouseListenerEnabled )
         	     {
         	         return;
         	     }
         	     
         	     // If not a JLabel, this is not a component we add to a link. 
         	     if (!(e.getSource() instanceof JLabel)) {
        	         return ;
        	     }
        	     
         	     // The label maps to its component id, and that id maps to the grid element whose
         	     // control width sets the padded length.
         	     String componentId = componentIdMap.get(e.getSource());
         	     GridElement gridElement = idGridElementMap.get(componentId);
         	     
         	     String fieldText = 
         	         ((JLabel) e.getSource()).getText();
         	     boolean trailingSpaces = false;
         	     // ControlDown key: Keep trailing spaces. Field
                 // length must be maintained
         	     if ((e.getModifiersEx() & KeyEvent.CTRL_DOWN_MASK) ==
         	         KeyEvent.CTRL_DOWN_MASK) {
         	         
         	         // Pad out the field to the widget width.
         	     trailingSpaces = true;
         	         // For example, a control width of 10 and text "ABC" give 7 spaces, so the
         	         // field becomes ten characters: ABC and seven trailing spaces.
         	         char[] spaces = 
                         new char[gridElement.getControl().getWidth() 
                                        - fieldText.length()];
                    	 for (int i = 0; i < spaces.length; i++) {
                             spaces[i] = ' ';
                         }
                         
                         fieldText += new String(spaces);
                         
         	     }
         	     link.addLinkField(componentId,fieldText,trailingSpaces);
            }
            
            
            public void mouseEntered(MouseEvent e)
            {
                if ( !controlMouseListenerEnabled )
                {
                    return;
                }
                if ( e.getSource() instanceof JComponent )
                {
                    // Only one previous border is remembered, so restoring it on exit relies on
                    // enter and exit events alternating one component at a time.
                    lastBorder = ((JComponent)e.getSource()).getBorder();
                    ((JComponent)e.getSource()).setBorder(highlightBorder);
                }

                setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
                 
            }

            public void mouseExited(MouseEvent e)
            {
                if ( !controlMouseListenerEnabled )
                {
                    return;
                }
                if ( e.getSource() instanceof JComponent )
                {
                    ((JComponent)e.getSource()).setBorder(lastBorder);
                }

                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        };
    }

}
