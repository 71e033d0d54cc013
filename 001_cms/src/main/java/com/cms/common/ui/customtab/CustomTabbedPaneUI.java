/*
 * Paints a JTabbedPane whose tabs carry small clickable buttons, such as close buttons, plus an
 * optional busy icon. Callers register one CustomTabDescriptor per tab, through add or the array
 * constructor. Each tab is matched to its descriptor by its title, and a matching ExtraProperties
 * entry keeps each button's idle, hover or pressed state. The paint overrides place the icon and
 * text at the tab's left edge and the buttons at its right edge. CustomMouseHandler hit-tests the
 * buttons, updates those states, repaints the tab and runs a button's Action on release.
 */
package com.cms.common.ui.customtab;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

public class CustomTabbedPaneUI extends javax.swing.plaf.basic.BasicTabbedPaneUI {
	/**
	 * Loaded once, when the class is initialised, from resources beside this class; the
	 * descriptors use them as default icons.
	 */
	public static ImageIcon ICON_STATUS_BUSY = new ImageIcon(Toolkit.getDefaultToolkit().createImage(CustomTabbedPaneUI.class.getResource("hourglass.gif")));
	public static ImageIcon ICON_BUTTON_CLOSE = new ImageIcon(Toolkit.getDefaultToolkit().createImage(CustomTabbedPaneUI.class.getResource("close.png")));
	public static ImageIcon ICON_BUTTON_CLOSEHOVER = new ImageIcon(Toolkit.getDefaultToolkit().createImage(CustomTabbedPaneUI.class.getResource("close_hover.png")));
	
	/**
	 * Both maps are keyed by tab name and are read with tabPane.getTitleAt, so a tab whose title
	 * has no descriptor is painted the plain way.
	 */
	private Map<String, CustomTabDescriptor> tabDescriptors;
	private Map<String, ExtraProperties> extraProperties;
	private int gapFromIconsStart = 12;
	private int gapBetweenIcons = 4;
	
	public CustomTabbedPaneUI() {
		super();
		tabDescriptors = new HashMap();
		extraProperties = new HashMap();
		init();
	}
	
	public CustomTabbedPaneUI(CustomTabDescriptor descriptors[]) {
		super();
		tabDescriptors = new HashMap();
		extraProperties = new HashMap();
		// Adding in reverse means that when two descriptors share a name, the earlier array
		// element is put last and wins.
		for(int i=descriptors.length-1; i>=0; i--) {
			this.add(descriptors[i]);
		}
		init();
	}
	
	/**
	 * Rebuilds the ExtraProperties of every registered tab, which also resets all button states to
	 * idle.
	 */
	public void init() {
		calculateRequiredWidth();
	}
	
	public void add(CustomTabDescriptor d) {
		tabDescriptors.put(d.getTabName(), d);
		createExtraProperties(d);
	}
	
	/**
	 * Example: two buttons with 16-px idle icons and status on give 12 + (16+4)*2 + the hourglass
	 * width. buttonWidth takes the first non-null icon's width. A descriptor with null buttons
	 * gets an empty state array.
	 */
	private void createExtraProperties(CustomTabDescriptor desc) {
		int width = gapFromIconsStart;
		int buttonWidth = 0;
		int buttonStates[] = new int[0];
		if( desc.getTabButtons()!=null ) {
			buttonStates = new int[desc.getTabButtons().length];
			for( int i=0; i<desc.getTabButtons().length; i++ ) {
				buttonStates[i] = CustomTabButtonDescriptor.TAB_BUTTON_IDLE;
				Icon ii = desc.getTabButtons()[i].getButtonIcon(buttonStates[i]);
				if( ii!=null ) {
					width += ii.getIconWidth() + gapBetweenIcons;
					if( buttonWidth == 0 ) buttonWidth = ii.getIconWidth();
				}
			}
		}
		width += (desc.hasStatus() ? ICON_STATUS_BUSY.getIconWidth() : 0);
		ExtraProperties prop = new ExtraProperties();
		prop.setTabButtonsWidth(width);
		prop.setButtonWidth(buttonWidth);
		prop.setButtonStates(buttonStates);
		extraProperties.put(desc.getTabName(), prop);
	}
	
