package com.cms.common.scheduler_refactored;

import java.util.EventListener;

/**
 * Receives requests that need a server round trip and the notice when their data arrives.
 */
public interface RequestListener extends EventListener {

  /**
   * request requires a call to the cmsConnection
   */
  public void sendRequest(int count);

  /**
   * notify receiver that the data has been received from the server
   *
   */
  public void notifyReceivedData();

}
