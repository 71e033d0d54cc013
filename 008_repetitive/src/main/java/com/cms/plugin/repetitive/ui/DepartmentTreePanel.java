package com.cms.plugin.repetitive.ui;

import com.cms.common.data.DataModelListener;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.core.PartRunInfo;
import com.cms.common.scheduler_refactored.core.PartRunInfoList;
import com.cms.common.scheduler_refactored.models.SelectorListener;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTree;
import com.cms.common.ui.component.treetable.TreeModelAdapter;
import com.cms.common.ui.generic_selector.client_filtering_selector.LocalComboBoxSelector;
import com.cms.common.ui.generic_selector.client_filtering_selector.SelectorDataModel;
import com.cms.common.ui.generic_selector.core.SelectionChangeListener;
import com.cms.common.ui.util.EDTRunner;
import com.cms.inquiries.core.BOMMaterial;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.core.RepetitiveDepartment;
import com.cms.plugin.repetitive.core.RepetitiveResource;
import com.cms.plugin.repetitive.models.DepartmentTreeModel;
import com.cms.plugin.repetitive.models.PartRunInfoSelectorElement;
import com.cms.production.ui.ProductionImageLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EventListener;
import java.util.ResourceBundle;

import javax.activation.DataHandler;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.LookAndFeel;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.text.Position;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * This class describes a tree on repetitive resources and repetitive part 
 * run information.
 *
 */
public class DepartmentTreePanel extends CmsPanel implements PartPropertiesPanelListener {
	
	
	/** A list of registered listeners */
	protected transient EventListenerList listeners;
	
	/** The tree location panel tree */
	private CmsTree tree;
	
	/** The department tree model */
	private DepartmentTreeModel model;
	
	/** The scrolling pane for the tree */
	private CmsScrollPane	scrollPane;
	
	/** The popup menu for the job tree */
	private JPopupMenu popupMenu;
	
	/** The popup menu items **/
	private JMenuItem jmniShowBOM;
	private JMenuItem jmniProperties;
	private JMenuItem jmniPartNavigator;
	private JMenuItem jmniShowResourceScheduleFromPart;
	private JMenuItem jmniShowResourceScheduleFromResource;
	private JMenuItem jmniAddToWhiteBoard;
	private JMenuItem jmniShowMaterialHotList;
	
	/**
	 * UI resource bundle
	 */
	private ResourceBundle uiText;

	/**
	 * Creates a new DepartmentTreePanel.
	 */
	public DepartmentTreePanel(DepartmentTreeModel model) {
		
		super();
		// One EventListenerList holds both ViewRequestListener and SelectorListener entries, kept
		// apart by their class key.
		this.listeners = new EventListenerList();
		
		this.model = model;
		// init uses this.model, so the model must be set before init runs.
		init(); 
	}
	
