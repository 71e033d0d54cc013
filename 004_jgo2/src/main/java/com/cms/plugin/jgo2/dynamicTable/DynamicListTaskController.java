/*
 * Drives a dynamic listing screen. Once a view is attached, it fetches the table data through the
 * data service, installs the refresh and double-click handling, and turns function keys and
 * double-clicks into 5250 screen requests. Data service results come back through setDataModel,
 * which wraps a new DynamicListingTableModel in a filterable sort/filter model and installs it on
 * the event thread together with the stored table preferences. Both request paths disable the view
 * before sending and re-enable it from their response listeners. setView must run before any other
 * use, because getView throws until a view is set.
 */
package com.cms.plugin.jgo2.dynamicTable;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ser.obj.CMSClientXML5250Request;
import com.cms.common.ser.obj.CursorLocation;
import com.cms.common.ser.obj.DataField;
import com.cms.common.ser.obj.DynamicListScreen;
import com.cms.common.ser.obj.FunctionKey;
import com.cms.common.ui.component.table.SortFilterTableModel;
import com.cms.common.ui.component.table.SortFilterTableModelFactory;
import com.cms.common.ui.preferences.TablePreferences;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.dynamicTable.model.model.DynamicListingData;
import com.cms.plugin.dynamicTable.model.model.DynamicListingTableModel;
import com.cms.plugin.dynamicTable.model.model.InputData;
import com.cms.plugin.dynamicTable.model.model.InputDetail;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.dynamicTable.ui.DynamicListScreenView;
import com.cms.plugin.state.STATUS;
import com.cms.xml.xmliface.SaxRepresentable;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DynamicListTaskController implements CmsDataModelWrapper
{

    private static Logger logger = LogManager.getLogger(DynamicListTaskController.class);
    private JGo2TaskController jgo2TaskController;
    /** The table model. */
    private DynamicListingTableModel tableModel;

    /**
     * Stays null until setView; some methods read this field directly instead of going through
     * getView.
     */
    private DynamicListScreenView view;
    private DynamicListScreen screen;
    /**
     * Chooses the data service request from the screen's record name; see getRequest.
     */
    private DynamicListingRequestFactory requestFactory = new DynamicListingRequestFactory();

    private ResourceBundle uiText;

    /**
     * Only stores its collaborators; no request is sent until setView is called.
     */
    public DynamicListTaskController(final JGo2TaskController mainController, final DynamicListScreen parsedScreen)
    {
        this.jgo2TaskController = mainController;
        this.screen = parsedScreen;
        this.uiText = JGo2TaskController.getBundle();
    }

    public void setView(final DynamicListScreenView dynamicListScreenView)
    {
        this.view = dynamicListScreenView;

        // The view must be assigned first, because getTableData reads this.view directly for the
        // additional request elements and to disable the UI.
        getTableData();
        setCustomActions();
        addListeners();
    }

    private void setCustomActions()
    {
        if (screen.isShippingScheduleDetailsScreen() || screen.isShippingScheduleSummaryScreen())
        {
            // Shipping schedule screens keep the view's own refresh action.
        }
        else
        {
            // Every other screen gets a refresh button whose action sends the refreshing variant
            // of the data request instead of the cached one.
            getView().getRefreshButton().setAction(new AbstractAction(uiText.getString("refresh"))
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    refreshTableData();
                }

            });
        }

    }

    /**
     * @return the JGo2TaskController.
     */
    public JGo2TaskController getMainController()
    {
        return jgo2TaskController;
    }

    private void addListeners()
    {
        getView().getDynamicListing().addMouseListener(new TableDoubleClickListener());
    }

    /**
     * Builds one Swing action per function key, labelled with the key's label. When triggered, the
     * action sends a 5250 request whose screen action is the key's tag in square brackets, so a
     * tag X becomes "[X]".
     */
    public List<Action> buildActions(DynamicListScreen screen)
    {
        List<Action> actions = new ArrayList<Action>();

        for (final FunctionKey funcKey : screen.getFunctionKeys())
        {
            AbstractAction action = new AbstractAction(funcKey.getLabel())
            {

                @Override
                public void actionPerformed(ActionEvent e)
                {

                    // The request is built when the action fires, so the changed fields come from
                    // whichever row is selected at that moment.
                    CMSClientXML5250Request requst = createRequest("[" + funcKey.getTag() + "]");
                    send5250Request(requst);

                }
            };

            actions.add(action);
        }

        return actions;
    }

    private void send5250Request(CMSClientXML5250Request request)
    {

        // The UI stays disabled until EnableUIListener gets any outcome, success or failure.
        getView().enableUI(false);
        jgo2TaskController.sendRequest(request, new EnableUIListener());
    }

    private void sendDataServiceRequest(final Request dataServiceRequest)
    {
        // Registers this controller as the request's CmsDataModelWrapper, the interface through
        // which setDataModel and dataModelUpdated are implemented.
        dataServiceRequest.setWrapper(this);
        dataServiceRequest.addNewResponseListener(new NewResponseListener()
        {

            @Override
            public void requestSucceeded()
            {
                getView().enableUI(true);

            }

            @Override
            public void requestFailed(final ServiceResponseMessageList messageList)
            {
                // On failure it logs the request name and the messages, shows them in the main
                // controller's message panel, and then re-enables the view.
                logger.error("Error occurred during: " + dataServiceRequest.getDescriptor().getRequestName());
                logger.error(messageList);
                jgo2TaskController.displayMessagePanel(uiText.getString("unexpectedError"), messageList);
                getView().enableUI(true);
            }

            @Override
            public void requestSucceeded(final ServiceResponseMessageList messageList)
            {
                // The overloads that carry messages or data route into the plain variants, so all
                // four outcomes end in the same enable or error handling.
                requestSucceeded();
            }

            @Override
            public void requestFailed(final ServiceResponseMessageList messageList, final Object data)
            {
                requestFailed(messageList);

            }
        });

        // Disabled before dispatch so the user cannot start a second request while this one is
        // pending.
        view.enableUI(false);
        RequestResponseDispatcher.dispatchRequest(dataServiceRequest);
    }

    /**
     * Builds a screen request with a fixed cursor location, request name and screen ID. The
     * changed data it finally carries is the field list taken from the selected row.
     */
    private CMSClientXML5250Request createRequest(String screenAction)
    {
        CMSClientXML5250Request request = new CMSClientXML5250Request();

        request.setCursorLoc(new CursorLocation("20", "15"));
        request.setChangedData(new ArrayList<DataField>());
        request.setRequestName("CMS_ScreenRequest");
        request.setScreenID("1234");
        request.setScreenAction(screenAction);
        request.setChangedData(getChangedField());
        return request;
    }

    private List<DataField> getChangedField()
    {
        List<DataField> dataFields = new ArrayList<DataField>();

        dataFields.addAll(getOnSelectUpdatedFields());

        return dataFields;
    }

    /**
     * Returns an empty list when no row is selected (getSelectedRow gives -1). Otherwise it adds
     * one field for each onSelect entry of each input detail. For example, an entry with
     * from-column 3, target row 5 and target column 10 reads model column 2 and produces control
     * ID "5:10".
     */
    private List<DataField> getOnSelectUpdatedFields()
    {
        List<DataField> onSelectFields = new ArrayList<DataField>();
        int row = getView().getDynamicListing().getSelectedRow();

        if (row >= 0)
        {
            for (InputDetail detail : getDataModel().getMetaData().getInputDetails())
            {

                List<InputData> inputData = detail.getOnSelect();
                for (InputData data : inputData)
                {

                    // Metadata column numbers start at 1, while table model columns start at 0.
                    int columnIndex = data.getFromColumnIndex() - 1;
                    // get data and add to field
                    DataField field = new DataField();

                    field.setControlID(data.getToScreenLocationRow() + ":" + data.getToScreenLocationColumn());
                    // The row index is in view order and is read through the sort/filter model, so
                    // sorting or filtering still picks the visible row. A null cell value is sent
                    // as an empty string.
                    field.setValue(convertTableValueToString(getSortFilterTableModel().getValueAt(row, columnIndex)));
                    onSelectFields.add(field);

                }
            }
        }

        return onSelectFields;
    }

    private String convertTableValueToString(Object value)
    {

        return value == null ? "" : value.toString();
    }

    public void refreshTableData()
    {
        // Passing true asks the factory for a non-cached, clearing request; the shipping schedule
        // screens get one whatever flag is passed.
        Request request = requestFactory.getRequest(screen, true);
        addAdditionalElements(request);
        sendDataServiceRequest(request);
    }

    public void getTableData()
    {
        Request request = requestFactory.getRequest(screen, false);
        addAdditionalElements(request);
        sendDataServiceRequest(request);
    }

    private void addAdditionalElements(Request request)
    {
        // Options supplied by the view are appended after any options the factory has already
        // added.
        List<SaxRepresentable> additionalElements = view.getAdditionalRequestElements();
        for (SaxRepresentable additionalElement : additionalElements)
        {
            request.addOption(additionalElement);
        }
    }

    /**
     * Replaces the current table model each time it is called, so every new data delivery starts
     * from a fresh model.
     */
    private DynamicListingTableModel createDynamicListingTableModel()
    {
        tableModel = new DynamicListingTableModel();
        return tableModel;
    }

    public DynamicListingTableModel getDynamicListingTableModel()
    {
        // Created lazily, so callers get a model even before any data has arrived.
        if (tableModel == null)
        {
            createDynamicListingTableModel();
        }
        return tableModel;
    }

    @Override
    public void setDataModel(CmsDataModel cmsDataModel)
    {
        // The fresh table model receives the new data and is then wrapped in a sort/filter model
        // with filtering turned on.
        createDynamicListingTableModel().setDataModel(cmsDataModel);
        final SortFilterTableModel sortFilterTableModel = SortFilterTableModelFactory
                .create(getDynamicListingTableModel());
        sortFilterTableModel.setFilterEnabled(true);

        new EDTRunner()
        {
            @Override
            public void action()
            {
                // The model swap and preference loading run through EDTRunner on the Swing thread.
                // Preferences are loaded after setModel so that the stored widths, order and
                // filter apply to the new columns.
                getView().getDynamicListing().setModel(sortFilterTableModel);
                loadPreferences();
            }
        }.doAction();
    }

    private void loadPreferences()
    {
        // The three preference keys share the view's key as a prefix. For example, a prefix P
        // gives P_list_width, P_list_order and P_list_filter, all stored under this class.
        String prefVal = view.getUIPreferenceKey();
        UIPreferencesManager.addComponent(prefVal, getView().getDynamicListing());
        // This cast requires the listing's UI preferences to be TablePreferences, which is what
        // allows the filter key to be set.
        final TablePreferences pref = (TablePreferences) getView().getDynamicListing().getUIPreferences();
        pref.setWidthPreferenceKey(prefVal + "_list_width");
        pref.setOrderPreferenceKey(prefVal + "_list_order");
        pref.setFilterPreferenceKey(prefVal + "_list_filter");
        pref.setClassForPreferences(getClass());
        pref.load();
    }

    @Override
    public void dataModelUpdated()
    {
        // Nothing to do.

    }

    public DynamicListScreenView getView()
    {
        if (view == null)
        {
            throw new IllegalStateException("View is not set yet.");
        }
        return view;
    }

    /**
     * Reads the data from the current table model; if no model exists yet,
     * getDynamicListingTableModel creates an empty one.
     */
    private DynamicListingData getDataModel()
    {
        return getDynamicListingTableModel().getDataModel();
    }

    /**
     * Row indexes from the JTable are in view order, so cell values are read through the
     * sort/filter model the listing holds. The method throws until setDataModel has installed that
     * model.
     */
    private SortFilterTableModel getSortFilterTableModel()
    {
        TableModel tableModel = view.getDynamicListing().getModel();
        if(tableModel instanceof SortFilterTableModel){
            return (SortFilterTableModel)tableModel;
        }

        throw new UnsupportedOperationException("SortFilterTableModel is not found.");

    }

    /**
     * Processes a double-click on the table.
     *
     * @param sender The component that invoked this method.
     */
    public void processDoubleClickOnTable(final Component sender)
    {
        logger.debug("processDoubleClick");
        // Double-clicks are ignored while the main controller is BUSY. Otherwise the screen action
        // sent is the main controller's current click command mapping.
        if (jgo2TaskController.getStatus() != STATUS.BUSY)
        {
            send5250Request(createRequest(getMainController().getCurrentClickCommandMapping()));
        }
        else
        {
            logger.debug("processDoubleClick - controller is already busy.");
        }
    }

    private class TableDoubleClickListener extends MouseAdapter
    {

        @Override
        public void mouseClicked(MouseEvent e)
        {
            final Component component = e.getComponent();
            if (component != null && SwingUtilities.isLeftMouseButton(e))
            {
                // Only a left-button click with a click count of exactly 2 triggers the request,
                // so a third click in the same burst (count 3) does nothing.
                if (e.getClickCount() == 2)
                {
                    processDoubleClickOnTable(component);
                }
            }
            // Consumed for every click, including ones that do not trigger a request.
            e.consume();
        }

    }

    /**
     * Unlike the data service listener, this re-enables the view on failure without showing any
     * messages.
     */
    private class EnableUIListener implements NewResponseListener
    {

        @Override
        public void requestSucceeded()
        {
            getView().enableUI(true);

        }

        @Override
        public void requestFailed(final ServiceResponseMessageList messageList)
        {
            getView().enableUI(true);
        }

        @Override
        public void requestSucceeded(final ServiceResponseMessageList messageList)
        {
            requestSucceeded();
        }

        @Override
        public void requestFailed(final ServiceResponseMessageList messageList, final Object data)
        {
            requestFailed(messageList);

        }
    }

}
