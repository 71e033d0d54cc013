package com.cms.plugin.jgo2.portal.controller;

import com.cms.common.ClientResourceManager;
import com.cms.common.data.DataModelListener;
import com.cms.common.data.LicenceState;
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
import com.cms.plugin.portal.model.Option.OptionType;
import com.cms.plugin.portal.model.Portal;
import com.cms.plugin.portal.model.PortalList;
import com.cms.plugin.portal.model.Section;
import com.cms.plugin.portal.model.TreeItem;
import com.cms.plugin.portal.model.TreeItem.Type;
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
import javax.swing.JTree;
import javax.swing.SwingWorker;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The Controller for the Portal Plugin. The Controller is responsible for handling all of
 * the Model and View objects and mediates between the View and the Model.
 */
public class PortalController {

    public static boolean ANALYTICS_LICENSE = true;
    public static LicenceState ANALYTICS_LICENCE_STATE = null;
    private static final String ANALYTICS_LINK = "<a href=\"%s\" title=\"%s\">%s</a>";

    private static final Logger logger = LogManager.getLogger(PortalController.class);
    private static final ResourceBundle uiText = JGo2TaskController.getBundle();

    private JGo2TaskController controller;
    private PortalPanel portalPanel;
    private PortalConfigPanel configPanel;
    private AnalyticsHTTPClient client;
    private Portal portal;
    private Portal oldPortal;
    private TreeModel ivpMenuTreeModel;
    private PortalListener portalListener;
    private boolean inPortalConfigMode;
    private PCDataModelListener dataModelListener;

    public PortalController(final JGo2TaskController controller, final PortalPanel portalPanel) {
        this.controller = controller;
        this.portalPanel = portalPanel;
        configPanel = new PortalConfigPanel(controller, this);
        inPortalConfigMode = false;

        // The licence state is shared across instances through these static fields and is
        // overwritten each time a controller is constructed. ANALYTICS_LICENSE is true only for
        // VALID.
        ANALYTICS_LICENCE_STATE = (LicenceState) ClientResourceManager
                .getResource("KEY_ANALYTICS_LICENCE_STATE");
        ANALYTICS_LICENSE = ANALYTICS_LICENCE_STATE == LicenceState.VALID;

        initializeClient();
    }

    public boolean isAnalyticsAllowed() {
        return ClientResourceManager.useCMSAnalytics();
    }

    public ResourceBundle getBundle() {
        return JGo2TaskController.getBundle();
    }

    public void setPortalListener(final PortalListener portalListener) {
        this.portalListener = portalListener;
    }

    public PortalListener getPortalListener() {
        return portalListener;
    }

    /**
     * Set the IVP Menu TreeModel.
     * 
     * @param ivpMenuTreeModel
     */
    public void setIvpMenu(final TreeModel ivpMenuTreeModel) {
        this.ivpMenuTreeModel = ivpMenuTreeModel;
    }

    /**
     * Show the Portal panel.
     * 
     * @param save
     *            Save the portal when switching back to the Portal panel?
     */
    public void showPortalPanel(final boolean save) {
        inPortalConfigMode = false;
        if (save) {
            // An id of 0 marks a portal never saved on the server, so it is sent as an add; any
            // other id is sent as an update. Both paths send a copy so later edits in the config
            // panel do not change the request.
            if (portal.getPortalId() == 0) {
                addPortal(portal.getCopy());
            } else {
                updatePortal(portal.getCopy());
            }
        } else {
            portalListener.showPortalPanel(portalPanel);
            setPortal(oldPortal, false);
        }
    }

    /**
     * Show the Portal Config Panel and create a new Portal with a given name.
     */
    public void showNewPortalConfigPanel() {
        final String newPortalName = getNewPortalName();
        if (newPortalName == null) {
            return;
        }
        controller.updateHeader("", newPortalName, "");
        final Portal portal = new Portal();
        portal.setName(newPortalName);
        showPortalConfigPanel(portal);
    }

    /**
     * Show the Portal Config Panel.
     */
    public void showPortalConfigPanel() {
        showPortalConfigPanel(portal);
    }

    /**
     * Show the Portal Config Panel.
     * 
     * @param portal
     *            The Portal to configure.
     */
    public void showPortalConfigPanel(final Portal portal) {
        inPortalConfigMode = true;
        // The copy is taken before this.portal is replaced, so cancelling with
        // showPortalPanel(false) can restore it. This requires a current portal to be set already,
        // or getCopy() is called on null.
        oldPortal = this.portal.getCopy();
        setPortal(portal);
        if (checkAnalytics()) {
            // Check server connectivity before building the config panel.
            new ServerConnectivityTask(new ServerConnectivityCallback() {
                @Override
                public void process() {
                    if (client.isAnalyticsAvailable()) {
                        configPanel.setMessage("", false);
                    } else {
                        configPanel.setMessage(uiText.getString("Portal.analyticsUnavailable"));
                    }
                    initPortalConfigPanel(portal);
                }
            }).execute();
        } else {
            initPortalConfigPanel(portal);
        }
    }

