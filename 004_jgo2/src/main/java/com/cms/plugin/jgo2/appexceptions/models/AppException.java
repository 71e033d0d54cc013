/*
 * Holds one screen's app-exception settings: a screen ID used as the key and three boolean flags.
 * The model can copy itself and turn itself into a list of simple XML elements. Those element
 * names are the same constants the response handler reads back, so a saved model and a fetched one
 * use identical names.
 */
package com.cms.plugin.jgo2.appexceptions.models;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;

public class AppException extends CmsDataModel {
    public static final String XML_ELEMENT_APP_EXCEPTION = "appException";
    public static final String XML_ELEMENT_SCREEN_ID = "screenID";
    public static final String XML_ELEMENT_MONO      = "mono";
    public static final String XML_ELEMENT_TABLE     = "table";
    public static final String XML_ELEMENT_TABLE_WDW = "tableWindow";

    /**
     * Set only in the constructor. clearData and the setters never change it.
     */
    private String key;

    private boolean mono;
    private boolean table;
    private boolean tableWindow;

    public AppException(String screenID) {
        this.key = screenID;
    }

    public String getKey() {return key;}

    public boolean isMono() {return mono;}
    public void setMono(boolean mono) {this.mono = mono;}

    public boolean isTable() {return table;}
    public void setTable(boolean table) {this.table = table;}

    public boolean isTableWindow() {return tableWindow;}
    public void setTableWindow(boolean tableWdw) {this.tableWindow = tableWdw;}

    @Override
    public int getDataCount() {return 0;}

    @Override
    public void clearData() {
        setMono(false);
        setTable(false);
        setTableWindow(false);
    }

    @Override
    public AppException copy() {
        AppException newValue = new AppException(getKey());
        newValue.setMono(isMono());
        newValue.setTable(isTable());
        newValue.setTableWindow(isTableWindow());

        return newValue;
    }

    @Override
    public SaxRepresentable[] getSaxRepresentable() {
        ArrayList<SaxRepresentable> appExceptionAttributes = new ArrayList<SaxRepresentable>();
        appExceptionAttributes.add(new SimpleElement(XML_ELEMENT_SCREEN_ID, this.getKey()));
        appExceptionAttributes.add(new SimpleElement(XML_ELEMENT_MONO, Boolean.toString(isMono())));
        appExceptionAttributes.add(new SimpleElement(XML_ELEMENT_TABLE, Boolean.toString(isTable())));
        appExceptionAttributes.add(new SimpleElement(XML_ELEMENT_TABLE_WDW, Boolean.toString(isTableWindow())));

        SaxRepresentable[] attributes = new SaxRepresentable[appExceptionAttributes.size()];
        return appExceptionAttributes.toArray(attributes);
    }
}
