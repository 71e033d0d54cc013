package com.cms.plugin.data.newreq;

/**
 * Thrown when a response arrives that matches no pending request.
 */
public class TempUnsolicitedResponseException extends Exception
{

}