    /**
     * Get the current {@link Portal}.
     * 
     * @return The portal.
     */
    public Portal getPortal() {
        return portal;
    }

    /**
     * Set the current {@link Portal}; this does not set the Portal in the Portal Panel.
     * 
     * @param portal
     *            The new portal.
     */
    public void setPortal(final Portal portal) {
        this.portal = portal;
    }

    /**
     * Set the current {@link Portal} and update the the Portal Panel
     * 
     * @param portal
     *            The new portal.
     */
    public void setPortal(final Portal portal, final boolean isMenu) {
        this.portal = portal;
        // The panel update is deferred until a connectivity check completes, so portalPanel may
        // still show the previous portal for a while after this.portal has changed. This relies on
        // client being non-null; initializeClient leaves it null when analytics is not allowed.
        new ServerConnectivityTask(new ServerConnectivityCallback() {
            @Override
            public void process() {
                portalPanel.setPortal(portal, isMenu);
            }
        }).execute();
    }

    /**
     * Get the portal panel.
     */
    public PortalPanel getPortalPanel() {
        return portalPanel;
    }

    /**
     * Get the portal configuration panel.
     */
    public PortalConfigPanel getPortalConfigPanel() {
        return configPanel;
    }

    /**
     * Get the HTTP client.
     */
    public AnalyticsHTTPClient getClient() {
        return client;
    }

    /**
     * Are we in the Portal configuration panel mode?
     */
    public boolean isInPortalConfigMode() {
        return inPortalConfigMode;
    }

    /**
     * Execute an Analytics report from the given click on a Gadget.
     * 
     * @param gadgetName
     *            The name of the Gadget that was clicked.
     * @param reportType
     *            The type of report.
     * @throws Exception
     *             An Analytics error message.
     */
    public void reportGadgetClick(final String gadgetName, final String reportType) throws Exception {
        // A licence in any state other than INVALID or EXPIRED falls through and the request is
        // still attempted.
        if (!ANALYTICS_LICENSE) {
            switch (ANALYTICS_LICENCE_STATE) {
            case INVALID:
                throw new Exception(uiText.getString("Portal.noAnalyticsLicense"));
            case EXPIRED:
                throw new Exception(uiText.getString("Portal.analyticsExpired"));
            default:
                break;
            }
        }
        String reportPath;
        try {
            reportPath = client.getReport(gadgetName, "-1", reportType);
        } catch (AnalyticsHTTPException e) {
            throw new Exception(uiText.getString("Portal.analyticsUnavailable"));
        }
        if (reportPath != null) {
            // The client returns a local file path. A null path means there is nothing to open,
            // and it is not treated as an error.
            final String fileUrl = "file:///" + reportPath;
            try {
                Launcher.showDocument(new URL(fileUrl));
            } catch (final MalformedURLException e) {
                logger.error("", e);
                throw new Exception(uiText.getString("Portal.invalidUrl"));
            }
        }
    }

    /**
     * Open the Analytics server in the web browser using a login token URL.
     * 
     * @throws Exception
     *             An Analytics error message.
     */
    public void linkAnalyticsServerClick() throws Exception {
        if (!ANALYTICS_LICENSE) {
            switch (ANALYTICS_LICENCE_STATE) {
            case INVALID:
                throw new Exception(uiText.getString("Portal.noAnalyticsLicense"));
            case EXPIRED:
                throw new Exception(uiText.getString("Portal.analyticsExpired"));
            default:
                break;
            }
        }

        // The token URL is requested before availability is checked, so the availability flag
        // reflects this latest request.
        final String loginTokenURL = client.getLoginTokenURL();
        if (!client.isAnalyticsAvailable()) {
            throw new Exception(uiText.getString("Portal.analyticsUnavailable"));
        }
        linkGadgetClick("", loginTokenURL);
    }

    /**
     * Show the web browser with the specific url for the given Gadget.
     * 
     * @param gadgetName
     *            The name of the gadget.
     * @param url
     *            The url to show in the web browser.
     * @throws Exception
     *             An Analytics error message.
     */
    public void linkGadgetClick(final String gadgetName, final String url) throws Exception {
        try {
            Launcher.showDocument(new URL(url));
        } catch (final MalformedURLException e) {
            logger.error("Error launching URL of Gadget: " + gadgetName, e);
            throw new Exception(uiText.getString("Portal.invalidUrl"));
        }
    }

    public void updatePortalType(final boolean shared) {
        if (shared) {
            portal.setPortalType(Portal.SHARED);
        } else {
            portal.setPortalType(Portal.USER);
        }
        checkIfOptionsAllowed(false);
    }

    /**
     * Initialize the HTTP Client.
     */
    private void initializeClient() {
        // When analytics is not allowed, client stays null.
        if (!isAnalyticsAllowed()) {
            logger.debug("CMS_DEBUG_ANALYTICS - Analytics is not allowed, do not create the AnalyticsHTTPClient.");
            return;
        }
        client = new AnalyticsHTTPClient();
    }

