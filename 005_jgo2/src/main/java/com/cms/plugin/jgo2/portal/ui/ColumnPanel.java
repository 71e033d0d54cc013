package com.cms.plugin.jgo2.portal.ui;

import com.cms.common.ui.component.CmsPanel;

/**
 * One column of the portal: a panel of section gadget containers that knows its column
 * number (0 for the first), which drops onto it use.
 */
public class ColumnPanel extends CmsPanel {

    private static final long serialVersionUID = 1L;

    private final int columnNum;

    public ColumnPanel(int columnNum) {
        this.columnNum = columnNum;
        // Transparent, so whatever is painted behind the column shows through its empty areas.
        setOpaque(false);
    }

    public int getColumnNum() {
        return columnNum;
    }
}
