package com.cms.plugin.jgo2.productioncontrol.ui;

import com.cms.bomutilities.ui.ProductionControlSummaryPanel;
import com.cms.common.ser.obj.CMSClientXML5250Request;
import com.cms.common.ser.obj.CursorLocation;
import com.cms.common.ser.obj.FunctionKey;
import com.cms.common.ui.HeaderPanelButton;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsPanel;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.ui.ScreenView;
import com.jgoodies.forms.builder.ButtonBarBuilder;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * Implementation of a <code>{@link ScreenView}</code> which
 * creates an instance of a panel to display production control summary data,
 * together with a bar of function key buttons.
 */
public class ProductionControlPortalView extends ScreenView 
{
   /** Panel which displays the production control summary data */ 
   private ProductionControlSummaryPanel pcPanel;
   /** Panel which holds the function key buttons */ 
   private CmsPanel buttonPanel = new CmsPanel(new BorderLayout());
   /** Builds a panel containing a bar of buttons */
   private ButtonBarBuilder bbBuilder;
   /** The ResourceBundle from which UI text is referenced */   
   private ResourceBundle uiText;
   
   /**
    * Creates a new ProductionControlPortalView object. 
    * 
    * @param controller The JGo2TaskController which invoked this view.
    */
   public ProductionControlPortalView(JGo2TaskController controller)
   {
      super(controller);
      setLayout(new BorderLayout());        
      uiText = JGo2TaskController.getBundle();
      
      // Create the panel which displays the production control summary
      pcPanel = new ProductionControlSummaryPanel();
      add(pcPanel, BorderLayout.CENTER);
      // The padding is set here, but the panel is only filled once buildFunctionKeyPanel runs;
      // callers take it through getCommandBar.
      buttonPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
   }

   /**
    * Removes all function key buttons from this panel.
    */
   public void clearFunctionKeyPanel()
   {
      // Must run before any addFunctionKeyButton call: bbBuilder is null until this method first
      // runs, so adding a key before that throws a NullPointerException.
      buttonPanel.removeAll();
      bbBuilder = new ButtonBarBuilder();
   }

   /**
    * Creates a function key button and adds it to the function key button panel.
    *
    * @param key The FunctionKey which produced this button.
    */
   public void addFunctionKeyButton(FunctionKey key)
   {
      // The command is the key's tag wrapped in brackets, so a tag of "pf3" becomes "[pf3]".
      bbBuilder.addGridded(createFunctionKeyButton(key.getLabel(),"[" + key.getTag() + "]"));
      // A related gap follows every button, the last one included.
      bbBuilder.addRelatedGap();
   }

   /**
    * This must be called after all buttons have been added
    * to finalize the function key panel.
    */
   public void buildFunctionKeyPanel()
   {
      // Calling this again without clearFunctionKeyPanel adds the same builder panel once more.
      buttonPanel.add(bbBuilder.getPanel(), BorderLayout.CENTER);
   }

   /**
    * Creates a <code>HeaderPanelButton</code> with an
    * ActionListener which notifies the summary panel of the command
    * and sends a screen request with it when the button is pressed.
    *
    * @param label Text displayed on the button.
    * @param functionKeyCommand The screen action sent with the request.
    * @return A basic button with an action listener.
    */
   private CmsButton createFunctionKeyButton(String label, final String functionKeyCommand)
   {
      CmsButton button = new HeaderPanelButton(label);
      button.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               // Create a new request with this action
               CMSClientXML5250Request newReq = new CMSClientXML5250Request();
               // The cursor is always row 20, column 15 here, and no changed data is sent,
               // whatever is on the screen.
               newReq.setCursorLoc(new CursorLocation("20","15"));
               newReq.setChangedData(new ArrayList());
               newReq.setRequestName("CMS_ScreenRequest");
               newReq.setScreenID("1234");
               newReq.setScreenAction(functionKeyCommand);

               // The summary panel is told of the command before the request goes out, so it sees
               // the key even if sending fails.
               pcPanel.commandKeyRequested(functionKeyCommand);
               controller.sendRequest(newReq);
            }
         });
      return button;
   }


   /**
    * Loads the Production Control data to be displayed in the view panel.
    * The panel is disabled until the request has completed.
    */
   public void loadProductionData(String partNumber, String revision, int depth)
   {
      // Disabled first so the user cannot act on stale data while the request is in flight; both
      // success and failure paths enable it again.
      pcPanel.setEnabled(false);
      Request req = pcPanel.createGetPartBOMRequest(partNumber, revision, depth);
      req.addNewResponseListener(new NewResponseListener(){
         public void requestSucceeded() {
            pcPanel.setEnabled(true);
         }

         public void requestSucceeded(ServiceResponseMessageList sesml) {
            requestSucceeded();
         }

         public void requestFailed(ServiceResponseMessageList sesml) {
            // On failure the old data is cleared so the panel does not show rows from a previous
            // part.
            pcPanel.clearDataModel();
            pcPanel.setEnabled(true);
            controller.displayMessagePanel(uiText.getString("unexpectedError"),sesml);
         }

         public void requestFailed(ServiceResponseMessageList sesml, Object o) {
            requestFailed(sesml);
         }
      });
      // The listener must be attached before dispatch, or a fast response could arrive with no one
      // to re-enable the panel.
      RequestResponseDispatcher.dispatchRequest(req);
   }

   /**
    * Returns the panel which holds the function key buttons.
    *
    * @return The function key button panel
    */
   public JComponent getCommandBar()
   {
      return buttonPanel;
   }

   /**
    * Empty implementation of Cursorable method. 
    */
   public void setCursorLocation(CursorLocation cursorLoc)
   {
      
   }

   /**
    * No data is ever considered changed.
    *
    * @return False
    */
   public boolean isDataDirty()
   {
      return false;
   }

   /**
    * Empty implementation of <code>ChangeableData</code> method.
    */
   public List addToChangedList(List changes)
   {
      // Returns null rather than the passed list, so callers that chain the result must handle
      // null.
      return null;
   }
}
