package com.cms.plugin.jgo2.workbench.edi.handlers;

import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.jgo2.crm.model.PortalOptionConfiguration;
import com.cms.plugin.jgo2.workbench.handlers.ReceiveWorkbenchHandler;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * The response {@code XHandler} used to process the Workbench data returned
 * from the edi service.
 * 
 *
 */
public class GetEDIWorkbenchDataResponseHandler extends ReceiveWorkbenchHandler
{

	/**
	 * Returns the <code>XHandler</code> for the current tag
	 * 
	 * @param tag
	 *            String tag for evaluating the <code>XHandler</code>
	 * @return <code>XHandler</code>
	 */
	@Override
	protected XHandler getHandlerForTag(String tag)
	{
		// Tags without a case go to the base handler.
		switch (tag)
		{
		case "SelectedData":
			return new SelectedDataHandler();
		case "WorkbenchConfiguration":
			return new WorkbenchConfigurationHandler();
		case "PanelData":
			return new PanelDataHandler(model);
		}
		// Otherwise handle the tag using the base class.
		return super.getHandlerForTag(tag);

	}

	/**
	 * <code>WorkbenchConfigurationHandler</code> is an implementation of {@code
	 * XHandler} responsible for evaluating the
	 * <code>WorkbenchConfiguration</code> of the response.
	 * 
	 */
	private class WorkbenchConfigurationHandler implements XHandler
	{
		/**
		 * Evaluates the <code>WorkbenchConfiguration</code> message of the
		 * response.
		 * 
		 * @param saxer
		 *            <code>Saxer</code>
		 * @return <code>Object</code> the evaluated object
		 */
		@Override
		public Object evaluate(Saxer saxer)
		{
			// Child values are gathered but never read; the map is cleared before returning.
			java.util.HashMap hashmap = new java.util.HashMap();
			// Consume the opening element.
			saxer.pop();

			// Loop over the child elements.
			while (saxer.peek() instanceof StartElement)
			{
				String tag = ((StartElement) saxer.peek()).getTag();

				/* Evaluate the substitution. */
				XHandler handler = getHandlerForTag(tag);

				// Each child handler must consume its whole element, or the loop would peek the
				// same start tag again.
				Object substitution = handler.evaluate(saxer);

				if (substitution instanceof KeyValue)
				{
					/*
					 * Put the substitution into the hashmap, replacing a
					 * previous entry, if any.
					 */
					hashmap.put(tag, ((KeyValue) substitution).value);
				}
				else
					hashmap.put(tag, substitution);
			}
			// Consumes the closing element of WorkbenchConfiguration.
			saxer.pop();

			/* Cleanup and return. */
			hashmap.clear();
			// Records are stored on the model as a side effect, so there is nothing to return.
			return null;
		}

		/**
		 * Returns the <code>XHandler</code> for the current tag
		 * 
		 * @param tag
		 *            String tag for evaluating the <code>XHandler</code>
		 * @return <code>XHandler</code>
		 */
		protected XHandler getHandlerForTag(String tag)
		{
			switch (tag)
			{

			// Only configuration records get their own handler; other children go to the outer
			// handler.
			case "WorkbenchConfigurationRecord":
				return new WorkbenchConfigurationRecordHandler();

			}
			// Otherwise handle the tag using the outer handler.
			return GetEDIWorkbenchDataResponseHandler.this
					.getHandlerForTag(tag);

		}
	}

	/**
	 * <code>WorkbenchConfigurationRecordHandler</code> is an implementation of
	 * {@code XHandler} responsible for evaluating a Workbench configuration
	 * record of the response.
	 */
	private class WorkbenchConfigurationRecordHandler implements XHandler
	{