    /**
     * Initialize the portal configuration panel.
     * 
     * @param portal
     */
    private void initPortalConfigPanel(final Portal portal) {
        initializeListPanel();
        portalPanel.setPortal(portal, false);
        configPanel.setPortalPanel(portalPanel);
        portalListener.showPortalConfigPanel(configPanel);
        addDropTargetToPortalColumns();
    }

    /**
     * Setup the defaults for the list panel.
     */
    private void initializeListPanel() {
        final JTree tree = configPanel.getListPanel().getTree();
        final TreeMenu menu = new TreeMenu(client, new TreeMenuCallback() {
            @Override
            public void process() {
                tree.revalidate();
                tree.repaint();
                hackToCheckSharedPortal();
            }
        });
        // The analytics entries in the tree are requested only when the licence is valid,
        // analytics is allowed and the server is reachable. client.isAnalyticsAvailable() is
        // reached only after the first two conditions, which short-circuit before client is used.
        tree.setModel(menu.getTreeMenu(ANALYTICS_LICENSE && isAnalyticsAllowed() && client.isAnalyticsAvailable()));
        menu.updateIvpMenu(ivpMenuTreeModel);
    }

    /**
     * Check whether analytics is allowed and licensed; if the licence is invalid or expired, show a message
     * in the config panel.
     * 
     * @return True if analytics is allowed and licensed.
     */
    private boolean checkAnalytics() {
        if (!isAnalyticsAllowed()) {
            return false;
        }

        if (ANALYTICS_LICENSE) {
            return true;
        } else {
            switch (ANALYTICS_LICENCE_STATE) {
            case INVALID:
                final String promo = uiText.getString("Portal.analyticsPromo");
                final int start = promo.indexOf("%");
                final int end = promo.indexOf("%", start + 1);
                // start > 0 means a marker in the very first position is not treated as a link.
                if (start > 0 && end > start && promo.length() > end) {
                    final String linkText = promo.substring(start + 1, end);
                    String newPromo = promo.substring(0, start);
                    newPromo += String.format(ANALYTICS_LINK, "http://www.vendor.example/analytics/",
                            uiText.getString("Portal.analytics"), linkText);
                    newPromo += promo.substring(end + 1);
                    configPanel.setMessage(newPromo);
                } else {
                    configPanel.setMessage(promo);
                }
                break;
            case EXPIRED:
                configPanel.setMessage(uiText.getString("Portal.analyticsExpiredRenew"));
                break;
            default:
                break;
            }

            // Turn off analytics if license is bad.
            return false;
        }
    }

    /**
     * Add a drop target to all SectionGadgets in the portal columns.
     */
    private void addDropTargetToPortalColumns() {
        for (Iterator iterator = portalPanel.getColumns().iterator(); iterator.hasNext();) {
            final CmsPanel column = (CmsPanel) iterator.next();
            final Component[] components = column.getComponents();
            for (final Component component : components) {
                final GadgetContainer container = (GadgetContainer) component;
                final Gadget gadget = container.getGadget();
                if (gadget instanceof SectionGadget) {
                    gadget.setTransferHandler(new GadgetTransferHandler(this));
                }
            }
        }
    }

    /**
     * Prompt for a new portal name.
     * 
     * @return The new portal name.
     */
    private String getNewPortalName() {
        return getNewPortalName("");
    }

    /**
     * Prompt for a new portal name.
     * 
     * @param defaultName
     *            The initial default name for the portal.
     * @return The new portal name.
     */
    private String getNewPortalName(final String defaultName) {
        // Re-prompts until a non-blank name is entered. Cancel returns null, and callers treat
        // null as abort.
        String newPortalName;
        do {
            newPortalName = (String) JOptionPane.showInputDialog(getPortalConfigPanel(),
                    uiText.getString("Portal.enterPortalName"), uiText.getString("Portal.portalName"),
                    JOptionPane.QUESTION_MESSAGE, null, null, defaultName);
            if (newPortalName == null) {
                return null;
            }
        } while (newPortalName.trim().equals(""));
        return newPortalName;
    }

    /**
     * Adds a new Section based on the given TreeItem.
     * 
     * @param column
     *            Column to add the Section (0 based column from UI component).
     * @param row
     *            Row to add the Section (0 based row from the UI component), 0 for the first Section, -1 for the last
     *            Section in this column.
     * @param containerPanel
     *            The container panel that should be used to in prompting if input is required.
     * @param treeItem
     *            The {@code TreeItem} that represents the selected option from the tree menu.
     * @param gadgetTitle
     *            The title for the new section.
     */
    public void addTreeItemSection(final int column, final int row, final ColumnPanel containerPanel,
            final TreeItem treeItem, final String gadgetTitle) {
        Section section = treeItemToSection(containerPanel, treeItem, gadgetTitle);
        if (section == null) {
            return;
        }
        // UI positions are 0-based and the model is 1-based, so both are shifted by one. A row of
        // -1 becomes 0, which is passed on as is to addSectionInOrder.
        section.setColumn(column + 1);
        section.setRow(row + 1);
        addSectionToPortal(section);
    }

