package com.cms.plugin.data;

import java.util.EventListener;

/**<code>MonitoredHashtableListener</code> an interface to be implemented by any class that will
 * store references to MonitoredHashtable objects, allowing them
 * to be notified when a data item is added to the
 * hashtable.
 * @see java.util.Hashtable
 * @see MonitoredHashtable
 */
public interface MonitoredHashtableListener extends EventListener{

    /**Method called when (if) an object is added to the
    *  MonitoredHashtable object.
    * @param key the key and value that were added to the hashtable.*/
    public void valueAdded(String key);
    /**Method called when (if) an object is removed from the
    *  MonitoredHashtable object.
    * @param key the key and value that were removed from the hashtable.*/
    public void valueRemoved(String key);
}
