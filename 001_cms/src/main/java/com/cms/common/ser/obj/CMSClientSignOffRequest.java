package com.cms.common.ser.obj;

/**
 * A request to end the 5250 session; it carries nothing but its type.
 */
public class CMSClientSignOffRequest {
}
