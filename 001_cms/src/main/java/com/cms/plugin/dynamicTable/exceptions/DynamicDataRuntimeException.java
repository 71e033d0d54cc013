/*
 * An unchecked exception with a message and an optional cause; DynamicListingHandler throws it
 * when a numeric cell cannot be parsed.
 */
package com.cms.plugin.dynamicTable.exceptions;

public class DynamicDataRuntimeException extends RuntimeException
 {
   public DynamicDataRuntimeException(String message, Throwable cause)
    { super(message, cause);
    }
   
   public DynamicDataRuntimeException(String message)
    { super(message);
    }
 }
