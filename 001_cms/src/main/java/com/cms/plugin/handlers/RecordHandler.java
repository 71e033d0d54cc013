/*
 * Callback that takes one InputRecord; since it returns nothing, implementations act only through
 * side effects.
 */
package com.cms.plugin.handlers;

import com.cms.common.record.InputRecord;

public interface RecordHandler {
	public void evaluate(InputRecord inputRecord);
}
