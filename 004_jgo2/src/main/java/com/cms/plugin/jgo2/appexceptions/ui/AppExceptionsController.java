/*
 * Connects the task controller to the app-exceptions dialog and sends the three service requests.
 * To show the utility, it reads the current record name as the screen ID and requests that
 * screen's stored settings, with the dialog as the response wrapper. The dialog opens once that
 * response completes. Saving sends the edited model and hides the dialog when the reply arrives.
 * Reset sends a request with no screen options.
 */
package com.cms.plugin.jgo2.appexceptions.ui;

import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ResponseCompletedListener;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.appexceptions.AppExceptionsRequestFactory;
import com.cms.plugin.jgo2.appexceptions.models.AppException;

public class AppExceptionsController {
    private JGo2TaskController controller;
    private AppExceptionsUtility appExceptionsUtility;

    public AppExceptionsController(JGo2TaskController controller){
        this.controller = controller;
        // The utility gets a reference back to this controller so that its buttons can trigger
        // save and reset.
        this.appExceptionsUtility = new AppExceptionsUtility(this);
    }

    public void resetScreenProperties() {
        RequestResponseDispatcher.dispatchRequest(AppExceptionsRequestFactory.getResetAppExceptionsRequest());
    }

    public boolean isValidScreen() {
        String screenName = getScreenID();
        // True only for a non-null, non-empty record name. A name made only of spaces still counts
        // as valid.
        return (!(((screenName == null) || (screenName.isEmpty()))));
    }

    private String getScreenID() {
        return this.controller.getScreenManager().getDDSInformation().getRecordName();
    }

    public void displayAppExceptionsUtility() {
        String screenID = getScreenID();
        // The screen ID is stored before dispatch, so the dialog title shown on completion names
        // the screen that was requested.
        appExceptionsUtility.setScreenID(screenID);
        Request request = AppExceptionsRequestFactory.getAppExceptionRequest();
        request.addOption(new SimpleElement(AppException.XML_ELEMENT_SCREEN_ID, screenID));

        request.setWrapper(appExceptionsUtility.getAppExceptionsWrapper());
        request.addNewResponseListener( new ResponseCompletedListener() {
            public void requestCompleted() {
                // The dialog opens only after the response completes, not at dispatch time.
                appExceptionsUtility.displayDialog();
            }
        });
        RequestResponseDispatcher.dispatchRequest(request);
    }

    public void saveAppException(AppException appException){
        Request request = AppExceptionsRequestFactory.getSaveAppExceptionRequest(appException);
        request.addNewResponseListener( new ResponseCompletedListener() {
            public void requestCompleted() {appExceptionsUtility.hideDialog();}
        });
        RequestResponseDispatcher.dispatchRequest(request);
    }

    public JGo2TaskController getController(){return this.controller;}
}
