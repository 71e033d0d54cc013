/*
 * Draws a panel of five vertical HistogramBar components, for operational, material, labour,
 * throughput and down time, each with a one-letter label under it. A light-gray floor and left
 * side wall are painted behind them. updateResource takes the efficiencies and the time since the
 * resource went down from a DashboardResource, and builds a new titled border named after it.
 * Callers push the minimum and maximum cutoffs into the four efficiency bars through the threshold
 * setters. The down bar instead shows downDuration as a percentage of downMaxValue, recomputed
 * whenever either value changes. setSelected recolours the border title.
 */
package com.cms.plugin.dashboard.ui;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsLabel;
import com.cms.plugin.dashboard.core.DashboardResource;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Polygon;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * Histogram JPanel which is used to represents efficiency values and provide
 * percentage values for the <code>Activity</code>. It contains a range of
 * <code>HistogramBar</code> objects that display a percentage value within a
 * minimum and maximum boundary.
 * 
 */
public class Histogram extends JPanel {
	/**
	 * setBorderColor reads this for the status and mode, so it must be assigned before the first
	 * setBorderColor call.
	 */
	private DashboardResource resource;

	private HistogramBar operationalBar;

	private HistogramBar materialBar;

	private HistogramBar labourBar;

	private HistogramBar throughputBar;
	private HistogramBar downBar;

	private CmsLabel opLbl = new CmsLabel("o");
	private CmsLabel materLbl = new CmsLabel("m");
	private CmsLabel labLbl = new CmsLabel("l");
	private CmsLabel throuLbl = new CmsLabel("t");
	private CmsLabel downLbl = new CmsLabel("d");

	public static final Dimension preferredPanelSize = new Dimension(290, 250);
	/**
	 * Static, so every instance shares the value most recently computed in init; paintComponent
	 * uses it as the minimum drawing height.
	 */
	private static int minimumHeight;

	/**
	 * Shared constant that getInsets returns, so changing it would affect every histogram.
	 */
	public static final Insets insets = new Insets(21, 5, 5, 5);
	
	private boolean selected = false;
	private long downDuration;
	private int downMaxValue;
	private TitledBorder border;
	
	public Histogram(DashboardResource resource) {
		setBackground(CmsUIDefaults.getColorWhite());

		// init creates the bars that buildPanel adds, and updateResource then fills them, so this
		// order has to be kept.
		init();
		buildPanel();

		updateResource(resource);
	}
	
	public void updateResource(DashboardResource resource){
		this.resource = resource;

		// A new border is created on each update so that its title follows resource.toString().
		border = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(UIManager.getColor("Dashboard.Histogram")),
				resource.toString());
		// Must come after both border and resource are set, because setBorderColor reads both.
		setBorderColor(false);
		setBorder(border);
		
		setOperationalEfficiency(resource.getOperationalEfficiency());
		setMaterialEfficiency(resource.getMaterialEfficiency());
		setLabourEfficiency(resource.getLabourEfficiency());
		setThroughputEfficiency(resource.getThroughputEfficiency());
		setDownEfficiency(resource.getActiveBatch().getCurrentActivity().getDurationSinceDown());
		
