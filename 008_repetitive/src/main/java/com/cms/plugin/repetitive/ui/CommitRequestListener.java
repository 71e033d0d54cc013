package com.cms.plugin.repetitive.ui;

import java.util.EventListener;

/**
 * Describes the requirements of an object that responds to a the changing of the
 * commit option in the BOM View.
 */
public interface CommitRequestListener extends EventListener
{
}