		/**
		 * Evaluates a <code>WorkbenchConfigurationRecord</code> of the
		 * response.
		 * 
		 * @param saxer
		 *            <code>Saxer</code>
		 * @return <code>Object</code> the evaluated object
		 */
		@Override
		public Object evaluate(Saxer saxer)
		{
			// Child values collected here are read into a PortalOptionConfiguration below.
			java.util.HashMap hashmap = new java.util.HashMap();
			// Consume the opening element.
			saxer.pop();

			// Loop over the child elements.
			while (saxer.peek() instanceof StartElement)
			{
				String tag = ((StartElement) saxer.peek()).getTag();

				/* Evaluate the substitution. */
				XHandler handler = getHandlerForTag(tag);

				Object substitution = handler.evaluate(saxer);

				if (substitution instanceof KeyValue)
				{
					/*
					 * Put the substitution into the hashmap, replacing a
					 * previous entry, if any.
					 */
					hashmap.put(tag, ((KeyValue) substitution).value);
				}
				else
					hashmap.put(tag, substitution);
			}
			saxer.pop();

			PortalOptionConfiguration portalOptionConfiguration = new PortalOptionConfiguration();

			// Repeated child tags overwrite earlier ones, so the last value of each field wins.
			XMLHandlerHashMapHelper hashMapHelper = new XMLHandlerHashMapHelper(WorkbenchConfigurationRecordHandler.class, hashmap);
			// OptionSequenceNumber becomes the display order and OptionId the original order used
			// to map options to tables.
			portalOptionConfiguration.setDisplaySequence(hashMapHelper
					.parseInt("OptionSequenceNumber"));
			portalOptionConfiguration.setOriginalSequence(hashMapHelper
					.parseInt("OptionId"));
			portalOptionConfiguration.setName(hashMapHelper
					.parseString("OptionDescription"));

			model.addPortalOptionConfiguration(portalOptionConfiguration);

			/* Cleanup and return. */
			hashmap.clear();

			return null;
		}

	}

	/**
	 * <code>SelectedDataHandler</code> is an implementation of {@code
	 * XHandler} responsible for evaluating the
	 * <code>SelectedData</code> of the response.
	 * 
	 */
	private class SelectedDataHandler implements XHandler
	{
		/**
		 * One factory per handler instance, sharing the outer model.
		 */
		EDITableDataModelHandlerFactory factory = new EDITableDataModelHandlerFactory(model);

		/**
		 * Evaluates the <code>SelectedData</code> message of the
		 * response.
		 * 
		 * @param saxer
		 *            <code>Saxer</code>
		 * @return <code>Object</code> the evaluated object
		 */
		@Override
		public Object evaluate(Saxer saxer)

		{
			java.util.HashMap hashmap = new java.util.HashMap();
			// Consume the opening element.
			saxer.pop();

			// Loop over the child elements.
			while (saxer.peek() instanceof StartElement)
			{
				String tag = ((StartElement) saxer.peek()).getTag();

				/* Evaluate the substitution. */
				XHandler handler = getHandlerForTag(tag);

				Object substitution = handler.evaluate(saxer);

				if (substitution instanceof KeyValue)
				{
					/*
					 * Put the substitution into the hashmap, replacing a
					 * previous entry, if any.
					 */
					hashmap.put(tag, ((KeyValue) substitution).value);
				}
				else
					hashmap.put(tag, substitution);
			}
			// Consumes the closing SelectedData element; the table handlers have already filled
			// the model.
			saxer.pop();
			hashmap.clear();

			return null;
		}

		/**
		 * Returns the <code>XHandler</code> for the current tag
		 * 
		 * @param tag
		 *            String tag for evaluating the <code>XHandler</code>
		 * @return <code>XHandler</code>
		 */
		protected XHandler getHandlerForTag(String tag)
		{
			try
			{
				// Parent name "SelectedData" makes the factory build the "Selected..." table
				// variants.
				return factory.createHandler("SelectedData", tag);
			}
			catch (EDITableDataModelHandlerFactory.EDITableDataModelHandlerNotFoundException e)
			{
				// Otherwise handle the tag using the outer handler.
				return GetEDIWorkbenchDataResponseHandler.this
						.getHandlerForTag(tag);
			}

		}
	}

	@Override
	protected String getConfigurationElementName()
	{
		// Names the element the base handler treats as the configuration block.
		return "WorkbenchConfiguration";
	}
}