	private void calculateRequiredWidth() {
		Collection<CustomTabDescriptor> c = tabDescriptors.values();
		for(CustomTabDescriptor desc : c) {
			int width = gapFromIconsStart;
			int buttonWidth = 0;
			int buttonStates[] = new int[0];
			if( desc.getTabButtons()!=null ) {
				buttonStates = new int[desc.getTabButtons().length];
				for( int i=0; i<desc.getTabButtons().length; i++ ) {
					buttonStates[i] = CustomTabButtonDescriptor.TAB_BUTTON_IDLE;
					Icon ii = desc.getTabButtons()[i].getButtonIcon(buttonStates[i]);
					if( ii!=null ){
						width += ii.getIconWidth() + gapBetweenIcons;
						if( buttonWidth == 0 ) buttonWidth = ii.getIconWidth();
					}
				}
			}
			width += (desc.hasStatus() ? ICON_STATUS_BUSY.getIconWidth() : 0);
			ExtraProperties prop = new ExtraProperties();
			prop.setTabButtonsWidth(width);
			prop.setButtonWidth(buttonWidth);
			prop.setButtonStates(buttonStates);
			extraProperties.put(desc.getTabName(), prop);
		}
	}
	
	protected MouseListener createMouseListener() {
		return new CustomMouseHandler(this);
	}
	
	/**
	 * super registers mouseListener for clicks only; adding it as a motion listener too lets
	 * CustomMouseHandler.mouseMoved drive the hover states.
	 */
	protected void installListeners(){
		super.installListeners();
		if (mouseListener != null && mouseListener instanceof MouseMotionListener ) 
			tabPane.addMouseMotionListener ( ( MouseMotionListener ) mouseListener );
	}
	
	protected void paintText(Graphics g, int tabPlacement, Font font,
			FontMetrics metrics, int tabIndex, String title, Rectangle textRect,
			boolean isSelected) {
		Rectangle iconRect = rects[tabIndex];
		// Moves the text to the tab's left edge, then past two left insets and the tab icon.
		// Example: tab x=100, inset 4, 16-px icon gives x=124.
		textRect.x -= ( textRect.x - iconRect.x); //paint at the leftbound
		textRect.x += getTabInsets(tabPlacement, tabIndex).left * 2;
		textRect.x += ( getIconForTab(tabIndex)==null ? 0 : getIconForTab(tabIndex).getIconWidth()); 
		String label = null;
		// Only tabs that have a descriptor get a label, from getTabLabel.
		CustomTabDescriptor desc = tabDescriptors.get(tabPane.getTitleAt(tabIndex));
		if(desc!=null){
			label = desc.getTabLabel();
		}
		super.paintText(g, tabPlacement, font, metrics, tabIndex, label, textRect, isSelected);
	}
	
	protected void paintIcon(Graphics g, int tabPlacement, int tabIndex,
			Icon icon, Rectangle iconRect, boolean isSelected) {
		Rectangle textRect = rects[tabIndex];
		// Puts the icon at the tab's left edge plus one inset, which lines it up with the text
		// offset in paintText.
		iconRect.x -= ( iconRect.x - textRect.x ); //paint at the leftbound
		iconRect.x += getTabInsets(tabPlacement, tabIndex).left;
		String tabName = tabPane.getTitleAt(tabIndex);
		CustomTabDescriptor desc = tabDescriptors.get(tabName);
		if( desc == null ) {
			super.paintIcon(g, tabPlacement, tabIndex, icon, iconRect, isSelected);
		} else {
			// The status icon replaces the tab's own icon only when the tab already has one, so
			// the space that icon reserved is reused.
			if( desc.hasStatus() && icon!=null && desc.getStatusIcon()!=null ) {
				g.drawImage(desc.getStatusIcon().getImage(), iconRect.x, iconRect.y, null);
			} else
				super.paintIcon(g, tabPlacement, tabIndex, icon, iconRect, isSelected);
		}
	}
	
