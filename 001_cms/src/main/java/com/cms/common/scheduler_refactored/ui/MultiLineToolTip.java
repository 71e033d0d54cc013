package com.cms.common.scheduler_refactored.ui;

import javax.swing.JToolTip;

/**
 * This tool tip is like JToolTip, but supports
 * multiple lines for display of longer strings
 * word wrapped
 * <p>
 * Set the tip text with \n for new lines.
 * To set the character width of the tip
 * use setCharWidth(int width).  This will
 * wrap the tip into multiple lines, if necessary,
 * to be 'width' number of characters in length
 */
public class MultiLineToolTip extends JToolTip {

     /**
      * Only one of charWidth and width is nonzero at a time; each setter clears the other. With
      * both zero the tip does not wrap.
      */
     protected int charWidth = 0;
     protected int width = 0;
     /**
      * Creates the tool tip.
      */
     public MultiLineToolTip() {

          super();
          // Installs the multi-line UI at once so the plain JToolTip UI is never used.
          updateUI();

     }

     public void updateUI() {

          setUI(MultiLineToolTipUI.createUI(this));

     }

    /**
     * Specify the max char width
     * @param charWidth the width in characters
     */
    public void setCharWidth(int charWidth) {

         this.charWidth = charWidth;
         // Character width takes precedence, so the pixel width is cleared.
         this.width = 0;

    }

    public int getCharWidth() {

         return charWidth;

    }

    public void setPixelWidth(int width) {

         this.width = width;
         // Clearing charWidth is required, since the UI checks it before the pixel width.
         this.charWidth = 0;

    }

    public int getPixelWidth() {

         return width;

    }

}
