/*
 * Drives portal viewing and editing. It switches between the portal view and the configuration
 * view, builds Section and Option models from dropped tree items and menu nodes, and sends add,
 * update and delete requests. The current portal, a copy taken when configuration starts
 * (oldPortal), the config-mode flag and the single pending data-model listener are shared across
 * these steps. A successful request triggers a reload of the portal list. Once the reload arrives,
 * a PCDataModelListener shows the result and returns to the portal view. The portal and the portal
 * listener must be set before any show method is called, because those methods use both.
 */
package com.cms.plugin.jgo2.portal.controller;

import com.cms.common.data.DataModelListener;
import com.cms.common.ui.Launcher;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.menu.IvpMenuNode;
import com.cms.common.ui.menu.IvpMenuNodeData;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.UpdateableDataStore;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.portal.controller.exception.AnalyticsHTTPException;
import com.cms.plugin.jgo2.portal.model.TreeMenu;
import com.cms.plugin.jgo2.portal.ui.ColumnPanel;
import com.cms.plugin.jgo2.portal.ui.GadgetContainer;
import com.cms.plugin.jgo2.portal.ui.PortalConfigPanel;
import com.cms.plugin.jgo2.portal.ui.PortalListener;
import com.cms.plugin.jgo2.portal.ui.PortalPanel;
import com.cms.plugin.jgo2.portal.ui.gadget.Gadget;
import com.cms.plugin.jgo2.portal.ui.gadget.SectionGadget;
import com.cms.plugin.portal.PortalRRDFactory;
import com.cms.plugin.portal.model.Filter;
import com.cms.plugin.portal.model.Option;
import com.cms.plugin.portal.model.Portal;
import com.cms.plugin.portal.model.PortalList;
import com.cms.plugin.portal.model.Section;
import com.cms.plugin.portal.model.TreeItem;
import com.cms.plugin.portal.security.PortalSecurityManager;

