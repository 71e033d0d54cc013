package com.cms.plugin.repetitive.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.repetitive.core.RepetitiveDepartment;
import com.cms.plugin.repetitive.core.RepetitiveDepartmentList;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.HashMap;

/**
 * Parses a list of departments into the RepetitiveDepartmentList for this request, marks it ready
 * with state 3 and dispatches it.
 */
public class RepetitiveDepartmentListHandler extends NewCmsClientHandler {
    
    private RepetitiveDepartmentHandler departmentHandler;

    public RepetitiveDepartmentListHandler() {
        departmentHandler = new RepetitiveDepartmentHandler();
    }
    
    //=========================================================================
    // METHOD: evaluate
    //
    // Parses the department list response.
    //=========================================================================
    @Override
    public Object evaluate(Saxer saxer) {

        HashMap map = new HashMap();

        // Skip past the main CMS start tag.
        saxer.pop();

        // For requestor/responder implementations.
        Long id = getID (saxer);

        // This should be an instance of the department list.
        CmsDataModel model = findModelForData();
        
        // Stays null when the found model is not a RepetitiveDepartmentList; the loop and
        // dataReady call below then throw NullPointerException.
        RepetitiveDepartmentList departmentList = null;
        
        // Make sure the model is the proper type
        if (model != null && model instanceof RepetitiveDepartmentList) {
            departmentList = (RepetitiveDepartmentList)model;
        }
        
        // Each department element is consumed whole by the department handler, including its end
        // tag.
        while( saxer.peek() instanceof StartElement) {
            
            // All of the department stuff is in this handler, so no key-values 
            // should be maintained and no maps should need to be iterated
            RepetitiveDepartment department = (RepetitiveDepartment)departmentHandler.evaluate(saxer);
            
            departmentList.addDepartment(department);
            
        }
        
        // Pop off the "EndData" tag.
        saxer.pop();
        
        departmentList.dataReady();
        
        // Update the model state.
        departmentList.setState(3);
        
        RequestResponseDispatcher.requestFulfilled( id, departmentList );
        
        // This function always returns null.
        
        return null;

    }

}
