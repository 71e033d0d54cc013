/*
 * Event-listener callbacks that each receive one String value.
 */
package com.cms.plugin.lottracker;

import java.util.EventListener;

public interface InputListener extends EventListener {
    
    public void inputUpdated(String value);

    public void findMatch(String value);
}
