/*
 * Wraps the custom library descriptor in a Request that delivers its result to the given data
 * model wrapper.
 */
package com.cms.plugin.shippingscheduler.util.customlibrary.requests;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.plugin.data.newreq.Request;

public class RequestFactory {
    public static Request getCustomLibrariesRequest( CmsDataModelWrapper wrapper ) {
        return new Request(DescriptorFactory.getCustomLibrariesDescriptor(), wrapper);
    }
}
