/*
 * Carries a gadget's request as an EventObject: the source component plus an optional command
 * string and menu node data. Either of these stays null when a shorter constructor is used, and
 * the getters return them unchanged.
 */
package com.cms.plugin.jgo2.portal.ui.gadget;

import com.cms.common.ui.menu.IvpMenuNodeData;

import java.util.EventObject;

/**
 * Represents an event from a gadget.
 */
public class GadgetEvent extends EventObject 
{
    private String command;
    private IvpMenuNodeData menuNodeData;
    
    public GadgetEvent(Object source) 
    {
        super(source);
    }
    
    public GadgetEvent(Object source, String command) 
    {
        super(source);
        this.command = command;
    }
    
    public GadgetEvent(Object source, String command, IvpMenuNodeData nodeData) 
    {
        this(source, command);
        this.menuNodeData = nodeData;
    }
    
    public String getCommand() 
    {
        return command;
    }
    
    public IvpMenuNodeData getMenuNodeData()
    {
        return menuNodeData;
    }
}
