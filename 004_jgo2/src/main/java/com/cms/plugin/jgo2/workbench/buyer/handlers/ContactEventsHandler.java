/*
 * Defines the contact events table. The handler is registered under the ContactEvents tag and
 * passes Event as the parent name to TableDataModel. Its columns are date, time, subject, event
 * type and other.
 */
package com.cms.plugin.jgo2.workbench.buyer.handlers;

import com.cms.plugin.jgo2.workbench.models.ColumnFactory;
import com.cms.plugin.jgo2.workbench.models.TableDataModel;
import com.cms.plugin.jgo2.workbench.models.WorkbenchDataModel;

public class ContactEventsHandler extends BuyerWorkbenchTableDataModelHandler {
    public ContactEventsHandler(WorkbenchDataModel model) {
        super(model, "ContactEvents", "Event");
    }

    public TableDataModel getTableDataModel() {
        return new TableDataModel(parentName) {
            protected void initColumns() {
                add(ColumnFactory.getDateColumn("Date",UI_TEXT.getString("date")));
                // Only the time column is centered, at width 8; the three text columns that follow
                // each get width 30.
                add(ColumnFactory.getCenteredColumn("Time",UI_TEXT.getString("time"),8));
                add(ColumnFactory.getColumn("Subject",UI_TEXT.getString("subject"),30));
                add(ColumnFactory.getColumn("ContactEventType",UI_TEXT.getString("contactEventType"),30));
                add(ColumnFactory.getColumn("Other",UI_TEXT.getString("other"),30));
            }
        };
    }
}
