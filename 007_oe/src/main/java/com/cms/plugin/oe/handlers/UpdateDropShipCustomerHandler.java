package com.cms.plugin.oe.handlers;

import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.oe.model.DropShipCustomer;
import com.cms.xml.saxstreamer.Saxer;

/**
 * Parses an update reply through DropShipHandler and reports it to the dispatcher, as a success or
 * with its service messages.
 */
public class UpdateDropShipCustomerHandler extends NewCmsClientHandler {

    /**
     *  <ResponseToUpdateDropShipCustomerDetailDto>
        	<ReversedResponse />
        	<WasSuccessful>true</WasSuccessful>
        	<CustomerCode>...</CustomerCode>
        	<CustomerName>...</CustomerName>
      </ResponseToUpdateDropShipCustomerDetailDto>
     */

    public UpdateDropShipCustomerHandler() {
        dropShipHandler = new DropShipHandler();
    }


    private DropShipHandler dropShipHandler;


    @Override
    public Object evaluate(Saxer saxer) {

        saxer.pop();

        DropShipCustomer drop = null;

        Long id = getID(saxer);

        getMetaData(saxer);

        drop = (DropShipCustomer)dropShipHandler.evaluate(saxer);
        // Read right after evaluate, as it belongs to the reply just parsed.
        ServiceResponseMessageList messageList = dropShipHandler.getLastServiceMessages();

        //End tag for response
        saxer.pop();

        // Error messages win even if the reply says it succeeded; the parsed customer is still
        // passed along so the caller sees both.
        if (messageList != null && messageList.areAnyMessagesErrors()) {
            // We have a service message lurking in here, despite being a
            // success. This should be dealt with as a service message.
            RequestResponseDispatcher.requestFulfilledWithErrors(id, messageList, drop);
        } else {
            RequestResponseDispatcher.requestFulfilled(id, drop);
        }

        return null;
    }
}
