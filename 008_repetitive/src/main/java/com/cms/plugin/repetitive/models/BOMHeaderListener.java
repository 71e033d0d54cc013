/*
 * Marker listener type with no methods, extending EventListener.
 */
package com.cms.plugin.repetitive.models;

import java.util.EventListener;

public interface BOMHeaderListener extends EventListener
{
}
