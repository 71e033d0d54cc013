/*
 * Shows the date a resource went down, followed by the plant time zone, in a single centred label
 * inside a titled border. The constructor builds the label and border, loads the data through
 * updateResource, and then lays out the panel. updateResource can be called again later to refresh
 * the text. When the activity has no down date, the label is empty and paintBorder draws nothing,
 * so the whole panel appears blank.
 */
package com.cms.plugin.dashboard.ui;

import com.cms.common.dates.ComplexDate;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.plugin.dashboard.core.CurrentActivity;
import com.cms.plugin.dashboard.core.DashboardResource;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class DownTimeClockPanel extends CmsPanel {
	/**
	 * Starts as EMPTY_DATE, the sentinel that updatePanel compares against to decide whether there
	 * is anything to show.
	 */
	private ComplexDate downSinceDate = ComplexDate.EMPTY_DATE;
	private String plantTimeZone = "";
	
	private CmsLabel dateLabel;
	private TitledBorder downBorder = BorderFactory.createTitledBorder("down since");
	private Color defaultTitleColor = downBorder.getTitleColor();
	private boolean selected;
	/**
	 * Set by updatePanel and read by paintBorder; it controls only whether the border is drawn.
	 */
	private boolean visible;
	
	public DownTimeClockPanel(DashboardResource resource){
		setBackground(CmsUIDefaults.getColorWhite());
		// init must run before updateResource because updatePanel reads dateLabel and would throw
		// a NullPointerException without it.
		init();
		updateResource(resource);
		buildPanel();
	}
	public void updateResource(DashboardResource resource) {
		// The resource must have an active batch with a current activity, or this chain throws a
		// NullPointerException.
		CurrentActivity currentActivity = resource.getActiveBatch().getCurrentActivity();

		downSinceDate = currentActivity.getDownStartDate();
		plantTimeZone = currentActivity.getPlantTimeZone();
		
		updatePanel();
	}
	
	private void updatePanel(){
		Font f = dateLabel.getFont();
		FontMetrics fm = dateLabel.getFontMetrics(f);
		Insets i = dateLabel.getInsets();
		
		String text = "";
		if (!downSinceDate.sameDate(ComplexDate.EMPTY_DATE)) {
			text = downSinceDate.toString() + " " + plantTimeZone;
			visible = true;
		}else{
			visible = false;
		}
		dateLabel.setText(text);
		// The label is sized to the measured text rather than left to the layout: for a 120.3px
		// string and insets of 2 on each side, the width is ceil(120.3)+2+2 = 125.
		int width = (int)Math.ceil(fm.getStringBounds(text, dateLabel.getGraphics()).getWidth());				
		dateLabel.setPreferredSize(new Dimension(width+i.left+i.right,fm.getHeight()+i.top+i.bottom));
		dateLabel.revalidate();
		dateLabel.repaint();
		
		downBorder.setTitleColor(defaultTitleColor);
	}
	
	private void init(){
		dateLabel = new CmsLabel();
		dateLabel.setOpaque(true);
		dateLabel.setBackground(CmsUIDefaults.getColorWhite());
		dateLabel.setHorizontalAlignment(SwingConstants.CENTER);
		dateLabel.setVerticalAlignment(SwingConstants.CENTER);
		
		setBorder(downBorder);
	}
	
	public void buildPanel(){
		FormLayout layout = new FormLayout(
			    "left:3dlu:none,center:pref:grow,left:3dlu:none",
			    "bottom:5px:none, center:pref:none,bottom:5px:none");
		PanelBuilder builder = new PanelBuilder(this, layout);
		CellConstraints cc = new CellConstraints();
		
		builder.add(dateLabel,cc.xy(2,2));
	}
	
	public void setSelected(boolean selected){
		this.selected = selected;
		repaint();
	}
	
	public void paintBorder(Graphics g){
		Color oldColor = g.getColor();
		// With no down date, the border and its title are skipped entirely instead of being drawn
		// empty.
		if(visible){
			if(selected){
				g.setColor(UIManager.getColor("Table.selectionBackground"));
			}else{
				g.setColor(CmsUIDefaults.getColorLightGray());
			}
			
			downBorder.setTitleColor(defaultTitleColor);
			
			// The line border is rebuilt on every paint from the "Dashboard.Histogram" UIManager
			// colour, so a change to that key shows up on the next repaint.
			downBorder.setBorder(BorderFactory.createLineBorder(UIManager.getColor("Dashboard.Histogram")));
			super.paintBorder(g);
			g.setColor(oldColor);
		}
	}
}
