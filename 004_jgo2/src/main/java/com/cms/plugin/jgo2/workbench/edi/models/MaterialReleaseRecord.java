/*
 * Describes the table of material releases. It combines preset columns (release date, source code,
 * horizon dates) with release number, schedule type, a cum-in-error flag and a right-aligned part
 * release status. The non-preset columns are keyed by this class's constants and captioned from
 * the EDI bundle.
 */
package com.cms.plugin.jgo2.workbench.edi.models;

import com.cms.plugin.jgo2.workbench.edi.EDIColumnFactory;
import com.cms.plugin.jgo2.workbench.models.TableDataModel;

import java.util.ResourceBundle;

public class MaterialReleaseRecord extends TableDataModel
{
    public static final String BUNDLE_NAME =
        "com.cms.plugin.jgo2.workbench.edi.EDIWorkbenchText";
    protected static final ResourceBundle UI_TEXT =
        ResourceBundle.getBundle(BUNDLE_NAME);
    
    public static final String XML_ELEMENT_MATERIAL_RELEASE =
        "MaterialRelease";
    public static final String XML_ELEMENT_RELEASE_NUMBER = "ReleaseNumber";
    public static final String XML_ELEMENT_SCHEDULE_TYPE = "ScheduleType";
    public static final String XML_ELEMENT_CUM_IN_ERROR = "CumInError";
    public static final String XML_ELEMENT_PART_RELEASE_STATUS =
        "PartReleaseStatus";
    
    
    public MaterialReleaseRecord()
    {
        super("MaterialReleases");
    }
    
    /**
     * The order is release date, release number, type, source code, horizon start and end, the
     * cum-in-error flag, then part release status. Release number and type use plain getColumn,
     * cum-in-error uses the flag builder, and part release status is the only right-aligned
     * column. Each caption key, such as releaseNumber or cumInError, must exist in
     * EDIWorkbenchText, or getString throws during column setup.
     */
    protected void initColumns()
    {
        add(EDIColumnFactory.getReleaseDateColumn());
        add(EDIColumnFactory.getColumn(XML_ELEMENT_RELEASE_NUMBER,
            UI_TEXT.getString("releaseNumber"), 20));
        add(EDIColumnFactory.getColumn(XML_ELEMENT_SCHEDULE_TYPE,
            UI_TEXT.getString("type"), 2));
        add(EDIColumnFactory.getSourceCode());
        add(EDIColumnFactory.getHorizonStartDate());
        add(EDIColumnFactory.getHorizonEndDate());
        add(EDIColumnFactory.getFlagColumn(XML_ELEMENT_CUM_IN_ERROR,
            UI_TEXT.getString("cumInError")));
        add(EDIColumnFactory.getRightAlignedColumn(XML_ELEMENT_PART_RELEASE_STATUS,
            UI_TEXT.getString("partReleaseStatus"), 3));
    }
}
