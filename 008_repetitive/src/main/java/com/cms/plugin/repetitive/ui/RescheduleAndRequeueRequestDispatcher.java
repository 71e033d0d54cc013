package com.cms.plugin.repetitive.ui;

import com.cms.plugin.repetitive.models.RescheduleAndRequeueDetails;

/**
 * Specifies methods for dispatching requests for Reschedule and Requeue. 
 */
public interface RescheduleAndRequeueRequestDispatcher {
   /**
    * Sends a Reschedule and Requeue request with the passed details.
    * 
    * @param details
    *           The details of the Reschedule and Requeue request.
    */
   public void sendRescheduleAndRequeueRequest(RescheduleAndRequeueDetails details);
}
