/*
 * Parses a selector server response from a Saxer event stream into a SelectorDataModel and hands
 * it to RequestResponseDispatcher on the Swing event thread. The response's opening tag selects
 * the TableDescriptor that the shared SelectorElementHandler uses to read records. That descriptor
 * is set for this one call only and is cleared before returning.
 */
package com.cms.common.ui.generic_selector.client_filtering_selector;

import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.generic_selector.core.SelectorElement;
import com.cms.common.ui.generic_selector.core.SelectorElementHandler;
import com.cms.common.ui.generic_selector.core.TableDescriptor;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import javax.swing.SwingUtilities;

public class LocalSelectorDataModelHandler extends NewCmsClientHandler
{
	private SelectorElementHandler elementHandler;

	public LocalSelectorDataModelHandler()
	{
		elementHandler = new SelectorElementHandler();
	}

	public Object evaluate(Saxer saxer)
	{
		StartElement firstStartElement = (StartElement) saxer.pop();
		
		TableDescriptor descriptor = SelectorFactory.getDescriptorForResponse( firstStartElement.getTag() );
		elementHandler.setTableDescriptor( descriptor );
		final Long id = getID( saxer );
		final SelectorDataModel model = (SelectorDataModel) findModelForData();

		saxer.pop();
		// Each StartElement found at the top of the stream is read as one record. The loop ends at
		// the first item that is not a StartElement.
		while ( saxer.peek() instanceof StartElement )
			model.addRecord( (SelectorElement) elementHandler.evaluate( saxer ) );

		saxer.pop();
		saxer.pop();
		
		elementHandler.setTableDescriptor( null );

		// The id and model are final locals so that the queued Runnable can capture them; the
		// dispatcher is called on the event thread.
		SwingUtilities.invokeLater( new Runnable(){ public void run(){ RequestResponseDispatcher.requestFulfilled( id, model ); }} );
		return null;
	}
}