	protected int calculateTabWidth(int tabPlacement, int tabIndex,	FontMetrics metrics) {
		CustomTabDescriptor desc = tabDescriptors.get(tabPane.getTitleAt(tabIndex));
		String label = "";
		if(desc!=null){
			label = desc.getTabLabel();
		}
		// Adds room for one close icon whatever the number of buttons. Example: super width 60,
		// text 50, icon 16 gives 66 > 60, so the width is 126. With text 30 it is 76.
		String title = (label == null) ? "" : label;
		
		int width = super.calculateTabWidth(tabPlacement, tabIndex, metrics);
		int textWidth = metrics.stringWidth(title);
		int iconWidth = ICON_BUTTON_CLOSE.getIconWidth();
		if (textWidth + iconWidth > width)
			width += textWidth + iconWidth;
		else
			width += iconWidth;
		return width;
	}
	
	protected void paintTab(Graphics g, int tabPlacement, Rectangle[] rects,
							int tabIndex, Rectangle iconRect, Rectangle textRect) {
		// Buttons are drawn over the finished tab, right to left from its right edge, each one gap
		// plus the first button's idle icon width to the left. Example: right edge 200, two 16-px
		// buttons, gives x=180 for button 1 and x=160 for button 0. This needs at least one button
		// with an idle icon and an ExtraProperties entry.
		super.paintTab(g, tabPlacement, rects, tabIndex, iconRect, textRect);
		String tabName = tabPane.getTitleAt(tabIndex);
		CustomTabDescriptor desc = tabDescriptors.get(tabName);
		ExtraProperties prop = extraProperties.get(tabName);
		if( desc!=null ) {
			Graphics2D g2d = (Graphics2D)g;
			Rectangle rect = rects[tabIndex];
			int x = rect.x + rect.width;
			int offsetY = rect.y + 2;
			int buttonWidth = desc.getTabButtons()[0].getButtonIcon(CustomTabButtonDescriptor.TAB_BUTTON_IDLE).getIconWidth();
			for( int i=desc.getTabButtons().length-1; i>=0; i-- ) { 
				x -= gapBetweenIcons + buttonWidth;
				g2d.drawImage((desc.getTabButtons()[i].getButtonIcon(prop.getButtonStates()[i])).getImage(), x, offsetY, null);
			}
		}
	}
	
