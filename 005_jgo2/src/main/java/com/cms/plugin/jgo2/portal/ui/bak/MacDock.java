/*
 * Lays out a horizontal row of dock items whose icons magnify around the mouse pointer and shrink
 * back after it leaves. The constructor copies sizes, range and the item list from an
 * IMacDockParam, then renderComponents builds a DockItem and a MouseHandler per item and fixes the
 * panel size. Each item's target size is kept in iconSizes, and the shared scale, from 0.0 to 1.0,
 * blends between minSize and that target in updateIconProperties. Mouse movement sets the targets
 * and starts a java.util.Timer that raises scale; leaving an item schedules one that lowers it.
 * Both tasks run off the Swing thread and hand the actual icon changes to it through invokeLater.
 */
package com.cms.plugin.jgo2.portal.ui.bak;

import com.cms.common.ui.CmsUIDefaults;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 *  MacDock
 *  MacOS X Dock simulation:
 *  Range determine the DockIcon affected by the mouse cursor in the dock range.
 */
public class MacDock extends JPanel {

	/**
	 * Adds padding to the calculated height of MacDock objects.
	 */
	private static final int JPANEL_HEIGHT_PADD = 30;

	/**
	 * Adds padding to each side of the {@link MacDock} inner {@link Box}.
	 */
	private static final int BOX_WIDTH_PADD = 5;
	/**
	 * Adds padding to the inner {@link Box} dimensions in preparation for setting the size.
	 */
	private static final int BOX_HEIGHT_PADD = 20;

	/**
	 * Percentage number used to scale the image size change to the current {@link MacDock#scale} value.
	 */
	private static final double SCALE_CHANGE = 0.125;
	/**
	 * The number of milliseconds between updates to the scale value, both up and down to set the icon size.
	 */
	private static final int INTERVAL_DELAY = 20;
	/**
	 * The delay before executing the timer to collapse the Docked icons back to their minimum value on scren.
	 */
	private static final int TIMEOUT_DELAY = 50;

	/**
	 * The number from the current mouse position over an item to both sides, which changes their scale (size) values.
	 */
    private int     range;        // Range value.
    /**
     * The minimum size that an icon should be displayed as on the {@link MacDock} object.
     */
    private int     minSize;      // Minimum values, the icon always keep this size
    /**
     * The maximum size that an icon will be displayed as on the {@link MacDock} object.
     */
    private int     maxSize;      // Maximum value, the icon can't exceed this size
    /**
     * Item settings copied by setComponents; renderComponents builds one DockItem per entry, in
     * list order.
     */
    private List<IMacDockParam.IMacDockItemParam> itemParams;

    // Components
    private Box        box;
    /**
     * items, iconSizes and dockLength share one length and one indexing, and all three are set
     * together in renderComponents.
     */
    private DockItem[] items;

    // Icon sizes in a vector
    int[] iconSizes;

	private int dockLength;

    /**
     * Blend factor from 0.0, where every icon is at minSize, to 1.0, where every icon is at its
     * iconSizes target. It is raised by openInterval and lowered by closeInterval.
     */
    double scale;
    /**
     * closeTimeout delays the start of shrinking; closeInterval and openInterval are the repeating
     * shrink and grow timers. A null field means that phase is not active, which the mouse
     * handlers test before starting another.
     */
    Timer  closeTimeout;
    Timer  closeInterval;
    Timer  openInterval;

    /**
     * Default settings are sizes 16 to 32, range 0 and no items, which gives an empty dock.
     */
    public MacDock() {
    	this(new IMacDockParam() {
			@Override
			public int getMinSize() {
				return 16;
			}
			@Override
			public int getMaxSize() {
				return 32;
			}
			@Override
			public int getRange() {
				return 0;
			}
			@Override
			public List<IMacDockParam.IMacDockItemParam> getDockItems() {
				return new ArrayList<IMacDockParam.IMacDockItemParam>();
			}
    	});
    }
	public MacDock(IMacDockParam param) {
		setComponents(param);
		renderComponents();
	}

	/**
	 * Only stores the settings; renderComponents must run afterwards for them to take effect.
	 */
	public void setComponents(IMacDockParam param) {
		this.range = param.getRange();
		this.minSize = param.getMinSize();
		this.maxSize = param.getMaxSize();
		this.itemParams = param.getDockItems();
	}

