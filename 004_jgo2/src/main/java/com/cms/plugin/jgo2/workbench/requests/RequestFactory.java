/*
 * Builds a workbench data request from a descriptor that each subclass supplies. It wraps the
 * given data model wrapper in the request and adds every argument as an option, in list order.
 */
package com.cms.plugin.jgo2.workbench.requests;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDescriptor;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;

public abstract class RequestFactory {


    /**
     * An empty argument list gives a request with no options, and a null list throws as soon as
     * the loop starts.
     */
    public Request getWorkBenchDataRequest(CmsDataModelWrapper dataModelWrapper, ArrayList<SaxRepresentable> arguments) {
        RequestResponseDescriptor descriptor = getWorkBenchRequestResponseDescriptor();

        Request request = new Request(descriptor, dataModelWrapper);

        for (SaxRepresentable argument : arguments) {
            request.addOption(argument);
        }

        return request;
    }

    protected abstract RequestResponseDescriptor getWorkBenchRequestResponseDescriptor();

}
