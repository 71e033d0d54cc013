/*
 * Parses an incoming screen record from UTF-8 XML into a CMS_GenericScreen and passes it to the
 * screen view model. It registers short element aliases on the marshaller and reads the record's
 * UTF-8 stream. It then looks up the "CMSSCREENVIEW" entry in the UpdateableDataStore. If that
 * entry is a GenericScreenData, it receives the parsed screen through setData; otherwise the
 * screen is discarded with a warning.
 */
package com.cms.plugin.jgo2.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.common.record.InputRecord;
import com.cms.common.ser.factory.CMSMarshaller;
import com.cms.common.ser.factory.CMS_GenericScreen;
import com.cms.common.ser.obj.CheckBox;
import com.cms.common.ser.obj.FunctionKey;
import com.cms.common.ser.obj.Label;
import com.cms.common.ser.obj.Table;
import com.cms.common.ser.obj.TableCol;
import com.cms.common.ser.obj.TableData;
import com.cms.common.ser.obj.TextBox;
import com.cms.common.ser.obj.URLLink;
import com.cms.plugin.data.UpdateableDataStore;
import com.cms.plugin.jgo2.model.GenericScreenData;
import com.thoughtworks.xstream.XStream;

import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GreenScreenHandler extends JGo2Handler {
  
  private static Logger logger = LogManager.getLogger(GreenScreenHandler.class);
  
  @Override
  public void evaluate(InputRecord inRecord) {
    logger.debug("evalute xml");
    
    XStream xstream = CMSMarshaller.getMarshaller();
    
    // The aliases map short XML tags such as lbl, txt or tdata to the screen part classes.
    // autodetectAnnotations makes XStream also honour the XStream annotations declared on the
    // classes it processes.
    xstream.alias("lbl", Label.class);
    xstream.alias("txt", TextBox.class);
    xstream.alias("key", FunctionKey.class);
    xstream.alias("chkbx", CheckBox.class);
    xstream.alias("table", Table.class);
    xstream.alias("tcol", TableCol.class);
    xstream.alias("tdata", TableData.class);
    xstream.alias("url", URLLink.class);
    xstream.autodetectAnnotations(true);
        
    CMS_GenericScreen screen = null;
    try {
      screen = (CMS_GenericScreen)xstream.fromXML(new InputStreamReader(inRecord.getAsUTF8InputStream(),"utf-8"));
    } catch (UnsupportedEncodingException e) {
      logger.error("Client doesn't support: utf-8", e);
      return;
    }
    
    CmsDataModel screenData = UpdateableDataStore.getUpdateableDataStore().getData("CMSSCREENVIEW"); 
    
    // Any store entry that is missing or of another type leaves the view as it was.
    if(screenData != null && screenData instanceof GenericScreenData){
    
      // The check avoids building the DDS description string unless debug logging is on.
      if(logger.isDebugEnabled()) {
        logger.debug("Incoming Screen From Server with DDS [" + screen.getDdsInformation().toString() + "]");
      }
      
      if(SwingUtilities.isEventDispatchThread()){
        System.out.println("\nHey I'm on the EDT!");
      }
      
      ((GenericScreenData)screenData).setData(screen);
    } else {
      logger.warn("Screen Data Model was not in the Store!");
    }
  }
}
