/*
 * A checked exception that carries a message and, if one is given, the cause that led to it.
 */
package com.cms.plugin.dynamicTable.exceptions;

public class DynamicDataException extends Exception
 { 
   public DynamicDataException(String message)
    { super(message);
    }
   
   public DynamicDataException(String message, Throwable cause)
    { super(message, cause);
    }
 }
