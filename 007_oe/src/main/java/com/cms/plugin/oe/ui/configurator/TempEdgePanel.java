/*
 * Builds a bordered Swing panel with an "Edges:" label above four edge check boxes, all in one
 * GridBagLayout column. The constructor runs init once, which creates the components and places
 * them. The class exposes no getters or listeners, so the check box states cannot be read from
 * outside it.
 */
package com.cms.plugin.oe.ui.configurator;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class TempEdgePanel extends JPanel {
	private CmsLabel lblEdges;
	
	private CmsCheckBox chkEdgeA;
	private CmsCheckBox chkEdgeB;
	private CmsCheckBox chkEdgeC;
	private CmsCheckBox chkEdgeD;
	
	/**
	 * A single zero-insets object shared by every constraint below. It is static and not final, so
	 * reassigning it changes the insets of panels built after that.
	 */
	private static Insets INSETS = new Insets(0,0,0,0);

	public TempEdgePanel() {
		super();
		init();
	}
	
	private void init() {
		lblEdges = new CmsLabel("Edges:");
		chkEdgeA = new CmsCheckBox("Edge A");
		chkEdgeB = new CmsCheckBox("Edge B");
		chkEdgeC = new CmsCheckBox("Edge C");
		chkEdgeD = new CmsCheckBox("Edge D");
		
		this.setLayout(new GridBagLayout());
		this.setBorder(BorderFactory.createLineBorder(CmsUIDefaults.getColorBlack()));
		
		// Every row uses gridx 0 with gridy 0 to 4, weight 1.0 in both directions, a west anchor,
		// horizontal fill and ipadx 5. Extra width therefore stretches each component, and extra
		// height is shared equally between the five rows.
		this.add(lblEdges,new GridBagConstraints(0,0,1,1,1.0,1.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,INSETS,5,0));
		this.add(chkEdgeA,new GridBagConstraints(0,1,1,1,1.0,1.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,INSETS,5,0));
		this.add(chkEdgeB,new GridBagConstraints(0,2,1,1,1.0,1.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,INSETS,5,0));
		this.add(chkEdgeC,new GridBagConstraints(0,3,1,1,1.0,1.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,INSETS,5,0));
		this.add(chkEdgeD,new GridBagConstraints(0,4,1,1,1.0,1.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,INSETS,5,0));
		
	}

}
