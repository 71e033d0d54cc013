/*
 * Shows a tree of document links on the left and an image preview on the right. The tree model
 * comes from the controller's URL tree. A single click on a link previews it if it is an image,
 * and a double left click launches it. A right click on a folder node offers "Browse..." only
 * after reload() has enabled it for the current record. Browse opens a file chooser confined to
 * the folder's base path and dispatches a CreateDocumentLink request with this panel as receiver.
 * The chosen file waits in tempAddNode until setDataModel receives the DocumentLinkStatus reply
 * and inserts it under the folder that was right-clicked.
 */
package com.cms.plugin.jgo2.ui;

import com.cms.common.ClientResourceManager;
import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.component.CmsFileChooser;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.ImageViewer;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDescriptor;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.handlers.DocumentLinkHandler;
import com.cms.plugin.jgo2.model.DocumentLinkStatus;
import com.cms.plugin.jgo2.model.URLTreeNodeValue;
import com.jgoodies.forms.factories.DefaultComponentFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.MalformedURLException;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Split pane showing a tree of document links next to an image preview.
 */
public class LinksPanel extends JSplitPane implements CmsDataModelWrapper {

	// controls
	private ImageViewer imageViewer = new ImageViewer();
	private CmsPanel linksPanel = new CmsPanel();

	private final int DIVIDER_LOCATION = 225;
	private JGo2TaskController controller = null;
	/**
	 * Folder targeted by Browse, set only by the right-click handler; launchFileChooser and
	 * setDataModel both read it.
	 */
	private DefaultMutableTreeNode selectedNode = null;
	/**
	 * Node for the chosen file, held between dispatching the request and receiving its OK reply.
	 */
	private DefaultMutableTreeNode tempAddNode = null;
	private DefaultTreeModel linksTreeModel = null;
	
	/**
	 * Stays false until reload() runs, so Browse is never offered before the first reload.
	 */
	private boolean allowBrowseOption = false;
	private JFrame clientShell = null;
	private JTree linksTree = null;
	private Pattern fileDrivePattern = Pattern.compile("^file:(/|//|///)[a-z]:\\\\", Pattern.CASE_INSENSITIVE);
	
	/**
	 * Creates a new LinksPanel with the specified controller
	 */
	public LinksPanel(JGo2TaskController controller) {

		super();
		this.controller = controller;
		clientShell = (JFrame) ClientResourceManager.getResource("KEY_CLIENT_SHELL");
		// Must come after the controller is assigned, because createLinksTree reads the tree model
		// from it.
		linksTree = createLinksTree();
		
		setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		setDividerLocation(DIVIDER_LOCATION);

		JPanel tempPanel = new JPanel(new BorderLayout());

		JComponent tempSeparator = DefaultComponentFactory.getInstance().createSeparator("Image");
		tempSeparator.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		tempPanel.add(tempSeparator, BorderLayout.NORTH);
		tempPanel.add(imageViewer, BorderLayout.CENTER);
		setRightComponent(tempPanel);
		
		// links panel
		tempSeparator = DefaultComponentFactory.getInstance().createSeparator("Links");
		tempSeparator.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		linksPanel.setLayout(new BorderLayout());
		linksPanel.add(tempSeparator, BorderLayout.NORTH);
		linksPanel.add(new JScrollPane(linksTree), BorderLayout.CENTER);
		setLeftComponent(linksPanel);
	}	
	
	/**
	 * Clears the preview and recomputes allowBrowseOption from the current screen's record name;
	 * only the six listed names, compared ignoring case, enable Browse.
	 */
	public void reload() {
		
		imageViewer.clear();

		String recordName = controller.getScreenManager().getDDSInformation().getRecordName();
		allowBrowseOption = ("IV009MFM_INQR1".equalsIgnoreCase(recordName) ||
				             "IV009MFM_INQR2".equalsIgnoreCase(recordName) ||
				             "IV009MFM_INQR3".equalsIgnoreCase(recordName) ||
				             "IV009PFM_INQR1".equalsIgnoreCase(recordName) ||
				             "IV009PFM_INQR2".equalsIgnoreCase(recordName) ||
				             "IV009PFM_INQR3".equalsIgnoreCase(recordName));		
	
	}
	
	private String reformatBasePath(int offset, String basePath) {
		return basePath.substring(offset).replaceAll("/", "\\\\");
	}

