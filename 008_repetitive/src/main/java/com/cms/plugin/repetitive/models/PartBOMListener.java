/*
 * Empty marker interface; extending EventListener lets it be kept in an EventListenerList.
 */
package com.cms.plugin.repetitive.models;

import java.util.EventListener;

public interface PartBOMListener extends EventListener
{
}
