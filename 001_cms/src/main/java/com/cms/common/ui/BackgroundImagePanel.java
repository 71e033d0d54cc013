package com.cms.common.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * <p>A <code>JPanel</code> with a single background image.</p>
 * 
 */
public class BackgroundImagePanel extends JPanel {

  private Image originalImage;
  private Image backgroundImage;

  /**
   * The constructor takes an image source and loads it as the background image.
   * 
   * @param   background    Any object type that can initialize an ImageIcon
   */
  public BackgroundImagePanel(Object background) {   
    // Setup the background image
    ImageIcon myIcon = getImageFromObject(background);
    // Make sure we have an image
    if(myIcon.getImage().getWidth(this) <= 0) {
      // No usable image: the panel keeps null images and default size, and paintComponent then
      // draws nothing.
      return;
    }
    // Make sure we buffer it
    setDoubleBuffered(true);
    // Copy the icon into an ARGB buffer so transparency is kept and the drawn image no longer
    // depends on the icon.
    BufferedImage bi = new BufferedImage(myIcon.getIconWidth(), 
                                         myIcon.getIconHeight(), 
                                         BufferedImage.TYPE_INT_ARGB);
    myIcon.paintIcon(this, bi.getGraphics(), 0,0);
    backgroundImage = bi;
    // Keep the unscaled copy so each resize scales from the original rather than from an already
    // scaled image.
    originalImage   = backgroundImage;
    // Size the container
    Dimension dim = new Dimension(myIcon.getIconWidth(), myIcon.getIconHeight());
    setSize(dim);
    setPreferredSize(dim);
    // Rescale the background image if the component is resized.
    addComponentListener(new ComponentAdapter() {
      /**
       * @see java.awt.event.ComponentAdapter#componentResized(java.awt.event.ComponentEvent)
       */ 
      public void componentResized(ComponentEvent e) {
        // Always true once the constructor gets this far; each resize rescales to the component's
        // full width and height, ignoring aspect ratio.
        if(backgroundImage != null) {
          backgroundImage = originalImage.getScaledInstance(e.getComponent().getWidth(),
                                                            e.getComponent().getHeight(),
                                                            Image.SCALE_SMOOTH);
        }
      }
    }
    );
  }  

  /**
   * <p>Load the image using any image source and return a ImageIcon</p>
   * <p>Will <code>return null</code> if the source is not of a supported type.</p>
   * 
   * @param src  ImageIcon (direct assignment), Image, URL, or String
   * @return     The image or or null.
   * @precondition a valid image or image name must be supplied
   * @postcondition the image will be fully loaded
   */
  private ImageIcon getImageFromObject(Object src) {
    // Stays null for any other type, and the constructor then throws NullPointerException on
    // myIcon.getImage().
    ImageIcon rc = null;
    // see what we have and convert it appropriately
    if (src instanceof ImageIcon) {
      rc = (ImageIcon) src;
    } else if (src instanceof Image) {
      rc = new ImageIcon((Image) src);
    } else if (src instanceof URL) {
      rc = new ImageIcon((URL) src);
    } else if (src instanceof String) {
      rc = new ImageIcon((String) src);
      // A width of 0 or less means the file path did not yield an image, so fall back to URL, then
      // classpath resource.
      if(rc.getImage().getWidth(this) <= 0) {
        // Try the src as a URL 
        try {
          rc = new ImageIcon(new URL((String) src));
        } catch (MalformedURLException e) {}
        // Neither ... Try to get at the resource
        if(rc.getImage().getWidth(this) <= 0) {
          // getResource returns null for an unknown name, which the ImageIcon(URL) constructor is
          // then given.
          rc = new ImageIcon(getClass().getResource((String)src));
        }
      }
    }
    return rc;
  }

  /**
   * Traverse the Component hierarchy and setting all JComponents to transparent background 
     * so the background image can be seen. 
   * Note: this method starts from the container points down the component containment hierarchy
   */
  public void traverseAndSetTransparent(JComponent container) {

    // Recurses depth-first through nested JComponents; plain AWT components are left opaque and
    // not descended into.
    for (int i = container.getComponentCount() - 1; i >= 0; i--) {
      Component tempComp = container.getComponent(i);
      if (tempComp instanceof JComponent) {
        ((JComponent) tempComp).setOpaque(false);
        traverseAndSetTransparent((JComponent) tempComp);
      }
    }
  }

  /**
   * Paints the background image
   * @param   g   the Graphics.
   */
  protected void paintComponent(Graphics g) {
    super.paintComponent(g); 
    // Drawn at the origin after the default painting, so child components paint over it.
    if (backgroundImage != null) {
      g.drawImage(backgroundImage, 0, 0, this);
    }
  }

  /**
   * Main is for testing purposes
   */
  public static void main(String[] args) {
    JDialog dlg = new JDialog();
    dlg.setContentPane(new BackgroundImagePanel("newsplash.jpg"));
    dlg.pack();
    dlg.setVisible(true);
  }

}