	/**
	 * Initialises the DepartmentTreePanel panel.
	 */
	private void init() {
		
		uiText = RepetitiveTaskController.getBundle(); 
		setLayout(new BorderLayout());
		
		// Create and initialise the tree.
		this.tree = new CmsTree(model);
		this.tree.setCellRenderer(new DepartmentTreeCellRenderer());
		
		// Create a dataModelListener to be notified when user changes 
		// part or resource information.
		DataModelListener dataModelListener = new DataModelListener() {
			public void dataModelUpdated() {
				// Model listeners may fire off the event dispatch thread. EDTRunner is used so
				// repaint happens on it.
				new EDTRunner() {
					@Override
					public void action() {
						revalidate();
						repaint();
					}}.doAction();
			}	
		};
		
		// Listen for changes to the part colours in the production rule list.
		RepetitiveTaskController.addProductionRuleListListener(dataModelListener);
		
		// Be notified if any parts get notes attached...
		RepetitiveTaskController.addPartRuleListListener(dataModelListener);
		
		scrollPane = new CmsScrollPane(tree);
		add(scrollPane, BorderLayout.CENTER);

		CmsPanel treeSearchPanel = getSearchPanel();
		add(treeSearchPanel, BorderLayout.SOUTH);
		
		// Initialise the popup menu
		initMenus();
	
	}
	private CmsPanel getSearchPanel() {
		CmsPanel bottomPanel = new CmsPanel(new BorderLayout());
		String partSearchString = uiText.getString("findPart");
		bottomPanel.setBorder(BorderFactory.createTitledBorder(partSearchString));
		// The model listener is registered here, before any structure change, so the part selector
		// is filled on the first load.
		final DepartmentTreeModel model = (DepartmentTreeModel)this.tree.getModel();
		final LocalComboBoxSelector partSelector = RepetitiveComponentFactory.getPartSelector();
		
		model.addTreeModelListener(new TreeModelAdapter() {


		@Override
		public void treeStructureChanged(TreeModelEvent e) {
		
		// Rebuilt from the whole model on every structure change. This covers outside service part
		// lists and every resource's parts in each department.
		ArrayList<PartRunInfo> partList = new ArrayList<PartRunInfo>();
		Object root = DepartmentTreePanel.this.model.getRoot();
			for(int i=0; i<DepartmentTreePanel.this.model.getChildCount(root); i++) {
				// Assumes every child of the root is a RepetitiveDepartment. Any other node type
				// throws ClassCastException.
				RepetitiveDepartment department = (RepetitiveDepartment)DepartmentTreePanel.this.model.getChild(root, i);
				if (department.isOutsideService()) {
					 PartRunInfoList outsideServiceParts = department.getOutsideServicePartRunInfoList();
					 if (outsideServiceParts != null) {
						 for(int j=0;j<outsideServiceParts.getPartRunInfoCount();j++) {
							 partList.add(outsideServiceParts.getPartRunInfo(j));
						 }
				     }
			    }
				for(int j=0; j<department.getResourceCount(); j++) {
					RepetitiveResource resource = department.getResource(j);
					 for(int k=0;k<resource.getPartRunInfoCount();k++) {
						 partList.add(resource.getPartRunInfo(k));
					 }
				}
			 }  
			// Sort the list and display it...
			Collections.sort(partList);
			SelectorDataModel partDataModel = new SelectorDataModel();
			for (PartRunInfo runInfo: partList) {
				PartRunInfoSelectorElement element = new PartRunInfoSelectorElement(runInfo);
				// The same part can run on several resources. Only one selector entry is kept per
				// equal element.
				if (!partDataModel.containsRecord(element)) {
					partDataModel.addRecord(element);
				}
			} // End of for...
			partSelector.getWrapper().setDataModel(partDataModel);
			
			} // End of treeStructureChanged...
			}
			);
		
			// Scroll to the selected part...
			partSelector.addSelectionChangeListener(new SelectionChangeListener() {
				@Override
				public void selectionChanged(String oldValue, String newValue) {
					PartRunInfoSelectorElement element = (PartRunInfoSelectorElement)partSelector.getSelectedElement();
					if (element != null) {
						PartRunInfo runInfo = element.getPartRunInfo();
						if (runInfo != null) {
							scrollTo(runInfo);
						}
					}
					
				}});
			bottomPanel.add(partSelector, BorderLayout.NORTH);
		
		return bottomPanel;
	} 
	private void scrollTo(PartRunInfo partRunInfo) {
		
		// Search the tree for the part run info node...
		if (partRunInfo == null || this.tree.getRowCount() <= 0) { return; }
		
		String partNumber = partRunInfo.toString();
		
		// Search from the beginning of the tree 
		TreePath path = tree.getNextMatch(partNumber, Math.min(1, tree.getRowCount() - 1), Position.Bias.Forward);
		
		// What happens if its a subsequent occurance?
		// ...don't care, just find the first occurance
		if (path != null) {
			scrollToPath(path);
		} else {
			// Find it ourselves:
			DepartmentTreeModel model = (DepartmentTreeModel)this.tree.getModel();
			// Search through the tree (depth first)
			Object root = model.getRoot();
			TreePath rootPath = tree.getPathForRow(0);
			boolean root_is_expanded = tree.isExpanded(rootPath);
			boolean found = false;
			if (!root_is_expanded) {
				tree.expandPath(rootPath);
			}
			for(int i=0; !found && i<model.getChildCount(root); i++) {
				RepetitiveDepartment department = (RepetitiveDepartment)model.getChild(root, i);
				// Try this path...
				TreePath departmentPath = tree.getNextMatch(department.toString(), 1, Position.Bias.Forward);
				if (departmentPath == null) {
					// Check the next...
					continue;
				}
				boolean department_is_expanded = tree.isExpanded(departmentPath);
				if (!department_is_expanded) {
					tree.expandPath(departmentPath);
				}
				
				for(int j=0; !found && j<model.getChildCount(department);j++) {
					Object node = model.getChild(department,j);
					if (node == null) {
						continue;
					} 
					if (node instanceof RepetitiveResource) {
						
						RepetitiveResource resource = (RepetitiveResource) model.getChild(department,j);
						
						// Try this path...
						TreePath resourcePath = tree.getNextMatch(resource.toString(), 1, Position.Bias.Forward);
						if (resourcePath == null) {
							// Check the next...
							continue;
						}
						boolean resource_is_expanded = tree.isExpanded(resourcePath);
						if (!resource_is_expanded) {
							tree.expandPath(resourcePath);
						}
						
						// If this resource is the one, select it and stop the search,
						// otherwise try all its children
						TreePath nodePath = tree.getNextMatch(partRunInfo.toString(), 0, Position.Bias.Forward);
						if (nodePath != null) {
							scrollToPath(nodePath);
							found = true;
						}
						// Collapses only nodes this search expanded itself, so a failed search
						// leaves the tree as the user had it.
						if (!found && !resource_is_expanded) {
							tree.collapsePath(resourcePath);
						}	
					} else if (node instanceof PartRunInfo) {
						
						// This is probably the only way we can search for this node
						// (there's no access to the Tree Nodes from here).
						
						TreePath nodePath = tree.getNextMatch(partRunInfo.toString(), 0, Position.Bias.Forward);
						if (nodePath != null) {
							scrollToPath(nodePath);
							found = true;
						}
					}
				}
				// Done with the resource nodes in the loop- collapse department if required
				if (!found && !department_is_expanded) {
					tree.collapsePath(departmentPath);
				}	
			}
			if (!found && !root_is_expanded) {
				// No luck - collapse the tree
				tree.collapsePath(rootPath);
			}
		}
	}
	private void scrollToPath(TreePath path) {
		if (path != null) {
			// Reads the row before expanding, since expanding a node only adds rows below it and
			// leaves its own row number unchanged.
			int pathRow = tree.getRowForPath(path);
			tree.expandPath(path);
			tree.setSelectionInterval(pathRow, pathRow);
			tree.scrollPathToVisible(path);
		}
	}

