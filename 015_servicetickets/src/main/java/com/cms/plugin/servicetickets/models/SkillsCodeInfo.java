/*
 * Holds one skill code and up to three lines of its description as plain text fields. The
 * constructor runs clearData, so all four fields start as "" and none is null unless a setter
 * stores null.
 */
package com.cms.plugin.servicetickets.models;

import com.cms.common.data.CmsDataModel;

/**
 * The description lines of one skill code.
 */
public class SkillsCodeInfo extends CmsDataModel
{
    private String skillCode;
    /**
     * desc1 to desc3 are independent lines. Nothing here joins them or requires any of them to be
     * filled.
     */
    private String desc1;
    private String desc2;
    private String desc3;

    public SkillsCodeInfo()
    {
        clearData();
    }

    public String getSkillCode()
    {
        return skillCode;
    }

    public void setSkillCode(String skillCode)
    {
        this.skillCode = skillCode;
    }

    public String getDesc1()
    {
        return desc1;
    }

    public void setDesc1(String desc1)
    {
        this.desc1 = desc1;
    }

    public String getDesc2()
    {
        return desc2;
    }

    public void setDesc2(String desc2)
    {
        this.desc2 = desc2;
    }

    public String getDesc3()
    {
        return desc3;
    }

    public void setDesc3(String desc3)
    {
        this.desc3 = desc3;
    }


    @Override
    public int getDataCount()
    {
        // Fixed at 1 whatever the four fields hold.
        return 1;
    }

    @Override
    public void clearData()
    {
        skillCode = "";
        desc1 = "";
        desc2 = "";
        desc3 = "";

    }

}
