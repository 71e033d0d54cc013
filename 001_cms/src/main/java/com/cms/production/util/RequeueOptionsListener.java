package com.cms.production.util;

/**
 * TODO
 */
public interface RequeueOptionsListener extends java.util.EventListener {
}