	/**
	 * Rebuilds the whole dock from the stored settings and resets scale and the timer fields. Any
	 * previous box is removed first, so calling this again does not stack rows.
	 */
	public void renderComponents() {

		this.dockLength = itemParams.size();

		this.scale = 0.0;
		this.closeTimeout = null;
		this.closeInterval = null;
		this.openInterval = null;

		this.iconSizes = new int[this.dockLength];

		if (this.box != null) { remove(this.box); }
		this.box = Box.createHorizontalBox();
		this.items = new DockItem[this.dockLength];

		int i = 0;
		for (IMacDockParam.IMacDockItemParam itemParam : itemParams) {
			this.items[i] = new DockItem(itemParam.getLabel(), itemParam.getLabelBGPath(), itemParam.getMinImagePath(), itemParam.getMaxImagePath());
			// The item's id is passed as the handler index, which is also used to read iconSizes,
			// so ids must equal the items' positions 0 to n-1.
			this.items[i].addItemMouseListener(new MouseHandler(itemParam.getId(), itemParam.onClickHandler()));
			this.box.add(this.items[i]);
			++i;
		}

		for (int itemIndex = 0; itemIndex < dockLength; ++itemIndex) {
			iconSizes[itemIndex] = minSize;
			// With scale reset to 0.0, this shows each icon at minSize.
			updateIconProperties(itemIndex);
		}

    	int tempWidth = 0;
		int tempHeight = JPANEL_HEIGHT_PADD+maxSize;
		// The width allows for the hovered item plus range neighbours on each side at maxSize and
		// the rest at minSize. With sizes 48 to 128, range 2 and 10 items, that is 5*128 + 5*48 =
		// 880 wide by 30+128 = 158 high. With range 0 and no items, it is 1*32 = 32 wide.
		int potentialOnscreenIcons = (range * 2) + 1;
		if (dockLength > potentialOnscreenIcons) {
			tempWidth = (potentialOnscreenIcons * maxSize) + ((dockLength - potentialOnscreenIcons) * minSize);
		} else {
			tempWidth = potentialOnscreenIcons * maxSize;
		}
    	box.setBackground(CmsUIDefaults.getColorWhite());
    	box.setAlignmentX(CENTER_ALIGNMENT);
    	box.setAlignmentY(BOTTOM_ALIGNMENT);
    	// The box starts at the total minimum width of all icons; updateBoxSize later widens it to
    	// the sum of the shown icon widths.
    	box.setPreferredSize(new Dimension(dockLength * minSize, BOX_HEIGHT_PADD+maxSize));
    	add(box);

    	setBackground(CmsUIDefaults.getColorWhite());
    	setSize(tempWidth, tempHeight);
    	setPreferredSize(new Dimension(tempWidth, tempHeight));
	}

	/**
	 * Shows item index at minSize plus scale times the distance to its target, clamped to
	 * minSize..maxSize. For example, scale 0.5, target 128 and minSize 48 give 48 + (int)(0.5*80)
	 * = 88.
	 */
	public void updateIconProperties(int index) {
		int newMaxSize = minSize + (int)(scale * (iconSizes[index] - minSize));
		if (newMaxSize >= maxSize)
        {
			items[index].setImageSize(maxSize);
        }
		else if (newMaxSize <= minSize)
        {
			items[index].setImageSize(minSize);
        }
		else
        {
			items[index].setImageSize(newMaxSize);
        }
	}

	/**
	 * Sums the width of each icon as currently shown, plus a 5-pixel pad; ten icons at 48 give
	 * 485.
	 */
	public void updateBoxSize() {
		int tempWidth   = BOX_WIDTH_PADD;
		int tempHeight  = BOX_HEIGHT_PADD+maxSize;
		for (DockItem item : items) {
			tempWidth += item.getIconSize();
		}
		box.setPreferredSize(new Dimension(tempWidth, tempHeight));
	}

	/**
	 * One dock entry: a hidden caption above an icon label. The caption shows only while the icon
	 * is at maxSize.
	 */
	private class DockItem extends JPanel
    {
		private final JLabel     label;
		private final JLabel     icon;
		private final ImageIcon  image1;
		private final ImageIcon  image2;