	/**
	 * Returns the index of the button under (x,y), or -1. It uses a fixed 16-px step and a 14x14
	 * box. Example: right edge 200, two buttons: button 1 covers x 184..198 and button 0 covers x
	 * 164..178, both from y+2.
	 */
	private int insideButton(int tabIndex, int x, int y) {
		int ret = -1;
		if( tabIndex >= 0 && tabIndex < rects.length && tabIndex < tabPane.getTabCount() ) {
			Rectangle rect = new Rectangle(rects[tabIndex]);
			String tabName = tabPane.getTitleAt(tabIndex);
			CustomTabDescriptor desc = tabDescriptors.get(tabName);
			for( int i=desc.getTabButtons().length-1; i>=0; i-- ) { 
				int minx = rect.x+rect.width-(desc.getTabButtons().length-i)*16-(desc.getTabButtons().length-i-1)*gapBetweenIcons; 
				Rectangle iconRect = new Rectangle();
				iconRect.x = minx;
				iconRect.y = rect.y+2;
				//TODO
				//De facut sa depinda de dimensiunile iconitelor
				iconRect.width = 14;
				iconRect.height = 14;
				if( iconRect.contains(x,y) ) {
					ret = i;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Scans the rectangles from the last layout and returns the first that holds the point, or -1.
	 */
	public int getTabForLocation(int x,	int y) {
		int ret = -1;
		for( int i=0; i<rects.length; i++ ) {
			if( rects[i].contains(x,y) ) {
				ret = i;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Per-tab derived values. buttonStates lines up by index with the descriptor's buttons and
	 * holds the TAB_BUTTON_* constants that paintTab uses to pick icons.
	 */
	class ExtraProperties {
		int tabButtonsWidth = 0;
		int buttonWidth = 16;
		int buttonStates[]; 
		ExtraProperties(){}
		public int getTabButtonsWidth() {
			return tabButtonsWidth;
		}
		public int getButtonWidth() {
			return buttonWidth;
		}
		public int[] getButtonStates() {
			return buttonStates;
		}
		public void setTabButtonsWidth(int tabButtonsWidth) {
			this.tabButtonsWidth = tabButtonsWidth;
		}
		public void setButtonWidth(int buttonWidth) {
			this.buttonWidth = buttonWidth;
		}
		public void setButtonStates(int buttonStates[]) {
			this.buttonStates = buttonStates;
		}
		/**
		 * Resets first, so at most one button in a tab is out of the idle state at a time.
		 */
		public void setButtonStates( int index, int value) {
			resetButtonStates();
			this.buttonStates[index] = value;
		}
		public void resetButtonStates() {
			for( int i=buttonStates.length-1; i>=0; i-- ) { 
				buttonStates[i] = CustomTabButtonDescriptor.TAB_BUTTON_IDLE;
			}
		}
	}
	
	/**
	 * Press marks a button as pressed and repaints the tab at once. Release runs the button under
	 * the pointer, and move sets the hover state. The Action always gets a null event.
	 */
	class CustomMouseHandler extends BasicTabbedPaneUI.MouseHandler implements MouseMotionListener {
		CustomTabbedPaneUI ui;
		public CustomMouseHandler(CustomTabbedPaneUI ui) {
			super();
			this.ui = ui;
		}
		@Override
		public void mousePressed(MouseEvent e) {
			super.mousePressed(e);
			int tabIndex = getTabForLocation(e.getX(),e.getY());
			// Popup-trigger presses are left to the base handler, without touching button state.
			if(tabIndex >= 0 && !e.isPopupTrigger()){
				int buttonIndex = insideButton(tabIndex, e.getX(),e.getY());
				if( buttonIndex != -1 ) {
					String tabName = tabPane.getTitleAt(tabIndex);
					CustomTabDescriptor desc = tabDescriptors.get(tabName);
					if( desc != null ) {
						ExtraProperties prop = extraProperties.get(tabName);
						prop.setButtonStates(buttonIndex, CustomTabButtonDescriptor.TAB_BUTTON_PRESSED);
						tabPane.paintImmediately(rects[tabIndex]);
					}
				}
			}
		}
		@Override
		public void mouseReleased(MouseEvent e) {
			// The release fires whichever button it lands on, whether or not the press began
			// there.
			int tabIndex = getTabForLocation(e.getX(),e.getY());
			if(tabIndex >= 0 && !e.isPopupTrigger()){
				int buttonIndex = insideButton(tabIndex, e.getX(),e.getY());
				if( buttonIndex != -1 ) {
					String tabName = tabPane.getTitleAt(tabIndex);
					CustomTabDescriptor desc = tabDescriptors.get(tabName);
					if( desc != null ) {
						(desc.getTabButtons()[buttonIndex]).getAction().actionPerformed(null);
					}
				}
			}
		}
		public void mouseDragged(MouseEvent e) {
		}
		public void mouseMoved(MouseEvent e) {
			int tabIndex = getTabForLocation(e.getX(),e.getY());
			//reset states
			for( Iterator i = extraProperties.values().iterator(); i.hasNext();) {
				ExtraProperties prop = (ExtraProperties)i.next();
				prop.resetButtonStates();
			}
			if(tabIndex >= 0 && !e.isPopupTrigger()){
				int buttonIndex = insideButton(tabIndex, e.getX(),e.getY());
				if( buttonIndex != -1 ) {
					String tabName = tabPane.getTitleAt(tabIndex);
					CustomTabDescriptor desc = tabDescriptors.get(tabName);
					ExtraProperties prop = extraProperties.get(tabName);
					prop.setButtonStates(buttonIndex, CustomTabButtonDescriptor.TAB_BUTTON_HOVER);
					tabPane.paintImmediately(rects[tabIndex]);
				}
			}
		}
		@Override
		public void mouseExited(MouseEvent e) {
		}
	}
}