    /**
     * Add an the selected IVP Menu Node as a new Section.
     * 
     * @param column
     *            Column to add the Section (0 based column from UI component).
     * @param row
     *            Row to add the Section (0 based row from the UI component), 0 for the first Section, -1 for the last
     *            Section in this column.
     * @param ivpMenuNode
     * @param gadgetTitle
     *            The title for the new section.
     */
    public void addMenuNodeSection(final int column, final int row, final IvpMenuNode ivpMenuNode,
            final String gadgetTitle) {
        final IvpMenuNodeData menuNodeData = ivpMenuNode.getMenuDataEntry();
        Section section = menuNodeDataToSection(menuNodeData, gadgetTitle);
        section.setColumn(column + 1);
        section.setRow(row + 1);
        addSectionToPortal(section);
    }

    /**
     * Adds a new Option based on the given TreeItem.
     * 
     * @param sectionGadget
     *            The {@code Gadget} that represents the section that the new option should be added to.
     * @param treeItem
     *            The {@code TreeItem} that represents the selected option from the tree menu.
     */
    public void addTreeItemOption(final SectionGadget sectionGadget, final TreeItem treeItem) {
        final Option option = treeItemToOption(sectionGadget, treeItem);
        if (option == null) {
            return;
        }
        portal.addOption((Section) sectionGadget.getModel(), option);
        checkIfOptionsAllowed((option.getOptionType() == OptionType.USER));
    }

    /**
     * Adds the selected IVP Menu Node as a new gadget option.
     * 
     * @param sectionGadget
     *            The gadget that represents the section that the new option should be added to.
     * @param ivpMenuNode
     */
    public void addMenuNodeOption(final SectionGadget sectionGadget, final IvpMenuNode ivpMenuNode) {
        final IvpMenuNodeData menuNodeData = ivpMenuNode.getMenuDataEntry();
        final Option option = menuNodeDataToOption(menuNodeData);
        portal.addOption((Section) sectionGadget.getModel(), option);
    }

    /**
     * Remove the given section from the model.
     * 
     * @param section
     */
    public void removeSectionFromPortal(final Section section) {
        portal.removeSection(section);
        checkIfOptionsAllowed(false);
    }

    /**
     * Move a section to a new location.
     * 
     * @param sectionForMoving
     *            The section that is being moved.
     * @param sectionForTarget
     *            The section that the moving section is being moved to.
     * @param below
     *            Was the moved section dropped below the target? (Only used if the sections are from the same column)
     * @return Returns {@code true} if moved section changed locations.
     */
    public boolean moveSectionInPortal(final Section sectionForMoving, final Section sectionForTarget,
            final boolean below) {
        // Calculate the new column and row of the moved section
        int oldColumn = sectionForMoving.getColumn();
        int oldRow = sectionForMoving.getRow();
        int newColumn = sectionForTarget.getColumn();
        int newRow = sectionForTarget.getRow();

        if (oldColumn == newColumn) { // Same column; below is relative to current position
            if (below) {
                if (oldRow > newRow) { // Moving down, so add 1 back
                    newRow++;
                }
            } else { // Moving up, so subtract one
                if (newRow > oldRow) {
                    newRow--;
                }
            }
        } else { // Different column; below is relative to target position
            if (below) {
                newRow++; // Dropped below the target
            } // otherwise, dropped above and the |newRow| is already correct for inserting above
        }

        // If moved to the same location then do nothing
        if (!sectionForMoving.equals(sectionForTarget) && (oldColumn != newColumn || oldRow != newRow)) {
            portal.moveSection(sectionForMoving, newColumn, newRow);
            return true;
        }
        return false;
    }

    /**
     * Remove the given option from the model.
     */
    public void removeOptionFromSection(final Section section, final Option option) {
        portal.removeOption(section, option);
        checkIfOptionsAllowed(false);
    }

    /**
     * After the section is inserted, its options are scanned until the first USER option. That
     * flag tells checkIfOptionsAllowed whether a user-only option was just added.
     */
    private void addSectionToPortal(final Section section) {
        portal.addSectionInOrder(section);
        int optionCount = 0;
        boolean added = false;
        while (!added && optionCount < section.getOptionCount()) {
            final OptionType optionType = section.getOption(optionCount).getOptionType();
            added = (optionType == OptionType.USER);
            optionCount++;
        }
        checkIfOptionsAllowed(added);
    }