        public DockItem(String labelText, URL labelBGPath, URL minIconPath, URL maxIconPath)
        {
            setLayout(new BorderLayout());

            this.image1 = new ImageIcon(minIconPath);
            // image1 is shown only until the first resize; every later size is scaled from image2.
            this.image2 = new ImageIcon(maxIconPath);

            this.label = new JLabel(labelText);
            this.label.setHorizontalAlignment(JLabel.CENTER);
            this.label.setVerticalAlignment(JLabel.BOTTOM);
            this.label.setIcon(new ImageIcon(labelBGPath));
            this.label.setHorizontalTextPosition(JLabel.CENTER);
            this.label.setVerticalTextPosition(JLabel.CENTER);
            this.label.setFont(CmsUIDefaults.getMacDockLabelFont());
            this.label.setForeground(CmsUIDefaults.getColorWhite());
            this.label.setVisible(false);

            this.icon = new JLabel(image1);
            this.icon.setSize(minSize, minSize);
            this.icon.setHorizontalAlignment(JLabel.CENTER);
            this.icon.setVerticalAlignment(JLabel.TOP);

            add(this.label, BorderLayout.NORTH);
            add(this.icon, BorderLayout.SOUTH);

            setBackground(CmsUIDefaults.getColorWhite());
            setAlignmentX(CENTER_ALIGNMENT);
            setAlignmentY(BOTTOM_ALIGNMENT);
        }

