package com.cms.plugin.jgo2.requests;

import com.cms.common.ser.obj.CMSClientXML5250Request;
import com.cms.common.ser.obj.CursorLocation;
import com.cms.common.ser.obj.DataField;
import com.cms.common.ui.component.CmsId;
import com.cms.common.ui.preferences.PreferencesManager;
import com.cms.plugin.jgo2.model.ChangeableData;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Static factory class for building request objects used to send a request to the server.
 */
public class JGo2RequestBuilder
{
   private static Logger logger = LogManager.getLogger(JGo2RequestBuilder.class);
    /**
     * Constructs a <code>CMSClientXML5250Request</code>.
     *
     * @param action The screen action set on the request.
     * @param focusedComp The <code>Component</code> that had the focus
     * @param src The ChangeableData which supplies the changed data.
     * @param locCursor The location of the focused component represented as 
     * a <code>CursorLocation</code>.
     * @return A populated <code>CMSClientXML5250Request</code>.
     */
   public static CMSClientXML5250Request createRequest(String action, Component focusedComp, ChangeableData src, CursorLocation locCursor)
   {
       logger.debug("createRequest  - start");
       CMSClientXML5250Request newReq = new CMSClientXML5250Request();
       newReq.setScreenAction(action);
       if(focusedComp != null){
              logger.debug("Focused Comp bounds are "+focusedComp.getBounds());
           }
       CursorLocation clocCursor = null;
       // For a CmsId component the id is taken as "row:column"; for "5:12" the row is "5" and the
       // column is "12". An id with no colon makes indexOf return -1, and substring then throws.
       if (focusedComp instanceof CmsId ){
            String id = ((CmsId)(focusedComp)).getId();
            if (id != null){
             // Set the cursorLoc from the component's id
               logger.debug("Focused Comp id is "+id);
               clocCursor = new CursorLocation();
               int index = id.indexOf(":");
               clocCursor.setRow(id.substring(0,index));
               clocCursor.setColumn(id.substring(index+1));
            }
       }else{
            // A passed location is used only when the focused component is not a CmsId and the
            // location has a non-empty ID.
            if(locCursor != null && locCursor.getID().length() > 0){
               logger.debug("CLOC is "+locCursor.getID());
               clocCursor = locCursor;
            }
       }
       // Falls back to row 3, column 1 when no location could be found, including when a CmsId
       // component has a null id.
       if (clocCursor == null){
               logger.debug("setting to 3,1");
               clocCursor = new CursorLocation();
               clocCursor.setRow("3");
               clocCursor.setColumn("1");         
       }
       newReq.setCursorLoc(clocCursor);
       newReq.setRequestName("CMS_ScreenRequest");
       newReq.setScreenID("1234");
       // Screen mode is 1 when the "plainscreens" preference is on and 0 otherwise, defaulting to
       // 0.
       newReq.setScreenMode(PreferencesManager.getPreferences("settings").getBoolean("plainscreens", false) ? 1 : 0);
       // src must not be null; a fresh list is passed so only this source's changes are sent.
       newReq.setChangedData(src.addToChangedList(new ArrayList()));
       return newReq;
   }
    /**
     * Constructs a <code>CMSClientXML5250Request</code> with screen action enter
     * and a single changed field at the given cursor location.
     *
     * @param value The value of the changed field.
     * @param locCursor The cursor location; 1,3 is used when null.
     * @return A populated <code>CMSClientXML5250Request</code>.
     */
   public static CMSClientXML5250Request createSimpleRequest(String value, CursorLocation locCursor)
   {
       CMSClientXML5250Request newReq = new CMSClientXML5250Request();
       newReq.setScreenAction("[enter]");
       if(locCursor == null){
         // Note the order: row "1", column "3", the same as pageUp and backOut.
         locCursor = new CursorLocation("1","3");
       }
       newReq.setCursorLoc(locCursor);
       DataField data = new DataField();
       // The single changed field is keyed by the cursor location's ID, so the value lands in the
       // field under the cursor.
       data.setControlID(locCursor.getID());
       data.setValue(value);
       newReq.setScreenMode(PreferencesManager.getPreferences("settings").getBoolean("plainscreens", false) ? 1 : 0);
       List changedList = new ArrayList();
       changedList.add(data);
       newReq.setChangedData(changedList);
       newReq.setRequestName("CMS_ScreenRequest");
       newReq.setScreenID("1234");
       return newReq;
   }

   /**
   * Constructs a <code>CMSClientXML5250Request</code> object w/CursorLocation 1,3
   * and screen action pageup.
   *
   * @return A populated <code>CMSClientXML5250Request</code>
   */
    public static CMSClientXML5250Request pageUp()
    {
        CursorLocation cl = new CursorLocation("1","3");

        CMSClientXML5250Request request = new CMSClientXML5250Request();
        request.setScreenAction("[pageup]");
        request.setCursorLoc(cl);
        request.setChangedData(new ArrayList());
        // Unlike createRequest, no screen mode is set on this request.
        request.setRequestName("CMS_ScreenRequest");
        request.setScreenID("1234");
        return request;
    }

   /**
   * Constructs a <code>CMSClientXML5250Request</code> object w/CursorLocation 1,3
   * and screen action pf7.
   *
   * @return A populated <code>CMSClientXML5250Request</code>
   */
    public static CMSClientXML5250Request backOut()
    {
        CursorLocation cl = new CursorLocation("1","3");

        CMSClientXML5250Request request = new CMSClientXML5250Request();
        request.setScreenAction("[pf7]");
        request.setCursorLoc(cl);
        request.setChangedData(new ArrayList());
        request.setRequestName("CMS_ScreenRequest");
        request.setScreenID("1234");
        return request;
    }

}