import java.awt.Component;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.tree.TreeModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PortalController {

	private static final Logger logger = LogManager.getLogger(PortalController.class);

	private final static ResourceBundle uiText = JGo2TaskController.getBundle();

	private JGo2TaskController controller;

	private PortalPanel portalPanel;

	private PortalConfigPanel configPanel;

	private AnalyticsHTTPClient client;

	private Portal portal;

	private Portal oldPortal;

	private TreeModel ivpMenuTreeModel;

	private PortalListener portalListener;

	private boolean inPortalConfigMode;

	private PortalController.PCDataModelListener dataModelListener;

	public PortalController(JGo2TaskController contrlr, PortalPanel pp) {
		this.controller = contrlr;
		this.portalPanel = pp;
		this.configPanel = new PortalConfigPanel(contrlr, this);
		this.inPortalConfigMode = false;
		initializeClient();
	}

	public ResourceBundle getBundle() {
		return JGo2TaskController.getBundle();
	}

	public void setPortalListener(PortalListener l) {
		portalListener = l;
	}

	public PortalListener getPortalListener() {
		return portalListener;
	}

	public void setIvpMenu(TreeModel treeModel) {
		this.ivpMenuTreeModel = treeModel;
	}

	/**
	 * On confirm, a portal id of 0 marks a portal not yet saved, so it is added; otherwise it is
	 * updated. Either way a copy is sent, and the switch back to the portal view waits for the
	 * reload handler. On cancel, the view returns at once and the copy taken on entry is restored.
	 */
	public void showPortalPanel(boolean isConfirm) {
		inPortalConfigMode = false;
		if (isConfirm) {
			if (portal.getPortalId() == 0) {
				this.addPortal(portal.getCopy());
			} else {
				updatePortal(portal.getCopy());
			}
		} else {
			portalListener.showPortalPanel(portalPanel);
			this.portalPanel.setPortal(oldPortal, false);
		}
	}

	public void showNewPortalConfigPanel() {
		String newPortalName = getNewPortalName();
		if (newPortalName == null) {
			return;
		}
		controller.updateHeader("", newPortalName, "");
		Portal newPortal = new Portal();
		newPortal.setName(newPortalName);
		showPortalConfigPanel(newPortal);
	}

	public void showPortalConfigPanel() {
		showPortalConfigPanel(portal);
	}

	/**
	 * The copy of the current portal is taken before the panel switches to the edited one. That
	 * copy is what a cancel restores and what updatePortal checks permissions against. Drop
	 * targets are attached last so they reach the gadgets of the portal just placed in the panel.
	 */
	public void showPortalConfigPanel(Portal newPortal) {
		inPortalConfigMode = true;
		oldPortal = portal.getCopy();
		this.portalPanel.setPortal(newPortal, false);
		portalListener.showPortalConfigPanel(configPanel);
		initializeListPanel();
		this.configPanel.setPortalPanel(portalPanel);
		addDropTargetToPortalColumns();
	}

	public Portal getPortal() {
		return portal;
	}

	public void setPortal(Portal p) {
		portal = p;
	}

	public PortalPanel getPortalPanel() {
		return this.portalPanel;
	}

	public PortalConfigPanel getPortalConfigPanel() {
		return this.configPanel;
	}

	public AnalyticsHTTPClient getClient() {
		return client;
	}

	public boolean isInPortalConfigMode() {
		return inPortalConfigMode;
	}

	public void reportGadgetClick(String commandline, String commandlineParms) throws Exception {

		if (inPortalConfigMode) {
			return;
		}

		String filename = null;
		try {
			String formtype = "-1";
			filename = client.getReport(commandline, formtype, commandlineParms);
		} catch (AnalyticsHTTPException e) {
			logger.error(e);
			throw new Exception(uiText.getString("Portal.analyticsConnectionError"));
		}

		if (filename != null) {
			filename = "file:///" + filename;
			try {
				Launcher.showDocument(new URL(filename));
			} catch (MalformedURLException e) {
				logger.error("", e);
				throw new Exception(uiText.getString("Portal.invalidUrl"));
			}
		}
	}

	/**
	 * Any failure, including a malformed login URL, is reported as a connection error.
	 */
	public void linkAnalyticsServerClick() throws Exception {
		try {
			linkGadgetClick("", getClient().getLoginTokenURL());
		} catch (Exception e) {
			throw new Exception(uiText.getString("Portal.analyticsConnectionError"));
		}
	}

	public void linkGadgetClick(String commandline, String commandlineParms) throws Exception {

		try {
			Launcher.showDocument(new URL(commandlineParms));
		} catch (MalformedURLException e) {
			logger.error("Error launching URL of Gadget: " + commandline, e);
			throw new Exception(uiText.getString("Portal.invalidUrl"));
		}
	}

	/**
	 * Shared selects type 2 and private selects type 3. These are the type values later passed to
	 * the PortalSecurityManager checks.
	 */
	public void updatePortalType(boolean shared) {
		if (shared) {
			portal.setPortalType(2);
		} else {
			portal.setPortalType(3);
		}
	}

	private void initializeClient() {
		client = new AnalyticsHTTPClient();
	}

	/**
	 * The tree model is installed before the menu model is merged in. That menu model comes from
	 * setIvpMenu.
	 */
	private void initializeListPanel() {
		TreeMenu tm = new TreeMenu(client);
		this.configPanel.getListPanel().getTree().setModel(tm.getTreeMenu());
		tm.updateIvpMenu(ivpMenuTreeModel);
	}

	private void addDropTargetToPortalColumns() {
		// add drop target to columns
		Component[] componentData;
		Gadget gadget;
		// Each child of a column is cast to GadgetContainer. Only SectionGadgets get a
		// GadgetTransferHandler, so drops onto other gadget kinds are not accepted there.
		for (Iterator it = portalPanel.getColumns().iterator(); it.hasNext();) {
			CmsPanel column = (CmsPanel) it.next();
			componentData = column.getComponents();
			for (Component c : componentData) {
				gadget = ((GadgetContainer) c).getGadget();
				// only add drop target to SectionGadgets
				if (gadget instanceof SectionGadget) {
					gadget.setTransferHandler(new GadgetTransferHandler(this));
				}
			}
		}
	}

	private String getNewPortalName() {
		return getNewPortalName("");
	}

	/**
	 * Shows the prompt again while the entry is blank or only spaces. Cancel returns null, and an
	 * accepted name is returned without trimming.
	 */
	private String getNewPortalName(String defaultValue) {
		String newPortalName;
		do {
			newPortalName = (String) JOptionPane.showInputDialog(getPortalConfigPanel(), uiText.getString("Portal.enterPortalName"), uiText.getString("Portal.portalName"),
					JOptionPane.QUESTION_MESSAGE, null, null, defaultValue);
			if (newPortalName == null) {
				// user clicked cancel
				return null;
			}
		} while (newPortalName.trim().equals(""));
		return newPortalName;
	}

	/**
	 * A null section means no option was built, either because the user closed the URL dialog or
	 * because the item type has no case in treeItemToOption. Zero-based indices become one-based:
	 * column 0 and row 2 are stored as column 1 and row 3.
	 */
	public void addTreeItemSection(int columnNum, int rowNum, ColumnPanel column, TreeItem treeItem, String title) {
		Section sectionData = treeItemToSection(column, treeItem, title);
		if (sectionData == null) {
			return;
		}
		// must be 1 based
		sectionData.setColumn(columnNum + 1);
		// must be 1 based
		sectionData.setRow(rowNum + 1);
		addSectionToPortal(sectionData);
	}

	public void addMenuNodeSection(int columnNum, int rowNum, IvpMenuNode menuNode, String title) {
		// No null check is needed because menuNodeDataToSection returns a section in every case.
		Section sectionData = menuNodeDataToSection(menuNode.getMenuDataEntry(), title);
		// must be 1 based
		sectionData.setColumn(columnNum + 1);
		// must be 1 based
		sectionData.setRow(rowNum + 1);
		addSectionToPortal(sectionData);
	}

	public void addTreeItemOption(SectionGadget sectionGadget, TreeItem treeItem) {
		Option optionData = treeItemToOption(sectionGadget, treeItem);
		if (optionData == null) {
			return;
		}
		portal.addOption((Section) sectionGadget.getModel(), optionData);
	}

	public void addMenuNodeOption(SectionGadget sectionGadget, IvpMenuNode menuNode) {
		Option optionData = menuNodeDataToOption(menuNode.getMenuDataEntry());
		portal.addOption((Section) sectionGadget.getModel(), optionData);
	}

	public void removeSectionFromPortal(Section sectionData) {
		portal.removeSection(sectionData);
	}

	/**
	 * Works out the target row in the source's current numbering before moving. In the same
	 * column, inserting after a target above the source shifts past it: source 5, target 2 gives
	 * 3. Inserting before a target below the source steps back one: source 2, target 5 gives 4.
	 * Across columns, inserting after simply adds one.
	 */
	public boolean moveSectionInPortal(Section sourceSectionData, Section targetSectionData, boolean insertAfter) {
		boolean modifiedPortal = false;
		int sectionToMoveColumn = sourceSectionData.getColumn();
		int sectionToMoveRow = sourceSectionData.getRow();
		int targetColumn = targetSectionData.getColumn();
		int targetRow = targetSectionData.getRow();

		if (sectionToMoveColumn == targetColumn) {
			if (insertAfter) {
				if (sectionToMoveRow > targetRow) {
					targetRow++;
				}
			} else {
				if (targetRow > sectionToMoveRow) {
					targetRow--;
				}
			}
		} else {
			if (insertAfter) {
				targetRow++;
			}
		}

		// Nothing moves when source and target are the same section or the computed spot is the
		// current one. For example, source 3 inserted before target 4 in the same column computes
		// row 3, so false is returned.
		if (!(sourceSectionData.equals(targetSectionData)) && !((sectionToMoveColumn == targetColumn) && (sectionToMoveRow == targetRow))) {
			modifiedPortal = true;
			portal.moveSection(sourceSectionData, targetColumn, targetRow);
		}

		return modifiedPortal;
	}

	public void removeOptionFromSection(Section sectionData, Option optionData) {
		portal.removeOption(sectionData, optionData);
	}

	private void addSectionToPortal(Section section) {
		portal.addSectionInOrder(section);
	}

	private Section treeItemToSection(JComponent component, TreeItem item, String sectionTitle) {
		Section section = new Section();
		section.setText(sectionTitle);
		Option option = treeItemToOption(component, item);
		if (option == null) {
			return null;
		}
		section.addOption(option, true);
		return section;
	}

	/**
	 * Types without a case here leave the option null, and callers drop the item.
	 */
	private Option treeItemToOption(JComponent component, TreeItem item) {
		Option newOption = null;
		TreeItem.Type type = item.getType();
		switch (type)
		{
			case ANALYTICS_LINK:
				newOption = buildAnalyticsLinkOption(item);
				break;
			case ADD_NEW_LINK:
				newOption = buildAddNewLinkOption(component);
				break;
			case CHART:
				newOption = buildChartOption(item);
				break;
			case REPORT:
				newOption = buildReportOption(item);
				break;
		}
		return newOption;
	}

	private Section menuNodeDataToSection(IvpMenuNodeData menuNodeData, String sectionTitle) {
		Section section = new Section();
		section.setText(sectionTitle);
		section.addOption(menuNodeDataToOption(menuNodeData), true);
		return section;
	}

	private Option menuNodeDataToOption(IvpMenuNodeData menuNodeData) {
		Option newOption = new Option();
		newOption.setText(menuNodeData.getDescription());
		newOption.setDetailType(menuNodeData.getEntryType());
		newOption.setMenu(menuNodeData.getParentName());
		newOption.setMenuOption(menuNodeData.getOptionIndex());
		newOption.setCommand(menuNodeData.getCommandLine());
		newOption.setMenuNodeData(menuNodeData);
		return newOption;
	}

	private Option buildAnalyticsLinkOption(TreeItem treeItem) {
		Option newOption = new Option();
		newOption.setText(treeItem.getName());
		newOption.setDetailType(Option.DetailType.URL_LINK.getType());
		// Stores the type name itself as the command instead of a URL.
		newOption.setCommand(TreeItem.Type.ANALYTICS_LINK.toString());
		return newOption;
	}

	private Option buildAddNewLinkOption(JComponent parent) {
		// get URL
		String urlValue = "";
		boolean isInvalidUrl;
		do {
			// The prompt is refilled with the previous entry, so an invalid URL can be corrected.
			// Validity is tested by constructing a java.net.URL.
			urlValue = (String) JOptionPane.showInputDialog(parent, uiText.getString("Portal.enterUrl"), uiText.getString("Portal.inputRequired"), JOptionPane.QUESTION_MESSAGE, null, null, urlValue);
			if (urlValue == null) {
				// user closed dialog
				return null;
			}
			// validate
			try {
				new URL(urlValue);
				isInvalidUrl = false;
			} catch (MalformedURLException mue) {
				JOptionPane.showMessageDialog(parent, uiText.getString("Portal.invalidUrl"), uiText.getString("error"), JOptionPane.ERROR_MESSAGE);
				isInvalidUrl = true;
			}
		} while (isInvalidUrl);
		// get description
		String description;
		do {
			// The description must not be blank. Closing either dialog abandons the whole option.
			description = JOptionPane.showInputDialog(parent, uiText.getString("Portal.enterUrlDescription"), uiText.getString("Portal.inputRequired"), JOptionPane.QUESTION_MESSAGE);
			if (description == null) {
				// user closed dialog
				return null;
			}
		} while (description.trim().equals(""));

		// build Option
		Option newOption = new Option();
		newOption.setText(description);
		newOption.setDetailType(Option.DetailType.URL_LINK.getType());
		newOption.setCommand(urlValue);

		return newOption;
	}

	private Option buildChartOption(TreeItem treeItem) {
		Option newOption = new Option();
		newOption.setText(treeItem.getName());
		newOption.setDetailType(Option.DetailType.ANALYTICS_CHART.getType());
		newOption.setChartId(treeItem.getId());
		// build list of filters
		for (String filter : (List<String>) (List) treeItem.getUserPref()) {
			Filter newFilter = new Filter();
			newFilter.setText(filter);
			newOption.addFilter(newFilter, true);
		}
		return newOption;
	}

	private Option buildReportOption(TreeItem treeItem) {
		Option newOption = new Option();
		newOption.setText(treeItem.getName());
		newOption.setDetailType(Option.DetailType.ANALYTICS_REPORT.getType());
		newOption.setReportId(treeItem.getId());
		// build list of filters
		for (String filter : (List<String>) (List) treeItem.getUserPref()) {
			Filter newFilter = new Filter();
			newFilter.setText(filter);
			newOption.addFilter(newFilter, true);
		}
		return newOption;
	}

	/*
	 * DataModel related methods
	 */

	public void addPortal(Portal portal) {
		// make sure user has proper permissions
		if (!PortalSecurityManager.getInstance().isAddAllowed(portal.getPortalId(), portal.getPortalType())) {
			requestResponseFail(uiText.getString("Portal.invalidPermission"));
			return;
		}

		// remember the existing portals so the added one can be found afterwards
		PortalList portalList = (PortalList) UpdateableDataStore.getUpdateableDataStore().getData("PortalList");
		// The ids in this snapshot let addPortalSuccess find which entry in the reloaded list is
		// the new one.
		List<Portal> userPortals = new ArrayList<Portal>();
		for (int i = 0; i < portalList.getDataCount(); i++) {
			userPortals.add(portalList.getPortalAt(i));
		}

		Request req = new Request(PortalRRDFactory.getAddPortalDescriptor());
		req.addOption(portal.getSaxRepresentable());
		req.addNewResponseListener(new PortalController.PCNewResponseListener(RequestType.ADD, userPortals, 0));
		RequestResponseDispatcher.dispatchRequest(req);
	}

	public void updatePortal(Portal newPortal) {
		// make sure user has permission to update old portal
		if (!PortalSecurityManager.getInstance().isUpdateAllowed(oldPortal.getPortalId(), oldPortal.getPortalType())) {
			newPortal.setPortalType(PortalSecurityManager.getInstance().fixPortalType(newPortal.getPortalType()));
			String newPortalName = getNewPortalName(newPortal.getName());
			if (newPortalName == null) {
				return;
			} else {
				newPortal.setName(newPortalName);
			}
			newPortal.setPortalId(0);
			addPortal(newPortal);
			return;
		}
		// make sure user has permission to update new portal
		if (!PortalSecurityManager.getInstance().isUpdateAllowed(newPortal.getPortalId(), newPortal.getPortalType())) {
			requestResponseFail(uiText.getString("Portal.invalidPermission"));
			return;
		}

		Request req = new Request(PortalRRDFactory.getUpdatePortalDescriptor());
		req.addOption(newPortal.getSaxRepresentable());
		req.addNewResponseListener(new PortalController.PCNewResponseListener(RequestType.UPDATE, null, newPortal.getPortalId()));
		RequestResponseDispatcher.dispatchRequest(req);
	}

	public void deletePortal(Portal portal) {
		// make sure user has permission to delete portal
		if (!PortalSecurityManager.getInstance().isDeleteAllowed(portal.getPortalId(), portal.getPortalType())) {
			requestResponseFail(uiText.getString("Portal.invalidPermission"));
			return;
		}

		Request req = new Request(PortalRRDFactory.getDeletePortalDescriptor());
		// The id is sent as a string element named PortalID.
		SimpleElement e = new SimpleElement("PortalID", portal.getPortalId() + "");
		req.addOption(e);
		req.addNewResponseListener(new PortalController.PCNewResponseListener(RequestType.DELETE, null, 0));
		RequestResponseDispatcher.dispatchRequest(req);
	}

	/**
	 * Only one pending listener is kept. A listener from an earlier request is removed so that it
	 * does not also react to this reload, and the new one is registered before the list request is
	 * sent.
	 */
	private void requestNewPortalList(RequestType requestType, List<Portal> userPortals, int portalId) {
		// remove existing listener
		PortalList portalList = (PortalList) UpdateableDataStore.getUpdateableDataStore().getData("PortalList");
		if (this.dataModelListener != null) {
			portalList.removeDataModelListener(this.dataModelListener);
		}
		// create new listener
		this.dataModelListener = new PortalController.PCDataModelListener(requestType, userPortals, portalId);
		portalList.addDataModelListener(this.dataModelListener);
		// update model
		controller.sendPortalListRequest();
	}

	/**
	 * The first portal in the reloaded list whose id is not in the snapshot is shown as the added
	 * one. If every id was already present, the disabled placeholder is shown instead.
	 */
	private void addPortalSuccess(List<Portal> userPortals) {
		boolean portalFound = false;
		PortalList portalList = (PortalList) UpdateableDataStore.getUpdateableDataStore().getData("PortalList");
		for (int i = 0; i < portalList.getDataCount(); i++) {
			portalFound = false;
			Portal tempPortal = portalList.getPortalAt(i);
			for (Portal tempPortal2 : userPortals) {
				if (tempPortal2.getPortalId() == tempPortal.getPortalId()) {
					portalFound = true;
					break;
				}
			}
			if (!portalFound) {
				portalPanel.setPortal(tempPortal, false);
				return;
			}
		}

		// no new portal found if we get here
		portalPanel.setPortal(getDisabledPortal(), false);
	}

	private void updatePortalSuccess(int portalId) {
		PortalList portalList = (PortalList) UpdateableDataStore.getUpdateableDataStore().getData("PortalList");
		Portal updatedPortal = portalList.getPortal(portalId);
		if (updatedPortal != null) {
			portalPanel.setPortal(updatedPortal, false);
		} else {
			// no portal found if we get here
			portalPanel.setPortal(getDisabledPortal(), false);
		}
	}

	private void deletePortalSuccess() {
		portalListener.portalDeleted();
	}

	/**
	 * An id of -1 marks a placeholder portal shown when the expected portal is not found.
	 */
	private Portal getDisabledPortal() {
		Portal p = new Portal();
		p.setPortalId(-1);
		return p;
	}

	/*
	 * Notification related methods
	 */

	private void requestResponseFail(String ivpMessage) {
		// Reports the failure and enables the config panel's actions again, so the user stays in
		// configuration mode and can retry.
		JOptionPane.showMessageDialog(getPortalConfigPanel(), ivpMessage, uiText.getString("error"), JOptionPane.ERROR_MESSAGE);
		configPanel.setActionsEnabled(true);
	}

	/**
	 * Carries the request kind, the portal snapshot and the id from dispatch to the reload step.
	 * Success triggers a portal-list reload, and failure shows the response messages as text.
	 */
	private class PCNewResponseListener implements NewResponseListener {

		private RequestType requestType;

		private List<Portal> portalList;

		private int portalId;

		public PCNewResponseListener(RequestType requestType, List<Portal> portalList, int portalId) {
			this.requestType = requestType;
			this.portalList = portalList;
			this.portalId = portalId;
		}

		public void requestSucceeded() {
			requestSucceeded(null);
		}

		public void requestSucceeded(ServiceResponseMessageList serviceResponseMessageList) {
			requestNewPortalList(this.requestType, this.portalList, portalId);
		}

		public void requestFailed(ServiceResponseMessageList serviceResponseMessageList) {
			requestFailed(serviceResponseMessageList, null);
		}

		public void requestFailed(ServiceResponseMessageList serviceResponseMessageList, Object additionalInformation) {
			requestResponseFail(serviceResponseMessageList.toString());
		}
	}

	private enum RequestType {
		ADD,
		UPDATE,
		DELETE;
	}

	private class PCDataModelListener implements DataModelListener {

		private RequestType requestType;

		private List<Portal> portalList;

		private int portalId;

		public PCDataModelListener(RequestType requestType, List<Portal> portalList, int portalId) {
			this.requestType = requestType;
			this.portalList = portalList;
			this.portalId = portalId;
		}

		/**
		 * After handling the reload, the listener unregisters the current pending listener and
		 * clears the field, so later list updates do not repeat this step. Showing the portal
		 * panel last ends configuration mode in the view for each request kind.
		 */
		public void dataModelUpdated() {
			if (RequestType.ADD == this.requestType) {
				addPortalSuccess(portalList);
			} else if (RequestType.UPDATE == this.requestType) {
				updatePortalSuccess(portalId);
			} else if (RequestType.DELETE == this.requestType) {
				deletePortalSuccess();
			}
			if (dataModelListener != null) {
				PortalList portalList = (PortalList) UpdateableDataStore.getUpdateableDataStore().getData("PortalList");
				portalList.removeDataModelListener(dataModelListener);
				dataModelListener = null;
			}

			portalListener.showPortalPanel(portalPanel);
		}
	}
}