    /**
     * Converts a {@code TreeItem} to a {@code Section}.
     * 
     * @param containerPanel
     *            The container panel that should be used to in prompting if input is required.
     * @param item
     *            The {@code TreeItem} that represents the selected option from the tree menu.
     * @param gadgetTitle
     *            The title for the new section.
     * @return The new {@code Section}; null if the tree item gives no option (a cancelled prompt).
     */
    private Section treeItemToSection(final JComponent containerPanel, final TreeItem item, final String gadgetTitle) {
        final Option option = treeItemToOption(containerPanel, item);
        if (option == null) {
            return null;
        }
        final Section newSection = new Section();
        newSection.setText(gadgetTitle);
        newSection.addOption(option, true);
        return newSection;
    }

    /**
     * Converts a {@code TreeItem} to a {@code Option}.
     * 
     * @param containerPanel
     *            The container panel that should be used to in prompting if input is required.
     * @param item
     *            The {@code TreeItem} that represents the selected option from the tree menu.
     * @return The new {@code Option} if the tree item is valid; null otherwise.
     */
    private Option treeItemToOption(final JComponent containerPanel, final TreeItem item) {
        final TreeItem.Type itemType = item.getType();

        Option newOption = null;
        // Tree item types not listed here yield a null option.
        switch (itemType) {
        case ANALYTICS_LINK:
            newOption = buildAnalyticsLinkOption(item);
            break;
        case ADD_NEW_LINK:
            newOption = buildAddNewLinkOption(containerPanel);
            break;
        case CHART:
        case STANDARD_CHART:
            newOption = buildChartOption(item);
            break;
        case REPORT:
        case STANDARD_REPORT:
            newOption = buildReportOption(item);
            break;
        }

        return newOption;
    }

    /**
     * Converts an {@code IvpMenuNodeData} to a Section.
     * 
     * @param menuNodeData
     * @param gadgetTitle
     * @return The new {@code Section} from the given menu node.
     */
    private Section menuNodeDataToSection(final IvpMenuNodeData menuNodeData, final String gadgetTitle) {
        final Section newSection = new Section();
        newSection.setText(gadgetTitle);
        newSection.addOption(menuNodeDataToOption(menuNodeData), true);
        return newSection;
    }

    /**
     * Converts an {@code IvpMenuNodeData} to an {@code Option}.
     * 
     * @param menuNodeData
     * @return The new {@code Option} from the given menu node.
     */
    private Option menuNodeDataToOption(final IvpMenuNodeData menuNodeData) {
        final Option newOption = new Option();
        newOption.setText(menuNodeData.getDescription());
        newOption.setDetailType(menuNodeData.getEntryType());
        newOption.setMenu(menuNodeData.getParentName());
        newOption.setMenuOption(menuNodeData.getOptionIndex());
        newOption.setCommand(menuNodeData.getCommandLine());
        newOption.setMenuNodeData(menuNodeData);
        return newOption;
    }

    /**
     * Build an "Open Analytics" link.
     * 
     * @param item
     */
    private Option buildAnalyticsLinkOption(final TreeItem item) {
        final Option newOption = new Option();
        newOption.setText(item.getName());
        newOption.setDetailType(Option.DetailType.URL_LINK.getType());
        newOption.setCommand(Type.ANALYTICS_LINK.toString());
        return newOption;
    }

    /**
     * Build an "Add New Link" option dialog.
     * 
     * @param containerPanel
     *            The container panel that should be used to in prompting if input is required.
     * @return The new {@code Option} if the input is valid; null if cancelled.
     */
    private Option buildAddNewLinkOption(final JComponent containerPanel) {
        String urlName = "";

        boolean validUrl = false;

        // Re-prompts until the text parses as a URL, keeping the previous input as the default.
        // After that, a non-blank description is required; cancelling either prompt returns null.
        do {
            urlName = (String) JOptionPane.showInputDialog(containerPanel, uiText.getString("Portal.enterUrl"),
                    uiText.getString("Portal.inputRequired"), JOptionPane.QUESTION_MESSAGE, null, null, urlName);

            if (urlName == null) {
                return null;
            }

            try {
                new URL(urlName);
                validUrl = true;
            } catch (final MalformedURLException e1) {
                JOptionPane.showMessageDialog(containerPanel, uiText.getString("Portal.invalidUrl"),
                        uiText.getString("error"), JOptionPane.ERROR_MESSAGE);
            }
        } while (!validUrl);

        String description;
        do {
            description = JOptionPane.showInputDialog(containerPanel, uiText.getString("Portal.enterUrlDescription"),
                    uiText.getString("Portal.inputRequired"), JOptionPane.QUESTION_MESSAGE);
            if (description == null) {
                return null;
            }
        } while (description.trim().equals(""));

        final Option newOption = new Option();
        newOption.setText(description);
        newOption.setDetailType(Option.DetailType.URL_LINK.getType());
        newOption.setCommand(urlName);
        return newOption;
    }