		repaint();
	}

	public DashboardResource getResource() {
		return this.resource;
	}

	/**
	 * Initialize
	 */
	private void init() {
		this.operationalBar = new HistogramBar();
		this.materialBar = new HistogramBar();
		this.labourBar = new HistogramBar();
		this.throughputBar = new HistogramBar();
		this.downBar = new HistogramBar();
	
		// The tallest of the five labels plus fixed vertical space plus the top and bottom insets:
		// a 16px label gives 16+2+150+20+1+21+5 = 215.
		minimumHeight = Math.max(downLbl.getPreferredSize().height,
				Math.max(Math.max(opLbl.getPreferredSize().height,materLbl.getPreferredSize().height), 
						Math.max(labLbl.getPreferredSize().height, throuLbl.getPreferredSize().height)))+2
						+150+20+
						1+insets.top+insets.bottom;
	}

	/**
	 * Build the UI Panel
	 */
	private void buildPanel() {
		// Column 1 is a 50px margin and the bars sit in columns 2, 4, 6, 8 and 10 with 10px gaps;
		// each bar's label goes in the same column two rows lower.
		FormLayout layout = new FormLayout(
				"left:50px:none,fill:pref:none,left:10px:none,fill:pref:none,left:10px:none,fill:pref:none,left:10px:none,fill:pref:none, left:10px:none, fill:pref:none,left:30px:none", "bottom:1px:grow bottom:pref:none,bottom:2px:none,bottom:pref:none,bottom:14px:none");

		PanelBuilder builder = new PanelBuilder(this, layout);
		CellConstraints cc = new CellConstraints();

		builder.add(this.operationalBar, cc.xy(2, 2));
		builder.add(opLbl,cc.xy(2,4));
		builder.add(this.materialBar, cc.xy(4, 2));
		builder.add(materLbl,cc.xy(4,4));
		builder.add(this.labourBar, cc.xy(6, 2));
		builder.add(labLbl,cc.xy(6,4));
		builder.add(this.throughputBar, cc.xy(8, 2));
		builder.add(throuLbl,cc.xy(8,4));
		builder.add(this.downBar, cc.xy(10, 2));
		builder.add(downLbl,cc.xy(10,4));
		
		// Fixes both the size and the preferred size at 290x250, whatever size the bars request.
		this.setSize(preferredPanelSize);
		this.setPreferredSize(preferredPanelSize);
	}

	/**
	 * Paint the floor and side wall behind the bars
	 */
	public void paintComponent(Graphics g){
		super.paintComponent(g);
		
		Color oldColor = g.getColor();		
		Dimension panelSize = this.getSize();
		// The drawing height is never less than minimumHeight+14, so on a short panel the floor is
		// drawn partly off the bottom rather than squeezed.
		if(panelSize.height<minimumHeight+14){
			panelSize = new Dimension(panelSize.width, minimumHeight+14);
		}
		
		((Graphics2D)g).setColor(CmsUIDefaults.getColorLightGray());
	
		Polygon p = new Polygon();
		// The floor is a parallelogram whose back edge runs x 35–275 at 50px above the baseline
		// (height-14) and whose front edge runs x 10–250 on the baseline; at height 250 these
		// edges are at y 186 and 236.
		p.addPoint(35,panelSize.height-14-50);
		p.addPoint(275,panelSize.height-14-50);
		p.addPoint(250,panelSize.height-14);
		p.addPoint(10,panelSize.height-14);
		g.fillPolygon(p);
		
		// The left wall rises 150px from the floor's left edge, so at height 250 its top runs from
		// (10,86) to (35,36).
		Polygon sidePolygon = new Polygon();
		sidePolygon.addPoint(35,panelSize.height-14-50);
		sidePolygon.addPoint(10,panelSize.height-14);
		sidePolygon.addPoint(10,panelSize.height-14-150);
		sidePolygon.addPoint(35,panelSize.height-14-50-150);
		g.fillPolygon(sidePolygon);
		
		// A darker line marks the corner where the floor meets the side wall.
		g.setColor(new Color(176,176,176));
		g.drawLine(10, panelSize.height-14, 35, panelSize.height-14-50);
		
		g.setColor(oldColor);
	}
	
	/**
	 * Main method for development purposes
	 * 
	 * @param args
	 *            unused
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());

		// The constructor calls updateResource, so this resource must also return an active batch
		// with a current activity.
		Histogram histogram = new Histogram(new DashboardResource("code", "name", "depCode", "depName"));
		histogram.setOperationalEfficiency(150.0f);
		histogram.setMaterialEfficiency(80.0f);
		histogram.setThroughputEfficiency(120.0f);
		histogram.setLabourEfficiency(50.0f);

		panel.add(histogram, BorderLayout.CENTER);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		frame.setContentPane(panel);
		frame.pack();
		frame.setVisible(true);
	}

	/**
	 * Update the operational efficiency
	 * 
	 * @param eff -
	 *            efficiency as a %age
	 */
	private void setOperationalEfficiency(float eff) {
		this.operationalBar.setCurrentPercentage(eff);
		this.operationalBar.revalidate();
		this.operationalBar.repaint();
	}

	/**
	 * Update the material efficiency
	 * 
	 * @param eff -
	 *            efficiency as a %age
	 */
	private void setMaterialEfficiency(float eff) {
		this.materialBar.setCurrentPercentage(eff);
		this.materialBar.revalidate();		
		this.materialBar.repaint();
	}

	/**
	 * Update the labour efficiency
	 * 
	 * @param eff -
	 *            efficiency as a %age
	 */
	private void setLabourEfficiency(float eff) {

		this.labourBar.setCurrentPercentage(eff);
		this.labourBar.revalidate();
		this.labourBar.repaint();
	}

	/**
	 * Update the throughput efficiency
	 * 
	 * @param eff -
	 *            efficiency as a %age
	 */
	private void setThroughputEfficiency(float eff) {
		this.throughputBar.setCurrentPercentage(eff);
		this.throughputBar.revalidate();
		this.throughputBar.repaint();
	}
	
	private void setDownEfficiency(long duration){
		// Stored so that setMaxDownThreshold can recompute the percentage later with a new
		// maximum.
		this.downDuration = duration;
		float percentage = calculateDownPercentage();
		this.downBar.setCurrentPercentage(percentage);
		this.downBar.revalidate();
		this.downBar.repaint();
	}
	
	
	/**
	 * Set the maximum acceptable operational efficiency
	 * 	  
	 * @param maxEff
	 *            efficiency as a %age
	 */
	public void setMaxOperationalThreshold(float maxEff) {
		this.operationalBar.setUpperCutoffPercentage(maxEff);
		this.operationalBar.revalidate();
		this.operationalBar.repaint();
	}

	
	/**
	 * Set the minimum acceptable operational efficiency
	 * 
	 * @param minEff
	 *            efficiency as a %age
	 */
	public void setMinOperationalThreshold(float minEff) {
		this.operationalBar.setLowerCutoffPercentage(minEff);
		this.operationalBar.revalidate();
		this.operationalBar.repaint();
	}

	
	/**
	 * Set the maximum acceptable material efficiency
	 * 
	 * @param maxEff
	 *            efficiency as a %age
	 */
	public void setMaxMaterialThreshold(float maxEff) {
		this.materialBar.setUpperCutoffPercentage(maxEff);
		this.materialBar.revalidate();
		this.materialBar.repaint();
	}

	/**
	 * Set the minimum acceptable material efficiency
	 * 
	 * @param minEff
	 *            efficiency as a %age
	 */
	public void setMinMaterialThreshold(float minEff) {
		this.materialBar.setLowerCutoffPercentage(minEff);
		this.materialBar.revalidate();
		this.materialBar.repaint();
	}

	/**
	 * Max labour efficiency
	 * 
	 * @param maxEff
	 *            efficiency as a %age
	 */
	public void setMaxLabourThreshold(float maxEff) {
		this.labourBar.setUpperCutoffPercentage(maxEff);
		this.labourBar.revalidate();
		this.labourBar.repaint();
	}

	/**
	 * Min labour efficiency
	 * 
	 * @param minEff
	 *            efficiency as a %age
	 */
	public void setMinLabourThreshold(float minEff) {
		this.labourBar.setLowerCutoffPercentage(minEff);
		this.labourBar.revalidate();
		this.labourBar.repaint();
	}

	
	/**
	 * Set the maximum acceptable throughput efficiency
	 * 
	 * @param maxEff
	 *            efficiency as a %age
	 */
	public void setMaxThroughputThreshold(float maxEff) {
		this.throughputBar.setUpperCutoffPercentage(maxEff);
		this.throughputBar.revalidate();
		this.throughputBar.repaint();
	}

	/**
	 * Set the minimum acceptable throughput efficiency
	 * 
	 * @param minEff
	 *            efficiency as a %age
	 */
	public void setMinThroughputThreshold(float minEff) {
		this.throughputBar.setLowerCutoffPercentage(minEff);
		this.throughputBar.revalidate();
		this.throughputBar.repaint();
	}
	
	/**
	 * Unlike the other threshold setters, this changes the down bar's current percentage rather
	 * than a cutoff.
	 */
	public void setMaxDownThreshold(int maxDown){
		this.downMaxValue = maxDown;
		float percentage = calculateDownPercentage();
		this.downBar.setCurrentPercentage(percentage);
		this.downBar.revalidate();
		this.downBar.repaint();
	}
	
	/**
	 * With downDuration 30 and downMaxValue 60 the result is 100*30/60 = 50.0; with a maximum of 0
	 * it is 100*downDuration, so a duration of 3 gives 300.0.
	 */
	private float calculateDownPercentage(){
		float percentage = 0;
		if(this.downMaxValue!=0){
			percentage = 100.0f*downDuration/this.downMaxValue ;			
		}else{
			percentage = 100.0f*downDuration;
		}
		return percentage;
	}
	
	/**
	 * Always returns the fixed insets, not those of the titled border, so the layout offsets its
	 * children by these values.
	 */
	public Insets getInsets(){
		return insets;
	}
	
	public void setSelected(boolean selected){
		this.selected = selected;
		setBorderColor(selected);
		repaint();
	}
	
	/**
	 * A selected histogram uses the table selection background colour; otherwise
	 * MainDashboardPanel chooses a colour from the resource's status and mode.
	 */
	private void setBorderColor(boolean selected){
		Color titleColor;
		
		if(selected){
			titleColor = UIManager.getColor("Table.selectionBackground");
		}else{
			String status = resource.getStatus();
			String mode = resource.getMode();
			titleColor = MainDashboardPanel.getColourForStatusAndMode(status, mode);
		}
		
		border.setTitleColor(titleColor);
	}
}
