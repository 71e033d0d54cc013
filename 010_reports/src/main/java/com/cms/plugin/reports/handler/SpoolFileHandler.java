package com.cms.plugin.reports.handler;

import com.cms.plugin.handlers.CmsClientHandler;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.reports.model.SpoolFile;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.HashMap;

/**
 * This is the handler for a single spool file entry.
 */
public class SpoolFileHandler extends CmsClientHandler
{
    private HashMap hm;
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

    /**
     * Evaluate the data in this method.
     *
     * @param saxer - the object that handles xml parsing and evaluation.
     */
    public Object evaluate(Saxer saxer)
    {
        // A new map per entry, so values from one spool file never carry over to the next.
        hm = new HashMap(10);
        SpoolFile spoolFile =new SpoolFile();
        // Pop the start tag of the entry.
        saxer.pop();
        // Reads child elements until the entry's end tag; an element that appears twice keeps its
        // last value.
        while(saxer.peek() instanceof StartElement)
        {
            KeyValue kv = ELEMENT_VALUE_HANDLER.evaluate(saxer);
            hm.put(kv.key, kv.value);
        }
        // Pop the end tag of the entry.
        saxer.pop();
        // These seven keys are required; a missing one throws a NullPointerException. The key
        // "spoolFilename" differs in case from the request option name.
        spoolFile.setSpoolFileName(hm.get("spoolFilename").toString());
        spoolFile.setJobUser(hm.get("jobUser").toString());
        spoolFile.setJobNumber(hm.get("jobNumber").toString());
        spoolFile.setJobName(hm.get("jobName").toString());
        spoolFile.setFileNumber(hm.get("fileNumber").toString());
        spoolFile.setDate(hm.get("date").toString());
        // Page count is trimmed, as the server may pad it.
        spoolFile.setNoOfPages(hm.get("noOfPages").toString().trim());
        // time, status and UsrData are optional and stay unset when absent.
        if(hm.containsKey("time"))
            spoolFile.setTime(hm.get("time").toString());
        if(hm.containsKey("status"))
            spoolFile.setStatus(hm.get("status").toString());
        if(hm.containsKey("UsrData"))
            spoolFile.setUserData(hm.get("UsrData").toString());
        return spoolFile;
    }
}
