/*
 * Builds the GetResourceDetails server request for a list of resources, grouping them by
 * department. The resources are first sorted into a Hashtable of per-department lists keyed by
 * department code. Each list then becomes a Department element that holds the code and the list's
 * details, and all of these go into one DepartmentList option. The model wrapper passed in is
 * attached to the request as the receiver of the response.
 */
package com.cms.plugin.dashboard;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.Request;
import com.cms.xml.xmliface.ComplexElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.Enumeration;
import java.util.Hashtable;

/*
 * This class builds requests for the server. The CmsDataModelWrapper will
 * be the model (i.e., corresponding view) that is waiting for the data.
 */
public class DashboardRequestFactory
{
    public static Request getGetResourceDetailsRequest(
            CmsDataModelWrapper modelWrapper, BasicResourceList mgResources)
    {
        Request request = new Request(DashboardDescriptorFactory.getGetResourceDetailsDescriptor(), 
                modelWrapper);
        SaxRepresentable deptElms[];
        String deptCode;
        BasicResourceList deptResources;
        BasicResource resource;
        Hashtable deptResourcesHashtable = new Hashtable();
        Enumeration e;
        
        // Example: resources A (dept X), B (dept Y) and C (dept X) give two buckets, X with [A, C]
        // and Y with [B]. Each bucket keeps the input order.
        for (int i = 0; i < mgResources.getDataCount(); i++) {
            resource = mgResources.getBasicResource(i);
            deptCode = resource.getDepartmentCode();
            deptResources = (BasicResourceList) deptResourcesHashtable.get(deptCode);
            if(deptResources == null) {
                deptResources = new BasicResourceList();
                deptResourcesHashtable.put(deptCode, deptResources);
            }
            deptResources.addResource(resource);
        }
        
        // Hashtable keys come back in no defined order, so the Department elements can appear in
        // any order. The array has one slot per distinct department, so an empty input gives an
        // empty DepartmentList.
        e = deptResourcesHashtable.keys();
        deptElms = new SaxRepresentable[deptResourcesHashtable.size()];
        
        int i = 0;
        while(e.hasMoreElements()) {
            deptCode = (String) e.nextElement();
            deptResources = (BasicResourceList) deptResourcesHashtable.get(deptCode);
            deptElms[i] = new ComplexElement("Department",
                    new SaxRepresentable[] { 
                            new SimpleElement("DepartmentCode", deptCode),
                            deptResources.getDetails() });
            i++;
        }
        
        // The grouped list goes into the request as a single DepartmentList option, the only
        // option set here.
        request.addOption(new ComplexElement("DepartmentList", deptElms));
        
        return request;
    }
}
