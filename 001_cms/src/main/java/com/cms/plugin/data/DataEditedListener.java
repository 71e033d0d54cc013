/*
 * Callback with no arguments that EditableData.fireDataEdited invokes on each registered listener.
 */
package com.cms.plugin.data;

public interface DataEditedListener{

    public void dataEdited();

}
