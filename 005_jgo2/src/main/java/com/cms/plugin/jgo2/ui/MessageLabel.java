package com.cms.plugin.jgo2.ui;

import com.cms.common.ser.obj.Message;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.ScalableImageIcon;

import javax.swing.SwingConstants;

/**
 * A label used for displaying messages from the server.
 * 
 *
 */
public class MessageLabel extends CmsLabel
{
	
	private boolean showIcon = true;		
	private ScalableImageIcon  icon = null;
	
    
    /**
     * Constructor - Creates new UI
     */
    public MessageLabel()
    {    	
    	setFocusable(false);
    	setOpaque(true);
        setHorizontalAlignment(SwingConstants.CENTER);
        setForeground(CmsUIDefaults.getColorBlack());
    }    
    
    
    /**
     * Constructor that initializes UI with a message.
     * 
     * @param message
     */
    public MessageLabel(Message message)
    {
        this();
		setMessage(message);
    }  
    
    
   
    /**
     * Takes in a Message object and takes the value out of it and
     * displays it
     * 
     * @param message
     */
    public void setMessage(Message message)
    {        
        // A null message or null text leaves the current text unchanged rather than clearing it.
        if( message != null && message.getText() != null)
        {
        	String text = message.getText().trim();
            setText(text);         
        }        
    }
 
    
    
    
    
    public void showIcon(boolean showIcon)
    {
    	// This only records the flag; nothing in this class reads it.
    	this.showIcon = showIcon;    
    }  

}
