package com.cms.plugin.jgo2.workbench.edi.models;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.jgo2.workbench.models.TableDataModel;

/**
 * Model to hold a Panel in the UI and also the table that driving the Panel.  This is for displays.  For the actual data for blocks,
 * see the TableDataModels
 */
public class PanelDataModel extends CmsDataModel {

    /**
     * Element names read from the XML for the panel title and its footer message.
     */
    public static final String XML_ELEMENT_PANEL_TITLE = "PanelTitle";
    public static final String XML_ELEMENT_PANEL_ERROR_MESSAGE = "PanelErrorMessage";

    /**
     * Key this panel is displaying
     */
    private String panelKey;

    /**
     * Table data model key this panel is displaying
     */
    private String tableDataModelKey;

    /**
     * Panel title, displayed to the UI for this panel
     */
    private String panelTitle;
    /**
     * Panel message, displayed in the footer of the panel
     */
    private String panelMessage;

    /**
     * Table data model that is displayed by this panel
     */
    private TableDataModel tableDataModel;

    public PanelDataModel(String panelKey, String tableDataModelKey) {
        this.panelKey = panelKey;
        this.tableDataModelKey = tableDataModelKey;
    }

    public String getPanelKey() {
        return panelKey;
    }

    public String getTableDataModelKey() {
        return tableDataModelKey;
    }

    public String getPanelTitle() {
        return panelTitle;
    }

    public void setPanelTitle(String panelTitle) {
        this.panelTitle = panelTitle;
    }

    public String getPanelMessage() {
        return panelMessage;
    }

    public void setPanelMessage(String panelMessage) {
        this.panelMessage = panelMessage;
    }

    public TableDataModel getTableDataModel() {
        return tableDataModel;
    }

    public void setTableDataModel(TableDataModel tableDataModel) {
        this.tableDataModel = tableDataModel;
    }

    /**
     * Always reports zero; the count of rows lives in the attached TableDataModel, which toString
     * reads instead.
     */
    public int getDataCount() {
        return 0;
    }

    /**
     * Nulls the keys as well as the text, so the panel cannot be matched to a table afterwards;
     * the attached TableDataModel is emptied but stays referenced.
     */
    public void clearData() {
        panelKey = null;
        tableDataModelKey = null;
        panelTitle = null;
        panelMessage = null;
        if (tableDataModel != null) {
            tableDataModel.clearData();
        }
    }

    @Override
    public String toString() {
        // The table is summarised by row count rather than printed, and a missing table shows as
        // "=null".
        return "PanelDataModel{" +
                "panelTitle='" + panelTitle + '\'' +
                ", panelKey='" + panelKey + '\'' +
                ", tableDataModel " + (tableDataModel == null ? "=null" : "contains " + tableDataModel.getDataCount() + " rows") +
                ", tableDataModelKey='" + tableDataModelKey + '\'' +
                ", panelMessage='" + panelMessage + '\'' +
                '}';
    }
}