    /**
     * Build a chart option.
     * 
     * @param item
     */
    private Option buildChartOption(final TreeItem item) {
        final Option newOption = new Option();
        newOption.setText(item.getName());

        newOption.setDetailType(Option.DetailType.ANALYTICS_CHART.getType());
        newOption.setChartId(item.getId());

        final List<String> userPrefs = item.getUserPref();
        for (final String pref : userPrefs) {
            final Filter filter = new Filter();
            filter.setText(pref);
            newOption.addFilter(filter, true);
        }

        // Only CHART items become USER options; STANDARD_CHART items keep the default type. The
        // same rule applies to reports.
        if (item.getType() == Type.CHART) {
            newOption.setOptionType(OptionType.USER);
        }

        return newOption;
    }

    /**
     * Build a report option
     * 
     * @param item
     * @return The new report {@code Option}.
     */
    private Option buildReportOption(final TreeItem item) {
        final Option newOption = new Option();
        newOption.setText(item.getName());

        newOption.setDetailType(Option.DetailType.ANALYTICS_REPORT.getType());
        newOption.setReportId(item.getId());

        final List<String> userPrefs = item.getUserPref();
        for (final String pref : userPrefs) {
            final Filter filter = new Filter();
            filter.setText(pref);
            newOption.addFilter(filter, true);
        }

        if (item.getType() == Type.REPORT) {
            newOption.setOptionType(OptionType.USER);
        }

        return newOption;
    }

    /**
     * Shared Portals cannot be created with {@link OptionType#USER} options. Make sure all or the added options are
     * allowed in the current Portal Type.
     * 
     * @param addedNewOption
     *            Have we attempted to add a USER option?
     */
    private boolean checkIfOptionsAllowed(final boolean addedNewOption) {
        boolean allowed = true;
        if (PortalSecurityManager.getInstance().isOptionAvailable()) {
            // SHARED is what updatePortalType sets for a shared portal; USER is set otherwise.
            if (portal.getPortalType() == Portal.SHARED) {
                boolean foundUserOption = false;
                if (addedNewOption) {
                    configPanel.setOptionPanelMessage(uiText.getString("Portal.sharePortalError"));
                    allowed = false;
                } else {
                    for (int column = 1; !foundUserOption && column <= portal.getNumColumns(); column++) {
                        final int numSections = portal.getSectionCount(column);
                        for (int row = 1; !foundUserOption && row <= numSections; row++) {
                            final Section section = portal.getSection(column, row);
                            int optionCount = 0;
                            while (!foundUserOption && optionCount < section.getOptionCount()) {
                                final OptionType optionType = section.getOption(optionCount).getOptionType();
                                foundUserOption = (optionType == OptionType.USER);
                                optionCount++;
                            }
                        }
                    }
                    if (foundUserOption) {
                        configPanel.setOptionPanelMessage(uiText.getString("Portal.sharePortalError"));
                        allowed = false;
                    } else {
                        configPanel.setOptionPanelMessage("");
                    }
                }
            } else {
                configPanel.setOptionPanelMessage("");
            }
        }
        return allowed;
    }

    public void addPortal(final Portal newPortal) {
        if (!checkIfOptionsAllowed(false)) {
            requestResponseFail(uiText.getString("Portal.sharePortalError"));
            return;
        }
        if (!PortalSecurityManager.getInstance().isAddAllowed(newPortal.getPortalId(), newPortal.getPortalType())) {
            requestResponseFail(uiText.getString("Portal.invalidPermission"));
            return;
        }
        // A snapshot of the current portal ids is taken before the add. After the refresh,
        // addPortalSuccess picks the first id not in this snapshot as the newly created portal.
        final PortalList portalModel = (PortalList) UpdateableDataStore.getUpdateableDataStore().getData(
                PortalList.class.getSimpleName());
        final List<Portal> portals = new ArrayList<Portal>();
        for (int index = 0; index < portalModel.getDataCount(); index++) {
            portals.add(portalModel.getPortalAt(index));
        }
        final Request request = new Request(PortalRRDFactory.getAddPortalDescriptor());
        request.addOption(newPortal.getSaxRepresentable());
        final String customLib = (String) ClientResourceManager.getResource("CUSTOMLIB");
        request.addOption(new SimpleElement("CustomLib", customLib));
        request.addNewResponseListener(new PCNewResponseListener(RequestType.ADD, portals, 0));
        RequestResponseDispatcher.dispatchRequest(request);
    }

