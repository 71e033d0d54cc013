/*
 * Drives one dynamic list screen: attaching a view dispatches a data-service request for the table
 * rows, wires the refresh button and a double-click listener, and keeps the view disabled while a
 * request is outstanding. This controller is registered as the request's CmsDataModelWrapper, and
 * setDataModel turns a received model into a new sort/filter table model, which is installed on
 * the EDT before saved table preferences are loaded. Function-key actions and double-clicks send
 * 5250 requests that carry values from the selected row, mapped to screen positions. setView must
 * be called before any method that reaches the view, since getView throws until then.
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
   /**
    * Replaced by a fresh instance on every setDataModel call; created lazily if read before any
    * data arrives.
    */
   private DynamicListingTableModel tableModel;
   private DynamicListScreenView view;
   private DynamicListScreen screen;
   private DynamicListingRequestFactory requestFactory = new DynamicListingRequestFactory();
   private ResourceBundle uiText;

   /**
    * Stores only the main controller, the screen and the text bundle; nothing here touches the
    * view.
    */
   public DynamicListTaskController(JGo2TaskController jgo2TaskController, DynamicListScreen screen)
   {
      this.jgo2TaskController = jgo2TaskController;
      this.screen = screen;
      this.uiText = JGo2TaskController.getBundle();
   }

   /**
    * The view is stored first because getTableData reads its extra request elements and disables
    * it. The data request goes out before the refresh action and the mouse listener are attached.
    */
   public void setView(DynamicListScreenView view)
   {
      this.view = view;
      getTableData();
      setCustomActions();
      addListeners();
   }

   private void setCustomActions()
   {
      // The button's label comes from the bundle key "refresh", and clicking it resends the data
      // request with the refresh flag set.
      getView().getRefreshButton().setAction(new AbstractAction(uiText.getString("refresh"))
      {
         @Override
         public void actionPerformed(ActionEvent actionEvent)
         {
            refreshTableData();
         }
      });
   }

   public JGo2TaskController getMainController()
   {
      return jgo2TaskController;
   }

   private void addListeners()
   {
      getView().getDynamicListing().addMouseListener(new TableDoubleClickListener());
   }

   /**
    * Builds one action per function key of the given screen, not of the stored one. Each action
    * sends the key's tag in square brackets as the screen action, so tag "F3" gives "[F3]".
    */
   public List<Action> buildActions(DynamicListScreen screen)
   {
      List<Action> returnValue = new ArrayList<>();

      for (final FunctionKey funcKey : screen.getFunctionKeys())
      {
         AbstractAction action = new AbstractAction(funcKey.getLabel())
         {
            @Override
            public void actionPerformed(ActionEvent actionEvent)
            {
               send5250Request(createRequest("[" + funcKey.getTag() + "]"));
            }
         };

         returnValue.add(action);
      }

      return returnValue;
   }

   /**
    * The UI is disabled before sending, and EnableUIListener turns it back on for both success and
    * failure.
    */
   private void send5250Request(CMSClientXML5250Request request)
   {
      getView().enableUI(false);
      jgo2TaskController.sendRequest(request, new EnableUIListener());
   }

   private void sendDataServiceRequest(final Request dataServiceRequest)
   {
      // Registers this controller, a CmsDataModelWrapper, as the wrapper of the request.
      dataServiceRequest.setWrapper(this);

      NewResponseListener responseListener = new NewResponseListener()
      {
         @Override
         public void requestSucceeded()
         {
            getView().enableUI(true);
         }

         @Override
         public void requestFailed(ServiceResponseMessageList messageList)
         {
            // Logs the request name and messages, shows them under the "unexpectedError" text,
            // then re-enables the UI.
            logger.error("Error occurred during: " + dataServiceRequest.getDescriptor().getRequestName());
            logger.error(messageList);
            jgo2TaskController.displayMessagePanel(uiText.getString("unexpectedError"), messageList);
            getView().enableUI(true);
         }

         @Override
         public void requestSucceeded(ServiceResponseMessageList messageList)
         {
            requestSucceeded();
         }

         @Override
         public void requestFailed(ServiceResponseMessageList messageList, Object o)
         {
            requestFailed(messageList);
         }
      };

      // The listener is attached and the UI disabled before dispatch, so the callback that
      // re-enables the UI is already in place when the request leaves.
      dataServiceRequest.addNewResponseListener(responseListener);
      view.enableUI(false);
      RequestResponseDispatcher.dispatchRequest(dataServiceRequest);
   }

   private CMSClientXML5250Request createRequest(String screenAction)
   {
      CMSClientXML5250Request request = new CMSClientXML5250Request();
      request.setCursorLoc(new CursorLocation("20","15"));
      request.setChangedData(new ArrayList<DataField>());
      request.setRequestName("CMS_ScreenRequest");
      request.setScreenID("1234");
      request.setScreenAction(screenAction);
      // The changed data sent is the list built from the selected row's on-select mappings, which
      // is empty when no row is selected.
      request.setChangedData(getChangedField());
      return request;
   }

   private List<DataField> getChangedField()
   {
      List<DataField> fields = new ArrayList<>();
      fields.addAll(getOnSelectUpdatedFields());

      return fields;
   }

   /**
    * For every on-select entry of every input detail, reads one cell of the selected row and
    * targets a screen position. With fromColumnIndex 3 and target row 5, column 12, column index 2
    * is read and the control ID is "5:12". The row index comes from the table and is read through
    * the sort/filter model the table displays. A selected row of -1 yields an empty list.
    */
   private List<DataField> getOnSelectUpdatedFields()
   {
      List<DataField> returnValue = new ArrayList<>();

      int selectedRow = getView().getDynamicListing().getSelectedRow();

      if (selectedRow >= 0)
      {
         for (InputDetail input : getDataModel().getMetaData().getInputDetails())
         {
            List<InputData> onSelectData = input.getOnSelect();
            for (InputData data : onSelectData)
            {
               // source column index is 1-based
               int columnNumber = data.getFromColumnIndex() - 1;
               DataField field = new DataField();
               field.setControlID(data.getToScreenLocationRow() + ":" + data.getToScreenLocationColumn());
               Object value = getSortFilterTableModel().getValueAt(selectedRow, columnNumber);
               field.setValue(convertTableValueToString(value));

               returnValue.add(field);
            }
         }
      }

      return returnValue;
   }

   /**
    * Returns an empty string when the cell value is null.
    */
   private String convertTableValueToString(Object o)
   {
      // Any non-null value is sent as its toString() text.
      return o == null ? "" : o.toString();
   }

   /**
    * Differs from getTableData only in the refresh flag passed to the factory. The factory throws
    * IllegalArgumentException for an unknown record name.
    */
   public void refreshTableData()
   {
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

   /**
    * Options are added in the order the view returns them.
    */
   private void addAdditionalElements(Request request)
   {
      for (SaxRepresentable element : view.getAdditionalRequestElements())
      {
         request.addOption(element);
      }
   }

   private DynamicListingTableModel createDynamicListingTableModel()
   {
      tableModel = new DynamicListingTableModel();
      return tableModel;
   }

   public DynamicListingTableModel getDynamicListingTableModel()
   {
      if (tableModel == null)
      {
         createDynamicListingTableModel();
      }

      return tableModel;
   }

   /**
    * A new table model is built on every call, so earlier rows are dropped. The filtering wrapper
    * is built on the calling thread, and only installing it and loading preferences run through
    * EDTRunner, in that order.
    */
   public void setDataModel(CmsDataModel cmsDataModel)
   {
      createDynamicListingTableModel().setDataModel(cmsDataModel);
      final SortFilterTableModel sortFilterTableModel = SortFilterTableModelFactory.create(getDynamicListingTableModel());
      sortFilterTableModel.setFilterEnabled(true);

      new EDTRunner()
      {
         @Override
         public void action()
         {
            getView().getDynamicListing().setModel(sortFilterTableModel);
            loadPreferences();
         }
      }.doAction();
   }

   /**
    * Preference keys derive from the view's key, so key "ABC" gives "ABC_list_width",
    * "ABC_list_order" and "ABC_list_filter".
    */
   private void loadPreferences()
   {
      String key = view.getUIPreferenceKey();
      UIPreferencesManager.addComponent(key, getView().getDynamicListing());
      TablePreferences tablePreferences = (TablePreferences) getView().getDynamicListing().getUIPreferences();
      tablePreferences.setWidthPreferenceKey(key + "_list_width");
      tablePreferences.setOrderPreferenceKey(key + "_list_order");
      tablePreferences.setFilterPreferenceKey(key + "_list_filter");
      tablePreferences.setClassForPreferences(getClass());
      tablePreferences.load();
   }

   @Override
   public void dataModelUpdated()
   {

   }

   public DynamicListScreenView getView()
   {
      if (view == null)
         throw new IllegalStateException("View is not set yet.");
      return view;
   }

   private DynamicListingData getDataModel()
   {
      return getDynamicListingTableModel().getDataModel();
   }

   /**
    * Throws when the table holds any other model, for example before setDataModel has installed
    * one.
    */
   private SortFilterTableModel getSortFilterTableModel()
   {
      TableModel tableModel = view.getDynamicListing().getModel();
      if (tableModel instanceof SortFilterTableModel)
      {
         return (SortFilterTableModel) tableModel;
      }
      else
      {
         throw new UnsupportedOperationException("SortFilterTableModel is not found.");
      }
   }

   /**
    * Ignored while the main controller reports BUSY. Otherwise sends the main controller's current
    * click command mapping as the screen action.
    */
   public void processDoubleClickOnTable(Component component)
   {
      logger.debug("processDoubleClick");
      if(jgo2TaskController.getStatus() != STATUS.BUSY)
      {
         send5250Request(createRequest(getMainController().getCurrentClickCommandMapping()));
      }
      else
      {
         logger.debug("processDoubleClick - controller is already busy.");
      }
   }

   /**
    * Only left-button double-clicks on a non-null component trigger a request, but every click is
    * consumed.
    */
   private class TableDoubleClickListener extends MouseAdapter
   {
      @Override
      public void mouseClicked(MouseEvent e)
      {
         Component component = e.getComponent();

         if (component != null && SwingUtilities.isLeftMouseButton(e) &&
               e.getClickCount() == 2)
         {
            processDoubleClickOnTable(component);
         }

         e.consume();
      }
   }

   /**
    * Re-enables the view whatever the outcome and shows no message.
    */
   private class EnableUIListener implements NewResponseListener
   {

      @Override
      public void requestSucceeded()
      {
         getView().enableUI(true);
      }

      @Override
      public void requestFailed(ServiceResponseMessageList messageList)
      {
         getView().enableUI(true);
      }

      @Override
      public void requestSucceeded(ServiceResponseMessageList messageList)
      {
         requestSucceeded();
      }

      @Override
      public void requestFailed(ServiceResponseMessageList messageList, Object o)
      {
         requestFailed(messageList);
      }
   }
}
