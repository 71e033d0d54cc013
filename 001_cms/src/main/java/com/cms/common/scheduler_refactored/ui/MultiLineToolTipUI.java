/*
 * Paints MultiLineToolTip by drawing a wrapping text area inside the tip through a cell renderer
 * pane. getPreferredSize builds a new text area from the tip text and sizes it from the tip's
 * character or pixel width, and paint then draws that text area, so sizing must happen before
 * painting. One shared instance serves every tooltip.
 */
package com.cms.common.scheduler_refactored.ui;

import com.cms.common.ui.component.CmsTextArea;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolTipUI;

class MultiLineToolTipUI extends BasicToolTipUI {

     /**
      * createUI hands out this one object for every component, so the static and instance fields
      * hold whichever tip was installed or sized last.
      */
     static MultiLineToolTipUI sharedInstance = new MultiLineToolTipUI();
     static JToolTip tip;
     protected CellRendererPane rendererPane;

     private static CmsTextArea textArea;

     public static ComponentUI createUI(JComponent c) {

          return sharedInstance;

     }

     public MultiLineToolTipUI() { }

     public void installUI(JComponent c) {

          super.installUI(c);
          tip = (JToolTip)c;
          rendererPane = new CellRendererPane();
          c.add(rendererPane);

     }

     public void uninstallUI(JComponent c) {

          super.uninstallUI(c);
          c.remove(rendererPane);
          rendererPane = null;

     }

     public void paint(Graphics g, JComponent c) {

          Dimension size = c.getSize();
          textArea.setBackground(c.getBackground());
          rendererPane.paintComponent(g, textArea, c, 1, 1,
             size.width - 1, size.height - 1, true);

     }

     public Dimension getPreferredSize(JComponent c) {

          String tipText = ((JToolTip)c).getTipText();

          if (tipText == null) {

               return new Dimension(0, 0);

          }

         textArea = new CmsTextArea();

          textArea.setText(tipText);

          rendererPane.removeAll();
          rendererPane.add(textArea);

          textArea.setWrapStyleWord(true);

          int width = ((MultiLineToolTip)c).getPixelWidth();
          int columns = ((MultiLineToolTip)c).getCharWidth();

          // A character width takes precedence over a pixel width; the tooltip's setters clear the
          // other field, so normally only one is positive.
          if (columns > 0) {

               textArea.setColumns(columns);
               textArea.setLineWrap(true);
               textArea.setSize(textArea.getPreferredSize());

          } else if (width > 0) {

               textArea.setLineWrap(true);
               Dimension d = textArea.getPreferredSize();
               d.width = width;
               // The width is fixed before the preferred size is read again, so the wrapped text
               // reports the height it needs at that width.
               textArea.setSize(d);

          } else {

               // With no width set, lines break only at the newline characters in the tip text.
               textArea.setLineWrap(false);

          }

          Dimension dim = textArea.getPreferredSize();

          // The extra pixel matches paint, which draws the text area at offset 1,1: a 200 by 40
          // text area gives a 201 by 41 tip.
          dim.height += 1;
          dim.width += 1;

          return dim;

     }

     public Dimension getMinimumSize(JComponent c) {

          return getPreferredSize(c);

     }

     public Dimension getMaximumSize(JComponent c) {

          return getPreferredSize(c);

     }
}
