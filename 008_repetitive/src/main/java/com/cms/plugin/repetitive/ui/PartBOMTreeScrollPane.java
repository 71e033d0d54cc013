/*
 * Shows the parts of a BOMData as a scrollable tree, built once at construction through
 * PartBOMTreeModel and drawn by PartsTreeRenderer. The pane has a fixed preferred and minimum
 * size. An inner listener is registered with RepetitiveTaskController for both production rule and
 * part rule list changes, and on each change it revalidates and repaints the pane on the event
 * dispatch thread. The pane also registers itself for tree selection events, yet its own
 * valueChanged and dataModelUpdated bodies are empty.
 */
package com.cms.plugin.repetitive.ui;

import com.cms.common.data.DataModelListener;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTree;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.core.BOMData;
import com.cms.plugin.repetitive.models.PartBOMTreeModel;

import java.awt.Dimension;

import javax.swing.ScrollPaneConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class PartBOMTreeScrollPane extends CmsScrollPane implements TreeSelectionListener, DataModelListener
{
	private BOMData bomData;
	// ////////////////////////////////////////////////////////////////////////////
	// part BOM tree components
	// ////////////////////////////////////////////////////////////////////////////
	private static final Dimension matPartsScrollPaneDimension = new Dimension(200, 50);
	private CmsTree materialPartsJTree;
	
	public PartBOMTreeScrollPane(BOMData bomData)
	{
		this.bomData = bomData;
		init();
		setPreferredSize(matPartsScrollPaneDimension);
		setMinimumSize(matPartsScrollPaneDimension);		
	}
	
	private void init()
	{
		this.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);	
		this.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);		
		materialPartsJTree = buildMPJTree(bomData);
		materialPartsJTree.setCellRenderer(new PartsTreeRenderer());		
		this.setViewportView(materialPartsJTree);		
		materialPartsJTree.addTreeSelectionListener(this);
		
		// A separate listener, not this pane, reacts to rule list changes; this pane's own
		// dataModelUpdated is not the one registered.
		DataModelListener dml = new DataModelListener()
		{
			
			@Override
			public void dataModelUpdated()
			{
				new EDTRunner()
				{				
					@Override
					public void action()
					{
						// Layout is recomputed before repainting so size changes in tree rows show
						// up in the redraw.
						PartBOMTreeScrollPane.this.revalidate();
						PartBOMTreeScrollPane.this.repaint();
					}
				}.doAction();
				
			}
		};
		
		RepetitiveTaskController.addProductionRuleListListener(dml);
		RepetitiveTaskController.addPartRuleListListener(dml);
	}
	
	private CmsTree buildMPJTree(BOMData bomData)
	{
		return new CmsTree(new PartBOMTreeModel(bomData));
	}	
	
	@Override
	public void valueChanged(TreeSelectionEvent e)
	{
		//not used in the current implementation
		
	}

	@Override
	public void dataModelUpdated()
	{
		// not used in the current implementation
		
	}

	
	

}