	private void launchFileChooser() {
		
		// The cast relies on selectedNode having been set by the right click that opened the
		// popup.
		URLTreeNodeValue userObject = (URLTreeNodeValue) selectedNode.getUserObject();
		String basePath = userObject.getBasePath();	
		// A null base path returns without any dialog.
		if ( basePath != null ) {

			String pathLowerCase = basePath.toLowerCase();
			
			if ( fileDrivePattern.matcher(basePath).find() ) {
				if ( pathLowerCase.startsWith("file:///") ) {
					basePath = reformatBasePath(8, basePath);
				} else if ( pathLowerCase.startsWith("file://") ) {
					basePath = reformatBasePath(7, basePath);
				} else if ( pathLowerCase.startsWith("file:/") ) {
					basePath = reformatBasePath(6, basePath);
				}
			} else if (pathLowerCase.startsWith("file:")) {
				basePath = reformatBasePath(5, basePath);
			} 

			File file = new File(basePath);
			if (file.exists()) {		
				launchFileChooser(userObject.getLabel(), file);
			} else {
				JOptionPane.showMessageDialog(clientShell, "'" + basePath + "' could not be located.");
			}
		} 
	}

	
	private void launchFileChooser(String groupName, File baseDir) {
		
		// The chooser starts in baseDir and refuses to leave it, see LinksFileChooser.
		LinksFileChooser chooser = new LinksFileChooser(baseDir);
		int rval = chooser.showOpenDialog(clientShell);
		if (JFileChooser.APPROVE_OPTION == rval) {
				
			File selectedFile = chooser.getSelectedFile();
			if (selectedFile != null) {

				// The reply is delivered to setDataModel on this panel; the request carries the
				// folder label, the tree key and the chosen file's name.
				Request rdv = new Request(getDocumentLinkDescriptor(), this);
				rdv.addOption(new SimpleElement("GroupName", groupName));
				rdv.addOption(new SimpleElement("Key", controller.getURLTree().getKey()));
				rdv.addOption(new SimpleElement("FileName", URLTreeNodeValue.extractFileName(selectedFile.toString())));
				RequestResponseDispatcher.dispatchRequest(rdv);
					
				// add file to tree
				try {
					// Stored as a LINK_TYPE node whose URL comes from the file's URI, so single
					// clicks can preview it once it is inserted.
					tempAddNode = new DefaultMutableTreeNode(new URLTreeNodeValue(selectedFile.toURI().toURL().toString(), URLTreeNodeValue.LINK_TYPE));
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
					
			}
		}
		
	}
	
	
	private JTree createLinksTree() {

		linksTreeModel = controller.getURLTree();
		// Tooltips show the label of the node under the mouse; returning null off any row
		// suppresses the tooltip.
		final JTree linksTree = new JTree(linksTreeModel) {
			@Override
			public String getToolTipText(MouseEvent e) {
				
				if(getRowForLocation(e.getX(), e.getY())==-1) {
					return null;
        		}
        		TreePath curPath = getPathForLocation(e.getX(), e.getY());
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) curPath.getLastPathComponent();
				final URLTreeNodeValue nodeValue = (URLTreeNodeValue) node.getUserObject();
        		return (nodeValue.getLabel());
			}
		};
		linksTree.setName("LinksPanel.linksTree");
		// A JTree shows tooltips only once it is registered with the shared ToolTipManager.
		ToolTipManager.sharedInstance().registerComponent(linksTree);
		linksTree.setCellRenderer(new URLTreeCellRenderer());

		// define popup
		
		final JPopupMenu linksPopupMenu = new JPopupMenu();
		linksPopupMenu.add(new AbstractAction("Browse...") {
			@Override
			public void actionPerformed(ActionEvent e) {
				launchFileChooser();
			}
		});
		
		linksTree.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseClicked(MouseEvent e) {

				int row = linksTree.getRowForLocation(e.getX(), e.getY());
				TreePath path = linksTree.getPathForLocation(e.getX(), e.getY());
				
				// A row of -1 means the click missed every node, and the path would then be null.
				if (row != -1) {

					DefaultMutableTreeNode clickedNode = (DefaultMutableTreeNode) path.getLastPathComponent();
				 	final URLTreeNodeValue nodeValue = (URLTreeNodeValue) clickedNode.getUserObject();
				 	
					// The first click of a double click also arrives with count 1, so a preview
					// happens before the launch.
					if (e.getClickCount() == 1) {

						// A single click on a link node previews it if it is an image and clears
						// the viewer otherwise.
						if (URLTreeNodeValue.LINK_TYPE == nodeValue.getType()) { 
		
							if (nodeValue.isImage()) {

								// Loading the image is deferred until after the mouse event has
								// been handled.
								SwingUtilities.invokeLater(new Runnable() { 	
								 	@Override
								 	public void run() {
										imageViewer.setImage(nodeValue.toURL());
									}
								});
						 		
							} else {
								imageViewer.clear();
							}
						}
					}

					if (SwingUtilities.isLeftMouseButton(e) && (e.getClickCount() == 2) ) {

						nodeValue.launch();
						
					} else if (SwingUtilities.isRightMouseButton(e)) {
						
						// select row
						linksTree.setSelectionPath(path);
		
						// Browse applies only to folder nodes on the allowed records; selectedNode
						// is set only here.
						if (allowBrowseOption && URLTreeNodeValue.FOLDER_TYPE == nodeValue.getType()) {
							selectedNode = clickedNode;
							linksPopupMenu.show(linksTree, e.getX(), e.getY());	
						}
					}
				}
			}
		});
		return linksTree;
		
	}
	
	
	/**
	 * An OK reply inserts the pending node at index 0 under selectedNode, first removing any
	 * existing child so a folder keeps a single link, then clears it. An ERROR reply picks its
	 * message by whether the folder already has a child. Any model type other than
	 * DocumentLinkStatus throws.
	 */
	public void setDataModel(CmsDataModel model) {
		
		if (model instanceof DocumentLinkStatus) {

			DocumentLinkStatus status = (DocumentLinkStatus) model;
			if ("OK".equalsIgnoreCase(status.getStatus())) {
				if (tempAddNode != null) {
					// only a single link per folder: replace any existing one
					if ( selectedNode.getChildCount() > 0) {
						linksTreeModel.removeNodeFromParent((MutableTreeNode) selectedNode.getChildAt(0));
					}
					linksTreeModel.insertNodeInto(tempAddNode, selectedNode, 0);
					// Expands the folder selected by the right click so the new link is visible.
					linksTree.expandPath(linksTree.getSelectionPath());
					tempAddNode = null;
				}
			} else if ("ERROR".equalsIgnoreCase(status.getStatus())) {
				Object component = null;
	            String errorMsg = null;
	            if ( selectedNode.getChildCount() > 0) {
	            		errorMsg = "Cannot link more than one file to a folder.";
	            } else {
	            		errorMsg = "File could not be attached.";
	            }
	            JOptionPane.showMessageDialog(clientShell, errorMsg, "Error", JOptionPane.ERROR_MESSAGE);
	        }
			
		} else {
			throw new RuntimeException ("Bad datamodel type for " + this);
		}
	}

	public void dataModelUpdated() {
	}
	
	/**
	 * Builds the CreateDocumentLink request: non-cacheable, singleton, priority 5, with its
	 * response read as DocumentLinkStatus through DocumentLinkHandler.
	 */
	private static RequestResponseDescriptor getDocumentLinkDescriptor() {
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();

		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(DocumentLinkStatus.class.getName());		
		descriptor.setDefaultHandler(DocumentLinkHandler.class.getName());
		descriptor.setPriority(5);
		descriptor.setRequestName("CreateDocumentLink");
		descriptor.setResponseName("Response_CreateDocumentLink");
		descriptor.setSingleton(true);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}

	/**
	 * File chooser restricted to the starting directory and its sub-directories.
	 */
	private class LinksFileChooser extends CmsFileChooser {
		/**
		 * Set just before a vetoed move is reverted, so the directory-change event that the revert
		 * fires is skipped and not checked again.
		 */
		private boolean directoryChangeVetoed = false;
		
		public LinksFileChooser(File baseDir) {
			
			super(baseDir);

			setDialogTitle("Select file to link");
			setApproveButtonText("Select");
			setApproveButtonToolTipText("Link selected file");
			setApproveButtonMnemonic('s');
			
			// Captured once, in lower case, so later checks are case-insensitive prefix
			// comparisons; with home "c:\docs", "C:\Docs\sub" is accepted.
			final String homeDirectory = getCurrentDirectory().toString().toLowerCase();
			
			this.addPropertyChangeListener(new PropertyChangeListener() {
				@Override
				public void propertyChange(PropertyChangeEvent evt) {
					String propertyName = evt.getPropertyName();
					if (JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(propertyName)) {        

						// ignore the change event caused by reverting a vetoed change
						if (directoryChangeVetoed) {
							directoryChangeVetoed = false;
							return;
						}
						
						JFileChooser chooser = (JFileChooser)evt.getSource();
						File oldDirectory = (File)evt.getOldValue();
						File newDirectory = (File)evt.getNewValue();
						String newDirectoryName = newDirectory.toString();

						if ( !newDirectoryName.toLowerCase().startsWith(homeDirectory) ) {
							// The flag must be set before setCurrentDirectory, because that call
							// fires the next directory-change event to this same listener.
							directoryChangeVetoed = true;	
							chooser.setCurrentDirectory(oldDirectory);
							JOptionPane.showMessageDialog(chooser, "Access only available to '" + homeDirectory + "' and its sub-directories.", "Access Denied", JOptionPane.WARNING_MESSAGE);
						}
						
					}
				}
			});
			
		}

		@Override
		protected void setUI(ComponentUI newUI) {
			// Put into the global UIManager before super.setUI, so the UI being installed picks up
			// the read-only setting.
			UIManager.put("FileChooser.readOnly", Boolean.TRUE);
			super.setUI(newUI);
		}
		
	}

	
}