	/** Creates the menu items for this tree. */      
	private void initMenus() {
		
		// Show BOM
		jmniShowBOM = new JMenuItem("Show BOM");
		jmniShowBOM.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				Object selectedObject = getSelectedObject();
				if (selectedObject instanceof PartRunInfo) {
					PartRunInfo partRunInfo = (PartRunInfo) selectedObject;
					
					// Show the parts BOM...
					fireShowBOM(partRunInfo.getPart());
				}
			}
		});
		
		// Properties
		jmniProperties = new JMenuItem("Properties...");
		jmniProperties.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				Object selectedObject = getSelectedObject();
				if (selectedObject instanceof PartRunInfo) {
					PartRunInfo partRunInfo = (PartRunInfo) selectedObject;
					
					// Show properties screen...
					fireShowProperties(partRunInfo.getPart(), partRunInfo.getSequence());
				}
			}
		});
		
		// Show resource schedule
		jmniShowResourceScheduleFromPart = new JMenuItem("Show Resources...");
		jmniShowResourceScheduleFromPart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				Object selectedObject = getSelectedObject();
				if (selectedObject instanceof PartRunInfo) {
					PartRunInfo partRunInfo = (PartRunInfo) selectedObject;
					
					// Show resources...
					fireShowResources(partRunInfo.getPart(), partRunInfo.getSequence());
				}
			}
		});
		
		// Show resource schedule (where resource is selected item)
		jmniShowResourceScheduleFromResource = new JMenuItem("Show Resource Schedule");
		jmniShowResourceScheduleFromResource.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				Object selectedObject = getSelectedObject();
				if (selectedObject instanceof RepetitiveResource) {
					RepetitiveResource resource = (RepetitiveResource) selectedObject;
					
					// Show resource schedule...
					fireShowResources(resource.getDepartmentCode(), resource.getResourceCode());
				}
			}
		});
		
		// add to whiteboard
		jmniAddToWhiteBoard = new JMenuItem("Add to Whiteboard");
		jmniAddToWhiteBoard.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				Object selectedObject = getSelectedObject();
				if (selectedObject instanceof RepetitiveResource) {
					RepetitiveResource resource = (RepetitiveResource) selectedObject;
					BasicResourceList resourceList = new BasicResourceList();
					resourceList.addResource(resource);
					
					// Whiteboard requests go to the SelectorListeners, not the
					// ViewRequestListeners, through the same shared listener list.
					SelectorListener[] list = listeners.getListeners(SelectorListener.class);
					for (int i=0; i<list.length; i++) {
						list[i].addResources(resourceList);
					}
				}
			}
		});
		
		// Part navigator
		jmniPartNavigator = new JMenuItem(uiText.getString("partNavigator"));
		jmniPartNavigator.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				Object selectedObject = getSelectedObject();
				if (selectedObject instanceof PartRunInfo) {
					PartRunInfo partRunInfo = (PartRunInfo) selectedObject;
					
					// Show part navigator...
					fireShowPartNavigator(partRunInfo);
				}
			}
		});
		
		/** Show resource material hot list */
		jmniShowMaterialHotList = new JMenuItem("Show Material Hot List");
		jmniShowMaterialHotList.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				Object selectedObject = getSelectedObject();
				if (selectedObject instanceof RepetitiveResource) {
					RepetitiveResource resource = (RepetitiveResource) selectedObject;
					
					// Show Material Hot List...
					fireShowMaterialHotList(resource);
				}
			}
		});  
		
		// Create the popup menu...
		this.popupMenu = new JPopupMenu(); 
		this.tree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON3) {
					// Right click first moves the selection to the clicked row, so the menu acts
					// on that row. A click on empty space clears the selection and shows no menu.
					tree.setSelectionPath(tree.getPathForLocation(e.getX(),e.getY()));
					// The menu is rebuilt on every click, because the items shown depend on the
					// node type and its outside-service flag.
					popupMenu.removeAll();
					Object selectedObject = getSelectedObject();
					boolean nodeSelected = false;
					if (selectedObject != null) {
						if (selectedObject instanceof PartRunInfo) {
							// Check the parent node of this selection (will be a resource or department)
							// we (assume here that we don't have multiple node selection in this case
							// because we only have a single tree path selection...)
							boolean isOutsideServices = false;
							Object parentObject = getSelectedObjectParent();
							if (parentObject != null) {
								if (parentObject instanceof RepetitiveDepartment) {
									isOutsideServices = ((RepetitiveDepartment)parentObject).isOutsideService();
								} else if (parentObject instanceof RepetitiveResource) {
									isOutsideServices = ((RepetitiveResource)parentObject).isOutsideService();
								}
							}
							popupMenu.add(jmniShowBOM);
							// Outside service parts have no resource schedule, so that item is
							// left out for them.
							if (!isOutsideServices) {
								popupMenu.add(jmniShowResourceScheduleFromPart);
							}
							popupMenu.add(jmniProperties);
							popupMenu.add(jmniPartNavigator);
							nodeSelected = true;
						} else if (selectedObject instanceof RepetitiveResource) {
							// Outside service resources have no production schedule, so only this
							// one item is hidden for them.
							if (!((RepetitiveResource)selectedObject).isOutsideService()) {
								popupMenu.add(jmniShowResourceScheduleFromResource);
							}
							popupMenu.add(jmniAddToWhiteBoard);
							popupMenu.add(jmniShowMaterialHotList);
							nodeSelected = true;
						}
					}
					
					// Show the popup if a valid node is selected
					if (nodeSelected) {
						popupMenu.show(e.getComponent(), e.getX(), e.getY());
					}
				}
			}
		});
		
		// Now set the drag and drop handlers
		this.tree.setTransferHandler(new DepartmentTreePanelTransferHandler());
		this.tree.setDragEnabled(true);
	}
	
	/** Returns the selected object (firstNode if multiple selection) */
	private Object getSelectedObject() {
		try {
			// A missing selection makes getSelectionPath return null. The resulting exception is
			// caught and turned into a null result.
			return this.tree.getSelectionPath().getLastPathComponent();
		} catch (Exception ex) {
			return null;
		}
	}
	
	/** 
	 * Return the deepest (closest) parent in the treepath of the selectedItem.
	 */
	private Object getSelectedObjectParent() {
		try {
			TreePath selectionPath = this.tree.getSelectionPath();
			Object[] tp = selectionPath.getPath();
			// Index of the node's immediate parent in the path. Example: for a path of length 4,
			// such as root, department, resource, part, the index is 2, so the resource is
			// returned.
			int parentNodeIndex = tp.length-2;
			// A parent at index 0 is the root, so null is returned for it as well as for the root
			// itself.
			if (parentNodeIndex <= 0) {
				return null;
			}
			return tp[parentNodeIndex];
		} catch (Exception ex) {
			return null;
		}
	}
	
	
	/**
	 * Adds the specified ViewRequestListener. 
	 */
	public void addViewRequestListener(ViewRequestListener vrl) {
		this.listeners.add(ViewRequestListener.class, vrl);
	}
	
	/**
	 * Removes the specified ViewRequestListener.
	 */
	public void removeViewRequestListener(ViewRequestListener vrl) {
		this.listeners.remove(ViewRequestListener.class, vrl);
	}

	/**
	 * Notifies registered ViewRequestListeners that a BOM should be shown. 
	 */
	private void fireShowBOM(String partNumber) {
		EventListener[] listeners =  this.listeners.getListeners(ViewRequestListener.class);
		for (int i = 0; i < listeners.length; i++) {
			((ViewRequestListener)listeners[i]).showBOM(partNumber);
		}
	}
	
	/**
	 * Notifies registered ViewRequestListeners that a resource schedule should be shown. 
	 */
	private void fireShowResources(String partNumber, int sequence) {
		EventListener[] listeners =  this.listeners.getListeners(ViewRequestListener.class);
		for (int i = 0; i < listeners.length; i++) {
			((ViewRequestListener)listeners[i]).showResourceSelection(partNumber, sequence,false);
		}
	}
	
	/**
	 * Notifies registered ViewRequestListeners that a resource production
	 * schedule should be shown. 
	 */
	private void fireShowResources(String departmentCode, String resourceCode) {
		EventListener[] listeners =  this.listeners.getListeners(ViewRequestListener.class);
		for (int i = 0; i < listeners.length; i++) {
			// Show the whole resource schedule
			((ViewRequestListener)listeners[i]).showResourceProduction(departmentCode,resourceCode);
		}
	}


	/**
	 * Notifies registered ViewRequestListeners that the part properties screen should be shown. 
	 */
	private void fireShowProperties(String partNumber, int sequenceNumber) {
		EventListener[] listeners =  this.listeners.getListeners(ViewRequestListener.class);
		for (int i = 0; i < listeners.length; i++) {
			((ViewRequestListener)listeners[i]).showProperties(partNumber, sequenceNumber);
		}

	}

	/**
	 * Notifies registered ViewRequestListeners that the part navigator screen should be shown. 
	 */
	private void fireShowPartNavigator(PartRunInfo partRunInfo) {
		BOMMaterial bomMaterial = new BOMMaterial();
		bomMaterial.setPartNumber(partRunInfo.getPart());
		bomMaterial.setPartDescription(partRunInfo.getPartDescription());
		bomMaterial.setSequenceUsedIn(partRunInfo.getSequence());
		// The part type is always set to "M" for parts opened from this tree.
		bomMaterial.setPartType("M");
		
		EventListener[] listeners =  this.listeners.getListeners(ViewRequestListener.class);
		for (EventListener listener: listeners) {
			((ViewRequestListener)listener).showPartNavigator(bomMaterial);
		}
	}
	
	/**
	 * Notifies registered ViewRequestListeners that the material hot list of a resource should be shown. 
	 */
	private void fireShowMaterialHotList(RepetitiveResource resource) {
		EventListener[] listeners =  this.listeners.getListeners(ViewRequestListener.class);
		for (int i=0; i<listeners.length; i++) { 
			((ViewRequestListener)listeners[i]).showMaterialHotList(resource.getDepartmentCode(),
					resource.getResourceCode());
		}
	}
	

	/**
	 * Adds a selector listener.
	 * 
	 * @param selectorListener the selector listener to be added  
	 */
	public void addSelectorListener(SelectorListener selectorListener) {
		// Prints to standard output on every registration.
		System.out.println("Selector LIstener.added: " + selectorListener);
		this.listeners.add(SelectorListener.class,selectorListener);
	}
	
	/**
	 * Removes a selector listener.
	 */
	public void removeSelectorListener(SelectorListener selectorListener) {
		this.listeners.remove(SelectorListener.class,selectorListener);
	}

	@Override
	public void partPropertiesChanged(String partNumber) {
	}

	@Override
	public void partPropertiesHasNotes(String partNumber, boolean hasNotes) {
		((DepartmentTreeModel)this.tree.getModel()).setPartHasNotes(partNumber, hasNotes);
		
		// The notes flag is set on the model before repainting, so the renderer reads the new
		// value through doNotesExist.
		new EDTRunner() {
			@Override
			public void action() {
				revalidate();
				repaint();
			}
		}.doAction();
	}

	/**
	 * One renderer instance serves every row. Every state it changes must be reset on each call,
	 * or it carries over to the next row.
	 */
	class DepartmentTreeCellRenderer extends DefaultTreeCellRenderer {
		
		/** Parts that have notes will get a special notes icon */
		private ImageIcon notesImageIcon;
		
		/** The main panel to return for the tree for render the tree stuff */
		private JPanel rendererPanel;
		
		
		
		/** The label with a special icon */
		private JLabel notesLabel;
		

		public DepartmentTreeCellRenderer() {
			this.notesImageIcon = new ImageIcon(ProductionImageLoader.getImage("Notes"));
			this.rendererPanel = new JPanel(); 
			this.rendererPanel.setBackground(CmsUIDefaults.getColorWhite());
			this.rendererPanel.setLayout(new BorderLayout());
			this.notesLabel = new JLabel();
			this.notesLabel.setIcon(notesImageIcon);
			// The label itself sits in the panel's centre, and the panel is what gets returned.
			// The notes icon is added to or removed from the east side per row.
			this.rendererPanel.add(this,BorderLayout.CENTER);
		}
		
		/**
		 * A convenience method which sets and/or disables the icon for this cell.
		 * 
		 * @param tree a reference to the tree so we can work out if the tree is enabled, etc.
		 * @param leaf is this a leaf in the tree.
		 * @param expanded is the item in this row expanded.
		 */
		private void setIcon(JTree tree, boolean leaf, boolean expanded) {
			
			Icon currentI = null;
			
			if (leaf) {
				currentI = getLeafIcon();
			} 
			
			else if (expanded) {
				currentI = getOpenIcon();
			} 
			
			else {
				currentI = getClosedIcon();
			}
			
			// For a disabled tree, the look and feel's disabled form of the chosen icon is used
			// when it supplies one. Otherwise the plain icon is kept as the disabled icon.
			if (!tree.isEnabled()) {
				setEnabled(false);
				
				LookAndFeel laf = UIManager.getLookAndFeel();
				Icon disabledIcon = laf.getDisabledIcon(tree,currentI);
				if (disabledIcon != null) {
					currentI = disabledIcon;
				}
				
				setDisabledIcon(currentI);
			} 
			
			else {
				setEnabled(true);
				setIcon(currentI);
			}
		}
		@Override
		public Icon getDefaultLeafIcon() {
			return CmsUIDefaults.getTreeLeafIcon();
		}

		@Override
		public Component getTreeCellRendererComponent(final JTree tree, final Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			
			String partNumber = null;
			boolean hasNotes = false;
			
			// Reset on every call, since setIcon below picks from the leaf, open and closed icons.
			setLeafIcon(this.getDefaultLeafIcon());
			if (value instanceof PartRunInfo) {
				PartRunInfo partRunInfo = (PartRunInfo)value;
				partNumber = partRunInfo.getPart();
				hasNotes = partRunInfo.doNotesExist();
				
			} else {
				setIcon(null);
			} 
			
			// Throws NullPointerException if the model ever hands a null node to the renderer.
			setText(value.toString());
			
			this.hasFocus = hasFocus;
			if (sel) {
				setForeground(CmsUIDefaults.getCellSelectionFgColour());
				setBackgroundSelectionColor(CmsUIDefaults.getCellSelectionBgColour());
			} else if (partNumber != null) {
				// Parts take their colour from the production rule list. That is why the panel
				// repaints when that list changes.
				setForeground(RepetitiveTaskController.getProductionRuleColorForPart(partNumber));
			} else {
				setForeground(CmsUIDefaults.getColorBlack());
			}
			
			// Enabled is set to true for every row before setIcon runs, which disables it again
			// when the tree is disabled.
			setEnabled(true);
			setIcon(tree,leaf,expanded);
			setComponentOrientation(tree.getComponentOrientation());
				
			if (hasNotes) {
				this.rendererPanel.add(this.notesLabel,BorderLayout.EAST);
			} else {
				this.rendererPanel.remove(this.notesLabel);
			}
			// The panel's contents may change from row to row, so its layout is invalidated each
			// time before it is painted.
			this.rendererPanel.invalidate();
			
			this.selected = sel;
			
			return this.rendererPanel;
		}

	}
	
	/** Drag and Drop Handling */
	
	class DepartmentTreePanelTransferHandler extends TransferHandler {
		private DataFlavor[] dataFlavours;
		
		DepartmentTreePanelTransferHandler() {
			this.dataFlavours = new DataFlavor[2];
			this.dataFlavours[0] = PartRunInfo.PART_RUN_INFO_DATA_FLAVOR;
			this.dataFlavours[1] = RepetitiveResource.REPETITIVE_RESOURCE_DATA_FLAVOR;
		}
		@Override
		public int getSourceActions(JComponent c) {
			// Only copy is offered, so nodes are never removed from this tree by a drag.
			return TransferHandler.COPY;
		}

		@Override
		protected Transferable createTransferable(JComponent c) {
			
			assert (c instanceof CmsTree);
				
			Object selectedObject = getSelectedObject();
			if (selectedObject == null) {
				return null;
			}
			if (selectedObject instanceof PartRunInfo) {
				// The MIME type must match the flavour's, so drop targets that accept
				// PART_RUN_INFO_DATA_FLAVOR can read the node.
				return new DataHandler(selectedObject, PartRunInfo.PART_RUN_INFO_DATA_FLAVOR.getMimeType());
			} else if (selectedObject instanceof RepetitiveResource) {
				return new DataHandler(selectedObject, RepetitiveResource.REPETITIVE_RESOURCE_DATA_FLAVOR.getMimeType());
			} else {
				// Returning null for departments and the root means no drag starts from those
				// nodes.
				return null;
			}
		}
		
		protected void exportDone(JComponent c, Transferable data, int action) {
	     
	        if ((action == MOVE) || (action == COPY)) {
	        	c.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	        }
	    }
		
		
	}

}
