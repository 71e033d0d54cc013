/*
 * Turns a schedule response into RepetitiveDepartment objects added to the
 * RepetitiveDepartmentList from findModelForData. For each Department element, an inner loop sends
 * every child to the resources handler, the shifts handler or the element value handler, and
 * collects the results in a map. Each department is built from that map, gets its resources and
 * DepartmentShifts, and is added to the model. After the closing tags, the model goes to
 * RequestResponseDispatcher under the request id.
 */
package com.cms.plugin.repetitive.handlers;

import com.cms.common.scheduler_refactored.core.DepartmentShifts;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.repetitive.core.RepetitiveDepartment;
import com.cms.plugin.repetitive.core.RepetitiveDepartmentList;
import com.cms.plugin.repetitive.core.RepetitiveResource;
import com.cms.plugin.repetitive.core.RepetitiveResourceList;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class RepetitiveScheduleHandler extends NewCmsClientHandler {

    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
    
    /**
     * Both sub-handlers are created once and reused for every department of every response.
     */
    private ScheduleRepetitiveResourcesHandler resourcesHandler;
    private DepartmentShiftsHandler departmentShiftsHandler;
    
    public RepetitiveScheduleHandler() {
        resourcesHandler = new ScheduleRepetitiveResourcesHandler();
        departmentShiftsHandler = new DepartmentShiftsHandler();
    }
    
    //=========================================================================
    // METHOD: evaluate
    //
    // Parses the repetitive schedule response.
    //=========================================================================
    @Override
    public Object evaluate(Saxer saxer) {
        
        // Skip past the main CMS start tag.
        saxer.pop();

        // For requestor/responder implementations.
        Long id = getID (saxer);
        
        RepetitiveDepartmentList model = (RepetitiveDepartmentList)findModelForData();
                    
        // One map serves all departments; it is cleared at the start of each one so values never
        // carry over from the previous department.
        HashMap map = new HashMap();
        
        // Skip past the Data header
        saxer.pop();
                
        // Each pass of this loop handles one department; it ends when the next event is EndData
        // rather than a start element.
        while (saxer.peek() instanceof StartElement) {
        
            // skip past the StartDepartment
            saxer.pop();
            
            String tag;
            
            map.clear();
            
            while ((saxer.peek() instanceof StartElement)) {
                        
                tag = ((StartElement) saxer.peek()).getTag();
                    
                XHandler handler = getHandlerForTag( tag );

                Object o = handler.evaluate(saxer);

                // Simple elements are stored as their string value, while Resources and
                // DepartmentShifts are stored as the objects their handlers build.
                if( o instanceof KeyValue ) {
                    map.put(tag, ((KeyValue) o).value );
                } else {
                    map.put(tag, o);
                }

            } // end of while
            
            // pop off EndDepartment tag
            saxer.pop();
            
            // Only the exact text "Y" means outside service; "N" or "" give false.
            boolean outsideService = map.get("OutsideService").equals("Y");
            String deptCode = (String)map.get("DepartmentCode");
            RepetitiveResourceList resourceList = (RepetitiveResourceList)map.get("Resources");
            
            // Name and plant are set to empty strings because only the department code is read
            // from this response.
            RepetitiveDepartment department = new RepetitiveDepartment(deptCode, "", "", outsideService);
            
            // Every resource takes the department's outside-service flag and code, replacing
            // whatever it had, and gets a link back to its department.
            for (int i = 0; i < resourceList.getDataCount(); i++) {
                RepetitiveResource resource = resourceList.getResource(i);
                resource.setOutsideService(outsideService);
                resource.setDepartmentCode(deptCode);
                resource.setDepartment(department);
                department.addResource(resource);
            }
            
            model.addDepartment(department);

            // The shifts are tagged with the department code and then attached to the same
            // department object that was already added to the model.
            DepartmentShifts shifts = (DepartmentShifts)map.get("DepartmentShifts");

            shifts.setDepartment(deptCode);
            
            department.setDepartmentShifts(shifts);
                        
        } // end of top while
                
        // Pop off the ENDDATA and ENDCMS
        saxer.pop();        
        saxer.pop();        
        
        RequestResponseDispatcher.requestFulfilled(id, model);
                
        // Returns null; the filled model reaches the caller through the dispatcher.
        return null;

    }


     
    /**
     * Resources and DepartmentShifts go to the shared sub-handlers, and every other tag is read as
     * a simple value.
     */
    private XHandler getHandlerForTag( String tag ) {
     
        if (tag.equals("Resources"))
            return resourcesHandler;
        else if (tag.equals("DepartmentShifts"))
            return departmentShiftsHandler;
        else
            return ELEMENT_VALUE_HANDLER;
        
    }

}
