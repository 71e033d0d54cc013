/*
 * Loads workbench data by dispatching a request from the subclass's request factory, and rebuilds
 * the layout when dataModelUpdated is called. buildScreen places the portal options two to a row
 * as table panels and fills a button bar that getCommandBar returns. Subclasses supply the request
 * factory, the map from original display sequence to table name, and the class used for table
 * preferences. The panels from the latest build are kept so that savePreferences can reach each of
 * them.
 */
package com.cms.plugin.jgo2.workbench.ui;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.data.CodeValue;
import com.cms.common.ser.obj.CursorLocation;
import com.cms.common.ser.obj.WorkbenchScreen;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.crm.model.PortalOptionConfiguration;
import com.cms.plugin.jgo2.crm.ui.CRMButton;
import com.cms.plugin.jgo2.ui.ScreenView;
import com.cms.plugin.jgo2.workbench.models.WorkbenchDataModel;
import com.cms.plugin.jgo2.workbench.models.WorkbenchTableModel;
import com.cms.plugin.jgo2.workbench.requests.RequestFactory;
import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

public abstract class WorkbenchScreenView extends ScreenView implements CmsDataModelWrapper {
    protected static final ResourceBundle UI_TEXT = JGo2TaskController.getBundle();
    protected RequestFactory requestFactory;
    protected WorkbenchDataModel dataModel;
    /**
     * Keyed by a portal option's original sequence; getTableModel uses this map to find the table
     * name whose data fills that option's panel.
     */
    protected HashMap<Integer, String> tablesByOriginalDisplaySequence = new HashMap<>();
    private ButtonBarBuilder screenViewButtonBarBuilder = null;
    private CmsPanel buttonPanel = new CmsPanel(new BorderLayout());
    protected CmsPanel mainPanel = new CmsPanel(new BorderLayout());
    private ArrayList<WorkbenchTablePanel> tablePanelList = new ArrayList<>();
    /**
     * Set for the length of a buildScreen call so that a call made while a build is in progress
     * returns at once.
     */
    private boolean buildingScreen;

    /**
     * Both abstract hooks run from this constructor, before any subclass field initializers. Their
     * implementations therefore cannot depend on subclass fields. This class's own field
     * initializers have already run, so the map is ready to fill.
     */
    public WorkbenchScreenView(JGo2TaskController controller) {
        super(controller);

        requestFactory = getRequestFactory();

        setLayout(new BorderLayout());
        add(mainPanel, BorderLayout.CENTER);

        buttonPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        initTablesByOriginalDisplaySequence();
    }

    public JComponent getCommandBar() {
        return buttonPanel;
    }

    @Override
    public void setCursorLocation(CursorLocation cursorLocation) {
        // not implemented
    }

    @Override
    public boolean isDataDirty() {
        return false;
    }

    @Override
    public List addToChangedList(List changedFormats) {
        // not implemented
        return null;
    }

    /**
     * Clears any earlier data, turns each code/value data element of the screen into a
     * SimpleElement argument, and dispatches a request that names this view as its data model
     * wrapper.
     */
    public void loadData(WorkbenchScreen screen) {
        if (dataModel != null) {
            dataModel.clearData();
        }

        ArrayList requestArguments = new ArrayList();

        // The double cast only satisfies the compiler; an element that is not a CodeValue throws
        // ClassCastException inside the loop.
        for (CodeValue codeValue : (ArrayList<CodeValue>) (ArrayList) screen.getDataElements()) {
            requestArguments.add(new SimpleElement(codeValue.getCode(), codeValue.getValue()));
        }

        RequestResponseDispatcher.dispatchRequest(requestFactory.getWorkBenchDataRequest(this, requestArguments));
    }

    protected abstract void initTablesByOriginalDisplaySequence();

    public void dataModelUpdated() {
        new EDTRunner() {
            @Override
            public void action() {
                buildScreen();
            }
        }.doAction();
    }

    protected abstract RequestFactory getRequestFactory();