    public void updatePortal(final Portal updatedPortal) {
        if (!checkIfOptionsAllowed(false)) {
            requestResponseFail(uiText.getString("Portal.sharePortalError"));
            return;
        }
        // The permission check uses the portal as it was before editing. If updating it is not
        // allowed, the edit is saved as a new portal instead: the type is adjusted, a new name is
        // asked for, and the id is reset to 0. Cancelling the name prompt drops the save without
        // any message.
        if (!PortalSecurityManager.getInstance().isUpdateAllowed(oldPortal.getPortalId(), oldPortal.getPortalType())) {
            updatedPortal.setPortalType(PortalSecurityManager.getInstance().fixPortalType(updatedPortal.getPortalType()));

            // Save as new portal of user or shared type
            final String newPortalName = getNewPortalName(updatedPortal.getName());
            if (newPortalName == null) {
                return;
            }
            updatedPortal.setName(newPortalName);
            updatedPortal.setPortalId(0); // Forces add
            addPortal(updatedPortal);
            return;
        } else {
            if (!PortalSecurityManager.getInstance().isUpdateAllowed(updatedPortal.getPortalId(),
                    updatedPortal.getPortalType())) {
                requestResponseFail(uiText.getString("Portal.invalidPermission"));
                return;
            }
        }

        final Request request = new Request(PortalRRDFactory.getUpdatePortalDescriptor());
        request.addOption(updatedPortal.getSaxRepresentable());
        final String customLib = (String) ClientResourceManager.getResource("CUSTOMLIB");
        request.addOption(new SimpleElement("CustomLib", customLib));
        request.addNewResponseListener(new PCNewResponseListener(RequestType.UPDATE, null, updatedPortal.getPortalId()));
        RequestResponseDispatcher.dispatchRequest(request);
    }

    public void deletePortal(final Portal deletePortal) {
        if (!PortalSecurityManager.getInstance().isDeleteAllowed(deletePortal.getPortalId(),
                deletePortal.getPortalType())) {
            requestResponseFail(uiText.getString("Portal.invalidPermission"));
            return;
        }

        final Request request = new Request(PortalRRDFactory.getDeletePortalDescriptor());
        request.addOption(new SimpleElement("PortalID", "" + deletePortal.getPortalId()));
        request.addNewResponseListener(new PCNewResponseListener(RequestType.DELETE, null, 0));
        RequestResponseDispatcher.dispatchRequest(request);
    }

    /**
     * Request a new portal list from the server so we can tell if our request actually changed it.
     * 
     * @param requestType
     *            The type of request we are handling.
     * @param portals
     *            The portal list before sending the request.
     * @param portalId
     *            The portal in question.
     */
    private void requestNewPortalList(final RequestType requestType, final List<Portal> portals, final int portalId) {
        final PortalList portalList = (PortalList) UpdateableDataStore.getUpdateableDataStore().getData(
                PortalList.class.getSimpleName());

        // Remove old listener
        if (dataModelListener != null) {
            portalList.removeDataModelListener(dataModelListener);
        }

        dataModelListener = new PCDataModelListener(requestType, portals, portalId);
        portalList.addDataModelListener(dataModelListener);

        controller.sendPortalListRequest();
    }

    /**
     * If every listed portal was already present, the add cannot be confirmed, and a disabled
     * portal with id -1 is shown instead.
     */
    private void addPortalSuccess(final List<Portal> portals) {
        // Find the new portal and display it
        final PortalList portalModel = (PortalList) UpdateableDataStore.getUpdateableDataStore().getData(
                PortalList.class.getSimpleName());
        for (int index = 0; index < portalModel.getDataCount(); index++) {
            final Portal newPortal = portalModel.getPortalAt(index);
            boolean foundPortal = false;
            for (final Portal portal : portals) {
                if (portal.getPortalId() == newPortal.getPortalId()) {
                    foundPortal = true;
                    break;
                }
            }
            if (!foundPortal) {
                setPortal(newPortal, false);
                return;
            }
        }

        // No new portal found in the list.
        setPortal(getDisabledPortal(), false);
    }

    private void updatePortalSuccess(final int portalId) {
        final PortalList portalModel = (PortalList) UpdateableDataStore.getUpdateableDataStore().getData(
                PortalList.class.getSimpleName());
        final Portal newPortal = portalModel.getPortal(portalId);
        if (newPortal != null) {
            setPortal(newPortal, false);
        } else {
            setPortal(getDisabledPortal(), false);
        }
    }

    private void deletePortalSuccess() {
        portalListener.portalDeleted();
    }

    /**
     * Creates an empty portal with an ID of -1.
     */
    private Portal getDisabledPortal() {
        final Portal disabledPortal = new Portal();
        disabledPortal.setPortalId(-1);
        return disabledPortal;
    }

    private void requestResponseFail(final String errorMessage) {
        JOptionPane.showMessageDialog(getPortalConfigPanel(), errorMessage, uiText.getString("error"),
                JOptionPane.ERROR_MESSAGE);
        configPanel.setActionsEnabled(true);
    }

