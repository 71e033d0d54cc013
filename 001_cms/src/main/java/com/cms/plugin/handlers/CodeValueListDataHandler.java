/*
 * Fills a CodeValueDataModel from a code-value list response. It reads the request ID and the
 * metadata, skips an optional RequestStatus element, then adds one CodeValue for each nested
 * result entry. The loading and populated state changes, dataReady and the fulfilled callback are
 * posted to the Swing event thread in that order, so listeners see loading before populated.
 */
package com.cms.plugin.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CodeValueDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.xml.saxstreamer.CharactersElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import javax.swing.SwingUtilities;

public class CodeValueListDataHandler extends NewCmsClientHandler
{
    
    @Override
    public Object evaluate( Saxer saxer)
    {
        saxer.pop();    // start element of CodeValueList
        
        final Long id = getID( saxer );
        CmsDataModel modelForData = findModelForData();
 
       final CodeValueDataModel model;
        if( modelForData instanceof CodeValueDataModel )
        {
            model = (CodeValueDataModel)modelForData;
        }
        else
        {
            logger.error( "Evaluating xml but datamodel is unexpectedly not a CodeValueDataModel ("+modelForData.toString() );
        	model = null;
        }

        SwingUtilities.invokeLater(new Runnable(){
            @Override
            public void run() {
                model.setState(2);    // loading
            }}
        );
        
        
        getMetaData( saxer );
        
        // RequestStatus is optional. Its start, optional text and end are all consumed so that the
        // Result check below sees the next element.
        if(saxer.peekTag().equals("RequestStatus"))
        {
        	saxer.pop();
        	if(saxer.peek() instanceof CharactersElement)
        	{
        		// the status text is skipped
        		saxer.pop();
        	}
        	saxer.pop();
        }
        // Without a Result element the model gets no entries but is still marked populated below.
        if(saxer.peek() instanceof StartElement)
        {
        	saxer.pop();	// start element of Result
        	CodeValueHandler handler = new CodeValueHandler();
        	// Each entry is wrapped: an outer start element, the Code/Description pair read by
        	// CodeValueHandler, then an outer end element.
        	while( saxer.peek() instanceof StartElement )
        	{
        		saxer.pop();	// start element of sStartStoredProcLookupResult
        		model.addEntry( handler.evaluate(saxer) );
        		saxer.pop();	// end element of sStartStoredProcHandlerResponse
        	}
        	saxer.pop();	// end element of Result
        }
        
        saxer.pop();    // end element of CodeValueList
        
        SwingUtilities.invokeLater(new Runnable(){
            @Override
            public void run() {
        model.setState(3);    // populated
        model.dataReady();
        RequestResponseDispatcher.requestFulfilled( id, model );
    }
    });
        
        // The filled model reaches callers through requestFulfilled, not through this return
        // value.
        return null;
 
    }
}