    /**
     * Reads dataModel directly, so a subclass must have assigned it before a build runs.
     */
    protected void buildScreen() {
        if (buildingScreen) {
            return;
        }

        buildingScreen = true;

        // Everything from the previous build is discarded, and the panel list is cleared too, so a
        // later savePreferences saves only the panels created here.
        mainPanel.removeAll();
        screenViewButtonBarBuilder = new ButtonBarBuilder();
        buttonPanel.removeAll();
        tablePanelList.clear();
        // Two growing columns with a 4dlu gap between them; the rows are appended one pair at a
        // time below.
        FormLayout layout = new FormLayout("fill:pref:grow, 4dlu, fill:pref:grow", "");
        DefaultFormBuilder formBuilder = new DefaultFormBuilder(layout);

        Iterator iterator = dataModel.getPortalOptionConfigurationsInDisplaySequence().iterator();

        // Options are taken in pairs, one row each. For five options, rows hold (1,2) and (3,4),
        // and the fifth spans 3 columns, covering both columns and the gap.
        while (iterator.hasNext()) {
            formBuilder.appendRow(new RowSpec("top:pref"));
            PortalOptionConfiguration portalOption = (PortalOptionConfiguration) iterator.next();

            if (iterator.hasNext()) {
                PortalOptionConfiguration portalOption2 = (PortalOptionConfiguration) iterator.next();
                formBuilder.append(createPanel(portalOption), createPanel(portalOption2));
            } else {
                formBuilder.append(createPanel(portalOption), 3);
            }
        }

        // Function keys come after the table panels are built; the freshly built bar panel then
        // fills the cleared button panel.
        addFunctionKeys();
        buttonPanel.revalidate();
        buttonPanel.add(screenViewButtonBarBuilder.getPanel(), BorderLayout.CENTER);

        mainPanel.add(formBuilder.getPanel(), BorderLayout.CENTER);
        mainPanel.revalidate();
        mainPanel.repaint();
        buildingScreen = false;
    }

    private CRMButton createFunctionKeyButton(String buttonText, String displaySequence) {
        return new CRMButton(buttonText, controller, displaySequence);
    }

    /**
     * The option's name is the label and its display sequence is handed to the button; a related
     * gap follows each button.
     */
    protected void addButton(PortalOptionConfiguration portalOption) {
        String buttonName = portalOption.getName();
        CRMButton button = new CRMButton(buttonName, controller, portalOption.getDisplaySequence());
        screenViewButtonBarBuilder.addFixed(button);
        screenViewButtonBarBuilder.addRelatedGap();
    }

    protected void addButton(String buttonText, String displaySequence) {
        screenViewButtonBarBuilder.addFixed(createFunctionKeyButton(buttonText, displaySequence));
        screenViewButtonBarBuilder.addRelatedGap();
    }

    /**
     * Options, go back and end are tied to "[pf6]", "[pf7]" and "[pf24]"; no gap follows the last
     * button.
     */
    protected void addFunctionKeys() {
        screenViewButtonBarBuilder.addFixed(createFunctionKeyButton(UI_TEXT.getString("options"), "[pf6]"));
        screenViewButtonBarBuilder.addRelatedGap();
        screenViewButtonBarBuilder.addFixed(createFunctionKeyButton(UI_TEXT.getString("JGoRich.goBackLabel"), "[pf7]"));
        screenViewButtonBarBuilder.addRelatedGap();
        screenViewButtonBarBuilder.addFixed(createFunctionKeyButton(UI_TEXT.getString("end"), "[pf24]"));
    }

    protected CmsPanel createPanel(PortalOptionConfiguration portalOption) {
        WorkbenchTablePanel tablePanel = new WorkbenchTablePanel(controller, portalOption.getName(), portalOption.getDisplaySequence());
        // The preference class is set before loadPreferences runs so that preferences are read
        // under that class.
        tablePanel.setClassForTablePreferences(getClassForTablePreferences());
        WorkbenchTableModel tableModel = getTableModel(portalOption);

        if (tableModel != null) {
            // setTableModel also sizes the table
            tablePanel.setTableModel(tableModel);
            // The default view is applied first and saved preferences loaded after, so stored
            // layouts take precedence over the defaults.
            tablePanel.restoreDefaultView();
            tablePanel.loadPreferences();
        } else {
            // no table model so just size the table
            tablePanel.sizeTable();
        }

        // need to keep a list of panels so we can save preferences
        tablePanelList.add(tablePanel);
        return tablePanel;
    }

    protected abstract Class getClassForTablePreferences();

    /**
     * Returns null when the data model has no table of that name, and createPanel then shows a
     * sized panel with no model set.
     */
    private WorkbenchTableModel getTableModel(PortalOptionConfiguration portalOption) {
        String tableName = tablesByOriginalDisplaySequence.get(portalOption.getOriginalSequence());

        try {
            return new WorkbenchTableModel(tableName, dataModel.getTableDataModel(tableName));
        } catch (WorkbenchDataModel.TableDataModelNotFoundException e) {
            return null;
        }
    }

    public void savePreferences() {
        for (WorkbenchTablePanel workbenchTablePanel : tablePanelList) {
            workbenchTablePanel.savePreferences();
        }
    }
}
