/*
 * Lays out three panels supplied by the caller. The white board sits above the working area in a
 * vertical split, and that split sits left of the properties panel in a horizontal split that
 * fills the panel.
 */
package com.cms.plugin.repetitive.ui;

import com.cms.common.ui.component.CmsPanel;
import com.cms.production.ui.WhiteBoardPanel;
import com.cms.production.ui.WorkOrderSequenceDetailsPanel;

import java.awt.BorderLayout;

import javax.swing.JSplitPane;

/**
 * White board panel for Repetitive view.
 *
 */
public class RepetitiveWhiteBoard extends CmsPanel {
	
	private WhiteBoardPanel whiteBoard;
	private WorkingAreaPanel workingArea;
	private WorkOrderSequenceDetailsPanel propertiesPanel;
	
	private JSplitPane splitPane;
	private JSplitPane mainSplitPane;
	
	public RepetitiveWhiteBoard(WhiteBoardPanel whiteBoard, WorkingAreaPanel workingArea, WorkOrderSequenceDetailsPanel propertiesPanel) {
		this.whiteBoard = whiteBoard;
		this.workingArea = workingArea;
		this.propertiesPanel = propertiesPanel;
		
		init();	
	}
	
	private void init() {
		setLayout(new BorderLayout());
		
		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		splitPane.setTopComponent(whiteBoard);
		splitPane.setBottomComponent(workingArea);
		// A resize weight of 1 gives all extra height to the white board, so the working area
		// keeps its size.
		splitPane.setResizeWeight(1);
		
		mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		mainSplitPane.setLeftComponent(splitPane);
		mainSplitPane.setRightComponent(propertiesPanel);
		// A resize weight of 1 gives all extra width to the left side, so the properties panel
		// keeps its width.
		mainSplitPane.setResizeWeight(1);
		
		add(mainSplitPane, BorderLayout.CENTER);
	}
}
