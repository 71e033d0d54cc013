package com.cms.common.scheduler_refactored.handlers;

import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.DescriptorFactory;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.xml.saxstreamer.CharactersElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import javax.swing.SwingUtilities;

/**
 * Replies either with a RequestStatus, handled as a status-only reply, or with a template holding
 * a resource list that is copied into the model.
 */
public class WhiteBoardTemplateDetailsHandler extends NewCmsClientHandler {
	private InternalStatusHandler statusResponseHandler = new InternalStatusHandler();
	private ResourceListHandler resourceListHandler = new ResourceListHandler();
	
	private static final String statusTag = "RequestStatus";
	
	@Override
	public Object evaluate(Saxer saxer) {
		StartElement s = (StartElement) saxer.pop();
		final String plugin = DescriptorFactory.getPlugin( s.getTag() );
		
		final Long id = getID( saxer );
		
		//Get the model
		final BasicResourceList resources = (BasicResourceList) 
		findModelForData();
		
		if (saxer.peek() instanceof StartElement) {
			String tag = saxer.peekTag();
			
			// A status reply means no template data follows; the status handler also pops the body
			// end.
			if( tag.equals(statusTag)){
				statusResponseHandler.setID(id);
				statusResponseHandler.setPlugin( plugin );
				return statusResponseHandler.evaluate(saxer);
			} else {
				//we have good data so lets get it.
				
				saxer.pop(); //<Template>
				saxer.pop(); //<TemplateName>
				saxer.pop(); //template name
				saxer.pop(); //</TemplateName>
				saxer.pop(); //<DepartmentCode>
				// DepartmentCode may be empty, so its text node is popped only if present.
				if(saxer.peek() instanceof CharactersElement)
					saxer.pop(); //department code
				saxer.pop(); //</DepartmentCode>
				
				// The Resources element is parsed into a new list, then copied, which keeps
				// resources already in the model.
				BasicResourceList resourceList = (BasicResourceList) resourceListHandler.evaluate(saxer);
				for( int i = 0; i < resourceList.getResourceCount(); i++ ){
					resources.addResource( resourceList.getBasicResource(i) );
				}
				
				// The Template end tag and the body end tag are both popped here.
				saxer.pop(); //End Template
				saxer.pop(); //End body
				
				//Notify that data is ready
				SwingUtilities.invokeLater( new Runnable(){
					@Override
					public void run() {
						RequestResponseDispatcher.requestFulfilled(id, resources);
					}
					
				});
			}
		}		
		return null;

	}
}
