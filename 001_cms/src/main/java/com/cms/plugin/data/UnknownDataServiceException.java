/*
 * Checked exception that only carries a message passed to Exception.
 */
package com.cms.plugin.data;

public class UnknownDataServiceException extends Exception{

  public UnknownDataServiceException(String s){
    super(s);
  }

}