        /**
         * Posted to the Swing event thread, because setImageSize is also called from timer
         * threads.
         */
        public void setVisibleLabel(final boolean visible)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    label.setVisible(visible);
                }
            });
        }

        /**
         * Clamps size to minSize..maxSize, shows the caption only at maxSize, and scales image2 to
         * the result. The scaled image is made on the calling thread, while the icon swap and the
         * box resize are posted to the event thread.
         */
        public void setImageSize(int size)
        {
        	if (size >= maxSize) {
        		size = maxSize;
        		setVisibleLabel(true);
        	} else if (size <= minSize) {
        		size = minSize;
        		setVisibleLabel(false);
        	} else {
        		setVisibleLabel(false);
        	}
        	final Image   img      = image2.getImage();
        	final int     iconSize = size;
            final Image   temp     = img.getScaledInstance(size, size, java.awt.Image.SCALE_SMOOTH);
            final ImageIcon tempImg = new ImageIcon(temp);

            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    icon.setIcon(tempImg);
                    icon.setSize(iconSize, iconSize);
                    updateBoxSize();
                }
            });
        }

        public int getIconSize()
        {
            // Reads the width of the icon as displayed, which setImageSize keeps square.
            return icon.getIcon().getIconWidth();
        }

        public void addItemMouseListener(MouseHandler mouseHandler)
        {
            addMouseListener(mouseHandler);
            addMouseMotionListener(mouseHandler);
        }
    }

    /**
     * Per-item listener. Releasing a button fires the click callback, moving the mouse sets the
     * magnification targets and starts growth, and leaving the item starts the delayed shrink.
     */
    private class MouseHandler implements MouseListener, MouseMotionListener {

    	/**
    	 * The index of the Dock Icon that this handler is associated with.
    	 */
        private final int index;
        /**
         * Final reference to the handler function to be called when the icon is clicked.
         */
        private final IMacDockParam.IMackDockItemClick onClickHandler;
        /**
         * Set on entry to mouseMoved and mouseExited and cleared at their end; a call that finds
         * it set returns at once without doing anything.
         */
        private boolean lock;
        public MouseHandler(int index, IMacDockParam.IMackDockItemClick onClickHandler) {
            this.index = index;
            this.onClickHandler = onClickHandler;
        }
		@Override
		public void mouseClicked(MouseEvent e) { }
		@Override
		public void mousePressed(MouseEvent e) { }
		@Override
		public void mouseReleased(MouseEvent e) {
			// Fires on any button release over the item, passing the index this handler was built
			// with.
			onClickHandler.onClick(this.index);
		}
		@Override
		public void mouseEntered(MouseEvent e) { }
		@Override
		public void mouseExited(MouseEvent e) {
			if (lock) return;
			lock = true;
            // A new shrink is scheduled only when none is pending or running. mouseMoved clears
            // both fields, so moving back over an item cancels it.
            if (closeTimeout == null && closeInterval == null) {

                closeTimeout = new Timer();
                // After 50 ms the task drops its own timer, stops any growth and starts shrinking
                // every 20 ms.
                closeTimeout.schedule(new TimerTask()
                {
               public void run()
                    {
                        if (closeTimeout != null) {
                            closeTimeout.cancel();
                        }
                        closeTimeout = null;

                        if (openInterval != null) {
                            openInterval.cancel();
                        }
                        openInterval = null;

                        closeInterval = new Timer();
                        closeInterval.schedule(new TimerTask()
                        {
                            public void run()
                            {
                                if (scale > 0.0) {
                                    // Each tick removes 0.625, so from 1.0 the scale goes to 0.375
                                    // and then below zero, where it is clamped to 0.0 and the
                                    // timer ends: two ticks.
                                    scale -= (SCALE_CHANGE*5);
                                }
                                if (scale <= 0.0)
                                {
                                    scale = 0.0;
                                    if (closeInterval != null) {
                                        closeInterval.cancel();
                                    }
                                    closeInterval = null;
                                }
                                for (int itemIndex = 0; itemIndex < dockLength; ++itemIndex) {
                                	updateIconProperties(itemIndex);
                                }
                            }
                        }, INTERVAL_DELAY, INTERVAL_DELAY);
                    }
                }, TIMEOUT_DELAY);
            }
			lock = false;
		}
		@Override
		public void mouseDragged(MouseEvent e) { }
		@Override
		public void mouseMoved(MouseEvent e) {
			if (lock) return;
			lock = true;

            if (closeTimeout != null) { closeTimeout.cancel(); }
            closeTimeout = null;
            if (closeInterval != null) { closeInterval.cancel(); }
            closeInterval = null;
            // Growth adds 0.125 every 20 ms, so from 0.0 it reaches 1.0 in eight ticks, about 160
            // ms. A running grow timer is not started a second time.
            if (scale != 1.0) {
                if (openInterval == null) {
                	openInterval = new Timer();
                	openInterval.schedule(new TimerTask(){
                        public void run() {
                            if (scale < 1.0) {
                                scale += SCALE_CHANGE;
                            }
                            if (scale >= 1.0)
                            {
                                scale = 1.0;
                                openInterval.cancel();
                                openInterval = null;
                            }
                            for (int itemIndex = 0; itemIndex < dockLength; ++itemIndex) {
                            	updateIconProperties(itemIndex);
                            }
                        }
                    }, INTERVAL_DELAY, INTERVAL_DELAY);
                }
            }
            // Pointer position across the hovered item as a fraction of its target width; for
            // example, x = 64 over a 128-pixel target gives 0.5.
            double temp = (e.getX()*1.0)/(iconSizes[index]*1.0);
            for (int itemIndex = 0; itemIndex < dockLength; ++itemIndex) {
                // tempIndex1 is positive for items left of the hovered one, and tempIndex2 for
                // items to its right. Each side only counts within range, so with range 0 neither
                // branch is reached and the division by range below never runs.
                int tempIndex1 = index - itemIndex;
                int tempIndex2 = itemIndex - index;
                if (index == itemIndex) {
                	iconSizes[itemIndex] = maxSize;
                }
                else if ((0 < tempIndex1) && (tempIndex1 <= range)) {
                	// Cosine falloff from maxSize-1 toward minSize over range items. With sizes 48
                	// to 128, range 2, hovered index 5 and fraction 0.5, item 4 gets cos(-0.25*pi)
                	// = 0.707, so 48 + round(79 * 1.707 / 2) = 48 + 67 = 115.
                	iconSizes[itemIndex] = minSize + (int)Math.round((maxSize-minSize-1.0) * ( Math.cos((itemIndex-index-temp+1.0) / range * Math.PI) + 1.0 ) / 2.0);
                }
                else if ((0 < tempIndex2) && (tempIndex2 <= range)) {
                	// Mirror of the left side without the +1 shift. Item 6 in the same example
                	// gives cos(0.25*pi) and also 115, so the falloff is symmetric when the
                	// pointer is mid-item.
                	iconSizes[itemIndex] = minSize  + (int)Math.round((maxSize-minSize-1.0) * ( Math.cos((itemIndex-index-temp) / range * Math.PI) + 1.0 ) / 2.0);
                }
                else {
                	// Items beyond range on either side target minSize.
                	iconSizes[itemIndex] = minSize;
                }
            }
            // Sizes are applied with the current scale, so while opening the timer grows them
            // toward these targets.
            for (int itemIndex = 0; itemIndex < dockLength; ++itemIndex) {
            	updateIconProperties(itemIndex);
            }

            lock = false;
		}
    }
}
