package com.cms.plugin.data;

import java.util.EventListener;
import java.util.Hashtable;

import javax.swing.event.EventListenerList;

/**<code>MonitoredHashtable</code> a bean allowing any objects interested (registered) to be
 * informed when data is added and removed.
 * @see java.util.Hashtable
 * @see MonitoredHashtableListener
 */

public class MonitoredHashtable extends Hashtable{

  /**
   * Typed listener list, so a single list could also hold other listener types without them
   * receiving hashtable events.
   */
  protected EventListenerList listenerList=new EventListenerList();

  public MonitoredHashtable(){
    super();
  }

/**Removes the specified object.
* The object to be removed is identified by its key.
* @param key the key of the object to be removed
* @return the object that was removed or null if the specified key
*     has no associated object
*/
public Object remove( Object key ) {
  // Removal is reported even when the key was absent; listeners then receive "key, null".
  Object obj = super.remove(key);
  valueRemoved ( key,obj);
  return obj;
}

/**Adds an object and its associating key to the hashtable.
* The key and object are added if the key is not the same
* as an existing key, otherwise the previous object is
* replaced with the specified object
* @param key the key of the object to be added
* @param value the object to be added
* @return the previous object associating with the key or
*     null if the specified key has no previous object ssociated
*/
public Object put ( Object key, Object value ) {
  // Listeners are told about the add before the value is stored, so a listener that reads the
  // table back does not see it yet. value.toString() throws NullPointerException on a null value
  // before the put is made.
  valueAdded ( key, value);
  return super.put(key, value);
}

/**Adds a monitor to the hashtable object.
* The monitor is informed of any additions or deletions
* of objects in the hashtable.
* @param m the monitor object to be added*/
public void addMonitoredHashtableListener(MonitoredHashtableListener m){
    // The same monitor can be added twice and will then be notified twice.
    listenerList.add(MonitoredHashtableListener.class, m);
}
/**Removes a monitor from the hashtable object.
* The monitor will no longer get notification of additions and
* deletions of objects in the Hashtable.
* @param m the monitor to be removed*/
public void removeMonitoredHashtableListener(MonitoredHashtableListener m){
    listenerList.remove(MonitoredHashtableListener.class, m);
}
/**Informs all registered listeners (monitors) that an object has been added.
* @param key the base object that has been added*/
private void valueAdded ( Object key, Object value){

    // Guaranteed to return a non-null array
    Object[] listeners = listenerList.getListeners(MonitoredHashtableListener.class);

    // Each listener receives one string made of the key and the value, for example "A, 5" for key
    // A and value 5.
    for(int i = 0; i < listeners.length ; i++){
        ((MonitoredHashtableListener)listeners[i]).valueAdded(key + ", " + value.toString());
    }
}
/**Informs all registered listeners (monitors) that an object has been removed.
* @param key the base object that has been removed*/
private void valueRemoved ( Object key, Object value ){

    // This takes a snapshot array, so listeners can unregister during notification without
    // disturbing this loop.
    Object[] listeners = listenerList.getListeners(MonitoredHashtableListener.class);

    for(int i = 0; i < listeners.length ; i++){
        ((MonitoredHashtableListener)listeners[i]).valueRemoved(key + ", " + value);
    }
}


}
