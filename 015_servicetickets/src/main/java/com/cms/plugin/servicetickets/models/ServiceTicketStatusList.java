/*
 * Copies code-value entries from another CodeValueDataModel into itself and notifies its
 * listeners. It never listens to the source, so later changes there show only after setDataModel
 * runs again.
 */
package com.cms.plugin.servicetickets.models;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.data.CodeValueDataModel;

public class ServiceTicketStatusList extends CodeValueDataModel implements CmsDataModelWrapper
{
    
    @Override
    public void setDataModel(CmsDataModel dataModel)
    {
        if (dataModel instanceof CodeValueDataModel)
        {
            clearData();
            
            CodeValueDataModel source = (CodeValueDataModel)dataModel;
            
            for (int i = 0; i < source.getDataCount(); ++i)
            {
                this.addEntry(source.getCodeValue(i));
            }
        }
        
        fireDataChanged();
    }

    @Override
    public void dataModelUpdated()
    {
    }

}