    /**
     * Any option whose chart or report id appears in the tree's user categories is marked USER. If
     * any was found, the shared-portal restriction is re-checked as if a USER option had just been
     * added. It reads the tree's first two top-level children, charts at index 0 and reports at
     * index 1, and within each reads the second child's items.
     */
    public void hackToCheckSharedPortal() {
        // Without analytics there is no client (see initializeClient) and nothing to check.
        if (client != null && client.isAnalyticsAvailable()) {
            final TreeModel treeModel = configPanel.getListPanel().getTree().getModel();

            class IdExtractor {
                public ArrayList<String> getIds(final int categoryIndex) {
                    final ArrayList<String> ids = new ArrayList<String>();
                    final Object objCategory = treeModel.getChild(treeModel.getRoot(), categoryIndex);
                    if (objCategory != null && objCategory instanceof DefaultMutableTreeNode) {
                        // getChildAt throws rather than returning null when the category has fewer
                        // than two children.
                        final TreeNode category = ((DefaultMutableTreeNode) objCategory).getChildAt(1);
                        if (category != null) {
                            for (int i = 0; i < category.getChildCount(); i++) {
                                final Object refObject = category.getChildAt(i);
                                if (refObject != null && refObject instanceof DefaultMutableTreeNode) {
                                    final Object itemObj = ((DefaultMutableTreeNode) refObject).getUserObject();
                                    if (itemObj != null && itemObj instanceof TreeItem) {
                                        final TreeItem item = (TreeItem) itemObj;
                                        ids.add(item.getId());
                                    }
                                }
                            }
                        }
                    }
                    return ids;
                }
            }

            final IdExtractor extractor = new IdExtractor();
            final ArrayList<String> chartIds = extractor.getIds(0);
            final ArrayList<String> reportIds = extractor.getIds(1);

            boolean foundId = false;
            for (int column = 1; column <= portal.getNumColumns(); column++) {
                final int numSections = portal.getSectionCount(column);
                for (int row = 1; row <= numSections; row++) {
                    final Section section = portal.getSection(column, row);
                    for (int optionCount = 0; optionCount < section.getOptionCount(); optionCount++) {
                        final Option option = section.getOption(optionCount);
                        if (option.getDetailType() == Option.DetailType.ANALYTICS_CHART.getType()) {
                            for (final String id : chartIds) {
                                if (id.equals(option.getChartId())) {
                                    foundId = true;
                                    option.setOptionType(OptionType.USER);
                                }
                            }
                        } else if (option.getDetailType() == Option.DetailType.ANALYTICS_REPORT.getType()) {
                            for (final String id : reportIds) {
                                if (id.equals(option.getReportId())) {
                                    foundId = true;
                                    option.setOptionType(OptionType.USER);
                                }
                            }
                        }
                    }
                }
            }
            if (foundId) {
                checkIfOptionsAllowed(true);
            }
        }
    }

    private enum RequestType {
        ADD, UPDATE, DELETE
    };

    public abstract class TreeMenuCallback {
        public abstract void process();
    }

    private class PCNewResponseListener implements NewResponseListener {
        private RequestType requestType;
        private List<Portal> portals;
        private int portalId;

        public PCNewResponseListener(final RequestType requestType, final List<Portal> portals, final int portalId) {
            this.requestType = requestType;
            this.portals = portals;
            this.portalId = portalId;
        }

        @Override
        public void requestSucceeded() {
            requestSucceeded(null);
        }

        @Override
        public void requestSucceeded(final ServiceResponseMessageList msgs) {
            requestNewPortalList(requestType, portals, portalId);
        }

        @Override
        public void requestFailed(final ServiceResponseMessageList msgs) {
            requestFailed(msgs, null);
        }

        @Override
        public void requestFailed(final ServiceResponseMessageList msgs, final Object errorToThrow) {
            // Any failure shows an error dialog and re-enables the config panel actions, so the
            // user can retry.
            requestResponseFail(msgs.toString());
        }
    }

    private class PCDataModelListener implements DataModelListener {
        private RequestType requestType;
        private List<Portal> portals;
        private int portalId;

        public PCDataModelListener(final RequestType requestType, final List<Portal> portals, final int portalId) {
            this.requestType = requestType;
            this.portals = portals;
            this.portalId = portalId;
        }

        @Override
        public void dataModelUpdated() {
            if (RequestType.ADD == requestType) {
                addPortalSuccess(portals);
            } else if (RequestType.UPDATE == requestType) {
                updatePortalSuccess(portalId);
            } else if (RequestType.DELETE == requestType) {
                deletePortalSuccess();
            }
            if (dataModelListener != null) {
                final PortalList portalList = (PortalList) UpdateableDataStore.getUpdateableDataStore().getData(
                        PortalList.class.getSimpleName());
                portalList.removeDataModelListener(dataModelListener);
                dataModelListener = null;
            }
            portalListener.showPortalPanel(portalPanel);
        }
    }

    /**
     * Runs client.checkServerConnectivity() off the event thread, then calls the callback from
     * done(), which SwingWorker runs on the event dispatch thread, so callbacks may touch Swing
     * components. The callback runs even if the check threw, because done() does not call get().
     */
    private class ServerConnectivityTask extends SwingWorker<Void, Void> {
        private ServerConnectivityCallback callback;

        public ServerConnectivityTask(final ServerConnectivityCallback callback) {
            this.callback = callback;
        }

        @Override
        protected Void doInBackground() throws Exception {
            client.checkServerConnectivity();
            return null;
        }

        @Override
        protected void done() {
            callback.process();
        }
    }

    private abstract class ServerConnectivityCallback {
        public abstract void process();
    }
}
